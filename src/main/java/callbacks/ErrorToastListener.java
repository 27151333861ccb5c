/*
 * Every failure shows the same request_error toast. Neither the error nor mode changes what is
 * shown; mode only tells instances apart.
 */
package callbacks;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.bralarex.app.R;

import toasts.Toaster;

/**
 * A failed request shows the error toast; mode names the request.
 */
public final class ErrorToastListener implements Response.ErrorListener {
    public final Context context;
    public final int mode;

    public ErrorToastListener(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toaster.errorToast(context, R.string.request_error).show();
    }
}
