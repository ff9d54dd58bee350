/*
 * Builds a draggable floating button inside a window whose layout parameters are supplied from
 * outside and pushed back through FloatWindowManager.updateWindow. The constructor inflates the
 * layout, then initView must run to find the child views and attach listeners, and setParams must
 * run before any drag because updateViewPosition writes into mParams. Touch events record the
 * press point and move the window while dragging. On release they either open SettingActivity for
 * a near-still tap, or snap the window to a screen edge and post a message to the handler, which
 * slides the icon half out and fades it. The static isShowViewInitPosition remembers the last edge
 * so the focus listener can replay that slide.
 */
package com.meltavio.sdk.library.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.dengluzhuce.activity.SettingActivity;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class MoveView extends LinearLayout {

    /**
     * Kept for the AppUtil preference reads and writes and for starting SettingActivity from a
     * tap.
     */
    private Context context;


    ImageView move;
    View showLayout;
    TextView leftText,rightText;
    View leftLayout;
    private boolean flag;
    private TimerTask mTimerTask;
    /**
     * Latest raw screen position of the finger, set on down and on every move; updateViewPosition
     * and the release checks both read it.
     */
    private float xInScreen;
    public float yInScreen;
    /**
     * Touch offset inside the icon at press time, subtracted in updateViewPosition so the window
     * keeps the same grip point under the finger.
     */
    private float xInView;
    public float yInView;
    /**
     * Press point in screen coordinates, compared on release with the last move position to tell a
     * tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Static cache shared by all instances; 0 means the height has not been read yet.
     */
    private static int statusBarHeight;
    private WindowManager.LayoutParams mParams;
    private Animation rotaAnimation;
    /**
     * Starts at -1, meaning no snap yet. The handler sets it to 1 after a rightward slide and to 0
     * after a leftward one, and the focus listener replays the matching slide.
     */
    private static int isShowViewInitPosition=-1;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view. Only
     * release events post to it: what 0 slides the icon right and stores 1 through
     * AppUtil.setIsLeft, and what 1 slides it left and stores 2.
     */
    Handler handler = new Handler() {
        Timer timer = new Timer();

        public void handleMessage(android.os.Message msg) {
            LogUtil.i("ContentValues", "handleMessage: ====="+msg);
            // Drops any running animation, such as the rotation started during a drag, so the
            // slide starts from the icon's laid-out position.
            move.clearAnimation();
            if (move != null && msg.what == 0) {
                AnimationSet animationSet = new AnimationSet(true);
                // Fill-after keeps the icon at the final offset and at 0.5 alpha once the 2000 ms
                // set ends, so it stays half out until another animation replaces it.
                animationSet.setFillAfter(true);
                animationSet.setDuration(2000);
                // The values are deltas from the view's own position, for example left 0 and width
                // 80 animate from 0 to 40 pixels right; the left-slide case subtracts the same
                // half width.
                TranslateAnimation translateAnimation = new TranslateAnimation(move.getLeft(), move.getLeft() + move.getWidth() / 2, 0, 0);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                move.startAnimation(animationSet);
                AppUtil.setIsLeft(context, 1);
                isShowViewInitPosition=1;
            } else if (move != null && msg.what == 1) {
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(2000);
                TranslateAnimation translateAnimation = new TranslateAnimation(move.getLeft(), move.getLeft() - move.getWidth() / 2, 0, 0);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                move.startAnimation(animationSet);
                AppUtil.setIsLeft(context, 2);

                isShowViewInitPosition=0;
            }


            super.handleMessage(msg);
        }
    };

    /**
     * The layout id is resolved by name through SdkInit.getSdkInitActivtiy(), so that activity
     * must be available before either constructor runs; both constructors do the same work.
     */
    public MoveView(Context context) {
        super(context);

        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(AppUtil.getIdByName("hand_windows", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), this);
    }

    public MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(AppUtil.getIdByName("hand_windows", "layout", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), this);
    }


    /**
     * Must be called after construction and before the view is shown. It loads the loading
     * animation with a linear interpolator and looks up every child by resource name; showLayout
     * and leftLayout resolve to the same id.
     */
    public void initView() {
        rotaAnimation = AnimationUtils.loadAnimation(context, AppUtil.getIdByName("hand_pj_loading_anim", "anim", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        rotaAnimation.setInterpolator(new LinearInterpolator());
        showLayout = findViewById(AppUtil.getIdByName("eefn_wm_l_layout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        leftText = findViewById(AppUtil.getIdByName("leftText", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        rightText = findViewById(AppUtil.getIdByName("rightText", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        leftLayout = findViewById(AppUtil.getIdByName("eefn_wm_l_layout", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));

        move = findViewById(AppUtil.getIdByName("move", "id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
        move.setVisibility(View.VISIBLE);
        // Focusable in touch mode lets the icon take focus from a touch, which fires
        // MoveFocusChangeListener to replay the stored edge slide.
        move.setOnFocusChangeListener(new MoveFocusChangeListener());
        move.setFocusableInTouchMode(true);//点击可以获取焦点
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shrinks the floating window, reattaches a fresh TouchListener and restores the
                // drag icon.
                FloatWindowManager.updateSize(false);
                move.setOnTouchListener(new TouchListener());
                move.setImageResource(AppUtil.getIdByName("hand_icon_move", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
            }
        });
        move.setOnTouchListener(new TouchListener());


    }


    /**
     * Must run before the first drag, since updateViewPosition dereferences mParams.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * The value from AppUtil.getIsShowMoveView picks the mapping: 1 and 4 measure x from the left,
     * 2 and 3 from DeviceConfig.getWpi minus the finger, 1 and 2 measure y from
     * DeviceConfig.getHpi minus the finger, and 5 shifts y up by half of getHpi. For value 4, a
     * finger at x 300 gripped 20 pixels in gives x 280. Any other value leaves mParams as it was
     * but still pushes it to the window.
     */
    public void updateViewPosition(boolean isUp) {

            if (AppUtil.getIsShowMoveView(context) == 3) {
                mParams.x = (int) (DeviceConfig.getWpi(context) - xInScreen);
                mParams.y = (int) (yInScreen - yInView);

            }
            if (AppUtil.getIsShowMoveView(context) == 4) {
                mParams.x = (int) (xInScreen - xInView);
                mParams.y = (int) (yInScreen - yInView);

            }
            if (AppUtil.getIsShowMoveView(context) == 2) {
                mParams.x = (int) (DeviceConfig.getWpi(context) - xInScreen);
                mParams.y = (int) (DeviceConfig.getHpi(context) - yInScreen);

            }
            if (AppUtil.getIsShowMoveView(context) == 1) {
                mParams.x = (int) (xInScreen - xInView);
                mParams.y = (int) (DeviceConfig.getHpi(context) - yInScreen);

            }
            if (AppUtil.getIsShowMoveView(context) == 5) {
                mParams.x = (int) (xInScreen - xInView);
                mParams.y = (int) (yInScreen - yInView - (DeviceConfig.getHpi(context) / 2));
            }

            // On release, x snaps to 0 or screenWidth by the half the finger is in. Values 2 and 3
            // measure x from the right, so the right half gives 0 for them. With screenWidth 1080,
            // a finger at exactly 540 matches neither branch and keeps the dragged x.
            if (isUp) {
                    if (AppUtil.getIsShowMoveView(context) == 2 && xInScreen > FloatWindowManager.screenWidth / 2) {
                        mParams.x = 0;
                    } else if (AppUtil.getIsShowMoveView(context) == 2 && xInScreen < FloatWindowManager.screenWidth / 2) {
                        mParams.x = FloatWindowManager.screenWidth;
                    }

                    if (AppUtil.getIsShowMoveView(context) == 3 && xInScreen > FloatWindowManager.screenWidth / 2) {
                        mParams.x = 0;
                    } else if (AppUtil.getIsShowMoveView(context) == 3 && xInScreen < FloatWindowManager.screenWidth / 2) {
                        mParams.x = FloatWindowManager.screenWidth;
                    }
                    if (AppUtil.getIsShowMoveView(context) == 4 && xInScreen < FloatWindowManager.screenWidth / 2) {
                        mParams.x = 0;
                    } else if (AppUtil.getIsShowMoveView(context) == 4 && xInScreen > FloatWindowManager.screenWidth / 2) {
                        mParams.x = FloatWindowManager.screenWidth;
                    }
                    if (AppUtil.getIsShowMoveView(context) == 1 && xInScreen < FloatWindowManager.screenWidth / 2) {
                        mParams.x = 0;
                    } else if (AppUtil.getIsShowMoveView(context) == 1 && xInScreen > FloatWindowManager.screenWidth / 2) {
                        mParams.x = FloatWindowManager.screenWidth;
                    }
                    if (AppUtil.getIsShowMoveView(context) == 5 && xInScreen < FloatWindowManager.screenWidth / 2) {
                        mParams.x = 0;
                    }
                    if (AppUtil.getIsShowMoveView(context) == 5 && xInScreen > FloatWindowManager.screenWidth / 2) {
                        mParams.x = FloatWindowManager.screenWidth;
                    }

                }

            // Runs on every call, so each move event repositions the window immediately.
            FloatWindowManager.updateWindow(mParams);

    }


    /**
     * Reads the status bar dimension by reflection only while the cache is 0. If the read throws,
     * the stack trace is printed and 0 is returned, so the next call tries again.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }


    class TouchListener implements OnTouchListener {
        private long nowTime = 0;
        private long preTime;
        private boolean flag2 = true;

        /**
         * Returns true for every action, so this listener consumes the whole gesture.
         */
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY();
                    // Resetting xInScreen and yInScreen to the press point makes a tap with no
                    // move events compare as zero distance on release.
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    move.setImageResource(AppUtil.getIdByName("hand_icon_move", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
                    // Restarts the loading animation on each move event while the drag icon is
                    // shown.
                    move.startAnimation(rotaAnimation);
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    updateViewPosition(false);
                    break;
                case MotionEvent.ACTION_UP:

                    // xInScreen is only updated on move, so this compares the press with the last
                    // move position; a press at (100,200) ending at (106,195) differs by 6 and 5,
                    // under 10 on both axes, and counts as a tap.
                    if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 10 && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 10) {//抬起的时候如果点击不动
                        FloatWindowManager.updateSize(true);

        	           AppUtil.setIsSettingActivityFromMoveView(context,true);
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(context, SettingActivity.class));
                        // NEW_TASK is required when the context is not an activity, which the
                        // stored context is not guaranteed to be.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {//抬起的时候如果动了
                        // Snaps first, then animates: a finger in the left half sends what 1 to
                        // slide left, and otherwise what 0 to slide right. Values 1 through 5
                        // share this rule, and any other value sends no message.
                        updateViewPosition(true);
                        if (AppUtil.getIsShowMoveView(context) == 3 || AppUtil.getIsShowMoveView(context) == 2) {
                            if (xInScreen < FloatWindowManager.screenWidth / 2) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);

                            } else {
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);

                            }

                        }
                        if (AppUtil.getIsShowMoveView(context) == 1 || AppUtil.getIsShowMoveView(context) == 4) {
                            if (xInScreen < FloatWindowManager.screenWidth / 2) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);

                            } else {
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);

                            }

                        }
                        if (AppUtil.getIsShowMoveView(context) == 5) {
                            if (xInScreen < FloatWindowManager.screenWidth / 2) {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);

                            } else {
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);

                            }

                        }

                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Lets other code preset the remembered edge that the focus listener replays.
     */
    public static void setShowViewInitPositionAnimation(int isShowViewInitPositionAnimation){
        isShowViewInitPosition=isShowViewInitPositionAnimation;
    }

    public static int getShowViewInitPositionAnimation(){
        return isShowViewInitPosition;
    }





    /**
     * Ignores hasFocus, so both gaining and losing focus replay the slide for the stored edge, and
     * -1 does nothing.
     */
    class MoveFocusChangeListener implements OnFocusChangeListener {


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(isShowViewInitPosition == 0){
                move.clearAnimation();
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setFillAfter(true);
                    animationSet.setDuration(2000);
                    TranslateAnimation translateAnimation = new TranslateAnimation(move.getLeft(), move.getLeft() - move.getWidth() / 2, 0, 0);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(alphaAnimation);
                    move.startAnimation(animationSet);
            }
            if(isShowViewInitPosition == 1){
                move.clearAnimation();
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setFillAfter(true);
                animationSet.setDuration(2000);
                TranslateAnimation translateAnimation = new TranslateAnimation(move.getLeft(), move.getLeft() + move.getWidth() / 2, 0, 0);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(alphaAnimation);
                move.startAnimation(animationSet);
            }
        }
    }

}
