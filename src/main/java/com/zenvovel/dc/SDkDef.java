/*
 * Holds fixed string settings for the SDK integration: zone tag, login URL id, product keys and
 * currency code.
 */
package com.zenvovel.dc;

public class SDkDef {
    //publishName
    public static final String ZONE_TAG = "CBTest";

    //loginUrlId
    public static final String LOGIN_URL_ID = "gameHubLogin";


    /**
     * 读取任意配置信息
     */
    public static final String PKEY = "";
    public static final String PCODE = "YOUR_PCODE";
    public static final String CURRENCY = "USD";
}
