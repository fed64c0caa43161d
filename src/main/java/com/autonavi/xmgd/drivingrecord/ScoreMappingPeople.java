package com.autonavi.xmgd.drivingrecord;

/**
 * 
 * 功能描述：路况参数表对应人气的值
 */
public class ScoreMappingPeople {

	public static final String AUTHORITY = "com.autonavi.xmgd.driving_record.contentprovider";
}
