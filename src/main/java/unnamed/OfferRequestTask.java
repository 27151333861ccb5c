/*
 * An AsyncTask that runs one of four backend calls through HttpClient.callApi, chosen by the
 * constructor, and reports a Boolean outcome. The four Object fields are reused in each mode. The
 * constructor fills in the inputs, and doInBackground stores the callback passed to execute and
 * the response parsed by Gson in the fields left free. onPostExecute passes the outcome to
 * dispatchResult, which reads those fields back in the same layout. onCancelled instead reports
 * failure with null data. Mode 3 takes String arguments rather than a callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Log;

import com.google.gson.Gson;

import com.ayetstudios.publishersdk.messages.NativeOffersResponseMessage;
import com.ayetstudios.publishersdk.messages.OfferwallResponse;
import com.ayetstudios.publishersdk.messages.RequestOfferData;
import com.ayetstudios.publishersdk.messages.ReservationResponseMessage;
import com.ayetstudios.publishersdk.messages.SimpleResponseMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
 * One task class for four requests, chosen by mode:
 * 0 = offer reservation, 1 = native offers, 2 = offerwall, 3 = link checker result.
 * The meaning of the generic fields depends on the mode.
 */
public class OfferRequestTask extends AsyncTask {
    public final int mode;
    /**
     * Holds the Context in modes 0 and 1, the ad slot in mode 2 and the identifier in mode 3.
     */
    public Object other;
    /**
     * Holds the RequestOfferData (mode 0), the ad slot (mode 1), the offerwall callback once
     * doInBackground has run (mode 2), or the link checker data (mode 3).
     */
    public Object extra;
    /**
     * In mode 0 it holds the reservation callback, stored by doInBackground; in modes 1 to 3 it
     * receives the parsed response.
     */
    public Object result;
    /**
     * Holds the parsed reservation response (mode 0), the native offers callback (mode 1), or the
     * Activity used for the request (modes 2 and 3).
     */
    public Object target;

    public OfferRequestTask(Context context, RequestOfferData requestData) {
        this.mode = 0;
        // The reservation callback is not taken here. It must be the single argument to execute,
        // and doInBackground stores it in result.
        this.result = null;
        this.other = context;
        this.extra = requestData;
    }

    /**
     * Forwards the outcome to the callback stored for the current mode. If that callback is null,
     * nothing is reported.
     */
    public void dispatchResult(Boolean result) {
        switch (this.mode) {
            case 0:
                ReservationCallback cb = (ReservationCallback) this.result;
                if (cb != null) {
                    ReservationResponseMessage reservation = (ReservationResponseMessage) this.target;
                    // Each reservation value falls back to null, false or 0 when target was never
                    // set, for example when the request threw before parsing. The callback still
                    // fires with the outcome in that case.
                    cb.onReservationResult(result.booleanValue(), reservation != null ? reservation.getData() : null, reservation != null ? reservation.isLinkCheck() : false, reservation != null ? reservation.getPackageName() : null, reservation != null ? reservation.getCheckerTimeout() : 0, reservation != null ? reservation.getCampaignId() : 0);
                    return;
                }
                return;
            case 1:
                NativeOffersCallback cb2 = (NativeOffersCallback) this.target;
                if (cb2 != null) {
                    cb2.onNativeOffersResult(result.booleanValue(), (NativeOffersResponseMessage) this.result);
                    return;
                }
                return;
            case 2:
                OfferwallCallback cb3 = (OfferwallCallback) this.extra;
                if (cb3 != null) {
                    cb3.onOfferwallResult(result.booleanValue(), (OfferwallResponse) this.result);
                    return;
                }
                return;
            default:
                if (result.booleanValue()) {
                    SimpleResponseMessage res = (SimpleResponseMessage) this.result;
                    if (res != null) {
                        "success".equals(res.getStatus());
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Reports failure with empty data instead of calling dispatchResult. In modes 0 and 1 the
     * callback is only known once doInBackground has stored it, so a cancellation before that
     * point reports nothing. In mode 2 the callback also lives in a field (extra) that starts null
     * and is filled by doInBackground.
     */
    @Override
    public void onCancelled() {
        switch (this.mode) {
            case 0:
                ReservationCallback cb = (ReservationCallback) this.result;
                if (cb != null) {
                    cb.onReservationResult(false, null, false, null, 0, 0);
                    return;
                }
                return;
            case 1:
                NativeOffersCallback cb2 = (NativeOffersCallback) this.target;
                if (cb2 != null) {
                    cb2.onNativeOffersResult(false, null);
                    return;
                }
                return;
            case 2:
                OfferwallCallback cb3 = (OfferwallCallback) this.extra;
                if (cb3 != null) {
                    cb3.onOfferwallResult(false, null);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public OfferRequestTask(Context context, String adSlot) {
        this.mode = 1;
        this.target = null;
        this.result = null;
        this.other = context;
        this.extra = adSlot;
    }

    @Override
    public void onPostExecute(Object result) {
        // Every mode casts the background result to Boolean and passes it to dispatchResult.
        switch (this.mode) {
            case 0:
                dispatchResult((Boolean) result);
                return;
            case 1:
                dispatchResult((Boolean) result);
                return;
            case 2:
                dispatchResult((Boolean) result);
                return;
            default:
                dispatchResult((Boolean) result);
                return;
        }
    }

    public OfferRequestTask(Activity activity, String adSlot) {
        this.mode = 2;
        this.result = null;
        // extra starts null because doInBackground stores the offerwall callback there.
        this.extra = null;
        this.target = activity;
        this.other = adSlot;
    }

    public OfferRequestTask(Activity activity, String data, String identifier) {
        this.mode = 3;
        this.target = activity;
        this.extra = data;
        this.other = identifier;
    }

    /**
     * argv is cast to the array type for the mode: the callback type in modes 0 to 2, and String
     * in mode 3. Modes 0 to 2 need exactly one callback.
     */
    @Override
    public Object doInBackground(Object[] argv) {
        String response;
        Object obj;
        switch (this.mode) {
            case 0:
                ReservationCallback[] callbacks = (ReservationCallback[]) argv;
                Boolean execution = false;
                // With any other number of callbacks, no request is made and the result is false.
                if (callbacks.length == 1) {
                    this.result = callbacks[0];
                    String postFields = "";
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append(HttpClient.buildParam("campaign_id", Integer.toString(((RequestOfferData) this.extra).getCampaignId())));
                        StringBuilder sb2 = new StringBuilder();
                        // A null redirect URL or offer identifier is sent as an empty value rather
                        // than omitted.
                        sb2.append(((RequestOfferData) this.extra).getRedirectionUrl() != null ? ((RequestOfferData) this.extra).getRedirectionUrl() : "");
                        sb.append(HttpClient.buildParam("redirect_url", sb2.toString()));
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(((RequestOfferData) this.extra).getOfferIdentifier() != null ? ((RequestOfferData) this.extra).getOfferIdentifier() : "");
                        sb.append(HttpClient.buildParam("offer_identificator", sb3.toString()));
                        postFields = sb.toString();
                        response = HttpClient.callApi((Context) this.other, "Offers/sdk_reservation", postFields);
                        this.target = new Gson().fromJson(response, ReservationResponseMessage.class);
                        // A body that fails to parse, or a response with no status, throws, and
                        // the empty catch leaves execution false. The status must equal "success"
                        // exactly, including case.
                        execution = Boolean.valueOf(((ReservationResponseMessage) this.target).getStatus().equals("success"));
                    } catch (Exception ex) {
                    }
                    obj = execution;
                    break;
                } else {
                    obj = false;
                    break;
                }
            case 1:
                NativeOffersCallback[] cb = (NativeOffersCallback[]) argv;
                // Returns false before any request; target stays null, so dispatchResult reports
                // nothing.
                if (cb.length != 1) {
                    return false;
                }
                this.target = cb[0];
                String extraParam = null;
                String str = (String) this.extra;
                // The adslot parameter is added only for a non-empty slot; for example, "a b"
                // becomes "&adslot=a+b". Otherwise callApi receives null as the extra parameter.
                if (str != null && str.length() > 0) {
                    try {
                        extraParam = "&adslot=" + URLEncoder.encode((String) this.extra, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    String response2 = HttpClient.callApi((Context) this.other, "Offers/sdk_native_offers", extraParam);
                    this.result = new Gson().fromJson(response2, NativeOffersResponseMessage.class);
                    // Unlike mode 0, the status here is compared ignoring case, and a null parse
                    // result counts as failure.
                    obj = Boolean.valueOf(this.result != null && ((NativeOffersResponseMessage) this.result).getStatus().equalsIgnoreCase("success"));
                    break;
                } catch (Exception ex2) {
                    Log.e("GetNativeOffersTask", ex2.getMessage());
                    obj = false;
                    break;
                }
            case 2:
                OfferwallCallback[] cb2 = (OfferwallCallback[]) argv;
                Boolean res2 = false;
                if (cb2.length == 1) {
                    this.extra = cb2[0];
                    String str2 = (String) this.other;
                    String extraParam2 = null;
                    if (str2 != null && str2.length() > 0) {
                        try {
                            extraParam2 = "&adslot=" + URLEncoder.encode((String) this.other, "UTF-8");
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    }
                    try {
                        String response3 = HttpClient.callApi((Activity) this.target, "Offers/sdk_offers", extraParam2);
                        this.result = new Gson().fromJson(response3, OfferwallResponse.class);
                        // Success here means only that the call and the parse finished without an
                        // exception; the response status is not checked.
                        res2 = true;
                    } catch (Exception ex22) {
                        Log.e("GetOffersTask", ex22.getMessage());
                    }
                }
                obj = res2;
                break;
            default:
                String[] strings = (String[]) argv;
                Boolean res3 = false;
                // The lowest thread priority, so this upload yields to other work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
                try {
                    StringBuilder sb4 = new StringBuilder();
                    // Posts the data and identifier fields taken from the constructor, reusing the
                    // response variable to hold the form body.
                    sb4.append(HttpClient.buildParam("data", (String) this.extra));
                    sb4.append(HttpClient.buildParam("identifier", (String) this.other));
                    response = sb4.toString();
                    String response4 = HttpClient.callApi((Activity) this.target, "Offers/sdk_linkchecker_result", response);
                    this.result = new Gson().fromJson(response4, SimpleResponseMessage.class);
                    // res3 becomes true once parsing completes, whatever status the server
                    // returned.
                    res3 = true;
                } catch (Exception ex23) {
                }
                obj = res3;
                break;
        }
        return obj;
    }
}
