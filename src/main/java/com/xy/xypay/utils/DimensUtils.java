/*
 * Fixed dp sizes used by the SDK's layouts built in code. Each goes through DensityUtil.dip2px and
 * its round-to-nearest rule, so the pixel result depends on the density of the device. Adding a
 * new size means adding another method with the same pattern.
 */
package com.xy.xypay.utils;

import android.content.Context;

/**
 * 常用尺寸（dp）换算为像素
 */
public class DimensUtils {

	public static int get5dp(Context context) {
		return DensityUtil.dip2px(context, 5);
	}

	public static int get8dp(Context context) {
		return DensityUtil.dip2px(context, 8);
	}

	public static int get10dp(Context context) {
		return DensityUtil.dip2px(context, 10);
	}

	public static int get15dp(Context context) {
		return DensityUtil.dip2px(context, 15);
	}

	/**
	 * At density 1.5 this is 25.5, which the added half rounds up to 26.
	 */
	public static int get17dp(Context context) {
		return DensityUtil.dip2px(context, 17);
	}

	public static int get20dp(Context context) {
		return DensityUtil.dip2px(context, 20);
	}

	public static int get25dp(Context context) {
		return DensityUtil.dip2px(context, 25);
	}

	public static int get30dp(Context context) {
		return DensityUtil.dip2px(context, 30);
	}

	public static int get33dp(Context context) {
		return DensityUtil.dip2px(context, 33);
	}

	public static int get40dp(Context context) {
		return DensityUtil.dip2px(context, 40);
	}

	public static int get45dp(Context context) {
		return DensityUtil.dip2px(context, 45);
	}

	public static int get50dp(Context context) {
		return DensityUtil.dip2px(context, 50);
	}

	public static int get53dp(Context context) {
		return DensityUtil.dip2px(context, 53);
	}

	public static int get60dp(Context context) {
		return DensityUtil.dip2px(context, 60);
	}

	public static int get85dp(Context context) {
		return DensityUtil.dip2px(context, 85);
	}

	public static int get100dp(Context context) {
		return DensityUtil.dip2px(context, 100);
	}

	public static int get200dp(Context context) {
		return DensityUtil.dip2px(context, 200);
	}

	/**
	 * Gives 528 pixels at density 2.0 and 198 at density 0.75.
	 */
	public static int get264dp(Context context) {
		return DensityUtil.dip2px(context, 264);
	}

	public static int get308dp(Context context) {
		return DensityUtil.dip2px(context, 308);
	}
}
