/*
 * Checks four Build fields for emulator signs and sets one bit per sign in an int, which
 * DeviceIdFetcher stores as emulatorFeatures. decode turns such an int back into names.
 */
package com.u17173.android.did.emulator;

import android.os.Build;

/**
 * 模拟器特征: a bit per sign of an emulator; decode names the bits that are set.
 */
public class EmulatorFeaturesDecoder {

    public static final int FINGERPRINT = 1;
    public static final int MODEL = 1 << 1;
    public static final int HARDWARE = 1 << 2;
    public static final int PRODUCT = 1 << 3;

    /**
     * Index i names bit 1 << i, so this order must match the constants above.
     */
    private static final String[] NAMES = {"fingerprint", "model", "hardware", "product"};

    public static int detect() {
        int features = 0;
        // String.valueOf turns a null field into the text null, so none of these checks throws.
        if (String.valueOf(Build.FINGERPRINT).startsWith("generic")) {
            features |= FINGERPRINT;
        }
        if (String.valueOf(Build.MODEL).contains("Emulator")
                || String.valueOf(Build.MODEL).contains("Android SDK built for")) {
            features |= MODEL;
        }
        if ("goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
            features |= HARDWARE;
        }
        if (String.valueOf(Build.PRODUCT).contains("sdk")) {
            features |= PRODUCT;
        }
        return features;
    }

    /**
     * E.g. FINGERPRINT | HARDWARE gives "fingerprint|hardware"; no bit gives "none".
     */
    public String decode(int features) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            // Bits above the fourth are ignored. For example, MODEL | PRODUCT (10) gives
            // model|product.
            if ((features & (1 << i)) != 0) {
                names.append(names.length() > 0 ? "|" : "").append(NAMES[i]);
            }
        }
        return names.length() > 0 ? names.toString() : "none";
    }
}
