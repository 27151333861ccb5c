/*
 * Handles the server's answer to a feedback submission sent with Volley, working through the
 * FeedbackView.FeedbackListener that owns it. A JSON answer becomes a result dialog, while an
 * error shows a notice only for status 429. Both paths re-enable the submit and cancel buttons and
 * restore the submit label, so the form can be sent again.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tapjoy.sdk.R;

import dev.shreyaspatil.MaterialDialog.model.DialogTitle;

import net.bralarex.app.ui.MainActivity;
import net.bralarex.app.ui.splash.Auth;

import org.json.JSONObject;

import callbacks.DefaultButtonAction;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import dev.shreyaspatil.MaterialDialog.model.DialogMessage;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import toasts.Toaster;

public final class FeedbackResponseHandler
  implements Response.Listener, Response.ErrorListener, AbstractDialog.OnClickListener
{
  public final FeedbackView.FeedbackListener owner;

  public FeedbackResponseHandler(FeedbackView.FeedbackListener paramFeedbackListener)
  {
    this.owner = paramFeedbackListener;
  }

  @Override
  public void onClick(DialogInterface paramDialogHandle, int paramInt)
  {
    // The view flag is set before dismissing; the cast assumes the handle is an AbstractDialog.
    this.owner.view.dialogShown = true;
    ((AbstractDialog)paramDialogHandle).dismiss();
  }

  @Override
  public void onErrorResponse(VolleyError paramVolleyError)
  {
    FeedbackView.FeedbackListener localFeedbackListener = this.owner;
    // In Volley, networkResponse is null when no HTTP response arrived, such as on a timeout, so
    // only a real 429 shows the notice.
    NetworkResponse localNetworkResponse = paramVolleyError.networkResponse;
    // 429: too many requests
    if ((localNetworkResponse != null) && (localNetworkResponse.statusCode == 429))
      Toaster.makeText(localFeedbackListener.view.context, 2131953833).show();
    // The buttons are restored after every error, not only a 429.
    localFeedbackListener.view.submitButton.setEnabled(true);
    localFeedbackListener.view.cancelButton.setEnabled(true);
    localFeedbackListener.view.submitButton.setText(localFeedbackListener.view.context.getString(2131953869));
  }

  @Override
  public void onResponse(Object paramObject)
  {
    FeedbackView.FeedbackListener localFeedbackListener = this.owner;
    JSONObject localJSONObject = (JSONObject)paramObject;
    TextAlignment localPosition = TextAlignment.CENTER;
    try
    {
      // getInt and getString throw JSONException for a missing or mistyped key, which lands in the
      // catch below; a success of 1 picks the first title.
      int i = localJSONObject.getInt("success");
      int k = localJSONObject.getInt("status");
      String str1 = i == 1 ? localFeedbackListener.view.context.getString(2131953843) : localFeedbackListener.view.context.getString(2131953712);
      String str2 = localJSONObject.getString("message");
      // Statuses other than 200, 201 and 202 get the code appended: message "Failed" with status
      // 500 gives "Failed code: 500". Accepted statuses set the go_ask_for_review preference
      // instead.
      if ((k != 200) && (k != 201) && (k != 202))
        str2 = str2.concat(" code: ".concat(String.valueOf(k)));
      else
        Auth.prefs.edit().putBoolean("go_ask_for_review", true).apply();
      // An optional suggestion follows the message after a blank line.
      String str4 = localJSONObject.has("suggestion") ? str2 + "\n\n" + localJSONObject.getString("suggestion") : str2;
      Context localContext = localFeedbackListener.view.context;
      // This cast throws ClassCastException, caught below, when the view's context is not an
      // Activity, which the dialog builder needs.
      Activity localActivity = (Activity)localContext;
      DialogTitle localTitle = new DialogTitle(str1, localPosition);
      DialogMessage<String> localContent = DialogMessage.text(str4, localPosition);
      String str3 = localContext.getString(R.string.ok);
      DefaultButtonAction buttonAction = DefaultButtonAction.INSTANCE;
      DialogButton localButton = new DialogButton(str3, 2131231312, buttonAction);
      // setCancelable(false) means the dialog closes only through its button.
      new MaterialDialog.Builder(localActivity).setTitle(localTitle.getText(), localTitle.getTextAlignment())
                .setMessage(localContent.getText(), localContent.getTextAlignment()).setCancelable(false)
                .setPositiveButton(localButton.getTitle(), localButton.getIcon(), localButton.getOnClickListener()).build().show();
      // Reached only when parsing and showing the dialog succeeded.
      MainActivity.refresh(0, localFeedbackListener.view.context);
    }
    catch (Exception localException)
    {
      Toaster.makeText(localFeedbackListener.view.context, 2131951934).show();
    }
    // Reached after success or a caught exception, so the form always becomes usable again.
    localFeedbackListener.view.submitButton.setEnabled(true);
    localFeedbackListener.view.cancelButton.setEnabled(true);
    localFeedbackListener.view.submitButton.setText(localFeedbackListener.view.context.getString(2131953869));
  }
}
