/*
 * Holds gate picture bytes with a size kept as a short, so sizes above 32767 cannot be
 * represented.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPoiGatePic {
	//照片数据大小
	public short lPicDataSize;
	//照片数据
	public byte[] pPicData;
	
	public GPoiGatePic(short lPicDataSize,byte[] pPicData)
	{
		this.lPicDataSize = lPicDataSize;
		this.pPicData = pPicData;
	}
	
	public GPoiGatePic() {
		
	}
}
