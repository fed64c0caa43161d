/*
 * Defines the shared constants for the driving-record content provider: its authority, the code
 * values written into its columns (yaw flag, event type, operation kind, system type) and a nested
 * holder of column names for its one table. The content URI is built from the authority and the
 * table name, so changing either changes the URI every client uses.
 */
package com.autonavi.xmgd.drivingrecord;

import android.net.Uri;
import android.provider.BaseColumns;

public class DrivingRecord {
	//uri authority
	public static final String AUTHORITY="com.autonavi.xmgd.driving_record.contentprovider";
	
	//是否有偏航
	public static final int YAW_FALSE = 0;
	/**
	 * Only 0 and 1 are defined as yaw flag values.
	 */
	public static final int YAW_TRUE = 1;
	
	//超速
	public static final int TYPE_OVERSPEED = 1;
	//急加速
	public static final int TYPE_ACCELERATE = 2;
	//急刹车
	public static final int TYPE_BRAKES = 3;
	//急转弯
	public static final int TYPE_TURN = 4;
	
	//操作类型
	//插入操作
	public static final int OPERATE_INSERT = 1;
	//修改操作
	public static final int OPERATE_UPDATE = 2;
	//删除操作
	public static final int OPERATE_DELETE = 3;
	//同步操作
	public static final int OPERATE_SYNC = 4;
	
	//系统类型：android
	public static final int SYSTEM_TYPE_ANDROID = 0;
	//系统类型：ios
	public static final int SYSTEM_TYPE_IOS = 1;
	
	/**
	 * Column names of the driving_record table. Implementing BaseColumns adds _ID and _COUNT, so
	 * rows get the standard _id key that Android cursor and list helpers expect.
	 */
	public static final class DrivingRecordColumns implements BaseColumns{

		/**
		 * The private constructor keeps this a constant holder that is never instantiated.
		 */
		private DrivingRecordColumns(){}
		/**
		 * The table name also serves as the path segment of CONTENT_URI.
		 */
		public static final String TABLE_NAME = "driving_record";
	    public static final Uri CONTENT_URI = Uri.parse("content://" + DrivingRecord.AUTHORITY
	            + "/" + TABLE_NAME);
	    //用户id
	    public static final String USER_ID = "user_id";
	    //文件名
	    public static final String FILEURL =  "fileurl";
	    //文件名长度
	    public static final String FILEURL_LENGTH = "fileurl_length";
	    //起始位置
	    public static final String START = "start";
	    //目的地
	    public static final String END = "end";
	    //起点
	    public static final String START_POINT = "start_point";
	    //终点
	    public static final String END_POINT = "end_point";
	    //起始时间
	    public static final String START_TIME = "start_time";
	    //结束时间
	    public static final String END_TIME = "end_time";
	    //总行驶时间（分钟）
	    public static final String DRIVING_TIME = "driving_time";
	    //总行驶距离
	    public static final String DISTANCE = "distance";
	    //总行驶成绩
	    public static final String DRIVING_LEVEL = "driving_level";
	    //总体平均时速
	    public static final String AVERAGE_SPEED = "average_speed";
	    //最高时速
	    public static final String MAX_SPEED = "maxSpeed";
	    //总的星级
	    public static final String STAR_LEVEL = "starLevel";
	    //总的得分
	    public static final String DRIVING_SCORE = "driving_score";
	    //安全车速得分
	    public static final String SAFT_SPEED_SCORE = "safe_speed_score";
	    //安全驾驶得分
	    public static final String SAFT_SCORE = "safe_score";
	    //平稳加速得分
	    public static final String ACCELERATE_SCORE = "accelerate_score";
	    //平稳变速得分
	    public static final String BRAKE_SCORE = "brake_score";
	    //平稳转弯得分
	    public static final String TURNING_SCORE = "turning_score";
	    //燃油经济性得分
	    public static final String FUEL_EFFICIENCY_SCORE = "fuel_efficiency_score";
	    //燃油消耗得分
	    public static final String FUEL_CONSUMPTION_SCORE = "fuel_consumption_score";
	    //是否有偏航
	    public static final String YAW_COUNT = "yaw_count";
	    //超速次数
	    public static final String OVER_SPEED_COUNT = "over_speed_count";
	    //DB操作时间
	    public static final String OPERATE_TIME = "operate_time";
	    //急加速次数
	    public static final String ACCELERATE_COUNT = "accelerate_count";
	    //急刹车次数
	    public static final String BRAKE_COUNT = "brake_count";
	    //急转弯次数
	    public static final String TURNING_COUNT = "turning_count";
	    //超速次数得分
	    public static final String OVER_SPEED_SCORE = "over_speed_score";
	    /**
	     * Column strings do not always match their constant names: SESSION_ID is "sessions_id",
	     * and MAX_SPEED and STAR_LEVEL are camelCase. Refer to columns only through these
	     * constants, never by retyped text. DEFAULT_SORT_ORDER lists rows by fileurl, descending.
	     */
	    public static final String IS_COMPRASS = "iscomprass";
	    //数据文件的链接
	    public static final String DATA_URL = "data_url";
	    //kml的长度
	    public static final String KML_LENGTH = "kml_length";
	    //标识路线ID
	    public static final String TRACE_ID = "trace_id";
	    //标识是哪一次导航
	    public static final String SESSION_ID = "sessions_id";
	    //标识操作类型：1插入；2修改；3删除；4同步
	    public static final String OPERATE = "operate";
	    //系统类型：0-android；1-ios
	    public static final String SYSTEM_TYPE = "system_type";
	    //default order
	    public static final String DEFAULT_SORT_ORDER = FILEURL + " DESC";
	}
}
