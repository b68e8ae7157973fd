package appsfilter;

/**
 * One app of an AppsFilter; every app starts out selected.
 */
public class AppsFilterItem {
    private final Object item;
    private boolean selected = true;

    public AppsFilterItem(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
