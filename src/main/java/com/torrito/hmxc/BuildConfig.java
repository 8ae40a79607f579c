package com.torrito.hmxc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrito.hmxc";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
