package com.autonavi.xmgd.navigator;

/**
 * The around search's keyboard search action (onEditorAction of AroundSpeechReceiver).
 */
class SearchEditorActionListener extends AroundSpeechReceiver {

	SearchEditorActionListener(AroundSearch activity) {
		super(activity);
	}
}
