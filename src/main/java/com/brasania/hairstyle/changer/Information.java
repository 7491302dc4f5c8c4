/*
 * A dialog that shows the about layout. Its close button cancels the dialog, and tapping the email
 * text opens a mail chooser already filled with a recipient, subject and body.
 */
package com.brasania.hairstyle.changer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

public class Information extends Dialog implements View.OnClickListener{
	
	Button btnClose; 
	Context context;
	public Information(Context context) {
		super(context);
		this.context = context;
		setContentView(R.layout.about);
		btnClose = (Button)findViewById(R.id.btnCloseDialog);
		btnClose.setOnClickListener(this);
		findViewById(R.id.txtEmail).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The close button is matched against the stored field. The email view is matched by its
		// id, because no reference to it is kept.
		if(v == btnClose)
		{
			cancel();
		}
		else if(v.getId() == R.id.txtEmail )
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
	           sendIntent.setType("text/plain");
	           sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			   sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Change My hair :: User Feedback");
	           sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\nDear Developer,\n\n\n\n\n\n\nSend from Change My hair App");
	           // The intent is started through the context passed to the constructor. The chooser
	           // lists every app that handles plain-text ACTION_SEND.
	           context.startActivity(Intent.createChooser(sendIntent, "Send mail ..."));
		}
	}

}
