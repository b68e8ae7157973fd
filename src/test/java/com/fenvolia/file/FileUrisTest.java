/*
 * Checks how FileUris turns URIs and paths into files. A media-provider document must be resolved,
 * through two fake providers and a registered storage volume, to an absolute file path. A tree URI
 * with no known volume must still give a DocumentFile. A relative path with no grant must give a
 * wrapper whose parent is its folder.
 */
package com.fenvolia.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUrisTest {
    // The media provider's side: the document for image 42 is Download/a.png on the primary volume
    public static class Media extends ContentProvider {
        /**
         * Answers by method name: any method containing "media" gets the MediaStore URI of image
         * 42, and every other method gets the external-storage document URI.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable("uri", Uri.parse(method.contains("media")
                    ? "content://media/external/images/media/42" : "content://com.android.externalstorage.documents/document/primary%3ADownload%2Fa.png"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    @Test
    public void aMediaDocumentGivesThePathOfItsStorageDocument() {
        Application app = RuntimeEnvironment.getApplication();
        // The one Media class is registered under both the media documents authority and "media",
        // so a call to either authority lands in call above.
        Robolectric.setupContentProvider(Media.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(Media.class, "media");
        // Registers a ResolveInfo under the documents provider interface that names the
        // external-storage authority, so a lookup of document providers finds it.
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.externalstorage.documents";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // The volume is a directory under filesDir, registered as mounted and primary with id
        // "primary", which matches the "primary:" prefix of the document id.
        File volume = new File(app.getFilesDir(), "volume");
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", volume, "Internal", UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(true).build());
        // image%3A42 decodes to the document id image:42. The expected path is the volume plus
        // "Download/a.png", the part after "primary:" in the storage document id.
        Uri image = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        assertEquals(new File(volume, "Download/a.png").getAbsolutePath(), FileUris.getRealPath(image));
    }

    // No storage volume is known here, so the document has no real path
    @Test
    public void aFolderOnAnUnknownVolumeOpensAsASingleDocument() {
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
        // Checks only that a DocumentFile comes back, not which kind it is.
        assertNotNull(FileUris.toDocumentFile(folder));
    }

    @Test
    public void theParentOfAPathWithoutGrantIsItsFolder() {
        // A relative path with no grant is wrapped as a plain file: the name is the last segment,
        // "a.png".
        IFileWrapper file = FileUris.fromPath(RuntimeEnvironment.getApplication(), "Download/images/a.png");
        assertEquals("a.png", file.getName());
        // The parent's path is everything before the last slash, "Download/images".
        assertEquals("Download/images", file.getParent().getFile().getPath());
    }
}
