/* Stand-in for the ironSource SDK's rewarded event tracker (rewarded video and offerwall). */
package com.ironsource.mediationsdk.events;

public final class RewardedEventTrackerFactory {
    private static final EventTracker INSTANCE = new EventTracker();

    private RewardedEventTrackerFactory() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }
}
