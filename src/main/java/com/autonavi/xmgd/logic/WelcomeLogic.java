/*
 * Plays a startup greeting or an exit tip from raw resources through Android MediaPlayer.
 * playWelcome chooses between two greetings using a first-run flag in the "autonavi" shared
 * preferences. Both methods load the sound, prepare it synchronously and start it. On completion,
 * on error or after a failed load, the player is released and the static instance is cleared.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.utility.Tool;

public class WelcomeLogic {

	private static WelcomeLogic instance;
	/**
	 * Holds the welcome player only; playExitTip uses a local player.
	 */
	private MediaPlayer mp;

	public static WelcomeLogic createInstance() {
		if (instance == null)
			instance = new WelcomeLogic();
		return instance;
	}

	/**
	 * Clears only the static reference; each player is released by its own listeners.
	 */
	public static void onDestroy() {
		if (instance != null) {
			instance = null;
		}
	}
	public static WelcomeLogic shareInstance() {
		return instance;
	}

	public void playExitTip() {
		MediaPlayer mp = new MediaPlayer();
		mp.reset();
		mp.setVolume(1f, 1f);

		try {
			// raw resource of the exit tip
			AssetFileDescriptor afd = Tool.getTool().getApplicationContext()
					.getResources().openRawResourceFd(R.raw.exit_tip);
			try {
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
			} finally {
				// Closed in finally, whether or not setDataSource throws.
				afd.close();
			}
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
			onDestroy();
			return;
		}

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
				onDestroy();

			}
		});

		// Returning true marks the error as handled, so the completion listener is not also called
		// and release runs once.
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.release();
				onDestroy();
				return true;
			}
		});

		mp.start();

	}

	public void playWelcome(Context context) {
		mp = new MediaPlayer();
		mp.reset();
		mp.setVolume(1f, 1f);

		try {
			// 只播放一次开机问候语
			if (NaviApplication.cache_autonavi == null) {
				NaviApplication.cache_autonavi = context
						.getSharedPreferences("autonavi",
								Context.MODE_PRIVATE);
			}
			// Defaults to true, so a fresh install plays welcome_first and later launches play
			// welcome.
			boolean isFirst = NaviApplication.cache_autonavi.getBoolean("first_play_welcome", true);
			if (!isFirst) {
				AssetFileDescriptor afd = Tool.getTool()
						.getApplicationContext().getResources()
						.openRawResourceFd(R.raw.welcome);
				try {
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
				} finally {
					afd.close();
				}
				mp.prepare();
			} else {
				// The flag is committed before the sound is loaded, so a failed load still counts
				// as the first play.
				NaviApplication.cache_autonavi.edit().putBoolean("first_play_welcome", false).commit();
				AssetFileDescriptor afd = Tool.getTool()
						.getApplicationContext().getResources()
						.openRawResourceFd(R.raw.welcome_first);
				
				try {
					mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
				} finally {
					afd.close();
				}
				mp.prepare();
			}

		} catch (Exception e) {
			// Any load or prepare failure releases the player and clears the instance without
			// playing anything.
			e.printStackTrace();
			mp.release();
			onDestroy();
			return;
		}

		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
				onDestroy();

			}
		});

		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mp.release();
				onDestroy();
				return true;
			}
		});

		mp.start();
	}
}
