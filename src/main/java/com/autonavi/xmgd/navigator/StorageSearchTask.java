package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.os.AsyncTask;

import java.io.Serializable;

/**
 * Searches the storage for an existing "autonavidata70" data folder off the main thread and hands
 * the storage root that holds it (null if none) to SelectPath_Available's StorageSearchCallback.
 * It is kept across a configuration change in the screen's retained bundle, so it is
 * Serializable; the callback is set again after the change.
 */
class StorageSearchTask extends AsyncTask<Context, Void, String> implements Serializable {
	private static final long serialVersionUID = 1L;

	private transient SelectPath_Available.StorageSearchCallback callback;

	void setCallback(SelectPath_Available.StorageSearchCallback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Context... params) {
		return SearchTask.findDataRoot("autonavidata70");
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onSearchFinished(result);
		}
	}
}
