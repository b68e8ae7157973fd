package drawer;

import androidx.fragment.app.Fragment;

/**
 * One entry of the navigation drawer: the fragment it opens, its title and its icon.
 */
public class DrawerItem {
    private final Fragment fragment;
    private final int titleRes;
    private final int iconRes;
    private int id;

    public DrawerItem(Fragment fragment, int titleRes, int iconRes) {
        this.fragment = fragment;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public DrawerItem withId(int id) {
        this.id = id;
        return this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
