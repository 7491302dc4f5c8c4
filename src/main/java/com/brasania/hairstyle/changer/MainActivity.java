/*
 * The home screen. On creation it fades out the splash logo and fades in the button group. Touches
 * on the three buttons go through onTouch, which plays a press-down animation and, on release,
 * hands AnimationView a callback that calls onClick. onClick is reached only through that path. It
 * opens HairStyleDemoActivity with type 1, shares the app, or shows the Information dialog.
 */
package com.brasania.hairstyle.changer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brasania.hairstyle.changer.listener.CallBackListener;
import com.brasania.hairstyle.changer.utility.AnimationView;
import com.brasania.hairstyle.changer.utility.Utils;

import java.io.InputStream;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener{
	private TextView txtPercent;
	private SeekBar loadingBarView;
	public int progress = 0;
	private InputStream istr = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnShare).setOnTouchListener(this);
		findViewById(R.id.btnInfo).setOnTouchListener(this);
		findViewById(R.id.btnStart).setOnTouchListener(this);
		// The logo fades from opaque to invisible over 2000 ms after a 500 ms delay. Fill-after
		// keeps it hidden once the fade ends.
		Animation anim = new AlphaAnimation(1f, 0f);
		anim.setDuration(2000);
		anim.setStartOffset(500);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		findViewById(R.id.imgSplashLogo).startAnimation(anim);
		View v = findViewById(R.id.layoutButtonGroup);
		// The group fades in over 4000 ms with no delay. When the logo is gone at 2500 ms, the
		// group is at alpha 0.625.
		anim = new AlphaAnimation(0f, 1f);
		anim.setDuration(4000);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		v.startAnimation(anim);
}

	@Override
	public boolean onTouch(final View view, MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_DOWN)
		{
			AnimationView.buttonAnimationPressDown(this, view);
		}
		else if(e.getAction() == MotionEvent.ACTION_UP)
		{
			AnimationView.buttonAnimationPressUp(this, view,new CallBackListener() {
				
				@Override
				public void callBackObject(Object obj) {
					MainActivity.this.onClick(view);
				}
			});
		}
		// Every event is consumed, so this listener keeps getting the ACTION_UP that leads to
		// onClick. Without the ACTION_DOWN being consumed, the release would not arrive here.
		return true;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.btnStart:
			Intent i = new Intent(MainActivity.this,
					HairStyleDemoActivity.class);
			i.putExtra("type", 1);
			startActivity(i);
			break;
		case R.id.btnShare:
			Utils.shareApp(this);
			break;
		case R.id.btnInfo:
			Information ifd = new  Information(this);
			ifd.show();
			break;
		
		}
	}

}
