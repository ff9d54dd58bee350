package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

/**
 * Result handed back to the game: onSuccess with its data, or onFailture with a code and a message.
 */
public interface SdkResultCallBack {
    void onSuccess(Bundle bundle);

    /**
     * Implementations must override this exact spelling, onFailture.
     */
    void onFailture(int code, String msg);
}
