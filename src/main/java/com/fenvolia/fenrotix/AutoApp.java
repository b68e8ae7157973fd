/*
 * Describes one companion app, read from JSON by Gson through short serialized keys, and answers
 * questions about it on the device: which of its full or lite packages is installed, and its name,
 * icon, version, launch activity and launch intent. A Context must be supplied through a
 * constructor or setContext before these queries, because they go through its PackageManager and
 * resources. The transient fields are lazy caches filled on first use and never cleared, so each
 * answer reflects the device at the time of the first query. getPackage chooses between the full
 * and lite package, and most other lookups, as well as equality and hashing, follow that choice.
 */
package com.fenvolia.fenrotix;

import dialogs.MessageDialogs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.fenvolia.common.InstallIntents;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;
import com.squareup.picasso.Transformation;

import com.google.gson.annotations.SerializedName;

import analytics.Analytics;

@Keep
public class AutoApp {

    public static final String STARTING_APP_ANALYTICS = "StartingApp";

    private transient Context context;
    @SerializedName("n")
    private String name;
    @SerializedName("d")
    private String description;
    @SerializedName("p")
    private String packageName;
    @SerializedName("a")
    private boolean alpha;
    @SerializedName("b")
    private boolean betaFromResource;
    /**
     * Optional alternative package; when it is null, the app always resolves to packageName.
     */
    @SerializedName("l")
    private String litePackage;

    private String getLitePackage() {
        return litePackage;
    }

    /**
     * Not serialized; it is set through setUnlockedByItself, and isUnlockedByItself can override
     * it to false when the lock is forced.
     */
    private transient boolean isUnlockedByItself;
    private transient boolean isFenroTixCompatible;
    private transient Drawable iconDrawable;
    /**
     * Tri-state caches: null means not yet checked. Once set they are never recomputed, so this
     * instance does not see an install or uninstall that happens after the first check.
     */
    private transient Boolean isAppInstalled;
    private transient Boolean isAppInstalledLite;
    private transient Resources resources;
    private transient PackageInfo packageInfo;
    private transient String activity;
    private transient String packageUnderscores;

    public AutoApp() {
    }

    private Intent getPackageManagerLaunchIntent() {
        return getContext().getPackageManager().getLaunchIntentForPackage(getPackage());
    }

    /**
     * With no context, the forced-lock check is skipped and the stored flag is returned.
     */
    public boolean isUnlockedByItself() {
        if (context != null && Util.isLockForced(context)) {
            return false;
        }
        return isUnlockedByItself;
    }

    /**
     * Looks the name up in the resolved package's resources, not this app's.
     * Resources.getIdentifier yields 0 when no such resource exists, and getResourcesForPackage
     * throws NameNotFoundException when the package isn't installed.
     */
    private int getResId(String name, String group) throws NameNotFoundException {
        return getResourcesForPackage().getIdentifier(name, group, getPackage());
    }

    protected Drawable convertToGrayscale(Drawable image) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        // mutate() gives this drawable its own state, so the grey filter does not spread to other
        // drawables loaded from the same resource.
        image.mutate().setColorFilter(filter);

        return image;
    }

    public void enableDisableApp(final Activity activity, boolean enable) {

        // There is nothing to enable or disable when neither package is present.
        if (!isInstalled()) {
            return;
        }

        new BroadcastReceiverFenroTixActionEnableDisableApp(activity).request(new BroadcastReceiverFenroTixActionRequestArgumentsEnableDisableApp(this, enable));
    }

    @Override
    public boolean equals(Object o) {
        // Apps are equal when their resolved packages match, which is the same value hashCode
        // hashes.
        final AutoApp other = (AutoApp) o;
        return other.getPackage().equals(getPackage());
    }

    public String getActivity() {
        // When no activity was set, this reads launch_activity_class from the target app's
        // resources. A failed lookup is only printed, leaving the value null or empty so the next
        // call tries again.
        if ("".equals(activity) || activity == null) {
            try {
                activity = getResourcesForPackage().getString(getResId("launch_activity_class", "string"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return activity;
    }

    public ComponentName getComponent() {
        String activity = getActivity();
        // With no known activity there is no explicit component, and getLaunchIntent falls back to
        // the package manager.
        if (activity == null || "".equals(activity)) return null;
        return new ComponentName(getPackage(), activity);
    }

    public Context getContext() {
        return context;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getDrawable() {
        if (iconDrawable == null) {
            try {
                String package_ = getPackage();
                // The first choice is a drawable in this app's own resources, named after the
                // resolved package with dots turned into underscores (for example, com.a.b becomes
                // com_a_b). getIdentifier returns 0 when there is none.
                int resId = getContext().getResources().getIdentifier(getPackage().replace(".", "_"), "drawable", getContext().getPackageName());
                Drawable drawable;
                if (resId == 0) {
                    // The fallback is the target app's launcher icon, which needs that package
                    // installed; otherwise NameNotFoundException leaves the icon null.
                    resId = getResId("ic_launcher", "drawable");
                    drawable = getResourcesForPackage().getDrawable(resId);
                } else {
                    drawable = getContext().getResources().getDrawable(resId);
                }
                // Icons of apps that are not installed are greyed out.
                iconDrawable = !isInstalled() ? convertToGrayscale(drawable) : drawable;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return iconDrawable;
    }

    public PackageInfo getInfoForPackage() throws NameNotFoundException {
        // Returns null while neither package is installed; once fetched, the info stays cached for
        // the package resolved at that time.
        if (isInstalled() && packageInfo == null) {
            String package_ = getPackage();
            packageInfo = getContext().getPackageManager().getPackageInfo(package_, 0);
        }
        return packageInfo;
    }

    public android.content.Intent getLaunchIntent() {
        String packageName = getPackage();

        if (!isInstalled()) {
            // When the app isn't installed, the intent leads to installing the resolved package.
            // That is the lite package whenever one is declared and the full app is absent.
            return InstallIntents.getInstallIntent(packageName);
        }

        ComponentName nameClass = getComponent();
        if (nameClass != null) {
            Intent i = new Intent();
            i.setComponent(nameClass);
            return i;
        }

        // This may be null when the package offers no launch intent.
        return getPackageManagerLaunchIntent();
    }

    public String getName() {
        // Same lazy lookup as getActivity, using the target app's app_name string.
        if ("".equals(name) || name == null) {
            try {
                name = getResourcesForPackage().getString(getResId("app_name", "string"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    // Uses the full package unless only the lite one is available
    public String getPackage() {
        // Worked cases: with no lite package, the result is packageName. If the full app is
        // installed, the result is packageName even when the lite app is installed too. Otherwise
        // the result is litePackage, whether or not the lite app is installed, so install intents
        // and icon URLs then target the lite app.
        if (getLitePackage() == null) return packageName;
        if (isInstalledFull()) return packageName;
        if (isInstalledLite()) return litePackage;
        return litePackage;
    }

    public String getPackageUnderscores() {
        if (packageUnderscores == null) {
            // Always built from packageName and never from the lite package, unlike getPackage.
            packageUnderscores = packageName.replace(".", "_");
        }
        return packageUnderscores;
    }

    public Resources getResourcesForPackage() throws NameNotFoundException {
        // Cached for whichever package getPackage resolved on the first call.
        if (resources == null) {
            String package_ = getPackage();
            resources = getContext().getPackageManager().getResourcesForApplication(package_);
        }
        return resources;
    }

    /**
     * Returns null when neither package is installed or the lookup fails.
     */
    public String getVersion() {
        try {
            PackageInfo info = getInfoForPackage();
            return info != null ? info.versionName : null;
        } catch (NameNotFoundException e) {
            Util.handleException(getContext(), e);
            return null;
        }
    }

    public boolean hasActivity() {
        return getActivity() != null;
    }

    @Override
    public int hashCode() {
        return getPackage().hashCode();
    }

    public boolean isAlpha() {
        // FenroTix.isAlpha(String) always returns false, so this reduces to the resource flag.
        return isAlphaFromResource() || FenroTix.isAlpha(getVersion());
    }

    public boolean isAlphaFromResource() {
        return alpha;
    }

    public boolean isFenroTixCompatible() {
        return isFenroTixCompatible;
    }

    public boolean isBeta() {
        // A version name such as 2.0b or 2.0-beta marks the app as beta even without the resource
        // flag.
        return isBetaFromResource() || FenroTix.isBeta(getVersion());
    }

    public boolean isBetaFromResource() {
        return betaFromResource;
    }

    public boolean isEnabled() {
        // An app that isn't installed counts as enabled; an installed one counts only while the
        // package manager offers a launch intent for it.
        return !isInstalled() || getPackageManagerLaunchIntent() != null;
    }

    public boolean isInstalled() {
        return isInstalledFull() || isInstalledLite();
    }

    public boolean isInstalledFull() {
        if (isAppInstalled == null) {
            PackageManager pm = getContext().getPackageManager();
            boolean app_installed = false;
            try {
                // GET_ACTIVITIES only shapes the returned info; what decides the answer is whether
                // the lookup throws.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (NameNotFoundException e) {
                app_installed = false;
            }
            isAppInstalled = app_installed;
        }
        return isAppInstalled.booleanValue();
    }

    public boolean isInstalledLite() {
        if (isAppInstalledLite == null) {
            String litePackage = getLitePackage();
            // When no lite package is declared, false is cached without querying the package
            // manager.
            if (litePackage == null) return isAppInstalledLite = false;
            PackageManager pm = getContext().getPackageManager();
            boolean app_installed = false;
            try {
                pm.getPackageInfo(litePackage, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (NameNotFoundException e) {
                app_installed = false;
            }
            isAppInstalledLite = app_installed;
        }
        return isAppInstalledLite.booleanValue();
    }

    public void launch() {
        android.content.Intent i = getLaunchIntent();
        try {
            // The analytics event is sent before the start, so it is recorded even when starting
            // fails. A failure in either step ends in the error dialog.
            Analytics.sendEvent(getContext(), STARTING_APP_ANALYTICS, getPackage());
            getContext().startActivity(i);
        } catch (Exception e) {
            MessageDialogs.showMessage(getContext(), "Error", "Couldn't launch " + getName() + ". Make sure you have the latest version installed");
        }
    }

    public AutoApp setActivity(String activity) {
        this.activity = activity;
        return this;
    }

    public void setFenroTixCompatible(boolean isFenroTixCompatible) {
        this.isFenroTixCompatible = isFenroTixCompatible;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDrawableOnImageView(ImageView imageView) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // With no local icon, a remote PNG named after the resolved package is loaded and
            // always greyed.
            String imageUrl = "https://apps.example/FenroTix/" + getPackage() + ".png";
            ImageManager.getPicasso().load(imageUrl).transform(grayscaleTransformation).into(imageView);
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    public AutoApp setName(String name) {
        this.name = name;
        return this;
    }

    public AutoApp setPackage(String package_) {
        this.packageName = package_;
        return this;
    }

    public void setUnlockedByItself(boolean isUnlockedByItself) {
        this.isUnlockedByItself = isUnlockedByItself;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Describes the running app itself, taking its name, package and launch activity from its own
     * resources.
     */
    public AutoApp(Context context) {
        this.iconDrawable = null;
        this.isAppInstalled = null;
        this.resources = null;
        this.packageInfo = null;
        this.isAppInstalledLite = null;
        setContext(context);
        String name = getContext().getString(com.fenvolia.common.R.string.app_name);
        String packageName = getContext().getPackageName();
        String activity = getContext().getString(com.fenvolia.common.R.string.launch_activity_class);
        setPackage(packageName).setName(name).setActivity(activity);
    }

    /**
     * Name and activity stay unset here; they are later read lazily from the target package.
     */
    public AutoApp(Context context, String packageName) {
        this.iconDrawable = null;
        this.isAppInstalled = null;
        this.resources = null;
        this.packageInfo = null;
        this.isAppInstalledLite = null;
        setContext(context);
        setPackage(packageName);
    }

    public AutoApp(Context context, String packageName, String activity, String name) {
        this(context, packageName);
        setActivity(activity).setName(name);
    }

    /**
     * Picasso transformation that draws the downloaded bitmap onto a new one through a
     * zero-saturation filter.
     */
    private static class GrayscaleTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, source.getConfig());
            Canvas c = new Canvas(bmpGrayscale);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(filter);
            c.drawBitmap(source, 0, 0, paint);
            // Picasso expects the source to be recycled when the transformation returns a new
            // bitmap.
            source.recycle();
            return bmpGrayscale;
        }

        @Override
        public String key() {
            // Picasso puts this key into its cache key, so it must stay stable and distinct from
            // other transformations.
            return "grayscaleTransformation()";
        }
    }

    /**
     * One shared, stateless instance serves every remote image load.
     */
    private static GrayscaleTransformation grayscaleTransformation = new GrayscaleTransformation();

}
