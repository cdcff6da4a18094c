package io.intercom.android.sdk.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "io.intercom.android.sdk.ui";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
