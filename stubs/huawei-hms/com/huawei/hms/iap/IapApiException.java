// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;

public class IapApiException extends ApiException {
    public IapApiException(int statusCode, String message) {
        super(statusCode, message);
    }
}
