/*
 * Pixel helpers based on the system display metrics.
 */
package com.meltavio.sdk.library.suspension;

import android.content.res.Resources;

/**
 * 屏幕尺寸工具，不需要 Context（使用系统 Resources）
 */
public class ScreenSizeUtil {

    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
