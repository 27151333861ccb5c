/*
 * Receives the result of loading the offerwall for an OfferwallActivity and, on success, shows the
 * response in a new OfferwallWebView.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.OfferwallActivity;
import com.ayetstudios.publishersdk.messages.OfferwallResponse;
import com.ayetstudios.publishersdk.messages.ResponseMessage;

import unnamed.OfferwallCallback;
import unnamed.OfferwallWebView;

public class OfferwallResultListener
  implements OfferwallCallback
{
  public final OfferwallActivity activity;

  public OfferwallResultListener(OfferwallActivity paramOfferwallActivity)
  {
    this.activity = paramOfferwallActivity;
  }

  @Override
  public void onOfferwallResult(boolean paramBoolean, ResponseMessage paramResponseMessage)
  {
    // activity.hideLoading() runs whether or not the request succeeded.
    this.activity.hideLoading();
    if (paramBoolean)
    {
      // Old views are removed first so the container holds only the new web view, which is also
      // kept in activity.offerwallView. The cast assumes a successful result carries an
      // OfferwallResponse. On failure the container stays as it was.
      this.activity.container.removeAllViews();
      this.activity.offerwallView = new OfferwallWebView(this.activity, (OfferwallResponse)paramResponseMessage, this.activity);
      this.activity.container.addView(this.activity.offerwallView);
    }
  }
}
