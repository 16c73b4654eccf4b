package com.zenvovel.dc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.duboy.dsszanz.ly21";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel17173hub";
  public static final int VERSION_CODE = 1091;
  public static final String VERSION_NAME = "1.0.0";
}
