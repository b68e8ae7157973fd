/*
 * Lets a preference screen pick one or more file references (device files, content URIs, URLs, app
 * icons, Ipack or icon-pack icons) and hands them back as a CSV string. createRxTask runs
 * collectFiles, which either rebuilds a selected-image list from the preference text or calls the
 * companion's selection chain. That chain shows a type dialog (skipped when only one choice
 * exists), runs the picker for the chosen id, passes results through processPaths, and may copy
 * content URIs into the app folder. Each step blocks on dialogs or activity results through
 * AsyncRunner.await or blockingGet. A cancel anywhere surfaces as the CancelException from
 * getCancelledException.
 */
package com.fenvolia.common.activity;

import app.collections.ArraysHelper;
import app.collections.CollectionsHelper;

import async.AsyncRunner;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.EditTextPreference;
import android.provider.MediaStore;

import com.fenvolia.common.App;
import com.fenvolia.common.DimensionUtil;
import com.fenvolia.common.DrawableIds;
import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.InstalledApp;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.Util;
import com.fenvolia.common.browseforstuff.ActivitySelectImages;
import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.dialogs.list.DialogListItems;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common82.AndroidVersion;
import com.fenvolia.reactive.rx.util.DialogRx;

import dialogs.ProgressSpinner;

import exceptions.CancelException;

import functions.Func0;
import functions.Func1;

import iconpacks.IconPack;

import items.IconListItem;

import kotlin.text.StringsKt;

import io.reactivex.Single;

import results.VoidResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import singles.Singles;

import streams.StreamCopier;

import rxsubject.ResultSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The result is the list of picked strings, and getItemLabel shows it in the same CSV form that is
 * written to and read back from the preference text.
 */
public final class BrowseForFiles extends BrowseForRx<List<? extends String>> {
    private final boolean allowContentUris;
    private final boolean allowFiles;
    /**
     * When non-null, this overrides the base isEnabled; when null, the base decides.
     */
    private final Func0 condition;
    private final String mimeType;
    private final boolean multiple;
    private final boolean useSystemPicker;
    /**
     * Must be assigned before onRequestPermissionsResult runs, because getSubject throws while it
     * is unset.
     */
    public ResultSubject subject;
    private final boolean allowUrls;
    private final boolean allowIconPacks;
    private final boolean allowAppIcons;
    private final boolean allowCopy;
    /**
     * Shared companion instance; the static entry points and helpers all route through it.
     */
    public static final Companion helper = new Companion(null);

    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference preference, boolean multiple, String type, boolean useSystemPicker, Func0 condition, boolean allowUrls, boolean allowIconPacks, boolean allowAppIcons, boolean allowFiles) {
        // 6144 is 2048 + 4096, so allowCopy takes its default false and allowContentUris its
        // default true, while every other argument passes through unchanged.
        this(context, requestCode, preference, multiple, type, useSystemPicker, condition, allowUrls, allowIconPacks, allowAppIcons, allowFiles, false, false, 6144, null);
    }

    // Arguments whose bit is set in the mask take their default values.
    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference preference, boolean multiple, String type, boolean useSystemPicker, Func0 condition, boolean allowUrls, boolean allowIconPacks, boolean allowAppIcons, boolean allowFiles, boolean allowCopy, boolean allowContentUris, int mask, DefaultConstructorMarker marker) {
        // allowUrls (bit 128) and allowAppIcons (bit 512) default to the already-resolved
        // useSystemPicker, not to a constant. So when bit 32 is also set, both become false.
        this(context, requestCode, preference, (mask & 8) != 0 ? false : multiple, (mask & 16) != 0 ? "*/*" : type, (mask & 32) != 0 ? false : useSystemPicker, (mask & 64) != 0 ? null : condition, (mask & 128) != 0 ? (mask & 32) != 0 ? false : useSystemPicker : allowUrls, (mask & 256) != 0 ? false : allowIconPacks, (mask & 512) != 0 ? (mask & 32) != 0 ? false : useSystemPicker : allowAppIcons, (mask & 1024) != 0 ? true : allowFiles, (mask & 2048) != 0 ? false : allowCopy, (mask & 4096) != 0 ? true : allowContentUris);
    }

    /**
     * Static entry point that opens the system document picker with path conversion on; it returns
     * null on any failure or cancel.
     */
    public static final String selectFile(Activity activity, boolean multiple, String type) {
        return helper.pickFile(activity, multiple, type);
    }

    /**
     * Builds the final path list for this preference and throws the cancel exception instead of
     * returning an empty list.
     */
    private static final List collectFiles(BrowseForFiles browseForFiles) {
        ArrayList paths = new ArrayList<>();
        // Only multiple image selection takes this branch, which rebuilds the list from the
        // preference text instead of opening a picker.
        if (browseForFiles.multiple && "image/*".equals(browseForFiles.mimeType)) {
            // The mask 3 lets getListFromCsv use defaults for its separator and flag arguments,
            // matching the CSV written by joinToString.
            Iterable images = ActivitySelectImages.factory.fromCollection(CommonUtilsKt.getListFromCsv$default(browseForFiles.getPreference().getText(), null, false, 3, null));
            if (images != null) {
                Collection imagePaths = new ArrayList<>(CollectionsHelper.sizeOrDefault(images, 10));
                for (SelectedImage image : (Iterable<SelectedImage>) images) {
                    imagePaths.add(image.getPath());
                }
                paths.addAll(imagePaths);
            }
        } else {
            Companion companion = helper;
            Activity activity = browseForFiles.context;
            // selectSingleFile reports errors itself and returns null, so a cancelled pick leaves
            // paths empty here.
            String selected = companion.selectSingleFile(activity, browseForFiles.mimeType, browseForFiles.multiple, browseForFiles.useSystemPicker, browseForFiles.allowUrls, browseForFiles.allowAppIcons, browseForFiles.allowFiles, browseForFiles.allowContentUris, browseForFiles.allowIconPacks);
            if (selected != null) {
                paths.add(selected);
            }
            Object keepExisting = Boolean.FALSE;
            // The question is asked only when there is existing text and several entries are
            // allowed; otherwise keepExisting stays false and the old value is replaced.
            if (browseForFiles.hasPreferenceText() && browseForFiles.multiple) {
                Single singleAskYesNo = DialogRx.askYesNo(activity, activity.getString(LogCategory.filesTitle), "Add file or replace existing files?", browseForFiles.context.getString(LogCategory.add), browseForFiles.context.getString(LogCategory.replace));
                // The yes button is Add, so true means keep the existing files.
                keepExisting = (Boolean) AsyncRunner.await(singleAskYesNo);
            }
            if (((Boolean) keepExisting).booleanValue()) {
                // Existing entries go in at index 0, so the old files come first and the new pick
                // is appended after them.
                paths.addAll(0, CommonUtilsKt.getListFromCsv$default(browseForFiles.getPreference().getText(), null, false, 3, null));
            }
        }
        // A pick that yields nothing, with no existing entries kept, counts as a cancel rather
        // than clearing the preference.
        if (paths.size() == 0) {
            throw helper.getCancelledException();
        }
        return CollectionsHelper.toList(paths);
    }

    /**
     * True only when a preference exists and its text is non-null and non-empty.
     */
    private final boolean hasPreferenceText() {
        EditTextPreference preference = getPreference();
        CharSequence text = preference != null ? preference.getText() : null;
        return !(text == null || text.length() == 0);
    }

    @Override
    protected boolean isEnabled() {
        Func0 condition = this.condition;
        return condition != null ? (Boolean) condition.invoke() : super.isEnabled();
    }

    public BrowseForFiles(PreferenceActivitySingle context, int requestCode, EditTextPreference preference, boolean multiple, String type, boolean useSystemPicker, Func0 condition, boolean allowUrls, boolean allowIconPacks, boolean allowAppIcons, boolean allowFiles, boolean allowCopy, boolean allowContentUris) {
        super(context, requestCode, preference);
        this.multiple = multiple;
        this.mimeType = type;
        this.useSystemPicker = useSystemPicker;
        this.condition = condition;
        this.allowUrls = allowUrls;
        this.allowIconPacks = allowIconPacks;
        this.allowAppIcons = allowAppIcons;
        this.allowFiles = allowFiles;
        this.allowCopy = allowCopy;
        this.allowContentUris = allowContentUris;
    }

    @Override
    public Single createRxTask() {
        final BrowseForFiles browseForFiles = this;
        // collectFiles blocks on dialogs through AsyncRunner.await, so it is wrapped as a callable
        // rather than run here.
        return AsyncRunner.fromCallable(() -> collectFiles(browseForFiles));
    }

    @Override
    public String getItemLabel(List<? extends String> list) {
        // Joins the list with joinToString, the same CSV form stored in the preference.
        return Companion.listToString(helper, list);
    }

    public final ResultSubject getSubject() {
        ResultSubject subject = this.subject;
        if (subject != null) {
            return subject;
        }
        // Kotlin's Intrinsics helper throws here, so the null return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("subject");
        return null;
    }

    public final boolean onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Returning false tells the caller the result belongs to another request, so it can be
        // routed elsewhere.
        if (code != this.requestCode) {
            return false;
        }
        boolean granted = Util.handlePermissionsResult(this.context, code, this.requestCode, permissions, grantResults, true);
        // The subject completes on a grant and errors with a SecurityException otherwise, so
        // whoever waits on it learns the outcome either way.
        if (granted) {
            getSubject().onComplete();
        } else {
            getSubject().onError(new SecurityException("File Access is needed."));
        }
        return granted;
    }

    @Override
    public String getHelpText() {
        return "Need help selecting a file?";
    }

    @Override
    public String getTitle() {
        return "Find files";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public static Single showFileChooser(Companion companion, Activity activity, String type, boolean multiple, int mask, Object marker) {
            return companion.selectFileAsync(activity, (mask & 2) != 0 ? "image/*" : type, (mask & 4) != 0 ? true : multiple);
        }

        /**
         * The item ids must match the cases in resolveFiles, which throws the cancel exception for
         * any other id. Items are added in this fixed order, and each flag adds at most one entry.
         */
        private final DialogListItems buildTypeItems(boolean allowIpackIcons, boolean allowAppIcons, boolean allowUrl, boolean allowFiles, boolean allowIconPacks) {
            DialogListItems dialogListItems = new DialogListItems();
            Integer iconSize = DimensionUtil.dpToPx(App.getInstance(), 32);
            if (allowAppIcons) {
                dialogListItems.add(new IconListItem("appicons", "App Icons", DrawableIds.appIcons, iconSize));
            }
            if (allowIpackIcons) {
                dialogListItems.add(new IconListItem("ipackicons", "Ipack Icons", DrawableIds.ipackIcons, iconSize));
            }
            if (allowIconPacks) {
                dialogListItems.add(new IconListItem("iconpackicons", "Icon Packs", DrawableIds.ipackIcons, iconSize));
            }
            if (allowFiles) {
                dialogListItems.add(new IconListItem("files", "Files", DrawableIds.files, iconSize));
            }
            if (allowUrl) {
                dialogListItems.add(new IconListItem("url", App.getInstance().getString(LogCategory.url), DrawableIds.url, iconSize));
            }
            return dialogListItems;
        }

        private static final Single selectFileAsyncTask(Activity activity, String type, boolean multiple) {
            // The selection runs when this method is called, and Singles.of only wraps the
            // finished list. Mask 224 is 32 + 64 + 128, so allowAppIcons follows useSystemPicker
            // (true) and allowFiles and allowContentUris are true, while allowUrls is passed as
            // true explicitly.
            return Singles.of(selectFiles$default(BrowseForFiles.helper, activity, type, multiple, true, true, false, false, false, 224, null));
        }

        private final ArrayList getIpackIcons(Activity activity) {
            Object[] icons = new String[1];
            Intent intentCreateChooser = Intent.createChooser(new Intent("net.dinglisch.android.ipack.actions.ICON_SELECT"), "Choose An Ipack");
            // Waits for the chooser's activity result with request code 0. getIpackIconPath turns
            // it into the returned data string or throws the cancel exception.
            icons[0] = AsyncRunner.await(CommonUtilsKt.startActivityForResultRx$default(intentCreateChooser, 0, data -> getIpackIconPath((Intent) data), 1, null));
            return CollectionsHelper.arrayListOf(icons);
        }

        /**
         * A null intent and an intent without a data string are both treated as a cancel.
         */
        private static final String getIpackIconPath(Intent intent) {
            if (intent != null) {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    return dataString;
                }
            }
            throw BrowseForFiles.helper.getCancelledException();
        }

        private final String[] getRequiredPermissions() {
            // When isSdkAtLeastForTarget(R) holds, no permission is required. Otherwise
            // READ_EXTERNAL_STORAGE is required.
            return AndroidVersion.isSdkAtLeastForTarget(Build.VERSION_CODES.R) ? new String[0] : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        private final List selectFiles(Activity activity, String type, boolean multiple, boolean useSystemPicker, boolean allowUrls, boolean allowAppIcons, boolean allowFiles, boolean allowContentUris, boolean allowIconPacks) {
            // buildTypeItems takes useSystemPicker as its first flag, so that flag decides whether
            // the Ipack Icons entry is offered.
            Single singleSelectTypeOfFile = selectTypeOfFile(activity, buildTypeItems(useSystemPicker, allowAppIcons, allowUrls, allowFiles, allowIconPacks));
            String typeId = ((IconListItem) AsyncRunner.await(singleSelectTypeOfFile)).getId();
            // resolveFiles receives removeFilePrefix false and uses allowContentUris as its
            // convertPaths flag. The picker lambda runs only when the user chose the "files"
            // entry.
            return resolveFiles(activity, typeId, false, allowContentUris, picker -> launchFilePicker(type, multiple, (Activity) picker));
        }

        // Arguments whose bit is set in the mask take their default values.
        static List selectFiles$default(Companion companion, Activity activity, String type, boolean multiple, boolean useSystemPicker, boolean allowUrls, boolean allowAppIcons, boolean allowFiles, boolean allowContentUris, int mask, Object marker) {
            String resolvedType = (mask & 2) != 0 ? "image/*" : type;
            boolean resolvedMultiple = (mask & 4) != 0 ? false : multiple;
            if ((mask & 8) != 0) {
                useSystemPicker = true;
            }
            // Bit 0x20 copies useSystemPicker after bit 8 may have forced it to true, so
            // allowAppIcons then matches the final useSystemPicker.
            return companion.selectFiles(activity, resolvedType, resolvedMultiple, useSystemPicker, (mask & 0x10) != 0 ? true : allowUrls, (mask & 0x20) != 0 ? useSystemPicker : allowAppIcons,
                    (mask & 0x40) != 0 ? true : allowFiles, (mask & 0x80) != 0 ? true : allowContentUris, false);
        }

        private static final Single launchFilePicker(String type, boolean multiple, Activity activity) {
            // Request code 37 with convertPaths false returns raw content URIs, which resolveFiles
            // then converts or offers to copy.
            return BrowseForFiles.helper.launchPicker(activity, 37, type, multiple, false);
        }

        private final Single selectTypeOfFile(Activity activity, DialogListItems dialogListItems) {
            // With exactly one entry, it is returned directly and no dialog is shown.
            return dialogListItems.size() == 1 ? Singles.of(dialogListItems.get(0)) : DialogRx.showListItems(activity, "Browsing for files...", false, dialogListItems);
        }

        private static final DialogRx.DialogButton showPickerInstructions(Activity activity) {
            // Blocks the calling thread until the hint dialog is answered.
            return (DialogRx.DialogButton) DialogRx.showButtonsDialog(new DialogRx.DialogRequest(activity, "pickimagefrompathnotshortcuts",
                    CommonUtilsKt.getStringRes(LogCategory.pickFileHint))).blockingGet();
        }

        /**
         * A single result comes from getDataString; several results come from ClipData. Every path
         * without usable data throws the cancel exception.
         */
        private static final ArrayList getUrisFromIntent(Intent intent) {
            if (intent == null) {
                throw BrowseForFiles.helper.getCancelledException();
            }
            if (intent.getDataString() != null) {
                return CollectionsHelper.arrayListOf(new String[]{intent.getDataString()});
            }
            // ClipData-based multiple selection is not read below API 18, so such a result counts
            // as a cancel.
            if (AndroidVersion.isSdkBelow(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                throw BrowseForFiles.helper.getCancelledException();
            }
            ClipData clipData = intent.getClipData();
            if (clipData == null) {
                throw BrowseForFiles.helper.getCancelledException();
            }
            ArrayList arrayList = new ArrayList<>();
            int itemCount = clipData.getItemCount();
            // Items without a URI are skipped, so the list can come back shorter than itemCount or
            // even empty.
            for (int i = 0; i < itemCount; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    String string = uri.toString();
                    if (string != null) {
                        arrayList.add(string);
                    }
                }
            }
            return arrayList;
        }

        private static final List processPickedUris(boolean convertPaths, ArrayList uris) {
            Iterator iterator = uris.iterator();
            while (iterator.hasNext()) {
                Uri uri = CommonUtilsKt.parseNullableUri((String) iterator.next());
                if (uri != null) {
                    // Persisting the read grant keeps the URI readable after the app
                    // restarts. If the grant cannot be persisted, the exception escapes the
                    // mapping and the whole pick fails.
                    CommonUtilsKt.getAppContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            // The array round trip builds a fresh ArrayList of the same strings for processPaths.
            String[] paths = (String[]) CollectionsHelper.toMutableCopy(ArraysHelper.asIterable(uris.toArray(new String[0]))).toArray(new String[0]);
            ArrayList arrayList = CollectionsHelper.arrayListOf(Arrays.copyOf(paths, paths.length));
            // Mask 6 keeps removeFilePrefix and normalizePaths false, so only the convertPaths
            // choice applies.
            return processPaths$default(BrowseForFiles.helper, arrayList, convertPaths, false, false, 6, null);
        }

        /**
         * Lets launchPicker apply its mapper inside Single.map, casting the mapper's result to a
         * List.
         */
        private static final List invokeMapper(Func1 mapper, Object value) {
            return (List) mapper.invoke(value);
        }

        // Arguments whose bit is set in the mask take their default values.
        public static Single startPicker$default(Companion companion, Activity activity, int requestCode, String type, boolean multiple, boolean convertPaths, int mask, Object marker) {
            // For example, mask 16 sets only bit 0x10, so convertPaths becomes true while type and
            // multiple pass through.
            return companion.launchPicker(activity, requestCode, (mask & 4) != 0 ? "*/*" : type, (mask & 8) != 0 ? false : multiple, (mask & 0x10) != 0 ? true : convertPaths);
        }

        public static final String listToString(Companion companion, List list) {
            return companion.joinToString(list);
        }

        /**
         * Every path first goes through toCleanList. After that come up to three passes in a fixed
         * order: resolve a real path, normalize it, strip the file prefix. Each later pass
         * therefore works on the earlier pass's output.
         */
        private final List processPaths(ArrayList list, boolean convertPaths, boolean removeFilePrefix, boolean normalizePaths) {
            // Without conversion, the flags for normalizing and prefix stripping are ignored as
            // well.
            if (!convertPaths) {
                return CollectionsHelper.toCleanList(list);
            }
            Iterable cleaned = CollectionsHelper.toCleanList(list);
            ArrayList resolved = new ArrayList<>(CollectionsHelper.sizeOrDefault(cleaned, 10));
            for (String path : (Iterable<String>) cleaned) {
                String realPath = FileHelper.getPathFromUri(App.getInstance(), path);
                // When getPathFromUri finds no real path, the original string is kept rather than
                // dropped.
                if (realPath != null) {
                    path = realPath;
                }
                resolved.add(path);
            }
            ArrayList normalized = new ArrayList<>(CollectionsHelper.sizeOrDefault(resolved, 10));
            for (String path : (ArrayList<String>) resolved) {
                if (normalizePaths) {
                    path = FileHelper.normalizePath(path);
                }
                normalized.add(path);
            }
            ArrayList result = new ArrayList<>(CollectionsHelper.sizeOrDefault(normalized, 10));
            for (String path : (ArrayList<String>) normalized) {
                if (removeFilePrefix) {
                    String stripped = Util.stripFilePrefix(path);
                    // A null result from stripFilePrefix keeps the path unchanged.
                    if (stripped != null) {
                        path = stripped;
                    }
                }
                result.add(path);
            }
            return result;
        }

        // Arguments whose bit is set in the mask take their default values.
        static List processPaths$default(Companion companion, ArrayList list, boolean convertPaths, boolean removeFilePrefix, boolean normalizePaths, int mask, Object marker) {
            // Mask 1 forces convertPaths to true, mask 2 forces removeFilePrefix to false and mask
            // 4 forces normalizePaths to false.
            return companion.processPaths(list, (mask & 1) != 0 ? true : convertPaths, (mask & 2) != 0 ? false : removeFilePrefix, (mask & 4) != 0 ? false : normalizePaths);
        }

        private final ArrayList getAppIcons(Activity activity) {
            String[] icons = new String[1];
            Single app = DialogRx.chooseInstalledApp(activity, new DialogRx.InstalledAppsOptions(true, false));
            // Stores the chosen app's encoded path as the single result.
            icons[0] = ((InstalledApp) AsyncRunner.await(app)).getEncodedPath();
            return CollectionsHelper.arrayListOf(icons);
        }

        private final ArrayList getUrlInput(Activity activity) {
            Object[] urls = new String[1];
            Single singleInput = DialogRx.showMessageDialog(activity, App.getInstance().getString(LogCategory.url), "Insert a direct URL for the file", null);
            // Whatever text the dialog returns becomes the one entry, with no checks in this
            // method.
            urls[0] = AsyncRunner.await(singleInput);
            return CollectionsHelper.arrayListOf(urls);
        }

        private final String joinToString(List list) {
            return CommonUtilsKt.toCsvString$default(list, null, null, 3, null);
        }

        /**
         * Runs the picker for the chosen type id, post-processes the paths and then handles each
         * content URI. Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
         */
        private final List resolveFiles(Activity activity, String type, boolean removeFilePrefix, boolean allowContentUris, Func1 filePicker) {
            try {
                ArrayList arrayList = new ArrayList<>();
                List picked;
                switch (type) {
                    case "ipackicons":
                        picked = getIpackIcons(activity);
                        break;
                    case "iconpackicons":
                        picked = getIconPackIcons(activity);
                        break;
                    case "url":
                        picked = getUrlInput(activity);
                        break;
                    case "files":
                        // Only this branch uses filePicker, waiting for the Single it returns for
                        // the given activity.
                        picked = (List) AsyncRunner.await((Single) filePicker.invoke(activity));
                        break;
                    case "appicons":
                        picked = getAppIcons(activity);
                        break;
                    default:
                        // An id that no case matches ends the selection as a cancel.
                        throw getCancelledException();
                }
                arrayList.addAll(picked);
                // Mask 4 keeps normalizePaths false, and allowContentUris decides whether paths
                // are converted to real file paths.
                Iterable iterableProcessPaths = processPaths$default(this, arrayList, allowContentUris, removeFilePrefix, false, 4, null);
                ArrayList arrayList2 = new ArrayList<>(CollectionsHelper.sizeOrDefault(iterableProcessPaths, 10));
                // Counts warnings shown so the URI warning dialog appears at most once per call,
                // however many content URIs are picked.
                int instructionsShown = 0;
                for (String str : (Iterable<String>) iterableProcessPaths) {
                    resolved: {
                        // The prefix match is case-sensitive, and only strings starting with
                        // "content" that parse as a URI get the copy offer or the warning.
                        if (StringsKt.startsWith(str, "content", false)) {
                            Uri uri = CommonUtilsKt.parseNullableUri(str);
                            if (uri != null) {
                                // A null result from runCatchingOrNull$default is treated as a no,
                                // so the URI is kept as it is.
                                Boolean copyFile = (Boolean) CommonUtilsKt.runCatchingOrNull$default(null, () -> askCopyFile(activity), 1, null);
                                notCopied: {
                                    if (copyFile != null ? copyFile.booleanValue() : false) {
                                        InputStream stream = CommonUtilsKt.getAppContentResolver().openInputStream(uri);
                                        // The display name wins when present; baseFileName then
                                        // keeps only its last path segment.
                                        String fileName = (String) CommonUtilsKt.runCatchingOrNull$default(null, () -> getDisplayName(activity, uri), 1, null);
                                        if (fileName != null) {
                                            fileName = baseFileName(fileName);
                                        }
                                        if (fileName == null) {
                                            String string = uri.toString();
                                            // If urlDecode turns the last URI segment into
                                            // primary:Download/report.pdf, the part after its
                                            // final slash, report.pdf, becomes the name.
                                            String decoded = CommonUtilsKt.urlDecode(StringsKt.substringAfterLast(string, "/", string));
                                            if (decoded != null) {
                                                fileName = baseFileName(StringsKt.substringAfterLast(decoded, "/", decoded));
                                            } else {
                                                fileName = null;
                                            }
                                            if (fileName == null) {
                                                // The user is asked only when neither the display
                                                // name nor the URI yields a usable name, and "file"
                                                // is the last fallback.
                                                fileName = (String) CommonUtilsKt.runCatchingOrNull$default(null, () -> askFileName(activity), 1, null);
                                                if (fileName != null) {
                                                    fileName = baseFileName(fileName);
                                                }
                                                if (fileName == null) {
                                                    fileName = "file";
                                                }
                                            }
                                        }
                                        File file = FileHelper.getFileInAppFolder(activity, fileName);
                                        ProgressSpinner progressSpinner = ProgressSpinner.createForActivity(activity, "Copying " + fileName + "...");
                                        String absolutePath;
                                        try {
                                            if (stream != null) {
                                                // try-with-resources closes both the source stream
                                                // and the output file, even when the copy fails.
                                                try (InputStream input = stream; FileOutputStream output = new FileOutputStream(file)) {
                                                    StreamCopier.copy(input, output, 0, 2, null);
                                                }
                                            }
                                            absolutePath = file.getAbsolutePath();
                                        } catch (Throwable e) {
                                            try {
                                                AsyncRunner.onError(e);
                                            } finally {
                                                progressSpinner.dismiss();
                                            }
                                            break notCopied;
                                        }
                                        progressSpinner.dismiss();
                                        // A successful copy replaces the URI with the absolute
                                        // path in the app folder and skips the warning.
                                        str = absolutePath;
                                        break resolved;
                                    }
                                }
                                if (instructionsShown == 0) {
                                    instructionsShown++;
                                    Single singleInstructions = DialogRx.showButtonsDialog(new DialogRx.DialogRequest(activity, "remembertheseurissuck",
                                            "Unfortunately, due to changes on how Android works, the file you just selected won't be accessible with the same path on a different device or if the file changes and then changes back to its original name.\n\nPlease take this into account when building your creations."));
                                    // The warning is subscribed to, not awaited, so resolving the
                                    // remaining paths continues while it is shown.
                                    AsyncRunner.subscribe(singleInstructions, button -> ignoreButton((DialogRx.DialogButton) button));
                                }
                            }
                        }
                    }
                    arrayList2.add(str);
                }
                return arrayList2;
            } catch (Throwable thrown) {
                // Rethrowing through sneakyThrow keeps checked exceptions such as those from
                // openInputStream unwrapped.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * Blocks until the user answers; the cast expects the dialog to emit a Boolean.
         */
        private static final Boolean askCopyFile(Activity activity) {
            return (Boolean) DialogRx.askQuestion(activity, "Problematic File Path",
                    "This file can't be used in all situations.\n\nWant to copy it to " + Util.getAppName() + "'s folder ("
                    + FileHelper.getAppFolder(activity) + ") so that it has a normal path?").blockingGet();
        }

        private static final String getDisplayName(Activity activity, Uri uri) {
            // Reads the first row of the content query. With no rows, get(0) throws, and the
            // caller's runCatchingOrNull$default wrapper handles that.
            Serializable displayName = (Serializable) ((HashMap) CommonUtilsKt.queryToMaps$default(activity, uri, null, null, null, 0, 30, null)
                    .get(0)).get("_display_name");
            if (displayName != null) {
                return displayName.toString();
            }
            return null;
        }

        /**
         * Keeps only the last path segment, so "../notes.txt" becomes "notes.txt". Empty, "." and
         * ".." return null, so the caller falls back to another name.
         */
        private static String baseFileName(String name) {
            String base = new File(name).getName();
            if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
                return null;
            }
            return base;
        }

        private static final String askFileName(Activity activity) {
            return (String) DialogRx.showMessageDialog(activity, "File Name", "What do you want to name this file?", null).blockingGet();
        }

        /**
         * Discards the pressed button; the warning needs no response.
         */
        private static final VoidResult ignoreButton(DialogRx.DialogButton button) {
            return VoidResult.INSTANCE;
        }

        private final ArrayList getIconPackIcons(Activity activity) {
            String[] icons = new String[1];
            Single singleShowIconPackChooser = DialogRx.showIconPackChooser(activity);
            // Stores the chosen icon's URI as the single result.
            icons[0] = ((IconPack.Icon) AsyncRunner.await(singleShowIconPackChooser)).getUri();
            return CollectionsHelper.arrayListOf(icons);
        }

        /**
         * Joins the picked list into one CSV string. Any error, including a cancel, is passed to
         * DialogRx.handleError and turned into null.
         */
        public final String selectSingleFile(Activity activity, String type, boolean multiple, boolean useSystemPicker, boolean allowUrls, boolean allowAppIcons, boolean allowFiles, boolean allowContentUris, boolean allowIconPacks) {
            try {
                return joinToString(selectFiles(activity, type, multiple, useSystemPicker, allowUrls, allowAppIcons, allowFiles, allowContentUris, allowIconPacks));
            } catch (Throwable th) {
                DialogRx.handleError(th);
                return null;
            }
        }

        public final Single selectFileAsync(Activity activity, String type, boolean multiple) {
            // The selection work is built lazily through AsyncRunner.defer, inside the supplier,
            // rather than when this method is called.
            return AsyncRunner.defer(() -> selectFileAsyncTask(activity, type, multiple));
        }

        public final boolean hasStoragePermission() {
            App app = App.getInstance();
            // The permission list depends on the target SDK through getRequiredPermissions.
            String[] permissions = getRequiredPermissions();
            return Util.hasPermissions(app, Arrays.copyOf(permissions, permissions.length));
        }

        public final Single launchPicker(Activity activity, int requestCode, String type, boolean multiple, boolean convertPaths) {
            // Permission is not requested here; without it the call fails straight away as a
            // cancel.
            if (!hasStoragePermission()) {
                throw getCancelledException();
            }
            // Failures of the hint dialog are swallowed, so the picker still opens.
            CommonUtilsKt.runCatchingOrNull$default(null, () -> showPickerInstructions(activity), 1, null);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                // EXTRA_ALLOW_MULTIPLE is only set from API 18 on, which matches the ClipData
                // handling in getUrisFromIntent.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            }
            if (multiple && AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                // From API 33 on, a multiple pick is capped at 99 images through the photo-picker
                // extra.
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 99);
            }
            if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                // takePersistableUriPermission in processPickedUris needs the persistable grant.
                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setType(type);
            // The activity result is first reduced to URI strings by getUrisFromIntent and then
            // mapped through processPickedUris.
            Single singleIntent = CommonUtilsKt.startActivityForResultRx(intent, requestCode, data -> getUrisFromIntent((Intent) data));
            Func1 mapper = uris -> processPickedUris(convertPaths, (ArrayList) uris);
            return singleIntent.map(result -> invokeMapper(mapper, result));
        }

        public final CancelException getCancelledException() {
            // Every cancel path in this class throws the exception built here, so callers can tell
            // a cancel apart from other failures.
            return DialogRx.createCancelException();
        }

        public final String pickSingleFile(Activity activity, String type, boolean multiple) {
            try {
                // Mask 16 turns convertPaths on, so real file paths are returned where they can be
                // resolved. Any failure, a cancel included, becomes a silent null, unlike
                // selectSingleFile, which reports the error.
                Object files = AsyncRunner.await(startPicker$default(this, activity, 23123, type, multiple, false, 16, null));
                return joinToString((List) files);
            } catch (Throwable unused) {
                return null;
            }
        }

        /**
         * Only reorders the arguments for pickSingleFile.
         */
        public final String pickFile(Activity activity, boolean multiple, String type) {
            return pickSingleFile(activity, type, multiple);
        }

        // Rethrows checked exceptions without declaring them.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
