/*
 * Holds a junction image's height and width as shorts; the constructor takes height before width.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 *路口图片尺寸结构体
 */
public class GImagePix { 
	public short u16ImageH;            /**< 图片高度 */
	public short u16ImageW;            /**< 图片宽度 */
	
	public GImagePix(){}
	
	public GImagePix(short u16ImageH, short u16ImageW){
		this.u16ImageH = u16ImageH;
		this.u16ImageW = u16ImageW;
	}
}
