package com.belbebex.preauth.user;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belbebex.preauth.user";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL_PRODUCTION = "https://payments.api-server.example:4382";
  public static final String BASE_URL_UAT = "http://uat.api-server.example:4384";
  public static final long VERSION_CODE = 1L;
  public static final String VERSION_NAME = "0.2.10.1";
}
