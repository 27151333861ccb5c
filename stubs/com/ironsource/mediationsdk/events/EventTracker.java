/* Stand-in for the ironSource SDK's event tracker: it keeps the events it is given, in order. */
package com.ironsource.mediationsdk.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventTracker {
    public final List<EventData> events = Collections.synchronizedList(new ArrayList<>());

    public void logEvent(EventData event) {
        events.add(event);
    }
}
