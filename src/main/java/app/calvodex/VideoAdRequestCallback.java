/*
 * Handles the server's first answer to a video ad request and chooses the path by its status.
 * "fill" plays the video at once. "backfill" starts a parallel VAST tag download for each listed
 * provider and a chain of timed checks that report finished results back to the server. Every
 * other case, including a failed request or a missing status, tells the host no ad is available.
 * The fields carry the request settings that the later checks and playVideo reuse.
 */
package app.calvodex;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.messages.VideoResponseMessage;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;

import unnamed.TaskCallback;

import z.VideoAdHost;

public class VideoAdRequestCallback
  implements TaskCallback
{
  public final VideoAdHost host;
  public final Context context;
  /**
   * Passed to playVideo together with cacheEnabled, here and in every follow-up callback.
   */
  public final int placementId;
  public final boolean cacheEnabled;
  /**
   * adUnit, secondCheck and debugMode are not read here; the check tasks pass them to each
   * sendVideoRequest.
   */
  public final String adUnit;
  public final boolean secondCheck;
  public final boolean debugMode;

  public VideoAdRequestCallback(VideoAdHost paramVideoAdHost, Context paramContext, int paramInt, boolean paramBoolean1, String paramString, boolean paramBoolean2, boolean paramBoolean3)
  {
    this.host = paramVideoAdHost;
    this.context = paramContext;
    this.placementId = paramInt;
    this.cacheEnabled = paramBoolean1;
    this.adUnit = paramString;
    this.secondCheck = paramBoolean2;
    this.debugMode = paramBoolean3;
  }

  @Override
  public void onTaskDone(boolean paramBoolean1, Object paramObject, boolean paramBoolean2)
  {
    if (paramBoolean1)
    {
      VideoResponseMessage localVideoResponseMessage = (VideoResponseMessage)paramObject;
      if ((localVideoResponseMessage.getStatus() != null) && (localVideoResponseMessage.getStatus().length() >= 1))
      {
        if (localVideoResponseMessage.getStatus().equals("failed"))
        {
          this.host.onAdUnavailable();
          return;
        }
        if (localVideoResponseMessage.getStatus().equals("nofill"))
        {
          this.host.onAdUnavailable();
          return;
        }
        if (localVideoResponseMessage.getStatus().equals("fill"))
        {
          // A "fill" without a click id is treated as unavailable.
          if (localVideoResponseMessage.getClick_id() != null)
            CalvoDex.playVideo(this.context, this.placementId, paramObject, this.cacheEnabled, localVideoResponseMessage.getClick_id(), this.host);
          else
            this.host.onAdUnavailable();
        }
        else if (localVideoResponseMessage.getStatus().equals("backfill"))
        {
          if ((localVideoResponseMessage.getProviders() != null) && (localVideoResponseMessage.getProviders().size() > 0))
          {
            // The counter and the new request list are set before any download starts, because
            // ProviderResponseCallback decrements the counter and looks up entries as each
            // download finishes. Example: two providers set the counter to 2 and add two entries.
            CalvoDex.videoPartnerCounter = localVideoResponseMessage.getProviders().size();
            String str = new WebView(this.context).getSettings().getUserAgentString();
            String clickId = localVideoResponseMessage.getClick_id();
            CalvoDex.vastRequests = new ArrayList<>();
            // The first check fires after 2000 ms, and the loop below adds every entry
            // synchronously, so the list is complete by then.
            new Timer().schedule(new FirstCheckTimerTask(this, clickId), 2000L);
            // request every VAST provider in parallel
            for (Map.Entry<String, String> localEntry : localVideoResponseMessage.getProviders().entrySet())
            {
              // The key is stored as the provider and the value as the tag URL, which
              // ProviderResponseCallback uses to find the entry.
              String str2 = localEntry.getKey();
              String str1 = localEntry.getValue();
              CalvoDex.vastRequests.add(new VastTagReqData(str2, str1));
              Context localContext = this.context;
              ProviderResponseCallback localProviderResponseCallback = new ProviderResponseCallback(this, str1, clickId);
              // THREAD_POOL_EXECUTOR lets the downloads run in parallel instead of one after
              // another on AsyncTask's default serial executor.
              new SdkRequestTask(localContext, str1, str, localProviderResponseCallback, str1)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
          }
          else
          {
            this.host.onAdUnavailable();
          }
        }
        else
        {
          this.host.onAdUnavailable();
        }
        return;
      }
    }
    this.host.onAdUnavailable();
  }
}
