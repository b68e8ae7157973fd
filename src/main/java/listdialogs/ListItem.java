package listdialogs;

import listitems.DialogListItem;

/**
 * A list dialog row with an id, which maps the chosen row back to the item it was made from.
 */
public class ListItem extends DialogListItem {
    private final String id;

    public ListItem(String id, String label, String iconUri) {
        super(label, null, iconUri);
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
