/*
 * Holds the launcher icon's drawable resource id as a shared constant.
 */
package resources;

/** @noinspection ALL*/
public abstract class ResourceIds {
    public static final int iconRes = com.fenvolia.autoappshub.R.drawable.ic_launcher;
}
