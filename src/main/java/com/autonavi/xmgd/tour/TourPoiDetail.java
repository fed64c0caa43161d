/*
 * Shows the details of one tour point of interest and offers actions on it through the options
 * menu. onScreenChanged takes the POI from the intent once per instance and asks the native tour
 * engine to fill a ZDETAIL for it. Both are kept in static fields, so a later return here without
 * extras shows the same POI. The options menu opens on the first window focus and can store the
 * POI as a favourite, open TourPictures, or pass its coordinates and texts to GDMapServer for the
 * map, destination or start point. Back, and a missing POI, lead to TourPoiList.
 */
package com.autonavi.xmgd.tour;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDMapServer;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.controls.GDTitle;
import com.meltadex.tour.TourEngine;
import com.meltadex.tour.ZDETAIL;

public class TourPoiDetail extends GDActivity {
	public static final String EXTRA_POI_RESULT = "PoiResult";
	public static final String EXTRA_INVOKE_CLASS_NAME = "InvokeClassName";
	
	/**
	 * Static so TourPictures can come back here without extras; an instance overwrites them only
	 * when its intent carries a POI.
	 */
	private static TourPoiResult mPoiResult;
	private static ZDETAIL mPoiDetail;
	
	private String mOptionsIconPath;
	private boolean mIsNewActivity = true;
	
	/**
	 * Item ids used both to add and remove the five options entries and to dispatch the user's
	 * choice.
	 */
	private final int MENU_ITEM_STORE = 0;
	private final int MENU_ITEM_SHOW_PICTURE  = 1;
	private final int MENU_ITEM_SHOW_ON_MAP  = 2;
	private final int MENU_ITEM_SET_DESTINATION  = 3;
	private final int MENU_ITEM_SET_START  = 4;
	
	/**
	 * Makes the options menu open only the first time this instance gains focus, not each time the
	 * window regains it.
	 */
	private boolean isFirstFocus = true;
	
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate; later filled with icon names, so "store" gives <image
		// path>options_icon/store.png.
		mOptionsIconPath = TourUtility.getImagePath(getWindowManager().getDefaultDisplay()) + "options_icon/%s.png";
		
		super.onCreate(savedInstanceState);
		
		onScreenChanged();
	}
	
	protected void initOnScreenChanged(int screenOrientation) {}
	
	protected void onScreenChanged() {
		setContentView(R.layout.tour_poi_detail);
		
		((GDTitle)findViewById(R.id.ttl_title)).setText(R.string.title_tourpoidetail);
		
		if(mIsNewActivity && getIntent().getSerializableExtra(EXTRA_POI_RESULT) != null){
			mPoiResult = (TourPoiResult)getIntent().getSerializableExtra(EXTRA_POI_RESULT);
			
			mPoiDetail = new ZDETAIL();
			// Fills mPoiDetail in place from the POI's engine result.
			TourEngine.ZEK_ZGetDetail(mPoiResult.getZRESULT(), mPoiDetail);
		}

		// Only possible when no POI has ever arrived by intent, since mPoiDetail is created
		// together with mPoiResult.
		if(mPoiResult == null || mPoiDetail == null){
			doBack();
			
			mIsNewActivity = false;
			return;
		}

		TextView txtPoiName = (TextView)findViewById(R.id.txt_poi_name);		
		TextView txtAddress = (TextView)findViewById(R.id.txt_address);
		TextView txtPhoneNumber = (TextView)findViewById(R.id.txt_phone_number);
		TextView txtTicketPrice = (TextView)findViewById(R.id.txt_ticket_price);
		TextView txtOpenHours = (TextView)findViewById(R.id.txt_open_hours);
		TextView txtLevel = (TextView)findViewById(R.id.txt_level);
		TextView txtSubtype = (TextView)findViewById(R.id.txt_subtype);
		TextView txtIntroduction = (TextView)findViewById(R.id.txt_instruction);
		
		txtPoiName.setText(TourUtility.bytes2String(mPoiResult.wzName));
		txtAddress.setText(TourUtility.bytes2String(mPoiDetail.wzAddr3));
		txtPhoneNumber.setText(TourUtility.bytes2String(mPoiDetail.wzTel4));
		Linkify.addLinks(txtPhoneNumber, Linkify.PHONE_NUMBERS);

		// Price and opening hours go through convertToDBC before display, unlike the other text
		// fields.
		txtTicketPrice.setText(TourUtility.convertToDBC(TourUtility.bytes2String(mPoiDetail.wzPrice5)));
		txtOpenHours.setText(TourUtility.convertToDBC(TourUtility.bytes2String(mPoiDetail.wzOpentime6)));

		// The level text applies only when cMainType is 1; for any other main type the field gets
		// null and shows nothing.
		txtLevel.setText(mPoiResult.cMainType == 1 ? TourUtility.getScenicLevelName(mPoiResult.cSubLevel) : null);
		txtSubtype.setText(TourUtility.getSubTypeName(mPoiResult.cMainType, mPoiResult.cSubType));

		txtIntroduction.setText(TourUtility.bytes2String(mPoiDetail.wzIntro1));
		
		mIsNewActivity = false;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		return true;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Removing the five ids first means each opening of the menu rebuilds the entries rather
		// than adding duplicates; removeItem does nothing for an id that is not present.
		menu.removeItem(MENU_ITEM_STORE);
		menu.removeItem(MENU_ITEM_SHOW_PICTURE);		
		menu.removeItem(MENU_ITEM_SHOW_ON_MAP);
		menu.removeItem(MENU_ITEM_SET_DESTINATION);
		menu.removeItem(MENU_ITEM_SET_START);
		
		menu.add(Menu.NONE, MENU_ITEM_STORE, Menu.NONE, R.string.text_tour_stow)
			.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "store"))));
		menu.add(Menu.NONE, MENU_ITEM_SHOW_PICTURE, Menu.NONE, R.string.text_tour_viewpicture)
			.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "show_picture"))));
		
		menu.add(Menu.NONE, MENU_ITEM_SHOW_ON_MAP, Menu.NONE, R.string.text_tour_viewmap)
			.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "show_on_map"))));
		menu.add(Menu.NONE, MENU_ITEM_SET_DESTINATION, Menu.NONE, R.string.text_tour_setend)
			.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "set_destination"))));
		menu.add(Menu.NONE, MENU_ITEM_SET_START, Menu.NONE, R.string.text_tour_setstart)
			.setIcon(new BitmapDrawable(Tool.loadImage(String.format(mOptionsIconPath, "set_start"))));
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		
		switch(item.getItemId()) {
		case MENU_ITEM_STORE: {
			boolean isSucceed = false;
			try {
				// If IllegalAccessException is thrown, the "store failed" toast is shown.
				isSucceed = GDMapServer.getServer().addFavorite(mPoiResult.lLon, mPoiResult.lLat, mPoiResult.lAdcode, TourUtility.bytes2String(mPoiResult.wzName), TourUtility.bytes2String(mPoiDetail.wzAddr3), TourUtility.bytes2String(mPoiDetail.wzTel4), TourUtility.bytes2String(mPoiResult.wzCity));
			} catch (IllegalAccessException e) {
				Toast.makeText(this, Tool.getString(this, R.string.strFavCollFail), Toast.LENGTH_SHORT).show();
				handled = true;
				break;
			}
			// A false return from addFavorite is reported with the favourites-full message.
			Toast.makeText(this, isSucceed ? Tool.getString(this, R.string.toast_stowsucess) : Tool.getString(this, R.string.toast_stowfull), Toast.LENGTH_SHORT).show();			
			handled = true;
			
			break;
		}
		case MENU_ITEM_SHOW_PICTURE: {
			// Passes the POI on so TourPictures queries the engine for this POI's pictures.
			Intent intent = new Intent(this, TourPictures.class);
			intent.putExtra(TourPictures.EXTRA_POI_RESULT, mPoiResult);
			
			startActivity(intent);
			finish();

			handled = true;
			break;
		}
		case MENU_ITEM_SHOW_ON_MAP: {
			try {
				// The map request carries this class name along with the POI data; an
				// IllegalAccessException is ignored and the screen still closes.
				GDMapServer.getServer().moveTo(mPoiResult.lLon, mPoiResult.lLat, mPoiResult.lAdcode, TourUtility.bytes2String(mPoiResult.wzName), TourUtility.bytes2String(mPoiDetail.wzAddr3), TourUtility.bytes2String(mPoiDetail.wzTel4), TourUtility.bytes2String(mPoiResult.wzCity), TourPoiDetail.class.getName());
			} catch (IllegalAccessException e) {}
			finish();
			handled = true;
			
			break;
		}
		case MENU_ITEM_SET_DESTINATION: {
			try {
				GDMapServer.getServer().setDestination(mPoiResult.lLon, mPoiResult.lLat, mPoiResult.lAdcode, TourUtility.bytes2String(mPoiResult.wzName), TourUtility.bytes2String(mPoiDetail.wzAddr3), TourUtility.bytes2String(mPoiDetail.wzTel4), TourUtility.bytes2String(mPoiResult.wzCity), TourPoiDetail.class.getName());
			} catch (IllegalAccessException e) {}
			finish();
			handled = true;
			break;
		}
		case MENU_ITEM_SET_START: {
			try {
				// Only the coordinates are passed for a start point, unlike the destination and
				// map requests.
				GDMapServer.getServer().setStartPoint(mPoiResult.lLon, mPoiResult.lLat);
			} catch (IllegalAccessException e) {}
			finish();
			handled = true;
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus && isFirstFocus) {
			isFirstFocus = false;
			
			// Shows the action menu as soon as the detail screen first becomes visible.
			openOptionsMenu();
		}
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

	private void doBack() {
		Intent intent = new Intent(this, TourPoiList.class);
		intent.putExtra("WithoutSearch", true); //返回到list 但是不再执行搜索   

		startActivity(intent);
		finish();
	}
}
