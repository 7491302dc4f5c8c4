/*
 * Feeds a Gallery with thumbnails from a fixed list of hairstyle drawables. The constructor
 * chooses the list and sizes the cells from the display. getView builds a new ImageView for each
 * position, decodes its drawable at reduced size and plays a scale-up animation on it. getItem
 * returns the drawable resource id, so a caller can map a selected position back to the full
 * image.
 */
package com.brasania.hairstyle.changer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brasania.hairstyle.changer.R;

public class GalleryAdapter extends BaseAdapter
{
	private Context mContext;
	private Integer hairResource[];
	/**
	 * These hold the display width and height, each divided by 5. Only w is used to size the
	 * cells.
	 */
	private int w,h;
	private int m_or_f;
	/**
	 * An ordered list of resource ids. The index in this array is the gallery position and also
	 * the item id.
	 */
	private Integer femaleResource[] = { 
			R.drawable.hair_f_29,
			R.drawable.female200,
			R.drawable.hair_f_13,
			R.drawable.hair_f_14,
			R.drawable.female004,
			R.drawable.female005,
			R.drawable.female007,
			R.drawable.female008,
			R.drawable.female009,
			R.drawable.female010,
			R.drawable.female002,
			R.drawable.f_25,
			R.drawable.female003,
			R.drawable.f_4 ,
			R.drawable.female001,
			R.drawable.f_6,
			R.drawable.f_10,
			R.drawable.f_11,
			R.drawable.f_5,
			R.drawable.f_13,
			R.drawable.f_15,
			R.drawable.f_18,
			R.drawable.f_7,
			R.drawable.hair_f_00,
			R.drawable.hair_f_0,
			R.drawable.hair_f_1,
			R.drawable.hair_f_2,
			R.drawable.hair_f_3,
			R.drawable.hair_f_4,
			R.drawable.hair_f_5,
			R.drawable.hair_f_6,
			R.drawable.hair_f_7,
			R.drawable.hair_f_8,
			R.drawable.hair_f_9,
			R.drawable.hair_f_10,
			R.drawable.hair_f_11,
			R.drawable.hair_f_12,
			R.drawable.hair_f_15,
			R.drawable.hair_f_16,
			R.drawable.hair_f_17,
			R.drawable.hair_f_18,
			R.drawable.hair_f_19,
			R.drawable.hair_f_20,
			R.drawable.hair_f_21,
			R.drawable.hair_f_22,
			R.drawable.hair_f_23,
			R.drawable.hair_f_24,
			R.drawable.hair_f_25,
			R.drawable.hair_f_26,
			R.drawable.hair_f_27,
			R.drawable.hair_f_28,
			R.drawable.hair_f_29,
			R.drawable.hair_f_30,
			R.drawable.hair_f_31,
			R.drawable.hair_f_32,
			R.drawable.hair_f_33,
			R.drawable.hair_f_34,
			R.drawable.hair_f_35,
			R.drawable.hair_f_36,
			R.drawable.hair_f_37,
			R.drawable.hair_f_38,
			R.drawable.hair_f_39 };
	
	

	public GalleryAdapter(Context context,int manFemale)
	{
		this.mContext = context;
		this.m_or_f = manFemale;
		// The list is the female one for any value of manFemale.
		this.hairResource = femaleResource;
		//getting size of display
		WindowManager mWinMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// For example, a 1080x1920 display gives w=216 and h=384 after the divisions below.
		w = mWinMgr.getDefaultDisplay().getWidth();
		h = mWinMgr.getDefaultDisplay().getHeight();
		w /= 5;
		h /= 5;
	}

	@Override
	public int getCount()
	{
		return hairResource.length;
	}

	@Override
	public Integer getItem(int position)
	{
		return hairResource[position];
	}

	

	/**
	 * The item id is simply the position.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int index, View view, ViewGroup viewGroup)	
	{
		// Each call builds a fresh ImageView and decodes the bitmap again. The view passed in is
		// not reused.
		ImageView imageView = new ImageView(mContext);
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = false;
		// A sample size of 3 decodes each side at roughly a third of its size, which keeps
		// thumbnail memory small. The decoder may round this factor down to a power of two.
		option.inSampleSize = 3;
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),hairResource[index], option);

		// Each cell is one fifth of the display width wide and fills the gallery's height.
		// FIT_CENTER scales the bitmap to fit inside without cropping.
		imageView.setLayoutParams(new Gallery.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundResource(R.drawable.dialog_bg);
		imageView.setImageBitmap(bitmap);
		imageView.setPadding(3, 3, 3, 3);
		Animation anim = getAnimation();
		// Attaching the animation and calling startNow makes each newly created cell grow in from
		// its centre as soon as it is drawn.
		imageView.setAnimation(anim);
		anim.startNow();
		return imageView;
	}

	private Animation getAnimation() {
		// Scales from 60% to full size around the view's centre (pivots at 0.5 of itself) over 500
		// ms. Fill-after holds the final full size.
		Animation anim = new ScaleAnimation(.6f, 1f, .6f, 1f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
		anim.setDuration(500);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		return anim;
	}}
