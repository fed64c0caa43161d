/*
 * Keeps a device identifier set by the caller and forwards install-code, registration and
 * user-validity calls to NativeNaviMid. GDBL_SetCustomUUID must run before GDBL_IsValidateUser,
 * which otherwise returns GD_ERR_INVALID_USER. The check also uses the data directory held by
 * GDBL_Main.
 */
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.map.GRegConfig;

public class GDBL_Register
{
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static GDBL_Register mGDBL_Register = new GDBL_Register();;
	private String mDeviceID;

	private GDBL_Register()
	{
		
	}
	
	public final static GDBL_Register getInstance()
	{
		return mGDBL_Register;
	}

	public GStatus GDBL_GetInstallCode(String szDeviceInfo,
			String[] pszInstallCode, int nInstallCodeLen)
	{
		return NativeNaviMid.GDMID_GetInstallCode(szDeviceInfo, pszInstallCode);
	}

	public GStatus GDBL_GetRegisterConfig(GRegConfig[] pRegConfig)
	{
		return GStatus.GD_ERR_OK;
	}

	public GStatus GDBL_GetRegisterInfo(String[] pszKey,
			String[] pszValue)
	{
		return NativeNaviMid.GDMID_GetRegisterInfo(pszKey, pszValue);
	}

	public GStatus GDBL_IsValidateUser()
	{
		GStatus status = null;
		if(mDeviceID == null)
		{
			status =  GStatus.GD_ERR_INVALID_USER;
		}
		else
		{
			// Builds a 32-character buffer (1024/16/2) filled with '0' and copies the device ID
			// over its start.
			char[] valueArrays = new char[1024/16/2];
			
			for(int i = valueArrays.length - 1; i >=0 ; --i)
			{
				valueArrays[i] = '0';
			}
			char[] infoArray = mDeviceID.toCharArray();
			System.arraycopy(infoArray, 0, valueArrays, 0, infoArray.length);
		
			String mOldSampleValue = null;
			// IDs of up to 16 characters are encoded as two hex digits for each of the first 16
			// buffer slots, giving a 32-character string. For example, "AB" gives "4142" followed
			// by fourteen "30" pairs for the padding zeros. Longer IDs are sent as the padded
			// buffer itself.
			if(mDeviceID.length() <= 16)
			{
				mOldSampleValue = 
					String.format(
						"%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X", 
						(int) valueArrays[0], (int) valueArrays[1], (int) valueArrays[2], (int) valueArrays[3],
						(int) valueArrays[4], (int) valueArrays[5], (int) valueArrays[6], (int) valueArrays[7],
						(int) valueArrays[8], (int) valueArrays[9], (int) valueArrays[10], (int) valueArrays[11], 
						(int) valueArrays[12], (int) valueArrays[13], (int) valueArrays[14], (int) valueArrays[15]);
			}
			else
			{
				mOldSampleValue = new String(valueArrays);
			}

			String szDataDir = GDBL_Main.getInstance().getDataDir();
			status = 
				NativeNaviMid.GDMID_IsValidateUser(szDataDir, 
													mOldSampleValue, 
												    mOldSampleValue.length());
		}
		return status;
	}

	public GStatus GDBL_Register(String szInstallCode)
	{
		return NativeNaviMid.GDMID_Register(szInstallCode);
	}

	/**
	 * Rejects null or empty input; otherwise the value becomes the device ID read by
	 * GDBL_IsValidateUser.
	 */
	public GStatus GDBL_SetCustomUUID(String szCustomUUID)
	{
		GStatus status = null;
		if( (szCustomUUID == null) 
				|| (szCustomUUID.length() <= 0))
		{
			status = GStatus.GD_ERR_INVALID_PARAM;
		}
		else 
		{
			mDeviceID = szCustomUUID;
			status = GStatus.GD_ERR_OK;
		}
		
		return status;
	}
}
