package com.plugin.installapk.speechcommand;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface ISpeechService {
	/**
	 * Key in the preference bundle. AbstractSpeechService sets it to 10 by default.
	 */
	public final static String KEY_MAX_RESULTS = "max_results";

	public Bundle getPreference();

	/**
	 * AbstractSpeechService answers this only by checking whether an active network is connected,
	 * not whether a recognizer exists.
	 */
	public boolean isSpeechServiceAvailable(Context context);

	/**
	 * Maps each command id to its key phrases. The cmdList given to startSpeech picks which ids
	 * are matched, and AbstractSpeechService tries them in that order.
	 */
	public boolean setCommandList(Map<Integer, List<String>> commands);

	public void setPreference(Bundle rules);

	/**
	 * 开始语音识别。要取得识别结果请加入指定的监听器。
	 * 
	 * @param recognitionListener
	 *            {@link ISpeechRecognitionListener}
	 * @param manualMode
	 *            是否为手动模式。
	 * @param cmdList
	 *            命令ID列表
	 * @return 出现错误时返回false
	 */
	public boolean startSpeech(Context context,
			ISpeechRecognitionListener recognitionListener, boolean manualMode,
			int[] cmdList);

	public void cancel();

	public void stopSpeech();

	public void destroy();

	/**
	 * 语音识别结果获取接口。在语音识别的各个阶段进行回调。
	 * 
	 */
	public interface ISpeechRecognitionListener {
		public static String KEY_COMMANDID = "results_commandid";
		public static String KEY_CONFIDENCE = "results_confidence"; // 可信度
		public static String KEY_RECOGNITION = "results_recognition"; // 结果

		/**
		 * The numbering matches the ERROR_ constants of android.speech.SpeechRecognizer, so those
		 * codes carry the same meaning here.
		 */
		public final static int ERROR_AUDIO = 3; // 音频系统出错
		public final static int ERROR_CLIENT = 5; // 客户端出错
		public final static int ERROR_INSUFFICIENT_PERMISSIONS = 9; // 缺少权限
		public final static int ERROR_NETWORK = 2; // 网络出错
		public final static int ERROR_NETWORK_TIMEOUT = 1; // 网络超时
		public final static int ERROR_NO_MATCH = 7; // 识别失败，识别语音与输入的命令不匹配
		public final static int ERROR_RECOGNIZER_BUSY = 8; // 识别服务忙
		public final static int ERROR_SERVER = 4; // 服务器出错
		public final static int ERROR_SPEECH_TIMEOUT = 6; // 语音输入超时

		/**
		 * 开始录音
		 */
		public void onBeginningOfSpeech();

		/**
		 * 接收音频源
		 */
		public void onBufferReceived(byte[] buffer);

		/**
		 * 语音输入结束
		 */
		public void onEndOfSpeech();

		/**
		 * 当语音识别出错时回调。
		 * 
		 * @param errorNum
		 *            {@link #ERROR_AUDIO}之类的错误码。
		 */
		public void onError(int errorNum, int cmdId, int paramNum);

		/**
		 * 语音识别器准备就绪
		 */
		public void onReadyForSpeech();

		/**
		 * 语音识别结束正常结束时回调。
		 * 
		 * @param results
		 *            一个包含识别结果的Bundle。 包含{@link #KEY_COMMANDID}、
		 *            {@link #KEY_CONFIDENCE} 、
		 *            {@link #KEY_RECOGNITION}
		 *            keys来获取命令ID、命令可信度和识别的命令字。
		 */
		public void onResults(Bundle results, int commandId, int errorId);
	}

}
