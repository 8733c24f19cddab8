package de.evrirel.mmiapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "de.evrirel.mmiapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mmiChina";
  public static final int VERSION_CODE = 40000;
  public static final String VERSION_NAME = "2.9.6";
}
