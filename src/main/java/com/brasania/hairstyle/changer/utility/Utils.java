/*
 * Opens the system share chooser with a plain-text message built from app string resources and the
 * package name.
 */
package com.brasania.hairstyle.changer.utility;

import android.content.Context;
import android.content.Intent;

import com.brasania.hairstyle.changer.R;

public class Utils {

    public static void shareApp(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        // The package name is appended straight after app_share_text, with no separator added.
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_share_text) + context.getPackageName());
        // createChooser shows the picker every time instead of using a remembered default app.
        context.startActivity(Intent.createChooser(intent, "Share App link via"));
    }

}
