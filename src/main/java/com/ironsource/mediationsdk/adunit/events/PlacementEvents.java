/*
 * Reports placement and playback events such as show, open, click, close, capping and reward. Each
 * method fills a map, usually keyed by placement, and hands it with its AdUnitEvent to the
 * inherited reporting helpers. reportRewarded instead calls the manager's sendEvent directly so it
 * can pass its own timestamp. Whether an event is actually logged depends on the manager's id
 * table for the current ad unit and mode.
 */
package com.ironsource.mediationsdk.adunit.events;

import adevents.BaseEventReporter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PlacementEvents extends BaseEventReporter {

    public PlacementEvents(AdUnitEventManager adUnitEventManager) {
        super(adUnitEventManager);
    }

    public final void reportSessionCapped() {
        reportEvent(AdUnitEvent.SESSION_CAPPED);
    }

    public final void reportShowAd(String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.SHOW_AD, extraData);
    }

    /**
     * reason is stored even when empty; only demandSourceName is checked, and it goes under ext1
     * when present.
     */
    public final void reportShowAdFailed(String placementName, int errorCode, String reason, String demandSourceName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);
        extraData.put("errorCode", errorCode);
        extraData.put("reason", reason);
        if (!TextUtils.isEmpty(demandSourceName)) {
            extraData.put("ext1", demandSourceName);
        }

        reportEventWithData(AdUnitEvent.SHOW_AD_FAILED, extraData);
    }

    /**
     * ext1 is left out when null or empty, so callers can pass either to mean no value.
     */
    public final void reportAdClosed(String placementName, String ext1) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);
        if (!TextUtils.isEmpty(ext1)) {
            extraData.put("ext1", ext1);
        }

        reportEventWithData(AdUnitEvent.AD_CLOSED, extraData);
    }

    /**
     * The flag is stored as the text true or false rather than as a boolean value.
     */
    public final void reportShowAdChance(boolean status) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("status", status ? "true" : "false");

        reportEventWithData(AdUnitEvent.SHOW_AD_CHANCE, extraData);
    }

    public final void reportShowAdSuccess(String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.SHOW_AD_SUCCESS, extraData);
    }

    public final void reportAdOpened(String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.AD_OPENED, extraData);
    }

    public final void reportAdClicked(String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.AD_CLICKED, extraData);
    }

    public final void reportAdStarted(String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.AD_STARTED, extraData);
    }

    public final void reportAdEnded(String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.AD_ENDED, extraData);
    }

    public final void reportAdVisible(String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.AD_VISIBLE, extraData);
    }

    public final void reportPlacementCapped(final String placementName) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("placement", placementName);

        reportEventWithData(AdUnitEvent.PLACEMENT_CAPPED, extraData);
    }

    /**
     * Builds the reward payload and sends AD_REWARDED with startTime as the event timestamp,
     * bypassing the inherited helpers.
     */
    public final void reportRewarded(final String placementName, final String itemName, final int amount, final long startTime,
                        final String transactionId, final long duration, final Map<String, Object> rewardedAdVideoInfoMap,
                        final String dynamicUserId) {
        final Map<String, Object> rewardedEventData = new HashMap<>();
        rewardedEventData.put("placement", placementName);
        rewardedEventData.put("rewardName", itemName);
        rewardedEventData.put("rewardAmount", amount);
        rewardedEventData.put("transId", transactionId);
        // A zero duration is left out of the payload.
        if (duration != 0) {
            rewardedEventData.put("duration", duration);
        }
        // rewardedAdVideoInfoMap must be non-null, because HashMap.putAll dereferences it; its
        // entries overwrite placement, rewardName and the other keys set above when the names
        // match.
        rewardedEventData.putAll(rewardedAdVideoInfoMap);
        // Added after the info map and only when non-empty, so it overrides a same-named entry
        // from that map.
        if (!TextUtils.isEmpty(dynamicUserId)) {
            rewardedEventData.put("dynamicUserId", dynamicUserId);
        }

        // AD_REWARDED exists only in the rewarded table, so on an interstitial manager this call
        // logs nothing.
        eventManager.sendEvent(AdUnitEvent.AD_REWARDED, rewardedEventData, startTime);
    }
}
