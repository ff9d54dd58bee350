// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
