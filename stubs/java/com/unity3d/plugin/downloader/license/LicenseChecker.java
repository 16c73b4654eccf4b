// Stand-in for the licensing client that ResponseTask reports to. The licence server can't be had
// here: every check this checker makes is refused (NOT_LICENSED). Nothing in the app creates a
// ResponseTask.
package com.unity3d.plugin.downloader.license;

import java.security.PublicKey;
import java.util.HashSet;
import java.util.Set;

class LicenseChecker {
    static final int NOT_LICENSED = 0x1;

    /** Verifies one response; a refused check stays refused. */
    static class Validator {
        int result = -1;

        void verify(PublicKey publicKey, int responseCode, String signedData, String signature) {
            result = NOT_LICENSED;
        }
    }

    /** Keeps the checks that wait for an answer. */
    static class Handler {
        final Set<Validator> pendingChecks = new HashSet<>();
        PublicKey publicKey;

        void finishCheck(Validator validator) {
            pendingChecks.remove(validator);
        }
    }

    final Handler handler = new Handler();
    final Validator validator = new Validator();

    void onResponseReceived() {
    }
}
