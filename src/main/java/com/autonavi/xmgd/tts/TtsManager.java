package com.autonavi.xmgd.tts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;
import com.meltadex.tts.TtsConfig;
import com.meltadex.tts.TtsEngine;
import com.meltadex.tts.TtsVoice;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * TTS 播报队列
 */
public class TtsManager {

	/************* 各常量定义开始 **************/	
	
	/** TTS回调监听器 */
	private TtsVoice listener;
	private static final String TAG = TtsManager.class.getName();
	
	/************* 各变量定义开始 **************/
	ArrayList<MessageInfo> queue = new ArrayList<MessageInfo>();
	/** 是否允许播放 */
	private boolean playbackEnabled;
	/**
	 * State saved by pause() and restored by resume().
	 */
	private boolean wasEnabled;
	/** True between pause() and resume(). */
	private boolean inPause;
	private static TtsManager instance = null;

	/************* 各常见方法定义开始 **************/	
	
	/**
	 * 私有构造器
	 */
	private TtsManager() {
		// The adapter stays registered with the engine until release() removes it.
		listener = new TtsEventAdapter(TtsManager.this);
		TtsEngine.getInstance().addListener(listener);
	}
	
	/**
	 * 判断消息的优先级<br>
	 * 1:低优先级<br>
	 * 0:最低优先级<br>
	 */
	private int priorityOf(int dataType) {
		// Only the listed data types rank 1 and queue normally. Every other type ranks 0.
		int priority = 0;
		
		if(dataType == MessageInfo.DATA_TYPE_2 || dataType == MessageInfo.DATA_TYPE_5 || dataType == MessageInfo.DATA_TYPE_1 ||
		   dataType == MessageInfo.DATA_TYPE_3 || dataType == MessageInfo.DATA_TYPE_11 || dataType == MessageInfo.DATA_TYPE_14 ||
		   dataType == MessageInfo.DATA_TYPE_6 || dataType == MessageInfo.DATA_TYPE_7 || dataType == MessageInfo.DATA_TYPE_8 ||
		   dataType == MessageInfo.DATA_TYPE_4 || dataType == MessageInfo.DATA_TYPE_9)
		{
			priority = 1;
		}
		
		return priority;
	}
	
	/**
	 * 单例方法
	 * @return TtsManager
	 */
		
	public static TtsManager getInstance(){
		if(instance == null){
			instance = new TtsManager();
		}
		return instance;
	}	

	/**
	 * 销毁释放<br>
	 * instance静态变量全局单例模式,尽量在不用时(如:程序退出时)执行此方法，反初始化
	 */
	
	public static void release() {
		if (instance != null) {
			// The listener is removed first, so engine callbacks after this no longer reach the
			// adapter.
			TtsEngine.getInstance().removeListener(instance.listener);
			// 释放时停止播放并清空队列
			instance.stopSpeaking();
			instance.clearQueue();
		}
		instance = null;
	}

	/**
     * 播放队列头的播报内容(非UI操作)
     */
    final void speakFirst() {
    	
		// The head is spoken but not removed. TtsEventAdapter removes it when the engine reports
		// completion or an error.
		if(queue == null || queue.isEmpty()){
			return;
		}
		
			MessageInfo msg = queue.get(0);
			// Callers give the words either as text or as content.
			String text = (msg.text != null) ? msg.text : msg.content;
			
			// A head with empty text is not spoken; it is removed and the next head is spoken.
			if(text == null || text.length() == 0) {
				queue.remove(0);
				speakFirst();
				return;
			}
			
			byte[] ttsData = null;
			
			try{			
				//65001: UTF-8 代码页
				if(TtsConfig.codePage == 65001) {
					ttsData = text.getBytes("UTF-8");
				}
				else {
					ttsData = Tool.getBytes(text);
				}

			}
			catch (UnsupportedEncodingException e) {
			}
			
		    TtsEngine.getInstance().speak(ttsData);
    }
    
    /**
     * 播放提示音
     * 
     * @param context
     */
    
    public void playPrompt(Context context) {
    	
    	// No prompt plays while playback is disabled or during a phone call.
    	if(context == null || !TtsManager.getInstance().isEnabled() || NaviApplication.isHasPhoneCall())
    		return;
    	
    	// Each prompt gets its own player, released by PlayerReleaseListener when playback
    	// completes.
    	MediaPlayer player = new MediaPlayer();
    	player.reset();
	    try {
	    	//提示音 raw 资源
	    	AssetFileDescriptor fd = context.getResources().openRawResourceFd(R.raw.tts_prompt_tone);		
	    	player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
	    	fd.close();
	    	player.prepare();		
	    } catch (Exception e) {
	    }
	    
	    player.setOnCompletionListener(new PlayerReleaseListener());
		player.start();		
    }
    
    /**
	 * 设置是否允许播放
	 */
    
	public void setEnabled(boolean enabled) {
		playbackEnabled = enabled;	
	}

	/**
	 * 播报条目入队列. 根据语音播报域中DataType按优先级处理队列
	 * @param info
	 * @return 是否已入队列
	 */
    
	public boolean enqueue(MessageInfo info) {
		
		// Rejected when disabled, during a phone call, or for null input.
		if(info == null || queue == null || !playbackEnabled || NaviApplication.isHasPhoneCall() )
			return false;
		
		//都可放进队列
		if(queue.isEmpty()){
			queue.add(info);
			speakFirst();
		}
		else {
			
			int size = queue.size();
			// With a non-empty queue, priority 0 messages are dropped. Priority 1 messages wait
			// behind the one now speaking.
			int priority = priorityOf(info.dataType);
			
			//无优先级直接挤掉
			if (priority == 0) {
				if (size == 0) {
					queue.add(info);
					speakFirst();
				}else {
					if(Tool.LOG)Tool.LOG_D("autonavi70_hmi", "TTS missing play mText:"+info.text + ", mDataType:" + info.dataType);
					return false;
				}
			}
			//一般性，正常排队
			else if (priority == 1) {
				queue.add(info);
				if (size == 0)
					speakFirst();
			}
			//高优先级插队列，并立即播放
			else if(priority == 2){
				clearQueue();
				stopSpeaking();
				queue.add(info);
				speakFirst();
			}
		}
		
		return true;
	}

	/**
	 * 得到是否允许播放
	 * @return 
	 */
    
	public boolean isEnabled() {
		return playbackEnabled;
	}

	/**
	 * 暂停播放
	 */
    
	public void pause() {
		//现场保留
		if (!inPause) {
			wasEnabled = playbackEnabled;
			inPause = true;
		}
		// A second pause() before resume() keeps the state saved by the first.
		playbackEnabled = false;
	}

	/**
	 * 恢复播放
	 */
    
	public void resume() {
		playbackEnabled = wasEnabled;
		inPause = false;
	}
	
	/**
	 * 引擎重新加载后调用. The old engine was released while speaking the head, so no completion
	 * will come for it: the queue starts over empty.
	 */
    
	public void onTtsReloaded() {
		clearQueue();
	}

	/**
	 * 清空队列
	 */
    
	public void clearQueue() {
		queue.clear();
	}
    
    /**
     * 停止播放(非UI操作)
     */
    
    public void stopSpeaking() {
    	// Stopping also discards every pending message.
    	TtsEngine.getInstance().stop();
		if(queue != null && queue.size()>0) {
			queue.clear();
		}
    }  	
}
