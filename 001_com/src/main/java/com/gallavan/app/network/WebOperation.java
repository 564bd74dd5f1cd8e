/*
 * Sends single HTTP requests to the app's server and turns each reply into a result, with
 * subclasses supplying the method, the query string and the response parser. execute builds the
 * URL from the server address, the query and the stat info. It then makes a GET, POST or DELETE
 * request carrying the stored cookie, sends it, stores any returned Set-Cookie values on the user,
 * and unwraps gzip bodies. A 2xx body is read as text and handed to parseResponseString; any other
 * status becomes a WebOperationHttpException whose message is taken from the JSON error body.
 * completed and handleError then pass the outcome to the callback unless markAsCanceled was
 * called.
 */
package com.gallavan.app.Network;

import android.content.Context;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.User.User;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebOperation {

    /**
     * Header name used when the stored cookie is attached to an outgoing request.
     */
    protected static final String COOKIE_FILED = "Cookie";
    /**
     * Fallback message for non-2xx replies whose body cannot be read as a JSON object with at
     * least one field.
     */
    protected static final String Default_Error_Message = "暂时无法连接到服务器";

    /**
     * Chooses which request class createRequest builds; anything other than Post or Delete falls
     * through to GET.
     */
    public enum HttpMethod {
        Get,
        Post,
        Delete
    }

    public static class WebOperationCanceledException extends Exception {

        private static final long serialVersionUID = 1L;

        @Override
        public String toString() {
            return "Operation was canceled by user";
        }
    }

    /**
     * Pairs the status code of a non-2xx reply with the message parseErrorResponse pulled from its
     * body; toString returns only that message, not the code.
     */
    public static class WebOperationHttpException extends Exception {
        private static final long serialVersionUID = 8516962562905040046L;
        private final int httpCode;
        private final String errorMsg;

        public WebOperationHttpException(int code, String msg) {
            this.httpCode = code;
            this.errorMsg = msg;
        }

        public int getHttpCode() {
            return this.httpCode;
        }

        @Override
        public String toString() {
            return errorMsg;
        }
    }

    /**
     * toString appends the code to a fixed text, e.g. code 401 gives "Can not relogin into server
     * 401".
     */
    public static class WebOperationReloginException extends Exception {

        private static final long serialVersionUID = -969946472149500171L;
        private final int code;

        public WebOperationReloginException(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        @Override
        public String toString() {
            return "Can not relogin into server " + code;
        }
    }

    /**
     * URL-encodes a value as UTF-8 for a query string, so "a b&c" becomes "a+b%26c"; null in gives
     * null out, and if the charset is rejected the input comes back unchanged.
     */
    public static String encode(String source) {
        if (source == null) return null;
        String encodedString = source;
        try {
            encodedString = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return encodedString;
    }

    // Holds the parsed content of a response
    public static class WebOperationRequestResult {
        /**
         * Holds whatever object the subclass's parseResponseString placed here, so callers must
         * cast it to the type they expect.
         */
        private Object responseContent;

        public WebOperationRequestResult(Object responseContent) {
            this.responseContent = responseContent;
        }

        public Object getResponseContent() {
            return responseContent;
        }

        public void setResponseContent(Object responseContent) {
            this.responseContent = responseContent;
        }
    }

    protected static final String TAG = "WebOperation";
    protected Context context;
    /**
     * Receives success or failure reports; when null, the notify methods do nothing.
     */
    protected WebOperationCallback callback;

    protected List<StatItem> statItems;
    /**
     * Charset name for the POST form entity, set by setUrlEncodedForm just before each entity is
     * built.
     */
    protected String urlEncodedForm;
    /**
     * Private and only ever set to true by markAsCanceled, so once canceled an instance never
     * reports to its callback again.
     */
    private boolean wasCanceled = false;

    public WebOperation(WebOperationCallback callback) {
        this.callback = callback;
        this.statItems = new ArrayList<StatItem>();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs the whole request synchronously on the calling thread and returns the parsed result;
     * any exception from these steps propagates and no callback is called here. setContext must
     * come first, because the cookie lookup, the stat info and storing new cookies all use the
     * context.
     */
    public WebOperationRequestResult execute(HttpClient client)
            throws ClientProtocolException, IOException, WebOperationHttpException, WebOperationReloginException, WebOperationCanceledException {
        client.getConnectionManager().closeExpiredConnections();
        // Each operation applies its own getTimeout value to the client it is given before
        // building the request.
        NetworkUtility.setTimeout(client, getTimeout());
        String url = buildUrl();
        HttpUriRequest request = createRequest(url, User.getUser(context).getCookie());
        // Because gzip is requested, executeRequest has to wrap the body in a GZIPInputStream when
        // the server replies with Content-Encoding gzip.
        request.addHeader("Accept-Encoding", "gzip");
        InputStream response = executeRequest(this.context, client, request);
        return this.parseResponse(this.context, response);
    }

    /**
     * In the scheduler this is called on the main thread after execute returns without an
     * exception.
     */
    public void completed(WebOperationRequestResult data) {
        this.notifyExecutedSuccess(data);
    }

    /**
     * Prints the stack trace and then passes the exception on to the callback, unless the
     * operation was canceled.
     */
    public void handleError(Context context, Exception e) {
        e.printStackTrace();
        this.notifyExecutedFailed(e);
    }

    /**
     * Subclasses return false to send no cookie and to ignore any Set-Cookie headers in the reply.
     */
    public boolean needCookie() {
        return true;
    }

    public abstract HttpMethod getMethod();

    public int numberOfInternalRequests() {
        return 1;
    }

    /**
     * Milliseconds, passed to NetworkUtility.setTimeout on every execute.
     */
    public int getTimeout() {
        return 20000;
    }

    /**
     * Only suppresses callbacks; a request already being sent is not aborted by this.
     */
    public void markAsCanceled() {
        this.wasCanceled = true;
    }

    public boolean wasCanceled() {
        return this.wasCanceled;
    }

    /**
     * Hook for POST bodies: subclasses add form fields to outValue, and the default adds none,
     * which gives an empty form body.
     */
    public void fillPostData(List<NameValuePair> outValue) {
    }

    /**
     * The result is appended verbatim after getServerAddress, with no separator added between
     * them.
     */
    public abstract String buildUrlQuery();

    public String buildUrl() {
        return this.buildUrl(this.buildUrlQuery());
    }

    /**
     * With server address A and query "list?page=2" the result is A + "list?page=2&" + stat info;
     * a query without '?' gets '?' instead of '&'.
     */
    protected String buildUrl(String query) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(this.getServerAddress());
        buffer.append(query);
        this.appendStatInfo(buffer);

        GallaVanLog.log("URL", buffer.toString());
        return buffer.toString();
    }

    protected String getServerAddress() {
        return NetworkConfig.OnlineHost_APP();
    }

    /**
     * Searches everything built so far, server address included, for a '?', so a '?' in the
     * address alone is enough to make the stat info join with '&'.
     */
    protected void appendStatInfo(StringBuilder buffer) {
        if (buffer.toString().indexOf("?") < 0) {
            buffer.append("?" + NetworkConfig.getStatInfo(this.context));
        } else {
            buffer.append("&" + NetworkConfig.getStatInfo(this.context));
        }
    }

    /**
     * A null cookie leaves the request without a Cookie header; setHeader replaces any earlier
     * Cookie header.
     */
    protected void setCookie(HttpRequest httpRequest, String strCookie) {
        if (strCookie != null)
            httpRequest.setHeader(COOKIE_FILED, strCookie);
    }

    /**
     * For all three methods the cookie is attached only when it is non-null and needCookie is
     * true; only POST gets a body.
     */
    protected HttpUriRequest createRequest(String url, String cookie)
            throws UnsupportedEncodingException, IOException {
        HttpUriRequest request;
        if (this.getMethod() == HttpMethod.Post) {
            HttpPost post = new HttpPost(url);
            request = post;
            if (cookie != null && this.needCookie()) {
                this.setCookie(post, cookie);
            }

            this.setPostData(this.context, post);
        } else if (getMethod() == HttpMethod.Delete) {
            HttpDelete delete = new HttpDelete(url);
            request = delete;
            if (cookie != null && this.needCookie()) {
                this.setCookie(delete, cookie);
            }
        } else {
            HttpGet get = new HttpGet(url);
            request = get;
            if (cookie != null && this.needCookie()) {
                this.setCookie(get, cookie);
            }
        }
        return request;
    }

    /**
     * Collects the form fields into a fresh list on each call, then encodes them with the charset
     * that setUrlEncodedForm chooses, so overriding that method changes the body's charset.
     */
    protected void setPostData(Context context, HttpPost post) throws UnsupportedEncodingException, IOException {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        this.fillPostData(params);
        this.setUrlEncodedForm();

        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, this.urlEncodedForm);
        post.setEntity(entity);
    }

    protected void setUrlEncodedForm() {
        this.urlEncodedForm = "UTF-8";
    }

    /**
     * Sends the request and returns a readable body stream for a 2xx status, or throws for any
     * other status. If sending fails with an IOException the request is aborted before the error
     * is rethrown, so its connection is not left in use.
     */
    protected InputStream executeRequest(
            Context context, HttpClient client, HttpUriRequest httpRequest)
            throws ClientProtocolException, IOException,
            WebOperationHttpException {
        HttpResponse response;
        try {
            client.getConnectionManager().closeExpiredConnections();
            response = client.execute(httpRequest);
        } catch (IOException e) {
            httpRequest.abort();
            throw e;
        }
        // The first Set-Cookie value becomes the user cookie and the second the email cookie; any
        // further values are ignored, and nothing is stored when needCookie is false.
        Header[] cookie = response.getHeaders("Set-Cookie");
        if (cookie.length > 0 && this.needCookie()) {
            GallaVanLog.log("getCookie", cookie[0].getValue());
            User.getUser(context).setCookie(cookie[0].getValue());
            if (cookie.length > 1) {
                GallaVanLog.log("getEmailCookie", cookie[1].getValue());
                User.getUser(context).setEmailCookie(cookie[1].getValue());
            }
        }
        StatusLine httpStatus = response.getStatusLine();
        GallaVanLog.log("HttpStatusCode", String.valueOf(httpStatus.getStatusCode()));
        // Any status from 200 to 299 counts as success, e.g. a 204 with no entity yields an empty
        // stream rather than null.
        if (httpStatus.getStatusCode() >= 200
                && httpStatus.getStatusCode() < 300) {
            HttpEntity entity = response.getEntity();
            InputStream outStream = entity != null ? entity.getContent() : new ByteArrayInputStream(new byte[0]);
            Header contentEncoding = response
                    .getFirstHeader("Content-Encoding");
            if (contentEncoding != null
                    && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                outStream = new GZIPInputStream(outStream);
            }

            return outStream;
        } else {
            InputStream outStream = response.getEntity().getContent();
            Header contentEncoding = response
                    .getFirstHeader("Content-Encoding");
            if (contentEncoding != null
                    && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                outStream = new GZIPInputStream(outStream);
            }
            // The error body is read and closed here, so the caller only receives the exception.
            String errString = this.parseErrorResponse(context, outStream);
            throw new WebOperationHttpException(httpStatus.getStatusCode(),
                    errString);
        }
    }

    /**
     * Reads the body line by line with the platform default charset and joins the lines with no
     * separator, so line breaks are dropped before parseResponseString sees the text.
     */
    public WebOperationRequestResult parseResponse(Context context,
                                                   InputStream responseStream) throws IOException {
        StringBuilder response = new StringBuilder();
        try {
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(responseStream));
            String line = responseReader.readLine();
            while (line != null) {
                response.append(line);
                line = responseReader.readLine();
            }
        } finally {
            // The stream is closed whether or not the read completes.
            responseStream.close();
        }
        return this.parseResponseString(context, response.toString());
    }

    /**
     * Returns the value of the first name listed by obj.names(), e.g. {"error":"bad token"} gives
     * "bad token". Any failure to read or parse the body, or an object with no fields, leaves the
     * default message in place.
     */
    protected String parseErrorResponse(Context context,
                                        InputStream responseStream) {
        String err = Default_Error_Message;
        try {
            StringBuilder response = new StringBuilder();
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(responseStream));
            String line = responseReader.readLine();
            while (line != null) {
                response.append(line);
                line = responseReader.readLine();
            }

            JSONObject obj = new JSONObject(response.toString());

            JSONArray names = obj.names();
            if (names.length() > 0) {
                err = obj.getString(names.getString(0));
            } else
                err = Default_Error_Message;
        } catch (Exception e) {
            return err;
        } finally {
            try {
                responseStream.close();
            } catch (IOException e) {
            }
        }
        return err;
    }

    /**
     * Turns the full body text into a result; it is reached only for 2xx replies, after any gzip
     * wrapping has already been removed.
     */
    protected abstract WebOperationRequestResult parseResponseString(
            Context context, String response);

    /**
     * Exceptions thrown by the callback are printed and swallowed, so they never reach the caller.
     */
    protected void notifyExecutedSuccess(final WebOperationRequestResult data) {
        if (this.callback != null && !this.wasCanceled) {
            try {
                this.callback.operationExecutedSuccess(this, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions thrown by the callback are swallowed here too, but not printed.
     */
    protected void notifyExecutedFailed(final Exception exception) {
        if (this.callback != null && !this.wasCanceled) {
            try {
                this.callback.operationExecutedFailed(this, exception);
            } catch (Exception e) {

            }
        }
    }

    public static class StatItem {
        public String key;
        public String value;

        public StatItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * When an operation runs through WebOperationScheduler, both methods are called on the main
     * thread, and neither is called after markAsCanceled.
     */
    public interface WebOperationCallback {

        public void operationExecutedSuccess(WebOperation operation,
                                             WebOperationRequestResult result);

        public void operationExecutedFailed(WebOperation operation,
                                            Exception exception);
    }
}
