// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.iap.entity;

import java.util.List;

/**
 * The purchase data list and the signature list are parallel: item i of one signs item i of the other.
 */
public class OwnedPurchasesResult {
    private final String continuationToken;
    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    public OwnedPurchasesResult(String continuationToken, List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.continuationToken = continuationToken;
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public String getContinuationToken() {
        return continuationToken;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
