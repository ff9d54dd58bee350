/*
 * Result callback: a Bundle on success, or an error code and message on failure.
 */
package com.meltavio.sdk.library.kefu;

import android.os.Bundle;

public interface SdkKefuCallback {
	void onSuccess(Bundle data);
	
	void onFailure(int error_code, String error_msg);
}
