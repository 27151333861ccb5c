/*
 * Thin wrappers over Toast.makeText that return the toast without showing it, so each caller must
 * call show(). Text toasts are short; resource toasts are long through errorToast and short
 * through makeText.
 */
package toasts;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts: info and error messages, from text or a string resource.
 */
public final class Toaster {
    private Toaster() {
    }

    public static Toast toast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast info(Context context, String text) {
        return toast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Same as info: a short toast from text.
     */
    public static Toast infoToast(Context context, String text) {
        return info(context, text);
    }

    public static Toast error(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast errorToast(Context context, int resId) {
        return error(context, resId, Toast.LENGTH_LONG);
    }

    public static Toast makeText(Context context, int resId) {
        return error(context, resId, Toast.LENGTH_SHORT);
    }
}
