/*
 * Draws the floating icon as a single scaled bitmap. Its size is both the view's measured size and
 * the window size that the window helper reads from the public width and height fields. init loads
 * the full icon at 55 dp square. showStyle switches to a left or right half-hidden icon 28 dp
 * wide, or back to the full icon, then redraws.
 */
package com.meltavio.sdk.library.suspension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meltavio.sdk.library.utils.AppUtil;

public class SuspensionView extends View {

    /**
     * Style codes for showStyle; any other value, such as 0, selects the full icon.
     */
    private final int LEFT = 1;
    private final int RIGHT = 2;
    public int width;
    public int height;
    /**
     * Sizes in dp, converted with ScreenSizeUtil.dp2px; the height stays at the fixed size for
     * every style.
     */
    private float FIXED_SIZE = 55;
    private float HIDE_SIZE = 28;

    private Bitmap bitmap;
    private String TAG = "=======";

    public SuspensionView(Context context) {
        super(context);
        init();
    }

    public SuspensionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuspensionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppUtil.getIdByName("hand_gift_icon", "mipmap", getContext().getPackageName(), getContext()));
        width = ScreenSizeUtil.dp2px(FIXED_SIZE);
        height = ScreenSizeUtil.dp2px(FIXED_SIZE);
        // The decoded resource is stretched to exactly width by height, ignoring its own aspect
        // ratio.
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void showStyle(int style) {
        String drawableName;//指定显示的图标
        if (style == LEFT) {
            drawableName = "hand_gift_icon_left";
            width = ScreenSizeUtil.dp2px(HIDE_SIZE);
            Log.e(TAG, "LEFT: " + width);
        } else if (style == RIGHT) {
            drawableName = "hand_gift_icon_right";
            width = ScreenSizeUtil.dp2px(HIDE_SIZE);
            Log.e(TAG, "RIGHT: " + width);
        } else {
            drawableName = "hand_gift_icon";
            width = ScreenSizeUtil.dp2px(FIXED_SIZE);
        }

        // Each style has its own mipmap resource, looked up by name.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppUtil.getIdByName(drawableName, "mipmap", getContext().getPackageName(), getContext()));
        height = ScreenSizeUtil.dp2px(FIXED_SIZE);
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Log.e(TAG, "showStyle: " + width + ",height" + height);
        // Triggers onDraw with the new bitmap.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and reports the current bitmap size.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at the view's top-left corner with no Paint.
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
