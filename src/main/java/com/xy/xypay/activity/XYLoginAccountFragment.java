/*
 * Builds an account screen entirely in code, fills it from a server call, and lets the user rename
 * the account, toggle automatic login and open three follow-up screens. onCreateView makes the
 * empty root and captures the hosting activity, then onActivityCreated builds the views, wires the
 * clicks and starts the account-info fetch, in that order. Network calls run on plain background
 * threads and post their RPCBean results to mHander, which updates the views on its own thread:
 * what 4 carries account info and what 3 a nickname change. The click handler and mHander share
 * the nick field, the pre-edit text in usernametitle and the loading dialog.
 */
package com.xy.xypay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xy.xypay.bean.ChangeNickBean;
import com.xy.xypay.bean.GetAccountInfoBean;
import com.xy.xypay.bean.RPCBean;
import com.xy.xypay.utils.DensityUtil;
import com.xy.xypay.utils.DialogUtils;
import com.xy.xypay.utils.DimensUtils;
import com.xy.xypay.utils.ImageUtils;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.RPCService;
import com.xy.xypay.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class XYLoginAccountFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root vertical layout created in onCreateView and filled by initView; it holds the header bar
	 * above the scroll area.
	 */
	private LinearLayout view;
	/**
	 * Hosting activity, set in onCreateView; initView and the worker threads read it, so it must
	 * be set before either runs.
	 */
	private Activity context;
	private TextView xylogin_backgame;
	private ImageView xylogin_usericon;
	private TextView changeNick;
	private ImageView xylogin_edit;
	/**
	 * Nickname field; it is focusable only between a tap on the edit icon and a tap on the confirm
	 * view.
	 */
	private EditText login_username;
	
	private LinearLayout xylogin_accounttop;
	private LinearLayout login_changpass;
	private LinearLayout login_account_secrity;
	
	private ImageView xylogin_changepass_imag;
	private ImageView xylogin_changephoneimag;
	private ImageView xylogin_next_pass;
	private ImageView xylogin_next_phone;

	private LinearLayout login_recharge_history;
	private ImageView xylogin_hostory;
	private ImageView xylogin_next_history;
	
	private LinearLayout xylogin_account_buttom;
	private LinearLayout login_auto_login;
	private ImageView xylogin_setauto;
	private ImageView login_autologin;
	boolean edit = false;
	/**
	 * Dialog shown while a nickname change is pending; it is created on each confirm tap and
	 * dismissed either on local rejection or in the what-3 branch of the handler.
	 */
	private Dialog loadingDialog;
	
	/**
	 * Last nickname taken from the account-info reply or from an accepted change; the same value
	 * is written to preferences.
	 */
	private String nick = null;
	private TextView xylogin_textmane;
	
	/**
	 * Text the nickname field showed when editing began, restored if the new name is rejected
	 * locally or by the server; with no nickname set this is the placeholder text, so the
	 * placeholder comes back.
	 */
	private String usernametitle = "";
	private TextView autoshowtext;
	/**
	 * Phone value from the account-info reply, passed to the security screen; it stays null until
	 * that reply is parsed.
	 */
	private String phonenumber;
	/**
	 * Badge in the security row: a text label when a phone is bound, otherwise an image
	 * background.
	 */
	private TextView xylogin_hassetphone;
	

	/**
	 * A Handler built with no Looper argument delivers on the looper of the thread that constructs
	 * the fragment, so the view updates below run there rather than on the worker threads that
	 * send the messages.
	 */
	private Handler mHander = new Handler() {

		public void handleMessage(Message msg) {

			RPCBean bean = null;
			switch (msg.what) {
			case 3://修改用户昵称的回调
				// The dialog is dismissed before the result is checked, so it closes on success,
				// on a server refusal and on a null reply alike.
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
				bean = (RPCBean) msg.obj;
				if (bean != null && bean.getRet() == 0) {
					// The nick stored is the one that was sent, which the message carries: the
					// field may have been edited again meanwhile.
					nick = msg.getData().getString("nick");
					PreferenceUtils.setNick(context.getApplicationContext(), nick);
				}else if(bean != null){
					// A refused nick gives way to the one shown before the edit.
					login_username.setText(usernametitle);
					DialogUtils.showToast(context.getApplicationContext(),
							bean.getMsg());
				}else{
					// A null bean means the call gave no reply object; the field is restored and a
					// fixed failure message is shown in place of a server message.
					login_username.setText(usernametitle);
					DialogUtils.showToast(context.getApplicationContext(),
							"修改用户昵称失败");
				}
				break;
				
				case 4://获取账号信息的回调
					// Account-info reply; a null bean or a nonzero ret leaves the screen as
					// initView built it, with the account label showing only its prefix.
					bean = (RPCBean) msg.obj;
					
					if(bean != null && bean.getRet() == 0){
						JSONObject jsonObject = (JSONObject) bean.getData();
						try {
							// The account label comes from preferences, not from the reply, and is
							// set before parsing so it appears even if a later key is missing.
							xylogin_textmane.setText("帐号："+PreferenceUtils.getUserName(context.getApplicationContext()));
							nick = jsonObject.getString("nick");
							// An empty nickname shows the placeholder, but the empty string is
							// still written to preferences below.
							if(nick !=null  && !"".equals(nick)){
							login_username.setText(nick);
							}else{
								login_username.setText("未设置昵称");
							}
							PreferenceUtils.setNick(context.getApplicationContext(), nick);
							// getString and getInt throw JSONException for a missing key, which
							// stops the remaining updates; for example, a reply without "phone"
							// keeps the nick but leaves the badge unchanged.
							phonenumber = jsonObject.getString("phone");
							// A bundle value of 1 marks a bound phone: the badge gets label text
							// and its background is cleared; any other value shows the image badge
							// with empty text.
							if(jsonObject.getInt("bundle") == 1){
								xylogin_hassetphone.setText("手机");
								xylogin_hassetphone.setBackgroundDrawable(null);
							}else{
								xylogin_hassetphone.setText("");
								xylogin_hassetphone.setBackgroundDrawable(ImageUtils.newSelectorOneImag(context, "com_xy_phonesettext"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
			}
			
		}
	};

	/**
	 * Returns only an empty white vertical root; initView adds the children later and also needs
	 * the activity captured here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new LinearLayout(getActivity().getApplicationContext());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(Color.WHITE);
		context = getActivity();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initView creates every view that the listener wiring and the handler
		// touch, so initListener and initData must follow it.
		initView();
		initListener();
		initData();
	}

	/**
	 * Fetches account info on a new thread using the uid and token saved in preferences and posts
	 * the reply as what 4; no loading dialog is shown, and each call starts a separate thread.
	 */
	public void initData() {
		new Thread() {
			public void run() {
				GetAccountInfoBean accountInfoBean = new GetAccountInfoBean();
				accountInfoBean.setUid(PreferenceUtils.getUid(context.getApplicationContext()));
				accountInfoBean.setToken(PreferenceUtils.getToken(context.getApplicationContext()));

				RPCBean bean = RPCService.getInstance().getAccountInfo(accountInfoBean);
				Message message = new Message();
				message.what = 4;
				message.obj = bean;
				mHander.sendMessage(message);
			};
		}.start();
	}

	/**
	 * Builds the whole screen in code.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		// Header bar: a 53dp orange FrameLayout with the centred title filling it and the back
		// control anchored to the right edge.
		FrameLayout frameLayout = new FrameLayout(getActivity());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DimensUtils.get53dp(getActivity()));
		frameLayout.setLayoutParams(params);
		frameLayout.setBackgroundColor(0xffff9320);
		TextView title_text = new TextView(getActivity());
		FrameLayout.LayoutParams paramsF = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// params is still the object set on the header above, so this gravity applies to the
		// header inside the root layout.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		title_text.setText("账户");
		title_text.setTextColor(Color.WHITE);
		title_text.setTextSize(17);
		title_text.setGravity(Gravity.CENTER);
		title_text.setLayoutParams(paramsF);
		xylogin_backgame = new TextView(getActivity());
		// The back control is 88dp by 30dp, 13dp from the right edge and vertically centred; its
		// look comes from the selector set at the end of this method.
		paramsF = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 88), DimensUtils.get30dp(getActivity()));
		paramsF.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		paramsF.setMargins(0, 0, DensityUtil.dip2px(context, 13), 0);
		xylogin_backgame.setLayoutParams(paramsF);
		frameLayout.addView(title_text);
		frameLayout.addView(xylogin_backgame);

		// The scroll area holds one vertical child, allTop, because a ScrollView accepts only a
		// single direct child.
		ScrollView scrollView = new ScrollView(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(params);

		LinearLayout allTop = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		allTop.setLayoutParams(params);
		allTop.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(allTop);

		view.setBackgroundColor(Color.WHITE);
		// Content column with 17dp side padding; the four card sections are added to it after they
		// are built.
		LinearLayout layoutsc = new LinearLayout(getActivity());
		layoutsc.setPadding(DimensUtils.get17dp(getActivity()), 0, DimensUtils.get17dp(getActivity()), 0);
		layoutsc.setOrientation(LinearLayout.VERTICAL);
		layoutsc.setBackgroundColor(Color.WHITE);
		allTop.addView(layoutsc);

		// Top section, 118dp high: the user icon on the left and a column with the nickname row
		// above the account label.
		LinearLayout layouttop = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 118));
		layouttop.setLayoutParams(params);
		layouttop.setGravity(Gravity.CENTER_VERTICAL);
		layouttop.setOrientation(LinearLayout.HORIZONTAL);
		layouttop.setPadding(DimensUtils.get10dp(getActivity()), 0, 0, 0);

		xylogin_usericon = new ImageView(getActivity());
		params = new LayoutParams(DensityUtil.dip2px(context, 63),DensityUtil.dip2px(context, 63));
		
		xylogin_usericon.setLayoutParams(params);

		LinearLayout layoutAccout = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get10dp(getActivity()), 0, 0, 0);
		layoutAccout.setLayoutParams(params);
		layoutAccout.setGravity(Gravity.CENTER_VERTICAL);
		layoutAccout.setOrientation(LinearLayout.VERTICAL);

		xylogin_textmane = new TextView(getActivity());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		xylogin_textmane.setLayoutParams(params);
		xylogin_textmane.setGravity(Gravity.CENTER);
		xylogin_textmane.setTextColor(0xff979797);
		xylogin_textmane.setText("帐号：");
		xylogin_textmane.setTextSize(15);
		xylogin_textmane.setPadding(0, 0, DimensUtils.get5dp(getActivity()), 0);

		LinearLayout layout = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		// Nickname field: single line, no background, at least 120dp wide and at most 30dp high;
		// it starts with the placeholder until the account-info reply replaces it.
		login_username = new EditText(getActivity());
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		login_username.setLayoutParams(params);
		login_username.setBackgroundDrawable(null);
		login_username.setMinWidth(DensityUtil.dip2px(context, 120));
		login_username.setMaxHeight(DimensUtils.get30dp(getActivity()));
		login_username.setSingleLine();
		login_username.setText("未设置昵称");

		login_username.setIncludeFontPadding(true);
		login_username.setPadding(0, 0, 0, 0);

		login_username.setGravity(Gravity.LEFT);
		login_username.setTextSize(20);

		xylogin_edit = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get30dp(context),DimensUtils.get30dp(context));	
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		xylogin_edit.setLayoutParams(params);
		
		// Confirm control for a nickname edit, hidden until the edit icon is tapped; the edit icon
		// and this view swap visibility, so only one of them shows at a time.
		changeNick = new TextView(getActivity());
		params = new LayoutParams(DimensUtils.get30dp(context),DimensUtils.get30dp(context));	
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		params.weight = 0;
		changeNick.setLayoutParams(params);
		changeNick.setGravity(Gravity.CENTER);
		changeNick.setVisibility(View.GONE);
        
		layout.addView(login_username);
		layout.addView(xylogin_edit);
		layout.addView(changeNick);
		layoutAccout.addView(layout);
		layoutAccout.addView(xylogin_textmane);
		layouttop.addView(xylogin_usericon);
		layouttop.addView(layoutAccout);

		xylogin_accounttop = new LinearLayout(getActivity());
		// Both rows inside use height MATCH_PARENT with weight 1, so they split the 93dp equally.
		// Each row gets 93 + (93 − 2·93)/2 = 46.5dp.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 93));
		xylogin_accounttop.setLayoutParams(params);
		xylogin_accounttop.setOrientation(LinearLayout.VERTICAL);

		login_changpass = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		login_changpass.setLayoutParams(params);
		login_changpass.setOrientation(LinearLayout.HORIZONTAL);
		login_changpass.setGravity(Gravity.CENTER_VERTICAL);

		xylogin_changepass_imag = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get33dp(getActivity()),DimensUtils.get33dp(getActivity()));
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		xylogin_changepass_imag.setLayoutParams(params);
	
		TextView changname = new TextView(getActivity());
		// Width MATCH_PARENT with weight 1 next to weight-0 icons: the label takes the width the
		// icons leave over.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		params.weight = 1;
		changname.setLayoutParams(params);
		changname.setText("修改密码");
		changname.setTextColor(0xff6e6e6e);
		changname.setTextSize(17);
		
		xylogin_next_pass = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get33dp(getActivity()),DimensUtils.get33dp(getActivity()));
		params.weight = 0;
		xylogin_next_pass.setLayoutParams(params);
		
		login_changpass.addView(xylogin_changepass_imag);
		login_changpass.addView(changname);
		login_changpass.addView(xylogin_next_pass);
		
		// Security row; tapping it opens the follow-up screen with the bound phone value.
		login_account_secrity = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		login_account_secrity.setLayoutParams(params);
		login_account_secrity.setOrientation(LinearLayout.HORIZONTAL);
		login_account_secrity.setGravity(Gravity.CENTER_VERTICAL);


		xylogin_changephoneimag = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get33dp(getActivity()),DimensUtils.get33dp(getActivity()));
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		xylogin_changephoneimag.setLayoutParams(params);

		TextView changphone = new TextView(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		params.weight = 1;
		changphone.setLayoutParams(params);
		changphone.setText("账号安全方式");
		changphone.setTextColor(0xff6e6e6e);
		changphone.setTextSize(17);
		
		 // The badge is 50dp by 18dp with weight 0 and sits between the label and the arrow.
		 xylogin_hassetphone = new TextView(getActivity());
		params = new LayoutParams(DimensUtils.get50dp(context),DensityUtil.dip2px(context, 18));
		params.setMargins(0, 0, 0, 0);
		params.weight = 0;
		xylogin_hassetphone.setLayoutParams(params);
		
		
		
		xylogin_next_phone = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get33dp(getActivity()),DimensUtils.get33dp(getActivity()));
		params.weight = 0;
		xylogin_next_phone.setLayoutParams(params);
		
		login_account_secrity.addView(xylogin_changephoneimag);
		login_account_secrity.addView(changphone);
		login_account_secrity.addView(xylogin_hassetphone);
		login_account_secrity.addView(xylogin_next_phone);

		xylogin_accounttop.addView(login_changpass);
		xylogin_accounttop.addView(login_account_secrity);

		// Recharge history card, 48dp high with an 8dp gap above it.
		login_recharge_history = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(0, DimensUtils.get8dp(getActivity()), 0, 0);
		login_recharge_history.setLayoutParams(params);
		login_recharge_history.setOrientation(LinearLayout.HORIZONTAL);
		login_recharge_history.setGravity(Gravity.CENTER_VERTICAL);
		xylogin_hostory = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get33dp(getActivity()),DimensUtils.get33dp(getActivity()));
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		xylogin_hostory.setLayoutParams(params);


		TextView checkhistory = new TextView(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		params.weight = 1;
		checkhistory.setLayoutParams(params);
		checkhistory.setText("充值记录");
		checkhistory.setTextColor(0xff6e6e6e);
		checkhistory.setTextSize(17);

		xylogin_next_history = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get33dp(getActivity()),DimensUtils.get33dp(getActivity()));
		params.weight = 0;
		xylogin_next_history.setLayoutParams(params);

		login_recharge_history.addView(xylogin_hostory);
		login_recharge_history.addView(checkhistory);
		login_recharge_history.addView(xylogin_next_history);

		

		// Bottom card, 87dp high with 8dp above and 20dp below, stacking the auto-login row over
		// its hint text.
		xylogin_account_buttom = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 87));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(0, DimensUtils.get8dp(getActivity()), 0, DimensUtils.get20dp(getActivity()));
		xylogin_account_buttom.setLayoutParams(params);
		xylogin_account_buttom.setGravity(Gravity.CENTER);
		xylogin_account_buttom.setOrientation(LinearLayout.VERTICAL);

		login_auto_login = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, DimensUtils.get40dp(getActivity()));
		params.gravity = Gravity.CENTER_VERTICAL;
		params.setMargins(0, 0, 0, 0);
		login_auto_login.setLayoutParams(params);
		login_auto_login.setOrientation(LinearLayout.HORIZONTAL);
		login_auto_login.setGravity(Gravity.CENTER_VERTICAL);

		xylogin_setauto = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get33dp(getActivity()),DimensUtils.get33dp(getActivity()));
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		xylogin_setauto.setLayoutParams(params);

		TextView autologintext = new TextView(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get15dp(getActivity()), 0, 0, 0);
		params.weight = 1;
		autologintext.setLayoutParams(params);
		autologintext.setText("自动登录游戏");
		autologintext.setTextColor(0xff6e6e6e);
		autologintext.setTextSize(17);

		// The auto-login switch is a 50dp by 22dp image whose background shows the on or off
		// state; it is the only clickable view in that row.
		login_autologin = new ImageView(getActivity());
		params = new LayoutParams(DimensUtils.get50dp(getActivity()),DensityUtil.dip2px(getActivity(), 22));
		params.setMargins(0, 0, DimensUtils.get15dp(getActivity()), 0);
		params.weight = 0;
		login_autologin.setLayoutParams(params);
		
		login_auto_login.addView(xylogin_setauto);
		login_auto_login.addView(autologintext);
		login_auto_login.addView(login_autologin);

		// Hint text under the switch; its initial wording is replaced right after building by the
		// branch that reads the saved setting.
		autoshowtext = new TextView(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get5dp(getActivity()), DimensUtils.get5dp(getActivity()), 0, 0);
		params.weight = 0;
		autoshowtext.setLayoutParams(params);
		autoshowtext.setText("关闭后每次进入游戏时可重新选择帐号登录");
		autoshowtext.setTextColor(0xff9D9D9D);
		autoshowtext.setTextSize(14);

	
		xylogin_account_buttom.addView(login_auto_login);
		xylogin_account_buttom.addView(autoshowtext);
		
		layoutsc.addView(layouttop);
		layoutsc.addView(xylogin_accounttop);
		layoutsc.addView(login_recharge_history);
		layoutsc.addView(xylogin_account_buttom);

		
		// Footer below the cards, holding an optional tip and a fixed version label.
		LinearLayout showbottomText = new LinearLayout(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		showbottomText.setLayoutParams(params);
		showbottomText.setOrientation(LinearLayout.VERTICAL);
		

		TextView textView = new TextView(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DimensUtils.get15dp(getActivity()), 0, 0);
		textView.setLayoutParams(params);
		
		// Only appid "6" shows the account tip from preferences; otherwise the view is INVISIBLE,
		// so it still takes its height and the version label keeps its position.
		String appid = PreferenceUtils.getAppid(context);
		if(appid.equals("6")){
		textView.setText(PreferenceUtils.getAccountTip(context));
		}else{
			textView.setVisibility(View.INVISIBLE);
		}
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(19);
		
		TextView textView2 = new TextView(getActivity());
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DimensUtils.get20dp(getActivity()), 0, 0);
		textView2.setLayoutParams(params);
		textView2.setText("版本号  1.2.8");
		textView2.setGravity(Gravity.CENTER);
		textView2.setTextSize(17);
		textView2.setTextColor(0xff6e6e6e);
		
		showbottomText.addView(textView);
		showbottomText.addView(textView2);
		allTop.addView(showbottomText);
		view.addView(frameLayout);
		view.addView(scrollView);

		// The field stays read-only until the edit icon is tapped.
		login_username.setFocusable(false);
		login_username.setFocusableInTouchMode(false);
		
		//自动登录操作在这里设置一下背景
		if(PreferenceUtils.getLoding(getActivity().getApplicationContext())){
			Drawable  src  = ImageUtils.newSelectorOneImag(getActivity().getApplicationContext(), "com_xy_xylogin_autologin_checked"); 
			login_autologin.setBackgroundDrawable(src);
			autoshowtext.setText("关闭后每次进入游戏时可重新选择帐号登录");
		}else{
			Drawable  src  = ImageUtils.newSelectorOneImag(getActivity().getApplicationContext(), "com_xy_xylogin_autologin_normal"); 
			login_autologin.setBackgroundDrawable(src);
			autoshowtext.setText("开启后将自动使用最近登录游戏的帐号进入游戏");
		}
		//设置图片
		Context applicationContext = getActivity().getApplicationContext();
		// The badge starts with the image used for an unbound phone; the account-info reply may
		// replace it later.
		xylogin_hassetphone.setBackgroundDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_phonesettext"));
		xylogin_backgame.setBackgroundDrawable(ImageUtils.newSelector(context.getApplicationContext(), "com_xy_xylogin_backbutn",
				"com_xy_xylogin_backbutn_pressed", "com_xy_xylogin_backbutn_pressed", "com_xy_xylogin_backbutn_pressed"));
		
		changeNick.setBackgroundDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_login_changename"));
		xylogin_usericon.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_usericon"));
		xylogin_edit.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_account_editname"));
		xylogin_changepass_imag.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_changepass_imag"));
		xylogin_changephoneimag.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_accountsafe_imag"));
		xylogin_hostory.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_history_imag"));
		xylogin_setauto.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_auto_login_image"));
		xylogin_next_pass.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_next_imag"));
		xylogin_next_phone.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_next_imag"));
		xylogin_next_history.setImageDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_next_imag"));
		
		// Each of the three cards takes its background from a separate image.
		xylogin_accounttop.setBackgroundDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_account_1"));
		login_recharge_history.setBackgroundDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_account_2"));
		xylogin_account_buttom.setBackgroundDrawable(ImageUtils.newSelectorOneImag(applicationContext, "com_xy_xylogin_account_3"));
		
	}

	/**
	 * Every clickable view routes to the single onClick below, which tells them apart by identity.
	 */
	private void initListener() {
		xylogin_backgame.setOnClickListener(this);
		xylogin_edit.setOnClickListener(this);
		changeNick.setOnClickListener(this);
		login_changpass.setOnClickListener(this);
		login_account_secrity.setOnClickListener(this);
		login_recharge_history.setOnClickListener(this);
		login_autologin.setOnClickListener(this);
	}

	public void onClick(View view) {
		
		// A fast second tap is dropped with a toast before any branch runs, so no action fires
		// twice, including a second nickname request.
		if(StringUtils.isFastDoubleClick()){
			DialogUtils.showToast(getActivity().getApplicationContext(), "亲你的手速太快了！！！！！");
			return;
		}
		if (view == xylogin_backgame) {
			// Finishing the hosting activity closes this screen with it.
			context.finish();
		} else if (view == xylogin_edit) {
			// Entering edit mode swaps the edit icon for the confirm view, makes the field
			// editable and focused, remembers its text, clears it, tints it grey and opens the
			// keyboard.
			changeNick.setVisibility(View.VISIBLE);
			xylogin_edit.setVisibility(View.GONE);
			login_username.setFocusableInTouchMode(true);
			login_username.setFocusable(true);
			login_username.requestFocus();
			// Saved before clearing so that both rejection paths can put the old text back.
			usernametitle = login_username.getText().toString();
			login_username.setText("");
			login_username.setBackgroundColor(0xfff5f5f5);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(login_username, 0);
		} else if (view == changeNick) {
			// The loading dialog is shown before validation, so the reject branch must dismiss it
			// itself.
			loadingDialog = DialogUtils.createLoadingDialog(context, "");
			loadingDialog.show();
			// This local variable shadows the nick field; the field changes only when the server
			// accepts the name.
			String nick = login_username.getText().toString();
			// The new name must be non-empty and contain no space character: "" or "ab c" is
			// rejected locally with a toast, while other whitespace such as a tab is not checked
			// here.
			if (nick.equals("") || nick.contains(" ")) {
				login_username.setText(usernametitle);
				DialogUtils.showToast(context, "用户名不能为空或者包含空格");
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();
			} else {
				changeNick(nick);
			}
			
			// Runs whether or not the request was sent: the field is locked again and its
			// background restored at once, before the server answers.
			login_username.setFocusable(false);
			login_username.setFocusableInTouchMode(false);
			login_username.setBackgroundColor(Color.WHITE);
			
			try {
				InputMethodManager imm1 = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
				// getCurrentFocus can return null; the resulting exception is caught, so the icons
				// below are still swapped back.
				imm1.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
				
			} catch (Exception e) {
				e.printStackTrace();
			}			
			changeNick.setVisibility(View.GONE);
			xylogin_edit.setVisibility(View.VISIBLE);
		}else if (view == login_changpass) {
			// All three rows open XYLoginChangePass, and the integer extra under
			// "com.xy.help.showwhere" picks the screen: 0 here, 2 for security, 3 for history.
			Intent intent = new Intent(getActivity().getApplicationContext(),XYLoginChangePass.class);
			intent.putExtra("com.xy.help.showwhere", 0);
			startActivity(intent);
		}else if(view == login_account_secrity){
			Intent intent = new Intent(getActivity().getApplicationContext(),XYLoginChangePass.class);
			intent.putExtra("com.xy.help.showwhere", 2);
			// phonenumber is null if the account-info reply has not yet been parsed.
			intent.putExtra("bundle_phonenumber", phonenumber);
			startActivity(intent);
		}else if(view == login_recharge_history){
			Intent intent = new Intent(getActivity().getApplicationContext(),XYLoginChangePass.class);
			intent.putExtra("com.xy.help.showwhere", 3);
			startActivity(intent);
		}else if(view == login_autologin){
			// Flips the saved auto-login flag and updates the switch image and hint to match; the
			// text pairs mirror those set in initView.
			if(PreferenceUtils.getLoding(getActivity().getApplicationContext())){
				PreferenceUtils.setLoding(getActivity().getApplicationContext(), false);
				autoshowtext.setText("开启后将自动使用最近登录游戏的帐号进入游戏");
				login_autologin.setBackgroundDrawable(ImageUtils.newSelectorOneImag(context.getApplicationContext(), "com_xy_xylogin_autologin_normal"));
			}else{
				PreferenceUtils.setLoding(getActivity().getApplicationContext(), true);
				login_autologin.setBackgroundDrawable(ImageUtils.newSelectorOneImag(context.getApplicationContext(), "com_xy_xylogin_autologin_checked"));
				autoshowtext.setText("关闭后每次进入游戏时可重新选择帐号登录");
			}
		}
	}

	/**
	 * Sends the rename on a new thread with uid and token from preferences, then posts the reply
	 * as what 3, with the requested name in the message data so the handler stores the name that
	 * was actually sent.
	 */
	private void changeNick(final String nick) {
		new Thread() {
			public void run() {
				String uid = PreferenceUtils.getUid(context.getApplicationContext());
				String token = PreferenceUtils.getToken(context.getApplicationContext());
				RPCBean bean = RPCService.getInstance().changeNick(new ChangeNickBean(uid, nick, token));
				Message message = new Message();
				message.what = 3;
				message.obj = bean;
				message.getData().putString("nick", nick);
				mHander.sendMessage(message);
			}
		}.start();
	}

}
