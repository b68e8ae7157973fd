package listdialogs;

/**
 * An installed app: its path (the package name) is the id, and its launcher icon is shown.
 */
public class AppItem extends ListItem {
    public AppItem(String title, String path) {
        super(path, title, IconLookup.forPackage(path).toString());
    }
}
