/*
 * Wraps an AdUnitEventManager so callers send an event, with or without a data map. Each event is
 * stamped with System.currentTimeMillis at the moment of the call.
 */
package adevents;

import com.ironsource.mediationsdk.adunit.events.AdUnitEvent;
import com.ironsource.mediationsdk.adunit.events.AdUnitEventManager;

import java.util.Map;

/**
 * Sends events through an AdUnitEventManager, stamped with the current time.
 */
public class BaseEventReporter {
    public final AdUnitEventManager eventManager;

    public BaseEventReporter(AdUnitEventManager eventManager) {
        this.eventManager = eventManager;
    }

    public void reportEvent(AdUnitEvent event) {
        // With no extra data, null goes to the manager as the data map.
        reportEventWithData(event, null);
    }

    public void reportEventWithData(AdUnitEvent event, Map<String, Object> data) {
        eventManager.sendEvent(event, data, System.currentTimeMillis());
    }
}
