/* Stand-in for the ironSource SDK's event record: id, time and JSON data. */
package com.ironsource.mediationsdk.events;

import org.json.JSONObject;

public final class EventData {
    public final int eventId;
    public final long timestamp;
    public final JSONObject data;

    public EventData(int eventId, long timestamp, JSONObject data) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.data = data;
    }
}
