/*
 * Lists a pack's icons as an Observable that does its work on subscribe. It loads the pack's
 * resources, finds its drawable xml and walks it with a pull parser. It emits an Icon with a
 * PackageIcons uri for each item's drawable attribute, then completes.
 */
package iconpacks;

import android.content.res.Resources;
import android.net.Uri;

import com.fenvolia.common.App;

import org.xmlpull.v1.XmlPullParser;

import io.reactivex.Observable;
import listdialogs.PackageIcons;

/**
 * An installed icon pack. Its icons are the drawables its res/xml/drawable.xml lists as
 * {@code <item drawable="name"/>}.
 */
public class IconPack {
    public final String packageName;
    public final String label;

    public IconPack(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public Observable<Icon> loadEntries() {
        return Observable.create(emitter -> {
            // Throws when the package isn't installed; inside Observable.create that exception
            // reaches the subscriber as onError.
            Resources resources = App.getInstance().getPackageManager().getResourcesForApplication(packageName);
            int list = resources.getIdentifier("drawable", "xml", packageName);
            // An identifier of 0 means the pack has no drawable xml; the observable then completes
            // without emitting any icon.
            if (list != 0) {
                XmlPullParser parser = resources.getXml(list);
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    // Only start tags named item count, and one without a drawable attribute gives
                    // null and is skipped; for example, <item drawable="clock"/> emits an icon
                    // named clock.
                    String name = event == XmlPullParser.START_TAG && "item".equals(parser.getName()) ? parser.getAttributeValue(null, "drawable") : null;
                    if (name != null) {
                        emitter.onNext(new Icon(name, PackageIcons.forPackage(packageName, name)));
                    }
                }
            }
            emitter.onComplete();
        });
    }

    /**
     * One icon of a pack: its drawable name and the uri that loads it.
     */
    public static class Icon {
        private final String name;
        private final Uri uri;

        public Icon(String name, Uri uri) {
            this.name = name;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public String getUri() {
            return uri.toString();
        }
    }
}
