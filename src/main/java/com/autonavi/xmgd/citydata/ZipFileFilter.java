/*
 * Accepts a file by its name suffix alone and ignores the directory argument; each check
 * lowercases the name first, so "MAP.ZIP" or "a.Base_All" also passes.
 */
package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤出扩展名为.zip .base_add .base_all的文件
 */
public class ZipFileFilter implements FilenameFilter {


	private boolean isZip(String fileName){
		return fileName.toLowerCase().endsWith(".zip");
	}
	
	private boolean isBaseAll(String fileName){
		return fileName.toLowerCase().endsWith(".base_all");
	}
	
	private boolean isBaseAdd(String fileName){
		return fileName.toLowerCase().endsWith(".base_add");
	}
	@Override
	public boolean accept(File dir, String filename) {
		// A null name is rejected before the suffix checks would call toLowerCase on it.
		if (null == filename) {
			return false;
		}
		if(isZip(filename) || isBaseAll(filename) || isBaseAdd(filename)){
			return true;
		}else{
			return false;
		}
	}

}
