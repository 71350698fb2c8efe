package com.galdavia.lms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "galdavia.seeklms.jainfoundation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "2.2";
  // Field from build type: release
  public static final boolean BUILD_TYPE_DEBUG = false;
  public static final boolean PRODUCTION_BUILD = true;
  public static final boolean isFullSplashScreen = true;
  public static final boolean isGifSplashScreen = false;
  public static final String SignupUrl = "";
  public static final long AccessCode = 3050;
  public static final long SplashScreenTime = 0;
}
