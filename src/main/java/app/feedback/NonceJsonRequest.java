/*
 * Volley JSON request whose headers add a nonce and a value derived from it to the usual auth
 * headers. The hash uses HASH_KEY_2, not HASH_KEY_1. The stored FeedbackView supplies the context
 * used to compute "asha".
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

public class NonceJsonRequest
extends JsonObjectRequest {
    public final FeedbackView fragment;

    public NonceJsonRequest(FeedbackView feedbackView, int n, String string, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(n, string, jSONObject, listener, errorListener);
        this.fragment = feedbackView;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        StringBuilder builder = BearerPrefixBuilder.of("Bearer ");
        AuthHeaderWriter.putAuthHeaders(Auth.prefs, builder, hashMap, "Authorization", "pkgName", "net.bralarex.app");
        String object = undefman.computeHash(HashUtil.putVersionCode(1051, hashMap, "versionCode", "HASH_KEY_2"), "net.bralarex.app:1051");
        hashMap.put("hash", object);
        // Auth.nonce is read again at each getHeaders call, so rnd reflects the current static
        // value, not the value when the request was built.
        hashMap.put("rnd", String.valueOf(Auth.nonce));
        // asha is computed from the same nonce string that goes into rnd.
        hashMap.put("asha", undefman.computeAsha(this.fragment.context, String.valueOf(Auth.nonce)));
        return hashMap;
    }
}
