/*
 * Shows all cities of all provinces in one flat list, with a province header over each group. The
 * user can filter the list by pinyin letters, typed or drawn as gestures. Picking a city sets
 * NaviPoi's current province and city and returns Global.m_lAdminCode as the result. The adapter
 * builds a map keyed by position from the Global name arrays, calling NaviPoi.getCityList once per
 * province before reading Global.m_pCityNameList. Filtering swaps that map for a subset with new
 * keys and recomputes where each province section starts. A recognized gesture letter is
 * dispatched as a key press.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.ChineseToPinyin;
import com.meltadex.controls.GDTitle;
import com.meltadex.middleware.NaviPoi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市选择列表，提供手写输入
 *
 */
public class CitySelectGesture extends ListActivity implements GestureOverlayView.OnGesturePerformedListener{
	private CityListAdapter lAdapter;
	private ListView lView;
	protected static final int CITY_SELECT_CODE = 0x05;
	private GestureLibrary mLibrary;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any layout is set when background startup never ran.
		if (Global.settings_LowMemory == null) {
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLibrary = GestureLibraries.fromRawResource(this, 0);
		if (!mLibrary.load()) {
			finish();
		}

		setContentView(R.layout.cityselect_list1);
		init();
	}


	private void init(){
		// Called before the adapter reads Global.m_pPriviceNameList.
		NaviPoi.getInstance().getProvinceList();

		lAdapter = new CityListAdapter(this);
		lView = getListView();
		lView.setAdapter(lAdapter);

		lView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityItem cItem = (CityItem)parent.getAdapter().getItem(position);
				// setCurrentProvince is given provincePos + 1, while getCityList below is given
				// provincePos itself.
				NaviPoi.getInstance().setCurrentProvince(cItem.provincePos+1);
				// Reloads the city list of the chosen province so that cityPos indexes the right
				// list before setCurrentCity.
				NaviPoi.getInstance().getCityList(cItem.provincePos);
				NaviPoi.getInstance().setCurrentCity(cItem.cityPos);
				
				Intent intent = new Intent().putExtra("AdminCode",
						Global.m_lAdminCode);
				CitySelectGesture.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		lView.setTextFilterEnabled(true);
		lView.requestFocus();
		GDTitle cityTitle = (GDTitle)findViewById(R.id.title_cityselect);
		cityTitle.setText(R.string.title_cityselect);

		GestureOverlayView gestureOverlayView = (GestureOverlayView) findViewById(R.id.gestures);
		gestureOverlayView.addOnGesturePerformedListener(this);
	}

	class ViewHolderChild
    {
        TextView itemName;
        View header;
        TextView headerText;
        
    }

	/**
	 * provincePos indexes the province name list; cityPos indexes that province's city list.
	 */
	class CityItem{
		String cityName;
		int provincePos;
		int cityPos;
	}

	private class CityListAdapter extends BaseAdapter implements Filterable,
	FastScrollView.SectionIndexer{

		private String[]  mSections;
		/**
		 * Holds the list position where each province starts; it is sized once to the province
		 * count, and informSectionChanged only ever refills a prefix of it.
		 */
		private final int [] posForSection;
		private final LayoutInflater mInflater;
		/**
		 * Keys are the contiguous list positions 0 to size minus 1; getItem and getView look items
		 * up by position.
		 */
		private HashMap<Integer, CityItem> mObjects;
		/**
		 * Full unfiltered map, copied on the first filter run and reused for every later prefix.
		 */
		private HashMap<Integer, CityItem> mOriginalValues;

		private final Object mLock = new Object();

		private Object mFilter;

		public CityListAdapter(Context context){

			mObjects = new HashMap<Integer, CityItem>();

			mInflater = LayoutInflater.from(context);
			int iSize = Global.m_pPriviceNameList.length;
			posForSection = new int [iSize];
			int i = 0;
			int j = 0;
			// For provinces with 3 and 2 cities, keys 0 to 2 get province 0, keys 3 and 4 get
			// province 1, and posForSection becomes {0, 3}.
			for(j = 0; j < iSize; j++){
				NaviPoi.getInstance().getCityList(j);
				posForSection[j] = i;
				for(int k = 0; k < Global.m_pCityNameList.length; k++){
					CityItem cItem = new CityItem();
					cItem.cityName = Global.m_pCityNameList[k];
					cItem.provincePos = j;
					cItem.cityPos = k;
					mObjects.put(i, cItem);
					i++;
				}
			}

			mSections = new String[posForSection.length];
			for (int k = 0; k < mSections.length; k++) {
				CityItem cItem_cheshi = mObjects.get(posForSection[k]);
				mSections[k] = new String(Global.m_pPriviceNameList[cItem_cheshi.provincePos]);
			}
		}

		@Override
		public boolean hasStableIds(){
			return false;
		}

		public int getPositionForSection(int sectionIndex) {
			return posForSection[sectionIndex];
		}

		public int getSectionForPosition(int position) {
			int i = 0;
			// With posForSection {0, 3}, position 4 matches no range in the loop, which checks
			// only i = 0, so the last section, 1, is returned.
			for (i = 0; i < mSections.length - 1; i++) {
				if (position >= posForSection[i] && position < posForSection[i+1])
					return i;
			}
			return Math.max(mSections.length - 1, 0);
		}

		public Object[] getSections() {
			return mSections;
		}

		public int getCount() {
			return mObjects.size();
		}

		public Object getItem(int position){
			return mObjects.get(position);
		}
		public long getItemId(int position){
			// Every id is 0, which matches hasStableIds returning false.
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent){
			CityItem cItem = mObjects.get(position);
			// At position 0 this lookup is for key -1 and gives null, so the first item always
			// shows its header.
			CityItem cItem_cheshi = mObjects.get(position - 1);
			ViewHolderChild vhc = null;
            View v = convertView;
			
			if (convertView == null) {
                v = mInflater.inflate(R.layout.cityselect_listitem, null);

                vhc = new ViewHolderChild();
                vhc.itemName = (TextView) v.findViewById(R.id.item_text_city);
                vhc.header = (View) v.findViewById(R.id.header);
                vhc.headerText = (TextView) v.findViewById(R.id.header_text);

                v.setTag(vhc);
            } else {
                vhc = (ViewHolderChild) v.getTag();
            }
			
			vhc.itemName.setText(cItem.cityName);
			// The header is hidden only when the item above belongs to the same province.
			if(cItem_cheshi != null && cItem_cheshi.provincePos == cItem.provincePos){
				vhc.header.setVisibility(View.GONE);
			}
			else{
				vhc.header.setVisibility(View.VISIBLE);
				vhc.headerText.setText(Global.m_pPriviceNameList[cItem.provincePos]);
			}
			return v;
		}

		public Filter getFilter(){
			if (mFilter == null) {
				mFilter = new HashMapFilter();
			}
			return (Filter)mFilter;
		}

		private void informSectionChanged(){
			int i = 0;
			int section = 0;
			int provincePos = -1;
			int lastProvincePos = -1;
			// Records a new section each time provincePos changes; filtered provinces [0, 0, 2]
			// give starts {0, 2} and two sections.
			while(i < mObjects.size()){
				provincePos = mObjects.get(i).provincePos;;
				if(provincePos != lastProvincePos){
					posForSection[section] = i;
					section ++;
				}
				lastProvincePos = provincePos;
				i++;
			}
			mSections = new String[section];
			for (int k = 0; k < mSections.length; k++) {
				CityItem cItem_cheshi = mObjects.get(posForSection[k]);
				mSections[k] = new String(Global.m_pPriviceNameList[cItem_cheshi.provincePos]);
			}
		}

		private class HashMapFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence prefix){
				FilterResults results = new FilterResults();

				// The snapshot is taken under mLock on the first filter run, before mObjects is
				// replaced.
				if (mOriginalValues == null) {
					synchronized (mLock) {
						mOriginalValues = (HashMap<Integer, CityItem>) mObjects.clone();
					}
				}

				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						HashMap<Integer, CityItem> list = (HashMap<Integer, CityItem>) mOriginalValues.clone();
						results.values = list;
						results.count = list.size();
					}
				}
				else{
					// Matching is done on the lowercased prefix against the start of
					// ChineseToPinyin.getLetter of each city name.
					String prefixString = prefix.toString().toLowerCase();

					HashMap<Integer, CityItem> values = mOriginalValues;
					int count = values.size();

					HashMap<Integer, CityItem> newValues = new HashMap<Integer, CityItem>();
					int j = 0;
					for (int i = 0; i < count; i++) {
						CityItem cItem = values.get(i);
						final String value = ChineseToPinyin.getLetter(cItem.cityName);   
						if (value.startsWith(prefixString)){
							// Matches are given new keys from 0, so filtered positions stay
							// contiguous for getItem and getView.
							newValues.put(j, cItem);
							j++;
						} 
					}

					results.values = newValues; 
					results.count = newValues.size();
				}

				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// mObjects is replaced even when it is empty, but sections are recomputed only
				// when something matched.
				mObjects = (HashMap<Integer, CityItem>) results.values;
				if (results.count > 0) {
					informSectionChanged();
					notifyDataSetChanged();
				}
				else{
					notifyDataSetInvalidated();
				}
			}

		}
	}

	public void onGesturePerformed(GestureOverlayView gestureOverlayView,
			Gesture gesture) {
		ArrayList<Prediction> predictions = this.mLibrary.recognize(gesture);
		// We want at least one prediction
		if (predictions.size() > 0) {
			Prediction prediction = predictions.get(0);
			// We want at least some confidence in the result
			if (prediction.score > 1.0) {
				
				// The gesture name's offset from "a" picks the key; for example "c" gives 2, so
				// KEYCODE_A + 2 is KEYCODE_C.
				int order =prediction.name.compareTo("a");
				int keyCode = KeyEvent.KEYCODE_A+order;
				// Only a key-down event is dispatched, with no matching key-up.
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));

			}
		}
		
		
	}

	/**
	 * Rebuilds the whole list, adapter and listeners for the new screen.
	 */
	protected void initOnScreenChanged(int screen) {
		init();
	}
	
}
