/*
 * Callback with a single onExit notification and no arguments.
 */
package com.u17173.gamehub.notifier;

public interface ExitAppNotifier {

    void onExit();
}
