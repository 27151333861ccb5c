/*
 * Volley JSON request whose headers are built afresh on each getHeaders call: the auth headers
 * written from Auth.prefs with a Bearer prefix, then a hash computed with HASH_KEY_1 and the
 * literal "net.bralarex.app:1051". The FeedbackView argument is not stored.
 */
package app.feedback;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import httpheaders.AuthHeaderWriter;

import java.util.HashMap;
import java.util.Map;

import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

import org.json.JSONObject;

import hashing.HashUtil;

import unnamed.BearerPrefixBuilder;

public class HashedJsonRequest
extends JsonObjectRequest {
    public HashedJsonRequest(FeedbackView feedbackView, int n, String string, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(n, string, jSONObject, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        StringBuilder builder = BearerPrefixBuilder.of("Bearer ");
        AuthHeaderWriter.putAuthHeaders(Auth.prefs, builder, hashMap, "Authorization", "pkgName", "net.bralarex.app");
        // The second argument is the same string that inline requests build by concatenating the
        // package name, ":" and 1051.
        String string3 = undefman.computeHash(HashUtil.putVersionCode(1051, hashMap, "versionCode", "HASH_KEY_1"), "net.bralarex.app:1051");
        hashMap.put("hash", string3);
        return hashMap;
    }
}
