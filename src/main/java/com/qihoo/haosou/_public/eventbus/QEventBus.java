package com.qihoo.haosou._public.eventbus;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The application's default bus, and one bus per name (an activity's class name) for events that
 * only that screen should hear.
 */
public class QEventBus {
    private static final Map<String, EventBus> namedBuses = new HashMap<String, EventBus>();

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static synchronized EventBus getEventBus(String name) {
        EventBus bus = namedBuses.get(name);
        if (bus == null) {
            bus = new EventBus();
            namedBuses.put(name, bus);
        }
        return bus;
    }
}
