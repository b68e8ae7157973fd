package com.fenvolia.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUrisTest {
    // No storage volume is known here, so the document has no real path
    @Test
    public void aFolderOnAnUnknownVolumeOpensAsASingleDocument() {
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
        assertNotNull(FileUris.toDocumentFile(folder));
    }

    @Test
    public void theParentOfAPathWithoutGrantIsItsFolder() {
        IFileWrapper file = FileUris.fromPath(RuntimeEnvironment.getApplication(), "Download/images/a.png");
        assertEquals("a.png", file.getName());
        assertEquals("Download/images", file.getParent().getFile().getPath());
    }
}
