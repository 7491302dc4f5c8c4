package com.brasania.hairstyle.changer.utility;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.brasania.hairstyle.changer.listener.CallBackListener;

/**
 * Button press feedback. Press down shrinks the view and holds it there; press up grows it back
 * and, when that animation ends, hands the view to the listener.
 */
public class AnimationView {

	private static final float PRESSED_SCALE = .85f;
	private static final int DURATION = 100;

	public static void buttonAnimationPressDown(Context context, View view) {
		Animation anim = getAnimation(1f, PRESSED_SCALE);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		view.startAnimation(anim);
	}

	public static void buttonAnimationPressUp(Context context, final View view, final CallBackListener listener) {
		Animation anim = getAnimation(PRESSED_SCALE, 1f);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				listener.callBackObject(view);
			}
		});
		view.startAnimation(anim);
	}

	private static Animation getAnimation(float from, float to) {
		// Scales around the view's centre.
		Animation anim = new ScaleAnimation(from, to, from, to, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
		anim.setDuration(DURATION);
		return anim;
	}
}
