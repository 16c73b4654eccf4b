/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.u17173.gamehub.plugin.social;

public interface SocialListener {
}
