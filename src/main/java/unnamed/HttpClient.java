package unnamed;

import android.content.Context;

import com.ayetstudios.publishersdk.CalvoDex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The publisher SDK's HTTP client: posts form calls to the SDK backend with the SDK's
 * identification, and fetches VAST tags.
 */
public final class HttpClient {
    public static final String SDK_VERSION = "1.0";

    /** The SDK backend's base address; the system property "calvodex.api" sets it (the local stand-in server). */
    public static String baseUrl = System.getProperty("calvodex.api", "http://localhost:8080/");

    private HttpClient() {
    }

    /** "&name=value", form-encoded. */
    public static String buildParam(String name, String value) throws UnsupportedEncodingException {
        // A null value is sent as empty, e.g. buildParam("a", null) gives "&a=".
        return "&" + URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * Posts the SDK's identification plus the given "&name=value" parameters (may be null) to one
     * endpoint. Returns the answer's body, null when it is empty; any status other than 2xx throws.
     */
    public static String callApi(Context context, String endpoint, String params) throws IOException {
        // Starts without "&" so sdk_version is the first pair; each later pair brings its own "&".
        String body = "sdk_version=" + SDK_VERSION
                + buildParam("app_key", CalvoDex.appKey)
                + buildParam("external_identifier", CalvoDex.userIdentifier)
                + buildParam("package", context.getPackageName())
                + (params == null ? "" : params);
        // The endpoint is appended directly, so baseUrl must end with a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + endpoint).openConnection();
        // Writing a body through getOutputStream makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The body stream is closed before the status is read.
        return read(connection);
    }

    /** The VAST tag at the URL, fetched with the given user agent; null when the answer is empty. */
    public static String fetchVastTag(Context context, String url, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        // Any status outside 200 to 299 throws before the body is read.
        if (status < 200 || status > 299) {
            connection.disconnect();
            throw new IOException("HTTP " + status);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(bytes);
        }
        String text = bytes.toString("UTF-8");
        // An empty body becomes null, so callers detect an empty answer by checking for null.
        return text.isEmpty() ? null : text;
    }
}
