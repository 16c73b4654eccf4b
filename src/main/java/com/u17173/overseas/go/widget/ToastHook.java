/*
 * Wraps the internal handler of a Toast so that exceptions thrown while it dispatches messages are
 * swallowed. Reflection looks up the two fields once, in the static block. hookToast then swaps
 * the handler inside one toast's inner object for a HandlerProxy that wraps the original.
 */
package com.u17173.overseas.go.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastHook {
    public static Field toastTnField;
    public static Field handlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            handlerField = toastTnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void hookToast(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler oldHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new HandlerProxy(oldHandler));
        } catch (Exception e) {
            // ignore
        }
    }

    public static class HandlerProxy extends Handler {
        public Handler target;

        public HandlerProxy(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage routes plain messages to handleMessage below, which
                // forwards them to the original handler, so the original's work happens inside
                // this try block.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

}
