/*
 * Marker type for social plugins; it declares nothing beyond Plugin.
 */
package com.u17173.gamehub.plugin;

public interface SocialPlugin extends Plugin {
}
