package com.ayetstudios.publishersdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ayetstudios.publishersdk.messages.SdkUserBalance;
import com.ayetstudios.publishersdk.messages.SdkUserData;
import com.ayetstudios.publishersdk.messages.VideoResponseMessage;
import com.ayetstudios.publishersdk.models.VastTagReqData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.HttpClient;
import unnamed.TaskCallback;
import z.VideoAdHost;

/**
 * The publisher SDK's shared state and entry points.
 */
public final class CalvoDex {
    /** Receives the user's balance when a refresh finds it changed; the app hands it in. */
    public interface BalanceListener {
        void userBalanceChanged(SdkUserBalance balance);
    }

    /** The app's key and its user's identifier, sent with every call. */
    public static String appKey = "";
    /**
     * Empty until setUser sets them.
     */
    public static String userIdentifier = "";
    /** The user data of the last balance refresh. */
    public static SdkUserData userData;
    public static BalanceListener balanceListener;
    /** The VAST provider requests of the current backfilled video ad. */
    public static ArrayList<VastTagReqData> vastRequests;
    /** Provider requests still outstanding. */
    public static int videoPartnerCounter;

    /**
     * A cached pool, so each request runs on a worker thread and the caller never waits on the
     * network.
     */
    private static final ExecutorService requests = Executors.newCachedThreadPool();
    /**
     * Results are posted here so that callbacks run on the main thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    private CalvoDex() {
    }

    /**
     * Sets the app key and user identifier (null keeps the one set before) and keeps the user data
     * in the SDK's preferences.
     */
    public static void setUser(Context context, String key, String identifier, SdkUserData userData) {
        // A null argument leaves the current value, so a call updates only what it gives.
        if (key != null) {
            appKey = key;
        }
        if (identifier != null) {
            userIdentifier = identifier;
        }
        // The parameter hides the static userData field. Only the preferences are written here.
        // Null user data writes nothing and keeps what was stored.
        if (userData != null) {
            // Stored as Gson JSON. apply() writes it to disk in the background.
            context.getSharedPreferences("calvodex", Context.MODE_PRIVATE).edit()
                    .putString("user_data", new Gson().toJson(userData)).apply();
        }
    }

    /** Plays a filled video ad: starts the video player with the placement and click id. */
    public static void playVideo(Context context, int placementId, Object videoResponse, boolean cacheEnabled, String clickId, VideoAdHost host) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        Intent intent = new Intent(context, VideoPlayerActivity.class)
                .putExtra("placement_id", placementId)
                .putExtra("click_id", clickId)
                .putExtra("cache", cacheEnabled)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends one video request or check (the event names which) to the backend and hands the parsed
     * answer to the callback on the main thread; false and null when the call fails.
     */
    public static void sendVideoRequest(Context context, String adUnit, boolean secondCheck, boolean cacheEnabled, boolean debugMode,
                         String custom1, String custom2, String clickId, String vastData, String event, TaskCallback callback) {
        requests.execute(() -> {
            VideoResponseMessage answer = null;
            try {
                String params = HttpClient.buildParam("adunit", adUnit)
                        + HttpClient.buildParam("second_check", String.valueOf(secondCheck))
                        + HttpClient.buildParam("cache", String.valueOf(cacheEnabled))
                        + HttpClient.buildParam("debug", String.valueOf(debugMode))
                        + HttpClient.buildParam("custom_1", custom1)
                        + HttpClient.buildParam("custom_2", custom2)
                        + HttpClient.buildParam("click_id", clickId)
                        + HttpClient.buildParam("vast_data", vastData)
                        + HttpClient.buildParam("event", event);
                // Any exception, from the network or from parsing, leaves answer null.
                answer = new Gson().fromJson(HttpClient.callApi(context, "Offers/sdk_video", params), VideoResponseMessage.class);
            } catch (Exception ignored) {
            }
            // Copied into an effectively final local so that the lambda can capture it.
            VideoResponseMessage result = answer;
            // Success means only a non-null answer. The third argument is always false here.
            main.post(() -> callback.onTaskDone(result != null, result, false));
        });
    }
}
