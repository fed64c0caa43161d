package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Searches the storage roots for the data folder of SetDataPath ("autonavidata60", or the folder
 * given) off the main thread and hands the root that holds it (null if none) to the listener. It
 * is kept across a configuration change in the screen's retained bundle, so it is Serializable;
 * the listener is set again after the change.
 */
class SearchTask extends AsyncTask<Context, Void, String> implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Told on the main thread the root that holds the folder, null if none. */
	interface Listener {
		void onSearchFinished(String root);
	}

	private final String folderName;
	private transient Listener listener;

	SearchTask() {
		this("autonavidata60");
	}

	SearchTask(String folderName) {
		this.folderName = folderName;
	}

	void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Context... params) {
		return findDataRoot(folderName);
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onSearchFinished(result);
		}
	}

	/**
	 * The storage roots are the primary external storage and the volumes mounted under /storage
	 * and /mnt; each root and its direct sub-folders are looked at.
	 * 
	 * @return the folder that holds folderName, or null
	 */
	static String findDataRoot(String folderName) {
		ArrayList<File> roots = new ArrayList<File>();
		roots.add(Environment.getExternalStorageDirectory());
		String[] mountDirs = { "/storage", "/mnt" };
		for (String mountDir : mountDirs) {
			File[] volumes = new File(mountDir).listFiles();
			if (volumes != null) {
				for (File volume : volumes) {
					roots.add(volume);
				}
			}
		}
		for (File root : roots) {
			if (root == null || !root.isDirectory()) {
				continue;
			}
			if (new File(root, folderName).isDirectory()) {
				return root.getAbsolutePath();
			}
			File[] subs = root.listFiles();
			if (subs == null) {
				continue;
			}
			for (File sub : subs) {
				if (sub.isDirectory() && new File(sub, folderName).isDirectory()) {
					return sub.getAbsolutePath();
				}
			}
		}
		return null;
	}
}
