/*
 * Defines the content-provider authority, table name, column names and content URI for a table of
 * average scores. The columns class extends BaseColumns, so it also inherits the _ID and _COUNT
 * column names.
 */
package com.autonavi.xmgd.drivingrecord;

import android.net.Uri;
import android.provider.BaseColumns;

/*
 * 保存所有不同日期的平均得分
 */
public class AverageScore {
	public static final String AUTHORITY = "com.autonavi.xmgd.driving_record.contentprovider";
	/**
	 * AverageScore表的值，要让BaseColumns支持。
	 *
	 */
	public static final class AverageScoreColumns implements BaseColumns{
		 public static final String TABLE_NAME = "average_score";
		 /*
		  * 不同用户的id
		  */
		 public static final String USER_ID = "user_id";
		 /*
		  * session_id 为 sessions表的 id
		  */
		 public static final String SESSION_ID = "sessions_id";
		 /*
		  * 同一日期的平均分
		  */
		public static final String AVERAGE_SCORE = "average_score";
		/*
		 * 要操作数据库的URI
		 */
		 public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
	}
}
