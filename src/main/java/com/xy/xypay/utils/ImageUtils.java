/*
 * Turns named images loaded through ResourceUtil.getBitmap into drawables, and combines four of
 * them into a state list used as a button background.
 */
package com.xy.xypay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ImageUtils {

	/**
	 * 只有一张图片的背景
	 */
	public static Drawable newSelectorOneImag(Context context, String name) {
		return convertBitmap2Drawable(context, ResourceUtil.getBitmap(context, name));
	}

	/**
	 * 按下、获得焦点、选中和普通状态各用一张图片的选择器
	 */
	public static StateListDrawable newSelector(Context context, String normal, String pressed, String focused,
			String selected) {
		StateListDrawable bg = new StateListDrawable();
		// StateListDrawable uses the first entry whose states all match, so order matters: pressed
		// is checked first, then focused, then selected, and the empty set comes last to catch
		// every other state. Moving the empty set higher would hide the entries after it.
		bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
				newSelectorOneImag(context, pressed));
		bg.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused },
				newSelectorOneImag(context, focused));
		bg.addState(new int[] { android.R.attr.state_selected }, newSelectorOneImag(context, selected));
		bg.addState(new int[] {}, newSelectorOneImag(context, normal));
		return bg;
	}

	public static Drawable convertBitmap2Drawable(Context context, Bitmap bitmap) {
		// Passing the context's resources lets the drawable scale the bitmap for the screen
		// density.
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
