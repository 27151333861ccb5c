/*
 * Downloads one VAST tag in the background with the given user agent and hands the body to its
 * callback on the main thread.
 */
package app.calvodex;

import android.content.Context;
import android.os.AsyncTask;

import unnamed.HttpClient;
import unnamed.TaskCallback;

public class SdkRequestTask extends AsyncTask<Void, Void, Boolean>
{
  /**
   * Starts as "", stays so if fetchVastTag throws, and becomes null if it returns null.
   */
  public String result = "";
  public Context context;
  public TaskCallback callback;
  public String url;
  public String userAgent;

  public SdkRequestTask(Context paramContext, String paramString1, String paramString2, TaskCallback paramTaskCallback, String paramString3)
  {
    this.context = paramContext;
    this.callback = paramTaskCallback;
    this.url = paramString1;
    this.userAgent = paramString2;
  }

  @Override
  public Boolean doInBackground(Void... paramArrayOfVoid)
  {
    try
    {
      // A null body or any exception counts as failure. The callback still receives result, and
      // its third argument is always false.
      if ((this.result = HttpClient.fetchVastTag(this.context, this.url, this.userAgent)) == null)
        return Boolean.FALSE;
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
    if (this.callback != null)
      this.callback.onTaskDone(paramBoolean.booleanValue(), this.result, false);
  }
}
