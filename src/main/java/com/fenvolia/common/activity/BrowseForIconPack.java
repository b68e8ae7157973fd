/*
 * Offers the installed icon packs for selection: createRxTask loads them through DialogRx, each
 * entry is labelled by its label field, and the title and help text come from context string
 * resources.
 */
package com.fenvolia.common.activity;

import com.fenvolia.common.LogCategory;
import com.fenvolia.reactive.rx.util.DialogRx;

import iconpacks.IconPack;

import io.reactivex.Single;

public class BrowseForIconPack extends BrowseForRx<IconPack> {
    @Override
    public String getTitle() {
        return this.context.getString(LogCategory.iconPackTitle);
    }

    @Override
    public Single createRxTask() {
        return DialogRx.loadIconPacks(this.context);
    }

    @Override
    public String getHelpText() {
        return this.context.getString(LogCategory.iconPackHelp);
    }

    @Override
    public String getItemLabel(IconPack iconPack) {
        return iconPack.label;
    }

    protected BrowseForIconPack() {
        super(null, 0, null);
    }
}
