package com.sample.wallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pop.tools.Ram.live.wallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Ram_Live_Wallpaper";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "eta";
}
