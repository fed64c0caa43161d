package com.autonavi.xmgd.tts;

/**
 * 播报条目: one entry of the TtsManager voice queue. text is what is spoken (content is taken
 * when text is not set); dataType decides the queue priority (see TtsManager.priorityOf).
 */
public class MessageInfo {

	/** 消息来源类型 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_PROMPT = 2;
	public static final int TYPE_SPEAK = 3;
	public static final int TYPE_DEVIATE = 4;
	public static final int TYPE_TRAFFIC = 5;

	/** 提示类消息 */
	public static final int MESSAGE_TYPE_PROMPT = 1;

	/** 语音播报域中的数据类型 */
	public static final int DATA_TYPE_1 = 1;
	public static final int DATA_TYPE_2 = 2;
	public static final int DATA_TYPE_3 = 3;
	public static final int DATA_TYPE_4 = 4;
	public static final int DATA_TYPE_5 = 5;
	public static final int DATA_TYPE_6 = 6;
	public static final int DATA_TYPE_7 = 7;
	public static final int DATA_TYPE_8 = 8;
	public static final int DATA_TYPE_9 = 9;
	public static final int DATA_TYPE_11 = 11;
	public static final int DATA_TYPE_14 = 14;

	public int type;
	public int messageType;
	public int dataType;
	public int priority;
	public int playMode;
	public int soundType;
	public int speakType;
	/** 播报文本 */
	public String text;
	/** 播报内容 */
	public String content;

	public MessageInfo() {
	}
}
