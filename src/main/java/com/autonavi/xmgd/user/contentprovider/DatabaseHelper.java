/*
 * Defines and migrates the SQLite database "user.db", which holds the users table and tables for
 * driving records, driving scores, average scores and score-to-people counts. A fresh install and
 * an upgrade both go through onUpgrade. It calls upgradeTo once per version step in ascending
 * order, so each case adds only what its version introduced and later cases rely on tables that
 * earlier ones created. Every table-creation helper drops any existing table of that name first,
 * and logs and rethrows SQL errors.
 */
package com.autonavi.xmgd.user.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.autonavi.xmgd.user.contentprovider.User.UserColumns;

/**
 * 数据库管理
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "chenwei.DatabaseHelper";

    /**
     * file name of database
     */
    private static final String DATABASE_NAME = "user.db";

	/**
	 * Must match the highest case in upgradeTo. If it is raised without a matching case, the step
	 * loop finds nothing to run and the stored version advances with no schema change.
	 */
	private static final int DB_VERSION = 10;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }
    
    /**
     * 增加列
     * @param db
     * @param table
     * @param colName
     * @param colType
     */
    private void addColumn(SQLiteDatabase db, String table, String colName, String colType) {
    	// The parts are concatenated unquoted, so they must be plain SQL identifiers and types.
    	// SQLite rejects adding a column that already exists with an SQLException, so each column
    	// may be added by only one upgrade step.
    	String sql = "ALTER TABLE " + table + " ADD COLUMN " + colName + " " + colType;
    	db.execSQL(sql);
    }

    /**
     * 用户记录表
     * 
     * @param db
     */
    private void createUsersTable(SQLiteDatabase db) {
        try {
            // Dropping first means this step always starts from an empty users table, so running
            // step 1 again discards every stored user.
            db.execSQL("DROP TABLE IF EXISTS " + UserColumns.TABLE_NAME);
            // _ID as INTEGER PRIMARY KEY aliases the rowid, so inserts without an _id get the next
            // rowid. The nickname, mobile, email and headerimg columns are not created here; steps
            // 8 and 9 add them.
            db.execSQL("create table " + UserColumns.TABLE_NAME + "(" + UserColumns._ID
                    + " INTEGER PRIMARY KEY," + UserColumns.USERNAME + " TEXT,"
                    + UserColumns.USERID + " TEXT," + UserColumns.SID + " TEXT,"
                    + UserColumns.ISLOGIN + " INTEGER," + UserColumns.CREATED_DATE + " INTEGER,"
                    + UserColumns.MODIFIED_DATE + " INTEGER," + UserColumns.MY_ICON_URI
                    + " TEXT );");
        } catch (SQLException e) {
            Log.e(TAG, "couldn't create table in " + UserColumns.TABLE_NAME + " database");
            // SQLiteOpenHelper runs onCreate and onUpgrade inside one transaction, so rethrowing
            // rolls back every step of this pass and leaves the stored version unchanged.
            throw e;
        }
    }

    /**
     * 行车记录表
     * 
     * @param db
     */
    private void createDrivingRecordTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS driving_record");
            // The primary key is fileurl, not _id. Steps 4, 7 and 10 later add kml_length,
            // start_point, end_point and system_type to this table.
            db.execSQL("create table driving_record("
                    + "_id INTEGER ," + "sessions_id TEXT,"
                    + "user_id TEXT DEFAULT ''," + "trace_id TEXT DEFAULT '',"
                    + "start TEXT," + "end TEXT,"
                    + "average_speed INTEGER,"
                    + "fileurl INTEGER PRIMARY KEY DEFAULT 0,"
                    + "distance REAL,"
                    + "driving_score INTEGER,"
                    + "start_time INTEGER,"
                    + "end_time INTEGER,"
                    + "driving_time TEXT,"
                    + "over_speed_score INTEGER,"
                    + "accelerate_score INTEGER,"
                    + "brake_score INTEGER,"
                    + "turning_score INTEGER,"
                    + "fuel_efficiency_score INTEGER,"
                    + "fuel_consumption_score INTEGER,"
                    + "safe_score INTEGER,"
                    + "over_speed_count INTEGER,"
                    + "accelerate_count INTEGER,"
                    + "brake_count INTEGER,"
                    + "turning_count INTEGER,"
                    + "yaw_count INTEGER,"
                    + "maxSpeed INTEGER,"
                    + "starLevel REAL,"
                    + "operate INTEGER DEFAULT 1,"
                    + "operate_time INTEGER,"
                    + "iscomprass INTEGER,"
                    + "data_url TEXT" + ");");
        } catch (SQLException e) {
            Log.e(TAG, "couldn't create table in " + UserColumns.TABLE_NAME + " database");
            throw e;
        }
    }
    
    /**
     * 生成行车得分表
     * 
     * @param db
     */
    private void createDrivingScoreTable(SQLiteDatabase db) {
    	try {
            db.execSQL("DROP TABLE IF EXISTS driving_score");
            // Has the same key layout as driving_record, keyed on fileurl, but operate defaults to
            // 0 here where driving_record defaults it to 1.
            db.execSQL("create table driving_score("
                    + "_id INTEGER ,"
                    + "sessions_id TEXT,"
                    + "user_id TEXT DEFAULT '',"
                    + "fileurl INTEGER PRIMARY KEY DEFAULT 0,"
                    + "distance REAL,"
                    + "driving_score INTEGER,"
                    + "start_time INTEGER,"
                    + "end_time INTEGER,"
                    + "driving_time TEXT,"
                    + "over_speed_count INTEGER,"
                    + "accelerate_count INTEGER,"
                    + "brake_count INTEGER,"
                    + "turning_count INTEGER,"
                    + "yaw_count INTEGER,"
                    + "operate INTEGER DEFAULT 0,"
                    + "operate_time INTEGER);");
        } catch (SQLException e) {
            Log.e(TAG, "couldn't create table in " + UserColumns.TABLE_NAME + " database");
            throw e;
        }
    }
    
    /**
     * 生成行程平均分表
     * 
     * @param db
     */
    private void createAverageScoreTable(SQLiteDatabase db) {
    	try {
            db.execSQL("DROP TABLE IF EXISTS average_score");
            db.execSQL("create table average_score("
                    + "_id INTEGER PRIMARY KEY,"
                    + "sessions_id TEXT,"
                    + "user_id TEXT DEFAULT '',"
                    + "average_score INTEGER " + ");");
        } catch (SQLException e) {
            Log.e(TAG, "couldn't create table in " + UserColumns.TABLE_NAME + " database");
            throw e;
        }
    }
    
    /**
     * 生成分数对应人数的表
     * 
     * @param db
     */
    private void createScoreMappingPeopleTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS score_mapping_people");
            // Keyed by score. initScoreMappingPeopleData fills one row for each score from 1 to
            // 100 right after this call in step 3.
            db.execSQL("create table score_mapping_people("
                    + "score INTEGER PRIMARY KEY,"
                    + "people_num INTEGER,"
                    + "operate_time INTEGER);");
        } catch (SQLException e) {
            Log.e(TAG, "couldn't create table in " + UserColumns.TABLE_NAME + " database");
            throw e;
        }
    }
    
    /**
     * 初始化分数映射对应人数的数据
     * 
     * @param db
     */
    private void initScoreMappingPeopleData(SQLiteDatabase db) {
    	// One ContentValues is reused and cleared at the start of each pass, so no key from a
    	// previous score carries over.
    	ContentValues values = new ContentValues();
    	int peopleNum = 0;

    	// Taken once, so all 100 rows share the same operate_time.
    	long operateTime = System.currentTimeMillis();
    	// Each score picks its people_num from the fixed lists below, first match wins. For
    	// example, i = 77 gives 6, i = 80 gives 8, and i = 8 gives 1.
    	for (int i = 1; i <= 100; i++) {
    		values.clear();
    		values.put("score", i);
    		if (i == 8 || i == 10 || i == 12 || i == 18 
    				|| i == 21 || i == 24 || i == 30 
    				|| i == 46 || i == 47 || i == 49
    				|| i == 92 || i == 93) {
    			peopleNum = 1;
    		} else if (i == 15 || i == 27 || i == 32
    				|| i == 35 || i == 37 || i == 41
    				|| i == 51 || i == 53 || i == 55
    				|| i == 66 || i == 91 || i == 94
    				|| i == 100) {
    			peopleNum = 2;
    		} else if (i == 40 || i == 45 || i == 48
    				|| i == 50 || i == 52 || i == 54
    				|| i == 56 || i == 57 || i == 58
    				|| i == 65 || i == 69 || i == 84
    				|| i == 86 || i == 87 || i == 88
    				|| i == 89 || i == 90) {
    			peopleNum = 3;
    		} else if (i == 59 || i == 60 || i == 62
    				|| i == 63 || i == 68 || i == 73
    				|| i == 74 || i == 76 || i == 82
    				|| i == 83) {
    			peopleNum = 4;
    		} else if (i == 61 || i == 64 || i == 67
    				|| i == 70 || i == 71 || i == 75
    				|| i == 78 || i == 81 || i == 85) {
    			peopleNum = 5;
    		} else if (i == 77) {
    			peopleNum = 6;
    		} else if (i == 79) {
    			peopleNum = 7;
    		} else if (i == 80) {
    			peopleNum = 8;
    		} else {
    			// Any score not listed, such as 1 or 99, still gets a row with 0, so the table
    			// always has exactly 100 rows after this step.
    			peopleNum = 0;
    		}
    		values.put("people_num", peopleNum);
    		values.put("operate_time", operateTime);
    		// The table was created empty in the same step, so the score keys 1 to 100 cannot
    		// collide.
    		db.insert("score_mapping_people", null, values);
		}
    }

    /**
     * 调用更新语句
     * 
     * @param db
     * @param version
     */
    private void upgradeTo(SQLiteDatabase db, int version) {
        // Each case applies the changes of one version. A version outside 1 to 10 matches no case
        // and does nothing.
        switch (version) {
            case 1:
                createUsersTable(db);
                break;
            case 2:
            	createDrivingRecordTable(db);
            	break;
            case 3:
            	createScoreMappingPeopleTable(db);
            	initScoreMappingPeopleData(db);
            	break;
            case 4:
            	// Needs driving_record, which step 2 created, so this step only works after the
            	// earlier steps have run.
            	addColumn(db, "driving_record", "kml_length", "INTEGER DEFAULT 0");
            // Reaching version 4 has always created driving_score as well, so a database already
            // at version 4 has the table and case 5 must keep its rows.
            	createDrivingScoreTable(db);
            	break;
            case 5:
            	break;
            case 6:
            	createAverageScoreTable(db);
            	break;
            case 7:
            	// The '' defaults make existing rows read an empty string instead of null for the
            	// new columns.
            	addColumn(db, "driving_record", "start_point", "TEXT DEFAULT ''");
            	addColumn(db, "driving_record", "end_point", "TEXT DEFAULT ''");
            	break;
            case 8:
            	addColumn(db, UserColumns.TABLE_NAME, UserColumns.NICKNAME, "TEXT DEFAULT ''");
            	break;
            case 9:
            	addColumn(db, UserColumns.TABLE_NAME, UserColumns.MOBILE, "TEXT DEFAULT ''");
            	addColumn(db, UserColumns.TABLE_NAME, UserColumns.EMAIL, "TEXT DEFAULT ''");
            	addColumn(db, UserColumns.TABLE_NAME, UserColumns.HEADERIMG, "TEXT DEFAULT ''");
            	break;
            case 10:
            	addColumn(db, "driving_record", "system_type", "INTEGER DEFAULT 0");
            	break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database has no tables, so it runs every step from 1 to DB_VERSION. Both paths
        // therefore end with the same schema.
        onUpgrade(db, 0, DB_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps run from the version after oldVersion up to newVersion. For example, oldVersion 7
        // and newVersion 10 call upgradeTo with 8, 9 and 10. This relies on newVersion never being
        // lower, since a downgrade runs no steps.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            upgradeTo(db, version);
        }
    }

}
