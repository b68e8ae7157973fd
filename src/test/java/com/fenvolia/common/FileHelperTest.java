/*
 * Serves one file from a local HTTP server and checks both outcomes of FileHelper.downloadToFile.
 * A found file is written under the external storage root at the given folder and name. A missing
 * one returns null and passes the exception to the error callback.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void serveOneFile() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "project".getBytes();
            boolean found = exchange.getRequestURI().getPath().equals("/p/x.prj.xml");
            // Only /p/x.prj.xml gets 200 with the body "project"; any other path gets 404, and -1
            // means no body follows.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream output = exchange.getResponseBody()) {
                    output.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aDownloadLandsInTheFolderUnderTheStorageRoot() throws Exception {
        // The folder argument begins with a slash but still resolves under the storage root.
        File file = FileHelper.downloadToFile(context, base + "/p/x.prj.xml", "/Tasker/projects", "x.prj.xml", null);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Tasker/projects/x.prj.xml"), file);
        assertEquals("project", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aFailedDownloadGoesToTheErrorCallback() {
        List<Object> errors = new ArrayList<>();
        // With no folder given and a 404 reply, the call returns null and the callback receives
        // exactly one IOException.
        assertNull(FileHelper.downloadToFile(context, base + "/missing", null, "y", errors::add));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof java.io.IOException);
    }
}
