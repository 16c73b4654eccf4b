/*
 * Single callback that receives a RealNameInfo, with no separate error path.
 */
package com.u17173.gamehub.extend;

import com.u17173.gamehub.model.RealNameInfo;

public interface RealNameInfoCallback {

    void onComplete(RealNameInfo realNameInfo);
}
