/*
 * Connects map logic events to the guide screen. Location fixes move the car marker, and the first
 * fix is also announced by speech. Location failures show toasts, day/night changes restyle the
 * screen and layer changes refresh the layer list.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;
import com.autonavi.xmgd.poi.PoiInfo;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.Tool;

class MapGuideLogicCallback implements IMapLogicCallback {
	
	private MapGuideMode mapGuideMode = null ;
	
	MapGuideLogicCallback(MapGuideMode mapGuideMode){
		this.mapGuideMode = mapGuideMode ;
	}
	  @Override
	  public void onAPSLocationChanged(Location location, boolean firstLocate,
				boolean animated) {
			int x_gpc = 0, y_gpc = 0;

			// Degrees become integers in millionths, so longitude 116.397128 gives 116397128; the
			// cast drops any further digits.
			x_gpc = (int) (location.getLongitude() * 1000000);
			y_gpc = (int) (location.getLatitude() * 1000000);
			GCoord coord = new GCoord(x_gpc, y_gpc);
			mapGuideMode.naviLogic.adjustCar(coord);
			String time = Tool.getString(mapGuideMode.getApplicationContext(), R.string.str_speak_frist_localized);

			// Only the first fix is announced, and later fixes only move the car.
			if (firstLocate) {
				MessageInfo loc = new MessageInfo();
				loc.speakType = 0;
				loc.text = time;
				loc.messageType = MessageInfo.MESSAGE_TYPE_PROMPT;
				TtsManager.getInstance().enqueue(loc);
			}
		}

		@Override
		public void onAPSLocationFailed(int error) {
			String sIntro = null;
			// Errors 1 and 2 each pick their own message, and any other code falls back to the
			// no-GPS text.
			switch (error) {
			case 1:
				sIntro = mapGuideMode.getResources().getString(
						R.string.str_into_para_act_find_ing);
				break;
			case 2:
				sIntro = mapGuideMode.getResources().getString(
						R.string.str_into_para_act_find_err);
				break;
			default:
				sIntro = mapGuideMode.getResources().getString(
						R.string.str_into_para_act_no_gps_lable);
			}
			Tool.getTool().showToast(sIntro, mapGuideMode.getApplicationContext());
		}

		@Override
		public void onAPSLocationFailed(String info) {
			Tool.getTool().showToast(info, mapGuideMode.getApplicationContext());
		}

		@Override
		public void onAddPoiPop(PoiInfo poi) {

		}

		@Override
		public void onDayNightChanged(boolean isDayMode) {
			mapGuideMode.applyDayNightStyle(isDayMode);
		}

		@Override
		public void onMapLayerItemChanged() {
			// Unless both the adapter and the layer logic are set, the layer change is ignored.
			if (null == mapGuideMode.layerAdapter || null == mapGuideMode.layerLogic) {
				return;
			}
			mapGuideMode.layerAdapter.setLayers(mapGuideMode.layerLogic.getEnableLayerItems());
			mapGuideMode.layerAdapter.notifyDataSetChanged();
		}

}
