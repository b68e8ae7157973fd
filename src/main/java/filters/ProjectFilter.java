package filters;

import appsfilter.AppsFilter;

/**
 * The apps filter of the projects screen.
 */
public class ProjectFilter extends AppsFilter {
}
