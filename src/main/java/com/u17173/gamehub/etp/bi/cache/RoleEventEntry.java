/*
 * One stored queue entry: params is the map in string form, and role may be null.
 */
package com.u17173.gamehub.etp.bi.cache;

import com.u17173.gamehub.model.Role;

public class RoleEventEntry {
    public String appId;
    public String uid;
    public String eventType;
    public Role role;
    public String params;
}
