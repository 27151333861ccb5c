/*
 * Handles the reply to the "video_second_check" request sent by RetryCheckTimerTask. A successful
 * "fill" reply plays the video with the first check's click id and context.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.messages.VideoResponseMessage;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.ArrayList;

import unnamed.TaskCallback;

public class RetryCheckCallback
  implements TaskCallback
{
  public final RetryCheckTimerTask retryTimer;

  public RetryCheckCallback(RetryCheckTimerTask paramRetryCheckTimerTask)
  {
    this.retryTimer = paramRetryCheckTimerTask;
  }

  @Override
  public void onTaskDone(boolean paramBoolean1, Object paramObject, boolean paramBoolean2)
  {
    if (paramBoolean1)
    {
      VideoResponseMessage localVideoResponseMessage = (VideoResponseMessage)paramObject;
      if ((localVideoResponseMessage.getStatus() != null) && (localVideoResponseMessage.getStatus().equals("fill")))
      {
        CalvoDex.playVideo(this.retryTimer.timerTask.outer.context, this.retryTimer.timerTask.outer.placementId, paramObject, this.retryTimer.timerTask.outer.cacheEnabled, this.retryTimer.timerTask.clickId, this.retryTimer.timerTask.outer.host);
        return;
      }
    }
    // Every entry is marked sent before the host hears no ad is available. As a result, a provider
    // answering later finds entries already sent, and ProviderResponseCallback skips its final
    // report.
    ArrayList<VastTagReqData> localArrayList1 = CalvoDex.vastRequests;
    if ((localArrayList1 != null) && (localArrayList1.size() != 0))
      for (int i = 0; i < localArrayList1.size(); ++i)
        localArrayList1.get(i).setAlreadySend(true);
    CalvoDex.vastRequests = localArrayList1;
    this.retryTimer.timerTask.outer.host.onAdUnavailable();
  }
}
