/*
 * A full-size WebView that shows offerwall HTML delivered Base64-encoded in the response. When a
 * response is present, the constructor decodes the markup, exposes a JsBridge to page scripts
 * under the name JsCommunicator, and loads the page. With a null response the view stays blank and
 * jsBridge stays null.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ayetstudios.publishersdk.messages.OfferwallResponse;

public class OfferwallWebView extends WebView implements OfferwallMarker {
    public JsBridge jsBridge;
    public OfferwallEventListener listener;
    public OfferwallResponse offerwallResponse;

    public OfferwallWebView(Context context, OfferwallResponse offerwallResponse, OfferwallEventListener listener) {
        super(context);
        this.offerwallResponse = offerwallResponse;
        this.listener = listener;
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (this.offerwallResponse != null) {
            // Remote debugging follows the host app's debuggable flag. The setting is static, so
            // it applies to every WebView in the process.
            setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            String data = "";
            // If the HTML is missing or fails to decode, the empty catch leaves data as an empty
            // string.
            try {
                byte[] decodedBytes = Base64.decode(this.offerwallResponse.getHtml(), Base64.DEFAULT);
                data = new String(decodedBytes, "UTF-8");
            } catch (Exception e) {
            }
            this.jsBridge = new JsBridge(getContext(), this, this.listener);
            // JavaScript and the bridge are set up before loadDataWithBaseURL, so scripts can
            // already reach JsCommunicator when the page loads.
            getSettings().setJavaScriptEnabled(true);
            addJavascriptInterface(this.jsBridge, "JsCommunicator");
            loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }
}
