/*
 * Holds one custom event's name and data until tracking is ready.
 */
package com.u17173.gamehub.event;

import java.util.Map;

public class PendingEvent {
    public String name;
    public Map<String, String> params;
}
