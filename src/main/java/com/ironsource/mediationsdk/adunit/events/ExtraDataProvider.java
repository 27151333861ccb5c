package com.ironsource.mediationsdk.adunit.events;

import java.util.Map;

/**
 * Gives the provider's data for an event; the caller of AdUnitEventManager hands it in.
 */
public interface ExtraDataProvider {
    /**
     * Called once per event; the map returned is that event's provider-specific extra data.
     */
    Map<String, Object> getExtraData(AdUnitEvent event);
}
