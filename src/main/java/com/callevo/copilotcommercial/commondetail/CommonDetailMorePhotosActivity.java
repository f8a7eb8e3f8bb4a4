/*
 * Shows a program's photos as a gallery strip of medium images below a large image, with a caption
 * and a one-based position count. init reads the image lists and the start index from intent
 * extras. A gallery tap, an arrow button or a horizontal swipe on the large image all end in a
 * gallery selection. onItemSelected then loads the large image (or the medium one if no large URLs
 * were passed), resizes the switcher to fit the detail box, updates the texts and enlarges the
 * selected gallery cell. Sizes live in static fields shared by all instances and are read from
 * resources once.
 */
package com.callevo.copilotcommercial.commondetail;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.callevo.commercialcommon.lib.net.pgws.domain.data.ProgramImagesData;
import com.callevo.copilotcommercial.DirectvApplication;
import com.callevo.copilotcommercial.R;
import com.callevo.copilotcommercial.activity.BaseActivity;
import com.callevo.copilotcommercial.util.DensityUtils;
import com.callevo.copilotcommercial.widget.NetworkImageSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for displaying a gallery and details about every photo for a program.
 *
 */
public class CommonDetailMorePhotosActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory, View.OnTouchListener
{

	private static final String TAG = "CommonDetailMorePhotosActivity";

	/**
	 * Large image paths appended to mBaseImageUrl; when this list is empty, the medium image uris
	 * are shown instead.
	 */
	private ArrayList<String> mLargeProgramImagesUrls;
	private ArrayList<String> mSmallProgramImagesUrls;
	/**
	 * Drives the gallery: its size is the item count, and each entry supplies the uri, caption and
	 * width and height used to size the switcher.
	 */
	private List<ProgramImagesData> mMediumProgramImages;
	private NetworkImageSwitcher mImageSwitcher;
	private String mTmsId, mMaterialId, mProgramTitleValue,mBaseImageUrl;
	/**
	 * mPosition is the requested start index from the intent; mSelectedIndex tracks the current
	 * selection for the arrow buttons.
	 */
	private int mPosition, mSelectedIndex = 0;
	private TextView mPhotoTitle, mPhotoCount;
	private Gallery mGallery;
	private ImageLoader mImageLoader;
	/**
	 * X coordinates of the last touch down and up on the image switcher, compared to detect
	 * swipes.
	 */
	private int mDownX, mUpX;
	/**
	 * These statics hold defaults until initStaticVariable replaces them with resource dimensions;
	 * being static, they persist across activity instances.
	 */
	private static int sImagePadding = 5;
	/**
	 * Gallery cell last enlarged by onItemSelected; it is shrunk back when another cell is
	 * selected.
	 */
	private View mOldGalleryItem;
	/**
	 * One layout params object reused for every switcher resize, created on first use.
	 */
	private static  RelativeLayout.LayoutParams sSwitchLayout;
	private static Gallery.LayoutParams sOldGalleryLayout;
	private Resources mResources;
	private static int sTopMargin;
	private static float sGalleryItemHeight = 35.0f;
	private static float sGalleryItemWidth = 56.0f;
	private static float sGallerySelectedItemHeight = 58.0f;
	private static float sGallerySelectedItemWidth = 89.0f;
	private static float sGalleryHeight = 58.0f;

	/**
	 * Size of the box the large image must fit in; see getImageScaleFactor.
	 */
	private static float sImageDetailAspectWidth = 640.0f;
	private static float sImageDetailAspectHeight = 400.0f;

	public CommonDetailMorePhotosActivity()
	{
		mLargeProgramImagesUrls = new ArrayList<String>();
		mSmallProgramImagesUrls = new ArrayList<String>();
	}

	/**
	 * Returns the smaller of the width and height ratios, so the scaled image fits inside the box
	 * and keeps its aspect ratio. Example: a 640 by 400 box and a 1280 by 720 image give 0.5 and
	 * about 0.556, so 0.5 is used and the image becomes 640 by 360.
	 */
	private float getImageScaleFactor(final int imageWidth, final int imageHeight)
	{
		final float widthScale = sImageDetailAspectWidth / imageWidth;
		final float heightScale = sImageDetailAspectHeight / imageHeight;
		return widthScale < heightScale? widthScale : heightScale;
	}

	/**
	 * Top margin and horizontal centering are set only when the shared params are first created;
	 * later calls change only width and height, truncated to int.
	 */
	private RelativeLayout.LayoutParams getUpdatedSwitcherLayout(ProgramImagesData programImagesData)
	{
		final int imageWidth = programImagesData.getWidth();
		final int imageHeight = programImagesData.getHeight();
		final float scaleFactor = getImageScaleFactor(imageWidth, imageHeight);
		final float scaledWidth = imageWidth * scaleFactor;
		final float scaledHeight = imageHeight * scaleFactor;
		if(sSwitchLayout == null)
		{
			sSwitchLayout = new RelativeLayout.LayoutParams((int) scaledWidth, (int) scaledHeight);
			sSwitchLayout.topMargin = sTopMargin;
			sSwitchLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}
		else
		{
			sSwitchLayout.width = (int) scaledWidth;
			sSwitchLayout.height = (int) scaledHeight;
		}
		return sSwitchLayout;
	}

	/**
	 * Order matters: mGallery and mResources must be set before initStaticVariable, which reads
	 * resources and sets the gallery's layout. setMorePhotoInfo comes last because it uses those
	 * sizes and triggers the first selection.
	 */
	private void init()
	{
		setContentView(R.layout.common_detail_more_photos);
		mBaseImageUrl = getUserPreferences().getImageProdUrl();
		mImageLoader = DirectvApplication.getInstance2().getImageLoader();
		Intent intent = getIntent();
		mTmsId = intent.getStringExtra("tms_id");
		mMaterialId = intent.getStringExtra("material_id");
		mProgramTitleValue = intent.getStringExtra("program_title");
		mPosition = intent.getIntExtra("imagePosition", 0);
		mLargeProgramImagesUrls = intent.getStringArrayListExtra("programImageLargeData");
		mMediumProgramImages = intent.getParcelableArrayListExtra("programImageMediumData");
		mSmallProgramImagesUrls = intent.getStringArrayListExtra("programImageSmallData");

		mImageSwitcher = (NetworkImageSwitcher) findViewById(R.id.switcher);
		// The activity serves as the switcher's ViewFactory through makeView and as its touch
		// listener through onTouch.
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mImageSwitcher.setOnTouchListener(this);
		mPhotoTitle = (TextView) findViewById(R.id.photoTitle);
		mPhotoCount = (TextView) findViewById(R.id.photoCount);
		// Tapping the outer layout closes the activity.
		findViewById(R.id.MorePhotoLayout).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		mGallery = (Gallery) findViewById(R.id.gallery);
		ImageButton lefArrow = (ImageButton) findViewById(R.id.leftArrow);
		ImageButton rightArrow = (ImageButton) findViewById(R.id.rightArrow);
		lefArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Steps back one photo, wrapping from the first to the last: with 5 images, index
				// 0 goes to 4.
				int position = mSelectedIndex - 1;
				if(position >= 0)
				{
					mGallery.setSelection(position);
				}
				else
				{
					mGallery.setSelection(mMediumProgramImages.size() - 1);
				}
			}
		});
		rightArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Steps forward, wrapping from the last to the first: with 5 images, index 4 goes
				// to 0.
				int position = mSelectedIndex + 1;
				if(position <= mMediumProgramImages.size() - 1)
				{
					mGallery.setSelection(position);
				}
				else
				{
					mGallery.setSelection(0);
				}
			}
		});
		mResources = getResources();
		// sTopMargin is 0 only until the statics have been read from resources, so later instances
		// skip the reload.
		if(sTopMargin == 0)
			initStaticVariable();
		setMorePhotoInfo();
	}

	/**
	 * Item width is 1.6 times item height, and the selected item is as tall as the gallery and
	 * proportionally wider. The unselected cell params are built once here and shared by every
	 * cell that onItemSelected restores. Pixel dimensions pass through DensityUtils.pxToDp before
	 * they are used as layout sizes.
	 */
	private void initStaticVariable()
	{
		sGalleryHeight= mResources.getDimension(R.dimen.common_detail_photo_detail_gallery_height);
		sGalleryItemHeight = mResources.getDimension(R.dimen.common_detail_photo_detail_gallery_item_height);
		sGalleryItemWidth = sGalleryItemHeight * 1.6f;
		sGallerySelectedItemHeight = sGalleryHeight;
		sGallerySelectedItemWidth = sGallerySelectedItemHeight * 1.5344827f;
		sImageDetailAspectHeight = mResources.getDimension(R.dimen.common_detail_photo_detail_height);
		sImageDetailAspectWidth = mResources.getDimension(R.dimen.common_detail_photo_detail_width);
		sTopMargin = mResources.getDimensionPixelOffset(R.dimen.height_percent_7);
		sImagePadding = (int) mResources.getDimension(R.dimen.height_percent_1);
		sOldGalleryLayout = new Gallery.LayoutParams(DensityUtils.pxToDp(sGalleryItemWidth),DensityUtils.pxToDp(sGalleryItemHeight));
		mGallery.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.pxToDp(sGalleryHeight)));
	}

	/**
	 * Reapplies the gallery height for instances that skip initStaticVariable.
	 */
	private void setGalleryHeight()
	{
		mGallery.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.pxToDp(sGalleryHeight)));
	}

	/**
	 * Without medium images the gallery stays empty. Otherwise the requested start index is
	 * selected if it is in range, else the middle one: 5 images with index 7 start at 2.
	 */
	private void setMorePhotoInfo()
	{
		if(mMediumProgramImages == null || mMediumProgramImages.isEmpty())
			return;
		setGalleryHeight();
		mGallery.setAdapter(new GalleryAdapter());
		mGallery.setOnItemSelectedListener(this);
		int totalSize = mMediumProgramImages.size();
		if(totalSize > mPosition)
		{
			mGallery.setSelection(mPosition);
		}
		else
		{
			mGallery.setSelection(totalSize / 2);
		}
	}

	/**
	 * Called by the switcher for each child it swaps between; every child is a NetworkImageView
	 * that fills the frame and fits the image centered.
	 */
	@Override
	public View makeView()
	{
		NetworkImageView networkImageView = new NetworkImageView(this);
		networkImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		networkImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return networkImageView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View itemView, int index, long id)
	{
		mSelectedIndex = index;
		if(mLargeProgramImagesUrls.size() > 0)
		{
			// The same index is used for the large URL list and the medium list; sizing and
			// caption always come from the medium entry.
			mImageSwitcher.setImageUrl(mBaseImageUrl + mLargeProgramImagesUrls.get(index), mImageLoader);
		}
		else if(mMediumProgramImages.size() > 0)
		{
			mImageSwitcher.setImageUrl(mBaseImageUrl + mMediumProgramImages.get(index).getUri(), mImageLoader);
		}
		mImageSwitcher.setLayoutParams(getUpdatedSwitcherLayout(mMediumProgramImages.get(index)));
		mPhotoTitle.setText(mMediumProgramImages.get(index).getCaption());
		// Shows a one-based count: index 2 of 5 images passes 3 and 5 to the format string.
		mPhotoCount.setText(getString(R.string.common_detail_num_of_num, (index + 1), mMediumProgramImages.size()));
		if(itemView != null)
		{
			// Enlarges the newly selected cell and returns the previously enlarged one to the
			// shared standard size.
			itemView.setLayoutParams(new Gallery.LayoutParams(DensityUtils.pxToDp(sGallerySelectedItemWidth),DensityUtils.pxToDp(sGallerySelectedItemHeight)));
			itemView.setPadding(0, sImagePadding, 0, sImagePadding);
			if(mOldGalleryItem != null)
				mOldGalleryItem.setLayoutParams(sOldGalleryLayout);
			mOldGalleryItem = itemView;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Consuming ACTION_DOWN makes the view deliver the rest of the gesture, including
			// ACTION_UP, to this listener.
			mDownX = (int) event.getX();
			return true;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			mUpX = (int) event.getX();
			// A drag of more than 50 px to the right selects the previous photo, wrapping from 0
			// to the last. More than 50 px to the left selects the next, wrapping from the last to
			// 0. Smaller movements change nothing.
			if(mUpX - mDownX > 50)
			{
				mGallery.setSelection((mGallery.getSelectedItemPosition() == 0 ? mGallery.getCount() : 
					mGallery.getSelectedItemPosition()) - 1);
			}
			else if(mDownX - mUpX > 50)
			{
				mGallery.setSelection((mGallery.getSelectedItemPosition() == mGallery.getCount() - 1 ? 0 : mGallery.getSelectedItemPosition() + 1));
			}
			return true;
		}
		// Other actions, such as ACTION_MOVE, are not consumed.
		return false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/**
	 * Supplies gallery cells from mMediumProgramImages, using the position as the id.
	 */
	private final class GalleryAdapter extends BaseAdapter
	{

		@Override
		public View getView(int index, View convertView, ViewGroup parent)
		{
			View currentView = convertView;
			if(currentView == null)
			{
				currentView = getLayoutInflater().inflate(R.layout.common_detail_gallery_photo, parent, false);
			}
			// The inflated layout's root is cast directly to NetworkImageView.
			NetworkImageView networkImageView = (NetworkImageView) currentView;
			if(mMediumProgramImages.size() > 0)
			{
				if(!TextUtils.isEmpty(mMediumProgramImages.get(index).getUri()))
				{
					networkImageView.setImageUrl(mBaseImageUrl + mMediumProgramImages.get(index).getUri(), mImageLoader);
				}
				else
				{
					// Clearing the drawable keeps a recycled cell from showing a previous image
					// when this entry has no uri.
					networkImageView.setImageDrawable(null);
				}
			}
			else
			{
				networkImageView.setImageDrawable(null);
			}
			// Every bind resets the standard cell size, so a recycled cell that was enlarged as
			// the selection comes back small.
			networkImageView.setLayoutParams(new Gallery.LayoutParams(DensityUtils.pxToDp(sGalleryItemWidth), DensityUtils.pxToDp(sGalleryItemHeight)));
			networkImageView.setPadding(0, sImagePadding, 0, sImagePadding);
			return currentView;
		}

		@Override
		public ProgramImagesData getItem(int position)
		{
			return mMediumProgramImages.get(position);
		}

		@Override
		public int getCount()
		{
			return mMediumProgramImages.size();
		}

		@Override
		public long getItemId(int index)
		{
			return index;
		}
	}
}
