/*
 * Event ids are random UUIDs with the dashes removed, giving 32 hex characters.
 */
package com.zenvovel.asdk.track.common;

import java.util.UUID;

/**
 * 事件 id.
 */
public class IdGenerator {

    public static String nextEventId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
