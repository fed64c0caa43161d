/*
 * Parses the city-data list response JSON into a flat list of DataItem packages and keeps the
 * update texts and flags sent with it. praseCityList checks the response code, reads the top-level
 * update fields and baseurl, and adds the base resource package first. It then adds one entry per
 * element of provinces: a province with child cities when the element has a citys key, and a
 * single city otherwise. getBaseDesc and getUpdateDesc choose the zw, ft or yw text by system
 * language.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityList {

	public String rspcode = "";
	public String baseurl;// 基础资源数据下载地址，此地址+城市数据中的url,将为城市数据完整下载地
	public String descData_zw = "";
	public String descData_yw = "";
	public String descData_ft = "";
	public int isForceBase = 0;// 是否强更基础包
	public String mapBigVersion = null;
	public String descBase_zw = "";
	public String descBase_yw = "";
	public String descBase_ft = "";
	public int baseUpdateType;// 基础资源包更新类型
	public int isForceNoMatch = 0;// 是否强制更新地图版本
	public ArrayList<String> nomatchs = new ArrayList<String>();
	/**
	 * Rebuilt on each praseCityList call; after a successful parse, index 0 holds the base
	 * package.
	 */
	public ArrayList<DataItem> list;

	/**
	 * Besides building the base item, this sets the list-level baseUpdateType, isForceBase and
	 * base description fields. Its URLs are used as given, without the baseurl prefix.
	 */
	private DataItem praseBaseInfo(JSONObject jBase) throws JSONException {

		DataItem base = new DataItem();
		base.name_zh = jBase.getString("name_zh");
		base.name_en = jBase.getString("name_en");
		base.name_ft = jBase.getString("name_ft");
		base.version_net = jBase.getString("version");
		base.updatetype = jBase.getInt("updatetype");

		this.baseUpdateType = jBase.getInt("updatetype");
		this.isForceBase = jBase.getInt("status");

		JSONObject jdDesc = jBase.getJSONObject("updatedesc");
		this.descBase_zw = jdDesc.getString("zw");
		this.descBase_yw = jdDesc.getString("yw");
		this.descBase_ft = jdDesc.getString("ft");

		base.all_url = jBase.getString("all_url");
		base.all_size = jBase.getInt("all_size");
		base.all_unzipsize =  jBase.getInt("all_unzipsize");
		base.all_md5 = jBase.getString("all_md5");

		// Incremental download fields are read only for updatetype 1; otherwise they stay null and
		// 0.
		if(base.updatetype == 1)
		{			
			base.add_url = jBase.getString("add_url");
			base.add_size = jBase.getInt("add_size");
			base.add_unzipsize = jBase.getInt("add_unzipsize");
			base.add_md5 = jBase.getString("add_md5");
		}
		base.isRequired = true;
		base.id = DataItem.DATA_ID_BASE_RESOURCES;

		return base;
	}

	/**
	 * Relative URLs get baseurl prepended by plain concatenation, e.g. A/ plus c.zip gives
	 * A/c.zip; the city's adcode becomes its id.
	 */
	private DataItem praseCityInfo(JSONObject jCity) throws JSONException {

		DataItem city = new DataItem();
		city.name_zh = jCity.getString("name_zh");
		city.name_en = jCity.getString("name_en");
		city.name_ft = jCity.getString("name_ft");
		city.version_net = jCity.getString("version");
		city.id = jCity.getInt("adcode");
		city.updatetype = jCity.getInt("updatetype");
		city.all_url = baseurl+jCity.getString("all_url");
		city.all_size = jCity.getInt("all_size");
		city.all_unzipsize = jCity.getInt("all_unzipsize");
		city.all_md5 = jCity.getString("all_md5");

		if(city.updatetype == 1)
		{			
			city.add_url = baseurl+jCity.getString("add_url");
			city.add_size = jCity.getInt("add_size");
			city.add_unzipsize = jCity.getInt("add_unzipsize");
			city.add_md5 = jCity.getString("add_md5");
		}

		return city;
	}
	/**
	 * A province has no version, URL or checksum of its own; its sizes come from size and
	 * unzip_size, and its children are parsed as cities.
	 */
	private DataItem praseProvinceInfo(JSONObject jCity) throws JSONException {

		DataItem province = new DataItem();
		province.name_zh = jCity.getString("name_zh");
		province.name_en = jCity.getString("name_en");
		province.name_ft = jCity.getString("name_ft");
		province.id = jCity.getInt("adcode");

		province.all_size = jCity.getInt("size");
		province.all_unzipsize = jCity.getInt("unzip_size");

		JSONArray jcitys = jCity.getJSONArray("citys");
		int count = jcitys.length();

		ArrayList<DataItem> children = new ArrayList<DataItem>();

		for (int i = 0; i < count; i++) {

			DataItem child = praseCityInfo(jcitys.getJSONObject(i));
			children.add(child);
		}

		province.children = children;

		return province;
	}

	/**
	 * English is the default; simplified and traditional Chinese system languages choose zw and
	 * ft, compared by GLanguage ordinal.
	 */
	public String getBaseDesc(Context context)
	{	
		String desc = descBase_yw;
		int language = GlobalCity.getSystemLanguage(context);
		if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal()){

			desc = descBase_zw;

		}else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal()){

			desc = descBase_ft;
		}
		return desc;
	}
	/**
	 * Same language choice as getBaseDesc, applied to the data update texts.
	 */
	public String getUpdateDesc(Context context)
	{		
		String desc = descData_yw;
		
		int language = GlobalCity.getSystemLanguage(context);
		if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal()){

			desc = descData_zw;

		}else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal()){

			desc = descData_ft;
		}
		
		return desc;
	}
	public boolean praseCityList(String json) throws JSONException {

		// The list is replaced before parsing, so an unsuccessful or failed response leaves it
		// empty or partly filled. nomatchs is not cleared, so repeated calls append to it.
		list = new ArrayList<DataItem>();
		// Any missing key or wrong type throws JSONException to the caller and stops the parse at
		// that point.
		JSONObject jcitylist = new JSONObject(json);	         
		JSONObject jResponse = jcitylist.getJSONObject("response");		

		this.rspcode = jResponse.getString("rspcode");	//返回码

		// Any rspcode containing 0000 counts as success; otherwise only rspcode is updated and
		// false is returned.
		if(rspcode.contains("0000"))
		{	
			JSONObject jSvccont = jcitylist.getJSONObject("svccont");	

			///升级描述相关
			this.mapBigVersion = jSvccont.getString("mapv");
			this.isForceNoMatch = jSvccont.getInt("status");

			JSONObject jdInfoDesc = jSvccont.getJSONObject("updatedesc");
			this.descData_zw = jdInfoDesc.getString("zw");
			this.descData_yw = jdInfoDesc.getString("yw");		
			this.descData_ft = jdInfoDesc.getString("ft");		

			JSONArray jnomatchs = jSvccont.getJSONArray("nomatchs");
			if(jnomatchs != null){

				for (int i = 0; i < jnomatchs.length(); i++) {
					nomatchs.add(jnomatchs.get(i).toString());
				}
			}
			///资源列表相关
			this.baseurl = jSvccont.getString("baseurl");

			///解析基础资源包
			DataItem base = praseBaseInfo(jSvccont.getJSONObject("baseres"));
			list.add(base);

			///解析行政区域资源包
			JSONArray jProvince = jSvccont.getJSONArray("provinces");		
			int count = jProvince.length();
			for(int i=0;i<count;i++){

				JSONObject jItem = jProvince.getJSONObject(i);

				DataItem item = null;				
				if(jItem.has("citys")) //如果存在下级城市节点，证明为省直辖城市 
				{
					item = praseProvinceInfo(jItem);
				}else{

					item = praseCityInfo(jItem);
				}
				list.add(item);
			}			
			return true;
		}

		return false;
	}
}
