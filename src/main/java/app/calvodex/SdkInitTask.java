/*
 * Calls the "S2s/sdk_neo/init" endpoint once on a background thread after a 100 ms pause and
 * ignores the response.
 */
package app.calvodex;

import android.content.Context;
import android.os.AsyncTask;

import unnamed.HttpClient;

public class SdkInitTask extends AsyncTask<Void, Void, Boolean>
{
  public Context context;

  public SdkInitTask(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public Boolean doInBackground(Void... paramArrayOfVoid)
  {
    try
    {
      Thread.sleep(100L);
      HttpClient.callApi(this.context, "S2s/sdk_neo/init", null);
    }
    catch (Exception localException)
    {
      // Failures are only printed. The task returns TRUE regardless and defines no onPostExecute,
      // so nothing reads its result.
      localException.printStackTrace();
    }
    return Boolean.TRUE;
  }
}
