/*
 * A checkable row keyed by package name that shows the app's title and holds a selection state
 * that can change.
 */
package dialogs;

/**
 * An installed app offered in the "allowed third-party apps" choice.
 */
public class ThirdPartyAppItem implements MultiChoiceEntry {
    /**
     * The key this row carries; it is never shown, since getName returns title.
     */
    private final String packageName;
    private final String title;
    /**
     * The only mutable field: set by the constructor, then changed through setSelected.
     */
    private boolean selected;

    public ThirdPartyAppItem(String packageName, String title, boolean selected) {
        this.packageName = packageName;
        this.title = title;
        this.selected = selected;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
