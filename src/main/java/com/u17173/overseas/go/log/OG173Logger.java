/*
 * Lazily provides one shared Logger, creating a DefaultLogger on the first call with
 * double-checked locking over a volatile field.
 */
package com.u17173.overseas.go.log;

public class OG173Logger {
    
    public static volatile Logger instance;
    
    public static Logger getInstance() {
        if (instance == null) {
            synchronized (OG173Logger.class) {
                if (instance == null) {
                    instance = new DefaultLogger();
                }
            }
        }
        return instance;
    }
    
}
