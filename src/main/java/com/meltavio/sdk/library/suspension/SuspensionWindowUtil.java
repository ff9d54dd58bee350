/*
 * Manages the floating icon as a singleton. init stores the Context, showSuspensionView adds a
 * SuspensionView to the window manager at the top-left, and the touch listener drags the icon,
 * snaps it to the nearer screen edge on release, and opens SuspensionActivity on a click. A Timer
 * is restarted on show, after each snap and when the activity closes; two seconds later it
 * switches the icon to the half-hidden left or right style on the view's thread. The listener, the
 * animation and the timer share the layout params, view, animator, direction and recorded right
 * edge, so init must run before showSuspensionView.
 */
package com.meltavio.sdk.library.suspension;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import java.util.Timer;
import java.util.TimerTask;

public class SuspensionWindowUtil {
    //左右屏幕边界
    private final int LEFT = 0;
    /**
     * Edge codes for direction; these differ from the style codes 1 and 2 that
     * SuspensionView.showStyle takes.
     */
    private final int RIGHT = 1;


    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ValueAnimator valueAnimator;
    private SuspensionView suspensionView;
    private Context mContext;
    private String TAG = "=======";
    /**
     * The edge the icon last snapped to; it starts as 0, which equals LEFT, so the first collapse
     * is to the left.
     */
    private int direction;


    private final int LEFT_BOTTOM = 1;
    private final int RIGHT_BOTTOM = 2;
    private final int RIGHT_TOP = 3;
    private final int LEFT_TOP = 4;

    //自动隐藏timer
    private Timer mHideTimer;

    //矫正状态
    private int mRecordRightXLocation = 0;//保存右侧位移x值


    /**
     * Created on the first getInstance call, under a lock on the class.
     */
    private static SuspensionWindowUtil mInstance;

    public static SuspensionWindowUtil getInstance() {
        if (mInstance == null) {
            synchronized (SuspensionWindowUtil.class) {
                if (mInstance == null) {
                    mInstance = new SuspensionWindowUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the shared instance so calls can be chained; the stored Context is later used for
     * the window service and to start the activity.
     */
    public SuspensionWindowUtil init(Context context) {
        mContext = context;
        return mInstance;
    }

    public void showSuspensionView() {

        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        suspensionView = new SuspensionView(mContext);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = suspensionView.width;
        layoutParams.height = suspensionView.height;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable and not touch-modal, so key input and touches outside the icon go to the
        // app window below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;

        suspensionView.setOnTouchListener(touchListener);
        suspensionView.setOnClickListener(clickListener);
        windowManager.addView(suspensionView, layoutParams);
        // Runs after suspensionView is assigned, because schedulerHideTimer returns early while it
        // is null.
        schedulerHideTimer();
    }

    public void removeSuspensionView() {
        if (suspensionView != null) {
            windowManager.removeView(suspensionView);
            stopAnim();
        }
    }

    /**
     * Does not remove the view; it only restarts the two-second collapse timer.
     */
    public void hideSuspensionView() {
        schedulerHideTimer();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // Explicit intent for the user-center activity, built from the stored Context.
            intent.setComponent(new ComponentName(mContext, SuspensionActivity.class));
            mContext.startActivity(intent);
        }
    };

    /**
     * The anonymous class keeps the press position and the last pointer position between events.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        float moveY;
        float startX;
        float startY;
        float moveX;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //拖动和点击处理
                    suspensionView.showStyle(0);
                    startX = motionEvent.getRawX();
                    startY = motionEvent.getRawY();
                    moveX = motionEvent.getRawX();
                    moveY = motionEvent.getRawY();
                    mHideTimer.cancel();
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = motionEvent.getRawX();
                    float endY = motionEvent.getRawY();
                    // A release left of the screen's center snaps to x 0; otherwise it snaps to
                    // the screen width, which is also recorded for the timer.
                    if (endX < ScreenSizeUtil.getScreenWidth() / 2) {
                        direction = LEFT;
                        endX = 0;
                    } else {
                        direction = RIGHT;
                        endX = ScreenSizeUtil.getScreenWidth();
                        mRecordRightXLocation = (int) endX;
                    }
                    // Animates from the last move position, so a press with no movement skips the
                    // snap.
                    if (moveX != startX) {
                        //拖动过，执行贴边动画
                        startAnim((int) moveX, (int) endX, direction);
                    }
                    // Returning true consumes the up event, so a drag of more than 5 px does not
                    // also fire the click listener; a shorter movement lets the click through.
                    if (Math.abs(startX - moveX) > 5) {
                        return true;
                    } else {
                        return false;
                    }
                case MotionEvent.ACTION_MOVE:
                    // Moves the window by the pointer's change since the last event; the compound
                    // assignment truncates the float offsets into the int params.
                    float dx = motionEvent.getRawX() - this.moveX;
                    float dy = motionEvent.getRawY() - this.moveY;
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    windowManager.updateViewLayout(suspensionView, layoutParams);
                    this.moveX = motionEvent.getRawX();
                    this.moveY = motionEvent.getRawY();
                    break;
            }

            return false;
        }
    };

    /**
     * 实现贴边
     */
    private void startAnim(int startX, final int endX, final int direction) {
        Log.e(TAG, "startAnim: " + endX);
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
        // The animated value is an edge x, which the listener turns into a window x.
        valueAnimator = ValueAnimator.ofInt(startX, endX);//动画 从 x 到x
        valueAnimator.setDuration(500);
        valueAnimator.setRepeatCount(0); //动画重复次数
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (direction == LEFT) {
                    // Example with a 110 px icon: a left snap value of 0 gives x -55, half the
                    // icon off screen; a right snap adds the full width, so with a screen width of
                    // 1080, x becomes 1190.
                    layoutParams.x = (int) animator.getAnimatedValue() - (suspensionView.width / 2);
                } else {
                    layoutParams.x = (int) animator.getAnimatedValue() + (suspensionView.width);
                }
                if (suspensionView != null)
                    windowManager.updateViewLayout(suspensionView, layoutParams);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());//补间器，匀速
        valueAnimator.start();
        // Every snap restarts the two-second collapse timer.
        schedulerHideTimer();
    }

    private void stopAnim() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * Does nothing before a view has been shown; cancelling the previous Timer means only the
     * latest call's task fires.
     */
    public void schedulerHideTimer() {
        if (suspensionView == null) {
            return;
        }
        if (mHideTimer != null) mHideTimer.cancel();
        mHideTimer = new Timer();
        mHideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view changes are posted to the
                // view's thread.
                suspensionView.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isLeft = (direction == LEFT);
                        suspensionView.showStyle(isLeft ? 1 : 2);
                        // For the right edge, replays a zero-length animation at the recorded edge
                        // so x is recomputed from the narrower width: with a width of 56 px and an
                        // edge of 1080, x becomes 1136.
                        if (!isLeft) startAnim(mRecordRightXLocation, mRecordRightXLocation, direction);
                    }
                });
            }
        }, 2000);
    }


}
