/*
 * Keeps one shared list of location text messages, sent and received, newest first, read from
 * pospoi.dat under the map data path when the single instance is built and written back by saveSR
 * or freeService. Outgoing messages go out as "(autonavi)name,lon,lat" and a stamped entry is
 * added to the list; incoming text in that same form is turned back into an entry by parseMessage.
 * Each add, delete or clear is pushed to one optional listener. Entries can also be built from a
 * map position or a POI through the map engine.
 */
package com.autonavi.xmgd.toolbox.positionsms;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.ADMININFOEX;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;
import com.meltadex.mek.wrapperROADINFO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class PositionSmsManager {

	/**
	 * Created by the first getService(Context) call, which fixes the Context used for sending;
	 * freeService clears it, so the next getService(Context) builds a new instance that reloads
	 * the list from file.
	 */
	private static PositionSmsManager instance;

	/**
	 * May be null after loading or after clearPosSMS; the add methods and saveSR create an empty
	 * list when needed, and the delete methods then return false. Index 0 holds the newest entry.
	 */
	private ArrayList<PosSMSPOI> posSmsList;

	private SmsManager smsManager;

	private Context mContext;
	
	/**
	 * Receives the live list itself, or null after clearPosSMS.
	 */
	private IPosSMSDataChanged listener;

	private final String FLAG_MESSAGE = "(autonavi)";

	private final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

	public static final int FLAG_RECIEVE = 0;

	public static final int FLAG_SEND = 1;
	
	private BroadcastReceiver smsReciever;

	private final String NAME_POSPOIFILE = "pospoi.dat";

	private PositionSmsManager() {
	}

	private PositionSmsManager(Context context) {
		initSRList();
		mContext = context;
		smsManager = SmsManager.getDefault();
	}

	public static PositionSmsManager getService(Context context) {
		if (instance == null)
			instance = new PositionSmsManager(context);
		return instance;
	}
	
	/**
	 * Lets code with no Context reach the manager; it throws until getService(Context) has run,
	 * and again after freeService.
	 */
	public static PositionSmsManager getService() throws IllegalAccessException {
		if (instance == null)
			throw new IllegalAccessException("Service havent been created yet!");
		return instance;
	}
	
	/**
	 * Saves before dropping the instance so the next instance reads back the same entries.
	 */
	public void freeService() {
		saveSR();
		instance = null;
	}
	
	public void setDataChangedListener(IPosSMSDataChanged dataListener) {
		listener = dataListener;
	}

	public interface IPosSMSDataChanged {
		void dataChanged(ArrayList<PosSMSPOI> poiList);
	}
	
	public void clearPosSMS(){
		posSmsList = null;
		if(listener!=null)
			listener.dataChanged(posSmsList);
	}

	public void sendPositionSMS(PosSMSPOI ppoi) {
		
		Intent i = new Intent("cc.androidos.smsdemo.IGNORE_ME");
		// The same broadcast is passed as both the sent and the delivered intent.
		PendingIntent dummyEvent = PendingIntent
				.getBroadcast(mContext, 0, i, 0);

		// The body is what parseMessage reads back: flag, name, then longitude and latitude joined
		// by commas.
		smsManager.sendTextMessage(ppoi.getPhoneNumber(), null, FLAG_MESSAGE
				+ ppoi.getPpoiName() + "," + ppoi.getLongitude() + ","
				+ ppoi.getLatitude(), dummyEvent, dummyEvent);
		// The stored entry is the result of myClone rather than ppoi itself, stamped with the
		// current time, marked FLAG_SEND and put at the head of the list.
		PosSMSPOI addpoi = PosSMSPOI.myClone(ppoi);
		addpoi.setSmsDate(getDate(System.currentTimeMillis()));
		addpoi.setType(FLAG_SEND);
		addPosSMS(addpoi);
	}

	public boolean deletePosSMSPOI(int index) {
		if (posSmsList == null || index < 0)
			return false;

		int count = posSmsList.size();

		if (index > count - 1)
			return false;

		posSmsList.remove(index);
		if(listener!=null)
			listener.dataChanged(posSmsList);
		return true;
	}
	
	public boolean deletePosSMSPOI(PosSMSPOI ppoi){
		if(posSmsList==null||ppoi==null)
			return false;
		int count = posSmsList.size();
		// Only the first entry that PosSMSPOI.equals matches is removed.
		for(int i = 0;i<count;i++)
			if(posSmsList.get(i).equals(ppoi)){
				posSmsList.remove(i);
				if(listener!=null)
					listener.dataChanged(posSmsList);
				return true;
			}
			
		return false;
	}

	public ArrayList<PosSMSPOI> getPosSMSList() {
		return posSmsList;
	}

	public void addPosSMS(PosSMSPOI ppoi) {
		if (posSmsList == null)
			posSmsList = new ArrayList<PosSMSPOI>();
		if(ppoi!=null){
			posSmsList.add(0, ppoi);
			if(listener!=null)
				listener.dataChanged(posSmsList);
		}
	}

	public boolean addPosSMS(String message, String phone_number, String strdate) {
		PosSMSPOI ppoi = parseMessage(message);
		if (ppoi == null)
			return false;
		try {
			ppoi.setPhoneNumber(phone_number);
			// strdate is epoch milliseconds; a non-numeric value throws here and the method
			// returns false before anything is added.
			long val = Long.parseLong(strdate);
			ppoi.setSmsDate(getDate(val));
			ppoi.setType(FLAG_RECIEVE);
			ppoi.setRead(false);
			if(posSmsList==null){
				posSmsList = new ArrayList<PosSMSPOI>();
			}
			posSmsList.add(0, ppoi);
			if(listener!=null)
				listener.dataChanged(posSmsList);

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void showOnMap(PosSMSPOI ppoi) {

	}

	/**
	 * Example: "(autonavi)Home,116397,39908" gives name "Home" (after the first ')' up to the
	 * first comma), longitude 116397 and latitude 39908. A comma inside the name shifts the fields
	 * so a number parse fails and null is returned, as for any text without the flag prefix.
	 */
	public PosSMSPOI parseMessage(String msg) {
		if (!msg.startsWith(FLAG_MESSAGE))
			return null;
		try {
			int start_index = msg.indexOf(")");

			int end_index = msg.indexOf(",");
			String name = msg.substring(start_index + 1, end_index);
			start_index = end_index;

			end_index = msg.indexOf(",", ++end_index);
			String str = msg.substring(start_index + 1, end_index);
			int lon = Integer.valueOf(str);
			start_index = end_index;

			str = msg.substring(start_index + 1);
			int lat = Integer.valueOf(str);

			return new PosSMSPOI(name, lon, lat);
		} catch (NumberFormatException e) {
			return null;
		} catch (StringIndexOutOfBoundsException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public void saveSR() {
		if (posSmsList == null)
			posSmsList = new ArrayList<PosSMSPOI>();
		Tool.writeObjectFile(Global.NAVIDATA + Global.MAPDATA + NAME_POSPOIFILE,
				posSmsList, false);
	}

	@SuppressWarnings("unchecked")
	private void initSRList() {

		posSmsList = (ArrayList<PosSMSPOI>) Tool.readObjectFile(
				Global.NAVIDATA + Global.MAPDATA + NAME_POSPOIFILE);

	}

	private void doReceive(Context context, Intent intent) {

	}

	/**
	 * Time comes before date in the stored text, using the default time zone and locale.
	 */
	private String getDate(long milliSeconds) {

		Date current = new Date(milliSeconds);

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");

		return sdf.format(current);

	}
	
	
	public PosSMSPOI getSmsPoiFromPosition(int x,int y){
		PosSMSPOI ppoi;
		wrapperROADINFO pCurRoadInfo = new wrapperROADINFO();
		// Binds the point to a road; only the first road record is used, and a count of 0 or less
		// gives null.
		int iNum = MapEngine.MEK_GetBindRoad(pCurRoadInfo,
				x, y, 0, 0);
		if (iNum > 0 && pCurRoadInfo != null) {
			ppoi = new PosSMSPOI();
			ppoi.setPpoiName(Tool.getString(pCurRoadInfo.roadinfo[0].szRoadName));
			ppoi.setLongitude(pCurRoadInfo.roadinfo[0].lLon);
			ppoi.setLatitude(pCurRoadInfo.roadinfo[0].lLat);

			int iAdminCode = MapEngine.MEK_GetAdmincode(
					pCurRoadInfo.roadinfo[0].lLon,
					pCurRoadInfo.roadinfo[0].lLat);
			// An admin code of 0 leaves the area unset; otherwise province, city and town names
			// are joined with no separator.
			if (iAdminCode != 0) {
				ADMININFOEX pCurAdminInfo = new ADMININFOEX();
				MapEngine.MEK_GetAdminInfo(iAdminCode,
						pCurAdminInfo);
				
				ppoi.setPpoiArea(Tool.getString(pCurAdminInfo.szProvName)
						+ Tool.getString(pCurAdminInfo.szCityName)
						+ Tool.getString(pCurAdminInfo.szTownName));
			}
		}else
			ppoi = null;
		
		return ppoi;
	}
	
	
	public PosSMSPOI getSmsPoiFromPoi(POI poi){
		PosSMSPOI ppoi;
		if(poi!=null){
			ppoi = new PosSMSPOI();
			ppoi.setPpoiName(Tool.getString(poi.szName));
			ppoi.setLongitude(poi.lLon);
			ppoi.setLatitude(poi.lLat);

			// Same area lookup as getSmsPoiFromPosition, but from the POI's own coordinates.
			int iAdminCode = MapEngine.MEK_GetAdmincode(poi.lLon,
					poi.lLat);
			if (iAdminCode != 0) {
				ADMININFOEX pCurAdminInfo = new ADMININFOEX();
				MapEngine.MEK_GetAdminInfo(iAdminCode,
						pCurAdminInfo);
				
				ppoi.setPpoiArea(Tool.getString(pCurAdminInfo.szProvName)
						+ Tool.getString(pCurAdminInfo.szCityName)
						+ Tool.getString(pCurAdminInfo.szTownName));
			}	
		}else
			ppoi = null;
		return ppoi;
	}
	
}
