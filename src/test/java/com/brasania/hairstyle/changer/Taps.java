package com.brasania.hairstyle.changer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/** Test helper: a finger's tap on a view, then time for the press animations to end. */
final class Taps {

	static void down(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
	}

	static void up(View view) {
		touch(view, MotionEvent.ACTION_UP);
	}

	static void tap(View view) {
		down(view);
		up(view);
		idle(300);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}
}
