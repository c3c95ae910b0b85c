/*
 * Performs HTTP GET requests with the Apache client and turns the response body into a JSONObject.
 * execHttpGetJson drives the chain. execHttpGet sends the request and asks for gzip,
 * responseToString unwraps gzip when the server used it and reads the text line by line, and the
 * JSON constructor parses the result. Failures at each stage collapse into a fixed fallback object
 * with opr_code -1, so callers get an object rather than an exception on these paths.
 */
package si.bravario.android.mobile.news.rest;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

import si.bravario.android.mobile.news.utils.Log;

public class HttpManager {

    private Context context;
    private static final int DEFAULT_BUFFER_SIZE = 0x2000; // 8k

    public HttpManager(Context context) {
        this.context = context; 
    }
    
    /**
     * Every Error, UnknownHostException and SocketException is rethrown. Any other failure is
     * logged here and gives a null return.
     */
    private HttpResponse execHttpGet(String url, String accept) throws UnknownHostException, SocketException, Exception {

        try {
            // set basic params
            BasicHttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(httpParams, true);

            // set schema register
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            // create new instance of httpClient object
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet httpQuery = new HttpGet();
            // Only spaces are escaped, so "a b" becomes "a%20b". Any other character that is
            // illegal in a URI makes the URI constructor throw, which ends in the null return
            // below.
            httpQuery.setURI(new URI(url.replace(" ", "%20")));

            // enhancing the heading parameters
            httpQuery.addHeader("Accept", accept);
            // Because gzip is requested, the body may arrive compressed, and responseToString
            // checks Content-Encoding to unwrap it.
            httpQuery.addHeader("Accept-Encoding", "gzip");
            httpQuery.addHeader("Accept-charset", "utf-8");

            // return response
            return httpclient.execute(httpQuery);

        } catch (Throwable th) {
            // Error is tested first so that it propagates unchanged instead of being logged and
            // swallowed.
            if (th instanceof Error) {
                throw (Error) th;
            } else if (th instanceof UnknownHostException) {
                throw (UnknownHostException) th;
            } else if (th instanceof SocketException) {
                throw (SocketException) th;
            } else {
                Log.e("HttpManager", "Unexpected error while executing http get request for url " + url + ", accept = " + accept + ". Error: " + th);
                return null;
            }
        }

    }
    
    /**
     * Returns "" on any failure. This includes a null response from execHttpGet, whose getEntity
     * call then throws a NullPointerException that is caught here.
     */
    private String responseToString(HttpResponse res) {

        try {

            // check response content
            InputStream httpIs = res.getEntity().getContent();

            // process gzipped responses
            Header contentEncoding = res.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {

                httpIs = new GZIPInputStream(httpIs);

            }

            // No charset is passed, so the platform default decodes the bytes.
            InputStreamReader isr = new InputStreamReader(httpIs);
            BufferedReader br = new BufferedReader(isr, DEFAULT_BUFFER_SIZE);

            StringBuffer sb = new StringBuffer();
            String line;
            // The platform separator is appended after each line. A non-empty result therefore
            // ends with one, and the body's own CR/LF endings are normalized.
            String lineSeparator = System.getProperty("line.separator");

            while ((line = br.readLine()) != null) {
                sb.append(line + lineSeparator);
            }
            br.close();
            return sb.toString();

        } catch (Exception e) {
            Log.e("HttpManager", "Error while trying to convert rest response to string: " + e);
            return "";
        }

    }
    
    /**
     * Trace of a failed request: execHttpGet returns null, responseToString returns "", new
     * JSONObject("") throws, and the last catch yields {"opr_code":-1}.
     */
    public JSONObject execHttpGetJson(String url) throws Exception {

        JSONObject response;

        try {
            HttpResponse httpResponse = execHttpGet(url, "application/json");
            String stringResponse = responseToString(httpResponse);

            // create JSONObject
            response = new JSONObject(stringResponse);

        } catch (UnknownHostException uhe) {
            // Unknown host and socket errors get the same fallback as other errors but without a
            // log entry.
            response = new JSONObject("{\"opr_code\":-1}");

        } catch (SocketException se) {
            response = new JSONObject("{\"opr_code\":-1}");

        } catch (Exception e) {
            response = new JSONObject("{\"opr_code\":-1}");
            Log.e("HttpManager", "Unexpected error while executing http get request for url " + url + ". Error: " + e);
        }

        return response;

    }
    
}
