/*
 * Releases each MediaPlayer it is attached to once playback completes.
 */
package com.autonavi.xmgd.tts;

import android.media.MediaPlayer;

/**
 * MediaPlayer 播放结束回调 
 */
class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
    }
}
