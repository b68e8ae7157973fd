package dialogs;

/**
 * A row of a MultiChoiceDialog: its label and whether it is checked.
 */
public interface MultiChoiceEntry {
    String getName();

    boolean isSelected();

    void setSelected(boolean selected);
}
