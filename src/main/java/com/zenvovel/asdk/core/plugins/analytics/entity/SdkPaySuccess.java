package com.zenvovel.asdk.core.plugins.analytics.entity;

/**
 * SDK 支付成功记录.
 */
public class SdkPaySuccess {
}
