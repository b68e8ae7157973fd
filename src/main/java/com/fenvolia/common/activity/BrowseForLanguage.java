/*
 * Lets the user choose a text-to-speech language loaded through DialogRx, labelling each Locale as
 * a language tag; the title and help text come from context string resources.
 */
package com.fenvolia.common.activity;

import android.os.Build;

import com.fenvolia.common.LogCategory;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.Single;

import java.util.Locale;

public class BrowseForLanguage extends BrowseForRx<Locale> {
    @Override
    public String getTitle() {
        return this.context.getString(LogCategory.languageTitle);
    }

    @Override
    public String getItemLabel(Locale item) {
        // toLanguageTag needs API 21, so older devices build language-country by hand, for example
        // "en-US", or "en-" when the country is empty.
        return AndroidVersion.isSdkBelow(Build.VERSION_CODES.LOLLIPOP) ? item.getLanguage() + "-" + item.getCountry() : item.toLanguageTag();
    }

    @Override
    public Single createRxTask() {
        return DialogRx.chooseTtsLanguage(this.context);
    }

    @Override
    public String getHelpText() {
        return this.context.getString(LogCategory.languageHelp);
    }

    protected BrowseForLanguage() {
        super(null, 0, null);
    }
}
