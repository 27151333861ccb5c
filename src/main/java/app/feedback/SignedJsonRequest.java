/*
 * Volley JSON request that writes its four headers directly instead of through AuthHeaderWriter:
 * Authorization is "Bearer " plus the token that undefman reads from Auth.prefs, and the hash is
 * computed over the HASH_KEY_3 bytes. The FeedbackView argument is not stored.
 */
package app.feedback;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

import org.json.JSONObject;

import unnamed.BearerPrefixBuilder;

public class SignedJsonRequest
extends JsonObjectRequest {
    public SignedJsonRequest(FeedbackView feedbackView, int n, String string, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(n, string, jSONObject, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Authorization", BearerPrefixBuilder.of("Bearer ").append(undefman.readToken(Auth.prefs)).toString());
        // getBytes() uses the platform's default charset, and the hash input is the key's bytes
        // alone, not a putVersionCode result as in the other requests.
        hashMap.put("hash", undefman.computeHash("HASH_KEY_3".getBytes(), "net.bralarex.app:1051"));
        hashMap.put("pkgName", "net.bralarex.app");
        hashMap.put("versionCode", String.valueOf(1051));
        return hashMap;
    }
}
