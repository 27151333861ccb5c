package net.bralarex.app.ui.splash;

import android.content.SharedPreferences;

/**
 * The session Loader got from the backend. The token is kept in prefs under "token"
 * (undefman.readToken) and in authToken.
 */
public final class Auth {
    /**
     * Null until Loader.onCreate sets it.
     */
    public static SharedPreferences prefs;
    public static String authToken;
    public static long nonce;
    public static int coinBalance;
    public static boolean offersEnabled;
    public static String appVersionName;
    public static String supportEmail;

    private Auth() {
    }
}
