package com.ironsource.mediationsdk.adunit.events;

import adevents.BaseEventReporter;

/**
 * Reports initialisation events through the shared manager.
 */
public final class InitEvents extends BaseEventReporter {
    /**
     * All reporting lives in BaseEventReporter; this class only binds the shared manager.
     */
    public InitEvents(AdUnitEventManager adUnitEventManager) {
        super(adUnitEventManager);
    }
}
