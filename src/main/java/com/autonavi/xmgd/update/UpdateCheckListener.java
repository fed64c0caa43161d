package com.autonavi.xmgd.update;

import android.os.Bundle;

/**
 * 检查更新的结果
 */
public interface UpdateCheckListener {

	/** 检查失败 */
	void onError();

	/** 本地已是最新 */
	void onTheLatest();

	/**
	 * 有新版本
	 * @param bundle 下载参数（DataDownloader.KEY_URL、KEY_SAVE_PATH）
	 */
	void onUpdate(Bundle bundle);
}
