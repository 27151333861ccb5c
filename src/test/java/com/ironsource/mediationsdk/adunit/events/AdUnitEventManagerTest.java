/*
 * Checks how AdUnitEventManager turns report calls into tracked events. Rewarded-video events go
 * to the rewarded tracker and interstitial events to the general one, with ids that depend on the
 * ad unit, the mode and the event. An unmapped mode and event pair sends nothing, and so does the
 * offerwall unit. Provider extra data is merged under the caller's data until release. After
 * release placementEvents is null and sendEvent sends only the caller's map. The trackers come
 * from getInstance, so @Before clears their event lists to keep tests apart.
 */
package com.ironsource.mediationsdk.adunit.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.events.EventData;
import com.ironsource.mediationsdk.events.EventTracker;
import com.ironsource.mediationsdk.events.EventTrackerFactory;
import com.ironsource.mediationsdk.events.RewardedEventTrackerFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdUnitEventManagerTest {
    private final EventTracker rewarded = RewardedEventTrackerFactory.getInstance();
    private final EventTracker general = EventTrackerFactory.getInstance();
    /**
     * The provider also supplies "placement", so the tests can see which value wins.
     */
    private final ExtraDataProvider provider = event -> {
        Map<String, Object> data = new HashMap<>();
        data.put("provider", "net-a");
        data.put("placement", "from-provider");
        return data;
    };

    @Before
    public void clearTrackers() {
        rewarded.events.clear();
        general.events.clear();
    }

    /**
     * Returns the most recently tracked event; throws if the tracker has none.
     */
    private EventData last(EventTracker tracker) {
        return tracker.events.get(tracker.events.size() - 1);
    }

    @Test
    public void showAdGoesOutByAdUnitAndMode() {
        // Show-ad ids by unit and mode: rewarded mediation 1100, rewarded provider 1201,
        // interstitial mediation 2100.
        new AdUnitEventManager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.AdUnitMode.MEDIATION, null).placementEvents.reportShowAd("p");
        assertEquals(1100, last(rewarded).eventId);
        new AdUnitEventManager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.AdUnitMode.PROVIDER, null).placementEvents.reportShowAd("p");
        assertEquals(1201, last(rewarded).eventId);
        new AdUnitEventManager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.AdUnitMode.MEDIATION, null).placementEvents.reportShowAd("p");
        assertEquals(2100, last(general).eventId);
        assertEquals(2, rewarded.events.size());
        assertEquals(1, general.events.size());
    }

    @Test
    public void unmappedModeAndOfferwallSendNothing() {
        // Ad-opened in mediation mode has no id for rewarded video, so nothing is tracked.
        new AdUnitEventManager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.AdUnitMode.MEDIATION, null).placementEvents.reportAdOpened("p");
        new AdUnitEventManager(IronSource.AD_UNIT.OFFERWALL, AdUnitEventManager.AdUnitMode.MEDIATION, null).placementEvents.reportShowAd("p");
        assertTrue(rewarded.events.isEmpty());
        assertTrue(general.events.isEmpty());
    }

    @Test
    public void callerDataOverridesProviderDataUntilRelease() throws Exception {
        AdUnitEventManager manager = new AdUnitEventManager(IronSource.AD_UNIT.INTERSTITIAL, AdUnitEventManager.AdUnitMode.PROVIDER, provider);
        manager.placementEvents.reportAdClicked("caller");
        EventData event = last(general);
        assertEquals(2006, event.eventId);
        // The caller's "caller" replaces the provider's "from-provider", while the provider-only
        // key stays in the data.
        assertEquals("caller", event.data.getString("placement"));
        assertEquals("net-a", event.data.getString("provider"));

        manager.release();
        assertNull(manager.placementEvents);
        // After release the provider is no longer consulted, so the event holds only the caller's
        // map.
        manager.sendEvent(AdUnitEvent.AD_CLICKED, Collections.singletonMap("placement", "after"), 5L);
        event = last(general);
        assertEquals("after", event.data.getString("placement"));
        assertFalse(event.data.has("provider"));
    }

    @Test
    public void auctionAndPlacementKeys() throws Exception {
        AdUnitEventManager manager = new AdUnitEventManager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.AdUnitMode.MEDIATION, null);
        // An empty reason is left out of the data; the next call shows that a non-empty one is
        // added.
        manager.auctionEvents.reportAuctionFailed(12L, 7, "");
        EventData failed = last(rewarded);
        assertEquals(1301, failed.eventId);
        assertEquals(12L, failed.data.getLong("duration"));
        assertEquals(7, failed.data.getInt("errorCode"));
        assertFalse(failed.data.has("reason"));
        manager.auctionEvents.reportAuctionFailed(12L, 7, "timeout");
        assertEquals("timeout", last(rewarded).data.getString("reason"));
        // The waterfall reason is sent under ext1.
        manager.auctionEvents.reportAuctionRequestWaterfall("why");
        assertEquals("why", last(rewarded).data.getString("ext1"));

        AdUnitEventManager provider = new AdUnitEventManager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.AdUnitMode.PROVIDER, null);
        provider.placementEvents.reportShowAdChance(true);
        // The boolean status is stored as the string "true".
        assertEquals("true", last(rewarded).data.get("status"));
        // A null last argument leaves ext1 out; reportShowAdFailed puts its last argument there
        // instead.
        provider.placementEvents.reportAdClosed("p", null);
        assertFalse(last(rewarded).data.has("ext1"));
        provider.placementEvents.reportShowAdFailed("p", 3, "r", "source");
        assertEquals("source", last(rewarded).data.getString("ext1"));
    }

    @Test
    public void rewardedUsesCallersStartTime() throws Exception {
        AdUnitEventManager manager = new AdUnitEventManager(IronSource.AD_UNIT.REWARDED_VIDEO, AdUnitEventManager.AdUnitMode.PROVIDER, null);
        Map<String, Object> info = Collections.singletonMap("duration", 99L);
        // The 123456 argument becomes the event timestamp, and the duration from the info map and
        // the dynamic user id are copied into the data.
        manager.placementEvents.reportRewarded("p", "coins", 10, 123456L, "t1", 0L, info, "dyn");
        EventData event = last(rewarded);
        assertEquals(1010, event.eventId);
        assertEquals(123456L, event.timestamp);
        assertEquals(99L, event.data.getLong("duration"));
        assertEquals("dyn", event.data.getString("dynamicUserId"));
        assertEquals(10, event.data.getInt("rewardAmount"));
    }
}
