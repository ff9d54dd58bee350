package com.quavivex.drtt.huawei;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
