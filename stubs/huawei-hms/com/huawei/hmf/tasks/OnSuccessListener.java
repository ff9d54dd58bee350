// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
