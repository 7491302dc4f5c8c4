/*
 * Shows the help layout in a dialog with a transparent window background, and closes it when the
 * cancel image is tapped.
 */
package com.brasania.hairstyle.changer.other;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brasania.hairstyle.changer.R;

public class InstructionDialog extends Dialog implements android.view.View.OnClickListener{

	final private Context context;
	
	public InstructionDialog(Context context) {
		super(context);
		this.context = context;
		// The transparent background means only what the help layout itself draws is visible
		// around its content.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.help_dialog);
	
		// findViewById only finds views once setContentView has run, so this lookup must come
		// after it.
		ImageView btnCancel = (ImageView) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void onClick(View v) {
		// Any click routed here closes the dialog, but only btnCancel is registered.
		cancel();
	}
}
