package com.garnelor.functionalscreen;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "$versionName";
	public static final String DEEP_LINK_SCHEMA = "exampleapp";
	public static final String DEEP_LINK_DOMAIN = "exampleapp.example";
    public static final String LIBRARY_PACKAGE_NAME = "com.garnelor.functionalscreen";
}
