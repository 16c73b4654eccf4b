/*
 * Marker type for push plugins; it declares nothing beyond Plugin.
 */
package com.u17173.gamehub.plugin;

public interface PushPlugin extends Plugin {
}
