package com.xy.xypay.inters;

import com.xy.xypay.bean.PayArgsCheckResult;

/**
 * 支付回调
 */
public interface XYPayCallback {
	/**
	 * 参数检测结果，0 表示通过
	 */
	void onStart(PayArgsCheckResult cheackResult);

	/**
	 * 支付结果：5000 成功，5001 失败，5002 取消
	 */
	void onPayFinished(int resultCode);
}
