/*
 * Payment outcome: success, cancel, or a PayException with its code.
 */
package com.u17173.gamehub.notifier;

import com.u17173.gamehub.exception.PayException;

public interface PayResultNotifier {

    void onSuccess();

    void onCancel();

    void onError(PayException e);
}
