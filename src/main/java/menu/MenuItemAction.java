package menu;

import android.view.Menu;
import android.view.MenuItem;

import callbacks.ResultCallback;

/**
 * An options-menu item by id: what its click runs and how it is prepared each time the menu is
 * about to show. The item is looked up in the menu, so the prepare step may get null.
 */
public class MenuItemAction {
    private final int itemId;
    private final ResultCallback<MenuItem> onClick;
    private final ResultCallback<MenuItem> onPrepare;

    public MenuItemAction(int itemId, ResultCallback<MenuItem> onClick, ResultCallback<MenuItem> onPrepare) {
        this.itemId = itemId;
        this.onClick = onClick;
        this.onPrepare = onPrepare;
    }

    public int getItemId() {
        return itemId;
    }

    public void prepare(Menu menu) {
        onPrepare.run(menu.findItem(itemId));
    }

    public void onClick(MenuItem item) {
        onClick.run(item);
    }
}
