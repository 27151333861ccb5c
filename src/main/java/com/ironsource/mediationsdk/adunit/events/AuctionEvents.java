/*
 * Reports auction lifecycle events for an ad unit. Each method packs its arguments into a small
 * key-value map and passes it, with the matching AdUnitEvent, to the reporting helpers inherited
 * from BaseEventReporter.
 */
package com.ironsource.mediationsdk.adunit.events;

import adevents.BaseEventReporter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AuctionEvents extends BaseEventReporter {

    public AuctionEvents(AdUnitEventManager adUnitEventManager) {
        super(adUnitEventManager);
    }

    public final void reportAuctionRequest() {
        reportEvent(AdUnitEvent.AUCTION_REQUEST);
    }

    public final void reportAuctionSuccess(long duration) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("duration", duration);

        reportEventWithData(AdUnitEvent.AUCTION_SUCCESS, extraData);
    }

    /**
     * duration and errorCode are always included; reason is added only when TextUtils.isEmpty
     * finds it non-null and non-empty.
     */
    public final void reportAuctionFailed(long duration, int errorCode, String reason) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("duration", duration);
        extraData.put("errorCode", errorCode);
        if (!TextUtils.isEmpty(reason)) {
            extraData.put("reason", reason);
        }

        reportEventWithData(AdUnitEvent.AUCTION_FAILED, extraData);
    }

    /**
     * The reason goes under the generic ext1 key rather than under a named key.
     */
    public final void reportAuctionRequestWaterfall(String reason) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("ext1", reason);

        reportEventWithData(AdUnitEvent.AUCTION_REQUEST_WATERFALL, extraData);
    }

    /**
     * adapterNames is stored under ext1 as given, with no emptiness check, unlike the optional
     * fields elsewhere in this class.
     */
    public final void reportAuctionResultWaterfall(String adapterNames) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("ext1", adapterNames);

        reportEventWithData(AdUnitEvent.AUCTION_RESULT_WATERFALL, extraData);
    }

    public final void reportAdUnitCapped(String auctionId) {
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("auctionId", auctionId);

        reportEventWithData(AdUnitEvent.AD_UNIT_CAPPED, extraData);
    }
}
