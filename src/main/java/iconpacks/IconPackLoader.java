package iconpacks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.fenvolia.common.App;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Finds the installed icon packs: the apps that answer the launchers' theme action.
 */
public class IconPackLoader {
    private static final IconPackLoader instance = new IconPackLoader();
    private List<IconPack> iconPacks;

    public static IconPackLoader getInstance() {
        return instance;
    }

    /**
     * The packs found by the first load are kept; refresh looks again.
     */
    public synchronized Observable<IconPack> load(boolean refresh) {
        if (refresh || iconPacks == null) {
            PackageManager packageManager = App.getInstance().getPackageManager();
            iconPacks = new ArrayList<>();
            for (ResolveInfo info : packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0)) {
                iconPacks.add(new IconPack(info.activityInfo.packageName, info.loadLabel(packageManager).toString()));
            }
        }
        return Observable.fromIterable(iconPacks);
    }
}
