/*
 * Runs two seconds after backfill starts and reports the provider downloads that have finished by
 * then. Each finished, unsent entry is marked sent, failed ones included. Only the successful ones
 * are copied and serialized with Gson for the "video_first_check" request, whose reply goes to
 * FirstCheckCallback. When nothing is collected, it hands over to RetryCheckTimerTask three
 * seconds later.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import com.google.gson.Gson;

public class FirstCheckTimerTask extends TimerTask
{
  public final VideoAdRequestCallback outer;
  public final String clickId;

  public FirstCheckTimerTask(VideoAdRequestCallback paramVideoAdRequestCallback, String paramString)
  {
    this.outer = paramVideoAdRequestCallback;
    this.clickId = paramString;
  }

  @Override
  public void run()
  {
    ArrayList<VastTagReqData> localArrayList1 = CalvoDex.vastRequests;
    ArrayList<VastTagReqData> localArrayList2 = new ArrayList<>();
    if ((localArrayList1 != null) && (localArrayList1.size() != 0))
    {
      // collect finished, not yet sent successful provider responses
      for (int i = 0; i < localArrayList1.size(); ++i)
      {
        VastTagReqData localVastTagReqData = localArrayList1.get(i);
        if ((localVastTagReqData.isRequestDone()) && (!localVastTagReqData.isAlreadySend()))
        {
          // Failed entries are marked too, so later checks never report them again. Example: A
          // done and successful, B done and failed, C still pending: A and B are marked, only A is
          // sent, and C waits for a later check.
          localVastTagReqData.setAlreadySend(true);
          if (localVastTagReqData.isRequestSuccess())
            localArrayList2.add(new VastTagReqData(localVastTagReqData.getVastProvider(), localVastTagReqData.getVastTagUrl(), localVastTagReqData.getVastTagContent(), localVastTagReqData.isRequestDone(), localVastTagReqData.isRequestSuccess(), localVastTagReqData.isAlreadySend()));
        }
      }
    }
    if (localArrayList2.size() > 0)
    {
      String str = new Gson().toJson(localArrayList2);
      CalvoDex.sendVideoRequest(this.outer.context, this.outer.adUnit, this.outer.secondCheck, this.outer.cacheEnabled, this.outer.debugMode, "", "", this.clickId, str, "video_first_check", new FirstCheckCallback(this));
    }
    else
    {
      new Timer().schedule(new RetryCheckTimerTask(this), 3000L);
    }
  }
}
