/*
 * Handles the reply to the report sent after every provider has answered. A successful "fill"
 * reply plays the video with the click id kept by ProviderResponseCallback.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.messages.VideoResponseMessage;

import unnamed.TaskCallback;

public class LastProviderCallback
  implements TaskCallback
{
  public final ProviderResponseCallback providerCallback;

  public LastProviderCallback(ProviderResponseCallback paramProviderResponseCallback)
  {
    this.providerCallback = paramProviderResponseCallback;
  }

  @Override
  public void onTaskDone(boolean paramBoolean1, Object paramObject, boolean paramBoolean2)
  {
    if (paramBoolean1)
    {
      VideoResponseMessage localVideoResponseMessage = (VideoResponseMessage)paramObject;
      if ((localVideoResponseMessage.getStatus() != null) && (localVideoResponseMessage.getStatus().equals("fill")))
      {
        CalvoDex.playVideo(this.providerCallback.outer.context, this.providerCallback.outer.placementId, paramObject, this.providerCallback.outer.cacheEnabled, this.providerCallback.clickId, this.providerCallback.outer.host);
        return;
      }
    }
    // Any other outcome ends the attempt: no further check is scheduled and the host is told no ad
    // is available.
    this.providerCallback.outer.host.onAdUnavailable();
  }
}
