/*
 * Holds the route history of all users in one serialized ArrayList, in memory and in one file,
 * newest first. addRoute and mergeUserRoutes rewrite the whole file after each change, and they
 * treat a null user id and an empty one as the same user. getRoutes filters the list for the
 * current user and hides deleted records. readObject and writeObject are also used by
 * RouteCacheManager for its continue file.
 */
package com.autonavi.xmgd.routecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 路线历史：每次算路成功记录一条 RouteRecord，按用户保存在应用私有目录的文件中，
 * 最新的在前，最多 MAX_RECORDS 条；同一路线只保留最新的一条。
 */
public class RouteRecordManager {

	private static final String FILE_NAME = "route_records.dat";
	/**
	 * The cap counts records per user, not in total.
	 */
	private static final int MAX_RECORDS = 20;

	private static RouteRecordManager instance;

	private File file;
	private ArrayList<RouteRecord> records = new ArrayList<RouteRecord>();
	/**
	 * The empty string stands for a user who is not logged in; records of other users stay in the
	 * list but getRoutes does not return them.
	 */
	private String currentUser = "";

	private RouteRecordManager(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
		load();
	}

	static synchronized RouteRecordManager createInstance(Context context) {
		if (instance == null) {
			instance = new RouteRecordManager(context);
		}
		return instance;
	}

	public static synchronized RouteRecordManager getInstance() {
		return instance;
	}

	static synchronized void release() {
		instance = null;
	}

	void setCurrentUser(String userId) {
		currentUser = userId == null ? "" : userId;
	}

	/**
	 * 当前用户的路线记录（不含已删除的），最新的在前。
	 */
	public synchronized ArrayList<RouteRecord> getRoutes() {
		ArrayList<RouteRecord> list = new ArrayList<RouteRecord>();
		for (RouteRecord record : records) {
			if (record.getOperateType() != RouteRecord.OPERATE_DELETE
					&& currentUser.equals(record.getUserId())) {
				list.add(record);
			}
		}
		return list;
	}

	synchronized void addRoute(RouteRecord record) {
		// Walks backwards so a removal at i does not shift the indices still to be visited; an
		// older record of the same user with the same waypoints is dropped and the new one takes
		// its place.
		for (int i = records.size() - 1; i >= 0; i--) {
			RouteRecord old = records.get(i);
			if (equalsUser(old.getUserId(), record.getUserId()) && old.isSameRoute(record)) {
				records.remove(i);
			}
		}
		records.add(0, record);
		// After the insert at 0, counts this user's records from the newest; the 21st and later
		// ones are removed, and i-- revisits the index the removal shifted. E.g. with 20 stored
		// and one added, that user's oldest record goes.
		int count = 0;
		for (int i = 0; i < records.size(); i++) {
			if (equalsUser(records.get(i).getUserId(), record.getUserId())) {
				count++;
				if (count > MAX_RECORDS) {
					records.remove(i);
					i--;
				}
			}
		}
		save();
	}

	/**
	 * 登录后把未登录时（用户为空）记录的路线并入该用户的记录。
	 */
	synchronized void mergeUserRoutes(String userId) {
		if (userId == null || userId.length() == 0) {
			return;
		}
		// Records with no user are taken over by this user in place; records of other users are
		// untouched.
		for (RouteRecord record : records) {
			if (record.getUserId() == null || record.getUserId().length() == 0) {
				record.setUserId(userId);
			}
		}
		int count = 0;
		for (int i = 0; i < records.size(); i++) {
			RouteRecord record = records.get(i);
			if (!equalsUser(record.getUserId(), userId)) {
				continue;
			}
			boolean duplicate = false;
			// A record is a duplicate when a newer, lower-index record of the user has the same
			// waypoints; only the newer one is kept.
			for (int j = 0; j < i && !duplicate; j++) {
				RouteRecord newer = records.get(j);
				duplicate = equalsUser(newer.getUserId(), userId) && newer.isSameRoute(record);
			}
			// Because of the short-circuit, count is incremented only for non-duplicates, so
			// removed duplicates do not use up the 20 places.
			if (duplicate || ++count > MAX_RECORDS) {
				records.remove(i);
				i--;
			}
		}
		// The logged-in user becomes current, so getRoutes then returns the merged records.
		setCurrentUser(userId);
		save();
	}

	private static boolean equalsUser(String a, String b) {
		return (a == null ? "" : a).equals(b == null ? "" : b);
	}

	@SuppressWarnings("unchecked")
	private void load() {
		if (!file.exists()) {
			return;
		}
		Object read = readObject(file);
		// Anything other than an ArrayList, including an unreadable file, leaves the history
		// empty.
		records = read instanceof ArrayList ? (ArrayList<RouteRecord>) read : new ArrayList<RouteRecord>();
	}

	private void save() {
		writeObject(file, records);
	}

	/** The object stored in file, or null when it can't be read. */
	static Object readObject(File file) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Any failure, from a missing file to a class mismatch, yields null instead of an
			// exception.
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	static void writeObject(File file, Object obj) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
		} catch (Exception e) {
			// A write failure is only printed and the caller gets no result; a partly written file
			// later reads back as null.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
