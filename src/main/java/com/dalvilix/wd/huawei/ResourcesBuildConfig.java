/*
 * Fixed build constants for the resources package: debug off, release build type, version code 1.
 */
package com.dalvilix.wd.huawei;

public final class ResourcesBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hnyq.PRP.huawei.resources";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
