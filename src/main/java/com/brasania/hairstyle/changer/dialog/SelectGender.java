/*
 * Asks the user to pick a gender in a two-button alert. The choice is reported later through the
 * given listener: 0 for Male (the positive button) and 1 for Female (the negative button).
 */
package com.brasania.hairstyle.changer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brasania.hairstyle.changer.listener.CallBackListener;

public class SelectGender {

	public void show(Context context,final CallBackListener listener)
	{

	
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	// The listener runs only on a button press. Cancelling the alert with Back or
		        	// by tapping outside it does not call it.
		        	listener.callBackObject(new Integer(0));
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		        	listener.callBackObject(new Integer(1));
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Gender");
		builder.setMessage("Are You?").setPositiveButton("Male", dialogClickListener)
		    .setNegativeButton("Female", dialogClickListener).show();
		
		
		
	}
}
