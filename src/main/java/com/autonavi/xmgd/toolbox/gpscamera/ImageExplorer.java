/*
 * Gallery browser for the saved photos: it loads each .jpg under the save folder, lets the user
 * flip through them, and on a long press offers to navigate to the photo's stored coordinates or
 * to share it. readImage fills two parallel lists, files and decoded bitmaps, whose indexes match
 * gallery positions. The adapter and the switcher read bitmaps by position, while the dialog reads
 * the file at pos, the last selected index. init runs from initOnScreenChanged rather than from
 * onCreate.
 */
package com.autonavi.xmgd.toolbox.gpscamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.MapEngine;

import java.io.File;
import java.util.ArrayList;

public class ImageExplorer extends GDActivity implements AdapterView.OnItemSelectedListener,ViewSwitcher.ViewFactory {

	private ImageSwitcher mSwitcher;
	private String path = Global.NAVIDATA + Global.SAVE_JPG;
	/**
	 * Index of the gallery item last selected; the dialog actions use it to pick the file.
	 */
	private int pos = 0;
	final private int DLG_IMAGEACTION = 0;
	/**
	 * Kept index-aligned with fileArray, because readImage adds to both lists together.
	 */
	private ArrayList<Bitmap> bitmapArray = new ArrayList<Bitmap>();
	private ArrayList<File> fileArray = new ArrayList<File>();
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//隐藏标题栏
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		onScreenChanged( );
	}
	private void init( )
	{
		// Views are wired only when the folder could be listed; otherwise the layout shows without
		// gallery or switcher setup.
		if(readImage(path))
		{
			mSwitcher = (ImageSwitcher) findViewById(R.id.image_switcher);
			mSwitcher.setFactory(this);
			mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			mSwitcher.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {
										
				}
			});
	
			Gallery g = (Gallery) findViewById(R.id.image_gallery);
			g.setAdapter(new ImageAdapter(this));
			g.setOnItemSelectedListener(this);
		}
	}
	
	@Override
	protected void initOnScreenChanged( int ori ) 
	{	
		init( );	
	}

	@Override
	protected void onScreenChanged() 
	{
			doScreenChanged( R.layout.image_explorer, R.layout.image_explorer );
	}
	
	/**
	 * The activity caches the dialog per id, but the item handler reads pos at click time, so it
	 * acts on the current selection.
	 */
	protected Dialog onCreateDialog( int id )
	{
		Dialog dlgChoose = null;
		switch( id )
		{
		case DLG_IMAGEACTION:
				dlgChoose = new AlertDialog.Builder(this)
							  .setTitle( "" )
							  .setItems( R.array.gpscamera_picture_action,
									  new DialogInterface.OnClickListener() 
										{
							                public void onClick( DialogInterface dialog, int which )
							                {
							                    switch( which )
							                    {
												// Navigate: moves the map to the photo's coordinates
												// and closes the browser.
												case 0:
													naviWithPicture(pos);
													finish();
													break;
												case 1:
													GpsCamera.getInstance(ImageExplorer.this).sendMMS(fileArray.get(pos));
													break;
					
							                    }
							                }
										} ) 
									.setPositiveButton( "", 
											new DialogInterface.OnClickListener( )
												{
													public void onClick( DialogInterface dialog, int whichButton ){}
												} ).create( );	
				break;
		}
		return dlgChoose;
	}

	private void naviWithPicture(int position) 
	{
		int[] result;
		GpsCamera.getInstance(this).readLonLatFromJepg(fileArray.get(position).getAbsolutePath());
		// Reads the pair that saveJepg spliced into the file; the result is null when reading
		// fails, which gives a toast instead of navigation.
		result = GpsCamera.getInstance(this).readLonLatFromJepg(fileArray.get(position).getAbsolutePath());
		if(null != result)
		{
			// Moves the map to the stored point, then fires the map screen's end-point action
			// through its static Self reference.
			MapEngine.MEK_MoveMap( 1, result[0], result[1] );
			Map.Self.endPoint_performClick( );
		}else
		{
			//没有
			showToast( "无导航数据！" );
		}
		
	}
	
	public void onItemSelected(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id) 
	{
		// Shows the full-size bitmap, records the index for the dialog, and reinstalls the
		// long-press listener; returning false leaves the long press unconsumed.
		mSwitcher.setImageDrawable(new BitmapDrawable(bitmapArray.get(position)));
		pos = position;
		mSwitcher.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				showDialog(DLG_IMAGEACTION);
				return false;
			}
		});
	}

	public void onNothingSelected(@SuppressWarnings("rawtypes") AdapterView parent) {

	}

	/**
	 * Supplies the views the switcher swaps between: a black background with the image scaled to
	 * fit inside a full-size frame.
	 */
	public View makeView() {

		ImageView i = new ImageView(this);
		i.setBackgroundColor(0xFF000000);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new ImageSwitcher.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return i;
	}
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return bitmapArray.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh framed ImageView on every call; convertView is not reused.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setImageBitmap( bitmapArray.get( position ) );
			i.setAdjustViewBounds( true );
			i.setLayoutParams( new Gallery.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
			i.setBackgroundResource(R.drawable.picture_frame);
			return i;
		}
	}
	/**
	 * Walks the folder depth-first, adding each .jpg file and its bitmap at the same index.
	 * Results from subfolders are ignored, and the top-level result is true whenever the folder
	 * could be listed, even if it is empty.
	 */
	private boolean readImage(String path) 
	{
		File file = new File( path );
		
		Bitmap		bmp;
		
		if( file != null )
		{
			File[] listFile = file.listFiles( );
			if( listFile != null )
			{
				int count = listFile.length;
				for( int i = 0; i < count; i++ )
				{		
					if(listFile[i].isDirectory())
					{
						readImage(listFile[i].getPath());
					}
					else
					{
						if(listFile[i].getName().endsWith(".jpg"))
						{
							fileArray.add(listFile[i]);
							bmp = Tool.loadOriginalImage(listFile[i].getAbsolutePath());
							bitmapArray.add(bmp);
						}
					}
					
				} 
				return true;
			}  
		}

		return false;
	}
}
