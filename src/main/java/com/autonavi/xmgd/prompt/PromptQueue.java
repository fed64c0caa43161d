/*
 * Turns a PromptMessage into a prompt-type TTS MessageInfo that carries the message's text and
 * priority. It then hands that entry to TtsManager's queue through one lazily created instance.
 */
package com.autonavi.xmgd.prompt;

import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;

/**
 * 提示消息队列：把 PromptMessage 转成语音播报条目交给 TtsManager 的播报队列。
 */
public class PromptQueue {

	private static PromptQueue instance;

	private PromptQueue() {
	}

	public static synchronized PromptQueue getInstance() {
		if (instance == null) {
			instance = new PromptQueue();
		}
		return instance;
	}

	/**
	 * @return 是否已进入播报队列（空消息或播报被关闭时为 false）
	 */
	public boolean enqueue(PromptMessage message) {
		// Null or empty text is refused before reaching TtsManager. The message's own type is not
		// carried over; every entry becomes TYPE_PROMPT.
		if (message == null || message.text == null || message.text.length() == 0) {
			return false;
		}
		MessageInfo info = new MessageInfo();
		info.text = message.text;
		info.priority = message.priority;
		info.type = MessageInfo.TYPE_PROMPT;
		info.playMode = 0;
		return TtsManager.getInstance().enqueue(info);
	}
}
