package com.fentetix.hgmj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tortanix.gandengyan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qjqp_fentetix";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.0.3";
}
