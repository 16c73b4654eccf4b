/*
 * Runnable that delivers one license response to its LicenseChecker. If the checker's validator is
 * still among the handler's pending checks, it notifies the checker, verifies the signed data and
 * signature against the handler's public key, and then finishes the check.
 */
package com.unity3d.plugin.downloader.license;

import android.util.Log;

final class ResponseTask implements Runnable {
    final LicenseChecker checker;
    final int responseCode;
    final String signature;
    final String signedData;

    ResponseTask(LicenseChecker checker, int responseCode, String signedData, String signature) {
        this.checker = checker;
        this.responseCode = responseCode;
        this.signedData = signedData;
        this.signature = signature;
    }

    @Override
    public final void run() {
        Log.i("LicenseChecker", "Received response.");
        // Only handle the response while this check is still pending
        if (checker.handler.pendingChecks.contains(checker.validator)) {
            checker.onResponseReceived();
            // Verification runs before finishCheck, so the validator has handled this response by
            // the time the check is finished.
            checker.validator.verify(checker.handler.publicKey, responseCode, signedData, signature);
            checker.handler.finishCheck(checker.validator);
        }
    }
}
