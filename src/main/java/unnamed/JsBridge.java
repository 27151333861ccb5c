/*
 * Bundles the context, web view and event listener the offerwall page's bridge needs; each is
 * final and set once by the constructor.
 */
package unnamed;

import android.content.Context;

/**
 * The object the offerwall page reaches as "JsCommunicator".
 */
public class JsBridge {
    public final Context context;
    public final OfferwallWebView webView;
    public final OfferwallEventListener listener;

    public JsBridge(Context context, OfferwallWebView webView, OfferwallEventListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
