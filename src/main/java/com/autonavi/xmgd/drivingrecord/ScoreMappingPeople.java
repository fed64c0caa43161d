/*
 * Names the content provider authority, URI and columns of the table that maps a score to a number
 * of people.
 */
package com.autonavi.xmgd.drivingrecord;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * 功能描述：路况参数表对应人气的值
 */
public class ScoreMappingPeople {

	public static final String AUTHORITY = "com.autonavi.xmgd.driving_record.contentprovider";

	public static final class ScoreMappingPeopleColumns implements
			BaseColumns {
		/**
		 * TABLE_NAME is a compile-time constant, so it is already set when this URI is built above
		 * it.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ ScoreMappingPeople.AUTHORITY + "/"
				+ ScoreMappingPeopleColumns.TABLE_NAME);

		public static final String TABLE_NAME = "score_mapping_people";
		public static final String SCORE = "score";
		public static final String PEOPLE_NUM = "people_num";
		public static final String OPERATE_TIME = "operate_time";
		public static final String DEFAULT_SORT_ORDER = "modified DESC";

		/**
		 * Holds constants only and is never instantiated.
		 */
		private ScoreMappingPeopleColumns() {

		}

	}
}
