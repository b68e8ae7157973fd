package menu;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * The options menu of a screen: its resource and the actions of its items.
 */
public class MenuHolder {
    private final int menuResource;
    private final ArrayList<MenuItemAction> items = new ArrayList<>();

    public MenuHolder(int menuResource) {
        this.menuResource = menuResource;
    }

    public void addItems(MenuItemAction... actions) {
        items.addAll(Arrays.asList(actions));
    }

    public int getMenuResource() {
        return menuResource;
    }

    // Prepares every item against the menu just inflated
    public void bindMenu(Menu menu) {
        for (MenuItemAction action : items) {
            action.prepare(menu);
        }
    }

    public Collection<MenuItemAction> getItems() {
        return items;
    }

    // Runs the action of the item with the same id; other items are left to the activity
    public void onItemSelected(MenuItem item) {
        for (MenuItemAction action : items) {
            if (action.getItemId() == item.getItemId()) {
                action.onClick(item);
            }
        }
    }
}
