/*
 * Lists five social share targets as plain constants that carry no data.
 */
package com.u17173.gamehub.plugin.social;

public enum SocialPlatform {

    WECHAT,
    WECHAT_MOMENTS,
    WECHAT_FAVORITE,
    QQ,
    SINA;

}
