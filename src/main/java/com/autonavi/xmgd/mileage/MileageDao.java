/*
 * Reads and writes per-user mileage rows of MileageTable through the inherited BaseDao helpers.
 * Records become ContentValues in toContentValues on the way in and come back through parseCursor
 * on the way out, so the column names written and the column positions read must describe the same
 * table. Every public method that takes a user name turns a null name into an empty one, so rows
 * without a user are stored and matched under an empty userid. The unsent mileage and its sign are
 * stored together so that MileageRecord can check them when they are read back.
 */
package com.autonavi.xmgd.mileage;

import android.content.ContentValues;
import android.database.Cursor;

import com.autonavi.xmgd.database.BaseDao;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 里程MileageDao 实现里程数据的本地查询、保存
 * 
 */
public class MileageDao extends BaseDao {

	/**
	 * 构造方法，MileageDao
	 */

	public MileageDao() {

		// 使用应用上下文
		super(Tool.getTool().getApplicationContext());
	}

	/**
	 * 将cursor转换成的ArrayList
	 * 
	 * @param cursor
	 *            游标
	 * @return ArrayList<>集合
	 */
	private ArrayList<MileageRecord> parseCursor(Cursor cursor) {

		// Stays null for a null cursor, so callers get null rather than an empty list.
		ArrayList<MileageRecord> list = null;

		if (cursor != null) {

			int m_count = cursor.getCount();

			list = new ArrayList<MileageRecord>();

			cursor.moveToFirst();

			// Reads by column position, not by name: columns 1 to 6 hold the time, the total, the
			// week average, the latest increase, the unsent mileage and its sign, and column 0 is
			// never read.
			for (int i = 0; i < m_count; i++) {

				// The unsent mileage is set before the stored sign, so setKey overwrites the sign
				// that setNotUploadMileage computed; a stored value that no longer matches its
				// sign then reads back as 0.
				MileageRecord record = new MileageRecord();

				// 信息采集时间
				record.setTime(cursor.getString(1));

				// 总里程
				record.setTotalMileage(cursor.getInt(2));

				// 近两周平均里程
				record.setWeekMileage(cursor.getInt(3));

				// 最近更新的里程
				record.setTodayMileage(cursor.getInt(4));
				
				// 未上传里程
				record.setNotUploadMileage(cursor.getInt(5));
				
				// 未上传里程MD5
				record.setKey(cursor.getString(6));

				list.add(record);

				cursor.moveToNext();
			}

			// The cursor is closed here, so callers must not use it after parsing.
			cursor.close();
		}

		return list;
	}

	/**
	 * 功能描述：将record 以及用户名 转换成对应的ContentValues
	 * @param record
	 * @param m_user
	 * @return
	 */
	private ContentValues toContentValues(MileageRecord record,
			String m_user) {
		
		if (record == null) {
			
			return null;
		}

		if (m_user == null) {

			m_user = "";
		}

		// The keys are the table's column names; the getters supply a checked unsent mileage and a
		// non-null time and key.
		ContentValues values = new ContentValues();

		values.put("userid", m_user);
		values.put("mTime", record.getTime());
		values.put("mTotalMileage", record.getTotalMileage());
		values.put("mWeekMileage", record.getWeekMileage());
		values.put("mTodayMileage", record.getTodayMileage());
		values.put("mNotUploadMileage", record.getNotUploadMileage());
		values.put("mKey", record.getKey());

		return values;
	}

	/**
	 * 功能描述：根据用户名 进行查询，按时间倒序返回该用户的全部记录
	 * @param m_user
	 * @return 查询所得的结果
	 */
	public ArrayList<MileageRecord> queryByUser(String m_user) {

		if (m_user == null) {

			m_user = "";
		}
		
		// Newest rows first.
		String sOrderStr = "mTime desc";
		String sOrderWhereStr = "userid=?";

		String[] sWhereArgs = { m_user };

		return parseCursor(query("MileageTable", sOrderWhereStr,
				sWhereArgs, sOrderStr));
	}
	
	/**
	 * 
	 * 功能描述	：累加未上传里程，并根据 用户名 和 时间 更新该条里程
	 * @param record 里程对象
	 * @param added 本次增加的里程
	 * @param m_user 用户名
	 * @return 是否成功
	 */
	public boolean addNotUploadMileage(MileageRecord record, int added,
			String m_user) {

		boolean b_result = false;

		if (record == null) {

			return b_result;
		}

		if (m_user == null) {

			m_user = "";
		}

		// 增加未上传的里程
		int notUploadMileage = record.getNotUploadMileage() + added;
		
		// The sum is built from getNotUploadMileage, so a tampered value counts as 0: stored 300
		// with a matching sign plus 50 gives 350, and with a bad sign gives 50. Setting the sum
		// also recomputes the sign, and the caller's record is changed in place.
		record.setNotUploadMileage(notUploadMileage);

		ContentValues values = toContentValues(record, m_user);
		
		String sOrderStr = "userid=? and mTime=?";
		
		// The row is matched by user and time, so the record must carry the same time it was
		// inserted with.
		String[] sWhereArgs = { m_user, record.getTime() };

		int count = update("MileageTable", values, sOrderStr, sWhereArgs);

		// True when at least one row was updated; nothing is inserted when no row matched.
		if (count > 0) {

			b_result = true;
		}

		return b_result;
	}

	/*
	 * 功能描述：新增一条里程
	 * @param m_record 里程对象
	 * @param m_user 用户名
	 * @return 是否成功
	 */
	public boolean insertOne(MileageRecord m_record,
			String m_user) {

		boolean b_result = false;

		if (m_record == null) {

			return b_result;
		}

		if (m_user == null) {

			m_user = "";
		}

		ContentValues values = toContentValues(m_record, m_user);

		// insert takes an array, so the single record is wrapped in a one-element array.
		ContentValues[] valuesArr = new ContentValues[1];

		valuesArr[0] = values;

		b_result = insert("MileageTable", valuesArr);

		return b_result;
	}

	/**
	 * 
	 * 功能描述：插入所有的里程
	 * @param m_arr 里程
	 * @param m_user 用户名
	 * @return 是否成功
	 */
	public boolean insertAll(ArrayList<MileageRecord> m_arr,
			String m_user) {

		// A null or empty list returns false without touching the table.
		if ((m_arr == null) || (m_arr.size() == 0)) {

			return false;
		}

		if (m_user == null) {

			m_user = "";
		}

		final int COUNT = m_arr.size();

		ContentValues[] valuesArr = new ContentValues[COUNT];

		for (int i = 0; i < COUNT; i++) {

			MileageRecord record = m_arr.get(i);

			valuesArr[i] = toContentValues(record, m_user);
		}

		return insert("MileageTable", valuesArr);
	}

	/**
	 * 功能描述	：根据 用户名 和 时间，返回一条里程
	 * @param m_user 用户名
	 * @param m_time 日期
	 * @return 里程记录
	 */
	public MileageRecord queryOne(String m_user, String m_time) {

		if ((m_time == null) || (m_time.length() == 0)) {

			return null;
		}

		if (m_user == null) {

			m_user = "";
		}

		String sOrderStr = "mTime desc";
		String sOrderWhereStr = "userid=? and mTime=?";

		String[] sWhereArgs = { m_user, m_time };

		// Rows come newest first, so if several rows share the same user and time, the first is
		// returned; a null result or no rows gives null.
		ArrayList<MileageRecord> list = parseCursor(query("MileageTable",
				sOrderWhereStr, sWhereArgs, sOrderStr));

		MileageRecord info = null;

		if ((list != null) && (list.size() != 0)) {

			info = list.get(0);
		}

		return info;
	}
	
	/**
	 * 
	 * 功能描述：两个日期之间的未上传里程之和
	 * @param m_startTime 开始日期
	 * @param m_endTime 结束日期
	 * @return
	 */
	public int countNotUploadMileage(String m_startTime, String m_endTime) {
		
		// Delegates to the inherited sum; no user filter is applied here.
		return sumNotUploadMileage(m_startTime, m_endTime);
	}
	
	/**
	 * 功能描述：判断指定用户是否有里程数据
	 * @param m_user 用户
	 * @return 是否有
	 */
	public boolean hasMileage(String m_user) {
		
		boolean has = false;
		
		if (m_user == null) {
			
			m_user = "";
		}
		
		String sOrderWhereStr = "userid=?";

		String[] sWhereArgs = { m_user };

		int sNum = queryCount("MileageTable",
				sOrderWhereStr, sWhereArgs);
		
		// Any nonzero count means the user has at least one row.
		if (sNum != 0) {
			
			has = true;
		}
		
		return has;
	}
}
