/*
 * Lets the user lay an image picked from a hairstyle gallery over a face photo, move and
 * pinch-zoom it by touch, turn it with a seek bar, flip it, tint it, and save a snapshot of the
 * whole layout. onCreate shows a loading dialog and defers loadGUI through loadHandler. loadGUI
 * binds every view and listener, and resetHair fills the gallery for the set held in m_or_f. A
 * gallery pick decodes a bitmap into originalImage, currentBitmap and tempImage. The filter seek
 * bars derive tempImage from currentBitmap, and drawMatrix renders tempImage into the overlay
 * view. Saving captures the absolute layout's drawing cache, hands it to SaveImage and finishes in
 * a main-thread handler, while banner, centre and interstitial ads are scheduled through further
 * handlers.
 */
package com.brasania.hairstyle.changer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

/**
 * Acts as its own listener in three roles: the touch listener of the overlay view, the seek bar
 * listener of all seven bars, and the click listener of the buttons, which are reached directly or
 * through OnButtonTouchListener.
 */
public class CopyOfHairStyleDemoActivity extends Activity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	/**
	 * onProgressChanged copies progress values from 0 to 360 into rotate as degrees, and the
	 * overlay is redrawn while the bar is dragged.
	 */
	private SeekBar seekBarRotate;

	private ImageView photoView;

	private RotateImageView imageViewSelected;

	private Gallery gallery;

	private float minZoom;

	private float maxZoom;

	/**
	 * Red, green and blue factors for rgbChange are each progress divided by 128, so the reset
	 * value 128 gives 1.0 and 64 gives 0.5.
	 */
	private SeekBar seekBar1;

	private SeekBar seekBar2;

	private SeekBar seekBar3;

	private SeekBar seekBarBrightness;

	private SeekBar seekBarContrast;

	private Button btnHide;

	private ImageButton btnHorizontalFlip;

	private ImageButton btnVerticalFlip;

	private ImageButton btnZoom;

	private ImageButton btnVzoom;

	private ImageButton btnHzoom;

	private Button btnSelectedImage;

	private ImageView imgZoomView;

	private LinearLayout colorLayout;

	private ImageButton btnColorSetting;

	public Bitmap bitmap;

	private SeekBar seekBarColor;

	/**
	 * Bitmap decoded from the last gallery pick. Reset restores both working bitmaps to it, which
	 * drops every filter and flip.
	 */
	private Bitmap originalImage;

	/**
	 * Records the filter bar that produced tempImage. When a different filter runs, tempImage is
	 * first committed into currentBitmap, so filters from different bars stack. Repeated drags of
	 * the same bar replace that bar's own result instead of compounding it.
	 */
	private SeekBar seekBarLastModify;

	/**
	 * Base image that the active filter is applied to; it changes only when another filter takes
	 * over, a flip runs, the colour panel closes, or Reset or a new pick happens.
	 */
	private Bitmap currentBitmap;

	/**
	 * Latest processed overlay, and the bitmap that drawMatrix renders.
	 */
	private Bitmap tempImage;

	private SlidingDrawer slidingDrawer;

	private RelativeLayout settingLayout;

	private ProgressDialog pDialog;

	private ImageButton btnSave;

	private LinearLayout layout_right;

	/**
	 * These defaults are replaced in onCreate by the real display size in pixels.
	 */
	private int deviceWidth = 320;

	private int deviceHeight = 480;

	/**
	 * The overlay drawable's intrinsic size plus 20, set in loadGUI from the trans drawable.
	 */
	private float height, width;

	private float left = 0f, top = 0f;

	private AbsoluteLayout abL;

	FrameLayout frame;

	private RectF viewRect;

	final int IMAGE_ROTATE = 0;

	final int IMAGE_SCALE = 1;

	final int IMAGE_SKEW = 2;

	float degree;

	private ImageButton btnPhoto;

	private ImageButton btnCamera;

	private ImageButton btnRate;

	private ImageButton btnHelp;

	private InterstitialAd interstitialAd;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Start with no scaling and no rotation; rotate is the angle later handed to drawMatrix.
		scaleX = 1;
		scaleY = 1;
		rotate = 0;
		{
			// Get Device Info to manage Activity Layout
			WindowManager mWinMgr = (WindowManager) getSystemService(WINDOW_SERVICE);

			deviceWidth = mWinMgr.getDefaultDisplay().getWidth();
			deviceHeight = mWinMgr.getDefaultDisplay().getHeight();
			// Show Loading progress Bar
			pDialog = new ProgressDialog(this);
			// Not cancelable, so the dialog stays up until loadGUI dismisses it.
			pDialog.setCancelable(false);
			pDialog.setMessage("Loading Hair Styles");
			pDialog.show();

		}
		{

			// The banner's parent row stays hidden until an ad has loaded, so no empty strip shows
			// before that.
			adViewBottom = (AdView) findViewById(R.id.adView);
			((LinearLayout) adViewBottom.getParent()).setVisibility(View.GONE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adViewBottom.loadAd(adRequest);
			adViewBottom.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					((LinearLayout) adViewBottom.getParent()).setVisibility(View.VISIBLE);
				}

			});
			// Building the GUI is deferred 500 ms through loadHandler, so onCreate returns and the
			// loading dialog can be drawn first. loadGUI dismisses the dialog when it finishes.
			loadHandler.sendEmptyMessageDelayed(0, 500);
		}
		loadAds();
	}

	/**
	 * Sets up the centre ad. Its parent panel is hidden at first and shown by handlerCenterAdd 20
	 * s after an ad loads. The close button hides the panel and reloads the ad. After that reload
	 * the panel returns 30 s later, the interstitial is reloaded and it is checked 20 s later.
	 * This happens only while interstitialAd is non-null, which is between loadGUI and onDestroy.
	 */
	private void loadAds() {

		adCenter = (AdView) findViewById(R.id.adViewCenter);
		((RelativeLayout) adCenter.getParent()).setVisibility(View.GONE);
		AdRequest adRequestCenter = new AdRequest.Builder().build();
		adCenter.loadAd(adRequestCenter);
		adCenter.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// 20 * 1000 ms, so the panel appears 20 seconds after the load completes.
				handlerCenterAdd.sendEmptyMessageDelayed(0, 20 * 1000);
			}

		});
		findViewById(R.id.add_closeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((RelativeLayout) adCenter.getParent()).setVisibility(View.GONE);
				AdRequest adRequestCenter = new AdRequest.Builder().build();
				adCenter.loadAd(adRequestCenter);
				// Replaces the first listener, so every later load follows this longer schedule.
				adCenter.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						if (interstitialAd != null) {
							handlerCenterAdd.sendEmptyMessageDelayed(0, 30 * 1000);
							interstitialAd.loadAd(new AdRequest.Builder().build());
							adHandler.sendEmptyMessageDelayed(0, 20 * 1000);
						}
					}

				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cleared first, so an adHandler message still queued neither calls show() on it nor
		// re-posts itself. Destroy errors are ignored so that super.onDestroy always runs.
		interstitialAd = null;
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
		// File is Serializable, so the camera target path survives recreation; it is null when no
		// capture was started.
		outState.putSerializable("imageFile", imageFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imageFile = (File) savedInstanceState.getSerializable("imageFile");
		// Drops the pending delayed build so that loadGUI runs only once for this instance.
		loadHandler.removeMessages(0);
		loadGUI();
	}

	/**
	 * Makes the centre ad panel visible; every message does the same, whatever it carries.
	 */
	Handler handlerCenterAdd = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			((RelativeLayout) adCenter.getParent()).setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Builds the GUI when the delayed message from onCreate arrives.
	 */
	Handler loadHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			loadGUI();
		}
	};

	/**
	 * Shows the interstitial once it has loaded. Until then it re-checks every 30 s while the
	 * activity lives, and after showing it does not reschedule.
	 */
	Handler adHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else if (interstitialAd != null) {
				adHandler.sendEmptyMessageDelayed(0, 30 * 1000);
			}
		}
	};

	private int imageWidth;

	private int imageHeight;

	int currentResourceImage;

	private AdView adViewBottom;

	private AdView adCenter;

	/**
	 * Binds views and listeners. It must run before any touch, seek bar or click handler, since
	 * those dereference the fields set here. It also starts the interstitial load with a first
	 * check after 30 s, creates the output folder and dismisses the loading dialog from onCreate.
	 */
	private void loadGUI() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		adHandler.sendEmptyMessageDelayed(0, 30 * 1000);

		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setSpacing(3);
		gallery.setPadding(2, 2, 2, 2);

		// Load UI Elements
		photoView = (ImageView) findViewById(R.id.photoView);
		imageViewSelected = (RotateImageView) findViewById(R.id.selectView);
		// Touches on the overlay go to onTouch, which moves and scales the overlay through matrix.
		imageViewSelected.setOnTouchListener(this);

		minZoom = 0.1f;
		seekBarColor = (SeekBar) findViewById(R.id.seekBar);
		seekBarBrightness = (SeekBar) findViewById(R.id.seekBarRed);
		seekBarContrast = (SeekBar) findViewById(R.id.seekBarBlue);
		// Colour range 0 to 255; the value becomes the colorize amount when the bar is released.
		seekBarColor.setMax(255);
		seekBarColor.setOnSeekBarChangeListener(this);

		seekBarBrightness.setOnSeekBarChangeListener(this);
		seekBarContrast.setOnSeekBarChangeListener(this);

		// The launching intent must carry extras, because getExtras() is dereferenced directly; a
		// missing "type" reads as 0. The value picks the gallery set in resetHair.
		m_or_f = getIntent().getExtras().getInt("type");

		settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);

		btnHide = (Button) findViewById(R.id.btnHide);
		btnSelectedImage = (Button) findViewById(R.id.btnSelectImages);
		btnColorSetting = (ImageButton) findViewById(R.id.btnColorSetting);
		// The colour settings button stays hidden until a gallery image is picked.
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

		btnZoom.setOnClickListener(this);
		btnVzoom.setOnClickListener(this);
		btnHzoom.setOnClickListener(this);

		// Uniform zoom is the initial mode, which matches zoomMode's default value.
		btnZoom.setBackgroundResource(R.drawable.center_round_selected);

		// set Click Listener
		btnSave.setOnTouchListener(new OnButtonTouchListener());
		btnCamera.setOnTouchListener(new OnButtonTouchListener());
		btnPhoto.setOnTouchListener(new OnButtonTouchListener());
		btnRate.setOnTouchListener(new OnButtonTouchListener());
		btnHelp.setOnTouchListener(new OnButtonTouchListener());

		btnVerticalFlip.setOnTouchListener(new OnButtonTouchListener());
		btnHorizontalFlip.setOnTouchListener(new OnButtonTouchListener());

		btnColorSetting.setOnTouchListener(new OnButtonTouchListener());
		// Save is shown only once a gallery image has been picked.
		btnSave.setVisibility(View.GONE);

		ImageButton btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.shareApp(CopyOfHairStyleDemoActivity.this);
			}
		});

		photoView.setImageResource(R.drawable.lady_face);

		// The overlay shows the trans drawable until the first pick.
		currentResourceImage = R.drawable.trans;
		imageViewSelected.setImageResource(currentResourceImage);

		height = imageViewSelected.getDrawable().getIntrinsicHeight() + 20;
		width = imageViewSelected.getDrawable().getIntrinsicWidth() + 20;

		ImageButton btnCloseColorSetting = (ImageButton) findViewById(R.id.btnImgCloseColorLayout);

		// Handler Listeners

		btnSelectedImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the photo source menu inflated from R.menu.photo_source.
				openOptionsMenu();
			}
		});

		btnHide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Slides the settings panel down by its own height, then hides it and brings back
				// the drawer and side buttons when the animation ends.
				Animation animation = new TranslateAnimation(0, 0, 0, settingLayout.getHeight());
				animation.setDuration(200);

				animation.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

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

		colorLayout = (LinearLayout) findViewById(R.id.layoutColorPickar);
		colorLayout.setVisibility(View.GONE);
		// Consumes every touch, so taps on the colour panel do not fall through to the overlay or
		// the photo beneath it.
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
				// Commits the filtered image as the new base, so the next filter starts from what
				// is currently shown.
				currentBitmap = tempImage;

				Animation animation = new TranslateAnimation(0, -colorLayout.getWidth(), 0, 0);
				animation.setDuration(200);

				animation.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationStart(Animation animation) {

					}

					public void onAnimationRepeat(Animation animation) {

					}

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
		slidingDrawer.open();
		// Needs gallery and m_or_f set first, because it builds the adapter from both.
		resetHair();
		// Button Reset Event
		Button btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Drops every filter and flip result and puts the bars at their neutral points:
				// 128 for each RGB factor (1.0), and half of max for brightness and contrast.
				// setProgress refreshes the labels through onProgressChanged but does not call
				// onStopTrackingTouch, so no filter reruns. seekBarLastModify keeps its value.
				tempImage = originalImage;
				currentBitmap = originalImage;
				seekBar1.setProgress(128);
				seekBar2.setProgress(128);
				seekBar3.setProgress(128);
				seekBarBrightness.setProgress(seekBarBrightness.getMax() / 2);
				seekBarContrast.setProgress(seekBarContrast.getMax() / 2);
				drawMatrix(1, 1, rotate);
			}
		});

		// Folder for camera captures and timestamped files, created only when it is absent.
		File ff = new File(extStorageDirectory + "/" + ROOT_DIR);
		if (!ff.exists()) {
			ff.mkdirs();
		}
		AdView bottomAdd = (AdView) findViewById(R.id.adView);
		bottomAdd.setVisibility(View.VISIBLE);
		// Ends the loading dialog shown in onCreate.
		pDialog.dismiss();
	}

	private void centerAdd(AdView bottomAdd) {
	}

	/**
	 * Asks which gallery set to show. A value of 0 selects set 0 and any other value selects set
	 * 1. The gallery reloads only when the set actually changes, with the progress dialog shown
	 * around resetHair.
	 */
	private void selectGender() {
		new SelectGender().show(this, new CallBackListener() {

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

	/**
	 * Axis choice for pinch zoom in onTouch: both axes, vertical only or horizontal only.
	 */
	int zoomMode = AppConstants.MODE_ZOOM;

	int lastvalue = 0;

	private float scaleX;

	private float scaleY;

	private float rotate;

	/**
	 * Gallery set passed to GalleryAdapter, 0 or 1.
	 */
	private int m_or_f = 0;

	/**
	 * drawMatrix updates the overlay only while this is true.
	 */
	private boolean firstObjectSelected = true;

	/**
	 * True after a gallery pick or a loaded photo until a save starts; while it is true,
	 * onBackPressed asks whether to save.
	 */
	private boolean isUse = false;

	/**
	 * Brightness progress at which releasing the bar skips the filter.
	 */
	private int brightnessvalue = 50;

	/**
	 * Camera output file, set before the capture intent starts and read back in onActivityResult.
	 */
	private File imageFile;

	private int timer = 40000;

	@Override
	public void onBackPressed() {
		// The save prompt appears only after a hairstyle or photo has been picked and not yet
		// saved. YES saves with isExit true, so no share dialog is opened, and
		// handlerSavingFileAndExit calls finish() once the file is written.
		if (!isUse) {
			super.onBackPressed();
		} else {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Yes button clicked
						if (isUse) {
							savingFile(true);
							isUse = false;
						} else {
							finish();
						}
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// No button clicked
						finish();
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alert");
			builder.setMessage("Do you want to Save?").setPositiveButton("YES", dialogClickListener).setNegativeButton("NO", dialogClickListener).show();
		}
	}

	/**
	 * Gives the gallery a new adapter for the current set and wires up picks. A pick decodes the
	 * adapter's resource id into a fresh bitmap and makes it the base of all three bitmap fields,
	 * so earlier filters and flips are lost.
	 */
	private void resetHair() {
		System.gc();
		// Hair Style Gallery Adapter Listeners
		final GalleryAdapter galleryAdapter = new GalleryAdapter(this, m_or_f);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				isUse = true;
				layout_right.setVisibility(View.VISIBLE);
				btnSave.setVisibility(View.VISIBLE);
				btnColorSetting.setVisibility(View.VISIBLE);
				degree = 0;
				currentBitmap = BitmapFactory.decodeResource(getResources(), galleryAdapter.getItem(position));
				tempImage = currentBitmap;
				// Draws before originalImage is assigned, which works because drawMatrix reads
				// only tempImage.
				drawMatrix(1, 1, rotate);
				originalImage = currentBitmap;
			}
		});
	}

	/**
	 * Transform applied to the overlay view on each touch. savedMatrix holds it as it was at the
	 * start of a gesture, so each move is computed relative to that snapshot.
	 */
	Matrix matrix = new Matrix();

	// Remember some things for zooming
	Matrix savedMatrix = new Matrix();

	boolean tap = true;

	// We can be in one of these 3 states
	static final int NONE = 0;

	static final int DRAG = 1;

	static final int ZOOM = 2;

	static final int DRAW = 3;

	int mode = NONE;

	PointF start = new PointF();

	PointF mid = new PointF();

	/**
	 * Pointer spacing recorded when the second finger went down; a pinch scales by newDist /
	 * oldDist.
	 */
	float oldDist = 1f;

	private boolean isDrag = true;

	/**
	 * Reads the translation and x scale from matrix and sizes the overlay from imageWidth and
	 * imageHeight. It then works out offsets that would keep the overlay in view, or centre it
	 * when it is smaller than the view. For example, a view 480 wide with w 300 and currentX 50
	 * gives deltaX = -50 + (480 - 300) / 2 = 40.
	 */
	private void adjustPan(View v) {
		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);
		float currentY = matrixValues[Matrix.MTRANS_Y];
		float currentX = matrixValues[Matrix.MTRANS_X];
		float currentScale = matrixValues[Matrix.MSCALE_X];
		float h = imageHeight * currentScale;
		float w = imageWidth * currentScale;

		float newX = currentX;
		float newY = currentY;
		System.out.println(newX + "  " + newY);
		RectF drawingRect = new RectF(newX, newY, newX + w, newY + h);
		float deltaX = 0, deltaY = 0;

		float diffBottom = Math.min(-drawingRect.bottom + v.getHeight(), 0 - drawingRect.top + v.getHeight());
		float diffTop = Math.max(v.getHeight() - drawingRect.bottom, 0 - drawingRect.top);
		float diffLeft = Math.min(0 - drawingRect.left, v.getHeight() - drawingRect.right);
		float diffRight = Math.max(0 - drawingRect.left, v.getHeight() - drawingRect.right);
		diffTop -= 90;
		// Do Bottom
		if (diffBottom > 0) {
			deltaY += diffBottom;
		}
		// Do Top
		if (diffTop < 0) {
			deltaY += diffTop;
		}
		// Do Left
		if (diffLeft > 0) {
			deltaX += diffLeft;
		}
		// Do Right
		if (diffRight < 0) {
			deltaX += diffRight;
		}
		if (w < v.getWidth()) {
			deltaX = -currentX + (v.getWidth() - w) / 2;
		}
		if (h < v.getHeight()) {
			deltaY = -currentY + (v.getHeight() - h) / 2;
		}

	}

	/**
	 * Builds a drawable from tempImage with ImageProcessing.rotate, using the given scale factors
	 * and angle, and shows it in the overlay. Each call in this class passes 1, 1 and rotate, so
	 * only the angle varies.
	 */
	private void drawMatrix(float newScaleX, float newScaleY, float rotate) {
		Drawable drawable = ImageProcessing.rotate(tempImage, newScaleX, newScaleY, rotate);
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
		getMenuInflater().inflate(R.menu.photo_source, menu);
		return true;
	}

	// The menu offers the two photo sources; each item runs its button's click.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than menuCamera opens the picker.
		onClick(item.getItemId() == R.id.menuCamera ? btnCamera : btnPhoto);
		return true;
	}

	/**
	 * Distance between the first two pointers; (0,0) and (30,40) give 50. The event must hold at
	 * least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	float x, y;

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Only the rotation bar changes the image while dragging. The other bars only update their
		// labels here and run their filter in onStopTrackingTouch, so bitmap processing happens
		// once per drag.
		if (seekBar == seekBarRotate) {
			Log.v("Women Hair Style", "transformSeek Bar:" + progress);
			// Values outside 0 to 360 are ignored.
			if (progress <= 360 && progress >= 0) {
				this.rotate = progress;
				drawMatrix(1, 1, this.rotate);
			}
		} else if (seekBar == seekBarBrightness) {
			// Brightness Change
			{
				// Centred value: with a max of 100, progress 60 shows 10.
				int v = seekBarBrightness.getProgress() - seekBarBrightness.getMax() / 2;
				TextView bt = (TextView) findViewById(R.id.textviewBrightness);
				bt.setText("Brightness (  " + v + "  )");
			}

		} else if (seekBar == seekBarContrast) {
			// Contrast is shown as progress / 5, so a progress of 10 shows 2.0.
			float v = seekBarContrast.getProgress() / 5.0F;
			{
				TextView bt = (TextView) findViewById(R.id.textViewContrast);
				bt.setText("Contrast (  " + v + "  )");
			}
		}
		// Color Setting

		else if (seekBar == seekBar1 || seekBar == seekBar2 || seekBar == seekBar3) {
			TextView textColor = (TextView) findViewById(R.id.txtColor);
			int r = seekBar1.getProgress();
			int g = seekBar2.getProgress();
			int b = seekBar3.getProgress();
			textColor.setText("Color  (" + r + " , " + g + " , " + b + " )");

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("REQUEST CODE: " + requestCode);
		// Cancelled or failed results leave the current photo as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// from camera

				try {
					// Reads the file the camera wrote to EXTRA_OUTPUT; the returned intent is not
					// used for this request. Any error, such as a null imageFile, is only logged.
					Bitmap mBitmap = getImageFromURL(Uri.fromFile(imageFile));
					photoView.setImageBitmap(mBitmap);
					Log.v("Women Hair Style", mBitmap.getWidth() + "   " + mBitmap.getHeight());
					btnSelectedImage.setVisibility(View.GONE);
					imageFile.delete();
					isUse = true;
				} catch (Exception e) {
					Log.e("Women Hair Style", "Exception in Camera:" + e);
				}

			} else if (requestCode == 2) {
				try {
					// The picker returns the chosen image as the intent's data uri.
					Uri chosenImageUri = data.getData();
					Bitmap mBitmap = getImageFromURL(chosenImageUri);
					photoView.setImageBitmap(mBitmap);

					btnSelectedImage.setVisibility(View.GONE);
					isUse = true;
				} catch (Exception e) {
					Log.e("Women Hair Style", "Exception in Gallary:" + e);
				}
			}
		}

	}

	/**
	 * Decodes the image through ImageProcessing and hides the photo source button, so a loaded
	 * photo removes the prompt to pick one.
	 */
	private Bitmap getImageFromURL(Uri uri) {
		Bitmap mBitmap = ImageProcessing.getImageFromURL(uri, this);
		btnSelectedImage.setVisibility(View.GONE);
		return mBitmap;
	}

	/**
	 * Read when the activity object is built; it is the root for every ROOT_DIR path.
	 */
	String extStorageDirectory = Environment.getExternalStorageDirectory().toString();

	private static final String ROOT_DIR = "hair_style_for_women";

	private String fileName;

	/**
	 * Moves and pinch-scales the overlay through matrix. DOWN snapshots the matrix and the start
	 * point for a drag. A second finger more than 10 px away switches to ZOOM, with the midpoint
	 * as pivot. Each MOVE rebuilds matrix from savedMatrix, so offsets and scales do not pile up
	 * between moves. Returning true keeps the gesture's later events coming to this view.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		try {
			// Handle touch events here...
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			{
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				Log.d(TAG, "mode=DRAG");
				mode = DRAG;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				savedMatrix.set(matrix);
				start.set(event.getY(), event.getX());
				Log.d(TAG, "mode=DRAG");
				mode = DRAG;
			}
			// ACTION_UP has no break, so it continues into this case and ends with mode NONE.
			case MotionEvent.ACTION_POINTER_UP:

				mode = NONE;
				Log.d(TAG, "mode=NONE");
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// Offset from the press point: pressing at (100,100) and now at (130,90)
					// shifts the overlay by (30,-10).
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					Log.d(TAG, "newDist=" + newDist);
					// Moves with the fingers 10 px or closer are skipped, so the overlay is not
					// shrunk to nearly nothing.
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						// For example, fingers 100 px apart at the start and 150 now give 1.5,
						// applied to savedMatrix about mid.
						float scale = (newDist / oldDist);

						if (zoomMode == AppConstants.MODE_ZOOM) {
							matrix.postScale(scale, scale, mid.x, mid.y);
						} else if (zoomMode == AppConstants.MODE_V_ZOOM) {
							matrix.postScale(1, scale, mid.x, mid.y);
						} else if (zoomMode == AppConstants.MODE_H_ZOOM) {
							matrix.postScale(scale, 1, mid.x, mid.y);
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				Log.d(TAG, "oldDist=" + oldDist);
				// A starting spacing over 10 px keeps oldDist away from zero in the later
				// division.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
					Log.d(TAG, "mode=ZOOM");
				}
				break;
			}

			((ImageView) view).setImageMatrix(matrix);
		} catch (Exception e) {
		}

		return true;
	}

	private static final String TAG = "Touch";

	/**
	 * Stores the average of the first two pointers, which is the pivot for pinch scaling.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Resizes the overlay's layout params to twice left: zoom 1 sets the width, 2 sets the height,
	 * and any other value sets both. For example, left 75 gives 150. The view's params must be
	 * AbsoluteLayout.LayoutParams, or the cast throws.
	 */
	private void zoomHandler(int zoom, int left) {

		System.out.println("Zoom Calling");

		ImageView v = imageViewSelected;
		AbsoluteLayout.LayoutParams layoutParam = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
		int h = layoutParam.height;
		int w = layoutParam.width;

		if (zoom == 1) {
			w = left * 2;
		} else if (zoom == 2) {
			h = left * 2;
		} else {
			w = left * 2;
			h = left * 2;
		}
		layoutParam.width = w;
		layoutParam.height = h;
		v.setLayoutParams(layoutParam);

	}

	public void onStartTrackingTouch(SeekBar arg0) {
	}

	/**
	 * Runs the filter for the bar that was released. Each branch first commits tempImage into
	 * currentBitmap if a different filter produced it, records itself in seekBarLastModify, then
	 * computes tempImage from currentBitmap and redraws.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Colorize
		if (seekBar == seekBarColor) {
			int value = seekBarColor.getProgress();
			if (seekBarLastModify != null && seekBarLastModify != seekBarColor) {
				currentBitmap = tempImage;
			}
			seekBarLastModify = seekBarColor;
			// The last two arguments use int division: 0 for progress 0 to 254 and 1 at 255.
			tempImage = ImageProcessing.colorize(currentBitmap, value, value / 255, value / 255);
			drawMatrix(1, 1, rotate);
		}
		// Brightness
		else if (seekBar == seekBarBrightness) {
			if (seekBarBrightness.getProgress() != brightnessvalue) {
				// Centred float value: with a max of 100, progress 75 gives +25.
				float val = seekBarBrightness.getProgress() - seekBarBrightness.getMax() / 2f;
				if (seekBarLastModify != null && seekBarLastModify != seekBarBrightness) {
					currentBitmap = tempImage;
				}
				seekBarLastModify = seekBarBrightness;
				tempImage = ImageProcessing.brightness(currentBitmap, val);
				drawMatrix(1, 1, rotate);
			}
		}
		// Contrast
		else if (seekBar == seekBarContrast) {
			float value = seekBarContrast.getProgress() / 5F;
			if (seekBarLastModify != null && seekBarLastModify != seekBarContrast) {
				currentBitmap = tempImage;
			}
			seekBarLastModify = seekBarContrast;
			tempImage = ImageProcessing.contrast(currentBitmap, value);
			drawMatrix(1, 1, rotate);
		}
		// Set RGB
		else if (seekBar == seekBar1 || seekBar == seekBar2 || seekBar == seekBar3) {
			if (seekBarLastModify != null && seekBarLastModify != seekBar1 && seekBarLastModify != seekBar2 && seekBarLastModify != seekBar3) {
				currentBitmap = tempImage;
			}
			// All three RGB bars record seekBar1, so moving from one RGB bar to another counts as
			// the same filter.
			seekBarLastModify = seekBar1;
			// Factors are progress / 128: 128, 64 and 255 give 1.0, 0.5 and about 1.99.
			tempImage = ImageProcessing.rgbChange(currentBitmap, seekBar1.getProgress() / 128.0F, seekBar2.getProgress() / 128.0F, seekBar3.getProgress() / 128.0F);
			drawMatrix(1, 1, rotate);
		}
	}

	/**
	 * Dispatches every button the activity handles. An exception is printed and that click is
	 * dropped.
	 */
	public void onClick(View v) {
		try {
			if (v == btnColorSetting) {
				slidingDrawer.setVisibility(View.GONE);
				// Hides the drawer and slides the colour panel in from the left; fill-after keeps
				// the panel at its end position.
				Animation animation = new TranslateAnimation(-colorLayout.getWidth(), 0, 0, 0);
				animation.setDuration(200);
				animation.setFillEnabled(true);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
						if (!colorLayout.isShown())
							colorLayout.setVisibility(View.VISIBLE);
						btnColorSetting.setVisibility(View.GONE);
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
					}
				});
				colorLayout.startAnimation(animation);
			} else if (v == btnVerticalFlip) // Vertical
			{
				// Flips turn both tempImage and currentBitmap, so the filter edits stay.
				tempImage = ImageProcessing.flip(tempImage, 1);
				currentBitmap = ImageProcessing.flip(currentBitmap, 1);
				drawMatrix(1, 1, rotate);
			} else if (v == btnHorizontalFlip) { // Horizontal
				tempImage = ImageProcessing.flip(tempImage, 2);
				currentBitmap = ImageProcessing.flip(currentBitmap, 2);
				drawMatrix(1, 1, rotate);
			} else if (v == btnZoom) {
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
				imageViewSelected.setZoomMode(RotateImageView.ZOOM_MODE_HORIZONTAL);
			} else if (v == btnHzoom) {

				btnHzoom.setBackgroundResource(R.drawable.right_round_selected);
				btnVzoom.setBackgroundResource(R.drawable.left_round);
				btnZoom.setBackgroundResource(R.drawable.center_round);
				zoomMode = AppConstants.MODE_H_ZOOM;
				imageViewSelected.setZoomMode(RotateImageView.ZOOM_MODE_VERTICAL);
			} else if (v == btnSave) {
				// Saving clears isUse, so Back then leaves without the save prompt.
				savingImage();
				isUse = false;
			} else if (v == btnCamera) {
				// The camera writes to a timestamped file under ROOT_DIR. onActivityResult reads
				// that file through imageFile and then deletes it.
				imageFile = new File(extStorageDirectory + "/" + ROOT_DIR + "/" + new Date().getTime() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
				startActivityForResult(intent, 1);

			} else if (v == btnPhoto) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				photoPickerIntent.setType("image/*");
				// The result arrives in onActivityResult with request code 2; the camera uses 1.
				startActivityForResult(photoPickerIntent, 2);
			} else if (v == btnRate) {
				new RateApplication().rateApp(this);
			} else if (v == btnHelp) {
				InstructionDialog d = new InstructionDialog(this);
				d.show();
			}

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Hides every control panel so the snapshot holds only the photo and the overlay, and prepares
	 * the absolute layout's drawing cache on a transparent background. It then saves without
	 * exiting. handlerSavingFile afterwards restores the drawer, the side buttons and the colour
	 * button.
	 */
	private void savingImage() {
		btnColorSetting.setVisibility(View.GONE);
		slidingDrawer.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);
		settingLayout.setVisibility(View.GONE);
		layout_right.setVisibility(View.GONE);
		if (!abL.isDrawingCacheEnabled()) {
			abL.setDrawingCacheEnabled(true);
		} else {
			// When the cache is already enabled, it is rebuilt so it reflects the current layout
			// rather than an earlier capture.
			abL.destroyDrawingCache();
			abL.buildDrawingCache();
			if (!abL.isDrawingCacheEnabled()) {
				abL.setDrawingCacheEnabled(true);
			}
		}

		abL.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		savingFile(false);
		isUse = false;
	}

	/**
	 * Shows a progress dialog, captures the layout's drawing cache and passes it to SaveImage. The
	 * callback stores the file name and posts to either the exit handler or the normal handler.
	 * Those handlers were created on the main thread, so the UI work runs there whichever thread
	 * the callback comes from.
	 */
	private void savingFile(boolean isExit) {
		// Replaces the earlier dialog reference; the handlers dismiss this new one.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("File Saveing...");

		pDialog.show();

		// Back's YES comes here without savingImage, so the cache may not be on yet.
		abL.setDrawingCacheEnabled(true);
		Bitmap bitmap = abL.getDrawingCache();
		SaveImage si = new SaveImage(this);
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
	 * Runs after a save started from the Save button. It restores the hidden controls and, when the
	 * file was written, offers to share the cached layout bitmap under the saved file name.
	 */
	Handler handlerSavingFile = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			pDialog.dismiss();
			// SaveImage hands on null when the file could not be written.
			Toast.makeText(CopyOfHairStyleDemoActivity.this, fileName == null ? "File not saved." : "File Saved.", Toast.LENGTH_SHORT).show();
			btnColorSetting.setVisibility(View.VISIBLE);
			slidingDrawer.setVisibility(View.VISIBLE);
			layout_right.setVisibility(View.VISIBLE);

			// The same cached bitmap that was handed to SaveImage.
			Bitmap bitmap = abL.getDrawingCache();
			ShareDialog sd = new ShareDialog(CopyOfHairStyleDemoActivity.this, bitmap, fileName);
			if (fileName != null)
				sd.show();
		}
	};

	/**
	 * Exit path from the Back prompt: it reports the outcome and finishes the activity even when
	 * the file was not written.
	 */
	Handler handlerSavingFileAndExit = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			pDialog.dismiss();
			Toast.makeText(CopyOfHairStyleDemoActivity.this, fileName == null ? "File not saved." : "File Saved.", Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	/**
	 * Creates an empty file named by the current time under ROOT_DIR and logs its path. Errors are
	 * ignored, and the method returns null.
	 */
	public String getTempUri() {
		try {
			File ff = new File(extStorageDirectory + "/" + ROOT_DIR + "/" + new Date().getTime() + ".jpg");
			if (!ff.exists()) {
				ff.createNewFile();
			}
			Log.v("Women Hair Style", ff.getAbsolutePath());
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Reads the display on each call, unlike deviceHeight, which is cached in onCreate.
	 */
	public int getDeviceHeight() {
		return getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	public int getDeviceWidth() {
		return getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}

	// Plays the press animation and forwards the click once the release animation ends
	private class OnButtonTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(final View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				AnimationView.buttonAnimationPressDown(CopyOfHairStyleDemoActivity.this, view);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				AnimationView.buttonAnimationPressUp(CopyOfHairStyleDemoActivity.this, view, new CallBackListener() {
					@Override
					public void callBackObject(Object object) {
						onClick(view);
					}
				});
			}
			return true;
		}
	}
}
