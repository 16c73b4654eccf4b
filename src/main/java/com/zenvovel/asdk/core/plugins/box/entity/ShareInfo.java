package com.zenvovel.asdk.core.plugins.box.entity;

/**
 * 分享参数.
 */
public class ShareInfo {
}
