/*
 * Saves a bitmap as a full-quality JPEG on a background thread, in a fixed folder under external
 * storage. The file is named from the current time, and the saved path, or null on any failure,
 * goes to a CallBackListener. That listener runs on the worker thread, not the caller's. writeData
 * writes bytes the same way and then inserts a media-store row whose bucket fields come from the
 * folder path.
 */
package com.brasania.hairstyle.changer.utility;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.brasania.hairstyle.changer.listener.CallBackListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImage {

	private Context context;
	
	/**
	 * Resolved once per instance, when the object is constructed.
	 */
	String extStorageDirectory = Environment.getExternalStorageDirectory()
			.toString();
	ProgressDialog pDialog;

	public SaveImage(Context cont) {
		context = cont;
	}

	public void saveFile(final Bitmap bitmap, final CallBackListener listener) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Quality 100 is the highest JPEG setting, and the whole image is buffered in
					// memory before any file is touched.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					// HH is the 24-hour hour, so a save twelve hours after another keeps its own
					// file name.
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd_HH-mm-ss");
					// Names have one-second resolution, so two saves in the same second target the
					// same file and the later write replaces the earlier one.
					String date = dateFormat.format(new Date());

					File folder = new File(extStorageDirectory + "/"
							+ "hair_style_for_women");
					File f = new File(folder, date + ".jpg");
					// The folder is not created here. If it is absent, this call throws and the
					// catch below reports null.
					f.createNewFile();
					try (OutputStream fo = new FileOutputStream(f)) {
						fo.write(bytes.toByteArray());
						fo.flush();
					}
					// The reported path is rebuilt from the same pieces as f, not read from it.
					listener.callBackObject(extStorageDirectory + "/" + "hair_style_for_women" + "/" + date + ".jpg");
				} catch (Exception e) {
					Log.v("hair Styler", "Exception " + e);
					// Every exception, including a missing folder or a failed compress, reaches
					// the listener as null.
					listener.callBackObject(null);
				}
			}
		}).start();
	}

	private void writeData(ByteArrayOutputStream bytes, String date)
			throws Exception {
		// Taken before writing and stored as the media SIZE column.
		int fileSize = bytes.size();
		File folder = new File(extStorageDirectory + "/"
				+ "hair_style_for_women");
		File f = new File(folder, date + ".jpg");
		f.createNewFile();
		try (OutputStream fo = new FileOutputStream(f)) {
			fo.write(bytes.toByteArray());
			fo.flush();
		}
		ContentValues image = new ContentValues();
		image.put(Images.Media.TITLE, date);
		image.put(Images.Media.DISPLAY_NAME, date);
		image.put(Images.Media.DESCRIPTION, date
				+ "Change my hair application");
		image.put(Images.Media.DATE_ADDED, date);
		image.put(Images.Media.DATE_TAKEN, date);
		image.put(Images.Media.DATE_MODIFIED, date);
		image.put(Images.Media.MIME_TYPE, "image/jpg");
		image.put(Images.Media.ORIENTATION, 0);
		File parent = new File(extStorageDirectory + "/"
				+ "hair_style_for_women", date + ".jpg").getParentFile();
		// The bucket id is the hash of the lower-cased parent folder path, and the bucket name is
		// that folder's lower-cased name.
		String pathAndName = parent.toString().toLowerCase();
		String name = parent.getName().toLowerCase();
		image.put(Images.ImageColumns.BUCKET_ID, pathAndName.hashCode());
		image.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
		image.put(Images.Media.SIZE, fileSize);
		// The _data column points the media row at the absolute file path.
		image.put("_data", f.getAbsolutePath());
		context.getContentResolver().insert(
				Images.Media.EXTERNAL_CONTENT_URI, image);
	}
}
