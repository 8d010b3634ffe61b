package com.garmedex.mediationlayer.providers.applovin;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.garmedex.mediationlayer.providers.applovin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fat";
  public static final String LIBRARY_PACKAGE_NAME = "com.garmedex.mediationlayer.providers.applovin";
  public static final int VERSION_CODE = 212000;
  public static final String VERSION_NAME = "2.12.0";
  // Field from build type: release
  public static final boolean DEBUG = false;
}
