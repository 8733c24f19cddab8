/*
 * Read-only description of the running application: its identity, version, build type, account,
 * country and brand. It also defines string constants for comparing build-type values.
 */
package com.bralator.sdk.utility.config;

public interface IApplicationAttributes {

  String DEVELOPMENT = "dev";

  String DEBUG = "debug";

  String RELEASE = "r";

  String STORE = "release";

  String PRODUCTION = "p";

  String getApplicationId();

  String getVersionCode();

  String getVersionName();

  String getBuildType();

  String getAccountType();

  String getCountry();

  String getBrand();

  String getIdentifier();

  String getName();

  String getVersioninfoTxt();

  String getTranslationVersion();

}
