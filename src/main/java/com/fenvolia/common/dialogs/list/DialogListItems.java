/*
 * Holds the rows of a list dialog as an ArrayList of DialogListItem, plus display settings shared
 * by every row: image size, text size, an optional parsed text color and a flag for whether the
 * list may be filtered. Rows come either from parallel string arrays, zipped by index, or from an
 * existing collection, and the Integer-based constructors fill in default sizes.
 */
package com.fenvolia.common.dialogs.list;

import listitems.DialogListItem;

import androidx.annotation.Keep;

import com.fenvolia.common.App;
import com.fenvolia.common.DimensionUtil;
import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class DialogListItems extends ArrayList<DialogListItem> {
    private int imageSize;
    private int textSize;
    private Integer textColor;
    private boolean canBeFiltered;

    public boolean canBeFiltered() {
        return canBeFiltered;
    }

    /**
     * Returns this so the flag can be chained onto construction.
     */
    public DialogListItems setCanBeFiltered(boolean canBeFiltered) {
        this.canBeFiltered = canBeFiltered;
        return this;
    }

    public DialogListItems() {
        this(null, null);
    }

    /**
     * Builds one row per entry of textItems, matching subtexts and icon paths by index and using
     * null when their array is null or shorter; e.g. three texts with one subtext give rows 2 and
     * 3 no subtext. Sizes and color are stored before the empty check, so an empty list still
     * carries them.
     */
    public DialogListItems(String[] textItems, String[] subTextItems, String[] iconPaths, int imageSize, String color, int textSize) {
        this.imageSize = imageSize;
        this.textSize = textSize;
        if (color != null)
            textColor = Util.parseColor(color);
        if (textItems == null || textItems.length == 0)
            return;
        if (subTextItems == null)
            subTextItems = new String[]{};
        if (iconPaths == null)
            iconPaths = new String[]{};
        for (int i = 0; i < textItems.length; i++) {
            add(new DialogListItem(
                    textItems[i],
                    i < subTextItems.length ? subTextItems[i] : null,
                    i < iconPaths.length ? iconPaths[i] : null
            ));
        }
    }

    /**
     * A null size falls back to 50 dp converted to pixels for images, and to 16 for text.
     */
    private void init(Integer imageSize, Integer textSize) {
        if (imageSize == null)
            imageSize = DimensionUtil.dpToPx(App.getInstance(), 50);
        if (textSize == null)
            textSize = 16;
        this.imageSize = imageSize;
        this.textSize = textSize;
    }

    public DialogListItems(Integer imageSize, Integer textSize) {
        init(imageSize, textSize);
    }

    public DialogListItems(Collection<? extends DialogListItem> collection) {
        super(collection);
        init(null, null);
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Integer getTextColor() {
        return textColor;
    }
}
