/*
 * Stores search history strings in a named SharedPreferences file under keys content0 to
 * contentN-1, with the newest entry at the highest index. addRecord reads all entries, moves a
 * duplicate to the front and rewrites every key, and getEntries returns the entries newest first.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchHistoryStore {
	private String prefName = "";
	private SharedPreferences prefs;

	/**
	 * 构造函数：设置pref名，获取对应的pref
	 */
	public 	SearchHistoryStore(HistoryOwner histOwner, String prefName) {
		this.prefName = prefName;
		prefs = Tool.getTool().getApplicationContext().getSharedPreferences(
				this.prefName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 获取key/value
	 */
	public List<String> getEntries(int mode) {

		Map<String, ?> testPre = prefs.getAll();
		int keySize = testPre.size();
		List<String> itemsList = new ArrayList<String>();
		for (int i = keySize - 1; i >= 0; i--) {
			// Relies on keys numbered without gaps, as addRecord writes them; entries without a
			// colon are skipped.
			String strInfo = (String) testPre.get("content" + i);
			int index = strInfo.lastIndexOf(":");
			if (index >= 0) {
				String temNameString = strInfo.substring(0, index);
				String temAddressString = strInfo.substring(index + 1);
				// 0取最后一个冒号前的部分，1取冒号后的部分，其他取整条记录
				if (mode == 0) {
					itemsList.add(temNameString);
				} else if (mode == 1) {
					itemsList.add(temAddressString);
				} else {
					itemsList.add(strInfo);
				}
			}
		}
		return itemsList;
		
	}
	
	/**
	 * 清空所有记录
	 */
	public void clear() {
		Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 将历史记录加入到配置文件中，重复的记录移到最前
	 */
	public boolean addRecord(String info, int mode) {
		Editor editor = prefs.edit();
		// The mode goes after the last colon: "Park:Road" with mode 1 is stored as "Park:Road:1",
		// so getEntries(0) gives "Park:Road" and getEntries(1) gives "1".
		String content = info + ":" + mode;
		List<String> itemsList = getEntries(2);
		if (itemsList != null && itemsList.size() > 0) {
			for (int i = 0; i < itemsList.size(); i++) {
				if (itemsList.get(i).equalsIgnoreCase(content)) {
					itemsList.remove(i);
					i--;
				}
			}
		}
		itemsList.add(0, content);
		editor.clear();
		int count = itemsList.size();
		for (int j = 0; j < count; j++) {
			// List index 0, the newest entry, is written to the highest key.
			editor.putString("content" + j, itemsList.get(count - 1 - j));
		}
		editor.commit();
		return true;
	}
}
