/*
 * Handles the reply to the "video_second_check" request sent by SecondCheckTimerTask. It reaches
 * the request settings through SecondCheckTimerTask, FirstCheckCallback and FirstCheckTimerTask. A
 * successful "fill" reply plays the video with the first check's click id.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.messages.VideoResponseMessage;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.ArrayList;

import unnamed.TaskCallback;

public class SecondCheckCallback
  implements TaskCallback
{
  public final SecondCheckTimerTask secondCheckTimer;

  public SecondCheckCallback(SecondCheckTimerTask paramSecondCheckTimerTask)
  {
    this.secondCheckTimer = paramSecondCheckTimerTask;
  }

  @Override
  public void onTaskDone(boolean paramBoolean1, Object paramObject, boolean paramBoolean2)
  {
    if (paramBoolean1)
    {
      VideoResponseMessage localVideoResponseMessage = (VideoResponseMessage)paramObject;
      if ((localVideoResponseMessage.getStatus() != null) && (localVideoResponseMessage.getStatus().equals("fill")))
      {
        CalvoDex.playVideo(this.secondCheckTimer.firstCheck.timerTask.outer.context, this.secondCheckTimer.firstCheck.timerTask.outer.placementId, paramObject, this.secondCheckTimer.firstCheck.timerTask.outer.cacheEnabled, this.secondCheckTimer.firstCheck.timerTask.clickId, this.secondCheckTimer.firstCheck.timerTask.outer.host);
        return;
      }
    }
    // Any other outcome marks every entry sent, so late provider answers trigger no further
    // report. Then the host is told no ad is available.
    ArrayList<VastTagReqData> localArrayList1 = CalvoDex.vastRequests;
    if ((localArrayList1 != null) && (localArrayList1.size() != 0))
      for (int i = 0; i < localArrayList1.size(); ++i)
        localArrayList1.get(i).setAlreadySend(true);
    CalvoDex.vastRequests = localArrayList1;
    this.secondCheckTimer.firstCheck.timerTask.outer.host.onAdUnavailable();
  }
}
