package net.bralarex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's backend address, request signing and small shared helpers.
 */
public final class undefman {
    /** The backend's base address; the system property "bralarex.api" sets it (the local stand-in server). */
    public static String apiBase = System.getProperty("bralarex.api", "http://localhost:8080/");

    private undefman() {
    }

    /** The address of one backend endpoint, e.g. "getoffers". */
    public static String buildUrl(String endpoint) {
        return apiBase + endpoint;
    }

    /** 15 seconds, no retry: a request is sent once. */
    public static RetryPolicy retryPolicy() {
        // Arguments: a 15000 ms timeout, 0 retries and a backoff multiplier of 1.
        return new DefaultRetryPolicy(15000, 0, 1f);
    }

    /** Hex HMAC-SHA256 of the data under the key. */
    public static String computeHash(byte[] key, String data) {
        try {
            // Any failure, such as a missing algorithm or a rejected key, becomes an unchecked
            // IllegalStateException.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hex SHA-256 of "package:nonce", proving the nonce was read by this app. */
    public static String computeAsha(Context context, String nonce) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // For package "a.b" and nonce "7", the hashed text is "a.b:7".
            return hex(digest.digest((context.getPackageName() + ":" + nonce).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session token Loader stored. */
    public static String readToken(SharedPreferences prefs) {
        // Returns an empty string when Loader has stored no token.
        return prefs.getString("token", "");
    }

    /**
     * False when the service is unavailable or no network is active and connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase digits per byte, read unsigned: byte -1 gives "ff", so a 32-byte
            // digest gives 64 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
