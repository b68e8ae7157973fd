/*
 * Typed list of TaskerProject items that ProjectsResource hands to its base class as the type to
 * parse into.
 */
package com.fenvolia.autoappshub.projects;

import java.util.ArrayList;

public class ProjectList extends ArrayList<TaskerProject> {
}
