/*
 * Callback for FaceTec SDK initialization. On success it applies the three theme customizations
 * from FaceTecTheme, then sends a GET to the face session token endpoint whose response goes to
 * FaceSessionTokenListener and whose errors go to ErrorToastListener. On failure it shows a long
 * toast. The request is queued on the owner's request queue but, unlike other requests here, not
 * stored as the owner's current request.
 */
package app.feedback;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facetec.sdk.FaceTecSDK;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.FaceSessionTokenListener;

import httpheaders.AuthHeaderWriter;

import java.util.HashMap;
import java.util.Map;

import net.bralarex.app.ui.splash.Auth;
import net.bralarex.app.undefman;

import org.json.JSONObject;

import hashing.HashUtil;

import facetheme.FaceTecTheme;

import callbacks.ErrorToastListener;

import toasts.Toaster;

public class FaceTecInitCallback
extends FaceTecSDK.InitializeCallback {
    public final FeedbackView owner;
    /**
     * The context passed in at construction is used for toasts, both listeners and the SDK status
     * query, not the owner's context.
     */
    public final Context context;

    public FaceTecInitCallback(FeedbackView feedbackView, Context context) {
        this.owner = feedbackView;
        this.context = context;
    }

    @Override
    public void onCompletion(boolean bl) {
        if (bl) {
            // The customizations are set before the token request is queued, so they are in place
            // before any session that the token response leads to.
            FaceTecSDK.setCustomization(FaceTecTheme.defaultCustomization);
            FaceTecSDK.setLowLightCustomization(FaceTecTheme.lowLightCustomization);
            FaceTecSDK.setDynamicDimmingCustomization(FaceTecTheme.dynamicDimmingCustomization);
            String url = undefman.buildUrl("face-session-token");
            Context context = this.context;
            // The listener gets this callback and the context; the meaning of the integer 8 lies
            // in FaceSessionTokenListener.
            FaceSessionTokenListener listener = new FaceSessionTokenListener(this,
                    context, 8);
            ErrorToastListener errorListener = new ErrorToastListener(context, 2);
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> map = new HashMap<>();
                    // The User-Agent is built by the FaceTec SDK with an empty argument and sits
                    // beside the same auth, pkgName, versionCode and hash headers used by the
                    // other requests.
                    map.put("User-Agent", FaceTecSDK.createFaceTecAPIUserAgentString(""));
                    StringBuilder builder = new StringBuilder().append("Bearer ");
                    AuthHeaderWriter.putAuthHeaders(Auth.prefs, builder, map, "Authorization", "pkgName", "net.bralarex.app");
                    map.put("hash",
                            undefman.computeHash(HashUtil.putVersionCode(1051, map, "versionCode", "HASH_KEY_1"),
                            "net.bralarex.app".concat(":").concat(String.valueOf(1051))));
                    return map;
                }
            };
            request.setRetryPolicy(undefman.retryPolicy());
            this.owner.requestQueue.add(request);
            return;
        }
        // Only the false outcome reaches this toast, because the success branch returns after
        // queueing.
        Toaster.toast(this.context, "Initialize failed", Toast.LENGTH_LONG).show();
        FaceTecSDK.getStatus(this.context).toString();
    }
}
