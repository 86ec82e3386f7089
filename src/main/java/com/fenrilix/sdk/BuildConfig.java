package com.fenrilix.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.fenrilix.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_LIB_ID = "com.fenrilix.clouddrive";
}
