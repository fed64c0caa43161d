/*
 * Parses a JSON account-server reply into package-visible fields that onHttpRequestFinish reads
 * after calling parseJson.
 */
package com.autonavi.xmgd.user;

import android.util.Log;

import com.autonavi.xmgd.drivingrecord.DrivingResult;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ParseResponseJson {

	final GDAccountLogic owner;
	
	ArrayList<DrivingResult> mResults;
	
	String protversion;
	String rspcode;
	String repdesc;
	String desc;
	String identifyCode;
	String response;
	String language;
	
	ParseResponseJson(GDAccountLogic obj) {
		super();
		owner = obj;
		// rspcode starts empty, so if parsing fails before it is read, the caller's
		// Integer.parseInt throws.
		rspcode = "";
		desc = "";
		identifyCode = "";
	}
	
	public boolean parseJson(String str) {
		Tool.LOG_I("zhangsan.GDAccountLogic", "parseJson() str="+str);
		try {
			JSONObject object;
			JSONObject resObj;
			object = new JSONObject(str); 
			protversion = object.getString("protversion");
			resObj = object.getJSONObject("response");
			rspcode = resObj.getString("rspcode");
			repdesc = resObj.getString("repdesc");
			// On a non-"0000" code, rspcode and repdesc stay set, but desc and identifyCode keep
			// their defaults.
			if(!rspcode.equals("0000")){ //如果不成功，就结束当次解析
				return false;
			}

			// svccont is optional. When it is present, a missing desc or identifyCode throws, and
			// the method returns false.
			JSONObject svccont = object.optJSONObject("svccont");
			if(svccont != null){
				desc = svccont.getString("desc");
				identifyCode = svccont.getString("identifyCode");
				
			} 
			
		} catch (JSONException e) {
			Log.e("zhangsan.GDAccountLogic", ""+e.toString());
			e.printStackTrace();
			return false;
		}
		
		Tool.LOG_I("zhangsan.GDAccountLogic",
			"parseJson() "
		    +"rspcode="+rspcode
		    + " , protversion="+protversion
			);
		
		return true;
	}

}
