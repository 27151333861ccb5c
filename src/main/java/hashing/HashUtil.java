package hashing;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Request signing: the version header goes into the headers, and the key is handed on to
 * undefman.computeHash.
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * Puts the version code as a decimal string under the given header, then returns the key's
     * UTF-8 bytes for the HMAC.
     */
    public static byte[] putVersionCode(int versionCode, Map<String, String> headers, String header, String key) {
        headers.put(header, String.valueOf(versionCode));
        return key.getBytes(StandardCharsets.UTF_8);
    }
}
