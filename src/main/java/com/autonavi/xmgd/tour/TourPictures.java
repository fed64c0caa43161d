/*
 * Shows the photos of one tour point of interest. It fetches the picture data from the native tour
 * engine, decodes it into bitmaps, and shows them in an ImageSwitcher inside vertical and
 * horizontal scroll views, with a Gallery for choosing among several pictures. The POI and its
 * picture data sit in static fields, so onScreenChanged reads the intent only on an instance's
 * first call and otherwise reuses the stored data. onDestroy releases the bitmaps and the engine's
 * picture data, and Back returns to TourPoiDetail.
 */
package com.autonavi.xmgd.tour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.tour.TourEngine;
import com.meltadex.tour.ZPICDATA;
import com.meltadex.tour.wrapperZPICDATA;

public class TourPictures extends GDActivity {
	public static final String EXTRA_POI_RESULT = "PoiResult";
	
	/**
	 * Static and shared by every instance; when an intent carries no POI, the values left by an
	 * earlier instance are shown instead.
	 */
	private static TourPoiResult mPoiResult;
	private static ZPICDATA[] mPoiPicData;
	
	/**
	 * Always 0, so the first picture is the one shown when the screen opens.
	 */
	private final int mPicIndex = 0;
	private Bitmap[] mPictures;
	private HorizontalScrollView sclHorizontal;
	private ScrollView sclVertical;
	private ImageSwitcher iswPicture;
	private Gallery glyPicture;
	
	/**
	 * Cleared at the end of a successful onScreenChanged, so later calls on this instance skip the
	 * intent and the engine query.
	 */
	private boolean mIsNewActivity = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onScreenChanged();
	}
	
	protected void initOnScreenChanged(int screenOrientation) {}
	
	protected void onScreenChanged() {
		setContentView(R.layout.tour_pictures);
		
		GDTitle title = (GDTitle)findViewById(R.id.ttl_title);
		
		if(mIsNewActivity && getIntent().getSerializableExtra(EXTRA_POI_RESULT) != null){
			mPoiResult = (TourPoiResult)getIntent().getSerializableExtra(EXTRA_POI_RESULT);
			wrapperZPICDATA ppZPicDatas = new wrapperZPICDATA();
			// The engine reports success as 1. On failure mPoiPicData is cleared.
			boolean isSucceed = TourEngine.ZEK_ZGetPicData(mPoiResult.getZRESULT(), ppZPicDatas, 1) == 1;
			mPoiPicData = isSucceed ? ppZPicDatas.wrapper : null; 
		}	
		
		// Reached when no POI came from this intent or an earlier instance, or when the engine
		// query failed and cleared the picture data.
		if(mPoiResult == null || mPoiPicData == null){
			Toast.makeText(this, R.string.toast_tour_nopicture, Toast.LENGTH_SHORT).show();
			
			doBack();
			
			return;
		}
		
		title.setText(TourUtility.bytes2String(mPoiResult.wzName));

		
		
		mPictures = new Bitmap[mPoiPicData.length];
		// One bitmap per engine picture record, decoded from its raw buffer; the indexes match
		// mPoiPicData and the gallery positions.
		for(int i = 0; i < mPoiPicData.length; i++){
			mPictures[i] = Tool.loadBMP(mPoiPicData[i].ucPicBuff);
		}

		sclVertical = (ScrollView)findViewById(R.id.scl_vertical);
		sclHorizontal = (HorizontalScrollView)findViewById(R.id.scl_horizontal);
		iswPicture = (ImageSwitcher)findViewById(R.id.isw_picture);
		glyPicture = (Gallery)findViewById(R.id.gly_picture);
		
		// The switcher creates its image views through this factory; each view fills the frame and
		// scales the picture to fit inside it.
		iswPicture.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
		        ImageView imageView = new ImageView(TourPictures.this);
		        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
		        return imageView;
			}
		});
		iswPicture.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		iswPicture.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));		
		
		iswPicture.setImageDrawable(new BitmapDrawable(mPictures[mPicIndex]));
		
		// A single picture needs no chooser, so the gallery is hidden and takes no space in the
		// layout.
		if(mPictures.length > 1){
			glyPicture.setVisibility(View.VISIBLE);
			glyPicture.setAdapter(new ImageAdapter(this));
			glyPicture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
					iswPicture.setImageDrawable(new BitmapDrawable(mPictures[position]));
					// Resets both scroll views to the top-left corner so a newly chosen picture
					// does not open at the previous picture's scroll offset.
					sclVertical.scrollTo(0, 0);
					sclHorizontal.scrollTo(0, 0);
				}
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {}
			});
		}else{
			glyPicture.setVisibility(View.GONE);
		}
		
		mIsNewActivity = false;
	}
	
	public void onDestroy(){
		// mPictures is built only after the picture data was obtained, so this check also decides
		// whether the engine's picture data is freed.
		if(mPictures != null) {
			for(int i = 0; i < mPictures.length; i++){
				mPictures[i].recycle();
			}
			TourEngine.ZEK_ZFreePicData();
		}
		
		super.onDestroy();
	}
	
	private class ImageAdapter extends BaseAdapter {
		private final Context mContext;  
	       
		private ImageAdapter(Context context) {
	        mContext = context;  
	     }  
	   
	    @Override
	    public int getCount() {  
	        return mPictures.length;
	    }  
	   
	    @Override
	    public Object getItem(int position) {  
	        return mPictures[position];  
	    }  
	   
	    @Override
	    public long getItemId(int position) {  
	        return position;  
	    }  
	  
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // Builds a thumbnail sized to its bitmap; adjustViewBounds keeps the picture's aspect
	        // ratio.
	        ImageView imageview;  
	        if (convertView == null) {  
	            imageview = new ImageView(mContext);  
	            imageview.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,Gallery.LayoutParams.WRAP_CONTENT));  
	            imageview.setAdjustViewBounds(true);  
	            imageview.setImageBitmap(mPictures[position]);  
	        } else {  
	            imageview = (ImageView)convertView;  
	        }  
	        return imageview;  
	    } 
	}
	
	/**
	 * Starts TourPoiDetail without extras; that screen then falls back to the POI it kept in its
	 * static fields.
	 */
	private void doBack() {
		Intent intent = new Intent(this, TourPoiDetail.class);
		
		startActivity(intent);
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			doBack();
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}
}
