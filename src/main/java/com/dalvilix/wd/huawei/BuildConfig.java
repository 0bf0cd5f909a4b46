package com.dalvilix.wd.huawei;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalvilix.wd.huawei";
  @Deprecated
  public static final String APPLICATION_ID = "com.hnyq.PRP.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
