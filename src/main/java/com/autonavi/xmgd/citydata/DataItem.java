/*
 * Serializable description of one downloadable data package: the base resources, a city, or a
 * province with child cities. It holds the package's versions, its full and incremental download
 * details, and its download or selection state. Identity is the id alone, and clone makes a deep
 * copy that includes the children.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.io.Serializable;
import java.util.ArrayList;

public class DataItem implements Serializable {

	private static final long serialVersionUID = 8271272453527995456L;

	/**
	 * Id that CityList gives the base resource package; city and province items use their adcode
	 * instead.
	 */
	public final static int DATA_ID_BASE_RESOURCES = 6;
	public String name_zh;
	public String name_en;
	public String name_ft;
	/**
	 * 网络版本号
	 */
	public String version_net;
	/**
	 * 本地版本号
	 */
	public String version_local;
	/**
	 * 1 means the add_* incremental fields were filled by CityList; other values leave them empty.
	 */
	public int updatetype;
	/**
	 * 全量下载url
	 */
	public String all_url;
	public String all_md5;
	public long all_size;
	public long all_unzipsize;

	/**
	 * 增量下载url
	 */ 
	public String add_url;
	public String add_md5;
	public long add_size;
	public long add_unzipsize;

	/**
	 * 是否是必须的数据包
	 */
	public boolean isRequired;
	/**
	 * 数据ID
	 */
	public int id;

	/**
	 * 记录是否有更新
	 */
	public boolean isUpdate;
	/**
	 * 记录时候正在下载 true ：忙状态，  false 空闲状态
	 */
	public boolean isDownloading;
	/**
	 * 时候已经下载
	 */
	public boolean isDownloaded;
	/**
	 * 时候选中, 被选中，或者已经下载完成的
	 */
	public boolean isSelected;
	/**
	 * 子城市，只有省直辖市有用
	 */
	public ArrayList<DataItem> children;


	@Override
	public boolean equals(Object o) {

		// Equality looks only at id, so list lookups and removals match an item with the same id
		// even when its versions or flags differ.
		return this.id == ((DataItem)o).id;
	}

	@Override
	public int hashCode() {

		// Consistent with equals: items with equal ids hash the same.
		return id;
	}

	@Override
	public DataItem clone() {

		// Strings are shared and primitives copied; only children gets a structural copy.
		DataItem item = new DataItem();
		item.id = this.id;
		item.name_zh = this.name_zh;
		item.name_en = this.name_en;
		item.name_ft = this.name_ft;
		item.version_net = this.version_net;
		item.version_local = this.version_local;
		item.updatetype = this.updatetype;
		item.all_url = this.all_url;
		item.all_md5 = this.all_md5;
		item.all_size = this.all_size;
		item.all_unzipsize = this.all_unzipsize;
		item.add_url = this.add_url;
		item.add_md5 = this.add_md5;
		item.add_size = this.add_size;
		item.add_unzipsize = this.add_unzipsize;
		item.isRequired = this.isRequired;
		item.isUpdate = this.isUpdate;
		item.isDownloading = this.isDownloading;
		item.isDownloaded = this.isDownloaded;
		item.isSelected = this.isSelected;

		// Children are cloned recursively, and an empty list becomes null in the copy rather than
		// an empty list.
		if(this.children != null && this.children.size() > 0)
		{
			item.children = new ArrayList<DataItem>();
			int count = this.children.size();
			for(int i=0;i < count;i++){

				DataItem iter = this.children.get(i);
				item.children.add(iter.clone());
			}
		}
		else {

			item.children = null;
		}
		return item;
	}
	
	public String getName(Context context){
		
		// Falls back to the English name for any language other than the two Chinese ones.
		String name = name_en;
		int language = GlobalCity.getSystemLanguage(context);
		if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal()){

			name = name_zh;

		}else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal()){

			name = name_ft;
		}
		
		return name;
	}
}
