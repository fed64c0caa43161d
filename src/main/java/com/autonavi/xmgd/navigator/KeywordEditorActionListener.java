package com.autonavi.xmgd.navigator;

/**
 * The search screen's keyboard search action (onEditorAction of SearchSpeechReceiver).
 */
class KeywordEditorActionListener extends SearchSpeechReceiver {

	KeywordEditorActionListener(SearchActivity activity) {
		super(activity);
	}
}
