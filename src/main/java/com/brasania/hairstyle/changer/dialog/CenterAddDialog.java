/*
 * A Dialog subclass whose constructor only passes on the context. It sets no content of its own.
 */
package com.brasania.hairstyle.changer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RelativeLayout;

public class CenterAddDialog extends Dialog {

	private RelativeLayout relativeLayout;

	public CenterAddDialog(Context context) {
		super(context);

	}

}
