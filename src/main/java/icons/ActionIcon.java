package icons;

// The icon of a notification action button: a drawable and a name for it
public class ActionIcon {
    private final int resId;
    private final String name;

    public ActionIcon(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }
}
