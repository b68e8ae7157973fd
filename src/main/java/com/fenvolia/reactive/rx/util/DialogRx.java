/*
 * Wraps the app's dialogs as RxJava Singles that succeed with the user's choice or fail with a
 * CancelException when the dialog is dismissed. The dialog-backed Singles are built with
 * Single.create and subscribed on the UI scheduler, so no dialog appears until something
 * subscribes. List choosers turn arbitrary items into ListItems through a Mapper, show them, then
 * map the items again to find the one whose id matches the selection. Higher-level flows for apps,
 * languages, notification channels and icon packs chain loading work into these dialogs with
 * flatMap, often behind a progress spinner. handleError and the consumer factories give
 * subscribers one error path that stays silent on cancellation.
 */
package com.fenvolia.reactive.rx.util;

import functions.Mapper;
import functions.SingleProvider;

import dialogs.ActionDialog;
import dialogs.InfoDialog;
import dialogs.MessageDialogs;
import dialogs.ProgressSpinner;

import listdialogs.AppItem;
import listdialogs.IconLookup;
import listdialogs.ListDialogs;
import listdialogs.ListItem;
import listdialogs.PackageIcons;

import exceptions.CancelException;

import rx.RxSchedulers;

import iconpacks.IconPack;
import iconpacks.IconPackLoader;

import notifications.DefaultNotificationChannel;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.fenvolia.common.App;
import com.fenvolia.common.FileInfo;
import com.fenvolia.common.InstalledApps;
import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.TextToSpeechBase;
import com.fenvolia.common.Util;
import com.fenvolia.common.dialogs.Dialog3Choices;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.common82.NotificationInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class DialogRx {
    //region Categories
    public static Single<Boolean> askConfirmation(Activity activity, String title, String message) {
        // The positive action emits true and the other path emits a CancelException, so a declined
        // confirmation reaches the subscriber as an error, not as false.
        return Single.<Boolean>create(emitter ->
            MessageDialogs.showMessageSafely(activity, title, message, () -> emitter.onSuccess(true), () -> signalCancel(emitter))
        ).subscribeOn(RxSchedulers.ui());
    }

    /**
     * Works like askConfirmation but accepts any Context and returns a raw Single, so callers must
     * cast the emitted value themselves.
     */
    public static Single askConfirmationWithContext(Context context, String title, String message) {
        return Single.create(emitter ->
            MessageDialogs.showMessageSafely(context, title, message, () -> emitter.onSuccess(true), () -> signalCancel(emitter))
        ).subscribeOn(RxSchedulers.ui());
    }

    /**
     * The spinner is created when this method is called, not when the Single is subscribed. The
     * app list is then built inside the flatMap after RxSchedulers.background() emits.
     */
    public static Single chooseInstalledApp(Activity activity, InstalledAppsOptions options) {
        ProgressSpinner spinner = ProgressSpinner.createForActivity(activity, "Getting installed apps...");
        return RxSchedulers.background().doFinally(spinner::dismiss).flatMap((scheduler) -> {
            SingleProvider loader = options.getLoader();
            InstalledApps activities;
            if (loader != null) {
                // blockingGet holds this thread until the loader's Single finishes; an error from
                // the loader fails the returned Single.
                activities = (InstalledApps) ((Single) loader.call()).blockingGet();
            } else {
                activities = Util.getInstalledApps(activity, options.isIncludeNonLaunchable(), options.isIncludeSystemApps());
            }
            Mapper filter = options.getFilter();
            if (filter != null) {
                // The filter only narrows the list. It runs through ListPredicates.filterSafeApp
                // and the result is rewrapped as InstalledApps so it can feed the selection
                // dialog.
                activities = new InstalledApps(ListPredicates.filterSafeApp(activities, filter));

            }
            // Dismissed here so the spinner is gone before the selection dialog opens; doFinally
            // still dismisses it if a step above throws first.
            spinner.dismiss();
            return showSelectionDialog(activity, new ListDialogRequest("Select App", activities, (given) -> {
                FileInfo app = (FileInfo) given;
                return new AppItem(app.getTitle(), app.getPath());
            }).setCanBeFiltered(true));
        });
    }

    public static Single showButtonsDialog(DialogRequest request) {
        // When InfoDialog.shouldShow says no for this activity and title, the result is Ok at once
        // and no dialog is built.
        if (!InfoDialog.shouldShow(request.getActivity(), request.getTitle())) {
            return Single.just(DialogButton.Ok);
        }
        // A close callback is handed to InfoDialog only when the request is cancelable; otherwise
        // null is passed for it.
        boolean canBeClosed = request.isCancelable();
        return Single.create((emitter) ->
            new InfoDialog(request.getActivity(),
                request.getTitle(),
                request.getPositiveText(),
                request.getMessage(),
                request.isCheckable(),
                canBeClosed ? () -> emitter.onSuccess(DialogButton.Close) : null,
                () -> emitter.onSuccess(DialogButton.Ok),
                () -> {
                    // The negative button either counts as a plain Close or cancels the Single,
                    // depending on the request's closeOnButton flag.
                    if (request.isCloseOnButton()) {
                        emitter.onSuccess(DialogButton.Close);
                    } else {
                        signalCancel(emitter);
                    }
                }, request.getNegativeText(), request.getDetailText()).showAsync()
        ).subscribeOn(RxSchedulers.ui());
    }

    public static Single showListDialog(Activity activity, String title, DialogListItems items, Integer initiallySelectedIndex) {
        // A null selection from the list means the user backed out, which becomes a
        // CancelException.
        return Single.create(emitter -> ListDialogs.showList(activity, title, items, initiallySelectedIndex, (selected) -> {
            if (selected != null) {
                emitter.onSuccess(selected);
            } else {

                signalCancel(emitter);
            }

        })).subscribeOn(RxSchedulers.ui());
    }

    public static Single showMessageDialog(Activity activity, String title, String message, String buttonText) {
        // Emits whatever value ActionDialog passes to its success callback.
        return Single.create(emitter ->
            ActionDialog.showAction(activity, title, message, buttonText, emitter::onSuccess, () -> signalCancel(emitter))
        ).subscribeOn(RxSchedulers.ui());
    }

    public static Consumer errorConsumer() {
        // Adapts handleError for use as the onError argument of subscribe.
        return throwable -> handleError((Throwable) throwable);
    }

    public static BiConsumer errorBiConsumer() {
        // In the BiConsumer form the second argument is the error, which is null on success. Only
        // a failure is handled.
        return (first, second) -> {
            if (second != null) {
                handleError((Throwable) second);
            }
        };
    }

    public static Single chooseItem(Activity activity, String title, boolean canSelectMany, Collection items, Mapper itemToListItem) {
        // Shortcut with filtering off and single-item auto-selection on.
        return chooseItemFilterable(activity, title, canSelectMany, items, itemToListItem, false);
    }

    public static Single chooseItemFilterable(Activity activity, String title, boolean canSelectMany, Collection items, Mapper itemToListItem, boolean canBeFiltered) {
        return chooseItemAutoSelect(activity, title, canSelectMany, items, itemToListItem, canBeFiltered, true);
    }

    public static Single chooseItemAutoSelect(Activity activity, String title, boolean canSelectMany, Collection items, Mapper itemToListItem, boolean canBeFiltered, boolean autoSelectIfOnlyOneItem) {
        // A null or empty collection cancels without showing anything and without calling the
        // mapper.
        if (items == null || items.size() == 0) {
            return cancelled();
        }
        // For example, a list holding one locale returns that locale directly, with no dialog and
        // no mapper call.
        if (autoSelectIfOnlyOneItem && items.size() == 1) {
            return Single.just(items.iterator().next());
        }
        DialogListItems dialogListItems = new DialogListItems();
        for (Object item : items) {
            try {
                ListItem listItem = (ListItem) itemToListItem.call(item);
                dialogListItems.add(listItem);
            } catch (Exception e) {
                // A mapper failure stops the build and returns that exception as the Single's
                // error.
                return Single.error(e);
            }
        }
        dialogListItems.setCanBeFiltered(canBeFiltered);
        return showListItems(activity, title, canSelectMany, dialogListItems).flatMap(given -> {
            ListItem selected = (ListItem) given;
            // The mapper is called again on every item to recover the original object. It must
            // yield the same ids each time. The first id match wins, so duplicate ids resolve to
            // the earliest item, and no match becomes a cancel.
            for (Object item : items) {
                ListItem listItem = (ListItem) itemToListItem.call(item);
                if (listItem.getId().equals(selected.getId())) {
                    return Single.just(item);
                }
            }
            return cancelled();
        });
    }

    public static Single showSelectionDialog(Activity activity, ListDialogRequest listDialogRequest) {
        DialogListItems listItems = new DialogListItems();
        Mapper itemMapper = listDialogRequest.getMapper();
        String title = listDialogRequest.getTitle();
        Collection items = listDialogRequest.getItems();
        // Items whose mapped id is empty are left out of the dialog here and are also skipped when
        // matching the selection below.
        for (Object item : items) {
            try {
                ListItem listItem = (ListItem) itemMapper.call(item);
                if (Util.isNotEmpty(listItem.getId())) {
                    listItems.add(listItem);
                }
            } catch (Exception e) {
                return Single.error(e);
            }


        }
        listItems.setCanBeFiltered(listDialogRequest.isCanBeFiltered());
        // The request's selectedIndex becomes the initial selection. Since ListDialogRequest has
        // no setter for it, that index is always 0.
        return showListDialog(activity, title, listItems, listDialogRequest.getSelectedIndex()).flatMap(given -> {
            ListItem selected = (ListItem) given;
            for (Object item : items) {
                ListItem listItem = (ListItem) itemMapper.call(item);
                if (Util.isNotEmpty(listItem.getId()) && listItem.getId().equals(selected.getId())) {
                    return Single.just(item);
                }
            }
            return cancelled();
        });
    }

    public static Single chooseLanguage(Activity activity, List<Locale> locales) {
        // Sorts the caller's list in place by display name, so the argument is reordered as a side
        // effect.
        Collections.sort(locales, (locale, t1) -> locale.getDisplayName().compareTo(t1.getDisplayName()));
        return chooseItem(activity, "Choose Language", false, locales, (given) -> {
            Locale locale = (Locale) given;
            // locale.toString() serves as the id that maps the selected row back to its Locale.
            return new ListItem(locale.toString(), locale.getDisplayName(), null);
        });
    }

    public static Single chooseNotificationChannel(Activity activity) {
        List<NotificationChannel> notificationChannels = NotificationInfo.getNotificationChannels();
        // With no channels (null or empty list), a toast is shown at call time and the Single
        // succeeds with a newly created default channel instead of a dialog.
        if (notificationChannels == null || notificationChannels.size() == 0) {
            Util.showToast(activity, "No notification channels exist yet. A new one will be created for you.");
            return Single.just(DefaultNotificationChannel.create("Default Notifications", "Something", NotificationManager.IMPORTANCE_LOW));
        }
        return chooseItem(activity, "Notification Channel", false, notificationChannels, new Mapper<NotificationChannel, ListItem>() {
            @Override
            public ListItem call(NotificationChannel given) {
                // The channel id is the row id and the channel's display name is its label.
                ListItem listItem = new ListItem(given.getId(), given.getName().toString(), null);
                return listItem;
            }
        });
    }

    public static Single showIconPackChooser(Activity activity) {
        ProgressSpinner spinner = ProgressSpinner.createForActivity(activity, "Loading available icon packs...");
        // doFinally sits on loadIconPacks, which also contains the pack-choice dialog, so this
        // spinner stays up until a pack is chosen or the flow fails. loadIcons then shows its own
        // spinner.
        return loadIconPacks(activity).doFinally(spinner::dismiss).flatMap((iconPack -> loadIcons(activity, (IconPack) iconPack)));
    }

    public static Single chooseTtsLanguage(Activity activity) {
        return TextToSpeechBase.createTextToSpeech(activity).flatMap((given) -> {
            TextToSpeech tts = (TextToSpeech) given;
            List<Locale> languages = new ArrayList<>();
            // getAvailableLanguages() exists only from Lollipop. Before that, every JVM locale is
            // probed, and a locale is kept when it is supported down to the level it names
            // (language, country or variant).
            if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.LOLLIPOP)) {
                for (Locale locale : Locale.getAvailableLocales()) {
                    // The required level follows the most specific part the locale names. For
                    // example, en_US has a country but no variant, so isLanguageAvailable must
                    // return at least LANG_COUNTRY_AVAILABLE (1). A result of LANG_AVAILABLE (0)
                    // rejects it.
                    int level = !locale.getVariant().isEmpty() ? TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE : !locale.getCountry().isEmpty() ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_AVAILABLE;
                    if (tts.isLanguageAvailable(locale) >= level) {
                        languages.add(locale);
                    }
                }
            } else {
                languages.addAll(tts.getAvailableLanguages());
            }
            // The engine is only needed to list languages, so it is shut down before the choice
            // dialog opens.
            tts.shutdown();
            return chooseLanguage(activity, languages);
        });
    }

    public static Single showThreeChoices(Context context, String title, String message, String choice1, String choice2, String choice3) {
        // Each of the three buttons maps to its ThreeChoices constant, and dismissal becomes a
        // CancelException.
        return Single.create(emitter -> Dialog3Choices.createOnUiThread(context, title, message, choice1, choice2, choice3, () -> {
            emitter.onSuccess(ThreeChoices.one);
        }, () -> {
            emitter.onSuccess(ThreeChoices.two);
        }, () -> {
            emitter.onSuccess(ThreeChoices.three);
        }, () -> {
            signalCancel(emitter);
        })).subscribeOn(RxSchedulers.ui());
    }

    public static Single<Boolean> askYesNo(Activity context, String title, String message, String yes, String no) {
        // The third button text and callback are null, so only two answers exist. Yes emits true,
        // no emits false, and dismissal is a cancel.
        return Single.<Boolean>create(emitter -> Dialog3Choices.createOnUiThread(context, title, message, yes, no, null, () -> {
            emitter.onSuccess(true);
        }, () -> {
            emitter.onSuccess(false);
        }, null, () -> {
            signalCancel(emitter);
        })).subscribeOn(RxSchedulers.ui());
    }

    //endregion

    public static boolean handleError(Throwable throwable) {
        // Returns true when nothing more needs reporting: a null throwable or a user cancellation.
        // Other errors return false.
        if (throwable == null) {
            return true;
        }
        if (throwable instanceof CancelException) {
            return true;
        }
        String errorTitle = throwable.getMessage();
        // An error without a message is neither logged nor toasted; only the false result reports
        // it.
        if (Util.isNotEmpty(errorTitle)) {
            Log.e("RxError", Log.getStackTraceString(throwable));
            Util.showToast(App.getInstance(), errorTitle);
        }
        return false;
    }

    public static Single loadIconPacks(Activity activity) {
        // Packs are gathered into a list first. Exactly one pack is returned directly, while zero
        // packs reach chooseItem and cancel.
        return IconPackLoader.getInstance().load(false).toList().flatMap((given) -> {
            List iconPacks = (List) given;
            if (iconPacks.size() == 1) {
                return Single.just((IconPack) iconPacks.get(0));
            }
            return chooseItem(activity, "Choose Icon Pack", false, iconPacks, (item) -> {
                IconPack iconPack = (IconPack) item;
                // The package name is the row id, and the icon resource string from IconLookup is
                // the row image.
                return new ListItem(iconPack.packageName, iconPack.label, IconLookup.forPackage(iconPack.packageName).toString());
            });
        });
    }

    private static Single loadIcons(Activity activity, IconPack selectedIconPack) {
        ProgressSpinner spinner = ProgressSpinner.createForActivity(activity, "Loading icons in " + selectedIconPack.label + "...");
        // doFinally is on the entry stream itself, so the spinner closes once all entries are
        // loaded, before the icon dialog opens.
        return selectedIconPack.loadEntries().doFinally(spinner::dismiss).toList().flatMap((iconInfos) ->
            showSelectionDialog(activity, new ListDialogRequest("Icon", (List) iconInfos, (given) -> {
                IconPack.Icon iconInfo = (IconPack.Icon) given;
                String name = iconInfo.getName();
                // The icon name is both id and label; showSelectionDialog drops icons with an
                // empty name.
                return new ListItem(name, name, PackageIcons.forPackage(selectedIconPack.packageName, name).toString());
            }).setCanBeFiltered(true)));
    }


    public static Single showListItems(Activity activity, String title, boolean canSelectMany, DialogListItems listItems) {
        // Opens with no item preselected; a null selection becomes a cancel.
        return Single.create(emitter -> ListDialogs.showList(activity, title, listItems, null, (selected) -> {
            if (selected != null) {
                emitter.onSuccess(selected);
            } else {
                signalCancel(emitter);
            }
        })).subscribeOn(RxSchedulers.ui());
    }


    //region Exception Handling
    public static void signalCancel(SingleEmitter emitter) {
        // A disposed emitter means no one is listening. onError there would go to RxJava's global
        // undeliverable-error handler, so it is skipped.
        if (!emitter.isDisposed()) {
            emitter.onError(createCancelException());
        }
    }



    public static Single cancelled() {
        // A fresh CancelException is built for each call through createCancelException.
        return Single.error(createCancelException());
    }

    public static CancelException createCancelException() {
        return new CancelException();
    }
    //endregion

    public static Single askQuestion(Activity activity, String title, String message) {
        return askQuestionWithOption(activity, title, message, false);
    }

    public static Single askQuestionWithOption(Activity activity, String title, String message, boolean optionVisible) {
        // Yes emits true, No emits false, and dismissal cancels. The third button is not shown
        // because its text is null.
        return Single.create((emitter) -> {
            Dialog3Choices.createOnUiThread(activity, title, message, "Yes", "No", null, () -> emitter.onSuccess(true), () -> emitter.onSuccess(false), null, () -> signalCancel(emitter));
        }).subscribeOn(RxSchedulers.ui());
    }

    //region inner
    public static class ListDialogRequest {
        private String title;
        private Collection items;
        private Mapper mapper;
        private boolean canBeFiltered;
        /**
         * No setter exists, so this stays 0 and showSelectionDialog always preselects the first
         * row.
         */
        private int selectedIndex;

        public ListDialogRequest(String title, Collection items, Mapper mapper) {
            this.title = title;
            this.items = items;
            this.mapper = mapper;
        }

        public boolean isCanBeFiltered() {
            return canBeFiltered;
        }

        public Mapper getMapper() {
            return mapper;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public Collection getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Returns this so it can be chained directly onto the constructor call, as
         * chooseInstalledApp and loadIcons do.
         */
        public ListDialogRequest setCanBeFiltered(boolean canBeFiltered) {
            this.canBeFiltered = canBeFiltered;
            return this;
        }
    }

    /**
     * Only activity, title and message are set by the constructor. With no setters in this class,
     * the texts stay null and the flags keep their defaults.
     */
    public static class DialogRequest {
        private Activity activity;
        private String title;
        private String message;
        private String detailText;
        private String negativeText;
        private String positiveText;
        private boolean closeOnButton;
        private boolean checkable;
        /**
         * True by default, so showButtonsDialog passes InfoDialog a close callback that emits
         * Close.
         */
        private boolean cancelable = true;

        public DialogRequest(Activity activity, String title, String message) {
            this.activity = activity;
            this.title = title;
            this.message = message;
        }

        public Activity getActivity() {
            return activity;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getDetailText() {
            return detailText;
        }

        public String getNegativeText() {
            return negativeText;
        }

        public String getPositiveText() {
            return positiveText;
        }

        public boolean isCloseOnButton() {
            return closeOnButton;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isCheckable() {
            return checkable;
        }
    }

    /**
     * Result of showButtonsDialog: Ok comes from the positive button or from a skipped dialog, and
     * Close from the close path.
     */
    public enum DialogButton {
        Ok,
        Close
    }

    public enum ThreeChoices {
        one,
        two,
        three
    }

    /**
     * The filter and loader have no setters here and stay null. chooseInstalledApp then reads the
     * installed apps with Util.getInstalledApps and applies no filter.
     */
    public static class InstalledAppsOptions {
        private boolean includeNonLaunchable;
        private boolean includeSystemApps;
        private Mapper filter;
        private SingleProvider loader;

        /**
         * The argument order is system apps first, then non-launchable, which is the reverse of
         * the field order.
         */
        public InstalledAppsOptions(boolean includeSystemApps, boolean includeNonLaunchable) {
            this.includeSystemApps = includeSystemApps;
            this.includeNonLaunchable = includeNonLaunchable;
        }

        public SingleProvider getLoader() {
            return loader;
        }

        public Mapper getFilter() {
            return filter;
        }

        public boolean isIncludeNonLaunchable() {
            return includeNonLaunchable;
        }

        public boolean isIncludeSystemApps() {
            return includeSystemApps;
        }
    }
    //endregion
}
