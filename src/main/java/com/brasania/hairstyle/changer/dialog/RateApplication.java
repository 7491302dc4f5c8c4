package com.brasania.hairstyle.changer.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class RateApplication {

	public void rateApp(final Context context)
	{

	
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	final String appName=context.getPackageName();
		            Uri uri = Uri.parse("market://details?id=" + appName);
		            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		            try {
		                context.startActivity(myAppLinkToMarket);
		            } catch (ActivityNotFoundException e) {
		               Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
		            }
		            break;

		        // "Later" needs no action, because the alert closes after any button press.
		        case DialogInterface.BUTTON_NEGATIVE:
		        	
		            break;
		        }
		    }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Rate for Application");
		builder.setMessage("Please rate this app.").setPositiveButton("Rate Now", dialogClickListener)
		    .setNegativeButton("Later", dialogClickListener).show();
		
		
		
	}
}
