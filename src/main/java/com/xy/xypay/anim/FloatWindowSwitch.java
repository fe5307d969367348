/*
 * Builds a Rotate3d about the view's own centre with reverse set, so the view moves away from the
 * screen as it turns. setFillAfter keeps the final angle until the listener starts the next
 * animation.
 */
package com.xy.xypay.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

/**
 * 悬浮球换图的前半段翻转：转到 end 度（侧面）后由 listener 换图并转回
 */
public class FloatWindowSwitch {

	public static void applyRotation(View view, float start, float end, Animation.AnimationListener listener) {
		// Width and height are read now, so the view must already be laid out; before layout they
		// are 0 and the axis sits at the top-left corner.
		float centerX = view.getWidth() / 2.0f;
		float centerY = view.getHeight() / 2.0f;
		Rotate3d rotation = new Rotate3d(start, end, centerX, centerY, 310.0f, true);
		rotation.setDuration(1000);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(listener);
		view.startAnimation(rotation);
	}
}
