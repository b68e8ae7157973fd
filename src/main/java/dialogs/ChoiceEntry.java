/*
 * Holds a title, a subtitle and a selection flag for one entry of a choice list; single-choice
 * dialogs show the subtitle and report the title.
 */
package dialogs;

public class ChoiceEntry {
    private boolean selected;
    private String subtitle;
    private String title;

    public ChoiceEntry(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSelected() {
        return selected;
    }
}
