/*
 * Handles the server's reply to the first check. A successful reply with status "fill" plays the
 * video with the click id kept by FirstCheckTimerTask. Any other outcome, including a failed
 * request, schedules SecondCheckTimerTask three seconds later on a new Timer.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.messages.VideoResponseMessage;

import java.util.Timer;

import unnamed.TaskCallback;

public class FirstCheckCallback implements TaskCallback {
  public final FirstCheckTimerTask timerTask;
  
  public FirstCheckCallback(FirstCheckTimerTask paramFirstCheckTimerTask) {
    timerTask = paramFirstCheckTimerTask;
  }
  
  @Override
  public void onTaskDone(boolean paramBoolean1, Object paramObject, boolean paramBoolean2) {
    if (paramBoolean1) {
      VideoResponseMessage localVideoResponseMessage = (VideoResponseMessage)paramObject;
      if (localVideoResponseMessage.getStatus() != null && localVideoResponseMessage.getStatus().equals("fill")) {
        CalvoDex.playVideo(timerTask.outer.context, timerTask.outer.placementId, paramObject, timerTask.outer.cacheEnabled, timerTask.clickId, timerTask.outer.host);
        return;
      }
    }
    new Timer().schedule(new SecondCheckTimerTask(this), 3000L);
  }
}
