// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
