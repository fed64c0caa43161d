/*
 * Holds one city's download record (source, save paths, sizes, checksum, status) as a serializable
 * value, and picks the name for the system language.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.io.Serializable;

public class DownloadItem implements Serializable{

	private static final long serialVersionUID = 917935173610479111L;
	public int id;//城市id
	public String name_en;
	public String name_zh;
	public String name_ft;
	public String sourceUrl;//url
	public String saveDirPath;//城市所在文件夹路径 
	public String saveFilePath;//下载的文件地址
	public long totalSize;
	public long unzipSize;
	public long downloadedSize;
	/**
	 * Starts as WAIT for the no-argument constructor; the full constructor overwrites it, even
	 * with null.
	 */
	public DownLoadStatus status = DownLoadStatus.WAIT;
	public String md5;
	public String startDownloadTime;
	public int isAll;//0是分数据，1是该城市的全部数据
	
	public DownloadItem(){};
	
	/**
	 * Leaves saveFilePath, downloadedSize and startDownloadTime at null or zero.
	 */
	public DownloadItem(int id,String name_z,String name_e,String name_f,
			String url,String saveDir,long total,long unzipSize,
			String md5,DownLoadStatus status,int isAll){
		this.id = id;
		this.name_zh = name_z;
		this.name_en = name_e;
		this.name_ft = name_f;
		this.sourceUrl = url;
		this.saveDirPath = saveDir;
		this.totalSize = total;
		this.unzipSize = unzipSize;
		this.md5 = md5;
		this.status = status;
		this.isAll = isAll;
	}

	/**
	 * Matches the GlobalCity language code against GLanguage ordinals: simplified gives name_zh,
	 * traditional gives name_ft, any other value gives name_en.
	 */
	public String getName(Context context){
		int lang = GlobalCity.getSystemLanguage(context);
		if(lang == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal()){
			return name_zh;
		}else if(lang == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal()){
			return name_ft;
		}else{
			return name_en;
		}
		
	}
}
