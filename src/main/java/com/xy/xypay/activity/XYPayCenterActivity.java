/*
 * Shows the order passed in the launching intent under the extra "pay_args" as a layout built in
 * code. The pay button starts a background thread that posts the order as JSON and hands the
 * server's data object, or null on any failure, to mHandler on the main thread. mHandler closes
 * the loading dialog and opens the result dialog with the static mPayCallback, the order id and
 * the amount.
 */
package com.xy.xypay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.xy.xypay.bean.PayArgs;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.utils.DialogUtils;
import com.xy.xypay.utils.DimensUtils;
import com.xy.xypay.utils.HttpUtils;
import com.xy.xypay.utils.ImageUtils;
import com.xy.xypay.utils.JSONHelper;
import com.xy.xypay.utils.PreferenceUtils;
import com.xy.xypay.utils.ResourceUtil;
import com.xy.xypay.utils.XYPaySDK;

import org.json.JSONObject;

/**
 * 支付中心：显示订单（游戏、商品、金额），点击支付后把订单提交到支付服务器，
 * 按结果弹出成功（5000）或失败（5001）对话框；返回键弹出放弃支付（5002）确认框
 */
public class XYPayCenterActivity extends Activity implements View.OnClickListener {

	/**
	 * 支付回调，由 XYPaySDK.pay 设置
	 */
	public static XYPayCallback mPayCallback;

	/**
	 * Order endpoint; the body is sent as JSON because pay() passes true to
	 * HttpUtils.doPostRequest.
	 */
	private static final String PAY_URL = "http://api.example/pay/order/";

	/**
	 * Read once in onCreate and read again by mHandler for the amount shown in the result dialog.
	 */
	private XPayArg payArg;
	private Button xypay_paybutn;
	/**
	 * Created anew on every click by pay() and dismissed by mHandler when the reply arrives.
	 */
	private Dialog loadingDialog;

	/**
	 * 支付应答：msg.obj 为应答中的 data {orderid, status}，status 为 1 表示已支付；连不上服务器时为 null
	 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread, so dialogs can be shown here. Every outcome except a non-null
		// data with status 1 ends as failure: no reply, a non-200 code, ret not 0, or a parse
		// error. Example: data {orderid:"A1", status:0} gives failure with order id A1, and null
		// data gives failure with a null order id.
		public void handleMessage(Message msg) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			JSONObject data = (JSONObject) msg.obj;
			// optString returns "" for a missing orderid, so orderId is null only when data itself
			// is null.
			String orderId = data == null ? null : data.optString("orderid");
			if (data != null && data.optInt("status") == 1) {
				DialogUtils.createConfirmExitDialog(XYPayCenterActivity.this, mPayCallback,
						XYPaySDK.XYPay_RESULT_CODE_SUCCESS, orderId, payArg.AMOUNT).show();
			} else {
				DialogUtils.createConfirmExitDialog(XYPayCenterActivity.this, mPayCallback,
						XYPaySDK.XYPay_RESULT_CODE_FAILURE, orderId, payArg.AMOUNT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no null check, and the rows below read APP_NAME, PRODUCT_NAME and AMOUNT at
		// once, so the launching intent must carry this extra.
		payArg = (XPayArg) getIntent().getSerializableExtra("pay_args");

		LinearLayout mainlayout = new LinearLayout(this);
		mainlayout.setOrientation(LinearLayout.VERTICAL);
		mainlayout.setBackgroundColor(Color.WHITE);

		TextView title_text = new TextView(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DimensUtils.get53dp(this));
		title_text.setLayoutParams(params);
		title_text.setBackgroundColor(0xffff9320);
		title_text.setGravity(Gravity.CENTER);
		title_text.setText("支付中心");
		title_text.setTextColor(Color.WHITE);
		title_text.setTextSize(18);
		mainlayout.addView(title_text);

		mainlayout.addView(newRow("游戏：" + payArg.APP_NAME));
		mainlayout.addView(newRow("商品：" + payArg.PRODUCT_NAME));
		mainlayout.addView(newRow("金额：" + payArg.AMOUNT + "元"));

		ImageView line = new ImageView(this);
		// The divider is two raw pixels tall, not dp, and FIT_XY stretches the line image to that
		// size.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
		params.setMargins(0, DimensUtils.get15dp(this), 0, 0);
		line.setLayoutParams(params);
		line.setScaleType(ScaleType.FIT_XY);
		line.setImageBitmap(ResourceUtil.getBitmap(this, "com_xy_xypay_line"));
		mainlayout.addView(line);

		xypay_paybutn = new Button(this);
		params = new LayoutParams(DimensUtils.get264dp(this), DimensUtils.get45dp(this));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(0, DimensUtils.get30dp(this), 0, 0);
		xypay_paybutn.setLayoutParams(params);
		xypay_paybutn.setText("立即支付");
		xypay_paybutn.setTextColor(Color.WHITE);
		// The normal image is used for the default state, and one pressed image serves the
		// pressed, focused and selected states.
		xypay_paybutn.setBackgroundDrawable(ImageUtils.newSelector(this, "com_xy_xypay_pay_btn_bg",
				"com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_pressed", "com_xy_xypay_pay_btn_pressed"));
		xypay_paybutn.setOnClickListener(this);
		mainlayout.addView(xypay_paybutn);

		setContentView(mainlayout);
	}

	/**
	 * Builds one summary row with 20dp side margins and 15dp of space above it.
	 */
	private TextView newRow(String text) {
		TextView row = new TextView(this);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(DimensUtils.get20dp(this), DimensUtils.get15dp(this), DimensUtils.get20dp(this), 0);
		row.setLayoutParams(params);
		row.setText(text);
		row.setTextColor(0xff5d5d5d);
		row.setTextSize(17);
		return row;
	}

	@Override
	public void onClick(View v) {
		if (v == xypay_paybutn) {
			pay();
		}
	}

	/**
	 * 把 getRealPayAgs() 的参数、回调地址和资源id提交到支付服务器
	 */
	private void pay() {
		loadingDialog = DialogUtils.createLoadingDialog(this, "正在提交订单");
		loadingDialog.show();
		// Network I/O runs off the main thread, and the result goes back only through mHandler,
		// never by touching views here.
		new Thread() {
			public void run() {
				JSONObject data = null;
				try {
					// toJSON skips static fields, so the static PayArgs.APP_CALLBACK_URL is added
					// by hand next, together with the stored resource id.
					JSONObject order = new JSONObject(JSONHelper.toJSON(XYPaySDK.getRealPayAgs()));
					order.put("APP_CALLBACK_URL", PayArgs.APP_CALLBACK_URL);
					order.put("RESOURCE_ID", PreferenceUtils.getResourceId(getApplicationContext()));
					String result = HttpUtils.doPostRequest(PAY_URL, true, order.toString());
					// A null result means no connection or a non-200 reply; data then stays null
					// and mHandler shows failure.
					if (result != null) {
						JSONObject json = new JSONObject(result);
						// getInt and getJSONObject throw when a key is missing, and the catch
						// below turns that into the same null-data failure.
						if (json.getInt("ret") == 0) {
							data = json.getJSONObject("data");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A message is sent even after an exception, so the loading dialog is always
				// dismissed.
				Message message = new Message();
				message.obj = data;
				mHandler.sendMessage(message);
			}
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity stays open and the dialog shown
		// here decides what happens next.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.createConfirmExitDialog(this, mPayCallback, XYPaySDK.XYPay_RESULT_CODE_CANCEL).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
