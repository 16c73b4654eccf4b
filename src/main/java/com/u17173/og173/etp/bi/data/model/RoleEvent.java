/*
 * Stored form of a queued event, with its params pre-encoded as one string.
 */
package com.u17173.og173.etp.bi.data.model;

import com.u17173.overseas.go.model.Role;

public class RoleEvent {

    public String uid;
    public String reportType;
    public Role role;
    public String eventParams;
}
