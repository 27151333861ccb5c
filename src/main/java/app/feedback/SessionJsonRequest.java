/*
 * Volley JSON request with the same header set as NonceJsonRequest: auth headers, a HASH_KEY_2
 * hash, "rnd" taken from Auth.nonce and "asha" computed from the stored FeedbackView's context and
 * that nonce. The headers are rebuilt on each getHeaders call.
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

public class SessionJsonRequest
extends JsonObjectRequest {
    public final FeedbackView fragment;

    public SessionJsonRequest(FeedbackView feedbackView, int n, String string, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(n, string, jSONObject, listener, errorListener);
        this.fragment = feedbackView;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        StringBuilder builder = BearerPrefixBuilder.of("Bearer ");
        AuthHeaderWriter.putAuthHeaders(Auth.prefs, builder, hashMap, "Authorization", "pkgName", "net.bralarex.app");
        String string3 = undefman.computeHash(HashUtil.putVersionCode(1051, hashMap, "versionCode", "HASH_KEY_2"), "net.bralarex.app:1051");
        hashMap.put("hash", string3);
        // rnd and asha are both built from the nonce read at header time.
        hashMap.put("rnd", String.valueOf(Auth.nonce));
        hashMap.put("asha", undefman.computeAsha(this.fragment.context, String.valueOf(Auth.nonce)));
        return hashMap;
    }
}
