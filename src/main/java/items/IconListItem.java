package items;

import com.fenvolia.common.App;

import listdialogs.ListItem;

/**
 * A list dialog row whose icon is one of the app's drawables, shown at the given size.
 */
public class IconListItem extends ListItem {
    private final Integer iconSize;

    public IconListItem(String id, String label, int drawableRes, Integer iconSize) {
        super(id, label, "android.resource://" + App.getInstance().getPackageName() + "/" + drawableRes);
        this.iconSize = iconSize;
    }

    @Override
    public Integer getIconSize() {
        return iconSize;
    }
}
