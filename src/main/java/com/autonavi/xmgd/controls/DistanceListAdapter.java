/*
 * Binds an array of CrossTitleInfo entries to list rows that show the remaining distance with its
 * unit, a turn arrow and the road name in bold, enlarged type. getView reuses rows through a
 * DistanceViewHolder and restores the distance text's original layout on every bind. It then picks
 * metres, kilometres or a fixed 99999 km cap from nextDistance. Turn arrows come from
 * Tool.getDirBitmap and are kept in a small per-adapter cache. Each row's shield view gets a
 * DistanceTouchListener, which reads the package-visible listener field so that a CrossTouchHelper
 * set through setListener can intercept touches.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.CrossTouchHelper;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 距离列表显示的Adapter
 */
public class DistanceListAdapter extends BaseAdapter {
	
	private CrossTitleInfo[] items;
	private LayoutInflater inflater;
	private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	/**
	 * Left package-private so DistanceTouchListener can read it; while it is null, touches are not
	 * forwarded.
	 */
	CrossTouchHelper listener;
	
	/**
	 * 根据方向ID获得相应的箭头Bitmap
	 */
	private Bitmap getDirectionBitmap(int dirid) {
		Bitmap cachedBitmap = bitmapCache.get(dirid);
		if (cachedBitmap != null) {
			return cachedBitmap;
		}
		Bitmap bitmap = Tool.getDirBitmap(dirid, 1);
		// Caching stops once the map holds more than 20 entries: at size 20 one more is stored, so
		// at most 21 ids are cached, and later ids go to Tool.getDirBitmap on every call.
		if (bitmapCache.size() <= 20) {
			bitmapCache.put(dirid, bitmap);
		}
		return bitmap;
	}
	
	/**
	 * 构造函数
	 */
	public DistanceListAdapter(Context context, CrossTitleInfo[] items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 设置监听器
	 */
	public void setListener(CrossTouchHelper listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null array yields an empty list instead of failing.
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DistanceViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_distance_item, null);
			holder = new DistanceViewHolder();
			holder.unitView = (TextView) convertView.findViewById(R.id.textview_distance_remain_unit);
			holder.distanceView = (TextView) convertView.findViewById(R.id.textview_distance_remain);
			// 记录距离文字的初始布局与对齐方式，以便复用时恢复
			holder.distanceView.setTag(R.id.textview_distance_remain, holder.distanceView.getLayoutParams());
			holder.distanceView.setTag(R.id.textview_distance_remain_unit, holder.distanceView.getGravity());
			holder.directionIcon = (ImageView) convertView.findViewById(R.id.imageview_distance_direction);
			holder.roadView = (TextView) convertView.findViewById(R.id.textview_distance_road);
			convertView.setTag(holder);
		}
		else {
			holder = (DistanceViewHolder) convertView.getTag();
		}
		CrossTitleInfo frameStats = items[position];
		// 恢复距离文字的初始布局与对齐方式
		holder.distanceView.setGravity((Integer) holder.distanceView.getTag(R.id.textview_distance_remain_unit));
		holder.distanceView.setLayoutParams((ViewGroup.LayoutParams) holder.distanceView.getTag(R.id.textview_distance_remain));
		// Default text that the branches below overwrite; a negative distance matches none of
		// them, so this text stays and the unit view keeps whatever it last showed.
		holder.distanceView.setText(Tool.getEnUnitStr(frameStats.nextDistance));
		
		//超过99999公里时固定显示99999
		if (frameStats.nextDistance >= 100000000) {
			// Concatenating a float gives "99999.0", so the capped value is shown with one
			// decimal.
			holder.distanceView.setText(99999.0f+"");
			
			//宫格衬线的处理
			if (Tool.getTool().getCurrentOrient() == Configuration.ORIENTATION_LANDSCAPE) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				float distance = 99999;
				String str = distance+"";
				// "99999.0" ends with "0", so this test fails and the cap keeps the default
				// alignment.
				if (str.length() >= 5 && !str.endsWith("0")) {
					holder.distanceView.setGravity(Gravity.LEFT);
					holder.distanceView.setLayoutParams(layoutParams);
				}
			}
			holder.unitView.setText("km");
		}
		// 1000m以上
		else if (frameStats.nextDistance >= 1000) {
			// Example: 1234567 m becomes 1234.567 and formats as "1234.6"; 12000 m gives "12",
			// because the optional digits drop trailing zeros.
			float distance = (float) (frameStats.nextDistance / (1000.0));
			java.text.DecimalFormat df = new java.text.DecimalFormat ("####.#");
			holder.distanceView.setText(""+ df.format(distance));
			
			//宫格衬线的处理
			if (Tool.getTool().getCurrentOrient() == Configuration.ORIENTATION_LANDSCAPE) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				// Re-parsing the formatted text turns a whole number like "12" into "12.0". Only
				// values with a non-zero tenths digit and at least five characters, such as
				// "1234.6" or "123.4", get the left/bottom alignment; "12.3" has four characters
				// and keeps the default.
				float d = Float.parseFloat(df.format(distance));
				String str = d + "";
				if(str.length() >= 5 && !str.endsWith("0")){
					holder.distanceView.setGravity(Gravity.LEFT);
					holder.distanceView.setLayoutParams(layoutParams);
				}
			}
			holder.unitView.setText("km");
		}
		// 0 到 1000m 左右
		else if (frameStats.nextDistance >= 0) {
			DecimalFormat decFormat = new DecimalFormat("####.#");
			// Below 1000 m the value is printed with at most one decimal, e.g. 456 gives "456".
			holder.distanceView.setText("" + decFormat.format(frameStats.nextDistance));
			holder.unitView.setText("m");
		}
		// Going through the cache means ids already stored do not call Tool.getDirBitmap again
		// when rows are rebound.
		holder.directionIcon.setImageBitmap(getDirectionBitmap(frameStats.turnId));
		
		//设置背景
		convertView.findViewById(R.id.relativelayout_road_distance).setBackgroundResource(R.drawable.componentlist);
		convertView.findViewById(R.id.textview_distance_road).setBackgroundResource(R.drawable.componentlistfinished);
		// The road name is enlarged 1.3 times and bolded across its full length.
		SpannableString  spannable = new SpannableString(Tool.replaceRoadName(frameStats.description));   
	    CharacterStyle style = new RelativeSizeSpan(1.3f);   
	    
	    //获得要显示的文字长度
	    int len = Tool.replaceRoadName(frameStats.description).length();
	    if (len == 0) {
	    	len = 0;
	    }
	    //SPAN_EXCLUSIVE_EXCLUSIVE spans cannot have a zero length，the effect of removing this character, such as pressing the delete
	    spannable.setSpan(style, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			    
	    spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);     
	    holder.roadView.setText(spannable);
		// setPadding takes pixels, so the 40 pixel right gap does not scale with screen density.
		holder.roadView.setPadding(0, 0, 40, 0);
		// 设置截断监听器，保证按钮的正常使用
		convertView.findViewById(R.id.textview_screen_shield).setOnTouchListener(new DistanceTouchListener(this));
		return convertView;
	}

}
