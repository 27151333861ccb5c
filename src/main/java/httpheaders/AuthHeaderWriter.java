package httpheaders;

import android.content.SharedPreferences;

import java.util.Map;

import net.bralarex.app.undefman;

/**
 * Writes the bearer token stored by Loader and the package name into request headers.
 */
public final class AuthHeaderWriter {
    private AuthHeaderWriter() {
    }

    public static void putAuthHeaders(SharedPreferences prefs, StringBuilder bearer, Map<String, String> headers,
                                      String authHeader, String pkgHeader, String pkg) {
        // append changes the given builder, so each call needs a fresh one; reusing it would stack
        // tokens. With no stored token, the header is the prefix alone.
        headers.put(authHeader, bearer.append(undefman.readToken(prefs)).toString());
        headers.put(pkgHeader, pkg);
    }
}
