/*
 * Shows a draggable floating icon over an Activity's content, snaps it to a screen edge after a
 * drag, and opens a small popup menu on a tap. onResume converts the icon size to pixels and waits
 * on a background thread until the orientation matches the configured one. It then calls
 * showFloatView on the UI thread, which inflates the layout when needed, adds it to the window and
 * places it through doFloatViewInitConfig at the saved spot or a configured corner. onTouch moves
 * the container by margins, snaps it on release and stores its left/top through FloatViewConfig,
 * and doTranslateWhenQuiet half-hides and fades the icon at its edge. onPause removes the view and
 * clears the inflated views, so the next show inflates them again.
 */
package com.meltavio.sdk.library.widget2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavio.sdk.library.app.SdkResultCallBack;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.onlinegame.view.UserCenterViewHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;

/**
 * One shared instance serves as the icon's touch listener and holds the current activity, window
 * and views; each showFloatView call overwrites them, so one icon is tracked at a time.
 */
public class FloatViewHandler implements View.OnTouchListener {
	
	private static final String TAG = "FloatViewHandler";
	private ImageView floatView;
	private View layoutFloatView;
	private Activity floatViewActivity;
	private boolean isStopVisibilityThread;
	private Animation rotaAnimation;
	private Window window;
	private float xInView;  
    public float yInView; 
    /**
     * Raw screen coordinates: xDownInScreen/yDownInScreen hold the previous point and are reset
     * after each move, so drag deltas are incremental; xLastInScreen/yLastInScreen keep the
     * ACTION_DOWN point so ACTION_UP can measure total travel for the tap test.
     */
    private float xInScreen;
    private float xLastInScreen;
    private float yLastInScreen;  
    public float yInScreen; 
    private float xDownInScreen;  
    private float yDownInScreen;  
    static int FLOATVIEW_SIZE_DIP=38;
    /**
     * Starts equal to the dip value and is replaced with pixels in onResume; for example 38 dp at
     * density 2.0 becomes 76 px, and every margin and edge test below uses that pixel value.
     */
    static int FLOATVIEW_SIZE=FLOATVIEW_SIZE_DIP;
	private PopupWindow mPopupWindow;

	/**
	 * Volatile plus the double-checked lock in getInstance makes a fully constructed instance
	 * visible to all threads, with the lock taken only on first creation.
	 */
	private static volatile FloatViewHandler instance = null;
	
	
	private FloatViewHandler(){
	}
	
	public static FloatViewHandler getInstance(){
		if (instance == null) {
			synchronized (FloatViewHandler.class) {
				if (instance == null) {
					instance = new FloatViewHandler();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * Resolves the layout, icon id and animation by resource name through AppUtil; on failure it
	 * only logs, leaving the fields null so the caller's later use throws into its own catch.
	 */
	private void initView(Activity activity){
		try {
			LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layoutFloatView = inflater.inflate(AppUtil.getIdByName("hand_online_layout_view_float", "layout", activity.getPackageName(),activity),null);
			floatView = layoutFloatView.findViewById(AppUtil.getIdByName("id_layout_floatviewhandler_iv", "id", activity.getPackageName(),activity));
			rotaAnimation = AnimationUtils.loadAnimation(activity, AppUtil.getIdByName("hand_pj_loading_anim", "anim", activity.getPackageName(),activity));
			// Overrides any interpolator from the anim resource so the drag rotation turns at a
			// constant rate.
			rotaAnimation.setInterpolator(new LinearInterpolator());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "initView e="+e.getMessage());
		}
		
	}
	
	
	public void showFloatView(Activity activity) {
		try {
			// Inflates only on first use or after hideFloatView has cleared the views; otherwise
			// the existing views are reused.
			if (layoutFloatView == null || floatView == null || rotaAnimation == null) {
				initView(activity);
			}
			
			floatViewActivity = activity;
			window = activity.getWindow();
			// The cast requires the icon's parent inside the inflated layout to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams floatViewLayoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
			floatViewLayoutParams.width = FLOATVIEW_SIZE;
			floatViewLayoutParams.height = FLOATVIEW_SIZE;
			floatView.setLayoutParams(floatViewLayoutParams);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			floatView.setOnTouchListener(this);
			// addContentView puts the container into the window's content FrameLayout, which is
			// why later code reads the container's params as FrameLayout.LayoutParams.
			window.addContentView(layoutFloatView,layoutParams);
			// Must follow addContentView, because it reads the layout params the new parent
			// assigned.
			doFloatViewInitConfig(activity);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "showFloatView e="+e.getMessage());
		}
	}
	
	public void doFloatViewInitConfig(Activity activity){
		try {
			FrameLayout.LayoutParams  floatViewLayoutParams = (android.widget.FrameLayout.LayoutParams) layoutFloatView.getLayoutParams();
			floatViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			floatViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			LogUtil.i(TAG, FloatViewConfig.getLastLocation_left(floatViewActivity)+"=====aa======"+FloatViewConfig.getLastLocation_top(floatViewActivity));
			// The saved position counts as unset when both values equal -FLOATVIEW_SIZE or either
			// lies more than half an icon off screen; with a 76 px icon and a height of 1080, a
			// saved top must fall within -38..1042 to be reused.
			if ((FloatViewConfig.getLastLocation_left(floatViewActivity) == -FLOATVIEW_SIZE && FloatViewConfig.getLastLocation_top(floatViewActivity) == -FLOATVIEW_SIZE) || FloatViewConfig.getLastLocation_top(floatViewActivity)<-FLOATVIEW_SIZE/2 || FloatViewConfig.getLastLocation_top(floatViewActivity) > DeviceConfig.getHpi(floatViewActivity) - FLOATVIEW_SIZE/2 || FloatViewConfig.getLastLocation_left(floatViewActivity)<-FLOATVIEW_SIZE/2 || FloatViewConfig.getLastLocation_left(floatViewActivity) > DeviceConfig.getWpi(floatViewActivity) - FLOATVIEW_SIZE/2) {
				
				// 1 places the icon bottom-left, 2 bottom-right, 3 top-right, 4 top-left; any
				// other value leaves the margins unchanged.
				int initLocation = FloatViewConfig.getInstance().getInitLocation();

				if (initLocation==1) {
					floatViewLayoutParams.topMargin = DeviceConfig.getHpi(activity) -FLOATVIEW_SIZE;
					floatViewLayoutParams.leftMargin = 0;
				}else if (initLocation==2) {
					floatViewLayoutParams.topMargin = DeviceConfig.getHpi(activity) -FLOATVIEW_SIZE;
					floatViewLayoutParams.leftMargin = DeviceConfig.getWpi(floatViewActivity) -FLOATVIEW_SIZE;
				}else if (initLocation==3) {
					floatViewLayoutParams.topMargin = 0;
					floatViewLayoutParams.leftMargin = DeviceConfig.getWpi(floatViewActivity) -FLOATVIEW_SIZE;
				}else if (initLocation==4) {
					floatViewLayoutParams.topMargin = 0;
					floatViewLayoutParams.leftMargin = 0;
				}
				
				layoutFloatView.setLayoutParams(floatViewLayoutParams);
				// Both branches end here so the edge slide-and-fade runs once the container is
				// visible.
				doSomethingWhenShow();
			}else {
				LogUtil.i(TAG, floatViewLayoutParams.topMargin+"======floatViewLayoutParams2========"+floatViewLayoutParams.leftMargin+"=="+floatView.getWidth()+"=="+floatView.getHeight());
				floatViewLayoutParams.topMargin = FloatViewConfig.getLastLocation_top(floatViewActivity);
				floatViewLayoutParams.leftMargin = FloatViewConfig.getLastLocation_left(floatViewActivity);
				layoutFloatView.setLayoutParams(floatViewLayoutParams);
				doSomethingWhenShow();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "doFloatViewInitConfig e="+e.getMessage());
		}
		
	}
	
	/**
	 * A background thread polls until the container and icon are both visible, then posts
	 * doTranslateWhenQuiet to the UI thread; nothing runs when isStopVisibilityThread is true.
	 */
	public void doSomethingWhenShow(){
		try {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						if (!isStopVisibilityThread) {
							// Spin until both the container and the icon are visible
							while (true) {
								if (layoutFloatView.getVisibility() == View.VISIBLE && floatView.getVisibility()==View.VISIBLE) {
									break;
								}
							}
							
							// Animations must start on the UI thread, so the work is handed back
							// through runOnUiThread.
							floatViewActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									doTranslateWhenQuiet();
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.i(TAG, "doSomethingWhenShow e="+e.getMessage());
					}
					
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "doSomethingWhenShow e="+e.getMessage());
		}
	}
	

		/**
		 * Edges are checked in order left, right, top, bottom and the first match wins, so a
		 * corner gets the horizontal slide; the icon shifts half its size past the edge and fades
		 * to 50% over one second, and fill-after keeps that final state.
		 */
		public void doTranslateWhenQuiet() {
			try {
				// Clears the previous fill-after state first so a repeated call starts from the
				// icon's real position instead of stacking offsets.
				floatView.clearAnimation();
				
				AnimationSet animationSet = new AnimationSet(true);
				animationSet.setFillAfter(true);
				animationSet.setDuration(1000);
				TranslateAnimation translateAnimation = null;
				 if (layoutFloatView.getLeft() == 0) {
					 // With the icon at left 0 in its container and 76 px wide, this slides from 0
					 // to -38, leaving half the icon off the left edge.
					 translateAnimation = new TranslateAnimation(floatView.getLeft(),
						        floatView.getLeft() - floatView.getWidth() / 2, 0,0);
				} else if (layoutFloatView.getLeft() == DeviceConfig.getWpi(floatViewActivity) - FLOATVIEW_SIZE) {
					 translateAnimation = new TranslateAnimation(floatView.getLeft(),
						        floatView.getLeft() + floatView.getWidth() / 2, 0,0);
				} else if(layoutFloatView.getTop()==0){
					 translateAnimation = new TranslateAnimation( 0,
						        0, floatView.getTop(),floatView.getTop()-floatView.getHeight()/2);
				}else if (layoutFloatView.getTop()==DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE) {
					 translateAnimation = new TranslateAnimation( 0,
						        0, floatView.getTop(),floatView.getTop()+floatView.getHeight()/2);
						
					 
				} 
				AlphaAnimation alphaAnimation = new AlphaAnimation(1,0.5f);
				// When no edge matches, a zero translation is used so only the fade applies.
				if (translateAnimation==null) {
					LogUtil.i(TAG, layoutFloatView.getLeft()+"=====translateAnimation == null====="+layoutFloatView.getTop());
					translateAnimation = new TranslateAnimation( 0,
							0, 0,0);
				}
				animationSet.addAnimation(translateAnimation);
				animationSet.addAnimation(alphaAnimation);
				floatView.startAnimation(animationSet);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i(TAG, "doTranslateWhenQuiet e="+e.getMessage());
			}
			
			
		}
		


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
	        // Masking strips the pointer-index bits so multi-touch variants map onto the same
	        // action cases.
	        switch(event.getAction() & MotionEvent.ACTION_MASK){
	        case MotionEvent.ACTION_DOWN: 
	        	xInView = event.getX(); 
	            yInView = event.getY();
	            xLastInScreen = event.getRawX(); 
	            yLastInScreen = event.getRawY(); 
	            xDownInScreen = event.getRawX();  
	            yDownInScreen = event.getRawY();  
	            xInScreen = event.getRawX();  
	            yInScreen = event.getRawY();  
	            LogUtil.i(TAG, xInView+":"+yInView+":"+xInScreen+":"+yInScreen);
	            break;
	        case MotionEvent.ACTION_MOVE:  
	        	xInScreen = event.getRawX();  
		        yInScreen = event.getRawY();  
		        // Restarts the rotation on every move event, so the icon keeps spinning while
		        // dragged.
		        v.startAnimation(rotaAnimation);
            // 手指移动的时候更新小悬浮窗的位置  
		        int deltaX =  (int)(xInScreen - xDownInScreen);
		        int deltaY =  (int)(yInScreen - yDownInScreen);
		        // For example, left 100 and a move from raw x 300 to 312 give leftMargin 112;
		        // getLeft reflects the last layout pass.
		        int updateViewX = layoutFloatView.getLeft() + deltaX;
		        int updateViewY = layoutFloatView.getTop() + deltaY;
		        FrameLayout.LayoutParams fpara;
		        fpara = (FrameLayout.LayoutParams) layoutFloatView.getLayoutParams();
		        // Once dragged, the container shrinks to icon size, so its left/top equal the
		        // icon's screen position used by the edge checks.
		        fpara.height = FLOATVIEW_SIZE;
		        fpara.width = FLOATVIEW_SIZE;
		        fpara.leftMargin = updateViewX;
		        fpara.topMargin = updateViewY;
		        layoutFloatView.setLayoutParams(fpara);
		        xDownInScreen = xInScreen;
	            yDownInScreen = yInScreen;
	            break;
	        case MotionEvent.ACTION_UP: 
	        	v.clearAnimation();
	        	FrameLayout.LayoutParams  lp;
	        	// Barely moved: treat as a tap and open the menu
	        	if (Math.abs(xInScreen-xLastInScreen) < 10&&Math.abs(yInScreen-yLastInScreen)<10) {
	        		saveFloatViewLocation(layoutFloatView.getLeft(), layoutFloatView.getTop());
					if (layoutFloatView.getLeft() < DeviceConfig.getWpi(floatViewActivity)/2) {
						initFloatMenuPop(floatViewActivity, 1);
					}else {
						initFloatMenuPop(floatViewActivity, 0);
					}
					
					return true;
				}
                lp = (FrameLayout.LayoutParams) layoutFloatView.getLayoutParams();
                lp.height = FLOATVIEW_SIZE;
                lp.width = FLOATVIEW_SIZE;
               
	        	// Within 10 px of the top or bottom, the icon snaps to that edge and its left is
	        	// clamped to 0..width-size; otherwise it moves to the nearer side. With width 1920
	        	// and size 76, left 900 goes to 0 and left 1000 to 1844.
	        	if (layoutFloatView.getTop()<10) {
					lp.topMargin = 0;
					if (layoutFloatView.getLeft()<0) {
						lp.leftMargin = 0;
					}else if(layoutFloatView.getLeft()>DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE){
						lp.leftMargin = DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
					}
				}else if (layoutFloatView.getTop()>DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE-10) {
					lp.topMargin = DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE;
					if (layoutFloatView.getLeft()<0) {
						lp.leftMargin = 0;
					}else if(layoutFloatView.getLeft()>DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE){
						lp.leftMargin = DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
					}
				}else {
					if (layoutFloatView.getLeft()<DeviceConfig.getWpi(floatViewActivity)/2) {
						lp.leftMargin = 0;
					}else {
						lp.leftMargin = DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE;
					}
				}
	
                layoutFloatView.setLayoutParams(lp);
	        	
	        	// Waits on another thread until a layout pass has applied the snapped margins, so
	        	// the animation and the saved location use the final edge position rather than the
	        	// pre-snap one.
	        	new Thread(new Runnable() {
	        		
	                  @Override  
	                  public void run() {  
	                	try {
	                		// Spin until the view has snapped to a screen edge
	                		while (true) {
		                		if (layoutFloatView.getLeft()==0 || layoutFloatView.getLeft()==DeviceConfig.getWpi(floatViewActivity)-FLOATVIEW_SIZE||layoutFloatView.getTop()==0||layoutFloatView.getTop()==DeviceConfig.getHpi(floatViewActivity)-FLOATVIEW_SIZE) {
		                			break;
		                		}
		                	}
		                	  
		                	  floatViewActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									doTranslateWhenQuiet();
									saveFloatViewLocation(layoutFloatView.getLeft(), layoutFloatView.getTop());
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.i(TAG, "onTouch e="+e.getMessage());
						}
	                	
	                    
	                  }  
	              }).start();  
	        	
	        	break;
	        }  
	         
	        layoutFloatView.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "onTouch e="+e.getMessage());
		}
        
        
		// Returns true for every event, consuming the whole gesture so the icon's own touch
		// handling does not run.
		return true;
	}
	
	/**
	 * Stores left/top through FloatViewConfig for the activity; doFloatViewInitConfig and
	 * initFloatMenuPop read these values back.
	 */
	private void saveFloatViewLocation(int left,int top){
		try {
			LogUtil.i(TAG, top+"-==========="+left);
			FloatViewConfig.setLastLocation_left(floatViewActivity, left);
			FloatViewConfig.setLastLocation_top(floatViewActivity, top);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "saveFloatViewLocation e="+e.getMessage());
		}
	}

    
	public void hideFloatView(Activity activity){
		try {
			if (layoutFloatView == null) {
				return;
			}
		 	// The popup is dismissed before floatView is cleared, because its dismiss listener
		 	// touches floatView.
		 	if (mPopupWindow!=null&&mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
   
			// The parent is the window's content FrameLayout that showFloatView added the
			// container to.
			FrameLayout frameLayout = (FrameLayout)layoutFloatView.getParent();
			frameLayout.removeView(layoutFloatView);
			// Clearing the views makes the next showFloatView inflate fresh ones for the new
			// activity.
			layoutFloatView = null;
			floatView =null;
			rotaAnimation = null;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "hideFloatView e="+e.getMessage());
		}
		
	}
	
	public void onResume(final Activity activity){
		try {
			// Converted first because showFloatView and every edge computation read FLOATVIEW_SIZE
			// in pixels.
			FLOATVIEW_SIZE = dip2px(activity,FLOATVIEW_SIZE_DIP);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(100);
						Configuration configuration = activity.getResources().getConfiguration();
						// Wait until the screen orientation matches the configured one
						while ((AppUtil.getIsDoPortrait(activity)!=1&&configuration.orientation == Configuration.ORIENTATION_PORTRAIT) || (AppUtil.getIsDoPortrait(activity)==1&&configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
							Thread.sleep(1000);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								showFloatView(activity);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					});
					
				}
			}).start();
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "onResume e="+e.getMessage());
		}
		
	}

	/**
	 * Pairs with onResume: the icon is removed on pause and rebuilt on resume.
	 */
	public void onPause(Activity activity){
		
		hideFloatView(activity);
	}
	
	/**
	 * Hides the icon while the menu is open. The popup is as tall as the icon and is shown at the
	 * saved left/top over the decor view; isLeft 0 shows the right-side game icon and hides the
	 * left one, any other value does the reverse.
	 */
	private void initFloatMenuPop(final Activity activity,int isLeft) {
		try {
			floatView.setVisibility(View.INVISIBLE);
			View popMainView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("hand_online_layout_view_float_menu", "layout", activity.getPackageName()),null);
			// Created non-focusable so the game window keeps input focus.
			mPopupWindow = new PopupWindow(popMainView, ViewGroup.LayoutParams.WRAP_CONTENT, FLOATVIEW_SIZE, false);
			
			popMainView.findViewById(AppUtil.getIdByName("id_online_layout_view_floatmenu_zhanghao", "id", activity.getPackageName(),activity)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mPopupWindow!=null) {
						mPopupWindow.dismiss();
					}
					
					
					// The menu is dismissed first so its dismiss listener restores the icon before
					// the user center opens; both callbacks are empty.
					UserCenterViewHandler.getInstance().show(floatViewActivity, new SdkResultCallBack() {
						
						@Override
						public void onSuccess(Bundle bundle) {
							
						}
						
						@Override
						public void onFailture(int code, String msg) {
							
						}
					});
				}
			});
			
			popMainView.findViewById(AppUtil.getIdByName("id_online_layout_view_floatmenu_kefu", "id", activity.getPackageName(),activity)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(activity, "2", Toast.LENGTH_SHORT).show();
				}
			});
			
			popMainView.findViewById(AppUtil.getIdByName("id_online_layout_view_floatmenu_tuijian", "id", activity.getPackageName(),activity)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(activity, "3", Toast.LENGTH_SHORT).show();
				}
			});
			
			popMainView.findViewById(AppUtil.getIdByName("id_online_layout_view_floatmenu_bangzhu", "id", activity.getPackageName(),activity)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(activity, "4", Toast.LENGTH_SHORT).show();
				}
			});
			
			mPopupWindow.setFocusable(false);
			mPopupWindow.setOutsideTouchable(true);
			// Setting a background drawable together with outside-touchable lets a tap outside the
			// popup dismiss it.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Every dismissal, whether from a menu item, an outside tap or hideFloatView, makes
			// the icon visible and replays the edge slide-and-fade.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
	                floatView.setVisibility(View.VISIBLE);
	                doTranslateWhenQuiet();
	            }
	        });
			
			popMainView.findViewById(AppUtil.getIdByName("hand_float_menu_iv_icon_game_left", "id", activity.getPackageName(),activity)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			
			popMainView.findViewById(AppUtil.getIdByName("hand_float_menu_iv_icon_game_right", "id", activity.getPackageName(),activity)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			
			if (isLeft==0) {
				popMainView.findViewById(AppUtil.getIdByName("hand_float_menu_iv_icon_game_right", "id", activity.getPackageName(),activity)).setVisibility(View.VISIBLE);
				popMainView.findViewById(AppUtil.getIdByName("hand_float_menu_iv_icon_game_left", "id", activity.getPackageName(),activity)).setVisibility(View.GONE);
			}else {
				popMainView.findViewById(AppUtil.getIdByName("hand_float_menu_iv_icon_game_right", "id", activity.getPackageName(),activity)).setVisibility(View.GONE);
				popMainView.findViewById(AppUtil.getIdByName("hand_float_menu_iv_icon_game_left", "id", activity.getPackageName(),activity)).setVisibility(View.VISIBLE);
			}
			
			mPopupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.NO_GRAVITY, FloatViewConfig.getLastLocation_left(activity), FloatViewConfig.getLastLocation_top(activity));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(TAG, "initFloatMenuPop e="+e.getMessage());
		}
		
		
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel; 38 dp at density 2.625 gives 99.75
	 * + 0.5 = 100.25, so 100 px.
	 */
	public static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	
}
