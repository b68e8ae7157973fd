package appsfilter;

import java.util.ArrayList;

/**
 * The apps a list can be narrowed to, each selected or not.
 */
public class AppsFilter extends ArrayList<AppsFilterItem> {
}
