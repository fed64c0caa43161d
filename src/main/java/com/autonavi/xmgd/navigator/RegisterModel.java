/*
 * Registers the app with the map engine's licence checks and moves on to the next screen only once
 * a check or registration succeeds. onCreate reads the map data version and a factor digit from
 * the engine and runs a silent registration. Unless the flags send it straight on, it then checks
 * the device UUID against an encoded device list, first in a file under the data path and then in
 * an asset. The network paths register this object as an HTTPService listener under one of two
 * task IDs. The HTTP callbacks branch on that ID, pass the returned activation code to
 * MEK_Register and report the outcome through IRegisterCallBack dialog ids. mDataVer and mFactor
 * feed the later isRegistered checks, so onCreate must run before them.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.CellIdInfoManager;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.HTTPService;
import com.autonavi.xmgd.util.Tool;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.NAVIVERSION;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class RegisterModel implements HTTPService.IHttpListener
{
	/**
	 * Set by doWhenNetworkError before the error dialog is shown, so the host can read the message
	 * through getNetworkError when it builds that dialog.
	 */
	private String network_error = null;
	
	/**
	 * Task IDs given to HTTPService; every HTTP callback branches on them, so the two values must
	 * stay distinct.
	 */
	private final static int ID_LISTENER = 2009;
	private final static int ID_ICAR_LISTENER = 2010;

	// 注册状态
	private final static int DLG_SUCCESS = 1;
	/**
	 * Dialog ids passed to IRegisterCallBack; the host decides what each one displays.
	 */
	private final static int DLG_FAIL = 2;
	private final static int DLG_LIB_FAIL = 3;
	private final static int DLG_INIT_LIB = 4;
	private final static int DLG_PARSE_ACTIVECODE_ERR = 5;
	private final static int DLG_SERIES_ERR = 6;
	private final static int DLG_NETWORK_REGISTER = 7;
	private final static int DLG_OUTTIME = 8;
	private final static int DLG_IMEIERROR = 9;
	private final static int DLG_REGISTER = 10;
	private final static int DLG_REGISTER_LOCAL = 11;
	private final static int DLG_NETWORK_ERROR = 12;
	private final static int DLG_ICAR_REGISTER = 13;
	private final static int DLG_ICAR_FAIL = 14;
	private final static int DLG_ICAR_PARSE_ACTIVECODE_ERR = 15;
	private final static int DLG_ICAR_NETWORK_ERROR = 16;
	
	private Context context;
	private IRegisterCallBack rcb;
	/**
	 * Both stay 0 when MEK_GetVersion in onCreate does not return exactly 1, and isRegistered then
	 * validates against version 0 and factor 0.
	 */
	private int mDataVer;
	private int mFactor;
	private String composeCellid;
	
	/**
	 * Result of the latest registration check, overwritten by each registerWith* path.
	 */
	private boolean hasRegisted;
	
	/**
	 * Host-side hooks: show or dismiss a dialog by one of the DLG_ ids, or leave the registration
	 * screen.
	 */
	public interface IRegisterCallBack{
		public void showGDDialog(int id);
		public void dismissGDDialog(int id);
		public void goNextActivity();
	}
	
	public RegisterModel(){
		hasRegisted = false;
	}
	
	/**
	 * Must run before any other call, because it stores the context and callback that every later
	 * path dereferences.
	 */
	public void onCreate(Context context , IRegisterCallBack rcb){
		this.context = context;
		this.rcb = rcb;

		// UUID
		Global.sUUID = GDActivity.getUUID(context);
		
		NAVIVERSION navver = new NAVIVERSION();
		int ret = MapEngine.MEK_GetVersion(Global.NAVIDATA + Global.MAPDATA, navver);
		// Only a return of exactly 1 is accepted here, while autoRegister accepts any positive
		// result.
		if ( 1 == ret ){
			mDataVer = (int) (navver.Map.nData1);
			mFactor = getFactor(navver);
		}
		
		// When the map is entered without data or config flag 27 is set, the silent registration
		// runs and the flow moves on regardless of its result. Otherwise the device list decides.
		// Neither branch does anything when rcb is null.
		if( !Global.sEnterMapWithoutData && !GDConfig.config[27] ){
			if( rcb != null ){
				registerWith50_Silence(GDConfig.ClientNo);
				registerWithMoto();
			}
		}else if( rcb != null ){
			registerWith50_Silence(GDConfig.ClientNo);
			rcb.goNextActivity();
		}
	}
	
	public void onDestroy(){
		HTTPService.getService().unregisterListener(this);
	}
	
	/**
	 * Pads code with '0' up to |length|: a positive length pads on the right and a negative one on
	 * the left. For example ("123", 5) gives "12300" and ("123", -5) gives "00123". It returns
	 * null when code is already longer than |length|.
	 */
	private String fillZero(String code , int length ){
		int code_len = code.length();
		if( code == null || Math.abs(length) < code_len )
			return null;
		
		StringBuilder sb = new StringBuilder(length>=0?code:"");
		for ( int i = 0, num = Math.abs(length)-code_len ; i < num; ++i )
			sb.append('0');
		
		if( length < 0 )
			sb.append(code);	
		return sb.toString();		
	}
	
	/**
	 * Appends each char's code as lowercase hex with no padding, so "12" becomes "3132". A char
	 * below 0x10 contributes only one digit, which shortens the result.
	 */
	private String convertToANSC( String str ){
		StringBuilder sb = new StringBuilder();		
		for (char c : str.toCharArray())
			sb.append(Integer.toHexString(c));
		return sb.toString();
	}
	
	/**
	 * str must be at most 16 characters, since a longer one makes fillZero return null. A 16-char
	 * ASCII result becomes 32 hex digits.
	 */
	private String convertToDeviceID( String str ){
		return convertToANSC(fillZero(str, 16));
	}
	
	/**
	 * Splits a 32-digit device ID into 8-4-4-4-12 groups. Each insert index counts the dashes
	 * already added: 8, then 8+4+1=13, then 18, then 23, giving 36 characters. Any other length is
	 * returned without dashes.
	 */
	private String convertToRegisterCode( String str ){
		StringBuilder sb = new StringBuilder(convertToDeviceID(str));
		 if (sb.length() == 32) {
			 sb.insert(8, '-');
			 sb.insert(13, '-');
			 sb.insert(18, '-');
			 sb.insert(23, '-');
		 }
		return sb.toString();
	}
	
	/**
	 * Validates the telephony device ID against the data path. If that fails, it tries
	 * MEK_AutoRegister and validates again. Success moves on and failure shows DLG_IMEIERROR. When
	 * the version read fails, nothing is shown.
	 */
	private void autoRegister(){
		NAVIVERSION navver = new NAVIVERSION();		
		int ret = MapEngine.MEK_GetVersion(Global.NAVIDATA + Global.MAPDATA,
				navver);
		if ( ret > 0 ){
			// The map version is narrowed to short before it is passed to the validation calls.
			short mapver1 = (short)(navver.Map.nData1);
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

			ret = MapEngine.MEK_IsValidateUser(Global.NAVIDATA, convertToDeviceID(imei), mapver1, GDConfig.ClientNo, GDConfig.ModelNo, 24);
			if (ret <= 0) {
				ret = MapEngine.MEK_AutoRegister(
						Tool.getBytes(Global.NAVIDATA),				// Data Path
						Tool.getBytes(Global.NAVIDATA),				// Installation Path
						Tool.getBytes(convertToRegisterCode(imei))); // IMEI Code
				if ( ret > 0 ){
					// After a successful auto-registration the engine's value file is moved
					// through a temporary name to a lowercase name under the data path.
					File valueTmp = new File(Global.NAVIDATA + "Value.tmp"); 
					File valueDat = new File(Global.NAVIDATA + "Value.dat"); 

					valueDat.renameTo(valueTmp);
					valueTmp.renameTo(new File(Global.NAVIDATA + "value.dat"));
				}
				ret = MapEngine.MEK_IsValidateUser(Global.NAVIDATA, convertToDeviceID(imei), mapver1, GDConfig.ClientNo, GDConfig.ModelNo, 24);
			}

			if (ret > 0) {
				rcb.goNextActivity();
			} else {
				rcb.showGDDialog(DLG_IMEIERROR);
			}
		}
	}
	
	/**
	 * Pads str on the right with '0' up to length; a str already that long or longer is returned
	 * unchanged.
	 */
	private String appendCodeToLength( String str ,int length ){
		StringBuilder sb = new StringBuilder(str);
 
		for( int i = 0 , size = length - sb.length(); i < size; ++i)
			sb.append('0');
		
		return sb.toString();
	}
	
	/**
	 * Builds the UUID sent to the server: the device UUID padded to 32 chars plus a fixed 16-char
	 * suffix, so 48 chars when the UUID is at most 32.
	 */
	private String createiCarUUID(String uuid){
		String iCarUUID = appendCodeToLength(uuid, 32);
 
		return iCarUUID + "0000110490020000";
	}
	
	/**
	 * Keeps the last decimal digit of nData3, so 2013 gives 3. Java division truncates toward
	 * zero, so -17 gives -7.
	 */
	private int getFactor( NAVIVERSION navver ){
		short date = navver.Map.nData3;		
		return date - date/10*10;
	}
	
	/**
	 * The flag 2 check passes only if the stored registration matches the 32-char padded UUID.
	 * Otherwise the listener is registered first, so the reply to a later registeriCar call
	 * reaches doHttpFinish.
	 */
	private void registerWithiCar(int clientNo){
		hasRegisted = isRegistered(clientNo,2);
		if( hasRegisted )
			rcb.goNextActivity();
		else{
			HTTPService.getService().registerListener(this,ID_ICAR_LISTENER);
			rcb.showGDDialog(DLG_ICAR_REGISTER);
		}
	}
	
	public boolean iCarHasRegistered(){
		String ic_uuid = appendCodeToLength(GDActivity.getUUID(context), 32);		
		int retIsValidate = MapEngine.MEK_IsValidateUser(Global.NAVIDATA, ic_uuid, mDataVer, 
					(mFactor << 16) | 0x31, 2, 24);
		if( retIsValidate != 0 )
			return true;
			
		return false;
	}
	/**
	 * Packs x into the top byte, y into the next byte and z into the low 16 bits, so (1, 2, 3)
	 * gives 0x01020003. Higher bits of x and y are masked off.
	 */
	private boolean registerWith50_Silence(final int x,final int y,final int z){
		int clientNo = ((x << 24) & 0xff000000) | ((y << 16) & 0x00ff0000) | (z & 0x0000ffff);
		return registerWith50_Silence(clientNo);
	}
	
	/**
	 * Returns true when the data is already validated or MEK_Register accepts the activation code.
	 * Before Version 2 it uses the version read in onCreate and model 1.
	 */
	private boolean registerWith50_Silence(int clientNo){
		int dataVersion = (GDConfig.Version < 2)?mDataVer:GDConfig.DataVersion;
		int modelNo = (GDConfig.Version  < 2)?1:GDConfig.ModelNo;
		int regedState = 0;
		
		// Any RegisteType other than 0 or 1 leaves regedState at 0, so registration is attempted.
		if( GDConfig.RegisteType == 0 ) // 匿名注册
			regedState = MapEngine.MEK_IsValidateUserToC(Global.NAVIDATA, "1234567890", dataVersion, clientNo, modelNo, 24);
		else if( GDConfig.RegisteType == 1 ) // 手机用户名、序列号注册
			regedState = MapEngine.MEK_IsValidateUser(Global.NAVIDATA, "1234567890", dataVersion, clientNo, modelNo, 24);
		
		// The install code is generated first; the registration that follows depends on this call.
		if( regedState == 0 ){
			MapEngine.MEK_GetInstallCode("024001600001100130000001","1234567890");
			
			if( GDConfig.Version > 0)
				regedState = MapEngine.MEK_Register(GDConfig.ActiveCode);
			else
				regedState = MapEngine.MEK_Register("ACTIVE_CODE_PLACEHOLDER");
			return regedState != 0;
		}else
			return true;
	}

	/**
	 * Overwrites the global UUID, then checks it with the ToC validation. If that fails, it
	 * generates an install code and registers. Failure shows a toast with the engine's last error,
	 * and success moves on when a callback is set.
	 */
	private void registerWithDellStreak_Silence(int local_clientno){
		Global.sUUID = "354958030098991";
		boolean isRegistered = isRegistered(local_clientno);

		if(!isRegistered){ // 注册
			String source = "088003590001090930000001";
			String uuid = GDActivity.getUUID(context);
			MapEngine.MEK_GetInstallCode(source, uuid);
			int ret = MapEngine.MEK_Register("ACTIVE_CODE_PLACEHOLDER");
			if (ret == 0) {
				isRegistered = false;
				GDActivity.showToast("active code error. last error = " + MapEngine.MEK_GetLastError());
			}else{
				isRegistered = true;
			}
		}
		
		if( isRegistered ){
			if( rcb != null )
				rcb.goNextActivity();
		}
	}
	
	private void registerWithSamSung_i9008(int local_clientno){
	}

	/**
	 * Only shows the local registration dialog; unlike registerWithNetwork it registers no HTTP
	 * listener.
	 */
	private void registerWithLocal(int clientNo){
		hasRegisted = isRegistered(clientNo);
		if( hasRegisted )
			rcb.goNextActivity();
		else{
			rcb.showGDDialog(DLG_REGISTER_LOCAL);
		}
	}
	
	/**
	 * The listener is registered before the dialog opens, so a reply to the register call the
	 * dialog triggers reaches doHttpFinish.
	 */
	private void registerWithNetwork(int clientNo){
		hasRegisted = isRegistered(clientNo);
		if( hasRegisted )
			rcb.goNextActivity();
		else{
			HTTPService.getService().registerListener(this,ID_LISTENER);
			rcb.showGDDialog(DLG_REGISTER);
		}
	}

	/**
	 * Skips the dialog and submits the given serial number at once.
	 */
	private void registerWithNetworkWithSn(int clientNo , String serial_number){
		hasRegisted = isRegistered(clientNo);
		if( hasRegisted )
			rcb.goNextActivity();
		else{
			HTTPService.getService().registerListener(this,ID_LISTENER);
			register(serial_number);
		}
	}
	
	/**
	 * Tries the list file under the data path first and the bundled asset second. If neither lists
	 * the UUID, DLG_IMEIERROR is shown.
	 */
	private void registerWithMoto(){		
		hasRegisted = isXT711Registered(GDActivity.getUUID(context),Global.NAVIDATA + "autonavi");		
		if( !hasRegisted  )
			hasRegisted = isME722Registered(GDActivity.getUUID(context),"autonavi");
		
		if( hasRegisted )
			rcb.goNextActivity();
		else
			rcb.showGDDialog(DLG_IMEIERROR);
	}
	
	/**
	 * Subtracts key[i % 5] from each value and keeps the low 8 bits as one byte.
	 */
	private byte[] deCodeImei(int[] imei_Enc){
		final int key[] = new int[] { 0, 0, 0, 0, 0 };
 
		byte[] imei = new byte[ imei_Enc.length ];
		for( int i = 0 , length = imei_Enc.length ; i < length; ++i ){
			imei[i] = (byte) (imei_Enc[i] - key[i%5]);
		}
		return imei;
	}
	
	/**
	 * Lets isRegisteredWithImeiFile open the same source more than once, which the list format
	 * needs for its second read.
	 */
	private abstract class GDCreateInputStream {
		protected String imeiFile;
		public GDCreateInputStream( String file){
			imeiFile = file;
		}		
		public abstract InputStream createInputStream() throws IOException;
	}
	
	private boolean isXT711Registered(String imei , String imeiFile){
		return isRegisteredWithImeiFile(imei,new GDCreateInputStream(imeiFile) {			
			@Override
			public InputStream createInputStream() throws IOException {
				File file = new File(imeiFile);
				return new FileInputStream(file);
			}
		});
	}

	private boolean isME722Registered(String imei , String imeiFile){
		return isRegisteredWithImeiFile(imei,new GDCreateInputStream(imeiFile) {			
			@Override
			public InputStream createInputStream() throws IOException {
				return context.getAssets().open(imeiFile);
			}
		});
	}	
	
	/**
	 * Reads a 64-byte header at a fixed offset. Byte 0 chooses the format: 49 is a min/max range,
	 * 48 is a single entry, and anything else is a counted list read from a fresh stream. Each
	 * encoded char takes two bytes with the low byte first: bytes 0x35, 0x00 become 0x0035. Any
	 * exception leaves the result false.
	 */
	private boolean isRegisteredWithImeiFile(String imei, GDCreateInputStream gdCis){
		
		boolean bRegisted = false;
		try {
			InputStream input = gdCis.createInputStream();
			final int pos = 8888;
			input.skip( pos );
			
			final int size = 64;
			byte[] decInfo = new byte[size];
			input.read(decInfo,0,size);	
			input.close();
			
			byte version = decInfo[0];
			int startIndex = 3;
			String maxImei = null;
			String minImei = null;
			
			if( version == 49){
				byte minLen = decInfo[1];
				byte maxLen = decInfo[2];
				
				int[] min_Imei_enc = new int[minLen];
				
				// j moves two bytes per decoded char, starting after the version and two length
				// bytes.
				for( int i = 0 , j = 0 , len = min_Imei_enc.length ; i < len; ++i, j += 2){
					int hi = (decInfo[startIndex+j] & 0x000000ff);
					int lo = (decInfo[startIndex+j+1] & 0x000000ff);
					@SuppressWarnings("unused")
					int src = (hi << 8) + lo;
					min_Imei_enc[i] = (lo << 8) + hi;
				}
				byte[] min_Imei = deCodeImei(min_Imei_enc);
				minImei = new String(min_Imei);
				
				// Skips the min entry's two bytes per char to reach the max entry.
				startIndex += minLen*2;
				
				int[] max_Imei_enc = new int[maxLen];			
				for( int i = 0 , j = 0 , len = max_Imei_enc.length ; i < len; ++i, j += 2){
					int hi = (decInfo[startIndex+j] & 0x000000ff);
					int lo = (decInfo[startIndex+j+1] & 0x000000ff);
					@SuppressWarnings("unused")
					int src = (hi << 8) + lo;
					max_Imei_enc[i] = (lo << 8) + hi;
				}			
				byte[] max_Imei = deCodeImei(max_Imei_enc);
				maxImei = new String(max_Imei);
				
				// Makes min <= max so the bounds test below works whichever order the file stores
				// them in.
				if( minImei.compareTo(maxImei) > 0 ){
					String tmp = minImei;
					minImei = maxImei;
					maxImei = tmp;
				}
				
				int len = imei.length();				
				// The length must fall between the two entry lengths. The string comparison
				// matches numeric order only when strings of digits have the same length.
				if( len >= minLen && len <= maxLen ){					
					if( imei.compareTo(minImei) >= 0 && imei.compareTo(maxImei) <= 0)
						bRegisted = true;				
				}
			}else if( version == 48){				
				byte len = decInfo[1];				
				int[] imei_Enc = new int[len];			
				for( int i = 0 , j = 0 , length = imei_Enc.length ; i < length; ++i, j += 2){
					int hi = (decInfo[startIndex+j] & 0x000000ff);
					int lo = (decInfo[startIndex+j+1] & 0x000000ff);
					@SuppressWarnings("unused")
					int src = (hi << 8) + lo;
					imei_Enc[i] = (lo << 8) + hi;
				}			
				byte[] dec_imai = deCodeImei(imei_Enc);
				String tempImei = new String(dec_imai);
				
				if( imei.compareTo(tempImei) == 0 )
					bRegisted = true;
			}else{
				// List layout: one count byte, then for each entry a length byte followed by twice
				// that many encoded bytes.
				startIndex = 8889;
				
				input = gdCis.createInputStream();
				input.skip( startIndex );
				
				// At end of stream read returns -1 and the loop does not run.
				int imeiCount = input.read();
				ArrayList<String> imeiList = new ArrayList<String>();
				
				for( int i = 0; i < imeiCount; ++i ){
					int length = input.read();						
					int[] imei_Encs = new int[length];
					byte[] imei_Enc_byte = new byte[length*2];

					input.read(imei_Enc_byte);
					for( int j = 0 , m = 0; j < length; ++j, m+=2 ){
						int hi = (imei_Enc_byte[m] & 0x000000ff);
						int lo = (imei_Enc_byte[m+1] & 0x000000ff);
						@SuppressWarnings("unused")
						int src = (hi << 8) + lo;
						imei_Encs[j] = (lo << 8) + hi;
					}

					byte[] dec_imei_byte = deCodeImei(imei_Encs);
					imeiList.add(new String(dec_imei_byte));
				}
				input.close();
				
				// Only an exact match with a decoded entry counts.
				Iterator<String> itr = imeiList.iterator();
				while( itr.hasNext() ){
					if( itr.next().toString().compareTo( imei ) == 0 ){
						bRegisted = true;
						break;
					}
				}
			}
		} catch (IOException e) {
		}catch(Exception e)
		{}
		
		return bRegisted;
	}

	/**
	 * ToC validation with the device UUID and flag 3; the factor sits above clientNo in the upper
	 * 16 bits.
	 */
	private boolean isRegistered(int clientNo){
		String imei = GDActivity.getUUID(context);
		
		return MapEngine.MEK_IsValidateUserToC(Global.NAVIDATA, imei, mDataVer, 
				(mFactor << 16) | clientNo, 3, 24) != 0;
	}	
	
	/**
	 * Pads the UUID to 32 chars and validates it with the given flag, combining factor and
	 * clientNo as in the ToC check.
	 */
	private boolean isRegistered(int clientNo , int flag){
		String uuid = GDActivity.getUUID(context);
		String imei = appendCodeToLength(uuid, 32);		
		int retIsValidate = MapEngine.MEK_IsValidateUser(Global.NAVIDATA, imei, mDataVer, 
				(mFactor << 16) | clientNo, flag, 24);
		
		return retIsValidate != 0;
	}
	
	/**
	 * A null install code means the engine rejected the serial, so DLG_SERIES_ERR is shown.
	 * Otherwise progress is shown and the request is posted, and the reply arrives under
	 * ID_LISTENER.
	 */
	public void register( String sn ){
		String active_code = MapEngine.MEK_GetInstallCode(sn, GDActivity.getUUID(context));
		if (active_code != null) {
			rcb.showGDDialog(DLG_NETWORK_REGISTER);
			sendMessageToServer(sn, active_code,GDActivity.getUUID(context));
		} else {
			rcb.showGDDialog(DLG_SERIES_ERR);
		}
	}
	
	/**
	 * A null sn does nothing. The reply arrives under ID_ICAR_LISTENER, which only
	 * registerWithiCar registers.
	 */
	public void registeriCar(String sn){
		if( sn != null ){
			MapEngine.MEK_GetInstallCode(sn, appendCodeToLength(GDActivity.getUUID(context),32));
			
			rcb.showGDDialog(DLG_NETWORK_REGISTER);
			
			int[] length = new int[1];

			String iCarUUID = createiCarUUID(GDActivity.getUUID(context));
			String uri = "http://register.example/wypserver/RegCheLian?username=chelian&password=PASSWORD_PLACEHOLDER" + 
					"&uuid=" + iCarUUID + "&softsn=" + sn;
			
			HTTPService.getService().submitDownloadRequest(uri, length, ID_ICAR_LISTENER, 15);
		}
	}
	
	/**
	 * Registers a code the user typed in directly, with no network step; the outcome is shown as
	 * DLG_SUCCESS or DLG_FAIL.
	 */
	public void registerDellStreak(String active_code){
		int ret_code = MapEngine.MEK_Register(active_code);
		if (ret_code == 0) {
			rcb.showGDDialog(DLG_FAIL);
		}else{
			rcb.showGDDialog(DLG_SUCCESS);
		}
	}

	/**
	 * The cell id is looked up once and cached in composeCellid for later retries. The XML is
	 * posted to GDConfig.Url under ID_LISTENER.
	 */
	public void sendMessageToServer(String sn, String active_code , String deviceId) {
		int[] buffer_length = new int[1];
		String mUrl = GDConfig.Url;
		
		if(composeCellid == null){
			CellIdInfoManager cellmanager = new CellIdInfoManager();
			composeCellid = cellmanager.getComposeCellId(context);
		}
		
		String xml = "<?xml version=\"1.0\" encoding=\"GBK\" ?><opg>"
				+ "<activitycode>0004</activitycode><processtime>20080411121010</processtime>"
				+ "<actioncode>0</actioncode><svccont><info>" + "<udid>"
				+ deviceId + "</udid>" + "<sequenceid>" + sn + "</sequenceid>"
				+ "<installnum>" + active_code + "</installnum>"
				+ "<type>android</type>" + "<syscode>" + GDConfig.Syscode+ "</syscode>"
				+ "<cellid>" + composeCellid + "</cellid>"
				+ "</info></svccont></opg>";
		HTTPService.getService().submitUploadRequest(mUrl, xml.getBytes(),
				buffer_length, ID_LISTENER,10);
	}
	
	private void doHttpByteReceived(int nCurPos, int nTotalSize, int taskID) {
	}

	/**
	 * Copies only the first nLength bytes, because the data buffer may be longer than the reply.
	 * The progress dialog is dismissed before any result dialog is shown.
	 */
	private void doHttpFinish(byte[] data, int nLength, int nCookie, int taskID) {
		if (taskID == ID_LISTENER) {
			byte[] buf = new byte[nLength];
			for (int i = 0; i < nLength; i++) {
				buf[i] = data[i];
			}
			
			String active_code = parseActiveCode(buf);
			rcb.dismissGDDialog(DLG_NETWORK_REGISTER);
			if (active_code == null)
				rcb.showGDDialog(DLG_PARSE_ACTIVECODE_ERR);
			else {
				int retCode = MapEngine.MEK_Register(active_code);
				if (retCode == 0)
					rcb.showGDDialog(DLG_FAIL);
				else
					rcb.showGDDialog(DLG_SUCCESS);
			}
		}else if( taskID == ID_ICAR_LISTENER){
			byte[] data_buf = new byte[nLength];
			for(int i = 0;i < nLength; ++i)
				data_buf[i] = data[i];
			
			String iCarActiveCode = new String(data_buf);
			rcb.dismissGDDialog(DLG_NETWORK_REGISTER);
			
			// Replies "01" and "02" count as errors. The raw reply is kept in brackets in
			// iCarActiveCodeError for the error dialog.
			if(iCarActiveCode == null || iCarActiveCode.equals("01") || iCarActiveCode.equals("02")){
				iCarActiveCodeError = "[" + iCarActiveCode + "]";
				rcb.showGDDialog(DLG_ICAR_PARSE_ACTIVECODE_ERR);
			}else{
				int retCode = MapEngine.MEK_Register(iCarActiveCode);
				if( retCode == 0 ) // 激活码错误
					rcb.showGDDialog(DLG_ICAR_FAIL);
				else
					rcb.showGDDialog(DLG_SUCCESS);
			}
		}
	}
	
	/**
	 * A cancelled request reopens the matching input dialog so the user can try again.
	 */
	private void doHttpTaskCanceled(byte[] data, int nLength, int nCookie, int taskID) {
		if( taskID == ID_LISTENER ){
			rcb.dismissGDDialog(DLG_NETWORK_REGISTER);
			rcb.showGDDialog(DLG_REGISTER);
		}else if( taskID == ID_ICAR_LISTENER){
			rcb.dismissGDDialog(DLG_NETWORK_REGISTER);
			rcb.showGDDialog(DLG_ICAR_REGISTER);
		}
	}

	private void doHttpTimeOut(String url, int nCookie, int taskID) {	
		String err = Tool.getString(context, R.string.dialog_message_nettimeout);	
		doWhenNetworkError(err,taskID);
	}

	private void doHttpException(Exception e, int nCookie, int taskID) {
		String err = Tool.getString(context, R.string.dialog_message_netexception) + "[" + e.getMessage() + "]" ;		
		doWhenNetworkError(err,taskID);
	}
	
	/**
	 * The message is stored before the dialog is shown, so the dialog can read it through
	 * getNetworkError.
	 */
	private void doWhenNetworkError(String err , int taskID){
		rcb.dismissGDDialog(DLG_NETWORK_REGISTER);	
		network_error = err;
		
		if(taskID == ID_LISTENER)
			rcb.showGDDialog(DLG_NETWORK_ERROR);
		else if(taskID == ID_ICAR_LISTENER)
			rcb.showGDDialog(DLG_ICAR_NETWORK_ERROR);
	}

	public String getNetworkError(){
		return network_error;
	}
	
	/**
	 * Tag pairs searched in the server's XML reply by parseActiveCode.
	 */
	private final String active_collection_head = "<activenum>";
	private final String active_collection_tail = "</activenum>";
	private final String err_data_head = "<rspcode>";
	private final String err_data_tail = "</rspcode>";
	private final String post_reback_head = "<rsptype>";
	private final String post_reback_tail = "</rsptype>";
	
	/**
	 * Returns the trimmed activenum text only when rsptype is OK (any case) and rspcode is 0000,
	 * so a reply with both yields its code. A missing closing tag makes substring throw, which is
	 * caught, so the result is null.
	 */
	private String parseActiveCode(byte[] returndata)
	{
		String resp = null;
		try
		{
			String current_body = new String(returndata);
			
			int index_field = current_body.indexOf(post_reback_head);
			if(index_field != -1)
			{
				index_field += post_reback_head.length();
				int end = current_body.indexOf(post_reback_tail);
				String reback = current_body.substring(index_field, end).trim();
				if(reback.equalsIgnoreCase("OK"))
				{
					index_field = current_body.indexOf(err_data_head);
					if(index_field != -1)
					{
						index_field += err_data_head.length();
						end = current_body.indexOf(err_data_tail);
						String err = current_body.substring(index_field, end).trim();
						if(err.equalsIgnoreCase("0000"))
						{
							index_field = current_body.indexOf(active_collection_head);
							if(index_field != -1)
							{
								index_field += active_collection_head.length();
								end = current_body.indexOf(active_collection_tail);
								
								resp = current_body.substring(index_field, end).trim();
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{}
		return resp;
	}
	
	/**
	 * Unregisters this listener before freeing the service, so no callback reaches this object
	 * afterwards.
	 */
	public void freeHttpService(){
		HTTPService.getService().unregisterListener(this);
		HTTPService.getService().freeService();
	}
	
	/**
	 * Holds the last rejected reply, in brackets, for the error dialog.
	 */
	public String iCarActiveCodeError = "";

	/**
	 * Each listener method forwards unchanged to its private do* handler.
	 */
	public void onHttpRequestByteReceived(int nCurPos, int nTotalSize,
			int taskID) {
		doHttpByteReceived(nCurPos, nTotalSize, taskID);
	}

	public void onHttpRequestFinish(byte[] data, int nLength, int nCookie,
			int taskID) {
		doHttpFinish(data, nLength, nCookie, taskID);
	}

	public void onHttpException(Exception e, int nCookie, int taskID) {
		doHttpException(e, nCookie, taskID);
	}

	public void onHttpTimeOut(String url, int nCookie, int taskID) {
		doHttpTimeOut(url, nCookie, taskID);
	}

	public void onHttpTaskCanceled(byte[] data, int nLength, int nCookie,
			int taskID) {
		doHttpTaskCanceled(data, nLength, nCookie, taskID);
	}

	/**
	 * The same string is passed as the install-code source in the silent UUID registration above.
	 */
	public final String mSeriesCode = "088003590001090930000001";
	public final boolean tocfixed = true;
}
