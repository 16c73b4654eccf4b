/*
 * Contract for pre-registration rewards: verify for a role, check cached purchases, and finish any
 * owed consumption.
 */
package com.u17173.overseas.go.billing.pre.register;

import com.u17173.overseas.go.PreRegisterResultCallback;
import com.u17173.overseas.go.model.Role;

public interface PreRegisterService {

  void register(Role role, PreRegisterResultCallback callback);

  boolean hasLocalPurchase();

  void consumePending();
}
