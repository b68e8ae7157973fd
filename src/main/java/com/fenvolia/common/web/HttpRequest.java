/*
 * Sends HTTP requests three ways. It uses a shared Apache DefaultHttpClient for sendGet and
 * sendPost, which keeps cookies and the last request objects for abort. It uses plain
 * HttpURLConnection for the stream and *New methods. It also uses an off-screen WebView that loads
 * a URL or HTML and reports the rendered page back through a JavaScript bridge. Retry overloads
 * wrap the single-shot sendGet and sendPost in Util.runWithRetries and call a callback before each
 * retry. The fields response, httpPost, httpGet, ret, webView and caller are overwritten on every
 * call, so concurrent calls on one instance share them.
 */
package com.fenvolia.common.web;

import callbacks.ResultCallback;
import callbacks.RetryCallable;

import threading.ThreadHelper;

import android.content.Context;
import android.util.Pair;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import kotlin.io.TextStreamsKt;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
    WebView webView;
    /**
     * The task currently waiting for page HTML; MyJavaScriptInterface completes whichever task is
     * stored here.
     */
    CallbackFutureTask.TimeoutFutureTask.TimeoutCallbackTask caller;

    private String ret;

    HttpResponse response = null;
	HttpPost httpPost = null;
	HttpGet httpGet = null;
	DefaultHttpClient httpClient;
	HttpContext localContext;

    public HttpRequest() {
        this(false);
    }

    /**
     * Registered under the name "HtmlViewer"; getHtml is invoked by the script that
     * getHtml(WebView) injects, and its argument becomes the waiting task's result.
     */
    private class MyJavaScriptInterface
    {
        @JavascriptInterface
        public void getHtml(String html)
        {
            caller.setResult(html);
        }
    }

    private static void getHtml(WebView mWeb) {
        // Runs a script that wraps the html element's innerHTML in html tags and passes it to
        // HtmlViewer.getHtml, so the text arrives asynchronously through MyJavaScriptInterface,
        // not as a return value.
        mWeb.loadUrl("javascript:window.HtmlViewer.getHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    /**
     * Opens an unconnected connection with the method and each header pair set, and leaves reading
     * or writing to the caller.
     */
    private HttpURLConnection getHttpURLConnection(String url, String method, Header... headers) throws IOException {
        URL url1 = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
        urlConnection.setRequestMethod(method);
        for (Pair<String, String> header : headers) {
            urlConnection.setRequestProperty(header.first, header.second);
        }
        return urlConnection;
    }

    private String readStream(InputStream in) throws IOException {
        String result;
        // InputStreamReader without a charset decodes with the platform default charset; the whole
        // text is read before the stream is closed.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        result = TextStreamsKt.readText(reader);
        in.close();
        return result;
    }

    /**
     * Both variants use 10-second connect and read timeouts. With trustAllCert, http on port 80
     * and https on port 443 are registered with the default SSL socket factory and the
     * browser-compatible hostname verifier, behind a SingleClientConnManager that holds one
     * connection at a time.
     */
    public HttpRequest(boolean trustAllCert) {
        DefaultHttpClient tempHttpClient;
        // Setting Timeout (in milliseconds)
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);

        tempHttpClient = new DefaultHttpClient(httpParameters);

        // Only sendPost executes with this context; sendGet calls execute without it.
        localContext = new BasicHttpContext();

        if (trustAllCert) {
            X509HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

            // creating the schemes we approve (http on port 80, https on port 443)
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            SSLSocketFactory socketFactory = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier(hostnameVerifier);
            registry.register(new Scheme("https", socketFactory, 443));

            // creating our SingleClientConnManager with
            // scheme registry
            SingleClientConnManager cm = new SingleClientConnManager(tempHttpClient.getParams(), registry);

            // Reuses the first client's params so the timeouts set above still apply.
            httpClient = new DefaultHttpClient(cm, tempHttpClient.getParams());
        } else
            httpClient = tempHttpClient;

    }

    public HttpResult sendGetWebView(Context context, String urlOrHtml, final int timeoutMs, final int delayAfterLoadingMs) throws IOException {
        // Empty or null input returns a failed result without creating a WebView.
        if (Util.isNullOrEmpty(urlOrHtml)) return new HttpResult("No source").setSuccess(false);
        final String finalUrlOrHtml = urlOrHtml;
        String result = (String) CallbackFutureTask.getNoExceptionsStatic(timeoutMs, new ResultCallback<CallbackFutureTask.TimeoutFutureTask.TimeoutCallbackTask>() {
            @Override
            public void run(final CallbackFutureTask.TimeoutFutureTask.TimeoutCallbackTask caller) {
                new MainThreadRunner().post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before loading so the JS bridge completes this particular wait.
                        HttpRequest.this.caller = caller;
                        webView = new WebView(context);
                        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HtmlViewer");
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setAllowFileAccess(true);

                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(final WebView view, String url) {
                                super.onPageFinished(view, url);
                                // The delay gives scripts that run after load time to change the
                                // DOM. It sleeps on a background thread so the main thread is not
                                // blocked, then calls getHtml back on the main thread, where the
                                // WebView must be used.
                                if (delayAfterLoadingMs>0) {
                                    ThreadHelper.runInBackground(()->{
                                        Util.sleep(delayAfterLoadingMs);
                                        ThreadHelper.runOnMainThread(()->getHtml(view));
                                    });
                                }
                                else
                                    getHtml(view);

                            }
                        });

                        // anything that is not a file or http URL is loaded as HTML source
                        if (finalUrlOrHtml.startsWith("file://") || finalUrlOrHtml.startsWith("http"))
                            webView.loadUrl(finalUrlOrHtml);
                        else
                            webView.loadDataWithBaseURL("blarg://ignored", finalUrlOrHtml, "text/html; charset=utf-8", "UTF-8", "");
                    }
                });

            }
        });
        // no HTML reported in time: ask the already loaded page for it again
        if (result==null) result = (String) CallbackFutureTask.getNoExceptionsStatic(timeoutMs, task ->{
            new MainThreadRunner().post(()->{
                // Replaces caller with the second task so the bridge completes this wait instead
                // of the first one.
                caller =task;
                getHtml(webView);
            });
        });
        // queued after the posts above, so it runs once the WebView is made and asked
        new MainThreadRunner().post(() -> webView.destroy());
        // If both waits end without HTML, result is null and is wrapped as is.
        return new HttpResult(result);
    }

    /**
     * Same as the four-argument form with no delay after loading.
     */
    public HttpResult sendGetWebView(Context context, String url, final int timeoutMs) throws IOException {
        return sendGetWebView(context,url,timeoutMs,0);
    }

    public interface HttpRequestRetryAction {
        /**
         * Receives the retry index; the retry overloads call it only when the index is above 0.
         */
        void doAction(int retry);
    }

	public HttpResult sendPost(final String url, final List<NameValuePair> nameValuePairs, final String body, final String contentType, int retries, int timeoutSeconds, final HttpRequestRetryAction actionForRetries) throws Exception {
		return sendPost(url, nameValuePairs,body,null, contentType, retries, timeoutSeconds, actionForRetries);
	}

	/**
	 * timeoutSeconds is turned into milliseconds for runWithRetries, e.g. 30 becomes 30000.
	 * actionForRetries is dereferenced only on a retry, and a null outcome from runWithRetries
	 * gives null rather than an HttpResult.
	 */
	public HttpResult sendPost(final String url, final List<NameValuePair> nameValuePairs, final String body, final File file, final String contentType, int retries, int timeoutSeconds, final HttpRequestRetryAction actionForRetries) throws Exception {
		String retryResult = Util.runWithRetries(new RetryCallable<String>() {
			@Override
			public String call(Integer retry) throws Exception {
				if (retry>0) actionForRetries.doAction(retry);
				return sendPost(url, nameValuePairs,body,file, contentType);
			}},retries, timeoutSeconds * 1000);
		if (retryResult==null) return null; else return new HttpResult(retryResult);
	}

    public HttpResult sendGet(final String url, int retries, int timeoutSeconds, final HttpRequestRetryAction actionForRetries) throws Exception {
        HttpResult retryResult = Util.runWithRetries(new RetryCallable<HttpResult>() {
            @Override
            public HttpResult call(Integer retry) throws Exception {
                if (retry>0) actionForRetries.doAction(retry);
                return sendGet(url);
            }},retries, timeoutSeconds * 1000);
        // A result whose body is null is also reported as null.
        if (retryResult==null || retryResult.getResult() == null) return null; else return retryResult;
    }

    public HttpResult sendGet(final String url, final List<NameValuePair> params, int retries, int timeoutSeconds, final HttpRequestRetryAction actionForRetries) throws Exception {
        HttpResult retryResult = Util.runWithRetries(new RetryCallable<HttpResult>() {
            @Override
            public HttpResult call(Integer retry) throws Exception {
                if (retry>0) actionForRetries.doAction(retry);
                return sendGet(url, params);
            }},retries, timeoutSeconds * 1000);
        if (retryResult==null || retryResult.getResult() == null) return null; else return retryResult;
    }


    @Keep
	public static class Headers extends ArrayList<Header> {}
    /**
     * Name goes into Pair.first and value into Pair.second, which getHttpURLConnection reads.
     */
    public static class Header extends Pair<String, String> {

        public Header(String name, String value) {
            super(name, value);
        }
    }

    /**
     * Follows redirects and returns the body stream only for status 200, which the caller must
     * close. Any other status disconnects and returns null, and exceptions during connect are
     * wrapped in an IOException.
     */
    public InputStream getHttpStream(String urlString) throws IOException {
        InputStream in = null;
        int response = -1;
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        Util.configureConnection(url, conn);
        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try {
            HttpURLConnection connection = (HttpURLConnection) conn;
            connection.setAllowUserInteraction(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            connection.connect();
            response = connection.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
            } else {
                connection.disconnect();
            }
            return in;
        } catch (Exception ex) {
            throw new IOException("Error connecting", ex);
        }

    }

    public void clearCookies() {
        // Affects only the Apache client used by sendGet and sendPost, not the
        // HttpURLConnection-based methods.
        httpClient.getCookieStore().clear();

    }

    /**
     * Uses HttpURLConnection with Util.configureConnection, reads the whole body and disconnects
     * in finally, even when reading throws.
     */
    public HttpResult sendGetNew(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        Util.configureConnection(url, urlConnection);

        urlConnection.setRequestMethod("GET");
        try {
            InputStream in = urlConnection.getInputStream();
            String result = readStream(in);
            return new HttpResult(result);
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Sends no body; the response text is read fully before disconnecting.
     */
    public String sendNew(String url, String method, Header... headers) throws IOException {
        HttpURLConnection urlConnection = getHttpURLConnection(url, method, headers);
        try {
            return readStream(urlConnection.getInputStream());
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * On success the connection stays open and the caller owns the stream and the rest of the
     * exchange; it is disconnected only when opening the stream fails.
     */
    public OutputStream getOutputStream(String url, String method, Header... headers) throws IOException {
        HttpURLConnection urlConnection = getHttpURLConnection(url, method, headers);
        try {
            return urlConnection.getOutputStream();
        } catch (IOException e) {
            urlConnection.disconnect();
            throw e;
        }

    }

    /**
     * Parse and I/O failures become an HttpResult with a null body; other exceptions still
     * propagate.
     */
    public HttpResult sendGetNoExceptions(String url) {
        try {
            return sendGet(url, null);
        } catch (ParseException | IOException e) {
            return new HttpResult(null);
        }
    }

    public HttpResult sendGet(final String url) throws ParseException, IOException {
        return sendGet(url,null);
    }

    /**
     * Fixed headers are set first and the extra headers last, so setHeader lets a caller override
     * User-Agent, Accept or Content-Type. The response body is decoded with the entity's declared
     * charset.
     */
    public String sendPost(String url, List<NameValuePair> nameValuePairs, String body, File file, String contentType, NameValuePair... headers) throws ParseException, IOException {
        ret = null;
        httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY,
                CookiePolicy.RFC_2109);
        httpPost = new HttpPost(url);
        response = null;

        httpPost.setHeader(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/13.0.782.215 Safari/535.1");
        httpPost.setHeader("Accept",
                "application/json,text/html,application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
        if (file != null) {
            // Set whenever a file is given, even if body or nameValuePairs take precedence as the
            // entity below.
            httpPost.setHeader("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
            httpPost.setHeader("accept-encoding", "gzip");
        }

        if (contentType != null) {
            httpPost.setHeader("Content-Type", contentType);
        } else {
            // Form encoding is the default even for a string body or file when contentType is
            // null.
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        }

        if (headers != null) {
            for (NameValuePair header : headers) {
                httpPost.setHeader(header.getName(), header.getValue());
            }
        }

        HttpEntity entity = null;

        try {
            // The first non-null source wins, in the order body, form pairs, file, then an empty
            // string; e.g. body and file together send only the body.
            if (body != null)
                entity = new StringEntity(body, HTTP.UTF_8);
            else if (nameValuePairs != null)
                entity = new UrlEncodedFormEntity(nameValuePairs,
                        HTTP.UTF_8);
            else if (file != null) entity = new FileEntity(file, contentType);
            else
                entity = new StringEntity("", HTTP.UTF_8);
        } catch (UnsupportedEncodingException e1) {
        }

        httpPost.setEntity(entity);

        response = httpClient.execute(httpPost, localContext);

        if (response != null) {
            ret = EntityUtils.toString(response.getEntity());
        }
        return ret;
    }

    public HttpResult sendGet(final String url, List<NameValuePair> params,
                        NameValuePair... headers) throws ParseException, IOException {

        // The caller's list is copied so appending the v pair never modifies it.
        boolean hasParams = params!=null;
        if (!hasParams)
            params = new ArrayList<NameValuePair>();
        else
            params = new ArrayList<NameValuePair>(params);
        params.add(new BasicNameValuePair("v", "20140704"));
        String urlWithParams = url + (url.contains("?")?"&":"?")+ URLEncodedUtils.format(
                params, "UTF-8");
        httpGet = new HttpGet(urlWithParams);

        if (headers != null) {
            for (NameValuePair header : headers) {
                httpGet.setHeader(header.getName(), header.getValue());
            }
        }

        response = httpClient.execute(httpGet);

        if (response != null) {
            // UTF-8 is used only when the entity declares no charset.
            ret = EntityUtils.toString(response.getEntity(), "UTF-8");
        }
        HttpResult result = new HttpResult(ret);
        result.setRetries(0);
        return result;
    }

    /**
     * Aborts the post and get objects stored by the most recent sendPost and sendGet, and prints
     * any exception instead of throwing it.
     */
    public void abort() {
        try {
            if (httpClient != null) {
                System.out.println("Abort.");
                if (httpPost != null)
                    httpPost.abort();
                if (httpGet != null)
                    httpGet.abort();
            }
        } catch (Exception e) {
            System.out.println("Foursquare Intents" + e);
        }
    }

}
