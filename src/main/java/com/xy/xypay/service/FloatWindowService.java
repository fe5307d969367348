/*
 * Shows a draggable floating ball over the screen while this app is in front, and expands it into
 * a row of menu icons. onCreate reads the launcher package names and loads the three ball
 * pictures. It then builds both views, attaches the ball and starts a thread that asks mHandler to
 * flip the ball through the pictures. onStartCommand either starts a once-a-second poll that
 * attaches or detaches whichever view floatView points to, or removes the view and stops the
 * service. Each start command also launches a thread that fetches ad entries and hands them to
 * mHandler for caching. The switch thread and the handler share the flags switching, switchEnd and
 * sleepOver and the picture index.
 */
package com.xy.xypay.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xy.xypay.activity.XYLoginAccountActivity;
import com.xy.xypay.activity.XYLoginChangePass;
import com.xy.xypay.anim.FloatWindowSwitch;
import com.xy.xypay.anim.Rotate3d;
import com.xy.xypay.bean.ADImageBean;
import com.xy.xypay.bean.RPCBean;
import com.xy.xypay.utils.AsyncBitmapLoader;
import com.xy.xypay.utils.DensityUtil;
import com.xy.xypay.utils.DimensUtils;
import com.xy.xypay.utils.ImageUtils;
import com.xy.xypay.utils.JSONHelper;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.RPCService;
import com.xy.xypay.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowService extends Service {

	String TAG = FloatWindowService.class.getName();
	public static final String OPERATION = "operation";

	/**
	 * Values of the OPERATION extra read in onStartCommand; any other value skips the switch and
	 * only triggers the ad fetch.
	 */
	public static final int OPERATION_SHOW = 100;
	public static final int OPERATION_HIDE = 101;

	/**
	 * Message codes handled by mHandler; only the activity check reposts itself, the other three
	 * are one-shot.
	 */
	private static final int HANDLE_CHECK_ACTIVITY = 200;
	private static final int HANDLE_SWITCH_PIC = 900;
	private static final int HANDLE_LOAD_AD = 400;
	private static final int HANDLE_ALPHA = 500;
	private IBinder binder = new LocalBinder();
	/**
	 * Tracks whether floatView is attached to wm; the menu clicks remove and re-add in one step,
	 * so it stays true across a swap between ball and menu.
	 */
	private boolean isAdded = false;
	/**
	 * Static, so the window manager and the single params object are shared; params holds the
	 * window's current position, which the drag listener updates and every addView reuses, so
	 * swapping views keeps the spot.
	 */
	private static WindowManager wm;
	private static WindowManager.LayoutParams params;
	/**
	 * homeContainer holds the ball, floatViewItem holds the expanded menu, and floatView points at
	 * whichever of the two should be in the window.
	 */
	private LinearLayout homeContainer;
	private ImageView floatViewHome;
	private LinearLayout floatViewItem;
	
	private View floatView;
	public FloatWindowService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients get a LocalBinder, whose getService hands back this running instance.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// initPics must run before createFloatView, because that method starts the switch thread
		// whose flips end in next(), which reads switchPics.
		homeList = getHomes();
		initPics();
		createFloatView();
	}

	@Override
	public void onDestroy() {
		// Ends the picture-switch thread that onCreate started.
		switcher.interrupt();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A start intent without the extra, or none at all (a sticky restart), is treated as a
			// show request.
			int operation = intent == null ? OPERATION_SHOW : intent.getIntExtra(OPERATION, OPERATION_SHOW);
			switch (operation) {
			case OPERATION_SHOW:
				mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
				mHandler.sendEmptyMessage(HANDLE_CHECK_ACTIVITY);
				break;
			case OPERATION_HIDE:
				// Stopping the poll before removal keeps the next check from adding the view back.
				// isAdded is cleared and the service stops even when removal throws because the
				// view was not attached.
				mHandler.removeMessages(HANDLE_CHECK_ACTIVITY);
				try {
					wm.removeView(floatView);
				} catch (java.lang.IllegalArgumentException e) {
					Log.w(TAG, e.getMessage());
				}
				stopSelf();
				isAdded = false;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//对于悬浮球图标，需要到服务器去更新
		new Thread(){
			public void run() {
				super.run();
				RPCBean rb = RPCService.getInstance().ad(PreferenceUtils.getAppid(getApplicationContext()));
				
				Message msg = new Message();
				msg.what = HANDLE_LOAD_AD;
				msg.obj = rb;
				mHandler.sendMessage(msg);
				
			};
		}.start();
		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Built during field initialisation, so it binds to the looper of the thread creating the
	 * service; the switch, timer and fetch threads post here so all view work stays on that
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Polls once a second: the ball is attached only while this app is in front, and
			// detached otherwise. isAdded guards both calls, because adding an attached view or
			// removing a detached one throws.
			case HANDLE_CHECK_ACTIVITY:
				if (isAppInFront()) {
					if (!isAdded) {
						wm.addView(floatView, params);
						isAdded = true;
					}
				} else {
					if (isAdded) {
						wm.removeView(floatView);
						isAdded = false;
					}
				}
				// Reposting keeps the poll running until a hide request removes the pending
				// message.
				mHandler.sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVITY, 1000);
				break;
			case HANDLE_LOAD_AD:{
				//拿服务器获取的广告信息正在更新本地的
				//首先获取返回的结果
				RPCBean rb = (RPCBean) msg.obj;
				// A non-zero ret counts as failure and leaves the cached ads as they were.
				if(rb == null || rb.getRet() != 0){
					break;
				}
				
				//拿到广告内容
				JSONArray data = (JSONArray) rb.getData();
				List<ADImageBean> ads = new ArrayList<ADImageBean>();
				
				if(data == null || data.length() == 0){
					break;
				}
				for (int i = 0; i < data.length(); i++) {
					try {
						JSONObject temp = data.getJSONObject(i);
						ADImageBean entity = new ADImageBean();
						entity.setImgUrl(temp.getString("img_url"));
						entity.setLink(temp.getString("link"));
						
						ads.add(entity);
						//加载图形
						AsyncBitmapLoader abl = new AsyncBitmapLoader();
						abl.loadBitmap(null, entity.getImgUrl(), null);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				//将当前的广告信息缓存起来
				try {
					// The list is serialised and stored even when some entries were skipped; if
					// every entry failed, an empty list is stored.
					String jsonStrUserList = JSONHelper.toJSON(ads);
					PreferenceUtils.setAd(getApplicationContext(), jsonStrUserList);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
				break;
			case HANDLE_ALPHA:
				// The int setAlpha of ImageView takes 0 to 255, so 80 dims the ball and 255
				// restores it.
				floatViewHome.setAlpha(80);
				break;
			case HANDLE_SWITCH_PIC:
				// First half of the flip: the ball turns from 0 to 90 degrees, edge-on, and
				// DisplayNextView swaps the picture and starts the second half.
				FloatWindowSwitch.applyRotation(floatViewHome, 0, 90,
						new DisplayNextView());
				break;
			}
		};
	};
	
	/**
	 * Runs on the switcher thread and touches only the flags and mHandler, leaving all view
	 * changes to the handler.
	 */
	private class SwitchPic implements Runnable {
		@Override
		public void run() {
			// The 10 s wait happens only once. After that a switch is requested every 4 s while
			// auto switching is on and the cycle has not ended. The thread exits when onDestroy
			// interrupts it.
			while (true) {
				try {
					if (!sleepOver) {
						Thread.sleep(10000);
						sleepOver = true;
					}
				} catch (InterruptedException e) {
					return;
				}
				if (switching && !switchEnd) {
					mHandler.sendEmptyMessage(HANDLE_SWITCH_PIC);
				}
				 try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
	/**
	 * Order matters: index 0 is the plain ball that the cycle ends on and the menu's home click
	 * restores.
	 */
	private List<Bitmap> switchPics = new ArrayList<Bitmap>(0);
	private void initPics() {
		Bitmap b1 = ResourceUtil.getBitmap(getApplicationContext() , "tfloat");
		Bitmap b2 = ResourceUtil.getBitmap(getApplicationContext()  , "tfloat_front_gift");
		Bitmap b3 = ResourceUtil.getBitmap(getApplicationContext() , "tfloat_front_bbs");
		switchPics.add(b1);
		switchPics.add(b2);
		switchPics.add(b3);
	}
	
	/**
	 * switching turns auto-flipping on; any touch on either view or opening the menu clears it,
	 * and SwitchPic then stops requesting flips.
	 */
	boolean switching = true;
	boolean which = false;
	/** 在自动切换和手动切换之间进行开关  重点 **/
	boolean switchEnd = false;
	private int index = 0;// 图片索引
	Thread refresh;
	private Thread switcher;
	ImageView home;
	boolean sleepOver = false;
	/**
	 * Worked cycle with three pictures: index 1 shows the gift picture, 2 the forum picture, and 3
	 * gives 3 % 3 = 0, the plain ball, resets index to 0, sets switchEnd and dims the ball. After
	 * the 10 s wait, flips therefore land at about 10, 14 and 18 s and then stop.
	 */
	private Bitmap next() {
		index++;
		int i = index % switchPics.size();
		Bitmap bitmap = switchPics.get(i);
		floatViewHome.setAlpha(255);
		if (index == switchPics.size()) {
			index = 0;
			switchEnd = true;
			if (floatViewHome != null) {
				floatViewHome.setAlpha(80);
			}
		}
		return bitmap;
	}
	
	/**
	 * Listens to the first half-turn; when the ball is edge-on it swaps the bitmap, so the change
	 * is not seen, then starts the turn back.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		
		
		/**
		 * Re-applied after each swap so the ball stays 45 dp square whatever size the new bitmap
		 * has.
		 */
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DimensUtils.get45dp(getApplicationContext()), DimensUtils.get45dp(getApplicationContext()));

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			floatViewHome.setImageBitmap(next());
			floatViewHome.setLayoutParams(layoutParams);
			if (!which) {
				// Posting to the container starts the second half after this animation callback
				// has returned, not inside it.
				homeContainer.post(new SwapViews(1));
			} else {
				homeContainer.post(new SwapViews(1));
			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Second half of the flip: direction 0 turns from 90 back to 0 degrees, any other value from
	 * -90 back to 0. The pivot is the view's centre at depth 310, the turn lasts 1000 ms and
	 * decelerates, and fillAfter keeps the final frame.
	 */
	private final class SwapViews implements Runnable {
		private final int mdirection;

		public SwapViews(int direction) {
			mdirection = direction;
		}

		@Override
		public void run() {
			// The pivot is read from the view's size at run time; a 90-pixel-wide ball gives a
			// centre of 45, 45.
			final float centerX = floatViewHome.getWidth() / 2.0f;
			final float centerY = floatViewHome.getHeight() / 2.0f;
			Rotate3d rotation;
			if (mdirection == 0) {
				rotation = new Rotate3d(90, 0, centerX, centerY, 310.0f, false);
				which = true;
			} else {
				rotation = new Rotate3d(-90, 0, centerX, centerY, 310.0f, false);
				which = false;
			}

			rotation.setDuration(1000);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			floatViewHome.startAnimation(rotation);
		}
	}
	/**
	 * 创建悬浮球UI
	 */
	@SuppressWarnings("deprecation")
	private void createFloatView() {
		// One 45 dp square params object shared by the ball and every menu icon.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DimensUtils.get45dp(getApplicationContext()), DimensUtils.get45dp(getApplicationContext()));
		
		homeContainer = new LinearLayout(getApplicationContext());
		homeContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		floatViewHome = new ImageView(getApplicationContext());
		floatViewHome.setImageBitmap(ResourceUtil.getBitmap(getApplicationContext(), "tfloat"));
		floatViewHome.setOnTouchListener(homeListener);
		// Tapping the ball swaps the window content to the menu at the same position and stops
		// auto-flipping. A drag past 5 px makes the touch listener consume the event, so no click
		// follows it.
		floatViewHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wm.removeView(floatView);
				floatView = floatViewItem;
				wm.addView(floatView, params);
				switching = false;
				switchEnd = false;
			} 
		});
		
		floatViewHome.setLayoutParams(layoutParams);
		homeContainer.addView(floatViewHome);

		floatViewItem = new LinearLayout(getApplicationContext());
		
		floatViewItem.setOnTouchListener(touchListener);
		floatViewItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		// The menu's home icon collapses back to the ball: first picture, full alpha, then a 3 s
		// timer thread posts HANDLE_ALPHA to dim it. A running timer is interrupted first; it
		// catches the interrupt and never posts, so only the newest timer dims the ball.
		home = new ImageView(getApplicationContext());
		home.setImageBitmap(ResourceUtil.getBitmap(getApplicationContext(), "tfloat1"));
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wm.removeView(floatView);
				floatViewHome.setImageBitmap(switchPics.get(0));
				floatView = homeContainer;
				wm.addView(floatView, params);
				switching = false;
				floatViewHome.setAlpha(255);
				if (refresh == null || !refresh.isAlive()) {
					refresh = new Thread() {
						public void run() {
							super.run();
							try {
								sleep(3000);
								mHandler.sendEmptyMessage(HANDLE_ALPHA);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					refresh.start();
				} else {
					refresh.interrupt();
					refresh = new Thread() {
						public void run() {
							super.run();
							try {
								sleep(3000);
								mHandler.sendEmptyMessage(HANDLE_ALPHA);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					refresh.start();
				}
				
			}
		});
		
		home.setLayoutParams(layoutParams);
		floatViewItem.addView(home);
		
		ImageView gift = new ImageView(getApplicationContext());
		Bitmap bitmap = ResourceUtil.getBitmap(getApplicationContext(), "tfloat_front_gift");
		
		gift.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		// The selector gives the icon a normal drawable and a pressed one for the other state
		// slots.
		gift.setImageDrawable(ImageUtils.newSelector(getApplicationContext(), "tfloat_gift", "tfloat_gift_pressed","tfloat_gift_pressed","tfloat_gift_pressed"));
		gift.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Gift opens the account activity with the gift tab selected; a service has no
				// task of its own, so NEW_TASK is set, and FloatingWindow.hide is then called.
				Intent intent = new Intent(getApplicationContext(), XYLoginAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(XYLoginAccountActivity.Extra_Selected, XYLoginAccountActivity.Extra_GIFT);
				startActivity(intent);
				
				FloatingWindow.hide(getApplicationContext());
			}
		});
		gift.setLayoutParams(layoutParams);
		floatViewItem.addView(gift);

		ImageView bbs = new ImageView(getApplicationContext());
	    bitmap = ResourceUtil.getBitmap(getApplicationContext(), "tfloat_bbs");
		bbs.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		//游戏论坛
		bbs.setImageDrawable(ImageUtils.newSelector(getApplicationContext(), "tfloat_bbs", "tfloat_bbs_pressed","tfloat_bbs_pressed","tfloat_bbs_pressed"));
		bbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), XYLoginAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(XYLoginAccountActivity.Extra_Selected, XYLoginAccountActivity.Extra_BBS);
				startActivity(intent);
				FloatingWindow.hide(getApplicationContext());
			}
		});
		bbs.setLayoutParams(layoutParams);
		floatViewItem.addView(bbs);
		
		ImageView account = new ImageView(getApplicationContext());
		bitmap = ResourceUtil.getBitmap(getApplicationContext(), "tfloat_account");
		account.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		account.setImageDrawable(ImageUtils.newSelector(getApplicationContext(), "tfloat_account", "tfloat_account_pressed","tfloat_account_pressed","tfloat_account_pressed"));
		account.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getApplicationContext(), XYLoginAccountActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				
				FloatingWindow.hide(getApplicationContext());
			}
		});
		account.setLayoutParams(layoutParams);
		floatViewItem.addView(account);
		
		//帮助中心
		ImageView help = new ImageView(getApplicationContext());
		bitmap = ResourceUtil.getBitmap(getApplicationContext(), "tfloat_help");
		
		help.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
		help.setImageDrawable(ImageUtils.newSelector(getApplicationContext(), "tfloat_help", "tfloat_help_pressed","tfloat_help_pressed","tfloat_help_pressed"));
		help.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Help opens the password activity with showwhere set to 1 and, unlike the other
				// icons, does not call FloatingWindow.hide.
				Intent i = new Intent(getApplicationContext(), XYLoginChangePass.class);
				i.putExtra("com.xy.help.showwhere", 1);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(i);
			}
		});
		help.setLayoutParams(layoutParams);
		floatViewItem.addView(help);
		
		ImageView hide = new ImageView(getApplicationContext());
		bitmap = ResourceUtil.getBitmap(getApplicationContext(), "tfloat_hide");
		hide.setImageDrawable(ImageUtils.newSelector(getApplicationContext(), "tfloat_hide", "tfloat_hide_pressed","tfloat_hide_pressed","tfloat_hide_pressed"));
		hide.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Besides hiding, this records in preferences that the floating window is switched
				// off.
				FloatingWindow.hide(getApplicationContext());
				PreferenceUtils.setFloatWindowShowing(getApplicationContext(), false);
			}
		});
		floatViewItem.addView(hide);
		hide.setLayoutParams(layoutParams);
		
		// FLAG_NOT_FOCUSABLE leaves key input to the app behind, and FLAG_NOT_TOUCH_MODAL passes
		// touches outside the window through. FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE,
		// which the touch listener uses to collapse the menu.
		wm = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		
		// The window type is picked by API level, TYPE_TOAST from 4.4 on and TYPE_PHONE below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			params.type = WindowManager.LayoutParams.TYPE_TOAST; 
		} else {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		//初始位置
		int[] locationXY = getInitFloatLocation();
		params.x = locationXY[0];
		params.y = locationXY[1];
		// The ball is attached first and isAdded is set, so the first poll does not add it a
		// second time.
		floatView = homeContainer;
		wm.addView(floatView, params);
		isAdded = true;
		// The switch thread starts here and is interrupted in onDestroy.
		switcher = new Thread(new SwitchPic());
		switcher.start();
	}
	
	/**
	 * 初始位置：x为屏幕宽度的1/3，y为屏幕高度的1/3（向上）
	 */
	private int[] getInitFloatLocation(){
		int[] rs = new int[2];
		// On a 1080 x 1920 screen this gives x = 360 and y = -640.
		rs[0] = DensityUtil.getScreenWidth(getApplicationContext()) / 3;
		rs[1] = - DensityUtil.getScreenHeight(getApplicationContext()) / 3;
		
		return rs;
	}
	
	/**
	 * Shared by both listener instances; it decides whether a touch sequence counts as a drag.
	 */
	boolean isMove = false;

	/**
	 * 拖动悬浮窗；点击窗外时收起菜单
	 */
	class FloatViewOnTouchListener implements View.OnTouchListener {

		/**
		 * fx and fy hold the raw pointer at ACTION_DOWN, and fdx and fdy hold the window position
		 * at that moment; moves are measured from these.
		 */
		int fx;
		int fy;
		int fdx;
		int fdy;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switching = false;

				fx = (int) event.getRawX();
				fy = (int) event.getRawY();
				fdx = params.x;
				fdy = params.y;
				isMove = false;
				break;
			case MotionEvent.ACTION_UP:
				switching = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int dx = (int) event.getRawX() - fx;
				int dy = (int) event.getRawY() - fy;
				
				// Down at raw (500, 800) with the window at (360, -640), then a move to (530,
				// 790), puts the window at (390, -650).
				params.x = fdx + dx;
				params.y = fdy + dy;

				wm.updateViewLayout(floatView, params);

				// Movement above 5 px on either axis marks a drag; smaller jitter still counts as
				// a tap.
				if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
					isMove = true;
				}
				break;
			case MotionEvent.ACTION_OUTSIDE:{
				// For either view an outside touch runs the home icon's click, which puts the ball
				// in the window, resets its picture and restarts the dim timer.
				home.performClick();
				break;
			}
			}
			
			
			// Returning true after a drag consumes the event so no click fires; false lets a tap
			// reach onClick.
			return isMove;
		}
	};
	/**
	 * getService is package-private, so only classes in this package can reach the instance
	 * through the binder.
	 */
	public class LocalBinder extends Binder {
		FloatWindowService getService() {
			return FloatWindowService.this;
		}
	}
	
	/**
	 * 悬浮球监听事件
	 */
	FloatViewOnTouchListener homeListener = new FloatViewOnTouchListener();
	/**
	 * Each view gets its own listener instance, so drag start values are kept per view while
	 * isMove is shared.
	 */
	FloatViewOnTouchListener touchListener = new FloatViewOnTouchListener();
	/**
	 * 桌面应用包名列表
	 */
	private List<String> homeList;
	private ActivityManager mActivityManager;

	/**
	 * 获取桌面应用包名
	 */
	private List<String> getHomes() {
		// Collects the package of every activity that answers MAIN with CATEGORY_HOME, that is the
		// installed launchers; isHome compares the top task against this list.
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = this.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * 判断当期界面是否是桌面
	 */
	public boolean isHome() {
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		// At most one task, the top one, is requested; its package decides the result.
		List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		Log.d(FloatWindowService.class.getName(), rti.get(0).topActivity.getPackageName());
		return homeList.contains(rti.get(0).topActivity.getPackageName());
	}
	
	/**
	 * 判断前台界面是否属于本应用
	 */
	public boolean isAppInFront(){
		// From 5.0 the task list holds only this app's own tasks, so the process's importance
		// tells whether this app is in front.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// getMyMemoryState fills the info for this process only, so no task list is needed.
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
			ActivityManager.getMyMemoryState(info);
			return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		List<RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		// Before 5.0 the top task of any app is visible, so comparing its package to this one's
		// tells whether this app is in front.
		String nowPackage = rti.get(0).topActivity.getPackageName();
		return nowPackage.equals(getPackageName());
		
	}
	
	/**
	 * Logs the foreground check once a second; an interrupt is only printed and the loop goes on.
	 */
	private Thread deamon = new Thread(){
		@Override
		public void run() {
			super.run();
			while(true){
				boolean rs = isAppInFront();
				Log.d(TAG, rs + "");
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
}
