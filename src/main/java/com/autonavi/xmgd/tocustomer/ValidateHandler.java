/*
 * Stores and checks a licence record on the device, keyed to a device identity. getUUID picks the
 * first non-empty of IMEI, hardware serial, Wi-Fi MAC and a value saved by saveUUID. getDeviceId
 * turns that into the key that saveContent and readContent use to encrypt each record twice: first
 * with the device key, then with a fixed key. Each record is written both to app-private storage
 * and to a backup directory, and reading restores whichever copy is missing. Licence records start
 * with a type digit and a 14-character end time. checkValidate reads the licence, migrating any
 * old-format record first, and compares its end time with both a saved secure time and the system
 * clock.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.AESCipher;
import com.autonavi.xmgd.util.RegisterUtils;
import com.meltadex.mek.MapEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ValidateHandler {
	/**
	 * Formats to exactly 14 characters, which is why getEndTimeInfo cuts the end time from
	 * characters 1 to 14 of a record.
	 */
	private static final String DATE_PATTERN = "yyyyMMddhhmmss";
	private static final String FILE_NAME_WARRANT_OLD = "value"; // 旧有授权信息
	private static final String FILE_NAME_WARRANT = "interface.vlt"; // ToC特定的授权文件
	private static final String FILE_NAME_GPS_TIME = "gbk.fat"; // 安全时间
	private static final String FILE_NAME_UUID = "unicode.fat"; // 特征值
	private static final String BASE_KEY = "g(kd+!aO*l\u7027~DKNh%=~";
	/**
	 * Resolved once when the class loads; every backup copy is written to and read from this
	 * directory under the same file name as its private-storage copy.
	 */
	private static final String PATH_BACKUP_DIR = new File(Global.NAVIDATA+Global.MAPDATA).getAbsolutePath();
	
	
	//获取UUID
	public static String getUUID(Context context){
		if(context == null) {
			return "";
		}	
		
		String uuid = "";

		//获取IMEI
		uuid = getIMEI(context);
		if(uuid != null && uuid.length() > 0) {
			return uuid;
		}
		
		//获取机器序列号，仅2.3或者以上版本有
		uuid = getHardwareSerial();
		if(uuid != null && uuid.length() > 0) {
			return uuid;
		}

        //获取无线网卡Mac
		uuid = getWiFiMAC(context);
		if(uuid != null && uuid.length() > 0) {
			return uuid;
		}
		
        //读取永久保存的UUID !
        uuid = readUUID(context);

        // readUUID returns null when nothing is saved or decryption fails, so unlike the
        // null-context case this can yield null rather than an empty string.
        return uuid;
	}

	/**
	 * 取IMEI
	 * @param context
	 * @return IMEI
	 */
	public static String getIMEI(Context context) {
		if(context == null) {
			return null;
		}	

		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	
	/**
	 * @return 机器序列号，仅2.3或者以上有，之前没有
	 */
	public static String getHardwareSerial(){
		String serial = null;
		// Build.VERSION.SDK is the API level as a string; level 9 is Android 2.3, the first with
		// Build.SERIAL, so older devices return null.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9){
			serial = Build.SERIAL;//仅2.3或者以上版本有
		}
		return serial;
	};
	
	
	/**
	 * 无线网卡Mac地址
	 * @param context
	 * @return
	 */
    public static String getWiFiMAC(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddr = null;
        if (wifiManager == null) {
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
            } else {
                macAddr = wifiInfo.getMacAddress();
                // Colons are removed, so a MAC of six colon-separated pairs becomes a 12-character
                // string.
                if (macAddr != null)
                    macAddr = macAddr.trim().replaceAll(":", "");
            }
        }
        return macAddr;
    }
    
    /**
     * 取Android Id
     * @param context
     * @return Android Id
     */
    public static String getAndroidId(Context context) {
    	return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    
    
    public static String getDeviceId(Context context) {
    		// Uses the same fallback chain as getUUID, so the key changes if a higher-priority
    		// identity such as the IMEI appears or disappears.
    		return getDeviceId(getUUID(context));
    }


    public static String getDeviceId(String uuid) {
        // Empty or null input yields an empty string, which saveContent and readContent treat as
        // no key and skip.
        if (uuid != null && uuid.length() > 0) {
            return RegisterUtils.convertToDeviceID(uuid).toString();
        }

        return "";
    }


    public static String getInstallCode(String sn, String deviceId) {
        // The first engine call's return value is discarded; only the install code built from the
        // serial number and device id is returned.
        MapEngine.MEK_IsValidateUserToC("", "", 0, 0, 0, 24);
        return MapEngine.MEK_GetInstallCode(sn, deviceId);
    }
    
    public static String getSystemKey(Context context) {
    	String key = null;
		// Falls back from hardware serial to Android Id and finally to the CPU ABI; saveUUID and
		// readUUID must derive the same key here or the saved identity cannot be decrypted.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			key = Build.SERIAL; // 机器序列号，仅2.3或者以上有，之前没有
		}

    	if (key == null || key.length() <= 0) {
    		key = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	}

    	if (key == null || key.length() <= 0) {
    		key = Build.CPU_ABI; // 最次，总是有数据，但数据面太窄
    	}
    	
    	return key;
    }

    
    /**
     * 保存UUID
     * @param context
     * @param uuid
     */
    public static void saveUUID(Context context, String uuid) {
    	if(context == null || uuid == null) {
    		return;
    	}

    	try {
    		String systemKey = getSystemKey(context);

    		if (systemKey == null) {
    			systemKey = BASE_KEY;
    		}
    		// Encrypted first with the system key, then with BASE_KEY; readUUID undoes these in
    		// reverse order.
    		byte[] content = AESCipher.encrypt(systemKey.getBytes(), uuid.getBytes());
    	    content = AESCipher.encrypt(BASE_KEY.getBytes(), content);
	        
    	    FileOutputStream fos = null;
    	    try {
    	    	// The same bytes go to private storage and then to the backup directory; an I/O
    	    	// failure on either write is ignored and does not stop the other.
    	    	fos = context.openFileOutput(FILE_NAME_UUID, Context.MODE_PRIVATE);
    	        fos.write(content);
    	        fos.flush();
    	     } catch (IOException e) {
    	     } finally {
    	         if (fos != null) {
    	        	 try {
    					fos.close();
    				} catch (IOException e) {
    				}
    	         }
    	     }

    	    fos = null;
    	    try {
    	    	File dir = new File(PATH_BACKUP_DIR);
    	    	if(!dir.exists()) {
    	    		dir.mkdirs();
    	    	}

    	    	fos = new FileOutputStream(PATH_BACKUP_DIR+File.separator+FILE_NAME_UUID);
    	        fos.write(content);
    	        fos.flush();
    	        
    	     } catch (IOException e) {
    	     } finally {
    	         if (fos != null) {
    	        	 try {
    					fos.close();
    				} catch (IOException e) {
    				}
    	         }
    	     }
    		
    	} catch (Exception e) {
    	}
    }
    
    /**
     * 读取UUID
     * @param context
     * @return
     */
    public static String readUUID(Context context) {
    	if(context == null) {
    		return null;
    	}
    
    	File from = context.getFileStreamPath(FILE_NAME_UUID);
    	File backupFrom = new File(PATH_BACKUP_DIR+File.separator+FILE_NAME_UUID);
    	
    	File to = null;
    	File from2 = null;
    	// If the private copy exists it is read, and copied to the backup only when the backup is
    	// missing (backupFrom is nulled when it already exists). If only the backup exists, it is
    	// read and restored to private storage. With both present, nothing is copied.
    	if(from.exists()) {
    		from2 = from;
    		
    		if(backupFrom.exists()) {
    			backupFrom = null;
    		}
    		to = backupFrom;
    	} else if(backupFrom.exists()){
    		from2 = backupFrom;
    		if(!from.exists()) {
    			to = from;
    		}
    	}
    	
    	byte[] data = null;
    	if(from2 != null) {
    		FileInputStream fis = null;
    		try {
    			fis = new FileInputStream(from2);
    			// available() is taken as the whole file length, and a single read fills the
    			// buffer.
    			data = new byte[fis.available()];
    			fis.read(data);
    		} catch (IOException e) {
    			data = null;
    		} finally {
    			if(fis != null) {
    				try {
    					fis.close();
    				} catch (IOException e) {
    					// A close failure also discards the data, so nothing is restored or
    					// decrypted.
    					data = null;
    				}
    			}
    		}
    	}
    	
    	// The restored copy holds the still-encrypted bytes, so both copies stay byte-identical.
    	if(to != null && data != null) {
    		FileOutputStream fos = null;
    		try {
    			fos = new FileOutputStream(to);
    			fos.write(data);
    			fos.flush();
    		} catch (IOException e) {

    		} finally {
    			if(fos != null) {
    				try {
    					fos.close();
    				} catch (IOException e) {

    				}
    			}
    		}
    	}

    	String uuid = null;
    	if(data != null) {
	    	try {
	    	    // Outer layer first, then the system key; any failure, for example when the system
	    	    // key differs from the one used when saving, yields null.
	    	    data = AESCipher.decrypt(BASE_KEY.getBytes(), data);
	    		String systemKey = getSystemKey(context);

	    		if (systemKey == null) {
	    			systemKey = BASE_KEY;
	    		}
	    	    data = AESCipher.decrypt(systemKey.getBytes(), data);
	    	    
	    	    uuid = new String(data);
	    	    
	    	} catch (Exception e) {
	    		uuid = null;
	    	}
    	}

    	return uuid;

    }

    private static void saveContent(Context context, String fileName, String content) {
    	if(context == null || fileName == null || content == null) {
    		return;
    	}
    	
    	// The device id from the current identity chain is the inner key; with no identity at all,
    	// nothing is written.
    	String key = getDeviceId(context);
    	if(key == null || key.length() <= 0) {
    		return;
    	}
    	
    	byte[] data = null;
	    try {
	    	data = AESCipher.encrypt(key.getBytes(), content.getBytes());
	    	data = AESCipher.encrypt(BASE_KEY.getBytes(), data);
	    } catch (Exception e) {
	    	// If encryption with the device id throws, it is retried with the id derived from the
	    	// saved identity; a second failure leaves data null and nothing is written.
	    	String deviceId = getDeviceId(readUUID(context));
	    	try {
	    		data = AESCipher.encrypt(deviceId.getBytes(), content.getBytes());
	    		data = AESCipher.encrypt(BASE_KEY.getBytes(), data);
	    	} catch (Exception e2) {
	    		data = null;
	    	}
	    }
	    
	    if(data != null) {
		    FileOutputStream fos = null;
		    try {
		        // Written to private storage and then to the backup directory, each write failing
		        // independently, as in saveUUID.
		        fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		        fos.write(data);
		        fos.flush();
		     } catch (IOException e) {
		     } finally {
		         if (fos != null) {
		        	 try {
		        		 fos.close();
		        	 } catch (IOException e) {

		        	 }
		         }
		     }
		    
		    fos = null;
		    try {
				File dir = new File(PATH_BACKUP_DIR);
				if(!dir.exists()) {
					dir.mkdirs();
				}

				fos = new FileOutputStream(PATH_BACKUP_DIR+File.separator+fileName);
		        fos.write(data);
		        fos.flush();
		     } catch (IOException e) {
		     } finally {
		         if (fos != null) {
		        	 try {
		        		 fos.close();
		        	 } catch (IOException e) {

		        	 }
		         }
		     }		    
	    }
    }
    
    private static String readContent(Context context, String fileName) {
    	if(context == null || fileName == null) {
    		return null;
    	}
    
    	String key = getDeviceId(context);
    	if(key == null || key.length() <= 0) {
    		return null;
    	}
    	
    	File from = context.getFileStreamPath(fileName);
    	File backupFrom = new File(PATH_BACKUP_DIR+File.separator+fileName);
    	
    	File to = null;
    	File from2 = null;
    	
    	// Same mirroring as readUUID: read the private copy and back it up if the backup is
    	// missing, or restore the private copy from the backup.
    	if(from.exists()) {
    		from2 = from;
    		
    		if(backupFrom.exists()) {
    			backupFrom = null;
    		}
    		to = backupFrom;
    	} else if(backupFrom.exists()){
    		from2 = backupFrom;
    		if(!from.exists()) {
    			to = from;
    		}
    	}
    	
    	byte[] data = null;
    	if(from2 != null) {
    		FileInputStream fis = null;
    		try {
    			fis = new FileInputStream(from2);
    			data = new byte[fis.available()];
    			fis.read(data);
    		} catch (IOException e) {
    			data = null;
    		} finally {
    			if(fis != null) {
    				try {
    					fis.close();
    				} catch (IOException e) {
    					data = null;
    				}
    			}
    		}
    	}
    	
    	if(to != null && data != null) {
    		FileOutputStream fos = null;
    		try {
    			fos = new FileOutputStream(to);
    			fos.write(data);
    			fos.flush();
    		} catch (IOException e) {

    		} finally {
    			if(fos != null) {
    				try {
    					fos.close();
    				} catch (IOException e) {

    				}
    			}
    		}
    	}

    	String content = null;
    	if(data != null) {
	    	try {
	    		// Reverses saveContent's order; a wrong key or bad data leaves content null. Only
	    		// the current device id is tried here, not the saved-identity fallback that
	    		// saveContent may use.
	    		data = AESCipher.decrypt(BASE_KEY.getBytes(), data);
	    	    data = AESCipher.decrypt(key.getBytes(), data);
	    	    
	    	    content = new String(data);
	    	} catch (Exception e) {
	    	}
    	}

    	return content;
    }
    
    public static void saveTrialWarrant(Context context, String endTime) {
    	if(endTime == null) {
    		return;
    	}
    
    	// Trial record: type digit 1 followed by the end time, so a 14-character timestamp gives a
    	// 15-character record.
    	String info = "1" + endTime;
    	
    	saveContent(context, FILE_NAME_WARRANT, info);
    }
    
    public static void saveActiveWarrant(Context context, String termNo, String pwd, String endTime){
    	if(endTime == null) {
    		return;
    	}
    	
    	// Active record: type 2, end time, then termNo and pwd; getEndTimeInfo keeps only the
    	// first 15 characters, so the appended parts are not read back by this class.
    	String info = "2" + endTime + termNo + pwd;
    	saveContent(context, FILE_NAME_WARRANT, info);
    }
    
    public static void saveSecureTime(Context context, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, int second) {
    	// GregorianCalendar months are zero-based, so callers pass 0 for January.
    	Calendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth, hourOfDay, minute, second);
    	
    	saveSecureTime(context, calendar.getTimeInMillis());
    }
    
    public static void saveSecureTime(Context context, long time) {
    	// Stored in DATE_PATTERN form so checkValidate can parse it with the same format.
    	String content = (new SimpleDateFormat(DATE_PATTERN)).format(new Date(time));
    	
    	saveContent(context, FILE_NAME_GPS_TIME, content);
    }
    
    private static String readSecureTime(Context context) {
    	return readContent(context, FILE_NAME_GPS_TIME);
    }

    /**
     * 取旧版本的授权信息
     * @param context
     * @return
     */
    private static String getOldEndTimeInfo(Context context) {
    	/*获取IMEI*/
    	String uuid = getIMEI(context);
    	// Each candidate identity is tried in turn as the key for the old record; the order IMEI,
    	// Wi-Fi MAC, Android Id differs from getUUID's order.
    	String info = getOldEndTimeInfo(context, uuid);
    	if(info == null) {
    		/*获取无线Mac*/
    		uuid = getWiFiMAC(context);
    		info = getOldEndTimeInfo(context, uuid);
    	}
    	
    	if(info == null) {
    		/*获取Android Id*/
    		uuid = getAndroidId(context);
    		info = getOldEndTimeInfo(context, uuid);
    	}
    	
    	return info;
    }
    
    private static String getOldEndTimeInfo(Context context, String uuid) {
    	if(uuid == null || uuid.length() < 1) {
    		return null;
    	}
    	
    	String info = null;
        byte[] data = null;
        try {
        	String key = getDeviceId(uuid);
        	if(key != null && key.length() > 0) {
        		File f = context.getFileStreamPath(FILE_NAME_WARRANT_OLD);
                FileInputStream fis = null;
                
                try {
                	fis = new FileInputStream(f);
		            data = new byte[fis.available()];
		            fis.read(data);
		            
		            // Old records have a single encryption layer keyed by the device id of the
		            // candidate identity.
		            data = AESCipher.decrypt(key.getBytes(), data);
		            info = new String(data);
		            
		            // On success the record is migrated: rewritten in the two-layer form, the old
		            // file deleted and the matching identity saved, so later calls find no old
		            // file and read the new one.
		            saveContent(context, FILE_NAME_WARRANT, info);
		            
		            f.delete();
		            
		            saveUUID(context, uuid);
                    
                } finally {
                	if(fis != null) {
                		fis.close();
                	}
                }
                
        	}
        } catch (IOException e) {
			// A missing old file throws FileNotFoundException, which is the usual path once
			// migration has run, giving null.
			info = null;
		} catch (Exception e) {
			info = null;
		}
        
        return info;
    }

	private static String getEndTimeInfo(Context context) {
    	String info = null;
    	
    	try {
    		
    		// The old-format record takes priority; the new file is read only when no old record
    		// decrypts.
    		info = getOldEndTimeInfo(context);
        	if(info == null) {
            	info = readContent(context, FILE_NAME_WARRANT);
        	}
        	
        	// A null info throws here and is caught, returning null.
        	char type = info.charAt(0);
        	
        	String date = null;
        	if(info.length() > 14) {
        		// Keeps the type digit and the 14-character end time, so a record of "2", end,
        		// termNo and pwd becomes "2" plus the end time.
        		date = info.substring(1, 15);
        	}
        	
        	info = "" + type + date;
        	
    	} catch(Exception e) {
    		info = null;
    	}
 
    	return info;
	}
	
    //返回到期时间
	public static String getEndTime(Context context){
		String info = getEndTimeInfo(context);
		if(info == null) {
			return null;
		}
		
		// Drops the leading type digit, leaving the end time text.
		return info.substring(1);
	}
    
    /**
     * 检验授权信息有效性
     * @param context
     * @return
     * 0：失败
     * 1：试用
     * 2：激活
     * 负值：授权已失效
     */
    public static int checkValidate(Context context) {
    	int sign = 0;
    	
    	String info = getEndTimeInfo(context);
    	if(info == null) {
    		return sign;
    	}
    	
		// The type digit becomes the result: 1 for trial, 2 for active, negated when expired.
		char type = info.charAt(0);
    	
		try {

			DateFormat df = new SimpleDateFormat(DATE_PATTERN);
			Date endDate = df.parse(info.substring(1));


			String checkPoint = readSecureTime(context);
			// With no secure time saved, the system clock is used for both checks.
			Date currentDate = checkPoint == null ? new Date(System.currentTimeMillis()) : df.parse(checkPoint);
			
			Date currentDate2 = new Date(System.currentTimeMillis());
			// Both the saved secure time and the system clock must be before the end date; if only
			// one of them is past the end, the result is negative.
			if(currentDate.before(endDate) && currentDate2.before(endDate)) {
				sign = Integer.parseInt(String.valueOf(type));
			} else {
				sign = -Integer.parseInt(String.valueOf(type));
			}
		} catch (ParseException e) {
			// An unparseable end time or secure time counts as expired and returns the negated
			// type.
			sign = -Integer.parseInt(String.valueOf(type));
		} catch (Exception e) {
			sign = -Integer.parseInt(String.valueOf(type));
		}
		
		return sign;
    }
}
