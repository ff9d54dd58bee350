// Stand-in for Huawei update SDK, not the vendor's code; only the members this project calls.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
