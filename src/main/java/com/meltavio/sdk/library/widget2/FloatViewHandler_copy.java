/*
 * Shows a draggable floating icon over an activity's content, snaps it to a screen edge when
 * released, and then slides it half off that edge while fading it. A single shared instance holds
 * the inflated layout, the icon, the current activity and the touch coordinates, so showFloatView
 * must run before any touch or animation code. hideFloatView nulls the views to release them. The
 * icon is placed at its saved location when that lies on screen, otherwise at a configured corner.
 * Background threads wait for the view state they need, then hand work back to the UI thread, and
 * drop it if the layout reference has changed meanwhile.
 */
package com.meltavio.sdk.library.widget2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.view.loginandsetting.SettingViewHandler;

public class FloatViewHandler_copy implements View.OnTouchListener{
	
	private static final String			TAG				="FloatViewHandler";
	/**
	 * Given to the icon's layout params as both width and height, and subtracted from the screen
	 * width or height to get the right and bottom edge positions; half of it is the tolerance for
	 * a saved location to count as on screen.
	 */
	static final int FLOATVIEW_SIZE = 80;
	/**
	 * Volatile because background threads compare it against a captured reference; hideFloatView
	 * sets it to null, which ends their loops and makes their queued UI work return early.
	 */
	private volatile View layoutFloatView;
	private ImageView floatView;
	private Activity floatViewActivity;
	private Window window;
	private float xInScreen;
	public float yInScreen;
	/**
	 * Raw point of the previous touch event, advanced on every move, so each move shifts the icon
	 * by one step rather than by the whole distance from the press.
	 */
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInView;
	public float yInView;
	/**
	 * Set only on ACTION_DOWN and compared on ACTION_UP to tell a tap from a drag.
	 */
	private float xLastInScreen;//最后触摸点x坐标
	private float yLastInScreen;//最后触摸点y坐标
	private Animation rotaAnimation;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile FloatViewHandler_copy instance =null;
	
	private boolean isStopVisibilityThread;
	
	private FloatViewHandler_copy (){}
	
	
	/**
	 * The second null check inside the lock keeps two racing threads from each creating an
	 * instance.
	 */
	public static FloatViewHandler_copy getInstance(){
		if (instance==null) {
			synchronized (FloatViewHandler_copy.class) {
				if (instance==null) {
					instance=new FloatViewHandler_copy();
				}
			}
		}

		return instance;
	}
	/**
	 * Resources are looked up by name in the activity's package; the linear interpolator keeps the
	 * drag rotation at a constant speed.
	 */
	private void initView(Activity activity){
		LayoutInflater inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutFloatView=inflater.inflate(AppUtil.getIdByName("hand_online_layout_view_float", "layout", activity.getPackageName(), activity), null);
		floatView=layoutFloatView.findViewById(AppUtil.getIdByName("id_layout_floatviewhandler_iv", "id", activity.getPackageName(), activity));
		rotaAnimation=AnimationUtils.loadAnimation(activity, AppUtil.getIdByName("hand_pj_loading_anim", "anim", activity.getPackageName(), activity));
		rotaAnimation.setInterpolator(new LinearInterpolator());

		initFloatMenuPop();
	}
	
	
	public void showFloatView(Activity activity){
		// hideFloatView nulls all three, so after a hide the views are inflated again rather than
		// re-added to a second parent.
		if (layoutFloatView==null||floatView==null||rotaAnimation==null) {
			initView(activity);
		}
		// Activity and window are replaced on every show, so later touch handling and config reads
		// use the current activity.
		floatViewActivity=activity;
		window=activity.getWindow();
		
		RelativeLayout.LayoutParams floatView_params=(RelativeLayout.LayoutParams) floatView.getLayoutParams();
		floatView_params.width=FLOATVIEW_SIZE;
		floatView_params.height=FLOATVIEW_SIZE;
		floatView.setLayoutParams(floatView_params);
		// Later casts to FrameLayout.LayoutParams rely on addContentView placing the layout in a
		// FrameLayout parent.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		floatView.setOnTouchListener(this);
		window.addContentView(layoutFloatView, params);
		doFloatViewInitConfig(activity);
		
	}
	/**
	 * do config when float first show.
	 */
	public void doFloatViewInitConfig(Activity activity){
		FrameLayout.LayoutParams floatViewLayoutParams=(android.widget.FrameLayout.LayoutParams) layoutFloatView.getLayoutParams();
		floatViewLayoutParams.width=FrameLayout.LayoutParams.FILL_PARENT;
		floatViewLayoutParams.height=FrameLayout.LayoutParams.FILL_PARENT;
		LogUtil.i(TAG,FloatViewConfig.getLastLocation_left(floatViewActivity)+"=====aa======"+FloatViewConfig.getLastLocation_top(floatViewActivity));
		// Falls back to the configured corner when the saved pair is exactly (-SIZE, -SIZE) or
		// either coordinate lies more than half the icon outside the screen. With SIZE 80, a saved
		// top of -41 falls back, while -40 keeps the saved spot.
		if (
				(FloatViewConfig.getLastLocation_left(floatViewActivity)==-FLOATVIEW_SIZE&&FloatViewConfig.getLastLocation_top(floatViewActivity)==-FLOATVIEW_SIZE)
				||
				FloatViewConfig.getLastLocation_top(floatViewActivity)<-FLOATVIEW_SIZE/2
				||
				FloatViewConfig.getLastLocation_top(floatViewActivity)>DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE/2
				||
				FloatViewConfig.getLastLocation_left(floatViewActivity)<-FLOATVIEW_SIZE/2
				||
				FloatViewConfig.getLastLocation_left(floatViewActivity)>DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE/2
				) {
			// Values other than 1 to 4 leave the margins as they already are.
			int initLocation=FloatViewConfig.getInstance().getInitLocation();
			if (initLocation==1) {
				//left_bottom
				floatViewLayoutParams.topMargin=DeviceConfig.getHpi(activity)-FLOATVIEW_SIZE;
				floatViewLayoutParams.leftMargin=0;
			}else if (initLocation==2) {
				//right_bottom
				floatViewLayoutParams.topMargin=DeviceConfig.getHpi(activity)-FLOATVIEW_SIZE;
				floatViewLayoutParams.leftMargin=DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
			}else if (initLocation==3) {
				//right_top
				floatViewLayoutParams.topMargin=0;
				floatViewLayoutParams.leftMargin=DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
			}else if (initLocation==4) {
				//left_top
				floatViewLayoutParams.topMargin=0;
				floatViewLayoutParams.leftMargin=0;
			}
			layoutFloatView.setLayoutParams(floatViewLayoutParams);
			doSomethingWhenShow();
		}else{
			//if last location of FloatView  is in screen, use the last location;
	
			
			LogUtil.i(TAG,floatViewLayoutParams.topMargin+"======floatViewLayoutParams2========"+floatViewLayoutParams.leftMargin+"=="+floatView.getWidth()+"=="+floatView.getHeight());
			floatViewLayoutParams.topMargin=FloatViewConfig.getLastLocation_top(floatViewActivity);
			floatViewLayoutParams.leftMargin=FloatViewConfig.getLastLocation_left(floatViewActivity);
			layoutFloatView.setLayoutParams(floatViewLayoutParams);
			
			doSomethingWhenShow();
		}	
	}
	/**
	 * open a thread to do something
	 */
	public void doSomethingWhenShow(){
		// Captures the current views so the thread can tell when hideFloatView has replaced the
		// fields with null.
		final View layout=layoutFloatView, icon=floatView;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (!isStopVisibilityThread) {
					// Busy-waits with no sleep until both views are visible or hideFloatView has
					// released them; the flag is read once before the loop, so setting it later
					// cannot stop a loop already spinning.
					while (layout==layoutFloatView) {
						//if floatView is invisible, wait;
						if (layout.getVisibility()==View.VISIBLE&&icon.getVisibility()==View.VISIBLE) {
							break;
						}
					}
					floatViewActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Skips the animation if the view was hidden before this ran.
							if (layout!=layoutFloatView) return;
							doTranslateWhenQuiet();
						}
					});
				}
				
			}
		}).start();
		
	}
	/**
	 * Checks the left, right, top and bottom edges in that order and slides the icon half its size
	 * off the first one the layout touches, while fading it to half alpha over one second.
	 * fillAfter keeps that end state. Example: icon left 0 and width 80 at the left edge gives a
	 * slide from 0 to -40.
	 */
	public void doTranslateWhenQuiet() {
		
		// Stops the drag rotation or an earlier fade before the new set starts.
		floatView.clearAnimation();
		AnimationSet animationSet = new AnimationSet(true); 
		animationSet.setFillAfter(true);
		animationSet.setDuration(1000);
		TranslateAnimation translateAnimation = null;
		if (layoutFloatView.getLeft()==0) {
				translateAnimation = new TranslateAnimation(floatView.getLeft(), 
						floatView.getLeft()-floatView.getWidth()/2,
					0, 0); 
		}else if (layoutFloatView.getLeft()==DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE) {
			translateAnimation = new TranslateAnimation(floatView.getLeft(), 
					floatView.getLeft()+floatView.getWidth()/2,
				0, 0); 
		}else if (layoutFloatView.getTop()==0) {
			translateAnimation = new TranslateAnimation(0, 0,floatView.getTop(), floatView.getTop()-floatView.getHeight()/2); 
		}else if (layoutFloatView.getTop()==DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE) {
			translateAnimation = new TranslateAnimation(0, 0,floatView.getTop(), floatView.getTop()+floatView.getHeight()/2);
		}
		
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
		
		// Away from every edge, a zero translation leaves only the fade.
		if (translateAnimation==null) {
			LogUtil.i(TAG,layoutFloatView.getLeft()+"=====translateAnimation == null====="+layoutFloatView.getTop());
			translateAnimation = new TranslateAnimation(0, 0, 0, 0);
		}
		
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		floatView.startAnimation(animationSet);
	}
	
	private void initFloatMenuPop() {
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Masking strips the pointer index bits, so multi-touch actions match the base constants.
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		switch (action) {

			case MotionEvent.ACTION_DOWN:

				xInView = event.getX();
				yInView = event.getY();

				//记录最后图片在窗体的位置
				xLastInScreen = event.getRawX();
				yLastInScreen = event.getRawY();

				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();

				xInScreen = event.getRawX();
				yInScreen = event.getRawY();

				LogUtil.i(TAG,xInView + ":" + yInView + ":" + xInScreen + ":" + yInScreen);
				break;

			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();

				// Rotation runs for the whole drag and is cleared on ACTION_UP.
				v.startAnimation(rotaAnimation);

				// Offset from the previous event. Example: previous raw x 300 and current 312 move
				// the layout right by 12.
				int xOffset = (int) (xInScreen-xDownInScreen);
				int yOffset = (int) (yInScreen-yDownInScreen);



				// getLeft and getTop reflect the last finished layout pass, not margins set since.
				int new_left = layoutFloatView.getLeft()+xOffset;
				int new_top = layoutFloatView.getTop()+yOffset;



				FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) layoutFloatView.getLayoutParams();
				// Shrinking the container to the icon size lets its margins position it.
				layoutParams.height = FLOATVIEW_SIZE;
				layoutParams.width = FLOATVIEW_SIZE;

				layoutParams.leftMargin = new_left;
				layoutParams.topMargin = new_top;


				layoutFloatView.setLayoutParams(layoutParams);

				xDownInScreen = xInScreen;
				yDownInScreen = yInScreen;
				break;

			case MotionEvent.ACTION_UP:

				v.clearAnimation();
				// Movement under 10 in both axes between the press and the last down or move point
				// counts as a tap and opens settings; the icon is still snapped afterwards.
				if (Math.abs(xInScreen-xLastInScreen)<10&&Math.abs(yInScreen-yLastInScreen)<10) {
					SettingViewHandler.getInstance().show(floatViewActivity);
				}
				FrameLayout.LayoutParams layoutParams_up = (android.widget.FrameLayout.LayoutParams) layoutFloatView.getLayoutParams();
				layoutParams_up.height = FLOATVIEW_SIZE;
				layoutParams_up.width = FLOATVIEW_SIZE;

				// Near the top or bottom, within 10, the icon pins to that edge and its left is
				// clamped only if it is off screen. Otherwise it snaps to the nearer side: with
				// width 1080, left 600 is at least 540, so the left margin becomes 1000.
				if (layoutFloatView.getTop()<(10)) {
					layoutParams_up.topMargin = 0;
					if (layoutFloatView.getLeft()<0) {
						layoutParams_up.leftMargin = 0;
					}else if (layoutFloatView.getLeft()>DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE) {
						layoutParams_up.leftMargin = DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
					}

				}else if (layoutFloatView.getTop()>(DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE-10)) {
					layoutParams_up.topMargin = DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE;
					if (layoutFloatView.getLeft()<0) {
						layoutParams_up.leftMargin = 0;
					}else if (layoutFloatView.getLeft()>DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE) {
						layoutParams_up.leftMargin = DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
					}
				}else {
					if (layoutFloatView.getLeft()<(DeviceConfig.getWpi(floatViewActivity)/2)) {
						layoutParams_up.leftMargin = 0;
					}else {
						layoutParams_up.leftMargin = DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
					}
				}
				layoutFloatView.setLayoutParams(layoutParams_up);

				final View layout=layoutFloatView;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Busy-waits until the layout pass applies the snapped margins and
						// getLeft/getTop reach an edge, or until hideFloatView releases the view;
						// until then it spins without yielding.
						while (layout==layoutFloatView) {
							if (layout.getLeft()==0
									||layout.getLeft()==DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE
									||layout.getTop()==0
									||layout.getTop()==DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE) {
								break;
							}
						}
						floatViewActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (layout!=layoutFloatView) return;
								doTranslateWhenQuiet();
								// Saves the settled position that doFloatViewInitConfig reads on
								// the next show.
								saveFloatViewLocation(layoutFloatView.getLeft(),layoutFloatView.getTop());
							}
						});

					}
				}).start();
				
				break;
		}
		layoutFloatView.invalidate();
		// Consuming the down event keeps the move and up events coming to this listener.
		return true;
	}

	/**
	 * Stores the position through FloatViewConfig, keyed by the current activity.
	 */
	private void saveFloatViewLocation(int left, int top) {

		LogUtil.i(TAG, top+"-===========" + left);

		FloatViewConfig.setLastLocation_left(floatViewActivity,left);
		FloatViewConfig.setLastLocation_top(floatViewActivity,top);

	}
	
	
	/**
	 * Nulling the fields makes the next show inflate fresh views and makes pending waits and UI
	 * runnables stop.
	 */
	public void hideFloatView(Activity activity){
		if (layoutFloatView==null) return;
		FrameLayout parent=(FrameLayout) layoutFloatView.getParent();
		parent.removeView(layoutFloatView);
		layoutFloatView=null;
		floatView=null;
		rotaAnimation=null;
		
	} 
	/**
	 * Shows the icon on the UI thread after a 100 ms sleep; if the sleep is interrupted, the trace
	 * is printed and the show still happens.
	 */
	public void onResume(final Activity activity){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					
						showFloatView(activity);						
					}
				});
				
			}
		}).start();
	
	}
	/**
	 * Removes the icon so it is not left on a paused activity; onResume adds it again.
	 */
	public void onPause(Activity activity){
		hideFloatView(activity);
	}
	
}
