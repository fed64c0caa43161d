/*
 * Keeps city area codes in private shared preferences as one comma-separated string. Every call
 * re-reads that string through getRemindCodes, and saveRemind and removeRemind rewrite it whole
 * through store. Without a Context, reads give an empty list and writes return false.
 */
package com.autonavi.xmgd.remind;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 自动提醒：记下开启了自动提醒的城市（行政区编码），保存在应用的偏好设置中。
 */
public class RemindManager {

	private static final String PREFS_NAME = "auto_remind";
	private static final String KEY_CODES = "ad_codes";

	private final Context context;

	public RemindManager() {
		this(Tool.getTool().getApplicationContext());
	}

	public RemindManager(Context context) {
		this.context = context;
	}

	private SharedPreferences prefs() {
		return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return 开启了自动提醒的城市编码，按开启的先后
	 */
	public ArrayList<Integer> getRemindCodes() {
		ArrayList<Integer> codes = new ArrayList<Integer>();
		SharedPreferences p = prefs();
		if (p == null) {
			return codes;
		}
		String saved = p.getString(KEY_CODES, "");
		// Splitting an empty string yields one empty item, which is skipped. For example,
		// "110000,,abc,310000" yields [110000, 310000].
		for (String item : saved.split(",")) {
			if (item.length() == 0) {
				continue;
			}
			try {
				codes.add(Integer.valueOf(item));
			} catch (NumberFormatException e) {
				// a broken entry is skipped
			}
		}
		return codes;
	}

	private boolean store(ArrayList<Integer> codes) {
		SharedPreferences p = prefs();
		if (p == null) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		for (Integer code : codes) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(code);
		}
		// commit writes synchronously and reports whether the write succeeded.
		return p.edit().putString(KEY_CODES, sb.toString()).commit();
	}

	public boolean isRemindOn(int adCode) {
		return getRemindCodes().contains(adCode);
	}

	/**
	 * 为城市开启自动提醒
	 * @return 是否已保存
	 */
	public boolean saveRemind(int adCode) {
		ArrayList<Integer> codes = getRemindCodes();
		// A code that is already on returns true without writing, so the list never holds
		// duplicates.
		if (codes.contains(adCode)) {
			return true;
		}
		codes.add(adCode);
		return store(codes);
	}

	/**
	 * 关闭城市的自动提醒
	 */
	public boolean removeRemind(int adCode) {
		ArrayList<Integer> codes = getRemindCodes();
		// Integer.valueOf makes remove drop the matching value rather than the element at index
		// adCode.
		if (!codes.remove(Integer.valueOf(adCode))) {
			return false;
		}
		return store(codes);
	}
}
