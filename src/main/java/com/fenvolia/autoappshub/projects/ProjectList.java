package com.fenvolia.autoappshub.projects;

import java.util.ArrayList;

public abstract class ProjectList extends ArrayList<TaskerProject> {
}
