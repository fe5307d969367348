/*
 * Hosts three tabs (account, forum and gift) in a screen built entirely in code: a weighted
 * FrameLayout that holds fragments sits above a fixed-height bar of three equal-width buttons. The
 * static now_show_view records the selected tab. onCreate derives it from the Extra_Selected
 * intent extra and onClick derives it from the tapped button, and both then call setTabSelection.
 * That method greys every tab, hides each existing fragment, highlights the chosen tab, and either
 * adds its fragment on first use or shows it again. Back on forum or gift first lets the fragment
 * step back, and the floating window is hidden while the screen is resumed and restored from a
 * preference on destroy.
 */
package com.xy.xypay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.xypay.service.FloatingWindow;
import com.xy.xypay.utils.DensityUtil;
import com.xy.xypay.utils.DimensUtils;
import com.xy.xypay.utils.ImageUtils;
import com.xy.xypay.utils.PreferenceUtils;

/**
 * 登录activity，在activity中将fragement布局容器，和 按钮布局容器两个布局绑定到 activity中
 * 具体参见： initViews()
 * 其中fragement 切换使用 到 fragmentManage 以及 起逻辑实现在 setTabSelection 方法中
 * 按钮绑定切换使用 起逻辑实现在 setTabSelection 方法中
 * 标记切换使用 起逻辑实现在 setTabSelection 方法中
 */
public class XYLoginAccountActivity extends FragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Intent extra key read in onCreate. A value equal to Extra_BBS opens the forum tab and
	 * Extra_GIFT opens the gift tab; any other value, or no extra, opens the account tab.
	 */
	public static String Extra_Selected = "Extra_Selected";
	public static int Extra_BBS = 1;
	public static int Extra_GIFT = 2;

	private FrameLayout login_account_frament;
	private LinearLayout mainLayout;

	// 用于展示账户fragment的实例
	private XYLoginAccountFragment accountFragment;
	// 用于展示论坛fragment的实例
	private XYLoginForumFragment forumFragment;
	// 用于展示礼包fragment的实例
	private XYLoginGiftFragment giftFragment;

	// 登陆账号按钮
	private ImageView login_account;// 图片
	private TextView xylogin_account_text;// 文字
	private LinearLayout layoutaccount;// 按钮布局

	// 登陆论坛按钮
	private ImageView login_forum;// 图片
	private TextView xylogin_forum_text;// 文字
	private LinearLayout layoutform;// 按钮布局

	// 礼包按钮
	private ImageView login_action;// 图片
	private TextView xylogin_action_text;// 文字
	private LinearLayout layoutgift;// 按钮布局

	/**
	 * Because it is static, the value is shared by every instance of this activity and outlives
	 * each one. onCreate always overwrites it from the intent before the first setTabSelection.
	 */
	public static int now_show_view = 0;// 显示的view，1 账号 2论坛 3礼包

	// fragment管理者
	private FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainLayout = new LinearLayout(getApplicationContext());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		setContentView(mainLayout);

		Intent intent = getIntent();
		// A missing extra yields 0, which falls to the account tab. Example: Extra_Selected = 2
		// sets now_show_view to 3, so the gift tab is highlighted and a gift fragment is added
		// under the tag gift.
		int which = intent.getIntExtra(Extra_Selected, 0);

		// initViews must run before setTabSelection, which dereferences the tab views and the
		// fragment container that initViews creates.
		initViews();
		fragmentManager = getSupportFragmentManager();
		// A recreated activity gets its fragments back from the saved state. They are taken up
		// here, so setTabSelection shows or hides them instead of adding new ones over them.
		accountFragment = (XYLoginAccountFragment) fragmentManager.findFragmentByTag("account");
		forumFragment = (XYLoginForumFragment) fragmentManager.findFragmentByTag("forum");
		giftFragment = (XYLoginGiftFragment) fragmentManager.findFragmentByTag("gift");

		if( which == Extra_BBS ){
			now_show_view = 2;
		}else if( which == Extra_GIFT){
			now_show_view = 3;
		}else{
			now_show_view = 1;
		}
		
		setTabSelection();
	}

	/**
	 * activity中初始化主要界面ui
	 */
	private void initViews() {
		login_account_frament = new FrameLayout(getApplicationContext());
		// transaction.add finds the container by this id, so the id must stay set and must not be
		// shared with another view in this activity.
		login_account_frament.setId(1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Weight 1 gives the fragment area all the height left after the tab bar, which has weight
		// 0 and a fixed height of 57dp converted to pixels.
		params.weight = 1.0f;
		login_account_frament.setLayoutParams(params);
		
		LinearLayout tablelayout = new LinearLayout(getApplicationContext());
		params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(getApplicationContext(), 57.0F));
		params.weight = 0;
		tablelayout.setLayoutParams(params);
		tablelayout.setOrientation(LinearLayout.HORIZONTAL);
		tablelayout.setBackgroundColor(0xfff5f5f5);
		tablelayout.setGravity(Gravity.CENTER_VERTICAL);

		layoutaccount = new LinearLayout(getApplicationContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Each of the three tab buttons gets weight 1, so they split the bar's width equally.
		params.weight = 1;
		layoutaccount.setLayoutParams(params);
		layoutaccount.setGravity(Gravity.CENTER);
		layoutaccount.setOrientation(LinearLayout.VERTICAL);

		login_account = new ImageView(getApplicationContext());
		params = new LinearLayout.LayoutParams(DimensUtils.get33dp(getApplicationContext()),
				 DimensUtils.get30dp(getApplicationContext()));
		login_account.setLayoutParams(params);

		xylogin_account_text = new TextView(getApplicationContext());
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		xylogin_account_text.setLayoutParams(params);
		xylogin_account_text.setText("账户");
		xylogin_account_text.setTextSize(11.0F);
		
		layoutaccount.addView(login_account);
		layoutaccount.addView(xylogin_account_text);
		
		
		tablelayout.addView(layoutaccount);
		
		layoutform = new LinearLayout(getApplicationContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.weight = 1;
		layoutform.setLayoutParams(params);
		layoutform.setGravity(Gravity.CENTER);
		layoutform.setOrientation(LinearLayout.VERTICAL);

		login_forum = new ImageView(getApplicationContext());
		params = new LinearLayout.LayoutParams(DimensUtils.get33dp(getApplicationContext()),
				 DimensUtils.get30dp(getApplicationContext()));
		login_forum.setLayoutParams(params);

		xylogin_forum_text = new TextView(getApplicationContext());
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		xylogin_forum_text.setLayoutParams(params);
		xylogin_forum_text.setText("论坛");
		xylogin_forum_text.setTextSize(11.0F);
		
		layoutform.addView(login_forum);
		layoutform.addView(xylogin_forum_text);
		
		tablelayout.addView(layoutform);

		layoutgift = new LinearLayout(getApplicationContext());
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.weight = 1;
		layoutgift.setLayoutParams(params);
		layoutgift.setGravity(Gravity.CENTER);
		layoutgift.setOrientation(LinearLayout.VERTICAL);

		login_action = new ImageView(getApplicationContext());
		params = new LinearLayout.LayoutParams(DimensUtils.get33dp(getApplicationContext()),
				 DimensUtils.get30dp(getApplicationContext()));
		login_action.setLayoutParams(params);

		xylogin_action_text = new TextView(getApplicationContext());
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		xylogin_action_text.setLayoutParams(params);
		xylogin_action_text.setText("礼包");
		xylogin_action_text.setTextSize(11.0F);
		
		layoutgift.addView(login_action);
		layoutgift.addView(xylogin_action_text);
		
		tablelayout.addView(layoutgift);

		// These starting looks mark the account tab, but setTabSelection resets them and reapplies
		// the look for now_show_view right after.
		login_account.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
				"com_xy_xylogin_account_butn_pressed"));
		login_forum.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
				"com_xy_xylogin_forum_butn_normal"));
		login_action.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
				"com_xy_xylogin_action_butn_normal"));
		xylogin_account_text.setTextColor(0xfff07818);
		xylogin_forum_text.setTextColor(0xffc7c7c7);
		xylogin_action_text.setTextColor(0xffc7c7c7);

		// All three tabs share this activity's onClick, which tells them apart by comparing view
		// identity.
		layoutaccount.setOnClickListener(this);
		layoutform.setOnClickListener(this);
		layoutgift.setOnClickListener(this);
		
		// The order of addView puts the fragment area on top and the tab bar at the bottom.
		mainLayout.addView(login_account_frament);
		mainLayout.addView(tablelayout);
	}

	/**
	 * 设置选中的页面，并对界面进行更新。
	 */
	private void setTabSelection() {
		clearSelection();// 所有文字图标 置灰
		FragmentTransaction transaction = fragmentManager.beginTransaction();// 获取Fragment事务，所有在fragmenmanager下面的view的变更都要用事务
		hideFragments(transaction);// 所有添加到事务中的fragement全部隐藏,用hide方法
		// A now_show_view outside 1 to 3 commits a transaction that leaves every fragment hidden
		// and every tab grey.
		switch (now_show_view) {
		case 1: {
			login_account.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
					"com_xy_xylogin_account_butn_pressed"));
			xylogin_account_text.setTextColor(0xfff07818);
			// Each fragment is created once per field and later reused with show, so its state is
			// kept while other tabs are in front. The tag added here must match the name looked up
			// in onCreate, so that a recreated activity finds this fragment.
			if (accountFragment == null) {
				accountFragment = new XYLoginAccountFragment();
				transaction.add(login_account_frament.getId(), accountFragment, "account");// 将对应的fragement加入到事务中（id筛选fragement在事务中要唯一）
			} else {
				transaction.show(accountFragment);// 显示fragement，在hide方法中若之前添加过fragement需要先hide掉
			}
			break;
		}
		case 2: {
			login_forum.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
					"com_xy_xylogin_forum_butn_pressed"));
			xylogin_forum_text.setTextColor(0xfff07818);
			if (forumFragment == null) {
				forumFragment = new XYLoginForumFragment();
				transaction.add(login_account_frament.getId(), forumFragment, "forum");
			} else {
				transaction.show(forumFragment);
			}
			break;
		}
		case 3: {
			login_action.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
					"com_xy_xylogin_action_butn_pressed"));
			xylogin_action_text.setTextColor(0xfff07818);
			if (giftFragment == null) {
				giftFragment = new XYLoginGiftFragment();
				transaction.add(login_account_frament.getId(), giftFragment, "gift");
			} else {
				transaction.show(giftFragment);
			}
			break;
		}
		default:
			break;
		}
		// The hide, add and show steps are committed together, so each tab switch is applied as
		// one transaction.
		transaction.commit();
	}

	/**
	 * 将所有的可切换的图标和文字全部灰化
	 */
	private void clearSelection() {
		login_account.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
				"com_xy_xylogin_account_butn_normal"));
		login_action.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
				"com_xy_xylogin_action_butn_normal"));
		login_forum.setImageDrawable(ImageUtils.newSelectorOneImag(getApplicationContext(),
				"com_xy_xylogin_forum_butn_normal"));

		xylogin_account_text.setTextColor(0xffc7c7c7);
		xylogin_forum_text.setTextColor(0xffc7c7c7);
		xylogin_action_text.setTextColor(0xffc7c7c7);

	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// A null field is a fragment not created yet, so there is nothing to hide for it.
		if (forumFragment != null) {
			transaction.hide(forumFragment);
		}
		if (accountFragment != null) {
			transaction.hide(accountFragment);
		}
		if (giftFragment != null) {
			transaction.hide(giftFragment);
		}
	}

	//点击切换页面
	@Override
	public void onClick(View v) {
		if (v == layoutform) {
			now_show_view = 2;
			setTabSelection();
		} else if (v == layoutaccount) {
			now_show_view = 1;
			setTabSelection();
		} else if (v == layoutgift) {
			now_show_view = 3;
			setTabSelection();
		}
	}

	/*
	 * 返回键抬起，论坛和礼包页面先回退网页
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every path returns false; the branches differ only in whether super.onKeyUp runs the
		// default back handling. The account tab always calls it. Forum and gift call it only when
		// their fragment's backWebview returns false. A tab whose fragment is null does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (now_show_view) {
			case 1: {
				super.onKeyUp(keyCode, event);
				break;
			}
			case 2:// 论坛回退
				if (forumFragment != null) {
					if (forumFragment.backWebview()) {
						return false;
					} else {
						super.onKeyUp(keyCode, event);
					}
				}
				break;
			case 3:
				if (giftFragment != null) {
					if (giftFragment.backWebview()) {
						return false;
					} else {
						super.onKeyUp(keyCode, event);
					}
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Sets the floating window from the stored preference when this screen goes away, because
		// onResume hides it while the screen is in front.
		if( PreferenceUtils.isFloatWindowShowing(this) )
			FloatingWindow.show(getApplicationContext());
		else
			FloatingWindow.hide(getApplicationContext());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// accountFragment is null until the account tab has been shown or found by tag, so
		// initData runs only once that fragment exists, and then again on every resume.
		if( accountFragment != null )
			accountFragment.initData();
		FloatingWindow.hide(getApplicationContext());
	}
	
	
}
