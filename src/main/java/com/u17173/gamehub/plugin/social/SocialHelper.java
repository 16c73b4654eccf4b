/*
 * Empty placeholder class in the social plugin package, declaring no members.
 */
package com.u17173.gamehub.plugin.social;

public class SocialHelper {
}
