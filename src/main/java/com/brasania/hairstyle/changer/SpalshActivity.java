/*
 * A splash screen that shows splash_layout for about 100 ms. A Handler message then finishes this
 * activity and starts MainActivity, so the splash does not remain on the back stack.
 */
package com.brasania.hairstyle.changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;

public class SpalshActivity extends Activity {
	private TextView txtPercent;
	private SeekBar loadingBarView;
	public int progress = 0;
	private InputStream istr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		hDone.sendEmptyMessageDelayed(0, 100);
	}

	Handler hDone = new Handler() {
		// Overriding dispatchMessage runs this for any message, whatever its what code.
		public void dispatchMessage(Message msg) {
			Intent intent = new Intent(SpalshActivity.this, MainActivity.class);
			finish();
			startActivity(intent);
		}
	};
	
}
