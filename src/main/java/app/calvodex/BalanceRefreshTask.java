/*
 * Fetches the user's data from the "Offers/sdk_neo_refresh" endpoint on a background thread and
 * parses it with Gson into SdkUserData. On the main thread it first hands the result to the
 * callback. On success, it tells CalvoDex.balanceListener about any change in the amounts. It then
 * replaces CalvoDex.userData, shows any server message as a toast and passes the data to
 * CalvoDex.setUser.
 */
package app.calvodex;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;

import unnamed.HttpClient;
import com.google.gson.Gson;
import unnamed.TaskCallback;

/**
 * Fetches the current SDK user balance and compares it with the balance stored in CalvoDex.userData.
 */
public class BalanceRefreshTask extends AsyncTask<Void, Void, Boolean>
{
  /**
   * Stays null when the request returns nothing or parsing throws; this is what the callback and
   * CalvoDex.userData receive.
   */
  public SdkUserData userData;
  public Context context;
  public TaskCallback callback;
  /**
   * Passed through unchanged as the callback's third argument; nothing else here reads it.
   */
  public boolean manualRefresh;

  public BalanceRefreshTask(Context paramContext, TaskCallback paramTaskCallback, boolean paramBoolean)
  {
    this.context = paramContext;
    this.callback = paramTaskCallback;
    this.manualRefresh = paramBoolean;
  }

  @Override
  public Boolean doInBackground(Void... paramArrayOfVoid)
  {
    try
    {
      // A null body counts as failure, as does any exception from the call or from Gson.
      String str = HttpClient.callApi(this.context, "Offers/sdk_neo_refresh", null);
      if (str == null)
        return Boolean.FALSE;
      this.userData = new Gson().fromJson(str, SdkUserData.class);
    }
    catch (Exception localException)
    {
      return Boolean.FALSE;
    }
    return Boolean.TRUE;
  }

  @Override
  public void onPostExecute(Boolean paramBoolean)
  {
    super.onPostExecute(paramBoolean);
    // The callback runs before CalvoDex.userData is replaced, so during it the global still holds
    // the previous data.
    if (this.callback != null)
      this.callback.onTaskDone(paramBoolean.booleanValue(), this.userData, this.manualRefresh);
    if (paramBoolean.booleanValue())
    {
      if (CalvoDex.balanceListener != null)
      {
        SdkUserData localSdkUserData = CalvoDex.userData;
        int i;
        // A null new result never fires the listener, while a null previous one always does.
        // Example: old available/pending/spent 100/5/20 and new 120/5/20 differ, so the listener
        // gets SdkUserBalance(120, 20, 5), whose arguments run available, spent, pending.
        if (this.userData != null)
        {
          // the balance counts as changed unless all three amounts are equal
          i = 1;
          if ((localSdkUserData != null) && (localSdkUserData.getAvailable_currency() == this.userData.getAvailable_currency())
              && (localSdkUserData.getPending_currency() == this.userData.getPending_currency())
              && (localSdkUserData.getSpent_currency() == this.userData.getSpent_currency()))
            i = 0;
        }
        else
        {
          i = 0;
        }
        if (i != 0)
          CalvoDex.balanceListener.userBalanceChanged(new SdkUserBalance(this.userData.getAvailable_currency(), this.userData.getSpent_currency(), this.userData.getPending_currency()));
      }
      // Only a successful run gets here, so a failed refresh leaves the old data in place.
      CalvoDex.userData = this.userData;
      if ((CalvoDex.userData != null) && (CalvoDex.userData.getMessage() != null) && (CalvoDex.userData.getMessage().length() > 0))
        Toast.makeText(this.context, CalvoDex.userData.getMessage(), Toast.LENGTH_SHORT).show();
      if (CalvoDex.userData != null)
        CalvoDex.setUser(this.context, null, null, CalvoDex.userData);
    }
  }
}
