package com.meltavio.sdk.library.app;

import android.os.Bundle;

/**
 * Result of an sdk-layer call: onSuccess with its data, or onFailture with a code and a message.
 */
public interface SdkResultCallBack {
    void onSuccess(Bundle bundle);

    /**
     * A separate type from the game-layer SdkResultCallBack of the same shape.
     */
    void onFailture(int code, String msg);
}
