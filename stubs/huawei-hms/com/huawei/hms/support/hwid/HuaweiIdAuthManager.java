// Stand-in for Huawei HMS SDK, not the vendor's code; only the members this project calls.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.HmsStandIn;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * Sign-in opens the sign-in screen (an Intent with action SIGN_IN_ACTION); its result Intent
 * carries the account in extras (see HmsStandIn.signInResult / signInFailure).
 */
public class HuaweiIdAuthManager {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.standin.SIGN_IN";

    private static final HuaweiIdAuthService SERVICE = new HuaweiIdAuthService() {
        @Override
        public Intent getSignInIntent() {
            return new Intent(SIGN_IN_ACTION);
        }
    };

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return SERVICE;
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data.hasExtra(HmsStandIn.EXTRA_STATUS_CODE)) {
            int code = data.getIntExtra(HmsStandIn.EXTRA_STATUS_CODE, 0);
            return Tasks.fromException(new ApiException(code, "sign-in failed"));
        }
        String openId = data.getStringExtra(HmsStandIn.EXTRA_OPEN_ID);
        // A result without an account means the user left the sign-in screen.
        if (TextUtils.isEmpty(openId)) {
            return Tasks.fromException(new ApiException(HmsStandIn.SIGN_IN_CANCELED, "sign-in cancelled"));
        }
        AuthHuaweiId account = new AuthHuaweiId(openId, data.getStringExtra(HmsStandIn.EXTRA_DISPLAY_NAME));
        HmsStandIn.signedIn(account);
        return Tasks.fromResult(account);
    }
}
