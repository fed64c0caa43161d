/*
 * Holds one living index entry as three strings, name, value and description, stored exactly as
 * passed.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 生活指数结构体
 */
public class GLivingIndex {
	public String szName;		/**< 名称 */
	public String szValue;		/**< 值 */
	public String szDescription;/**< 描述 */
	
	public GLivingIndex(String szName, String szValue, String szDescription){
		this.szName         = szName;
		this.szValue        = szValue;
		this.szDescription  = szDescription;
	}
}
