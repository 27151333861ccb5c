/*
 * Turns ad-unit events into numeric event ids and passes them, with merged extra data, to an event
 * tracker. The constructor picks a tracker by ad unit and fills one id table for interstitial and
 * one for rewarded video. It then builds five reporter objects, each holding a reference back to
 * this manager. sendEvent looks the event up in the table for the current ad unit and takes the
 * mediation or provider id according to mode. It drops the event when that id is -1, and otherwise
 * logs an EventData whose payload is the provider's extra data overlaid by the caller's.
 */
package com.ironsource.mediationsdk.adunit.events;

import com.ironsource.mediationsdk.IronSource;

import com.ironsource.mediationsdk.events.EventData;
import com.ironsource.mediationsdk.events.EventTracker;
import com.ironsource.mediationsdk.events.EventTrackerFactory;
import com.ironsource.mediationsdk.events.RewardedEventTrackerFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdUnitEventManager {

    /**
     * Chooses which slot of an EventIds pair sendEvent reads: MEDIATION reads mediationId, and any
     * other mode reads providerId.
     */
    public enum AdUnitMode {
        MEDIATION,
        PROVIDER
    }

    /**
     * Pair of ids for one event, one per AdUnitMode; -1 in a slot means the event is not sent in
     * that mode.
     */
    public final class EventIds {
        public int mediationId;
        public int providerId;

        public EventIds(int mediationId, int providerId) {
            this.mediationId = mediationId;
            this.providerId = providerId;

        }
    }

    public AdUnitMode mode;
    /**
     * Optional source of per-event data; null is allowed and then adds nothing in sendEvent.
     */
    public ExtraDataProvider extraDataProvider;
    /**
     * Set once in the constructor from the ad unit and never reassigned in this class.
     */
    public EventTracker eventTracker;
    public IronSource.AD_UNIT adUnit;
    /**
     * Consulted only when adUnit is INTERSTITIAL; rewardedEventIds is consulted only when adUnit
     * is REWARDED_VIDEO.
     */
    public Map<AdUnitEvent, EventIds> interstitialEventIds;
    public Map<AdUnitEvent, EventIds> rewardedEventIds;

    /**
     * Reporters built with a reference to this manager; release sets all of them to null.
     */
    public InitEvents initEvents;
    public LoadEvents loadEvents;
    public AuctionEvents auctionEvents;
    public PlacementEvents placementEvents;
    public TroubleshootEvents troubleshootEvents;

    public AdUnitEventManager(IronSource.AD_UNIT adUnit, AdUnitMode mode, ExtraDataProvider extraDataProvider) {
        this.adUnit = adUnit;
        this.mode = mode;
        this.extraDataProvider = extraDataProvider;

        // Rewarded video and offerwall share the tracker from RewardedEventTrackerFactory; every
        // other ad unit, interstitial included, uses the one from EventTrackerFactory.
        eventTracker = adUnit.equals(IronSource.AD_UNIT.REWARDED_VIDEO) || adUnit.equals(IronSource.AD_UNIT.OFFERWALL)
                ? RewardedEventTrackerFactory.getInstance()
                : EventTrackerFactory.getInstance();

        // interstitial
        interstitialEventIds = new HashMap<>();
        // HashMap.put replaces any earlier value for the same key, so if an event is listed twice
        // the last pair wins; events absent from a table are never sent for that ad unit.
        interstitialEventIds.put(AdUnitEvent.INIT_STARTED, new EventIds(82312, -1));
        interstitialEventIds.put(AdUnitEvent.INIT_ENDED, new EventIds(82313, -1));
        interstitialEventIds.put(AdUnitEvent.SESSION_CAPPED, new EventIds(-1, 2401));
        interstitialEventIds.put(AdUnitEvent.PLACEMENT_CAPPED, new EventIds(2400, -1));
        interstitialEventIds.put(AdUnitEvent.AUCTION_REQUEST, new EventIds(2000, -1));
        interstitialEventIds.put(AdUnitEvent.AUCTION_SUCCESS, new EventIds(2301, -1));
        interstitialEventIds.put(AdUnitEvent.AUCTION_FAILED, new EventIds(2300, -1));
        interstitialEventIds.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventIds(2310, -1));
        interstitialEventIds.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventIds(2311, -1));
        // Both slots are -1, so these events are present in the table but dropped in either mode.
        interstitialEventIds.put(AdUnitEvent.INIT_SUCCESS, new EventIds(-1, -1));
        interstitialEventIds.put(AdUnitEvent.INIT_FAILED, new EventIds(-1, -1));
        interstitialEventIds.put(AdUnitEvent.SHOW_AD_SUCCESS, new EventIds(-1, 2202));
        interstitialEventIds.put(AdUnitEvent.AD_OPENED, new EventIds(-1, 2005));
        interstitialEventIds.put(AdUnitEvent.AD_CLOSED, new EventIds(-1, 2204));
        interstitialEventIds.put(AdUnitEvent.AD_CLICKED, new EventIds(-1, 2006));
        // Example: LOAD_AD on an interstitial unit is logged as 2001 in MEDIATION mode and as 2002
        // in PROVIDER mode.
        interstitialEventIds.put(AdUnitEvent.LOAD_AD, new EventIds(2001, 2002));
        interstitialEventIds.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventIds(2004, 2003));
        interstitialEventIds.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventIds(2110, 2200));
        interstitialEventIds.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventIds(-1, 2213));
        interstitialEventIds.put(AdUnitEvent.SHOW_AD, new EventIds(2100, 2201));
        interstitialEventIds.put(AdUnitEvent.SHOW_AD_SUCCESS, new EventIds(-1, 2202));
        interstitialEventIds.put(AdUnitEvent.SHOW_AD_FAILED, new EventIds(2111, 2203));
        interstitialEventIds.put(AdUnitEvent.AD_UNIT_CAPPED, new EventIds(2303, -1));
        // From here the troubleshoot ids are the same in both slots, so they are sent in either
        // mode, except for the notification error entry below.
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new EventIds(82010, 82010));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new EventIds(82011, 82011));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventIds(82040, 82040));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventIds(82041, 82041));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventIds(82050, 82050));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventIds(82051, 82051));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventIds(82060, 82060));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventIds(82061, 82061));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventIds(82070, 82070));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventIds(82071, 82071));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventIds(82074, 82074));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventIds(82075, 82075));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventIds(82073, 82073));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventIds(82072, 82072));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new EventIds(88000, 88000));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventIds(88001, 88001));
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_AUCTION_SUCCESSFUL_RECOVERY_ERROR, new EventIds(88002, 88002));
        // Mediation only: in PROVIDER mode this resolves to -1 and is dropped.
        interstitialEventIds.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventIds(82317, -1));

        // rewarded
        rewardedEventIds = new HashMap<>();
        // Uses rewarded-video ids for the same kinds of events and adds playback, reward,
        // availability and show-chance events that only this table has, so reporting AD_REWARDED
        // on an interstitial unit logs nothing.
        rewardedEventIds.put(AdUnitEvent.INIT_STARTED, new EventIds(81312, -1));
        rewardedEventIds.put(AdUnitEvent.INIT_ENDED, new EventIds(81313, -1));
        rewardedEventIds.put(AdUnitEvent.SESSION_CAPPED, new EventIds(-1, 1401));
        rewardedEventIds.put(AdUnitEvent.PLACEMENT_CAPPED, new EventIds(1400, -1));
        rewardedEventIds.put(AdUnitEvent.AUCTION_REQUEST, new EventIds(1300, -1));
        rewardedEventIds.put(AdUnitEvent.AUCTION_SUCCESS, new EventIds(1302, -1));
        rewardedEventIds.put(AdUnitEvent.AUCTION_FAILED, new EventIds(1301, -1));
        rewardedEventIds.put(AdUnitEvent.AUCTION_REQUEST_WATERFALL, new EventIds(1310, -1));
        rewardedEventIds.put(AdUnitEvent.AUCTION_RESULT_WATERFALL, new EventIds(1311, -1));
        rewardedEventIds.put(AdUnitEvent.INIT_SUCCESS, new EventIds(-1, -1));
        rewardedEventIds.put(AdUnitEvent.INIT_FAILED, new EventIds(-1, -1));
        rewardedEventIds.put(AdUnitEvent.AD_VISIBLE, new EventIds(-1, 1206));
        rewardedEventIds.put(AdUnitEvent.AD_OPENED, new EventIds(-1, 1005));
        rewardedEventIds.put(AdUnitEvent.AD_CLOSED, new EventIds(-1, 1203));
        rewardedEventIds.put(AdUnitEvent.AD_STARTED, new EventIds(-1, 1204));
        rewardedEventIds.put(AdUnitEvent.AD_ENDED, new EventIds(-1, 1205));
        rewardedEventIds.put(AdUnitEvent.AD_CLICKED, new EventIds(-1, 1006));
        rewardedEventIds.put(AdUnitEvent.AD_REWARDED, new EventIds(-1, 1010));
        rewardedEventIds.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_TRUE, new EventIds(1111, 1207));
        rewardedEventIds.put(AdUnitEvent.AD_AVAILABILITY_CHANGED_FALSE, new EventIds(1112, 1208));
        rewardedEventIds.put(AdUnitEvent.LOAD_AD, new EventIds(1000, 1001));
        rewardedEventIds.put(AdUnitEvent.LOAD_AD_SUCCESS, new EventIds(1003, 1002));
        rewardedEventIds.put(AdUnitEvent.LOAD_AD_FAILED, new EventIds(-1, 1200));
        rewardedEventIds.put(AdUnitEvent.LOAD_AD_FAILED_WITH_REASON, new EventIds(1220, 1212));
        rewardedEventIds.put(AdUnitEvent.LOAD_AD_NO_FILL, new EventIds(-1, 1213));
        rewardedEventIds.put(AdUnitEvent.SHOW_AD, new EventIds(1100, 1201));
        rewardedEventIds.put(AdUnitEvent.SHOW_AD_CHANCE, new EventIds(-1, 1209));
        rewardedEventIds.put(AdUnitEvent.SHOW_AD_FAILED, new EventIds(1113, 1202));
        rewardedEventIds.put(AdUnitEvent.AD_UNIT_CAPPED, new EventIds(1303, -1));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_NETWORK_ADAPTER_NOT_AVAILABLE, new EventIds(81010, 81010));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_AD_ADAPTER_NOT_AVAILABLE, new EventIds(81011, 81011));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_PROVIDER_SETTINGS_MISSING, new EventIds(81040, 81040));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_BIDDING_DATA_MISSING, new EventIds(81041, 81041));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_SUCCESS, new EventIds(81050, 81050));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_INIT_FAILED, new EventIds(81051, 81051));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_SUCCESS, new EventIds(81060, 81060));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_AUCTION_FAILED, new EventIds(81061, 81061));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_SUCCESS, new EventIds(81070, 81070));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_LOAD_FAILED, new EventIds(81071, 81071));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_SHOW_FAILED, new EventIds(81074, 81074));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventIds(81073, 81073));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_CLOSED, new EventIds(81075, 81075));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventIds(81073, 81073));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_UNEXPECTED_TIMEOUT, new EventIds(81073, 81073));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_LOAD_FAILED, new EventIds(81001, 81001));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_INTERNAL_ERROR, new EventIds(81072, 81072));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_BRIDGE_INTERNAL_ERROR, new EventIds(88000, 88000));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_ADAPTER_REPOSITORY_INTERNAL_ERROR, new EventIds(88001, 88001));

        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOTING_WATERFALL_OVERHEAD, new EventIds(81318, 81318));
        rewardedEventIds.put(AdUnitEvent.TROUBLESHOOT_NOTIFICATION_ERROR, new EventIds(81317, -1));

        // Built last, after both tables are filled, so the tables already exist when the reporters
        // receive this manager.
        initEvents = new InitEvents(this);
        loadEvents = new LoadEvents(this);
        auctionEvents = new AuctionEvents(this);
        placementEvents = new PlacementEvents(this);
        troubleshootEvents = new TroubleshootEvents(this);
    }

    /**
     * Resolves type to an id for the current ad unit and mode, merges extra data, and logs the
     * result with the given timestamp. Example: SHOW_AD on a REWARDED_VIDEO unit resolves to 1201
     * in PROVIDER mode and to 1100 in MEDIATION mode.
     */
    public final void sendEvent(AdUnitEvent type, final Map<String, Object> extraData, long timestamp) {
        int eventId = -1;
        try {
            // Only interstitial and rewarded video have tables; for any other ad unit, offerwall
            // included, eventId stays -1 and the event is dropped.
            if (IronSource.AD_UNIT.INTERSTITIAL.equals(adUnit) && interstitialEventIds.containsKey(type)) {
                EventIds eventIds = interstitialEventIds.get(type);
                // A null mode also fails this equals check, so it reads providerId like PROVIDER
                // does.
                if (!AdUnitMode.MEDIATION.equals(mode)) {
                    eventId = eventIds.providerId;
                } else {
                    eventId = eventIds.mediationId;
                }
            } else if (IronSource.AD_UNIT.REWARDED_VIDEO.equals(adUnit) && rewardedEventIds.containsKey(type)) {
                EventIds eventIds = rewardedEventIds.get(type);
                if (!AdUnitMode.MEDIATION.equals(mode)) {
                    eventId = eventIds.providerId;
                } else {
                    eventId = eventIds.mediationId;
                }
            }
        } catch (Exception e) {
            // A failure during lookup is only printed; eventId keeps whatever value it had by
            // then, which is -1 if none was assigned.
            e.printStackTrace();
        }

        // -1 means the event is not reported for this ad unit and mode
        if (-1 == eventId) {
            return;
        }

        // A new map is built on each call, so neither the provider's map nor the caller's map is
        // modified.
        final Map<String, Object> dataMap = new HashMap<>();

        if (extraDataProvider != null) {
            dataMap.putAll(extraDataProvider.getExtraData(type));
        }

        // Caller data is added after the provider data, so the caller's value wins on a shared
        // key; a null or empty map is skipped.
        if (extraData != null && !extraData.isEmpty()) {
            dataMap.putAll(extraData);
        }

        // The merged map becomes the JSON payload of the logged event.
        EventData eventData = new EventData(eventId, timestamp, new JSONObject(dataMap));
        eventTracker.logEvent(eventData);
    }

    /**
     * Drops the provider and the five reporters but keeps the tables, tracker, adUnit and mode, so
     * sendEvent still logs after release, only without provider data.
     */
    public final void release() {
        extraDataProvider = null;
        auctionEvents = null;
        initEvents = null;
        loadEvents = null;
        placementEvents = null;
        troubleshootEvents = null;
    }
}
