package com.renlarix.wdby.huawei;

/** Gradle 脚本生成的构建配置，构建项目时可能会进行更改。*/
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.renlarix.wdby.huawei";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "29";
}
