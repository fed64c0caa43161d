package com.autonavi.xmgd.prompt;

/**
 * 一条提示消息（例如定位成功的语音提示），由 PromptQueue 播报。
 */
public class PromptMessage {

	/** 普通提示 */
	public static final int TYPE_NORMAL = 0;
	/** 定位提示 */
	public static final int TYPE_LOCATION = 1;

	/** 消息类型 */
	public int type = TYPE_NORMAL;
	/** 优先级，数值越大越优先 */
	public int priority;
	/** 提示文字 */
	public String text;
}
