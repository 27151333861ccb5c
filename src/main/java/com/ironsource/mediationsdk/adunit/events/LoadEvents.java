package com.ironsource.mediationsdk.adunit.events;

import adevents.BaseEventReporter;

/**
 * Reports load events through the shared manager.
 */
public final class LoadEvents extends BaseEventReporter {
    /**
     * Same as the other reporters; only the event family differs by class.
     */
    public LoadEvents(AdUnitEventManager adUnitEventManager) {
        super(adUnitEventManager);
    }
}
