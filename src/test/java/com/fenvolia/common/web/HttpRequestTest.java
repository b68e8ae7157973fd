/*
 * Checks HttpRequest against a LocalServer bound to loopback. GET bodies come back unchanged
 * through sendGetNew, sendGet and sendNew, and POST bodies are either form-encoded or sent as
 * given with a content type. A 404 must raise IOException, and a WebView read must destroy its
 * view afterwards. Each server test opens its own server in try-with-resources, so the port is
 * released when the test ends.
 */
package com.fenvolia.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Future;

import dialogs.ShownDialogs;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    @Test
    public void getAndPostAgainstALocalServerReturnTheBody() throws Exception {
        // The served body ends in "\n", and the assertions expect it back, so a result that was
        // trimmed or had its lines joined would fail here.
        try (LocalServer server = new LocalServer(Collections.singletonMap("/version", "12\n".getBytes("UTF-8")))) {
            HttpRequest request = new HttpRequest();
            assertEquals("12\n", request.sendGetNew(server.url("/version")).getResult());
            assertEquals("12\n", request.sendGet(server.url("/version")).getResult());
            // /echo replies with the request's Content-Type, a space and the body. The pairs a=1
            // and b="x y" must arrive form-encoded with the space as '+', under
            // application/x-www-form-urlencoded when the content-type argument is null.
            assertEquals("application/x-www-form-urlencoded a=1&b=x+y",
                    request.sendPost(server.url("/echo"), java.util.Arrays.asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y")), null, null, null));
            // With null pairs, the string body is sent as it is, under the content type given in
            // the last argument.
            assertEquals("application/json {\"a\":1}", request.sendPost(server.url("/echo"), null, "{\"a\":1}", null, "application/json"));
        }
    }

    // RawResource falls back to its bundled copy on this IOException
    @Test
    public void aMissingPageThrows() throws Exception {
        try (LocalServer server = new LocalServer(Collections.emptyMap())) {
            // With an empty map, LocalServer answers 404 for every path, and sendGetNew must turn
            // that into an IOException rather than return a result.
            assertThrows(IOException.class, () -> new HttpRequest().sendGetNew(server.url("/version")));
        }
    }

    @Test
    public void aMultiLineBodyKeepsItsLineBreaks() throws Exception {
        try (LocalServer server = new LocalServer(Collections.singletonMap("/notes", "a\nb\n".getBytes("UTF-8")))) {
            // sendGetNew and sendNew with "GET" must both keep the inner and the trailing line
            // break.
            assertEquals("a\nb\n", new HttpRequest().sendGetNew(server.url("/notes")).getResult());
            assertEquals("a\nb\n", new HttpRequest().sendNew(server.url("/notes"), "GET"));
        }
    }

    @Test
    public void aTrustAllCertRequestStillGetsPlainHttp() throws Exception {
        try (LocalServer server = new LocalServer(Collections.singletonMap("/version", "12\n".getBytes("UTF-8")))) {
            // Constructing with true must not stop a plain http URL from being read.
            assertEquals("12\n", new HttpRequest(true).sendGet(server.url("/version")).getResult());
        }
    }

    @Test
    public void theWebViewOfAWebViewReadIsDestroyedAfterIt() throws Exception {
        HttpRequest request = new HttpRequest();
        // sendGetWebView runs off the test thread through ShownDialogs.callInBackground, and the
        // test waits for its Future before the check below.
        Future<HttpResult> read = ShownDialogs.callInBackground(() -> request.sendGetWebView(RuntimeEnvironment.getApplication(), "<p>a</p>", 200));
        ShownDialogs.waitFor(read::isDone);
        ShownDialogs.idle();
        // request.webView is the view the read left behind; its Robolectric shadow records whether
        // destroy was called on it.
        assertTrue(shadowOf(request.webView).wasDestroyCalled());
    }
}
