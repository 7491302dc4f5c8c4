/*
 * Lets the user put a hair image over a face photo and save the combined picture. onCreate shows a
 * progress dialog and posts loadGUI, which binds the views and fills the gallery strip through
 * resetHair. Picking a strip item decodes the hair bitmap into currentBitmap, tempImage and
 * originalImage. Slider releases run a filter from currentBitmap into tempImage, and drawMatrix
 * renders tempImage into imageViewSelected, which touch gestures move and scale through the shared
 * matrix. Saving captures the drawing cache of abL through SaveImage and reports back through
 * handlers, while three ad timers run alongside.
 */
package com.brasania.hairstyle.changer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brasania.hairstyle.changer.adapter.GalleryAdapter;
import com.brasania.hairstyle.changer.components.RotateImageView;
import com.brasania.hairstyle.changer.connfig.AppConstants;
import com.brasania.hairstyle.changer.dialog.RateApplication;
import com.brasania.hairstyle.changer.dialog.SelectGender;
import com.brasania.hairstyle.changer.dialog.ShareDialog;
import com.brasania.hairstyle.changer.listener.CallBackListener;
import com.brasania.hairstyle.changer.other.InstructionDialog;
import com.brasania.hairstyle.changer.utility.AnimationView;
import com.brasania.hairstyle.changer.utility.ImageProcessing;
import com.brasania.hairstyle.changer.utility.SaveImage;
import com.brasania.hairstyle.changer.utility.Utils;

import java.io.File;
import java.util.Date;
import java.util.Random;

/**
 * Hair style Demo Activity
 */
public class HairStyleDemoActivity extends Activity implements
		View.OnTouchListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/**
	 * Tag for the gesture-mode log lines written by onTouch.
	 */
	private static final String TAG = "Touch";

	private Gallery gallery;
	private ProgressDialog pDialog;
	private LinearLayout layout_right;
	/**
	 * Defaults only; onCreate overwrites both with the display size before loadGUI uses them to
	 * place the hair image.
	 */
	private int deviceWidth = 320, deviceHeight = 480;
	private float left = 0, top = 0;

	public Bitmap bitmap;
	private AdView adViewBottom; // Add object
	private AdView adCenter; // Add object
	private RelativeLayout settingLayout;
	private ImageView photoView;
	private ImageButton btnColorSetting, btnVerticalFlip, btnHorizontalFlip,
			btnZoom, btnVzoom, btnHzoom;

	private Button btnSelectedImage, btnHide;
	private ImageButton btnSave;
	private ImageButton btnPhoto;
	private ImageButton btnCamera;
	private ImageButton btnRate;
	private ImageButton btnHelp;
	private ImageButton btnShare;
	private SlidingDrawer slidingDrawer;

	private LinearLayout colorLayout;
	private SeekBar seekBarBrightness, seekBarContrast, seekBarColor;
	/**
	 * The base bitmap the active filter works from; tempImage holds the latest filtered result
	 * that is drawn, and originalImage holds the freshly decoded hair that Reset returns to.
	 */
	private Bitmap currentBitmap;
	private Bitmap originalImage;
	private Bitmap tempImage;
	float degree;
	private SeekBar seekBarRotate;
	/**
	 * Red, green and blue multipliers; each progress is divided by 128, so 128 is neutral (factor
	 * 1.0) and 64 halves a channel.
	 */
	private SeekBar seekBar1, seekBar2, seekBar3;
	private float height;
	private float width;
	private RotateImageView imageViewSelected;
	private AbsoluteLayout abL;
	private RectF viewRect;
	private float scaleX;
	private float scaleY;
	private float rotate;
	private int imageWidth;
	private int imageHeight;
	private float maxZoom;
	private float minZoom;
	private File imageFile;
	FrameLayout frame;
	float x;
	float y;
	final int IMAGE_ROTATE = 0;
	final int IMAGE_SCALE = 1;
	final int IMAGE_SKEW = 2;
	/**
	 * Last filter slider released. When a different filter is released, tempImage becomes the new
	 * base so the effects stack; releasing the same slider again recomputes from the same base, so
	 * repeated drags do not compound.
	 */
	private SeekBar seekBarLastModify;
	/**
	 * Drawable shown in the selected view before any hair is chosen.
	 */
	int currentResourceImage;
	private InterstitialAd interstitialAd = null;
	/**
	 * Hair set passed to GalleryAdapter, read from the launching intent; selectGender sets it to 0
	 * or 1.
	 */
	private int m_or_f = 0;
	/**
	 * drawMatrix updates the selected view only while this is true; it starts true.
	 */
	private boolean firstObjectSelected = true;
	/**
	 * Set once a hair is picked or a photo is loaded, which makes Back ask whether to save;
	 * cleared after a save.
	 */
	private boolean isUse = false;
	/**
	 * Path handed back by SaveImage and read by both save handlers; null there means nothing was
	 * written.
	 */
	private String fileName;
	private ImageView imgZoomView;
	/**
	 * A brightness release at exactly this progress applies no filter.
	 */
	private int brightnessvalue = 50;
	/**
	 * Milliseconds between interstitial attempts after the first one, which loadGUI schedules at
	 * 50 s.
	 */
	private int timer = 40000;
	/**
	 * Shows the center ad's container; it is posted 30 s after each center ad finishes loading.
	 */
	Handler handlerCenterAdd = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			((RelativeLayout) adCenter.getParent()).setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 
	 * Call when activity stratrs
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		scaleX = 1;
		scaleY = 1;
		rotate = 0;

		// The real display size replaces the field defaults; loadGUI uses it for the first hair
		// position.
		WindowManager mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		deviceWidth = mWinMgr.getDefaultDisplay().getWidth();
		deviceHeight = mWinMgr.getDefaultDisplay().getHeight();

		// Not cancelable, so the user waits until loadGUI dismisses it.
		pDialog = new ProgressDialog(this);
		pDialog.setCancelable(false);
		pDialog.setMessage("Loading Hair Styles");
		pDialog.show();

		// The banner's parent is hidden right away and shown only from onAdLoaded, so no empty ad
		// area appears.
		adViewBottom = (AdView) findViewById(R.id.adView);

		((LinearLayout) adViewBottom.getParent()).setVisibility(View.GONE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adViewBottom.loadAd(adRequest);
		adViewBottom.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				((LinearLayout) adViewBottom.getParent())
						.setVisibility(View.VISIBLE);

			}
		});

		// GUI setup is posted 500 ms later instead of running here, so the progress dialog shown
		// above can appear first. loadGUI dismisses that dialog when it finishes.
		loadHandler.sendEmptyMessageDelayed(0, 500);
		// Runs now, before the posted loadGUI, so adCenter is bound before anything that touches
		// it.
		loadAds();
	}

	/**
	 * Binds the center ad and hides its container, then loads it; 30 s after it loads,
	 * handlerCenterAdd shows the container. The close button hides it again and requests a fresh
	 * ad, which repeats the cycle.
	 */
	private void loadAds() {
		int id = random.nextInt(8);
		if ((id) % 2 == 0) {
			adCenter = (AdView) findViewById(R.id.adViewCenter);
			findViewById(R.id.adViewCenter).setVisibility(View.GONE);
		} else {
			findViewById(R.id.adViewCenter).setVisibility(View.GONE);
			adCenter = (AdView) findViewById(R.id.adViewCenter);
		}
		// The AdView itself stays visible; showing and hiding are done on its parent
		// RelativeLayout.
		adCenter.setVisibility(View.VISIBLE);
		// This interstitial is replaced by a new instance in loadGUI, which is the one adHandler
		// shows.
		interstitialAd = new InterstitialAd(this);
		((RelativeLayout) adCenter.getParent()).setVisibility(View.GONE);
		AdRequest adRequestCenter = new AdRequest.Builder().build();
		adCenter.loadAd(adRequestCenter);
		adCenter.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				handlerCenterAdd.sendEmptyMessageDelayed(0, 30000);
			}
		});
		// Closing hides the ad and starts the next load-and-show-after-30-s round.
		findViewById(R.id.add_closeButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((RelativeLayout) adCenter.getParent())
								.setVisibility(View.GONE);

						AdRequest adRequestCenter = new AdRequest.Builder()
								.build();
						adCenter.loadAd(adRequestCenter);
						adCenter.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								handlerCenterAdd
										.sendEmptyMessageDelayed(0, 30000);
							}

						});

					}
				});
	}

	@Override
	protected void onDestroy() {
		// Clearing the interstitial first stops adHandler from showing or reloading and from
		// rescheduling itself.
		interstitialAd = null;
		// Failures while destroying the ad views are ignored so super.onDestroy still runs.
		try {
			adViewBottom.destroy();
			adCenter.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// The camera may outlive this activity. Its file is kept across a recreation, and the GUI is
	// built at once, so the camera's result finds its views.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("imageFile", imageFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imageFile = (File) savedInstanceState.getSerializable("imageFile");
		// Cancels the loadGUI post from onCreate so the GUI is built only once.
		loadHandler.removeMessages(0);
		loadGUI();
	}

	/**
	 * Load GUI Elements;
	 */
	private void loadGUI() {

		int id = random.nextInt(4);
		// Replaces the interstitial created in loadAds; adHandler first checks it after 50 s, then
		// every timer ms.
		interstitialAd = new InterstitialAd(this);
		if ((id) % 2 == 0) {
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.interstitial_id));
		} else {
			interstitialAd.setAdUnitId(getResources().getString(
					R.string.interstitial_id));
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		adHandler.sendEmptyMessageDelayed(0, 50000);

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setSpacing(3);
		gallery.setPadding(2, 2, 2, 2);
		photoView = (ImageView) findViewById(R.id.photoView);
		imageViewSelected = (RotateImageView) findViewById(R.id.selectView);
		imageViewSelected.setOnTouchListener(this);
		minZoom = 0.1f;

		seekBarColor = (SeekBar) findViewById(R.id.seekBar);
		seekBarBrightness = (SeekBar) findViewById(R.id.seekBarRed);
		seekBarContrast = (SeekBar) findViewById(R.id.seekBarBlue);
		// The color slider covers 0 to 255 and feeds colorize on release.
		seekBarColor.setMax(255);
		seekBarColor.setOnSeekBarChangeListener(this);

		seekBarBrightness.setOnSeekBarChangeListener(this);
		seekBarContrast.setOnSeekBarChangeListener(this);
		// The launching intent must carry extras; a Bundle without "type" yields 0.
		m_or_f = getIntent().getExtras().getInt("type");

		settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		btnHide = (Button) findViewById(R.id.btnHide);

		btnSelectedImage = (Button) findViewById(R.id.btnSelectImages);
		btnColorSetting = (ImageButton) findViewById(R.id.btnColorSetting);
		// The color button stays hidden until a hair is picked from the strip.
		btnColorSetting.setVisibility(View.GONE);
		layout_right.setVisibility(View.VISIBLE);
		btnSave = (ImageButton) findViewById(R.id.btnSave);

		btnPhoto = (ImageButton) findViewById(R.id.btnGallary);
		btnCamera = (ImageButton) findViewById(R.id.btnCamera);
		btnRate = (ImageButton) findViewById(R.id.btnRate);
		btnHelp = (ImageButton) findViewById(R.id.btnHelp);

		btnHorizontalFlip = (ImageButton) findViewById(R.id.btnImageorizontal);
		btnVerticalFlip = (ImageButton) findViewById(R.id.btnImageVertical);

		btnZoom = (ImageButton) findViewById(R.id.btnZoom);
		btnVzoom = (ImageButton) findViewById(R.id.btnVzoom);
		btnHzoom = (ImageButton) findViewById(R.id.btnHzoom);

		// The zoom mode buttons use plain click listeners, while the action buttons below go
		// through OnButtonTouchListener, which runs onClick after the press-up animation.
		btnZoom.setOnClickListener(this);
		btnVzoom.setOnClickListener(this);
		btnHzoom.setOnClickListener(this);

		// Marks uniform zoom as selected, matching the initial zoomMode of MODE_ZOOM.
		btnZoom.setBackgroundResource(R.drawable.center_round_selected);
		// Set button listner

		btnSave.setOnTouchListener(new OnButtonTouchListener());

		btnCamera.setOnTouchListener(new OnButtonTouchListener());
		btnPhoto.setOnTouchListener(new OnButtonTouchListener());

		btnRate.setOnTouchListener(new OnButtonTouchListener());
		btnHelp.setOnTouchListener(new OnButtonTouchListener());

		btnVerticalFlip.setOnTouchListener(new OnButtonTouchListener());
		btnHorizontalFlip.setOnTouchListener(new OnButtonTouchListener());
		btnColorSetting.setOnTouchListener(new OnButtonTouchListener());
		// Save appears only after a hair is picked.
		btnSave.setVisibility(View.GONE);

		btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnShare.setOnTouchListener(new OnButtonTouchListener());
		// Set Images in view LOADING

		photoView.setImageResource(R.drawable.lady_face);
		// Placeholder drawable shown until a hair is chosen.
		currentResourceImage = R.drawable.trans;
		imageViewSelected.setImageResource(currentResourceImage);

		height = imageViewSelected.getDrawable().getIntrinsicHeight() + 20;
		width = imageViewSelected.getDrawable().getIntrinsicWidth() + 20;

		// Starts the hair about 100 px up and left of the screen center; on a 480x800 display that
		// is a translation of (140, 300).
		matrix.postTranslate(deviceWidth / 2 - 100, deviceHeight / 2 - 100);
		imageViewSelected.setMatrix(matrix);

		ImageButton btnCloseColorSetting = (ImageButton) findViewById(R.id.btnImgCloseColorLayout);

		// Opens the options menu with the camera and gallery choices.
		btnSelectedImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openOptionsMenu();
			}
		});
		// Slides the settings panel down by its own height over 200 ms, then hides it and brings
		// back the right column, color button and drawer.
		btnHide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Animation animation = new TranslateAnimation(0, 0, 0,
						settingLayout.getHeight());

				animation.setDuration(200);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						layout_right.setVisibility(View.VISIBLE);
						btnColorSetting.setVisibility(View.VISIBLE);
						settingLayout.setVisibility(View.GONE);
						slidingDrawer.setVisibility(View.VISIBLE);
					}
				});

				settingLayout.startAnimation(animation);
			}
		});

		colorLayout = ((LinearLayout) findViewById(R.id.layoutColorPickar));
		colorLayout.setVisibility(View.GONE);
		// Returning true makes the color panel consume every touch that lands on it.
		colorLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});

		btnColorSetting.setOnTouchListener(new OnButtonTouchListener());
		btnCloseColorSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Commits the filtered result as the base, so the next filter starts from what is
				// now on screen.
				currentBitmap = tempImage;
				Animation animation = new TranslateAnimation(0,
						-colorLayout.getWidth(), 0, 0);

				animation.setDuration(200);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						btnColorSetting.setVisibility(View.VISIBLE);
						colorLayout.setVisibility(View.GONE);
						slidingDrawer.setVisibility(View.VISIBLE);
					}
				});

				colorLayout.startAnimation(animation);

			}
		});

		abL = (AbsoluteLayout) findViewById(R.id.absoluteLayout1);

		// The rotate slider acts live in onProgressChanged; the other sliders also apply their
		// filters in onStopTrackingTouch.
		seekBarRotate = (SeekBar) findViewById(R.id.seekRotate);
		seekBarRotate.setOnSeekBarChangeListener(this);
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		seekBar2 = (SeekBar) findViewById(R.id.seekBar2);
		seekBar3 = (SeekBar) findViewById(R.id.seekBar3);
		seekBar1.setOnSeekBarChangeListener(this);
		seekBar2.setOnSeekBarChangeListener(this);
		seekBar3.setOnSeekBarChangeListener(this);
		rotate = 0;

		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
		settingLayout.setVisibility(View.GONE);
		// The drawer with the hair strip starts open.
		slidingDrawer.open();

		// Needs gallery and m_or_f, both set above.
		resetHair();
		Button btnReset = (Button) findViewById(R.id.btnReset);
		// setProgress calls onProgressChanged, which only updates labels; filters run only on a
		// user release, so the neutral positions are not reapplied to the restored image. The
		// current rotation is kept.
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tempImage = originalImage;
				currentBitmap = originalImage;
				seekBar1.setProgress(128);
				seekBar2.setProgress(128);
				seekBar3.setProgress(128);
				seekBarBrightness.setProgress(seekBarBrightness.getMax() / 2);
				seekBarContrast.setProgress(seekBarContrast.getMax() / 2);
				drawMatrix(1.0f, 1.0f, rotate);
			}
		});

		// Folder that holds camera captures and the files from getTempUri.
		File ff = new File(extStorageDirectory + "/" + "hair_style_for_women");
		if (!ff.exists()) {
			ff.mkdirs();
		}

		AdView bottomAdd = (AdView) findViewById(R.id.adView);
		bottomAdd.setVisibility(View.VISIBLE);
		// Loading ends
		pDialog.dismiss();
	}

	private void centerAdd(AdView adView) {
	}

	/**
	 * Select Gender alert
	 */
	private void selectGender() {

		// Any value other than 0 selects set 1; the strip is rebuilt only when the choice differs
		// from m_or_f.
		SelectGender gender = new SelectGender();
		gender.show(this, new CallBackListener() {

			@Override
			public void callBackObject(Object object) {
				int value = (Integer) object;
				if (value == 0) {
					if (m_or_f != 0) {
						m_or_f = 0;
						pDialog.setMessage("Loading hair styles");
						pDialog.show();
						resetHair();
						pDialog.dismiss();
					}
				} else {
					if (m_or_f != 1) {
						m_or_f = 1;
						pDialog.setMessage("Loading hair styles");
						pDialog.show();
						resetHair();
						pDialog.dismiss();
					}
				}
			}
		});

	}

	@Override
	public void onBackPressed() {
		// With nothing picked or loaded, Back leaves at once; otherwise a Yes/No dialog asks about
		// saving.
		if (!isUse) {
			super.onBackPressed();
		} else {
			// Handle dialog
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:

						if (isUse) {
							// true routes completion to handlerSavingFileAndExit, which skips the
							// share dialog and the restoring of controls, and finishes once the file
							// is written.
							savingFile(true);
							isUse = false;
						} else {
							// Reached when isUse was cleared while the dialog was open.
							finish();
						}

						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// No leaves without saving.
						finish();
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("Do you want to Save?")
					.setPositiveButton("YES", dialogClickListener)
					.setNegativeButton("NO", dialogClickListener).show();
		}

	}

	/**
	 * reset Hairs
	 */
	private void resetHair() {
		// Asks for a collection before a new adapter decodes a new image set.
		System.gc();
		final GalleryAdapter ga = new GalleryAdapter(this, m_or_f);

		gallery.setAdapter(ga);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// A pick enables the save prompt on Back and shows the controls that edit the
				// hair.
				isUse = true;
				layout_right.setVisibility(View.VISIBLE);
				btnSave.setVisibility(View.VISIBLE);
				btnColorSetting.setVisibility(View.VISIBLE);
				degree = 0;
				// drawMatrix reads tempImage, so it must be assigned before the call.
				// originalImage and tempImage then share the same decoded bitmap as the reset and
				// filter baseline.
				currentBitmap = BitmapFactory.decodeResource(getResources(),
						ga.getItem(position));
				tempImage = currentBitmap;
				drawMatrix(1.0f, 1.0f, rotate);
				originalImage = currentBitmap;
			}
		});

	}

	// Adjust Pan
	private void adjustPan(View v) {
		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);
		float currentY = matrixValues[Matrix.MTRANS_Y];
		float currentX = matrixValues[Matrix.MTRANS_X];
		float currentScale = matrixValues[Matrix.MSCALE_X];
		float currentHeight = imageHeight * currentScale;
		float currentWidth = imageWidth * currentScale;

		float newX = currentX;
		float newY = currentY;

		System.out.println(newX + "  " + newY);
		RectF drawingRect = new RectF(newX, newY, newX + currentWidth, newY
				+ currentHeight);
		float diffUp = Math.min(-drawingRect.bottom + v.getHeight(),
				0.0f - drawingRect.top + v.getHeight());
		float diffDown = Math.max(v.getHeight() - drawingRect.bottom,
				0.0f - drawingRect.top);

		float diffLeft = Math.min(0.0f - drawingRect.left, v.getHeight()
				- drawingRect.right);
		float diffRight = Math.max(0.0f - drawingRect.left, v.getHeight()
				- drawingRect.right);
		float x = 0;
		float y = 0;
		diffDown = diffDown - 90;

		if (diffUp > 0)
			y += diffUp;
		if (diffDown < 0)
			y += diffDown;

		if (diffLeft > 0)
			x += diffLeft;
		if (diffRight < 0)
			x += diffRight;

		if (currentWidth < v.getWidth()) {
			x = -currentX + (v.getWidth() - currentWidth) / 2;
		}

		if (currentHeight < v.getHeight()) {
			y = -currentY + (v.getHeight() - currentHeight) / 2;
		}

	}

	/**
	 * Draw the last result (tempImage) scaled and rotated into the selected view
	 */
	private void drawMatrix(float scaleX, float scaleY, float rotate) {
		// Every caller passes scale 1.0, so only the image in tempImage and the rotation angle
		// change what is shown.
		Drawable drawable = ImageProcessing.rotate(tempImage, scaleX,
				scaleY, rotate);

		if (firstObjectSelected) {
			imageViewSelected.setImageDrawable(drawable);
		}
	}

	@Override
	public void openOptionsMenu() {
		super.openOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu that offers the two photo sources.
		getMenuInflater().inflate(R.menu.photo_source, menu);
		return true;
	}

	// The menu offers the two photo sources; each item runs its button's click.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than menuCamera is treated as the photo gallery.
		onClick(item.getItemId() == R.id.menuCamera ? btnCamera : btnPhoto);
		return true;
	}

	/**
	 * Call when slider value changes
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		// Rotation is applied only for progress 0 through 360 and updates on every change, not
		// just on release.
		if (seekBar == seekBarRotate) {
			Log.v(ASTAG, "transformSeek Bar:" + value);

			if (value <= 360 && value >= 0) {
				rotate = value;
				drawMatrix(1.0f, 1.0f, rotate);
			}

		} else if (seekBar == seekBarBrightness) {
			// The label shows the offset from the middle; with a max of 100, progress 70 shows 20.
			int v = seekBarBrightness.getProgress() - (seekBarBrightness.getMax() / 2);
			TextView bt = (TextView) findViewById(R.id.textviewBrightness);
			bt.setText("Brightness (  " + v + "  )");
		} else if (seekBar == seekBarContrast) {
			// The label shows progress divided by 5; progress 10 shows 2.0.
			float v = seekBarContrast.getProgress() / 5f;
			TextView bt = (TextView) findViewById(R.id.textViewContrast);
			bt.setText("Contrast (  " + v + "  )");

		} else if (seekBar == seekBar1 || seekBar == seekBar2
				|| seekBar == seekBar3) {

			// Shows the three channel progress values, with 128 as neutral.
			TextView textColor = (TextView) findViewById(R.id.txtColor);
			textColor.setText("Color  (" + seekBar1.getProgress() + " , "
					+ seekBar2.getProgress() + " , " + seekBar3.getProgress()
					+ " )");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("REQUEST CODE: " + requestCode);

		// Cancelled or failed picks change nothing.
		if (resultCode != RESULT_OK) {
			return;

		} else if (requestCode == CAMERA_REQUEST) {
			// result from the camera
			try {
				// The camera wrote the photo to imageFile through EXTRA_OUTPUT. The file is deleted
				// once decoded, so the photo is kept only in memory.
				Bitmap mBitmap = getImageFromURL(Uri.fromFile(imageFile));
				photoView.setImageBitmap(mBitmap);
				Log.v(ASTAG,
						mBitmap.getWidth() + "   " + mBitmap.getHeight());
				btnSelectedImage.setVisibility(View.GONE);
				imageFile.delete();
				isUse = true;
			} catch (Exception e) {
				Log.e(ASTAG, "Exception in Camera:" + e);
			}

		} else if (requestCode == PHOTO_REQUEST) {
			// result from the gallery
			try {
				// A result without data throws here and is only logged.
				Uri chosenImageUri = data.getData();
				Bitmap mBitmap = getImageFromURL(chosenImageUri);
				photoView.setImageBitmap(mBitmap);
				btnSelectedImage.setVisibility(View.GONE);
				isUse = true;
			} catch (Exception e) {
				Log.e(ASTAG, "Exception in Gallary:" + e);
			}
		}
	}

	/**
	 * Get Bitmap from the URL
	 * 
	 * @param selectedImage
	 *            uri value
	 * @return bitmaps
	 */
	private Bitmap getImageFromURL(Uri selectedImage) {

		Bitmap mBitmap = ImageProcessing.getImageFromURL(selectedImage, this);
		btnSelectedImage.setVisibility(View.GONE);
		return mBitmap;
	}

	/**
	 * Determine the space between the first two fingers
	 */
	private float spacing(MotionEvent event) {
		// Euclidean distance between pointers 0 and 1; fingers at (0,0) and (30,40) give 50. The
		// event must carry two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Average of the first two pointers, used as the pinch center.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int DRAW = 3;
	/**
	 * Which axes a pinch scales; set by the three zoom buttons in onClick.
	 */
	int zoomMode = AppConstants.MODE_ZOOM;
	int lastvalue = 0;
	/**
	 * Holds the hair's position and scale; loadGUI sets its first translation and onTouch changes
	 * it. savedMatrix is the snapshot at gesture start, so each move applies its whole offset to
	 * that snapshot instead of piling up steps.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	boolean tap = true;

	// We can be in one of these 3 states
	int mode = NONE;

	// Remember some things for zooming
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the second finger lands; a later spacing of 150 against 100 gives scale
	 * 1.5.
	 */
	float oldDist = 1f;
	private boolean isDrag = true;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Each event re-applies matrix to the touched view; any exception, such as a missing
		// second pointer, is swallowed and the touch is still consumed.
		try {
			// Masking drops the pointer index bits so pointer down and up events match their
			// cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				Log.d(TAG, "mode=DRAG");
				mode = DRAG;
				break;

			// This case has no break and falls into ACTION_POINTER_UP, so lifting the last finger
			// ends in mode NONE.
			case MotionEvent.ACTION_UP:
				savedMatrix.set(matrix);
				start.set(event.getY(), event.getX());
				Log.d(TAG, "mode=DRAG");
				mode = DRAG;

			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				Log.d(TAG, "mode=NONE");

				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				Log.d(TAG, "oldDist=" + oldDist);
				// A pinch starts only when the fingers are more than 10 px apart, which keeps the
				// divisor in the scale ratio from being tiny.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
					Log.d(TAG, "mode=ZOOM");

				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					Log.d(TAG, "newDist=" + newDist);
					// Pinches of 10 px or less leave the matrix as it was at the last move.
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						float scale = newDist / oldDist;

						// Uniform mode scales both axes; the vertical mode scales only Y and the
						// horizontal mode only X, all around the pinch midpoint.
						if (zoomMode == AppConstants.MODE_ZOOM) {
							matrix.postScale(scale, scale, mid.x, mid.y);
						} else if (zoomMode == AppConstants.MODE_V_ZOOM) {
							matrix.postScale(1f, scale, mid.x, mid.y);
						} else if (zoomMode == AppConstants.MODE_H_ZOOM) {
							matrix.postScale(scale, 1f, mid.x, mid.y);
						}
					}
				}
				break;
			}
			((ImageView) view).setImageMatrix(matrix);
		} catch (Exception exception) {
		}
		return true;
	}

	@SuppressWarnings("unused")
	private void zoomHandler(int direction, int value) {
		System.out.println("Zoom Calling");
		ImageView v = imageViewSelected;
		AbsoluteLayout.LayoutParams layoutParam = (AbsoluteLayout.LayoutParams) v
				.getLayoutParams();

		int height = layoutParam.height;
		int width = layoutParam.width;
		if (direction == 1) {
			width = (value * 2);

		} else if (direction == 2) {
			height = (value * 2);

		} else {
			width = (value * 2);
			height = (value * 2);
		}
		layoutParam.width = width;
		layoutParam.height = height;
		v.setLayoutParams(layoutParam);
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Filters run only when the user lets go of a slider, not while dragging.
		if (seekBar == seekBarColor) {
			int value = seekBarColor.getProgress();
			if (seekBarLastModify != null && seekBarLastModify != seekBarColor) {
				currentBitmap = tempImage;
			}
			seekBarLastModify = seekBarColor;
			// value / 255 is integer division, so the last two arguments are 0 except at 255; a
			// value of 200 calls colorize(base, 200, 0, 0).
			tempImage = ImageProcessing.colorize(currentBitmap, value, value
					/ 255, value / 255);
			drawMatrix(1.0f, 1.0f, rotate);

		} else if (seekBar == seekBarBrightness) {
			// Skipped when released at brightnessvalue.
			if (seekBarBrightness.getProgress() == brightnessvalue) {

			} else {
				// Offset from the middle; with a max of 100, progress 80 gives 30 and 20 gives
				// -30.
				float val = seekBarBrightness.getProgress() - seekBarBrightness.getMax()
						/ 2f;

				if (seekBarLastModify != null && seekBarLastModify != seekBarBrightness) {
					currentBitmap = tempImage;
				}
				seekBarLastModify = seekBarBrightness;
				tempImage = ImageProcessing.brightness(currentBitmap, val);

				drawMatrix(1.0f, 1.0f, rotate);
			}

		} else if (seekBar == seekBarContrast) {
			// Contrast factor is progress divided by 5; progress 15 gives 3.0.
			float value = seekBarContrast.getProgress() / 5f;

			if (seekBarLastModify != null && seekBarLastModify != seekBarContrast) {
				currentBitmap = tempImage;
			}
			seekBarLastModify = seekBarContrast;

			tempImage = ImageProcessing.contrast(currentBitmap, value);
			drawMatrix(1.0f, 1.0f, rotate);

		} else if (seekBar == seekBar1 || seekBar == seekBar2
				|| seekBar == seekBar3) {

			// The three channel sliders count as one filter, so moving between them keeps the same
			// base.
			if (seekBarLastModify != null && seekBarLastModify != seekBar1
					&& seekBarLastModify != seekBar2
					&& seekBarLastModify != seekBar3) {
				currentBitmap = tempImage;
			}
			// Recorded as seekBar1 for all three, which makes the check above treat them alike.
			seekBarLastModify = seekBar1;

			// Progress 64 gives factor 0.5 and 192 gives 1.5 for that channel.
			tempImage = ImageProcessing.rgbChange(currentBitmap,
					seekBar1.getProgress() / 128f,
					seekBar2.getProgress() / 128f,
					seekBar3.getProgress() / 128f);
			drawMatrix(1.0f, 1.0f, rotate);
		}
	}

	@Override
	public void onClick(View v) {
		try {

			// Slides the color panel in from the left over 200 ms and keeps it in place; the
			// drawer hides for as long as the panel is open.
			if (v == btnColorSetting) {

				slidingDrawer.setVisibility(View.GONE);

				Animation animation = new TranslateAnimation(
						-colorLayout.getWidth(), 0, 0, 0);

				animation.setDuration(200);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						if (!colorLayout.isShown()) {
							colorLayout.setVisibility(View.VISIBLE);
						}

						btnColorSetting.setVisibility(View.GONE);

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
					}
				});

				colorLayout.startAnimation(animation);

			} else if (v == btnVerticalFlip) {
				// Flips turn both the last result and the filter base, so the filter edits stay
				// and later filters start from the flipped image.
				tempImage = ImageProcessing.flip(tempImage, 1);
				currentBitmap = ImageProcessing.flip(currentBitmap, 1);
				drawMatrix(1.0f, 1.0f, rotate);
			} else if (v == btnHorizontalFlip) {
				tempImage = ImageProcessing.flip(tempImage, 2);
				currentBitmap = ImageProcessing.flip(currentBitmap, 2);
				drawMatrix(1.0f, 1.0f, rotate);
			} else if (v == btnZoom) {
				// Each zoom button highlights itself, clears the other two and sets the pinch mode
				// used by onTouch.
				btnZoom.setBackgroundResource(R.drawable.center_round_selected);
				btnVzoom.setBackgroundResource(R.drawable.left_round);
				btnHzoom.setBackgroundResource(R.drawable.right_round);
				zoomMode = AppConstants.MODE_ZOOM;
				imageViewSelected.setZoomMode(RotateImageView.ZOOM_MODE_BOTH);
			} else if (v == btnVzoom) {
				btnVzoom.setBackgroundResource(R.drawable.left_round_selected);
				btnHzoom.setBackgroundResource(R.drawable.right_round);
				btnZoom.setBackgroundResource(R.drawable.center_round);
				zoomMode = AppConstants.MODE_V_ZOOM;
				imageViewSelected
						.setZoomMode(RotateImageView.ZOOM_MODE_HORIZONTAL);
			} else if (v == btnHzoom) {
				btnHzoom.setBackgroundResource(R.drawable.right_round_selected);
				btnVzoom.setBackgroundResource(R.drawable.left_round);
				btnZoom.setBackgroundResource(R.drawable.center_round);

				zoomMode = AppConstants.MODE_H_ZOOM;
				imageViewSelected
						.setZoomMode(RotateImageView.ZOOM_MODE_VERTICAL);
			} else if (v == btnSave) {
				// Save hides the controls, captures the layout and clears the save prompt on Back.
				savingImage();
				isUse = false;

			} else if (v == btnCamera) {
				// The file name is the current time in milliseconds, inside the folder created in
				// loadGUI. imageFile keeps the path for onActivityResult.
				imageFile = new File(extStorageDirectory + "/" + "hair_style_for_women" + "/"
						+ new Date().getTime() + ".jpg");
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(imageFile));
				startActivityForResult(cameraIntent, CAMERA_REQUEST);

			} else if (v == btnPhoto) {
				// Any content provider that returns an image can be chosen; the result arrives as
				// PHOTO_REQUEST.
				Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoPickerIntent.setType("image/*");
				startActivityForResult(photoPickerIntent, PHOTO_REQUEST);

			} else if (v == btnRate) {
				// The remaining buttons open the rating, help and app-sharing screens.
				new RateApplication().rateApp(this);
			} else if (v == btnHelp) {
				InstructionDialog d = new InstructionDialog(this);
				d.show();
			} else if (v == btnShare) {
				Utils.shareApp(this);
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Save Image to storage;
	 */
	private void savingImage() {
		// Hides every control so the captured layout shows only the photo and the hair.
		btnColorSetting.setVisibility(View.GONE);
		slidingDrawer.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);
		settingLayout.setVisibility(View.GONE);
		layout_right.setVisibility(View.GONE);
		// When the cache is already on, it is rebuilt so an earlier capture is not reused.
		if (!abL.isDrawingCacheEnabled()) {
			abL.setDrawingCacheEnabled(true);
		} else {
			abL.destroyDrawingCache();
			abL.buildDrawingCache();
			if (!abL.isDrawingCacheEnabled())
				abL.setDrawingCacheEnabled(true);
		}

		abL.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

		savingFile(false);
		isUse = false;
	}

	private void savingFile(final boolean isExit) {

		// A new dialog replaces the field, and the save handlers dismiss this one.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("File Saveing...");
		pDialog.show();
		// Back's YES comes here without savingImage, so the cache may not be on yet.
		abL.setDrawingCacheEnabled(true);
		Bitmap bitmap = abL.getDrawingCache();
		SaveImage si = new SaveImage(this);
		// Completion is routed through handlers created on the main thread, so the dialog and
		// views are changed there.
		si.saveFile(bitmap, new CallBackListener() {
			@Override
			public void callBackObject(Object object) {
				fileName = (String) object;
				if (isExit) {
					handlerSavingFileAndExit.sendEmptyMessage(0);
				} else {
					handlerSavingFile.sendEmptyMessage(0);
				}
			}
		});

	}

	/**
	 * Creates a temporary image file in the storage folder.
	 * 
	 * @return always null
	 */
	public String getTempUri() {
		// Creates an empty file named by the current milliseconds in the app folder; failures are
		// ignored.
		try {
			File ff = new File(extStorageDirectory + "/" + "hair_style_for_women" + "/"
					+ new Date().getTime() + ".jpg");
			if (!ff.exists()) {
				ff.createNewFile();
			}
			Log.v(ASTAG, ff.getAbsolutePath());

		} catch (Exception e) {

		}
		return null;

	}

	/**
	 * Private class for button animation
	 * 
	 */
	private class OnButtonTouchListener implements View.OnTouchListener {
		/**
		 * The action runs only after the press-up animation ends; returning true consumes the
		 * touch, so no separate click listener fires on these buttons.
		 */
		@Override
		public boolean onTouch(final View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				AnimationView.buttonAnimationPressDown(
						HairStyleDemoActivity.this, view);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				AnimationView.buttonAnimationPressUp(HairStyleDemoActivity.this,
						view, new CallBackListener() {

							@Override
							public void callBackObject(Object object) {
								HairStyleDemoActivity.this.onClick(view);
							}
						});
			}
			return true;
		}
	}

	/**
	 * Reads the display at call time, unlike deviceWidth and deviceHeight, which are read once in
	 * onCreate.
	 */
	public int getDeviceHeight() {
		return getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	public int getDeviceWidth() {
		return getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}

	private static final String ASTAG = "Women Hair Style";
	/**
	 * Request codes that tell the two photo results apart in onActivityResult.
	 */
	private static final int CAMERA_REQUEST = 1;
	private static final int PHOTO_REQUEST = 2;
	/**
	 * Base for the "hair_style_for_women" folder used by the camera and getTempUri.
	 */
	String extStorageDirectory = Environment.getExternalStorageDirectory()
			.toString();
	/**
	 * Runs loadGUI for the delayed message from onCreate.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			loadGUI();
		}
	};
	/**
	 * Shows the interstitial when one is ready, then requests another and reschedules itself every
	 * timer ms for as long as the interstitial is not null.
	 */
	Handler adHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			}

			// The activity may already be destroyed
			if (interstitialAd != null) {
				interstitialAd.loadAd(new AdRequest.Builder().build());
				adHandler.sendEmptyMessageDelayed(0, timer);
			}
		}

	};
	Random random = new Random();
	/**
	 * After a normal save, brings back the controls that savingImage hid and offers the share
	 * dialog, but only when a file name came back.
	 */
	Handler handlerSavingFile = new Handler() {
		public void dispatchMessage(Message msg) {
			pDialog.dismiss();
			// SaveImage hands on null when the file could not be written.
			Toast.makeText(HairStyleDemoActivity.this, fileName == null ? "File not saved." : "File Saved.",
					Toast.LENGTH_SHORT).show();
			btnColorSetting.setVisibility(View.VISIBLE);
			slidingDrawer.setVisibility(View.VISIBLE);
			layout_right.setVisibility(View.VISIBLE);
			Bitmap bitmap = abL.getDrawingCache();

			ShareDialog sd = new ShareDialog(HairStyleDemoActivity.this,
					bitmap, fileName);
			if (fileName != null)
				sd.show();
		};
	};
	/**
	 * The Back-and-save path reports the result and closes the activity whether or not the file
	 * was written.
	 */
	Handler handlerSavingFileAndExit = new Handler() {
		public void dispatchMessage(Message msg) {
			pDialog.dismiss();
			Toast.makeText(HairStyleDemoActivity.this, fileName == null ? "File not saved." : "File Saved.",
					Toast.LENGTH_SHORT).show();
			finish();
		};
	};
}
