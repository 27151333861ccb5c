/*
 * Stand-in for the Adjoe offerwall SDK (not available here): only the members the app calls.
 * init reports success at once; the offerwall intent opens AdjoeOfferwallActivity, a plain screen.
 */
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

public final class Adjoe {
    static String userId;
    static AdjoeOfferwallListener offerwallListener;
    static boolean initialised;

    private Adjoe() {
    }

    public static final class Options {
        public Options setUserId(String id) {
            userId = id;
            return this;
        }
    }

    public static void init(Context context, String sdkHash, Options options, AdjoeInitialisationListener listener) {
        initialised = true;
        listener.onInitialisationFinished();
    }

    public static void setOfferwallListener(AdjoeOfferwallListener listener) {
        offerwallListener = listener;
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeException {
        if (!initialised) {
            throw new AdjoeException("Adjoe is not initialised");
        }
        return new Intent(context, AdjoeOfferwallActivity.class).putExtra("userId", userId);
    }
}
