/*
 * Writes debug messages to Android's Log.d, but only while the flag set through setDebug is true;
 * otherwise log returns without output.
 */
package com.u17173.overseas.go.log;

import android.util.Log;

public class DefaultLogger implements Logger {
    
    /**
     * Debug output is dropped until setDebug(true) is called.
     */
    public boolean enabled = false;
    
    @Override
    public void setDebug(boolean enable) {
        this.enabled = enable;
    }
    
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
    
}
