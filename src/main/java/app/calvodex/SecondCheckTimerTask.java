/*
 * Runs three seconds after the first check's reply was not a successful "fill". It collects
 * provider results that finished since then, marks each one sent and copies the successful ones.
 * It sends them as "video_second_check" with SecondCheckCallback.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.ArrayList;
import java.util.TimerTask;

import com.google.gson.Gson;

public class SecondCheckTimerTask extends TimerTask
{
  public final FirstCheckCallback firstCheck;

  public SecondCheckTimerTask(FirstCheckCallback paramFirstCheckCallback)
  {
    this.firstCheck = paramFirstCheckCallback;
  }

  @Override
  public void run()
  {
    ArrayList<VastTagReqData> localArrayList1 = CalvoDex.vastRequests;
    ArrayList<VastTagReqData> localArrayList2 = new ArrayList<>();
    if ((localArrayList1 != null) && (localArrayList1.size() != 0))
    {
      for (int i = 0; i < localArrayList1.size(); ++i)
      {
        VastTagReqData localVastTagReqData = localArrayList1.get(i);
        // Entries already sent by the first check are skipped, so only newer results go out.
        if ((localVastTagReqData.isRequestDone()) && (!localVastTagReqData.isAlreadySend()))
        {
          localVastTagReqData.setAlreadySend(true);
          if (localVastTagReqData.isRequestSuccess())
            localArrayList2.add(new VastTagReqData(localVastTagReqData.getVastProvider(), localVastTagReqData.getVastTagUrl(), localVastTagReqData.getVastTagContent(), localVastTagReqData.isRequestDone(), localVastTagReqData.isRequestSuccess(), localVastTagReqData.isAlreadySend()));
        }
      }
    }
    // When nothing new succeeded, this task sends no request and makes no host call.
    if (localArrayList2.size() > 0)
    {
      String str = new Gson().toJson(localArrayList2);
      FirstCheckTimerTask localTimerTask = this.firstCheck.timerTask;
      CalvoDex.sendVideoRequest(localTimerTask.outer.context, localTimerTask.outer.adUnit, localTimerTask.outer.secondCheck, localTimerTask.outer.cacheEnabled, localTimerTask.outer.debugMode, "", "", localTimerTask.clickId, str, "video_second_check", new SecondCheckCallback(this));
    }
  }
}
