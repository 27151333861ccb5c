/* Stand-in for the ironSource SDK's general event tracker (interstitial and the other ad units). */
package com.ironsource.mediationsdk.events;

public final class EventTrackerFactory {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTrackerFactory() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }
}
