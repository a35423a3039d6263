package com.zalvidor.shentu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalvidor.shentu.aiqust";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = ".20211210";
  public static final int VERSION_CODE = 9;
}
