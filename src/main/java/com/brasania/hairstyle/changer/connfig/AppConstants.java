/*
 * App-wide values: a folder name, three zoom-mode codes, the log tag used by ShareDialog, and a
 * static drawable list that any class can read and change.
 */
package com.brasania.hairstyle.changer.connfig;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AppConstants {
	
	public static final String APP_FOLDER_NAME = "hair_style_for_women";
	public static final int MODE_ZOOM = 1;
	public static final int MODE_V_ZOOM = 2;
	public static final int MODE_H_ZOOM = 3;
	public static final String LOG = "Women Hair Style";
	//<editor-fold desc="Drawable arrays">
	public static ArrayList<Drawable> femaleHair = new ArrayList<Drawable>();
	//</editor-fold>
}
