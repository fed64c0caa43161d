/*
 * Records one trip at a time. The first navigation voice prompt starts recording, and each GPS fix
 * is stored with the speed limit last heard. stopRecordGps copies the points, scores them, writes
 * the track as a KML file named by the start time and inserts the result through the
 * driving-record content provider. That start time in milliseconds, called fileurl, is the key
 * shared by the database row, the track file and the cached record the result screens read. Each
 * row carries an operate state: deleting a synced record leaves a deletion mark until a sync
 * success removes it, and records made while logged out go to the user at login.
 */
package com.autonavi.xmgd.drivingrecord;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.drivingrecord.DrivingRecord.DrivingRecordColumns;
import com.autonavi.xmgd.drivingrecord.ScoreMappingPeople.ScoreMappingPeopleColumns;
import com.autonavi.xmgd.navconfig.ServerUrls;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 驾驶记录：导航中记录 GPS 轨迹，导航结束时分析（超速、急加速、急刹车、急转弯）并打分，
 * 把成绩存入驾驶记录数据库、把轨迹存为 KML 文件；提供记录的查询、删除、同步后的更新、
 * 击败用户的比例与分享链接。
 */
public class DrivingRecordLogic {

	/**
	 * 分析结束的回调
	 */
	public interface Listener
	{
		/**
		 * Reports the end of an analysis; didSucceed tells whether it worked.
		 */
		void finishAnalysis(boolean didSucceed);
	}

	private static final String TAG = "DrivingRecordLogic";
	private static final String LOG_FILE = "drivingrecord.log";
	private static final String PREFS_NAME = "driving_record";
	private static final String KML_SUFFIX = ".kml";

	/** 不足此距离（米）的行程不记录 */
	private static final double MIN_DISTANCE = 1000;
	/** 急加速的加速度（米/秒²） */
	private static final float ACCELERATE_LIMIT = 2.2f;
	/** 急刹车的加速度（米/秒²） */
	private static final float BRAKE_LIMIT = -2.2f;
	/** 急转弯的方向变化（度/秒） */
	private static final float TURN_RATE_LIMIT = 30f;
	/** 计入转弯的最低车速（米/秒） */
	private static final float TURN_MIN_SPEED = 5f;
	/** 导航结束后保存的记录待界面显示的时长（毫秒） */
	private static final long PENDING_TIME = 60 * 1000L;

	/** 正在记录本次行程 */
	public static boolean isGpsRecord = false;

	/**
	 * Static, so setDEBUG also affects the static writeLog and keeps its value across
	 * freeInstance.
	 */
	private static boolean DEBUG = false;
	private static DrivingRecordLogic instance;

	/**
	 * Receives the tip messages 1, 2 and 3 sent by stopRecordGps; freeInstance clears any still
	 * queued.
	 */
	private final TipHandler tipHandler;
	/**
	 * Tells the listener after the current main-thread work is done; freeInstance removes pending
	 * posts.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Listener listener;

	/** 本次行程 */
	private final ArrayList<MyGpsInfo> points = new ArrayList<MyGpsInfo>();
	/**
	 * Phone-clock start of recording. It also becomes the record's fileurl and START_TIME.
	 */
	private long startTime;
	private double totalDistance;
	private float maxSpeed;
	/** 当前限速（米/秒），-1 表示不知道 */
	private float currentLimit = -1f;
	private int voiceOverSpeedCount;
	private boolean yaw;
	private Location lastLocation;

	/** 导航结束时保存、尚未显示的记录 */
	private long pendingFileurl;
	private long pendingTime;

	/**
	 * fileurl of the record the result screens show next. It is set after a save, by the posted
	 * notification, by dealAutoScore or by setCacheFileurl.
	 */
	private long cacheFileurl;
	private ArrayList<DrivingResult> cacheResults;
	private DrivingTrace curDrivingTrace;
	private String shareUrl;

	/**
	 * Captures the digits of the speed limit in km/h from a voice prompt; only the first match is
	 * used.
	 */
	private static final Pattern LIMIT_PATTERN = Pattern.compile("限速(\\d+)");

	private DrivingRecordLogic() {
		tipHandler = new TipHandler(this);
	}

	public static synchronized DrivingRecordLogic getInstance() {
		if (instance == null) {
			instance = new DrivingRecordLogic();
		}
		return instance;
	}

	/**
	 * Clears the listener and queued work before the instance is dropped, so nothing posted
	 * earlier reaches a released screen. isGpsRecord is static, so it is reset here for the next
	 * instance.
	 */
	public static synchronized void freeInstance() {
		if (instance != null) {
			instance.listener = null;
			instance.tipHandler.removeCallbacksAndMessages(null);
			instance.mainHandler.removeCallbacksAndMessages(null);
		}
		instance = null;
		isGpsRecord = false;
	}

	public boolean isDEBUG() {
		return DEBUG;
	}

	public void setDEBUG(boolean debug) {
		DEBUG = debug;
	}

	/**
	 * 调试模式下把一行写入驾驶记录日志
	 */
	public static void writeLog(String msg) {
		if (Tool.LOG) {
			Tool.LOG_I(TAG, msg);
		}
		if (DEBUG) {
			Tool.writeLog(LOG_FILE, msg);
		}
	}

	/**
	 * 显示提示并记下 key（第一次提示与以后的提示用不同的文字）
	 */
	static void showTip(DrivingRecordLogic logic, Context context, int resId, String key) {
		// Stores key as true. stopRecordGps reads a flag of this kind to choose between its first
		// tip and its later tip.
		if (context == null) {
			return;
		}
		DrivingRecordTool.makeText(context, resId);
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(key, true).commit();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	private static Context getContext() {
		return Tool.getTool().getApplicationContext();
	}

	// ---------------------------------------------------------------- recording

	private void startRecord() {
		// The points lock guards the trip state against recordGpsInfo on another thread.
		// isGpsRecord turns on only after the reset, so fixes are accepted only into the fresh
		// trip.
		synchronized (points) {
			points.clear();
			startTime = System.currentTimeMillis();
			totalDistance = 0;
			maxSpeed = 0;
			currentLimit = -1f;
			voiceOverSpeedCount = 0;
			yaw = false;
			lastLocation = null;
		}
		isGpsRecord = true;
		writeLog("start record " + startTime);
	}

	/**
	 * 导航语音：导航中第一次播报时开始记录本次行程；记下播报的限速与超速提醒
	 */
	public void parseVoiceStr(String voice) {
		if (voice == null) {
			return;
		}
		if (!isGpsRecord) {
			startRecord();
		}
		Matcher m = LIMIT_PATTERN.matcher(voice);
		if (m.find()) {
			try {
				// Converts km/h to m/s, the unit of Location.getSpeed: a limit of 60 gives 60 /
				// 3.6 = 16.67 m/s. The value applies to every later fix until another limit is
				// heard. Digits too long for an int make the limit unknown (-1).
				currentLimit = Integer.parseInt(m.group(1)) / 3.6f;
			} catch (NumberFormatException e) {
				currentLimit = -1f;
			}
		}
		// Counts prompts that contain the over-speed word. analyse reports the larger of this
		// count and the number of over-speed runs it detects.
		if (voice.indexOf("超速") >= 0) {
			voiceOverSpeedCount++;
		}
	}

	/**
	 * 偏航
	 */
	public void recordYaw() {
		if (isGpsRecord) {
			yaw = true;
		}
	}

	/**
	 * 记录一个定位点（仅在记录行程时）
	 */
	public void recordGpsInfo(Location location) {
		if (!isGpsRecord || location == null) {
			return;
		}
		synchronized (points) {
			if (lastLocation != null) {
				// Distance sums straight lines between consecutive fixes; the first fix after a
				// start adds nothing.
				totalDistance += lastLocation.distanceTo(location);
			}
			// Copied so that later changes to the caller's object do not move the reference point.
			lastLocation = new Location(location);
			if (location.getSpeed() > maxSpeed) {
				maxSpeed = location.getSpeed();
			}
			// A fix without its own time takes the phone clock, so analyse can still measure the
			// time between fixes.
			long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
			MyGpsInfo info = new MyGpsInfo(location.getLongitude(), location.getLatitude(),
					location.getAltitude(), location.getBearing(), location.getSpeed(),
					new BigDecimal(time), currentLimit, (int) location.getBearing());
			// index is the point's position within the trip.
			info.index = points.size();
			points.add(info);
		}
	}

	/**
	 * 结束记录并分析本次行程。
	 *
	 * @param isExit 退出导航：记录照样保存，但不显示成绩界面
	 * @param isArrival 到达目的地
	 * @param arrived 到达后缩放到路线（不影响记录）
	 * @return 已保存记录且应显示成绩界面
	 */
	public boolean stopRecordGps(Context context, boolean isExit, boolean isArrival, boolean arrived) {
		if (!isGpsRecord) {
			return false;
		}
		// Cleared first so that fixes arriving during analysis are dropped and a second call
		// returns false at once.
		isGpsRecord = false;
		ArrayList<MyGpsInfo> trip;
		double distance;
		synchronized (points) {
			// Copies and clears under the lock, so the analysis works on a fixed list while a new
			// recording may start.
			trip = new ArrayList<MyGpsInfo>(points);
			points.clear();
			distance = totalDistance;
		}
		long endTime = System.currentTimeMillis();
		writeLog("stop record " + endTime + " points=" + trip.size() + " distance=" + distance
				+ " exit=" + isExit + " arrival=" + isArrival);
		// Prefers the caller's application context and falls back to the one Tool holds. Without
		// either, nothing is saved, and the points are already cleared.
		Context ctx = context != null ? context.getApplicationContext() : getContext();
		if (ctx == null) {
			return false;
		}
		// Trips under 1000 m or with fewer than two fixes are dropped with a tip. Message 1 is
		// sent while the preference key is unset, and message 2 once it has been set.
		if (distance < MIN_DISTANCE || trip.size() < 2) {
			String key = "drive_record_tip_first_less_than_one_kilometer";
			boolean shown = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
			tipHandler.sendEmptyMessage(shown ? 2 : 1);
			return false;
		}
		DrivingResult result = analyse(trip, distance, endTime);
		if (!save(ctx, result, trip)) {
			return false;
		}
		// Message 3 follows a successful save.
		tipHandler.sendEmptyMessage(3);
		// The saved record becomes the cached one even on exit, but only a stop without exit is
		// offered for display.
		cacheFileurl = result.getFileurl();
		if (isExit) {
			return false;
		}
		// Leaves the record pending for dealAutoScore. The posted runnable uses it only if
		// dealAutoScore has not taken it first.
		pendingFileurl = result.getFileurl();
		pendingTime = endTime;
		if (listener != null) {
			// A screen that ends the route itself takes the record in dealAutoScore; when none
			// does, the registered screen is told once the current UI work is done.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Zero means dealAutoScore already took the record, so the listener is not
					// told a second time.
					if (pendingFileurl != 0 && listener != null) {
						cacheFileurl = pendingFileurl;
						pendingFileurl = 0;
						listener.finishAnalysis(true);
					}
				}
			});
		}
		return true;
	}

	/**
	 * 导航结束时（路线删除时）已经保存的成绩：有则把它设为要显示的记录
	 *
	 * @return 有待显示的成绩
	 */
	public boolean dealAutoScore(Context context, boolean arrived) {
		if (pendingFileurl == 0) {
			return false;
		}
		// The pending record is offered only within 60 s of the stop, and it is consumed either
		// way, so a second call returns false. For example, a stop at t and a call at t + 90 s
		// give false and leave the cache unchanged.
		boolean valid = System.currentTimeMillis() - pendingTime <= PENDING_TIME;
		if (valid) {
			cacheFileurl = pendingFileurl;
		}
		pendingFileurl = 0;
		return valid;
	}

	/**
	 * Walks the points once, comparing each with the one before, and groups consecutive points
	 * that break the same rule into runs. Calculate then turns the runs into sub-scores and a
	 * total.
	 */
	private DrivingResult analyse(ArrayList<MyGpsInfo> trip, double distance, long endTime) {
		Calculate calc = new Calculate();
		ArrayList<ArrayList<MyGpsInfo>> accelerates = new ArrayList<ArrayList<MyGpsInfo>>();
		ArrayList<ArrayList<MyGpsInfo>> brakes = new ArrayList<ArrayList<MyGpsInfo>>();
		ArrayList<ArrayList<MyGpsInfo>> turns = new ArrayList<ArrayList<MyGpsInfo>>();
		ArrayList<ArrayList<MyGpsInfo>> overSpeeds = new ArrayList<ArrayList<MyGpsInfo>>();
		ArrayList<MyGpsInfo> acc = null, brake = null, turn = null, over = null;

		for (int i = 0; i < trip.size(); i++) {
			MyGpsInfo p = trip.get(i);
			if (i > 0) {
				MyGpsInfo prev = trip.get(i - 1);
				// Seconds between fixes, from their own timestamps. When dt is 0 or negative,
				// acceleration stays unset for that point and the current turn run stays open.
				float dt = p.time.subtract(prev.time).floatValue() / 1000f;
				if (dt > 0) {
					// Gives m/s²: a change from 10 m/s to 14 m/s in 1 s gives 4, above 2.2, so the
					// point joins an acceleration run.
					p.acceleration = (p.speed - prev.speed) / dt;
					float db = Math.abs(p.bearing - prev.bearing);
					// Takes the shorter way round: bearings 350 and 10 differ by 20 degrees, not
					// 340.
					if (db > 180) {
						db = 360 - db;
					}
					// A turn needs at least 5 m/s and a heading change of at least 30 degrees per
					// second. A change of 45 degrees in 1 s counts at 8 m/s but not at 4 m/s.
					if (p.speed >= TURN_MIN_SPEED && db / dt >= TURN_RATE_LIMIT) {
						p.turn_score = calc.countTurn(p.speed, prev.speed);
						turn = addToSegment(turns, turn, p);
					} else {
						turn = null;
					}
				}
			}
			// Each check extends its current run while it holds and ends the run (null) when it
			// fails. A run of consecutive points is therefore one event in the counts below.
			if (p.acceleration > ACCELERATE_LIMIT) {
				acc = addToSegment(accelerates, acc, p);
			} else {
				acc = null;
			}
			if (p.acceleration < BRAKE_LIMIT) {
				brake = addToSegment(brakes, brake, p);
			} else {
				brake = null;
			}
			// Over-speed counts only with a known, positive limit; -1 means unknown and never
			// counts.
			if (p.limit_speed > 0 && p.speed > p.limit_speed) {
				over = addToSegment(overSpeeds, over, p);
			} else {
				over = null;
			}
		}

		// The sub-scores build on each other: pp from pa, pb and pc; ps from pv, pp, pa and pb;
		// the total from ps and pc.
		double pv = calc.countPV(overSpeeds);
		double pa = calc.countPA(accelerates);
		double pb = calc.countPB(brakes);
		double pc = calc.countPC(turns);
		double pp = calc.countPP(pa, pb, pc);
		double ps = calc.countPS(pv, pp, pa, pb);
		double total = calc.countTotalScore(ps, pc);

		MyGpsInfo first = trip.get(0);
		MyGpsInfo last = trip.get(trip.size() - 1);
		// The time driven is that of the fixes recorded (their own times), as is the distance.
		long startSec = first.time.longValue() / 1000;
		long endSec = last.time.longValue() / 1000;
		// Keeps the span at least 1 s, so driving time and average speed are computed over a
		// positive interval.
		if (endSec <= startSec) {
			endSec = startSec + 1;
		}

		DrivingResult r = new DrivingResult();
		// The key and the HH:mm times come from the phone clock at start and stop, while the
		// driving time comes from the fix times.
		r.setFileurl(startTime);
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.US);
		r.setStart(hm.format(new Date(startTime)));
		r.setEnd(hm.format(new Date(endTime)));
		// Degrees become truncated millionths: 116.5 becomes 116500000. getDrivingTrace parses
		// this "x,y" form back.
		r.setStartPoint((int) (first.lon * 1000000) + "," + (int) (first.lat * 1000000));
		r.setEndPoint((int) (last.lon * 1000000) + "," + (int) (last.lat * 1000000));
		r.setDrivingTime(calc.countDrivingTimeMin(startSec, endSec) + "");
		r.setTotalDistance(distance);
		r.setAverageSpeed(calc.countAverageSpeed(distance, startSec, endSec));
		r.setMaxSpeed(calc.countMaxSpeed(maxSpeed));
		r.setDrivingScore(total);
		r.setStarLevel(calc.countLevel(total));
		r.setSafeScore(ps);
		r.setFuelConsumptionScore(pp);
		// Whichever source saw more over-speeding sets the count.
		r.setOverSpeedCount(Math.max(overSpeeds.size(), voiceOverSpeedCount));
		r.setAccelerateCount(accelerates.size());
		r.setBrakeCount(brakes.size());
		r.setTurningCount(turns.size());
		r.setYawCount(yaw ? DrivingRecord.YAW_TRUE : DrivingRecord.YAW_FALSE);
		r.setOperate(DrivingRecord.OPERATE_INSERT);
		r.setOperateTime(endTime);
		r.setSystemType(DrivingRecord.SYSTEM_TYPE_ANDROID);
		return r;
	}

	private static ArrayList<MyGpsInfo> addToSegment(ArrayList<ArrayList<MyGpsInfo>> segments,
			ArrayList<MyGpsInfo> segment, MyGpsInfo p) {
		// A null run starts a new list that is added to segments at once, so points later added to
		// the returned run are counted there too.
		if (segment == null) {
			segment = new ArrayList<MyGpsInfo>();
			segments.add(segment);
		}
		segment.add(p);
		return segment;
	}

	private boolean save(Context context, DrivingResult r, ArrayList<MyGpsInfo> trip) {
		StringBuilder coords = new StringBuilder();
		for (MyGpsInfo p : trip) {
			// KML tuples are longitude,latitude,altitude, one per line. parseKml splits on
			// whitespace and commas to read them back.
			coords.append(p.lon).append(',').append(p.lat).append(',').append(p.alt).append('\n');
		}
		// The file is written first so its length can go into the row. If the file was not
		// created, its length is stored as 0.
		createKml(r.getFileurl(), buildKml(r.getStart() + "--" + r.getEnd(), coords.toString()));
		r.setKmlLength(getKmlFileLength(r.getFileurl()));

		ContentValues values = toValues(r);
		values.put(DrivingRecordColumns.USER_ID, NaviApplication.userid);
		values.put(DrivingRecordColumns.SESSION_ID, NaviApplication.sessionid);
		// START_TIME and END_TIME are set only here, not by toValues, so rows added from server
		// results are inserted without them.
		values.put(DrivingRecordColumns.START_TIME, startTime);
		values.put(DrivingRecordColumns.END_TIME, r.getOperateTime());
		try {
			// A null URI from the provider counts as failure, as does an exception.
			return context.getContentResolver().insert(DrivingRecordColumns.CONTENT_URI, values) != null;
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "save record", e);
			return false;
		}
	}

	private static String buildKml(String name, String coordinates) {
		// Writes a single Placemark, so a saved track reads back as one line in getDrivingTrace.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n<Document>\n<Placemark>\n<name>"
				+ name + "</name>\n<LineString>\n<coordinates>\n" + coordinates
				+ "</coordinates>\n</LineString>\n</Placemark>\n</Document>\n</kml>\n";
	}

	// ---------------------------------------------------------------- database

	private static ContentValues toValues(DrivingResult r) {
		ContentValues values = new ContentValues();
		values.put(DrivingRecordColumns.FILEURL, r.getFileurl());
		values.put(DrivingRecordColumns.START, r.getStart());
		values.put(DrivingRecordColumns.END, r.getEnd());
		values.put(DrivingRecordColumns.START_POINT, r.getStartPoint());
		values.put(DrivingRecordColumns.END_POINT, r.getEndPoint());
		values.put(DrivingRecordColumns.DRIVING_TIME, r.getDrivingTime());
		values.put(DrivingRecordColumns.DISTANCE, r.getTotalDistance());
		values.put(DrivingRecordColumns.AVERAGE_SPEED, r.getAverageSpeed());
		values.put(DrivingRecordColumns.MAX_SPEED, r.getMaxSpeed());
		values.put(DrivingRecordColumns.STAR_LEVEL, r.getStarLevel());
		values.put(DrivingRecordColumns.DRIVING_SCORE, r.getDrivingScore());
		values.put(DrivingRecordColumns.SAFT_SCORE, r.getSafeScore());
		values.put(DrivingRecordColumns.FUEL_CONSUMPTION_SCORE, r.getFuelConsumptionScore());
		values.put(DrivingRecordColumns.OVER_SPEED_COUNT, r.getOverSpeedCount());
		values.put(DrivingRecordColumns.ACCELERATE_COUNT, r.getAccelerateCount());
		values.put(DrivingRecordColumns.BRAKE_COUNT, r.getBrakeCount());
		values.put(DrivingRecordColumns.TURNING_COUNT, r.getTurningCount());
		values.put(DrivingRecordColumns.YAW_COUNT, r.getYawCount());
		values.put(DrivingRecordColumns.DATA_URL, r.getDataUrl());
		values.put(DrivingRecordColumns.KML_LENGTH, r.getKmlLength());
		values.put(DrivingRecordColumns.OPERATE, r.getOperate());
		values.put(DrivingRecordColumns.OPERATE_TIME, r.getOperateTime());
		values.put(DrivingRecordColumns.SYSTEM_TYPE, r.getSystemType());
		return values;
	}

	private static DrivingResult fromCursor(Cursor c) {
		DrivingResult r = new DrivingResult();
		r.setFileurl(c.getLong(c.getColumnIndex(DrivingRecordColumns.FILEURL)));
		r.setStart(c.getString(c.getColumnIndex(DrivingRecordColumns.START)));
		r.setEnd(c.getString(c.getColumnIndex(DrivingRecordColumns.END)));
		r.setStartPoint(c.getString(c.getColumnIndex(DrivingRecordColumns.START_POINT)));
		r.setEndPoint(c.getString(c.getColumnIndex(DrivingRecordColumns.END_POINT)));
		r.setDrivingTime(c.getString(c.getColumnIndex(DrivingRecordColumns.DRIVING_TIME)));
		r.setTotalDistance(c.getDouble(c.getColumnIndex(DrivingRecordColumns.DISTANCE)));
		r.setAverageSpeed(c.getLong(c.getColumnIndex(DrivingRecordColumns.AVERAGE_SPEED)));
		r.setMaxSpeed(c.getLong(c.getColumnIndex(DrivingRecordColumns.MAX_SPEED)));
		r.setStarLevel(c.getFloat(c.getColumnIndex(DrivingRecordColumns.STAR_LEVEL)));
		r.setDrivingScore(c.getDouble(c.getColumnIndex(DrivingRecordColumns.DRIVING_SCORE)));
		r.setSafeScore(c.getDouble(c.getColumnIndex(DrivingRecordColumns.SAFT_SCORE)));
		r.setFuelConsumptionScore(c.getDouble(c.getColumnIndex(DrivingRecordColumns.FUEL_CONSUMPTION_SCORE)));
		r.setOverSpeedCount(c.getInt(c.getColumnIndex(DrivingRecordColumns.OVER_SPEED_COUNT)));
		r.setAccelerateCount(c.getInt(c.getColumnIndex(DrivingRecordColumns.ACCELERATE_COUNT)));
		r.setBrakeCount(c.getInt(c.getColumnIndex(DrivingRecordColumns.BRAKE_COUNT)));
		r.setTurningCount(c.getInt(c.getColumnIndex(DrivingRecordColumns.TURNING_COUNT)));
		r.setYawCount(c.getInt(c.getColumnIndex(DrivingRecordColumns.YAW_COUNT)));
		r.setDataUrl(c.getString(c.getColumnIndex(DrivingRecordColumns.DATA_URL)));
		r.setKmlLength(c.getLong(c.getColumnIndex(DrivingRecordColumns.KML_LENGTH)));
		r.setOperate(c.getInt(c.getColumnIndex(DrivingRecordColumns.OPERATE)));
		r.setOperateTime(c.getLong(c.getColumnIndex(DrivingRecordColumns.OPERATE_TIME)));
		r.setSystemType(c.getInt(c.getColumnIndex(DrivingRecordColumns.SYSTEM_TYPE)));
		return r;
	}

	private static ArrayList<DrivingResult> query(Context context, String selection, String[] args) {
		ArrayList<DrivingResult> list = new ArrayList<DrivingResult>();
		if (context == null) {
			return list;
		}
		Cursor c = null;
		try {
			// Uses the provider's default sort order. A null cursor or a provider exception yields
			// an empty list, never null.
			c = context.getContentResolver().query(DrivingRecordColumns.CONTENT_URI, null, selection, args,
					DrivingRecordColumns.DEFAULT_SORT_ORDER);
			while (c != null && c.moveToNext()) {
				list.add(fromCursor(c));
			}
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "query records", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private static String userOf(String userid) {
		// Logged-out records use the empty string as user id, which is what
		// loginSuccessUpdateSqlStatus later matches.
		return userid == null ? "" : userid;
	}

	/**
	 * @return 用户的记录（不含已删除待同步的），新的在前
	 */
	public ArrayList<DrivingResult> getDrivingRecords(Context context, String userid) {
		return query(context, DrivingRecordColumns.USER_ID + "=? AND " + DrivingRecordColumns.OPERATE + "<>?",
				new String[] { userOf(userid), String.valueOf(DrivingRecord.OPERATE_DELETE) });
	}

	/**
	 * @return 用户尚未同步的记录（新增、修改、删除）
	 */
	public ArrayList<DrivingResult> getDrivingRecordsForSync(Context context, String userid) {
		if (context == null) {
			return null;
		}
		// Returns everything not yet marked synced, deletion marks included. A null context
		// returns null here, while query would return an empty list.
		return query(context, DrivingRecordColumns.USER_ID + "=? AND " + DrivingRecordColumns.OPERATE + "<>?",
				new String[] { userOf(userid), String.valueOf(DrivingRecord.OPERATE_SYNC) });
	}

	public DrivingResult getDrivingRecord(Context context, long fileurl) {
		ArrayList<DrivingResult> list = query(context, DrivingRecordColumns.FILEURL + "=?",
				new String[] { String.valueOf(fileurl) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 删除一条记录：轨迹文件删除；没有同步过的记录直接删除，同步过的标为已删除，待下次同步
	 */
	public boolean deleteRecord(Context context, long fileurl, String userid, int operate) {
		if (context == null) {
			return false;
		}
		// The track file is deleted before the row changes, even if that change then fails.
		File kml = getKmlFile(fileurl);
		if (kml.exists()) {
			kml.delete();
		}
		ContentResolver resolver = context.getContentResolver();
		String where = DrivingRecordColumns.FILEURL + "=? AND " + DrivingRecordColumns.USER_ID + "=?";
		String[] args = new String[] { String.valueOf(fileurl), userOf(userid) };
		int count;
		try {
			// A record never synced (operate insert), or one made while logged out, is deleted
			// outright. Otherwise the row is marked deleted with KML length 0 for the next sync.
			if (operate == DrivingRecord.OPERATE_INSERT || userOf(userid).length() == 0) {
				count = resolver.delete(DrivingRecordColumns.CONTENT_URI, where, args);
			} else {
				ContentValues values = new ContentValues();
				values.put(DrivingRecordColumns.OPERATE, DrivingRecord.OPERATE_DELETE);
				values.put(DrivingRecordColumns.OPERATE_TIME, System.currentTimeMillis());
				values.put(DrivingRecordColumns.KML_LENGTH, 0);
				count = resolver.update(DrivingRecordColumns.CONTENT_URI, values, where, args);
			}
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "delete record", e);
			return false;
		}
		return count > 0;
	}

	public void deleteAllRecords(Context context, String userid, ArrayList<DrivingResult> results) {
		if (results == null) {
			return;
		}
		for (DrivingResult r : new ArrayList<DrivingResult>(results)) {
			deleteRecord(context, r.getFileurl(), userid, r.getOperate());
		}
	}

	/**
	 * 同步成功：已删除的记录从库中去掉，其余标为已同步；服务端有而本地没有的记录加入本地
	 */
	public void doDrivingRecordSyncSuccess(Context context, String userid, ArrayList<DrivingResult> serverResults) {
		if (context == null) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		String user = userOf(userid);
		try {
			// Order matters: the user's deletion marks are removed before every remaining row of
			// the user is marked synced. Otherwise the marks would become synced records.
			resolver.delete(DrivingRecordColumns.CONTENT_URI,
					DrivingRecordColumns.USER_ID + "=? AND " + DrivingRecordColumns.OPERATE + "=?",
					new String[] { user, String.valueOf(DrivingRecord.OPERATE_DELETE) });
			ContentValues synced = new ContentValues();
			synced.put(DrivingRecordColumns.OPERATE, DrivingRecord.OPERATE_SYNC);
			resolver.update(DrivingRecordColumns.CONTENT_URI, synced, DrivingRecordColumns.USER_ID + "=?",
					new String[] { user });
			if (serverResults != null) {
				for (DrivingResult r : serverResults) {
					// A server record whose fileurl is already present locally, for any user, is
					// skipped. The local KML length is stored, which is 0 when the track file is
					// not on this device.
					if (getDrivingRecord(context, r.getFileurl()) != null) {
						continue;
					}
					r.setOperate(DrivingRecord.OPERATE_SYNC);
					r.setKmlLength(getKmlFileLength(r.getFileurl()));
					ContentValues values = toValues(r);
					values.put(DrivingRecordColumns.USER_ID, user);
					resolver.insert(DrivingRecordColumns.CONTENT_URI, values);
				}
			}
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "sync update", e);
		}
	}

	/**
	 * 登录成功：未登录时记下的记录归入该用户
	 */
	public void loginSuccessUpdateSqlStatus(Context context, String userid, String sid) {
		if (context == null || userid == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(DrivingRecordColumns.USER_ID, userid);
		values.put(DrivingRecordColumns.SESSION_ID, sid);
		try {
			// Only rows with an empty user id are moved, so another user's records stay theirs.
			context.getContentResolver().update(DrivingRecordColumns.CONTENT_URI, values,
					DrivingRecordColumns.USER_ID + "=?", new String[] { "" });
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "login update", e);
		}
	}

	// ---------------------------------------------------------------- ranking and share

	/**
	 * @return 得分低于 score 的人数与总人数：按得分人数对照表，表为空时按本机的记录
	 */
	private int[] countBeat(Context context, double score) {
		int beat = 0;
		int total = 0;
		if (context == null) {
			return new int[] { 0, 0 };
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(ScoreMappingPeopleColumns.CONTENT_URI,
					new String[] { ScoreMappingPeopleColumns.SCORE, ScoreMappingPeopleColumns.PEOPLE_NUM },
					null, null, null);
			while (c != null && c.moveToNext()) {
				int people = c.getInt(1);
				total += people;
				// People count as beaten only when their score is strictly lower. With rows (60,
				// 10) and (80, 5), a score of 80 beats 10 of 15.
				if (c.getInt(0) < score) {
					beat += people;
				}
			}
		} catch (RuntimeException e) {
			Tool.LOG_E(TAG, "score mapping", e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Without mapping rows, compares against this device's records of every user and every
		// operate state with a score of at least 0.
		if (total == 0) {
			ArrayList<DrivingResult> all = query(context, DrivingRecordColumns.DRIVING_SCORE + ">=0", null);
			for (DrivingResult r : all) {
				total++;
				if (r.getDrivingScore() < score) {
					beat++;
				}
			}
		}
		return new int[] { beat, total };
	}

	public int beatPeople(Context context, double score) {
		return countBeat(context, score)[0];
	}

	/**
	 * @return 击败的用户比例，例如 "85%"；无从比较时为 "--%"
	 */
	public String beatPercentagePeople(Context context, double score) {
		int[] beat = countBeat(context, score);
		if (beat[1] == 0) {
			return "--%";
		}
		// Integer division truncates: 10 of 15 gives 66%.
		return (beat[0] * 100 / beat[1]) + "%";
	}

	/**
	 * @return 分享成绩页面的完整链接（由服务端换成短链接）
	 */
	public String creatLongUrl(int beatPeople, int score, int distance, int minutes, int averageSpeed,
			int oilScore, int safeScore, int overSpeed, int accelerate, int brake, int turning, long maxSpeed) {
		// Appends the figures to the share base address in a fixed order of named parameters;
		// every value is a number.
		return ServerUrls.driverSkillsUrl + "?beat=" + beatPeople + "&score=" + score + "&distance=" + distance
				+ "&time=" + minutes + "&avgspeed=" + averageSpeed + "&oil=" + oilScore + "&safe=" + safeScore
				+ "&speedlimit=" + overSpeed + "&accelerator=" + accelerate + "&brake=" + brake
				+ "&turning=" + turning + "&topspeed=" + maxSpeed;
	}

	public void setShareUrl(String url) {
		shareUrl = url;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	// ---------------------------------------------------------------- cache

	public void setCacheFileurl(long fileurl) {
		cacheFileurl = fileurl;
	}

	public long getCacheFileurl() {
		return cacheFileurl;
	}

	public void setCacheResults(ArrayList<DrivingResult> results) {
		cacheResults = results;
	}

	public ArrayList<DrivingResult> getCacheResults() {
		return cacheResults;
	}

	public void setCurDrivingTrace(DrivingTrace trace) {
		curDrivingTrace = trace;
	}

	public DrivingTrace getCurDrivingTrace() {
		return curDrivingTrace;
	}

	// ---------------------------------------------------------------- track files

	private static File getTraceDir() {
		File dir;
		// Prefers the navigation data directory, then the app's files directory, and as a last
		// resort a relative path. The directory is created on demand.
		if (NaviApplication.NAVIDATA != null) {
			dir = new File(NaviApplication.NAVIDATA, "drivingrecord");
		} else if (getContext() != null) {
			dir = new File(getContext().getFilesDir(), "drivingrecord");
		} else {
			dir = new File("drivingrecord");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static File getKmlFile(long fileurl) {
		return new File(getTraceDir(), fileurl + KML_SUFFIX);
	}

	public boolean isExistKmlFile(long fileurl) {
		File f = getKmlFile(fileurl);
		// An empty file counts as missing here, while getKmlFileLength reports it as 0 and
		// getKmlByte returns its empty contents.
		return f.exists() && f.length() > 0;
	}

	public long getKmlFileLength(long fileurl) {
		File f = getKmlFile(fileurl);
		return f.exists() ? f.length() : 0;
	}

	public void createKml(long fileurl, String content) {
		if (content == null) {
			return;
		}
		OutputStream out = null;
		try {
			// Overwrites any earlier file with the same fileurl.
			out = new FileOutputStream(getKmlFile(fileurl));
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			Tool.LOG_E(TAG, "createKml " + fileurl, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @return 轨迹文件的内容；文件不存在时为 null
	 */
	public byte[] getKmlByte(long fileurl) {
		File f = getKmlFile(fileurl);
		if (!f.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(f);
			// The file length is only the initial capacity; the loop reads until read returns -1.
			ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			Tool.LOG_E(TAG, "getKmlByte " + fileurl, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns the text between the first open at or after from and the next close, or null when
	 * either is missing. For example, ("<a>x</a>", "<a>", "</a>", 0) gives "x".
	 */
	private static String between(String text, String open, String close, int from) {
		int s = text.indexOf(open, from);
		if (s < 0) {
			return null;
		}
		int e = text.indexOf(close, s + open.length());
		if (e < 0) {
			return null;
		}
		return text.substring(s + open.length(), e);
	}

	/**
	 * 读出轨迹文件中的各段折线
	 */
	private ArrayList<Placemark> parseKml(String kml) {
		ArrayList<Placemark> placemarks = new ArrayList<Placemark>();
		int pos = 0;
		while (true) {
			int s = kml.indexOf("<Placemark", pos);
			if (s < 0) {
				break;
			}
			// An unclosed Placemark runs to the end of the text. pos then moves past its end, so
			// the loop always advances.
			int e = kml.indexOf("</Placemark>", s);
			if (e < 0) {
				e = kml.length();
			}
			String body = kml.substring(s, e);
			Placemark pm = new Placemark();
			pm.name = between(body, "<name>", "</name>", 0);
			pm.pathstr = between(body, "<coordinates>", "</coordinates>", 0);
			if (pm.pathstr != null) {
				// Tuples are separated by whitespace and split on commas. Altitude is ignored, and
				// a tuple with fewer than two parts or a bad number is skipped.
				String[] tuples = pm.pathstr.trim().split("\\s+");
				for (String tuple : tuples) {
					String[] parts = tuple.split(",");
					if (parts.length < 2) {
						continue;
					}
					try {
						double lon = Double.parseDouble(parts[0]);
						double lat = Double.parseDouble(parts[1]);
						// Stored as truncated millionths of a degree, the same form analyse uses
						// for the start point.
						pm.lineString.coordinates.add(new GCoord((int) (lon * 1000000), (int) (lat * 1000000)));
					} catch (NumberFormatException ex) {
						// a broken tuple is skipped
					}
				}
			}
			placemarks.add(pm);
			pos = e + 1;
		}
		return placemarks;
	}

	/**
	 * @param startPoint 记录的起点（"经度,纬度"，单位百万分之一度），可为 null
	 * @return 记录的轨迹；没有轨迹文件或文件中没有点时为 null
	 */
	public DrivingTrace getDrivingTrace(Context context, long fileurl, String startPoint, int systemType) {
		byte[] bytes = getKmlByte(fileurl);
		if (bytes == null) {
			return null;
		}
		String kml;
		try {
			kml = new String(bytes, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
		GCoord start = null;
		if (startPoint != null) {
			// Expects the "x,y" string analyse writes. A malformed value leaves start null instead
			// of failing.
			String[] parts = startPoint.split(",");
			if (parts.length >= 2) {
				try {
					start = new GCoord(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
				} catch (NumberFormatException e) {
					start = null;
				}
			}
		}
		DrivingTrace trace = new DrivingTrace(fileurl, start, systemType);
		for (Placemark pm : parseKml(kml)) {
			trace.addLine(pm.lineString.coordinates);
		}
		// A file whose Placemarks hold no usable points yields null, like a missing file.
		return trace.getPointCount() > 0 ? trace : null;
	}
}
