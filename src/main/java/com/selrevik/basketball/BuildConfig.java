package com.selrevik.basketball;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selrevik.basketball";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.17";
  public static final boolean LOG_DEBUG = true;
  public static final int VERSION_CODE = 18;
}
