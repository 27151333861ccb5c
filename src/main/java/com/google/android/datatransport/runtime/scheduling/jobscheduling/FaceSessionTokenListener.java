/*
 * Handles the answer that carries a face-scan session token and launches the FaceTec session
 * activity on the given context with that token.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Context;

import com.android.volley.Response;
import com.facetec.sdk.FaceTecSessionActivity;

import app.feedback.FaceTecInitCallback;

import net.bralarex.app.R;

import org.json.JSONObject;

import toasts.Toaster;

/**
 * The face session token answer (mode 8): starts the FaceTec session with the token; an answer
 * without one shows the error toast.
 */
public final class FaceSessionTokenListener implements Response.Listener<JSONObject> {
    public final FaceTecInitCallback callback;
    public final Context context;
    public final int mode;

    public FaceSessionTokenListener(FaceTecInitCallback callback, Context context, int mode) {
        this.callback = callback;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onResponse(JSONObject response) {
        String token = response.optString("sessionToken");
        // optString gives "" when "sessionToken" is absent. A missing token and an empty one
        // therefore both end here, with the long error toast and no session.
        if (token.isEmpty()) {
            Toaster.errorToast(context, R.string.request_error).show();
            return;
        }
        FaceTecSessionActivity.createAndLaunchSession(context, token);
    }
}
