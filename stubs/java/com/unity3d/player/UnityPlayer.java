// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): the engine itself is
// not part of this build. It is a plain view that takes the lifecycle calls of UnityPlayerActivity,
// and UnitySendMessage prints each message to the game and hands it to a listener (the launcher or
// a test) that plays the game's part.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    /** Hears what the app sends to the game. */
    public interface MessageListener {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;
    public static MessageListener messageListener;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("[unity] " + gameObject + "." + method + "(" + message + ")");
        if (messageListener != null) {
            messageListener.onMessage(gameObject, method, message);
        }
    }

    public void start() {
    }

    public void stop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
