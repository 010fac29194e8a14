package com.alrimex.delivereaseuser;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.alrimex.delivereaseuser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final String URL = "https://api.example/api/";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "6.1.35";
  public static final String VERSION = "v6.1.34";
}
