/*
 * Keeps the highway-mode state of the map logic: a NotifyManager listener tracks whether the
 * plugin's highway screen is in the foreground, autoStartHightWay opens that screen and
 * sendHighWayModeBundle broadcasts the engine's current highway maneuver to it. The constructor
 * registers the listener, and onDestroy removes it and closes the screen. checkFatigueTip, fed
 * with locations, times continuous driving and queues a spoken rest prompt.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GServiceArea;
import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.event.EventListener;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.event.NaviEvent;
import com.autonavi.xmgd.notify.NotifyManager;
import com.autonavi.xmgd.tts.MessageInfo;
import com.autonavi.xmgd.tts.TtsManager;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.highwaymode.HighWayMode;
import com.plugin.installapk.highwaymode.HighWayModeAction;
import com.plugin.installapk.highwaymode.HighWayModeInfo;

import java.util.ArrayList;

/**
 * 高速模式：高速信息是否存在、高速视图是否显示、高速模式界面是否在前台，
 * 导航/模拟导航中自动开启高速模式，把高速信息发给高速模式界面，以及疲劳驾驶提示。
 */
public class HighWay {

	/** 高速模式界面通知宿主的消息类型 */
	private static final int NOTIFY_TYPE_HIGHWAY = 1;
	/** 高速模式界面进入 */
	private static final int HIGHWAY_ENTER = 0;
	/** 高速模式界面退出 */
	private static final int HIGHWAY_EXIT = 1;

	/** 低于此速度（米/秒）视为停车 */
	private static final float FATIGUE_MIN_SPEED = 1.0f;
	/** 停车超过此时长（毫秒）视为已休息，连续驾驶重新计时 */
	private static final long FATIGUE_REST_TIME = 20 * 60 * 1000L;
	/** 连续驾驶超过此时长（毫秒）提示疲劳驾驶，之后每隔同样时长再提示 */
	private static final long FATIGUE_DRIVE_TIME = 2 * 60 * 60 * 1000L;
	private static final String FATIGUE_TIP = "您已连续驾驶两小时，请注意休息";

	final MapLogicImpl mapLogic;

	private boolean highWayVisible = true;
	private boolean highWayActivity = false;
	/**
	 * The two auto-start flags are only stored and returned here; nothing in this class reads
	 * them.
	 */
	private boolean guideAutoStart = false;
	private boolean simulateAutoStart = false;

	/** 连续驾驶开始的时间，0 表示未在驾驶 */
	private long driveStartTime = 0;
	/** 开始停车的时间，0 表示未停车 */
	private long stopStartTime = 0;
	/** 上次疲劳提示的时间 */
	private long lastFatigueTipTime = 0;

	/** 最近一次的高速出口信息 */
	private final HighwayExitInfo exitInfo = new HighwayExitInfo(this);

	/**
	 * Acts only on messages of type 1 with an Integer state: enter marks the screen as shown and
	 * sends the current data at once so it has content, exit clears the mark; others are ignored.
	 */
	private final EventListener stateListener = new EventListener() {
		@Override
		public void onEventOccured(NaviEvent event, Object data) {
			if (data instanceof EventMessage) {
				EventMessage msg = (EventMessage) data;
				if (msg.type == NOTIFY_TYPE_HIGHWAY && msg.state instanceof Integer) {
					int state = (Integer) msg.state;
					if (state == HIGHWAY_ENTER) {
						highWayActivity = true;
						sendHighWayModeBundle();
					} else if (state == HIGHWAY_EXIT) {
						highWayActivity = false;
					}
				}
			}
		}
	};

	public HighWay(MapLogicImpl mapLogic) {
		this.mapLogic = mapLogic;
		NotifyManager.getInstance().addListener(stateListener);
	}

	private Context getContext() {
		if (mapLogic != null && mapLogic.mAppContext != null) {
			return mapLogic.mAppContext;
		}
		return Tool.getTool().getApplicationContext();
	}

	private GHighWayManeuverInfo getInfo() {
		if (NaviLogic.shareInstance() == null) {
			return null;
		}
		// The engine fills a one-element array as an out parameter; a status other than GD_ERR_OK,
		// or no NaviLogic instance, gives null.
		GHighWayManeuverInfo[] info = new GHighWayManeuverInfo[1];
		if (NaviLogic.shareInstance().getGHighWayManeuverInfo(info) != GStatus.GD_ERR_OK) {
			return null;
		}
		return info[0];
	}

	/**
	 * 当前路线上是否有高速信息
	 */
	public boolean haveHighWayInfo() {
		GHighWayManeuverInfo info = getInfo();
		return info != null && info.szHighWayName != null && info.szHighWayName.length() > 0;
	}

	public boolean isHighWayVisible() {
		return highWayVisible;
	}

	public void setHighWayVisiblity(boolean visible) {
		highWayVisible = visible;
	}

	/**
	 * 高速模式界面是否在前台
	 */
	public boolean isHightWayActivity() {
		return highWayActivity;
	}

	public boolean isGuideAutoStartHightWay() {
		return guideAutoStart;
	}

	public void setGuideAutoStartHightWay(boolean started) {
		guideAutoStart = started;
	}

	public boolean isSimulateAutoStartHightWay() {
		return simulateAutoStart;
	}

	public void setSimulateAutoStartHightWay(boolean started) {
		simulateAutoStart = started;
	}

	/**
	 * 自动开启高速模式界面（高速模式插件存在且界面尚未开启时）
	 */
	public void autoStartHightWay() {
		// Does nothing while the screen is already shown or the highway plugin is reported absent.
		if (highWayActivity || !NaviApplication.getPluginExist_HighWay()) {
			return;
		}
		Context context = getContext();
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, HighWayMode.class);
		// Needed because the context may be the application context, which cannot start an
		// activity outside a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 把当前高速信息（下一分段、出口、最近两个服务区）广播给高速模式界面
	 */
	public void sendHighWayModeBundle() {
		Context context = getContext();
		GHighWayManeuverInfo info = getInfo();
		if (context == null || info == null) {
			return;
		}
		// The exit name keeps the last non-empty next road name, so an update without one doesn't
		// blank it; distance and time are overwritten each time, the time divided by 60 with
		// integer division, e.g. 150 becomes 2.
		if (info.szNextRoadName != null && info.szNextRoadName.length() > 0) {
			exitInfo.exitName = info.szNextRoadName;
		}
		exitInfo.exitDis = info.nExitDis;
		exitInfo.exitTime = info.nExitTime / 60;

		Bundle bundle = new Bundle();
		bundle.putInt(HighWayModeInfo.HIGHWAY_MODE_STATUS, highWayActivity ? HIGHWAY_ENTER : HIGHWAY_EXIT);
		bundle.putString(HighWayModeInfo.HIGHWAY_MODE_NEXT_NAME, info.szNextRoadName);
		bundle.putInt(HighWayModeInfo.HIGHWAY_MODE_NEXT_DIS, info.nNextDis);
		bundle.putInt(HighWayModeInfo.HIGHWAY_MODE_NEXT_TURN_ID, info.nTurnID);
		bundle.putString(HighWayModeInfo.HIGHWAY_MODE_EXIT_NAME, exitInfo.exitName);
		bundle.putInt(HighWayModeInfo.HIGHWAY_MODE_EXIT_DIS, exitInfo.exitDis);
		bundle.putInt(HighWayModeInfo.HIGHWAY_MODE_EXIT_TIME, exitInfo.exitTime);

		int serviceNum = 0;
		if (info.pServiceAreas != null) {
			// The count is capped by the array length so indexing stays in range, e.g. a count of
			// 3 with two areas gives 2; at most the first two areas are sent.
			serviceNum = Math.min(info.nServiceAreaNum, info.pServiceAreas.length);
		}
		bundle.putInt(HighWayModeInfo.HIGHWAY_MODE_SERVICE_NUM, serviceNum);
		if (serviceNum >= 1) {
			putService(bundle, info.pServiceAreas[0], HighWayModeInfo.HIGHWAY_MODE_SERVICE1_NAME,
					HighWayModeInfo.HIGHWAY_MODE_SERVICE1_DIS, HighWayModeInfo.HIGHWAY_MODE_SERVICE1_TYPES);
		}
		if (serviceNum >= 2) {
			putService(bundle, info.pServiceAreas[1], HighWayModeInfo.HIGHWAY_MODE_SERVICE2_NAME,
					HighWayModeInfo.HIGHWAY_MODE_SERVICE2_DIS, HighWayModeInfo.HIGHWAY_MODE_SERVICE2_TYPES);
		}

		Intent intent = new Intent(HighWayModeAction.PLUGIN_ACTION_HIGHWAY_UPDATE_VIEW);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	/**
	 * A null area adds none of its keys. Flags go out as enum ordinals, so the receiver depends on
	 * the order of GServiceAreaFlag's constants.
	 */
	private void putService(Bundle bundle, GServiceArea area, String nameKey, String disKey, String typesKey) {
		if (area == null) {
			return;
		}
		bundle.putString(nameKey, area.szName);
		bundle.putInt(disKey, area.nDis);
		ArrayList<GServiceAreaFlag> flags = area.eSAFlag;
		if (flags != null) {
			int[] types = new int[flags.size()];
			for (int i = 0; i < types.length; i++) {
				types[i] = flags.get(i).ordinal();
			}
			bundle.putIntArray(typesKey, types);
		}
	}

	/**
	 * 根据定位判断连续驾驶时长，超过两小时用语音提示注意休息
	 */
	public void checkFatigueTip(Location location) {
		if (location == null) {
			return;
		}
		// Uses the fix's own time unless it is 0 or negative, then the device clock.
		long now = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
		// Below 1 m/s counts as stopped: the first such fix starts the stop clock and, once
		// stopped 20 minutes, the drive clock and last tip are cleared so the next moving fix
		// starts a fresh count.
		if (location.getSpeed() < FATIGUE_MIN_SPEED) {
			if (stopStartTime == 0) {
				stopStartTime = now;
			} else if (now - stopStartTime >= FATIGUE_REST_TIME) {
				driveStartTime = 0;
				lastFatigueTipTime = 0;
			}
			return;
		}
		// Moving again cancels the stop clock, so short stops never add up to a rest.
		stopStartTime = 0;
		if (driveStartTime == 0) {
			driveStartTime = now;
			return;
		}
		// The interval runs from the last tip, or from the drive start before the first; e.g.
		// driving from time 0 without a 20-minute rest gives tips at 2 h, 4 h and so on.
		long last = lastFatigueTipTime == 0 ? driveStartTime : lastFatigueTipTime;
		if (now - last >= FATIGUE_DRIVE_TIME) {
			lastFatigueTipTime = now;
			MessageInfo msg = new MessageInfo();
			msg.priority = 0;
			msg.text = FATIGUE_TIP;
			msg.type = MessageInfo.TYPE_PROMPT;
			TtsManager.getInstance().enqueue(msg);
		}
	}

	public void onDestroy() {
		// Unregisters the listener, asks the highway screen to finish only when it is flagged as
		// shown, then clears the flag.
		NotifyManager.getInstance().removeListener(stateListener);
		if (highWayActivity) {
			Context context = getContext();
			if (context != null) {
				context.sendBroadcast(new Intent(HighWayModeAction.PLUGIN_ACTION_HIGHWAY_FINISH));
			}
		}
		highWayActivity = false;
	}
}
