/*
 * Supplies grid cells for a list of skin plugins, with each cell showing its plugin's thumbnail as
 * background and the selected cell showing a check mark. setData sets the list and the selection.
 * Cells reuse their holders through view tags and take their fallback and check-mark images from
 * the SkinManager singleton.
 */
package com.autonavi.xmgd.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class SkinPluginAdapter extends BaseAdapter {
		
		ArrayList<SkinPluginData> mList = new ArrayList<SkinPluginData>();
		/**
		 * -1 selects no cell, since positions start at 0.
		 */
		private int mSelectIndex = -1;
		private Context mContext = null;
		
		private LayoutInflater mInflater = null;
		
		public SkinPluginAdapter( Context context)
		{
			mContext = context;
			mInflater = LayoutInflater.from( mContext );
		}
		
		@Override
		public int getCount()
		{
			// setData may pass a null list, in which case the grid shows no cells.
			if ( mList != null )
			{
				return mList.size();
			}
			return 0;
		}
		
		@Override
		public Object getItem(int position)
		{
			if ( mList != null )
			{
				// A position past the end returns 0 instead of throwing.
				if ( mList.size() - 1  >= position )
				{
					return mList.get( position );
				}
			}
			return 0;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
	        if (convertView == null)
	        {
	        	// Inflated without a parent; the holder caches both ImageViews so recycled cells
	        	// skip findViewById.
	        	convertView = mInflater.inflate( R.layout.plugin_skin_griditem_normal, null);
	            holder = new ViewHolder(this);
	            holder.mBackground 	= (ImageView) convertView.findViewById( R.id.plugin_skin_item_background );
	            holder.mChecked 	= (ImageView) convertView.findViewById( R.id.plugin_skin_item_checked );
	            convertView.setTag(holder);
	        }
	        else
	        {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        Tool.LOG_I("NaviSkin", "getView position=" + position);
	        Tool.LOG_I("NaviSkin", "getView mList.get(position).thumbnail=" + mList.get(position).thumbnail);
	        Bitmap bm = mList.get( position ).thumbnail;
	        Tool.LOG_I("NaviSkin", "getView bm=" + bm);
	        if( bm != null )
	        {
	            BitmapDrawable bkg = new BitmapDrawable( bm );
	        	holder.mBackground.setBackgroundDrawable( bkg );
	        }
	        if(mSelectIndex == position)
	        {
				holder.mChecked.setVisibility( View.VISIBLE );
	        }
	        else
	        {
	        	holder.mChecked.setVisibility( View.INVISIBLE );
	        }
	        
	    	// getInstance is dereferenced here, so SkinManager.createInstance has to run before
	    	// the grid is shown.
	    	SkinManager mgr = SkinManager.getInstance();
	        if( bm == null )
	        {
	        	// Cells without a thumbnail get the no-skin image, so a recycled view never keeps
	        	// a thumbnail left over from another position.
	        	holder.mBackground.setBackgroundDrawable(mgr.getDrawable("skin_thumbnail_noskin"));
	        }
	        holder.mChecked.setBackgroundDrawable(mgr.getDrawable("skin_checked"));
	        
			return convertView;
		}
		
		/**
		 * Swaps the list and the selection without notifying the adapter, so the caller has to
		 * call notifyDataSetChanged for the grid to redraw.
		 */
		public void setData(ArrayList<SkinPluginData> list, int selectIndex)
		{
		    mList = list;
			mSelectIndex = selectIndex;
		}
	}
