/*
 * Drives BrowseForFiles through its preference click under Robolectric and checks what ends up in
 * the EditTextPreference: a picked content document copied into the app folder, a typed URL, and
 * the type chooser's entries. It also checks that queryToMaps keeps a long column as a long. The
 * nested Documents provider serves picks under the authority docs.test, and Settings hosts the
 * preference. Each flow clicks the preference, answers the dialog that ShownDialogs.next returns,
 * then polls with ShownDialogs.idle until the preference text is set, because the result arrives
 * asynchronously.
 */
package com.fenvolia.common.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.EditTextPreference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.FileHelper;
import com.fenvolia.common.R;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.file.FileUris;
import com.fenvolia.reactive.ActivityRunnerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class BrowseForFilesTest {
    /**
     * Bytes the provider writes into each opened document; the first test compares the copied file
     * to them byte for byte.
     */
    private static final byte[] PICKED = "picked image".getBytes();

    // The documents app's side of a pick: a document that has a display name but no file path
    public static class Documents extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // When no projection is passed the cursor still gets a display name column, so every
            // query returns one row that names photo.png.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_display_name"});
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                String column = cursor.getColumnName(i);
                // Fills only the display name and last_modified columns, and leaves any other
                // column null. last_modified is a long above Integer.MAX_VALUE, so a reader that
                // narrows it to int would return a different value.
                row[i] = "_display_name".equals(column) ? "photo.png" : "last_modified".equals(column) ? (Object) 1700000000000L : null;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Each open writes a fresh temp file holding PICKED and hands it back read-only,
                // so the copy code reads real bytes.
                File file = File.createTempFile("document", null);
                try (FileOutputStream output = new FileOutputStream(file)) {
                    output.write(PICKED);
                }
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                // openFile cannot declare IOException, so the exception is wrapped in a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A concrete activity class declared here so Robolectric can build a PreferenceActivitySingle
     * host for the preference and its dialogs.
     */
    public static class Settings extends PreferenceActivitySingle {
    }

    @Test
    public void aPickedDocumentIsCopiedToTheAppFolderAndStoredAsItsPath() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under docs.test so the content uri returned as the pick result
        // resolves to Documents.
        Robolectric.setupContentProvider(Documents.class, "docs.test");
        // Stored false before the click; with this setting the click leads to the
        // ACTION_OPEN_DOCUMENT picker asserted below.
        SharedPreferencesHelper.putBoolean(app, "pickimagefrompathnotshortcuts", false);
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        EditTextPreference preference = new EditTextPreference(settings);
        // The URL test sets the eighth argument true and the last one false, and the icon-pack
        // test sets the ninth true; those flags choose which flow the click opens.
        new BrowseForFiles(settings, 1, preference, false, "image/*", false, null, false, false, false, true);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);

        // The picker request is read from a freshly started blank activity, whose shadow reports
        // it as the next activity started for a result; the pick is answered through that same
        // shadow.
        ShadowActivity blank = shadowOf(ActivityRunnerTest.createStartedBlankActivity());
        ShadowActivity.IntentForResult picker = blank.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Answers OK with the provider's document uri, which has a display name but no file path.
        blank.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs.test/document/42")));

        // Because the uri has no file path, a Problematic File Path dialog is shown, and its
        // positive button goes on to the copy.
        AlertDialog copy = (AlertDialog) ShownDialogs.next(null);
        assertEquals("Problematic File Path", shadowOf(copy).getTitle().toString());
        copy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 3000 times at 10 ms each, about 30 s, running queued dialog work each time,
        // until the copy finishes and sets the text.
        for (int i = 0; i < 3000 && preference.getText() == null; i++) {
            Thread.sleep(10);
            ShownDialogs.idle();
        }

        // The expected file is photo.png in the app folder, named after the provider's display
        // name; it must hold exactly PICKED, and its absolute path must be the preference text.
        File copied = FileHelper.getFileInAppFolder(app, "photo.png");
        assertEquals(copied.getAbsolutePath(), preference.getText());
        assertEquals("photo.png", FileUris.fromPath(app, preference.getText()).getName());
        assertArrayEquals(PICKED, Files.readAllBytes(copied.toPath()));
    }

    @Test
    public void aBrowseForUrlsOnlyAsksForAUrlAndStoresIt() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        EditTextPreference preference = new EditTextPreference(settings);
        new BrowseForFiles(settings, 1, preference, false, "image/*", false, null, true, false, false, false);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);

        // With the URL flag set, the click opens a dialog titled URL whose view is the text field.
        AlertDialog url = (AlertDialog) ShownDialogs.next(null);
        assertEquals("URL", shadowOf(url).getTitle().toString());
        ((EditText) shadowOf(url).getView()).setText("https://files.example/a.png");
        // Confirming stores the typed text unchanged once the queued work drains.
        url.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 3000 && preference.getText() == null; i++) {
            Thread.sleep(10);
            ShownDialogs.idle();
        }
        assertEquals("https://files.example/a.png", preference.getText());
    }

    @Test
    public void aQueriedRowKeepsA64BitValue() {
        Robolectric.setupContentProvider(Documents.class, "docs.test");
        // queryToMaps returns one map per row; the value must come back as a Long equal to the
        // stored one, not cut to 32 bits.
        Map row = (Map) CommonUtilsKt.queryToMaps(RuntimeEnvironment.getApplication(), Uri.parse("content://docs.test/document/42"), null, null,
                new String[]{"last_modified"}, Integer.MAX_VALUE).get(0);
        assertEquals(1700000000000L, row.get("last_modified"));
    }

    @Test
    public void aBrowseThatAllowsIconPacksOffersThem() throws Exception {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        EditTextPreference preference = new EditTextPreference(settings);
        new BrowseForFiles(settings, 1, preference, false, "image/*", false, null, false, true, false, true);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);

        // With icon packs allowed, the first dialog is a type chooser; each row's text is read by
        // building that row's adapter view.
        AlertDialog types = (AlertDialog) ShownDialogs.next(null);
        ListView typeList = types.findViewById(R.id.listItems);
        List<String> typeNames = new ArrayList<>();
        for (int i = 0; i < typeList.getAdapter().getCount(); i++) {
            typeNames.add(((TextView) typeList.getAdapter().getView(i, null, typeList).findViewById(R.id.listItemText)).getText().toString());
        }
        // Icon Packs is listed before Files.
        assertEquals(Arrays.asList("Icon Packs", "Files"), typeNames);
        // Closes the chooser and drains the queued dialog work before the test ends.
        types.cancel();
        ShownDialogs.idle();
    }
}
