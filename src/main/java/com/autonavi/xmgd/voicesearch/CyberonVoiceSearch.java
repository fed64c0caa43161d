/*
 * Activity that runs a voice POI search and lists the matches. A click on the search button asks
 * the CyberonVoiceSearchService singleton to record, passing a fixed search address and domain,
 * and the JSON reply comes back through mListener. mListener turns the reply's "nbest" entries
 * into POI records and shows them in an expandable list. The start, destination and view buttons
 * on a row give the chosen POI to NaviPoi, open the Map activity and finish this one. mPois is
 * static, so the last results outlive this instance and are shown again whenever init rebuilds the
 * views.
 */
package com.autonavi.xmgd.voicesearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDExpandableListAdapter;
import com.autonavi.xmgd.util.IItemButtonClickListener;
import com.meltadex.controls.GDImageButton;
import com.meltadex.controls.GDTitle;
import com.meltadex.mek.POI;
import com.meltadex.middleware.NaviPoi;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CyberonVoiceSearch extends GDActivity implements IItemButtonClickListener{

	private GDExpandableListAdapter mLAdapter;
	private ExpandableListView mLView;
	private GDImageButton mBtnSearch;
	private static POI[] mPois;
	private final CyberonVoiceSearchService.IVoiceSearchListener mListener = new CyberonVoiceSearchService.IVoiceSearchListener() {
		@Override
		public void onReceiveResult(String result) {
			try {
				// The reply is expected to be a JSON object whose "nbest" array holds one string
				// per match; parseNode splits each string.
				JSONArray jarry = new JSONObject(result).getJSONArray("nbest");
				int len = jarry.length();
				// Each reply replaces the whole static result array, so row indexes always refer
				// to the newest results.
				mPois = new POI[len];
				String[] node;
				for( int i = 0; i < len; i++ )
				{
					mPois[i] = new POI();
					String poi = jarry.getString( i );
					node = parseNode( poi );
					// The name's GBK bytes are copied into the fixed szName buffer, so an encoded
					// name longer than that buffer makes arraycopy throw an
					// IndexOutOfBoundsException.
					System.arraycopy(node[0].getBytes("GBK"), 0,
							mPois[i].szName, 0,
							node[0].getBytes("GBK").length);
					// Degrees are scaled to millionths, e.g. "31.23" becomes 31230000; the cast
					// truncates any remaining fraction.
					mPois[i].lLat = (int) (Float.parseFloat(node[1]) * 1000000);
					mPois[i].lLon = (int) (Float.parseFloat(node[2]) * 1000000);
					// Every result gets the same fixed admin code, whatever its coordinates.
					mPois[i].lAdminCode = 310104;
					// The address field holds the coordinate text "lat,lon" in GBK, limited by
					// szAddr's size in the same way as the name.
					System.arraycopy((node[1] + "," + node[2]).getBytes("GBK"), 0,
							mPois[i].szAddr, 0,
							(node[1] + "," + node[2]).getBytes("GBK").length);
				}
				// An empty match list leaves the previous adapter and list in place and only shows
				// a toast.
				if (len != 0){
					mLAdapter = new GDExpandableListAdapter(CyberonVoiceSearch.this, mPois, CyberonVoiceSearch.this);
					mLAdapter.setBtnDelEnable(false);
					mLAdapter.setBtnEditEnable(false);
					mLAdapter.setBtnFavoEnable(false);
					mLView.setAdapter(mLAdapter);
				}
				else
					showToast("无符合结果");
			} catch (JSONException e) {
				showToast("请求异常");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onScreenChanged();
    }

	@Override
	protected void initOnScreenChanged(int orientation) {
		// Each time the layout is applied, init looks the views up again and rebuilds the adapter
		// from the static mPois.
		init();
	}
	
	private void init() {
		
		GDTitle title = (GDTitle) findViewById(R.id.title_voicesearch);
		title.setText("语音搜索");
		mBtnSearch = (GDImageButton) findViewById(R.id.btn_search);
		mBtnSearch.setResource(R.drawable.search_button, R.drawable.search_button_1,0);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click starts a new recording request; the result arrives later in
				// mListener.onReceiveResult.
				CyberonVoiceSearchService.getService().startVoiceRecorder(
						CyberonVoiceSearch.this, 
						"http://vois2.cyberon.com.tw/SHPOI/search.php",
						"ShangHaiPOI", mListener);				
			}
		});
		// The adapter is built even when mPois is null, but it is attached only when results
		// already exist.
		mLAdapter = new GDExpandableListAdapter(CyberonVoiceSearch.this, mPois, CyberonVoiceSearch.this);
		mLAdapter.setBtnDelEnable(false);
		mLAdapter.setBtnEditEnable(false);
		mLAdapter.setBtnFavoEnable(false);
		mLView = (ExpandableListView)findViewById(R.id.list_poi);
		// Places the group indicator in the band from 45 to 5 pixels left of the right screen
		// edge.
		mLView.setIndicatorBounds(Global.ScreenWidth - 45, Global.ScreenWidth - 5);		
		if ( mPois != null)	
			mLView.setAdapter(mLAdapter);

	}
	
	/** Splits a result of the form "name (lat,lon)" into name, lat and lon. */
	private String[] parseNode( String info ){
		// Indexes 0, 1 and 2 hold the name, latitude and longitude text. The input must contain
		// both "(" and ","; without them the index is -1 and substring throws. The name stops one
		// character before the last "(", and the latitude stops one character before the last ",".
		// The longitude runs from after that comma up to, but not including, the final character.
		String[] node = new String[3];
		int x = info.lastIndexOf(",");
		node[2] = info.substring(x+1, info.length()-1);
		int y = info.lastIndexOf("(");
		node[1] = info.substring(y+1, x-1);			
		node[0] = info.substring(0, y-1);			
		return node;
	}

	@Override
	public void onBtnDelClick(int itemId) {	

	}


	@Override
	public void onBtnEditClick(int itemId) {

	}


	@Override
	public void onBtnFavoClick(int itemId) {

	}

	
	@Override
	public void onBtnStartClick(int itemId) {
		// itemId is used directly as an index into mPois, so it must lie within the current result
		// array.
		NaviPoi.getInstance().poiToSetStart(mPois[itemId]);
		Intent it = new Intent(this, Map.class);
		// The Map activity is opened with the POI already handed over, and this activity finishes.
		startActivity(it);
		finish();
	}


	@Override
	public void onBtnTargetClick(int itemId) {
		NaviPoi.getInstance().poiToSetDest(mPois[itemId],7);
		Intent it = new Intent(this, Map.class);
		startActivity(it);
		finish();
	}


	@Override
	public void onBtnViewClick(int itemId) {
		NaviPoi.getInstance().poiToDisplay(mPois[itemId],7);
		Intent it = new Intent(this, Map.class);
		startActivity(it);
		finish();
	}


	@Override
	public void onBtnUploadClick(int itemId) {

	}

	@Override
	protected void onScreenChanged() {
		// The same layout is passed for both arguments, so every orientation uses one screen.
		super.doScreenChanged(R.layout.voice_search, R.layout.voice_search);
	}
	
}
