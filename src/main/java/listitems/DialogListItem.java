package listitems;

/**
 * One row of a list dialog: a text, an optional second line and an optional icon (a file path or
 * a content, file or android.resource URI).
 */
public class DialogListItem {
    private final String text;
    private final String subText;
    private final String iconPath;

    public DialogListItem(String text, String subText, String iconPath) {
        this.text = text;
        this.subText = subText;
        this.iconPath = iconPath;
    }

    public String getText() {
        return text;
    }

    public String getSubText() {
        return subText;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * The icon's size in pixels, or null for the list's own size.
     */
    public Integer getIconSize() {
        return null;
    }
}
