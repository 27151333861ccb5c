/*
 * Runs three seconds after the first check found nothing to report, about five seconds after
 * backfill began. It collects finished, unsent, successful provider results as the first check
 * does and sends them as "video_second_check" with RetryCheckCallback. If nothing was collected
 * and no entry is marked sent yet, it gives up. It reports "video_not_available_check", marks
 * every entry sent and tells the host no ad is available.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.ArrayList;
import java.util.TimerTask;

import com.google.gson.Gson;

public class RetryCheckTimerTask extends TimerTask
{
  public final FirstCheckTimerTask timerTask;

  public RetryCheckTimerTask(FirstCheckTimerTask paramFirstCheckTimerTask)
  {
    this.timerTask = paramFirstCheckTimerTask;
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
        if ((localVastTagReqData.isRequestDone()) && (!localVastTagReqData.isAlreadySend()))
        {
          // Failed entries are marked as well, so they are never resent and count as sent for the
          // give-up test below.
          localVastTagReqData.setAlreadySend(true);
          if (localVastTagReqData.isRequestSuccess())
            localArrayList2.add(new VastTagReqData(localVastTagReqData.getVastProvider(), localVastTagReqData.getVastTagUrl(), localVastTagReqData.getVastTagContent(), localVastTagReqData.isRequestDone(), localVastTagReqData.isRequestSuccess(), localVastTagReqData.isAlreadySend()));
        }
      }
    }
    if (localArrayList2.size() > 0)
    {
      String str1 = new Gson().toJson(localArrayList2);
      CalvoDex.sendVideoRequest(this.timerTask.outer.context, this.timerTask.outer.adUnit, this.timerTask.outer.secondCheck, this.timerTask.outer.cacheEnabled, this.timerTask.outer.debugMode, "", "", this.timerTask.clickId, str1, "video_second_check", new RetryCheckCallback(this));
    }
    else
    {
      // true only if there are requests and none of them was sent yet
      ArrayList<VastTagReqData> localArrayList3 = CalvoDex.vastRequests;
      boolean bool = false;
      if ((localArrayList3 != null) && (localArrayList3.size() != 0))
      {
        bool = true;
        for (int k = 0; k < localArrayList3.size(); ++k)
        {
          if (localArrayList3.get(k).isAlreadySend())
          {
            bool = false;
            break;
          }
        }
      }
      // Example: two providers, neither answered after about five seconds, so nothing was
      // collected or marked, bool stays true and the attempt ends here. If any entry was already
      // marked sent, this task sends nothing.
      if (bool)
      {
        CalvoDex.sendVideoRequest(this.timerTask.outer.context, this.timerTask.outer.adUnit, this.timerTask.outer.secondCheck, this.timerTask.outer.cacheEnabled, this.timerTask.outer.debugMode, "", "", this.timerTask.clickId, "", "video_not_available_check", new RetryNoOpCallback());
        ArrayList<VastTagReqData> localArrayList4 = CalvoDex.vastRequests;
        // With all entries marked sent, any late provider answer skips ProviderResponseCallback's
        // final report.
        if ((localArrayList4 != null) && (localArrayList4.size() != 0))
          for (int j = 0; j < localArrayList4.size(); ++j)
            localArrayList4.get(j).setAlreadySend(true);
        CalvoDex.vastRequests = localArrayList4;
        this.timerTask.outer.host.onAdUnavailable();
      }
    }
  }
}
