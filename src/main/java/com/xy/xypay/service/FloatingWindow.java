/*
 * Static helpers that start FloatWindowService with an intent carrying the show or hide operation
 * code. Each call to startService delivers a fresh intent, whether or not the service is already
 * running.
 */
package com.xy.xypay.service;

import android.content.Context;
import android.content.Intent;

/**
 * 显示、隐藏悬浮球：向 FloatWindowService 发送对应的操作
 */
public class FloatingWindow {

	public static void show(Context context) {
		start(context, FloatWindowService.OPERATION_SHOW);
	}

	public static void hide(Context context) {
		start(context, FloatWindowService.OPERATION_HIDE);
	}

	private static void start(Context context, int operation) {
		Intent intent = new Intent(context, FloatWindowService.class);
		intent.putExtra(FloatWindowService.OPERATION, operation);
		context.startService(intent);
	}
}
