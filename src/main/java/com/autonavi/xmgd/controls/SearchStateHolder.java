package com.autonavi.xmgd.controls;

import android.os.Bundle;

/**
 * Keeps the state a screen saves when it is destroyed (onSaveInstanceState), so that the screen
 * made next reads it back in onCreate instead of asking the server again; the reader clears it.
 */
public final class SearchStateHolder {
	private static SearchStateHolder instance = null;

	private Bundle savedBundle;

	private SearchStateHolder() {
	}

	public static synchronized SearchStateHolder getInstance() {
		if (instance == null) {
			instance = new SearchStateHolder();
		}
		return instance;
	}

	public Bundle getSavedBundle() {
		return savedBundle;
	}

	public void setSavedBundle(Bundle bundle) {
		savedBundle = bundle;
	}
}
