/*
 * Receives each provider's VAST tag download result and records it on the matching entry in
 * CalvoDex.vastRequests. CalvoDex.videoPartnerCounter starts at the provider count and drops by
 * one per call, so the final branch runs only for the last answer. That branch acts only when no
 * entry has been marked sent yet, meaning no timer check has reported. It then sends the
 * successful results or reports that no ad is available.
 */
package app.calvodex;

import com.ayetstudios.publishersdk.CalvoDex;
import com.ayetstudios.publishersdk.models.VastTagReqData;

import java.util.ArrayList;

import com.google.gson.Gson;
import unnamed.TaskCallback;

public class ProviderResponseCallback implements TaskCallback {
  public final VideoAdRequestCallback outer;
  
  /**
   * Tag URL this download was started for; it is the key used to find the entry.
   */
  public final String url;
  
  /**
   * Click id from the backfill response, forwarded with every follow-up request.
   */
  public final String clickId;
  
  public ProviderResponseCallback(VideoAdRequestCallback paramVideoAdRequestCallback, String paramString1, String paramString2) {
    outer = paramVideoAdRequestCallback;
    url = paramString1;
    clickId = paramString2;
  }
  
  @Override
  public void onTaskDone(boolean paramBoolean1, Object paramObject, boolean paramBoolean2) {
    // Decremented before the lookup, so this answer is counted even when no entry matches.
    CalvoDex.videoPartnerCounter--;
    String str = url;
    // index of the request with this url, -1 if not found
    int k = -1;
    if (CalvoDex.vastRequests != null) {
      int i = CalvoDex.vastRequests.size();
      k = -1;
      if (i >= 1) {
        int j = 0;
        while (true) {
          // The scan stops with k at -1 on a null entry or a null URL. With duplicate URLs, only
          // the first matching entry is updated.
          boolean bool = j < CalvoDex.vastRequests.size();
          k = -1;
          if (!bool)
            break; 
          VastTagReqData localVastTagReqData = CalvoDex.vastRequests.get(j);
          k = -1;
          if (localVastTagReqData == null)
            break; 
          if (CalvoDex.vastRequests.get(j).getVastTagUrl() == null) {
            k = -1;
            break;
          } 
          if (CalvoDex.vastRequests.get(j).getVastTagUrl().equals(str)) {
            k = j;
            break;
          } 
          j++;
        } 
      } 
    } 
    if (k > -1) {
      CalvoDex.vastRequests.get(k).setRequestDone(true);
      CalvoDex.vastRequests.get(k).setRequestSuccess(paramBoolean1);
      // Content is kept only for a successful, non-empty result; otherwise "" is stored. The entry
      // is marked done either way, so timer checks can pick it up.
      if (paramBoolean1 && paramObject != null && !paramObject.toString().isEmpty()) {
        CalvoDex.vastRequests.get(k).setVastTagContent(paramObject.toString());
      } else {
        CalvoDex.vastRequests.get(k).setVastTagContent("");
      } 
    } 
    // Example: three providers move the counter from 3 to 2, 1 and 0, and only the third answer
    // enters here. If FirstCheckTimerTask already marked an entry sent, bool stays false and this
    // call does nothing more.
    if (CalvoDex.videoPartnerCounter == 0) {
      // true only if there are requests and none of them was sent yet
      boolean bool = false;
      if (CalvoDex.vastRequests != null && CalvoDex.vastRequests.size() != 0) {
        bool = true;
        for (int j = 0; j < CalvoDex.vastRequests.size(); j++) {
          if (CalvoDex.vastRequests.get(j).isAlreadySend()) {
            bool = false;
            break; 
          }
        } 
      } 
      if (bool) {
        ArrayList<VastTagReqData> arrayList1 = CalvoDex.vastRequests;
        ArrayList<VastTagReqData> arrayList2 = new ArrayList<>();
        if (arrayList1 != null && arrayList1.size() != 0) {
          for (int j = 0; j < arrayList1.size(); j++) {
            VastTagReqData localVastTagReqData = arrayList1.get(j);
            // This uses the same collection as the timer checks: finished, unsent entries are
            // marked sent and the successful ones are copied.
            if (localVastTagReqData.isRequestDone() && !localVastTagReqData.isAlreadySend()) {
              localVastTagReqData.setAlreadySend(true);
              if (localVastTagReqData.isRequestSuccess())
                arrayList2.add(new VastTagReqData(localVastTagReqData.getVastProvider(),
                      localVastTagReqData.getVastTagUrl(), localVastTagReqData.getVastTagContent(),
                      localVastTagReqData.isRequestDone(), localVastTagReqData.isRequestSuccess(),
                      localVastTagReqData.isAlreadySend())); 
            } 
          }  
        }
        if (arrayList2.size() > 0) {
          String str1 = (new Gson()).toJson(arrayList2);
          CalvoDex.sendVideoRequest(outer.context, outer.adUnit, outer.secondCheck, outer.cacheEnabled, outer.debugMode, "", "", clickId, str1, "video_last_provider_response_check", new LastProviderCallback(this));
        } else {
          // With no success at all, the server is told, and every entry is marked sent so no timer
          // check reports afterwards. Then the attempt ends.
          CalvoDex.sendVideoRequest(outer.context, outer.adUnit, outer.secondCheck, outer.cacheEnabled, outer.debugMode, "", "", clickId, "", "video_not_available_check", new ProviderNoOpCallback());
          ArrayList<VastTagReqData> arrayList = CalvoDex.vastRequests;
          if (arrayList != null && arrayList.size() != 0)
            for (int j = 0; j < arrayList.size(); j++) {
              arrayList.get(j).setAlreadySend(true);
            } 
          CalvoDex.vastRequests = arrayList;
          outer.host.onAdUnavailable();
        } 
      } 
    } 
  }
}
