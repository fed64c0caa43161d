/*
 * Describes a request for a junction image: an image type code turned into GImageType, an image
 * ID, a flag and the target object's ID.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GImageType;

/**
 * 获取路口图片参数结构体
 */
public class GImageParam {
	public GImageType eImageType;			/**< 图片类型 */
	public int nImageID;					/**< 图片ID */
	public int nFlag;						/**< 标志 */
	public GObjectId stImageID;				/**< 请求的图片对应的目标ID */
	public GImageParam(int imageType, int nImageID, int nFlag, GObjectId stImageID){
		this.eImageType	= GImageType.valueOf(imageType);
		this.nImageID	= nImageID;
		this.nFlag		= nFlag;
		this.stImageID	= stImageID;
	}
}
