package com.zenvovel.asdk.core.plugins.union.entity;

/**
 * 联运接口的参数类型.
 */
public class OrderInfo {
}
