package com.brasania.hairstyle.changer.components;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The selected hair over the face photo. It draws its image through a matrix (matrix scale type),
 * which the editor moves and scales, and keeps the editor's current zoom mode.
 */
public class RotateImageView extends ImageView {

	// The same values as the editor's zoomMode beside each setZoomMode call.
	public static final int ZOOM_MODE_BOTH = 1;
	public static final int ZOOM_MODE_HORIZONTAL = 2;
	public static final int ZOOM_MODE_VERTICAL = 3;

	private int zoomMode = ZOOM_MODE_BOTH;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setMatrix(Matrix matrix) {
		setImageMatrix(matrix);
	}

	public void setZoomMode(int zoomMode) {
		this.zoomMode = zoomMode;
	}
}
