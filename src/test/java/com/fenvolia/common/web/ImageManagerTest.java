/*
 * Checks ImageManager against a LocalServer. A downloaded image must be exposed as a content URI
 * under the app's own package authority, read back byte for byte, be scaled on request, and be
 * fetched from the server only once. A 404, a null source and an empty source must all give null.
 */
package com.fenvolia.common.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compresses a blank 4x4 ARGB_8888 bitmap to PNG at quality 100, so the server has real image
     * bytes to serve.
     */
    private static byte[] png() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    @Test
    public void aWebImageIsCachedOnceAndServedByTheContentProvider() throws Exception {
        byte[] icon = png();
        try (LocalServer server = new LocalServer(Collections.singletonMap("/icon.png", icon))) {
            Uri uri = ImageManager.getImageLocalDataUri(app, server.url("/icon.png"));
            assertEquals("content://" + app.getPackageName(), uri.getScheme() + "://" + uri.getAuthority());
            // Reads the provider stream to its end in 4096-byte chunks and compares the result
            // with the exact bytes served, so the cache must keep the download unchanged.
            try (InputStream input = app.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    read.write(buffer, 0, n);
                }
                assertArrayEquals(icon, read.toByteArray());
            }
            // Asks for 8x8 from a 4x4 source; a width of 8 shows the image was scaled up.
            Bitmap scaled = ImageManager.getImage(app, server.url("/icon.png"), 8, 8);
            assertEquals(8, scaled.getWidth());
            // One hit after both the URI call and getImage shows that the second call was served
            // from the cache, not from the server.
            assertEquals(1, (int) server.hits.get("/icon.png"));
        }
    }

    @Test
    public void noImageGivesNoIcon() throws Exception {
        // Every path gives 404 here, so both calls must return null instead of throwing.
        try (LocalServer server = new LocalServer(Collections.emptyMap())) {
            assertNull(ImageManager.getIcon(app, server.url("/missing.png"), 8, 8));
            assertNull(ImageManager.getImageLocalDataUri(app, server.url("/missing.png")));
        }
        // A null source and an empty source give null without any server involved.
        assertNull(ImageManager.getImage(app, null));
        assertNull(ImageManager.getIcon(app, "", 8, 8));
    }
}
