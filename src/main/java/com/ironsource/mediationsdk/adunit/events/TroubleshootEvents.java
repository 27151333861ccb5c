package com.ironsource.mediationsdk.adunit.events;

import adevents.BaseEventReporter;

/**
 * Reports troubleshooting events through the shared manager.
 */
public final class TroubleshootEvents extends BaseEventReporter {
    /**
     * Binds the shared manager; the reporting itself is in BaseEventReporter.
     */
    public TroubleshootEvents(AdUnitEventManager adUnitEventManager) {
        super(adUnitEventManager);
    }
}
