package com.brasania.hairstyle.changer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brasania.hairstyle.changer.R;
import com.brasania.hairstyle.changer.connfig.AppConstants;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

	Button btnClose, btnShare; 
	ImageView imageView;
	Bitmap bitmap;
	String path;
	Context context;
	public ShareDialog(Context context,Bitmap bitmap,String path) 
	{
		// This theme makes the dialog fill the screen with no title bar.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.context = context;
		this.bitmap = bitmap;
		this.path = path;
		setContentView(R.layout.share_dialog);
		btnClose = (Button)findViewById(R.id.button1);
		btnShare = (Button)findViewById(R.id.button2);
		
		btnClose.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		imageView =(ImageView) findViewById(R.id.imageFinal);
		
		imageView.setImageDrawable(new BitmapDrawable(bitmap));

	}

	@Override
	public void onClick(View v) {
		
		if(v == btnClose)
		{
			cancel();
		} 
		else if(v == btnShare)
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpg");
			Log.v(AppConstants.LOG, Uri.parse(path).toString());
			// The share text is the app_share_text string followed directly by the package name.
			// No separator is added here.
			share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_share_text)+context.getPackageName());
			share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+path));
			context.startActivity(Intent.createChooser(share, "Share Image"));
		
		}
	}

}
