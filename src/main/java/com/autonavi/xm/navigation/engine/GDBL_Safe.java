/*
 * Forwards user safety-info calls (add, edit, delete, clear and list by category) to
 * NativeNaviMid. Its Startup and Clearup do no work and return GD_ERR_OK, so the Safe step in
 * GDBL_Main's startup chain always passes.
 */
package com.autonavi.xm.navigation.engine;

import android.os.Looper;

import com.autonavi.xm.navigation.server.GStatus;
import com.autonavi.xm.navigation.server.safe.GSafeCategory;
import com.autonavi.xm.navigation.server.safe.GUserSafeInfo;
import com.autonavi.xm.navigation.server.safe.GUserSafeInfoList;

public class GDBL_Safe
{

	private static GDBL_Safe mGDBL_Safe;
	public static final int MAX_CLASS_NAME_LEN = 64;
	
	private GDBL_Safe()
	{
		
	}
	
	/**
	 * Lazily creates the single instance under the class lock.
	 */
	public final static synchronized GDBL_Safe getInstance()
	{
		if (mGDBL_Safe == null)
		{
			mGDBL_Safe = new GDBL_Safe();
		}
		return mGDBL_Safe;
	}
	
	GStatus Clearup()
	{
		return GStatus.GD_ERR_OK;
	}
	
	/**
	 * The looper is neither used nor stored.
	 */
	GStatus Startup(Looper msgLooper)
	{
		return GStatus.GD_ERR_OK;
	}

	public GStatus GDBL_AddUserSafeInfo(GUserSafeInfo pUserSafeInfo)
	{
		return NativeNaviMid.GDMID_AddUserSafeInfo(pUserSafeInfo);
	}

	public GStatus GDBL_ClearUserSafeInfo(GSafeCategory pCategory)
	{
		return NativeNaviMid.GDMID_ClearUserSafeInfo(pCategory);
	}

	/**
	 * Unlike the add and edit calls, deletion identifies the entry by a category number and a key
	 * rather than by an object.
	 */
	public GStatus GDBL_DelUserSafeInfo(int nCategory, int nDelKey)
	{
		return NativeNaviMid.GDMID_DelUserSafeInfo(nCategory,nDelKey);
	}

	public GStatus GDBL_EditUserSafeInfo(GUserSafeInfo pUserSafeInfo)
	{
		return NativeNaviMid.GDMID_EditUserSafeInfo(pUserSafeInfo);
	}

	public GStatus GDBL_GetUserSafeInfoList(GSafeCategory pCategory,
			GUserSafeInfoList[] pUserSafeInfoList)
	{		
		return NativeNaviMid.GDMID_GetUserSafeInfoList(pCategory,
				pUserSafeInfoList);
	}

	public GStatus GDBL_SetUserSafePath(String szSafePath)
	{
		return GStatus.GD_ERR_OK;
	}
	
}
