/*
 * Builds and runs the navigator's system settings screen, where each setting is one menu item
 * object holding its status text, click handling for two layouts and a reset action.
 * createMenuItems fills listItems once, in a fixed order that gives both the list row and the
 * car-mode button index, and some items are added only when a config flag is set. Each change is
 * written to map engine parameters, Global fields and shared preferences, and then updateViews
 * redraws only the rows that changed. Dialogs keep the pending choice in the shared fields lValue,
 * oldValue and checkedItem. The reset button runs every item's reset() and then rebuilds the
 * screen.
 */
package com.autonavi.xmgd.navigator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.controller.GDDayNightController;
import com.autonavi.xmgd.controller.GDLowEnergyModeController;
import com.autonavi.xmgd.global.Global;
import com.autonavi.xmgd.util.GDActivity;
import com.autonavi.xmgd.util.GDConfig;
import com.autonavi.xmgd.util.GDSystemConfigMenuItem;
import com.autonavi.xmgd.util.TaskService;
import com.autonavi.xmgd.util.Theme50;
import com.autonavi.xmgd.util.Tool;
import com.autonavi.xmgd.weather.WeatherReport;
import com.meltadex.controls.GDCarModeBuilder;
import com.meltadex.controls.GDTitle;
import com.meltadex.dog.DogEngine;
import com.meltadex.mek.Const;
import com.meltadex.mek.MapEngine;
import com.meltadex.middleware.NaviUseFunction;
import com.meltadex.tts.TtsService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * The screen is also a low-energy listener: it registers with GDLowEnergyModeController in
 * onCreate and removes itself in onDestroy, and onChanged adjusts screen brightness and TTS volume
 * whenever the mode flips.
 */
public final class SystemConfig extends GDActivity implements GDLowEnergyModeController.ILowEnergy {

	/**
	 * Each default_ constant is the value the matching item's reset() writes back when the user
	 * confirms the reset dialog.
	 */
	public static final int default_PlayRoadBook = 1;
	
	public static final int default_CarMode = 0;

	public static final int default_LowEnergy = 0;
	
	public static final int default_Weather = 0;

	public static final int default_AutoBackCar = 0;

	public static final int default_ViewMode = 0;

	public static final int default_MapDetail = 1;

	/**
	 * The theme modes are 0 for day, 1 for night and 2 for automatic, so resetting this item
	 * always gives automatic mode, with the palette chosen from the current hour.
	 */
	public static final int default_ThemeMode = 2;

	public static final int default_DemoSpeed = 1; // 地图模拟速度

	public static final int default_VoiceFreq = 0; // 0或128

	public static final int default_MoveMapMode = 0; // 移动地图方式

	public static final int default_Role = 0;
	public static final int default_VoiceStatus = 1; // 语音提示状态
	public static final int default_AutoZoomFont = 0; // 自动缩放字体
	public static final int default_CustomMap = 0; // 自定义颜色
	public static final int default_Realtraffic = 0; // realtraffic

	public static final int default_ScreenWakeLock = 1; // 屏幕锁
	/**
	 * This is a plain size value; the engine parameter is compared in a packed form (size in both
	 * 16-bit halves), but setting() passes the unpacked size.
	 */
	public static final int default_FontSize = Global.FONT_NORMAL;

	public static final boolean default_AutoNaviSafe = true;

	/**
	 * mListView and mAdapter are used only in list layout (m_iCarMode == 0); mCarModeBuilder is
	 * used only in car layout and is null otherwise.
	 */
	private ListView mListView;
	private GDSimpleAdapter mAdapter;
	private GDCarModeBuilder mCarModeBuilder;

	/**
	 * The order of insertion fixes both the ListView position and the car-mode button index, so
	 * updateViews and the click handlers find an item through indexOf or get on this list.
	 */
	private final ArrayList<GDSystemConfigMenuItem> listItems = new ArrayList<GDSystemConfigMenuItem>();

	private Button btn_reset_system;
	/**
	 * lValue is the choice being edited in whichever dialog is open; oldValue is the value read
	 * when that dialog opened; checkedItem is the row to preselect. All dialogs share these
	 * fields, which works because only one dialog is open at a time.
	 */
	private int lValue;
	private int oldValue;
	private int checkedItem;

	/**
	 * Created in onCreateDialog for DLG_CALROUTE and dismissed in reCalRoute's onTaskFinish, so
	 * showDialog(DLG_CALROUTE) has to run before the task finishes.
	 */
	private Dialog calRouteDlg; // 计算路径提示框
	private Dialog dlgPriority;

	/**
	 * These references let the dialogs find their own row through listItems.indexOf; fields for
	 * flag-gated items stay null when the flag is off.
	 */
	private GDSystemConfigMenuItem font;
	private GDSystemConfigMenuItem poiPriority;
	private GDSystemConfigMenuItem viewmode;
	private GDSystemConfigMenuItem mapdetial;
	private GDSystemConfigMenuItem daynight;
	private GDSystemConfigMenuItem speed;
	private GDSystemConfigMenuItem voicefreq;
	private GDSystemConfigMenuItem role;
	private GDSystemConfigMenuItem custommap;
	private GDSystemConfigMenuItem backlight;
	private GDSystemConfigMenuItem movemap;
	private GDSystemConfigMenuItem roadbook;
	private GDSystemConfigMenuItem debugmode;

	/**
	 * The menu is built and the first layout inflated only when Global.settings_LowMemory is
	 * non-null; otherwise the activity has no listener, items or views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All later methods assume listItems is filled, so the listener, createMenuItems and
		// onScreenChanged are called together inside this check.
		if (Global.settings_LowMemory != null) {
			GDLowEnergyModeController.getController().addListener(this);
			createMenuItems();
			onScreenChanged();
		}
	}

	/**
	 * The listener is removed unconditionally, including when onCreate skipped adding it; the
	 * builder is dropped so it holds no views past destruction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		GDLowEnergyModeController.getController().removeListener(this);
		mCarModeBuilder = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Ids passed to showDialog; onCreateDialog switches on them to build the matching dialog.
	 */
	private final int DLG_ISRECALROUTE = 0;
	private final int DLG_CALROUTE = 1;
	private final int DLG_GPRSWARN = 2;

	/**
	 * Each item overrides getSecondTitle (status text), onItemClick (list mode, often a dialog),
	 * onItemClickInCarMode (cycles directly to the next value) and reset. Items are added in
	 * display order, and the blocks wrapped in flag checks leave their rows out when the flag is
	 * off.
	 */
	private void createMenuItems() {
		GDSystemConfigMenuItem value;
		Bitmap bmp;
		// [IF_A] 字体大小
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_poifont)) {
			// Maps the packed engine font parameter to one of the three names in
			// font_dialog_items, big first.
			@Override
			public String getSecondTitle() {
				String[] arr;
				String value;
				int paramValue;

				// 获取字体大小
				paramValue = MapEngine
						.MEK_GetParam(Const.GD_FONT_SIZE);
				arr = getResources().getStringArray(
						R.array.font_dialog_items);
				// The engine stores the size in both halves of the int, so a size s reads back as
				// s | (s << 16); for s = 1 that is 0x00010001.
				if (paramValue == (Global.FONT_BIG | (Global.FONT_BIG << 16))) {
					value = arr[0];
				} else if (paramValue == (Global.FONT_NORMAL | (Global.FONT_NORMAL << 16))) {
					value = arr[1];
				} else if (paramValue == (Global.FONT_SMALL | (Global.FONT_SMALL << 16))) {
					value = arr[2];
				} else {
					// Any other stored value gives an empty status; the car-mode button then shows
					// its blank placeholder line.
					value = "";
				}
				return value;
			}

			// Applies the size through NaviUseFunction and then saves the engine parameters to
			// make it persist.
			private void setting(int value) {
				NaviUseFunction.getInstance().SetFontSize(value);
				MapEngine
						.MEK_SaveParam();
			}

			@Override
			public void onItemClick() {
				fontDialog();
			}

			// Cycles big to normal to small and back to big on each tap, reading the current
			// packed value to pick the next one.
			@Override
			public void onItemClickInCarMode() {
				int nextValue, curValue;

				curValue = MapEngine.MEK_GetParam(Const.GD_FONT_SIZE);
				if (curValue == (Global.FONT_BIG | (Global.FONT_BIG << 16))) {
					nextValue = Global.FONT_NORMAL;
				} else if (curValue == (Global.FONT_NORMAL | (Global.FONT_NORMAL << 16))) {
					nextValue = Global.FONT_SMALL;
				} else if (curValue == (Global.FONT_SMALL | (Global.FONT_SMALL << 16))) {
					nextValue = Global.FONT_BIG;
				} else {
					// A value that matches none of the three packed forms is passed on unchanged.
					nextValue = curValue;
				}
				//保存
				setting(nextValue);
				//更新
				updateViews(listItems.indexOf(font));
			}

			@Override
			public void reset() {
				setting(default_FontSize);
			}
		};
		value.setTitleId(R.string.list_poifont);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_font");
		value.setIcon(bmp);
		listItems.add(value);
		font = value;

		// [IF_B] POI优先级
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_poipriority)) {
			// In both layouts the POI priority item opens the multi-choice dialog, since a bit
			// mask cannot be cycled with one tap.
			@Override
			public void onItemClick() {
				poiPriorityDialog();
			}

			@Override
			public void onItemClickInCarMode() {
				poiPriorityDialog();
			}

			// Clears every priority bit but does not call MEK_SaveParam; the reset dialog saves
			// the engine parameters after all items have reset.
			@Override
			public void reset() {
				MapEngine.MEK_SetParam(Const.GD_POI_PRIORITY, 0);
			}

			// Returning null leaves the list status blank and makes the car-mode button use its
			// placeholder second line.
			@Override
			public String getSecondTitle() {
				return null;
			}
		};
		value.setTitleId(R.string.list_poipriority);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_first");
		value.setIcon(bmp);
		listItems.add(value);
		poiPriority = value;

		// [IF_C] 2D/3D
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_viewmode)) {

			// The view mode goes through Map.Self.setViewMode rather than straight to the engine,
			// so the map screen object has to exist when this runs.
			private void setting(int value) {
				Map.Self.setViewMode(value);
			}

			@Override
			public void onItemClick() {
				viewModeDialog();
			}

			// Cycles view mode 0, 1, 2 and back to 0; any other stored value is kept.
			@Override
			public void onItemClickInCarMode() {
				int nextValue;

				int i = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
				if (i == 0) {
					nextValue = 1;
				} else if (i == 1) {
					nextValue = 2;
				} else if (i == 2) {
					nextValue = 0;
				} else {
					nextValue = i;
				}
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_ViewMode);
			}

			// Shows the name at index 0 to 2 of view_dialog_items for the current engine mode, or
			// empty for any other value.
			@Override
			public String getSecondTitle() {
				String[] arr;

				int i = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
				arr = getResources().getStringArray(
						R.array.view_dialog_items);
				String value = "";
				if (i == 0) {
					value = arr[0];
				} else if (i == 1) {
					value = arr[1];
				} else if (i == 2) {
					value = arr[2];
				}
				return value;
			}
		};
		value.setTitleId(R.string.list_viewmode);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_viewmode");
		value.setIcon(bmp);
		listItems.add(value);
		viewmode = value;

		// [IF_D] 地图详细程度
		if (Global.sConfigPOIDensityEnabled) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_mapdetail)) {

				@Override
				public String getSecondTitle() {
					String[] arr;

					// Density values 0 to 2 map to the matching entries of density_dialog_items.
					int i = MapEngine.MEK_GetParam(Const.GD_POI_DENSITY);
					arr = getResources().getStringArray(
							R.array.density_dialog_items);
					String value = "";
					if (i == 0) {
						value = arr[0];
					} else if (i == 1) {
						value = arr[1];
					} else if (i == 2) {
						value = arr[2];
					}
					return value;
				}

				// Writes the density to the engine and saves it at once.
				private void setting(int value) {
					MapEngine.MEK_SetParam(Const.GD_POI_DENSITY,
							value);
					MapEngine.MEK_SaveParam();
				}

				@Override
				public void onItemClick() {
					poiDensityDialog();
				}

				@Override
				public void onItemClickInCarMode() {
					int nextValue;

					int i = MapEngine.MEK_GetParam(Const.GD_POI_DENSITY);
					// This writes the shared oldValue outside any dialog; any dialog opened later
					// sets oldValue again before reading it.
					oldValue = i;
					if (i == 0) {
						nextValue = 1;
					} else if (i == 1) {
						nextValue = 2;
					} else if (i == 2) {
						nextValue = 0;
					} else {
						nextValue = i;
					}
					setting(nextValue);
					updateViews(listItems.indexOf(this));
				}

				@Override
				public void reset() {
					setting(default_MapDetail);
				}
			};
			value.setTitleId(R.string.list_mapdetail);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_mapdetial");
			value.setIcon(bmp);
			listItems.add(value);
			mapdetial = value;
		}
		// [IF_E] 昼夜模式
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_dayandnight)) {
			// The status comes from Global.m_iThemeMode (0 day, 1 night, 2 automatic), not from
			// the palette in use, so automatic mode shows its own name whatever palette it picked.
			@Override
			public String getSecondTitle() {
				String[] arr;
				int themeMode;

				themeMode = Global.m_iThemeMode;
				arr = getResources().getStringArray(
						R.array.theme_dialog_items);
				String value = "";
				if (themeMode == 0) {
					value = arr[0];
				} else if (themeMode == 1) {
					value = arr[1];
				} else if (themeMode == 2) {
					value = arr[2];
				}
				return value;
			}

			// themeMode is the user's choice (0, 1 or 2) and value is the palette type actually
			// applied (0 day, 1 night). Only themeMode is stored in preferences. The map images
			// are switched to the palette, and the day/night controller gets 0 for a day palette
			// and 1 otherwise.
			private void setting(int themeMode, int value) {
				Global.m_iThemeMode = themeMode;
				Theme50.setPaletteType(value);
				Global.settings.edit().putInt(Global.PREF, themeMode).commit();
				Map.Self.setAllImageResource(value);

				// Notify theme changed
				GDDayNightController.getController().notifyUpdate(
						value == 0 ? 0 : 1);
			}

			@Override
			public void onItemClick() {
				themeModeDialog();
			}

			// Cycles day, then night, then automatic, then back to day. Automatic picks its
			// palette from the current hour.
			@Override
			public void onItemClickInCarMode() {
				int nextType, nextMode;

				int currMode = Theme50.getPaletteType();
				int themeMode = Global.m_iThemeMode;
				if (themeMode == 0) {
					// 当前为白天模式，切换为夜晚模式
					nextMode = 1;
					nextType = 1;
				} else if (themeMode == 1) {
					// 当前为夜晚模式，切换为自动模式
					// 根据当前时间判断模式
					int time = new Date(System.currentTimeMillis()).getHours();
					// A night palette is chosen when the hour falls before DAY_RANGE[0] or after
					// DAY_RANGE[1]; with a range of 7 to 18, hour 20 gives 1 and hour 12 gives 0.
					nextType = ((time < Global.DAY_RANGE[0] || time > Global.DAY_RANGE[1]) ? 1
							: 0);
					nextMode = 2;
				} else if (themeMode == 2) {
					// 当前为自动模式，切换为白天模式
					nextMode = 0;
					nextType = 0;
				} else {
					// An unknown stored mode is kept together with the palette type now in use, so
					// setting() only re-applies the current state.
					nextMode = themeMode;
					nextType = currMode;
				}
				setting(nextMode, nextType);
				updateViews(listItems.indexOf(daynight));
				// The custom map row is redrawn as well, because the theme change reloads map
				// images alongside this row.
				updateViews(listItems.indexOf(custommap));
			}

			// The default mode is automatic, so the palette type is worked out from the current
			// hour in the same way as the car-mode cycle.
			@Override
			public void reset() {
				int time = new Date(System.currentTimeMillis()).getHours();
				int currMode = ((time < Global.DAY_RANGE[0] || time > Global.DAY_RANGE[1]) ? 1
						: 0);
				setting(default_ThemeMode, currMode);
			}
		};
		value.setTitleId(R.string.list_dayandnight);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_daynight");
		value.setIcon(bmp);
		listItems.add(value);
		daynight = value;

		// 车载模式切换
		if (GDConfig.config[2]) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_carmode)) {
				@Override
				public String getSecondTitle() {
					String[] arr;

					arr = getResources().getStringArray(
							R.array.switch_dialog_items);
					String value = "";
					if (Global.m_iCarMode == 0) {
						value = arr[0];
					} else if (Global.m_iCarMode == 1) {
						value = arr[1];
					}
					return value;
				}

				// Changes Global.m_iCarMode, which decides the layout built by onScreenChanged and
				// the branch taken by updateViews, and stores it in preferences.
				private void setting(int value) {
					Global.m_iCarMode = value;
					Global.settings.edit()
							.putInt(Global.PREF_CARMODE, Global.m_iCarMode)
							.commit();
				}

				@Override
				public void onItemClick() {
					onItemClickInCarMode();
				}

				// Flipping car mode changes the whole layout, so the screen is rebuilt instead of
				// redrawing one row.
				@Override
				public void onItemClickInCarMode() {
					int nextValue;

					nextValue = (Global.m_iCarMode == 0) ? 1 : 0;
					setting(nextValue);
					onScreenChanged();
				}

				@Override
				public void reset() {
					setting(default_CarMode);
				}
			};
			value.setTitleId(R.string.list_carmode);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_carmode");
			value.setIcon(bmp);
			listItems.add(value);
		}

		// The low energy switch is present only when this config flag is set.
		if (GDConfig.config[29]) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_lowenergy)) {

				@Override
				public String getSecondTitle() {
					String[] arr;

					arr = getResources().getStringArray(
							R.array.switch_dialog_items);
					String value = "";
					if (Global.m_iLowEnergy == 0) {
						value = arr[0];
					} else if (Global.m_iLowEnergy == 1) {
						value = arr[1];
					}
					return value;
				}

				// After storing the flag, notifyUpdate tells the low energy controller, with which
				// this activity registered in onCreate.
				private void setting(int value) {
					Global.m_iLowEnergy = value;
					Global.settings
							.edit()
							.putInt(Global.PREF_LOWENERGY,
									Global.m_iLowEnergy).commit();
					// Notify the controller.
					GDLowEnergyModeController.getController().notifyUpdate(
							Global.m_iLowEnergy == 1);
				}

				@Override
				public void onItemClick() {
					onItemClickInCarMode();
				}

				@Override
				public void onItemClickInCarMode() {
					int nextValue;

					nextValue = (Global.m_iLowEnergy == 0) ? 1 : 0;
					setting(nextValue);
					updateViews(listItems.indexOf(this));
				}

				@Override
				public void reset() {
					setting(default_LowEnergy);
				}
			};
			value.setTitleId(R.string.list_lowenergy);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_lowenergy");
			value.setIcon(bmp);
			listItems.add(value);
		}

		// The weather switch is present only when this config flag is set.
		if (GDConfig.config[36]) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_weather)) {
				@Override
				public String getSecondTitle() {
					String[] arr;

					arr = getResources().getStringArray(
							R.array.switch_dialog_items);
					String value = "";
					if (Global.m_iWeather == 0) {
						value = arr[0];
					} else if (Global.m_iWeather == 1) {
						value = arr[1];
					}
					return value;
				}

				// Does nothing when the value has not changed. Turning it on resumes the weather
				// service and asks for an update at once; turning it off pauses the service.
				private void setting(int value) {
					if (Global.m_iWeather != value) {
						Global.m_iWeather = value;
						Global.settings
								.edit()
								.putInt(Global.PREF_WEATHER, Global.m_iWeather)
								.commit();
						if (value == 1) {
							WeatherReport.getService().resume();
							WeatherReport.getService().updataImmediately();
						} else {
							WeatherReport.getService().pause();
						}
					}
				}

				@Override
				public void onItemClick() {
					onItemClickInCarMode();
				}

				// Turning weather on waits for the user to confirm the data usage warning; turning
				// it off applies at once.
				@Override
				public void onItemClickInCarMode() {
					if (Global.m_iWeather == 0) {
						// 准备就绪待执行
						pendingValue = 1;
						pendingMenuItem = this;
						// The command is stored on the activity rather than passed to the dialog
						// because the DLG_GPRSWARN dialog is created once by onCreateDialog and
						// reused; its Yes button reads pc at click time, so it runs whichever
						// command was stored last.
						pc = new PendingCommand() {
							@Override
							public void execute() {
								int nextValue = pendingValue;
								setting(nextValue);
								updateViews(listItems
										.indexOf(pendingMenuItem));
							}
						};
						// 用户确认流量提醒后再执行
						showDialog(DLG_GPRSWARN);
					} else {
						// Switching off needs no confirmation.
						setting(0);
						updateViews(listItems.indexOf(this));
					}
				}

				@Override
				public void reset() {
					setting(default_Weather);
				}
			};
			value.setTitleId(R.string.list_weather);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_weather");
			value.setIcon(bmp);
			listItems.add(value);
		}
		
		// The real-time traffic switch is present only when this config flag is set and, like
		// weather, uses the data usage warning before turning on.
		if (GDConfig.config[37]) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_realtrafficsetting)) {
				@Override
				public String getSecondTitle() {
					String[] arr;

					arr = getResources().getStringArray(
							R.array.switch_dialog_items);
					String value = "";
					if (Global.m_iRealTrafficSetting == 0) {
						value = arr[0];
					} else if (Global.m_iRealTrafficSetting == 1) {
						value = arr[1];
					}
					return value;
				}

				// Stores the flag only when it changes, so a repeated call writes no preferences.
				private void setting(int value) {
					if (Global.m_iRealTrafficSetting != value) {
						Global.m_iRealTrafficSetting = value;
						Global.settings
								.edit()
								.putInt(Global.PREF_REALTRAFFIC, value)
								.commit();
					}
				}

				@Override
				public void onItemClick() {
					onItemClickInCarMode();
				}

				// Enabling goes through DLG_GPRSWARN and the shared pending command, in the same
				// way as the weather item; disabling runs at once.
				@Override
				public void onItemClickInCarMode() {
					if (Global.m_iRealTrafficSetting == 0) {
						// 准备就绪待执行
						pendingValue = 1;
						pendingMenuItem = this;
						pc = new PendingCommand() {
							@Override
							public void execute() {
								setting(pendingValue);
								updateViews(listItems
										.indexOf(pendingMenuItem));
							}
						};
						// 用户确认流量提醒后再执行
						showDialog(DLG_GPRSWARN);
					} else {
						setting(0);
						updateViews(listItems.indexOf(this));
					}
				}

				@Override
				public void reset() {
					setting(default_Realtraffic);
				}
			};
			value.setTitleId(R.string.list_realtrafficsetting);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_traffic");
			value.setIcon(bmp);
			listItems.add(value);
		}

		// [IF_F] 演示速度
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_speed)) {
			@Override
			public String getSecondTitle() {
				String[] arr;

				int i = MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED);
				arr = getResources().getStringArray(
						R.array.speed_dialog_items);
				String value = "";
				if (i == 0) {
					value = arr[0];
				} else if (i == 1) {
					value = arr[1];
				} else if (i == 2) {
					value = arr[2];
				} else if (i == 3) {
					value = arr[3];
				}
				return value;
			}

			private void setting(int value) {
				MapEngine.MEK_SetParam(Const.GD_DEMO_SPEED, value);
				MapEngine.MEK_SaveParam();
			}

			@Override
			public void onItemClick() {
				speedModeDialog();
			}

			// Cycles 0, 1, 2, 3 and back to 0; any other value is kept.
			@Override
			public void onItemClickInCarMode() {
				int nextValue;

				int i = MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED);
				if (i == 0) {
					nextValue = 1;
				} else if (i == 1) {
					nextValue = 2;
				} else if (i == 2) {
					nextValue = 3;
				} else if (i == 3) {
					nextValue = 0;
				} else {
					nextValue = i;
				}
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_DemoSpeed);
			}
		};
		value.setTitleId(R.string.list_speed);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_speed");
		value.setIcon(bmp);
		listItems.add(value);
		speed = value;

		// Auto Back Car
		if (GDConfig.config[4]) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_autobackcar)) {
				@Override
				public String getSecondTitle() {
					String[] arr;

					arr = getResources().getStringArray(
							R.array.switch_dialog_items);
					String value = "";
					if (Global.m_iAutoBackCar == 0) {
						value = arr[0];
					} else if (Global.m_iAutoBackCar == 1) {
						value = arr[1];
					}
					return value;
				}

				// The value is only stored in Global and in preferences; nothing else is notified
				// here.
				private void setting(int value) {
					Global.m_iAutoBackCar = value;
					Global.settings
							.edit()
							.putInt(Global.PREF_AUTOBACKCAR,
									Global.m_iAutoBackCar).commit();
				}

				@Override
				public void onItemClick() {
					onItemClickInCarMode();
				}

				@Override
				public void onItemClickInCarMode() {
					int nextValue;

					nextValue = (Global.m_iAutoBackCar == 0) ? 1 : 0;
					setting(nextValue);
					updateViews(listItems.indexOf(this));
				}

				@Override
				public void reset() {
					setting(default_AutoBackCar);
				}
			};
			value.setTitleId(R.string.list_autobackcar);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_autobackcar");
			value.setIcon(bmp);
			listItems.add(value);
		}

		// [IF_I] 语音播报
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_voice)) {
			// Shows off for status 0 and on for status 1 from switch_dialog_items.
			@Override
			public String getSecondTitle() {
				String[] arr;

				arr = getResources().getStringArray(
						R.array.switch_dialog_items);
				String value = "";
				if (Global.m_iVoiceStatus == 0) {
					value = arr[0];
				} else if (Global.m_iVoiceStatus == 1) {
					value = arr[1];
				}
				return value;
			}

			// Once authorization has expired the status is forced to 0, so the switch cannot turn
			// voice on, and the forced 0 is what gets saved.
			private void setting(int value) {
				Global.m_iVoiceStatus = Global.sIsAuthExpired ? 0 : value;
				Global.settings.edit()
						.putInt(Global.PREF_VOI, Global.m_iVoiceStatus)
						.commit();

				// 停止当前的播放
				if (Global.m_iVoiceStatus == 0) {
					// Playback is stopped as soon as voice turns off. Any exception from the TTS
					// service is swallowed, so the setting stays saved even when the service
					// fails.
					try {
						if (TtsService.getService().isPlaying()) {
							TtsService.getService().stop();
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onItemClick() {
				onItemClickInCarMode();
			}

			@Override
			public void onItemClickInCarMode() {
				int nextValue;

				nextValue = (Global.m_iVoiceStatus == 0) ? 1 : 0;
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_VoiceStatus);
			}
		};
		value.setTitleId(R.string.list_voice);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_voice");
		value.setIcon(bmp);
		listItems.add(value);

		// 语音提示频率
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_voicefreq)) {
			// The status text covers only engine values 0 and 128; other values give an empty
			// status.
			@Override
			public String getSecondTitle() {
				String[] arr;

				int i = MapEngine.MEK_GetParam(Const.GD_SOUND_FREQUENCY);
				arr = getResources().getStringArray(
						R.array.tts_dialog_items);
				String value = "";
				if (i == 0) {
					value = arr[0];
				} else if (i == 128) {
					value = arr[1];
				}
				return value;
			}

			// Writes the frequency parameter to the engine and saves it.
			private void setting(int value) {
				MapEngine.MEK_SetParam(Const.GD_SOUND_FREQUENCY,
						value);
				MapEngine.MEK_SaveParam();
			}

			@Override
			public void onItemClick() {
				soundFreqDialog();
			}

			@Override
			public void onItemClickInCarMode() {
				int nextValue;
				nextValue = (MapEngine
						.MEK_GetParam(Const.GD_SOUND_FREQUENCY) == 0) ? 1
						: 0;
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_VoiceFreq);
			}
		};
		value.setTitleId(R.string.list_voicefreq);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_warnfreq");
		value.setIcon(bmp);
		listItems.add(value);
		voicefreq = value;

		// [IF_K] 选择语音
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_voicerole)) {
			// The role status covers only m_iRole values 0 and 1, matching the two
			// role_dialog_items entries.
			@Override
			public String getSecondTitle() {
				String[] arr;

				arr = getResources().getStringArray(
						R.array.role_dialog_items);
				String value = "";
				if (Global.m_iRole == 0) {
					value = arr[0];
				} else if (Global.m_iRole == 1) {
					value = arr[1];
				}
				return value;
			}

			// Stores the role and then passes the TTS service one of two fixed argument pairs,
			// chosen by the role; roleDialog makes the same calls for the same values.
			private void setting(int value) {
				Global.m_iRole = value;
				Global.settings.edit()
						.putInt(Global.PREF_ROLE, Global.m_iRole).commit();

				if (Global.m_iRole == 0) {
					TtsService.getService().setRole(
							1280, 3);
				} else if (Global.m_iRole == 1) {
					TtsService.getService()
							.setRole(1280,
									15);
				}
			}

			@Override
			public void onItemClick() {
				roleDialog();
			}

			@Override
			public void onItemClickInCarMode() {
				int nextValue;
				nextValue = (Global.m_iRole == 0) ? 1 : 0;
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_Role);
			}
		};
		value.setTitleId(R.string.list_voicerole);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_role");
		value.setIcon(bmp);
		listItems.add(value);
		role = value;

		// 安全提醒开关
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_dog)) {
			// The safety reminder is a boolean, so this status takes entry 0 when it is off and
			// entry 1 when it is on.
			@Override
			public String getSecondTitle() {
				String[] arr;

				arr = getResources().getStringArray(
						R.array.switch_dialog_items);
				String value = null;
				if (!Global.m_bSetAutoNaviSafe) {
					value = arr[0];
				} else {
					value = arr[1];
				}
				return value;
			}

			// Stores the boolean under PREF_DSP; nothing else is notified here.
			private void setting(boolean value) {
				Global.m_bSetAutoNaviSafe = value;
				Global.settings.edit()
						.putBoolean(Global.PREF_DSP, Global.m_bSetAutoNaviSafe)
						.commit();
			}

			@Override
			public void onItemClick() {
				onItemClickInCarMode();
			}

			@Override
			public void onItemClickInCarMode() {
				boolean nextValue;
				nextValue = !Global.m_bSetAutoNaviSafe;
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_AutoNaviSafe);
			}
		};

		value.setTitleId(R.string.list_dog);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_dog");
		value.setIcon(bmp);
		listItems.add(value);

		// The road book playback switch is present only when this config flag is set.
		if (GDConfig.config[39]) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_playroadbook)) {
				@Override
				public String getSecondTitle() {
					String[] arr;
					
					arr = getResources().getStringArray(
							R.array.switch_dialog_items);
					String value = "";
					if (Global.m_iPlayRoadBook == 0) {
						value = arr[0];
					} else if (Global.m_iPlayRoadBook == 1) {
						value = arr[1];
					}
					return value;
				}

				private void setting(int value) {
					Global.m_iPlayRoadBook = value;
					Global.settings
							.edit()
							.putInt(Global.PREF_ROADBOOK, Global.m_iPlayRoadBook)
							.commit();
				}

				@Override
				public void onItemClick() {
					onItemClickInCarMode();
				}

				@Override
				public void onItemClickInCarMode() {
					int nextValue;

					nextValue = (Global.m_iPlayRoadBook == 0) ? 1 : 0;
					setting(nextValue);
					updateViews(listItems.indexOf(this));
				}

				@Override
				public void reset() {
					setting(default_PlayRoadBook);
				}
			};
			value.setTitleId(R.string.list_playroadbook);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_roadbook");
			value.setIcon(bmp);
			listItems.add(value);
			roadbook = value;
		}

		// [IF_L] 自定义日夜地图配色
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_custommap)) {
			// The current palette index selects a name from the language-specific list returned by
			// getPaletteName.
			@Override
			public String getSecondTitle() {
				String[] arr = getPaletteName();
				String value = arr[Theme50.getPaletteIndex()];
				return value;
			}

			// Loads the requested palette from the theme file under NAVIDATA, then saves the index
			// Theme50 reports afterwards rather than the requested value, so preferences hold the
			// palette that is actually in use.
			private void setting(int value) {
				// Set new theme.
				Theme50.getPalette(Global.NAVIDATA
						+ Global.THEME50, value);
				// Save settings
				Global.settings.edit()
						.putInt(Global.PREF_CUSTOMMAP, Theme50.getPaletteIndex())
						.commit();
			}

			@Override
			public void onItemClick() {
				customMapDialog();
			}

			// Steps to the next palette and wraps to 0 after the last; with 3 palettes, index 2
			// becomes 0.
			@Override
			public void onItemClickInCarMode() {
				int nextValue;

				int count = Theme50.getPaletteCount();
				int index = Theme50.getPaletteIndex();
				nextValue = (index + 1) < count ? (index + 1) : 0;
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_CustomMap);
			}
		};
		value.setTitleId(R.string.list_custommap);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_pattle");
		value.setIcon(bmp);
		listItems.add(value);
		custommap = value;

		// 自动字体缩放开关
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_zoomfont)) {
			// Shows the state of the automatic font zoom flag; its setting() only stores the
			// value.
			@Override
			public String getSecondTitle() {
				String[] arr;
				arr = getResources().getStringArray(
						R.array.switch_dialog_items);
				String value = "";
				if (Global.m_iAutoZoomFont == 0) {
					value = arr[0];
				} else if (Global.m_iAutoZoomFont == 1) {
					value = arr[1];
				}
				return value;
			}

			private void setting(int value) {
				Global.m_iAutoZoomFont = value;
				Global.settings
						.edit()
						.putInt(Global.PREF_ZOOMFONT, Global.m_iAutoZoomFont)
						.commit();
			}

			@Override
			public void onItemClick() {
				onItemClickInCarMode();
			}

			@Override
			public void onItemClickInCarMode() {
				int nextValue;
				nextValue = (Global.m_iAutoZoomFont == 0) ? 1 : 0;
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_AutoZoomFont);
			}
		};
		value.setTitleId(R.string.list_zoomfont);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_zoomfont");
		value.setIcon(bmp);
		listItems.add(value);

		// [IF_M] 背光恒亮开关
		value = new GDSystemConfigMenuItem(Tool.getString(this,
				R.string.list_backlight)) {
			@Override
			public String getSecondTitle() {
				String[] arr;
				arr = getResources().getStringArray(
						R.array.wakelock_dialog_items);
				String value = "";
				if (Global.m_iScreenWakeLock == 0) {
					value = arr[0];
				} else if (Global.m_iScreenWakeLock == 1) {
					value = arr[1];
				}
				return value;
			}

			// Stores the flag and then takes or releases the screen wake lock at once, so the
			// change applies without leaving the screen.
			private void setting(int value) {
				Global.m_iScreenWakeLock = value;
				Global.settings
						.edit()
						.putInt(Global.PREF_WAKELOCK, Global.m_iScreenWakeLock)
						.commit();

				if (Global.m_iScreenWakeLock == 1)
					ScreenWakeLock();
				else if (Global.m_iScreenWakeLock == 0)
					ScreenWakeUnlock();
			}

			@Override
			public void onItemClick() {
				wakeLockDialog();
			}

			@Override
			public void onItemClickInCarMode() {
				int nextValue;

				nextValue = (Global.m_iScreenWakeLock == 0) ? 1 : 0;
				setting(nextValue);
				updateViews(listItems.indexOf(this));
			}

			@Override
			public void reset() {
				setting(default_ScreenWakeLock);
			}
		};
		value.setTitleId(R.string.list_backlight);
		bmp = Tool.getBitmapByNameFromRes(this, "system_icon_backlight");
		value.setIcon(bmp);
		listItems.add(value);
		backlight = value;

		// [IF_N] 移动地图方式切换
		if (GDConfig.config[3]) {
			value = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_movemap)) {
				@Override
				public String getSecondTitle() {
					String[] arr;

					arr = getResources().getStringArray(
							R.array.moveMode_dialog_items);
					String value = "";
					if (Global.m_iMoveMapMode == 0) {
						value = arr[0];
					} else if (Global.m_iMoveMapMode == 1) {
						value = arr[1];
					}
					return value;
				}

				private void setting(int value) {
					Global.m_iMoveMapMode = value;
					Global.settings
							.edit()
							.putInt(Global.PREF_MOVEMODE,
									Global.m_iMoveMapMode).commit();
				}

				@Override
				public void onItemClick() {
					moveMapModeDialog();
				}

				@Override
				public void onItemClickInCarMode() {
					int nextValue;
					nextValue = (Global.m_iMoveMapMode == 0) ? 1 : 0;
					setting(nextValue);
					updateViews(listItems.indexOf(this));
				}

				@Override
				public void reset() {
					setting(default_MoveMapMode);
				}
			};
			value.setTitleId(R.string.list_movemap);
			bmp = Tool.getBitmapByNameFromRes(this, "system_icon_movemap");
			value.setIcon(bmp);
			listItems.add(value);
			movemap = value;
		}

		// Debug
		if (GDConfig.config[26]) {
			// Assigned straight to debugmode because the click handler below finds its row through
			// this field.
			debugmode = new GDSystemConfigMenuItem(Tool.getString(this,
					R.string.list_debugmode)) {
				@Override
				public String getSecondTitle() {
					String[] arr;

					arr = getResources().getStringArray(
							R.array.switch_dialog_items);
					String value = null;
					if (!Global.debugMode) {
						value = arr[0];
					} else {
						value = arr[1];
					}
					return value;
				}

				@Override
				public void onItemClick() {
					onItemClickInCarMode();
				}

				// Flips the flag and redraws the row; in list mode this just triggers an adapter
				// refresh.
				@Override
				public void onItemClickInCarMode() {
					Global.debugMode = !Global.debugMode;
					updateViews(listItems.indexOf(debugmode));
				}

				@Override
				public void reset() {
					Global.debugMode = false;
				}
			};
			debugmode.setTitleId(R.string.list_debugmode);
			bmp = Tool.getBitmapByNameFromRes(this, "main_icon_setting");
			debugmode.setIcon(bmp);
			listItems.add(debugmode);
		}
	}

	// 在语言类型发生变化时候更新
	private void updateMenuItemsOnLanguageChanged() {
		// Titles are fetched again from their stored resource ids, so after a language change
		// every item shows text in the new locale.
		int size = listItems.size();
		for (int i = 0; i < size; i++) {
			GDSystemConfigMenuItem item = (GDSystemConfigMenuItem) listItems
					.get(i);
			item.setTitle(Tool.getString(this, item.getTitleId()));
		}
	}

	/*
	 * 初始化Init
	 */
	private void init() {
		// Sets up list mode: title bar, reset button, adapter and row clicks. It needs the layout
		// from onScreenChanged to be in place, because it looks the views up by id.
		GDTitle title = (GDTitle) findViewById(R.id.title_listactivity);
		title.setText(R.string.title_systemconfig);

		// The left title button serves as the reset button and opens a confirmation before
		// anything is reset.
		btn_reset_system = title.getLeftView();
		btn_reset_system.setVisibility(View.VISIBLE);
		btn_reset_system.setText(R.string.text_reset);
		btn_reset_system.setOnClickListener(new View.OnClickListener() {
			// RESET恢复
			public void onClick(View v) {
				resetDialog();
			}
		});

		mListView = (ListView) findViewById(R.id.list_listactivity);
		mAdapter = new GDSimpleAdapter(this);
		mListView.setAdapter(mAdapter);
		// The list position indexes listItems directly, which holds because the adapter draws rows
		// in the same order.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, View view,
					int position, long id) {
				((GDSystemConfigMenuItem) listItems.get(position))
						.onItemClick();
			}
		});
	}

	/**
	 * Sets up car mode, where each item is a button built by mCarModeBuilder, so the builder must
	 * already exist (onScreenChanged creates it with one button per item).
	 */
	private void initWithCarMode() {
		GDTitle title = mCarModeBuilder.getGDTitle();
		title.setText(R.string.title_systemconfig);
		Button btn = title.getLeftView();
		btn.setText(R.string.text_reset);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetDialog();
			}
		});

		int size = listItems.size();
		// Each button is tagged with its item index, and the shared click handler reads that tag
		// to find the item.
		for (int i = 0; i < size; ++i) {
			mCarModeBuilder.setIcon(i, listItems.get(i).getIcon());
			btn = mCarModeBuilder.getButton(i);
			btn.setTag(i);
			GDSystemConfigMenuItem item = listItems.get(i);
			String secondTitle = item.getSecondTitle();
			StringBuilder buf = new StringBuilder();
			buf.append(item.getTitle());
			// The status is drawn as a second smaller line in brackets; when there is no status a
			// non-breaking space keeps the second line, so all buttons show two lines.
			if (secondTitle != null && !secondTitle.equals("")) {
				buf.append("<br />")
						.append("<font color=#009186><small>")
						.append("[ ").append(secondTitle).append(" ]")
						.append("</small></font>");
			} else {
				buf.append("<br />")
						.append("<font color=#009186><small>")
						.append("&nbsp;")
						.append("</small></font>");
			}
			btn.setText(Html.fromHtml(buf.toString()));
			// Car-mode taps call onItemClickInCarMode, which for most items cycles the value
			// straight away instead of opening a dialog.
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					listItems.get(index).onItemClickInCarMode();
				}
			});
		}
	}

	/**
	 * Runs the setup for whichever layout m_iCarMode selects, so changing car mode has to be
	 * followed by onScreenChanged for the views to match.
	 */
	@Override
	protected void initOnScreenChanged(int configuration) {
		if (Global.m_iCarMode == 0) {
			init();
		} else {
			initWithCarMode();
		}

		// Reset checked.
		if (dlgPriority != null && dlgPriority.isShowing()) {
			// A POI priority dialog that is showing is closed and opened again, which rebuilds its
			// checked items from the current engine value.
			dlgPriority.dismiss();
			poiPriorityDialog();
		}
	}

	/**
	 * Refreshes the titles first, then picks the layout: in list mode the builder is dropped, and
	 * in car mode a new builder is made with one button per item.
	 */
	@Override
	protected void onScreenChanged() {
		updateMenuItemsOnLanguageChanged();
		int layoutId = R.layout.list_activity;
		if (Global.m_iCarMode == 0) {
			mCarModeBuilder = null;
			doScreenChanged(layoutId, layoutId);
		} else {
			// The builder is sized from listItems, so it must be built after createMenuItems has
			// filled the list.
			mCarModeBuilder = new GDCarModeBuilder(this, listItems.size());
			doScreenChanged(mCarModeBuilder.getView());
		}
	}

	// FontSize
	private void fontDialog() {
		// oldValue keeps the packed engine value and the checked row is derived from it; when no
		// packed form matches, checkedItem keeps whatever value the last dialog left in it.
		lValue = MapEngine.MEK_GetParam(Const.GD_FONT_SIZE);
		oldValue = lValue;
		if (lValue == (Global.FONT_BIG | (Global.FONT_BIG << 16))) {
			checkedItem = 0;
		} else if (lValue == (Global.FONT_NORMAL | (Global.FONT_NORMAL << 16))) {
			checkedItem = 1;
		} else if (lValue == (Global.FONT_SMALL | (Global.FONT_SMALL << 16))) {
			checkedItem = 2;
		}

		// The dialog only records the choice in lValue; nothing is applied until OK is pressed.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_poifont)
				.setSingleChoiceItems(R.array.font_dialog_items,
						checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Row choices store the plain size constants, big, normal, small,
								// in font_dialog_items order.
								switch (which) {
								case 0:
									lValue = Global.FONT_BIG;
									break;
								case 1:
									lValue = Global.FONT_NORMAL;
									break;
								case 2:
									lValue = Global.FONT_SMALL;
									break;
								}
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
						// OK applies the size and saves it when lValue differs from oldValue;
						// Cancel has an empty handler, so the engine is left unchanged.
						if (oldValue != lValue) {
							NaviUseFunction
									.getInstance().SetFontSize(
											lValue);
							MapEngine
									.MEK_SaveParam();
							updateViews(listItems.indexOf(font));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// PoiPriority
	private void poiPriorityDialog() {
		// The POI priority parameter is a bit mask in which bit n (value 1 << n) checks row n of
		// priority_dialog_items, for rows 0 to 6.
		lValue = MapEngine.MEK_GetParam(Const.GD_POI_PRIORITY);
		oldValue = lValue;

		boolean[] checkedItems = { false, false, false, false, false, false,
				false };

		// For example, a stored value of 5 (binary 101) checks rows 0 and 2.
		if ((lValue & 0x00000001) == 1) {
			checkedItems[0] = true;
		}
		if ((lValue & 0x00000002) == 2) {
			checkedItems[1] = true;
		}
		if ((lValue & 0x00000004) == 4) {
			checkedItems[2] = true;
		}
		if ((lValue & 0x00000008) == 8) {
			checkedItems[3] = true;
		}
		if ((lValue & 0x00000010) == 16) {
			checkedItems[4] = true;
		}
		if ((lValue & 0x00000020) == 32) {
			checkedItems[5] = true;
		}
		if ((lValue & 0x00000040) == 64) {
			checkedItems[6] = true;
		}

		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_poipriority)
				.setMultiChoiceItems(R.array.priority_dialog_items, checkedItems,
						new DialogInterface.OnMultiChoiceClickListener() {
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// Checking a row sets its bit and unchecking clears it with a
								// 16-bit mask; from 5, unchecking row 2 gives 5 & 0xFFFB = 1.
								switch (which) {
								case 0:
								if (isChecked) {
									lValue = lValue | 0x00000001;
								} else {
									lValue = lValue & 0xFFFE;
								}
								break;
							case 1:
								if (isChecked) {
									lValue = lValue | 0x00000002;
								} else {
									lValue = lValue & 0xFFFD;
								}
								break;
							case 2:
								if (isChecked) {
									lValue = lValue | 0x00000004;
								} else {
									lValue = lValue & 0xFFFB;
								}
								break;
							case 3:
								if (isChecked) {
									lValue = lValue | 0x00000008;
								} else {
									lValue = lValue & 0xFFF7;
								}
								break;
							case 4:
								if (isChecked) {
									lValue = lValue | 0x00000010;
								} else {
									lValue = lValue & 0xFFEF;
								}
								break;
							case 5:
								if (isChecked) {
									lValue = lValue | 0x00000020;
								} else {
									lValue = lValue & 0xFFDF;
								}
								break;
							case 6:
								if (isChecked) {
									lValue = lValue | 0x00000040;
								} else {
									lValue = lValue & 0xFFBF;
								}
								break;
							}
						}
					}).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// The new mask is written and saved only when it differs from the value the
					// dialog opened with.
					if (oldValue != lValue) {
						MapEngine.MEK_SetParam(
										Const.GD_POI_PRIORITY, lValue);
						MapEngine.MEK_SaveParam();
						updateViews(listItems.indexOf(poiPriority));
					}
				}
			}).setNegativeButton(R.string.alert_dialog_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					}).show();
	}

	// 地图视图界面

	private void viewModeDialog() {
		// The view mode dialog preselects the current engine mode 0 to 2, and OK applies it
		// through Map.Self.
		lValue = MapEngine.MEK_GetParam(Const.GD_MAP_MODE);
		oldValue = lValue;
		if (lValue == 0) {
			checkedItem = 0;
		} else if (lValue == 1) {
			checkedItem = 1;
		} else if (lValue == 2) {
			checkedItem = 2;
		}
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_viewmode)
				.setSingleChoiceItems(R.array.view_dialog_items,
						checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									lValue = 0;
									break;
								case 1:
									lValue = 1;
									break;
								case 2:
									lValue = 2;
									break;
								}
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
						// Only the engine parameter changes through Map.Self; no preferences are
						// written here.
						if (oldValue != lValue) {
							Map.Self.setViewMode(lValue);
							updateViews(listItems.indexOf(viewmode));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// PoiDensity
	private void poiDensityDialog() {
		// The density dialog follows the same pattern: read, preselect, record the row, and write
		// and save on OK only when the value changed.
		lValue = MapEngine.MEK_GetParam(Const.GD_POI_DENSITY);
		oldValue = lValue;
		if (lValue == 0) {
			checkedItem = 0;
		} else if (lValue == 1) {
			checkedItem = 1;
		} else if (lValue == 2) {
			checkedItem = 2;
		}
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_mapdetail)
				.setSingleChoiceItems(R.array.density_dialog_items,
						checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									lValue = 0;
									break;
								case 1:
									lValue = 1;
									break;
								case 2:
									lValue = 2;
									break;
								}
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (oldValue != lValue) {
							MapEngine.MEK_SetParam(
											Const.GD_POI_DENSITY, lValue);
							MapEngine.MEK_SaveParam();
							updateViews(listItems.indexOf(mapdetial));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).show();
	}

	// 昼夜模式dialog
	private int lValue2;

	/**
	 * Two values are tracked: lValue2 is the theme mode (0, 1 or 2) that gets saved, and lValue is
	 * the palette type (0 or 1) that gets applied.
	 */
	private void themeModeDialog() {
		// lValue starts as the palette in use, so if OK is pressed with no row touched it still
		// holds a valid palette type.
		lValue = Theme50.getPaletteType();
		lValue2 = Global.m_iThemeMode;
		oldValue = Global.m_iThemeMode;
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_dayandnight)
				.setSingleChoiceItems(R.array.theme_dialog_items,
						Global.m_iThemeMode,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									lValue = 0;
									lValue2 = 0;
									break;
								case 1:
									lValue = 1;
									lValue2 = 1;
									break;
								case 2:
									// 自动设置
									int time = new Date(System
											.currentTimeMillis()).getHours();
									// Choosing automatic picks the palette from the current hour
									// at the moment the row is tapped, with the same DAY_RANGE
									// test as the car-mode cycle.
									if (time < Global.DAY_RANGE[0]
											|| time > Global.DAY_RANGE[1]) {
										lValue = 1;
									} else {
										lValue = 0;
									}
									lValue2 = 2;
									break;
								}
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Changes apply only when the mode changed; choosing automatic again while
						// already automatic does nothing, even if the hour now calls for the other
						// palette.
						if (oldValue != lValue2) {
							// Save new theme mode.
							Global.m_iThemeMode = lValue2;
							Theme50.setPaletteType(lValue);
							Global.settings
									.edit()
									.putInt(Global.PREF, Global.m_iThemeMode)
									.commit();
							// set all the imageview
							Map.Self.setAllImageResource(lValue);

							// Notify theme mode changed
							GDDayNightController
									.getController()
									.notifyUpdate(
											lValue == 0 ? 0
													: 1);
							updateViews(listItems.indexOf(daynight));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 演示速度模式对话框
	private void speedModeDialog() {
		// Demo speed values 0 to 3 map to rows 0 to 3; OK writes and saves only a changed value.
		lValue = MapEngine.MEK_GetParam(Const.GD_DEMO_SPEED);
		oldValue = lValue;
		if (lValue == 0) {
			checkedItem = 0;
		} else if (lValue == 1) {
			checkedItem = 1;
		} else if (lValue == 2) {
			checkedItem = 2;
		} else if (lValue == 3) {
			checkedItem = 3;
		}
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_speed)
				.setSingleChoiceItems(R.array.speed_dialog_items,
						checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									lValue = 0;
									break;
								case 1:
									lValue = 1;
									break;
								case 2:
									lValue = 2;
									break;
								case 3:
									lValue = 3;
									break;
								}
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (oldValue != lValue) {
							MapEngine.MEK_SetParam(
											Const.GD_DEMO_SPEED, lValue);
							MapEngine.MEK_SaveParam();
							updateViews(listItems.indexOf(speed));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 语音提示频率设置
	private void soundFreqDialog() {
		// The sound frequency dialog preselects row 0 for a stored 0 and row 1 for any other
		// value.
		lValue = MapEngine.MEK_GetParam(Const.GD_SOUND_FREQUENCY);
		oldValue = lValue;
		if (lValue == 0) {
			checkedItem = 0;
		} else {
			checkedItem = 1;
		}
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_voicefreq)
				.setSingleChoiceItems(R.array.tts_dialog_items,
						checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									lValue = 0;
									break;
								case 1:
									lValue = 1;
									break;
								}
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (oldValue != lValue) {
							MapEngine.MEK_SetParam(
											Const.GD_SOUND_FREQUENCY,
											lValue);
							MapEngine.MEK_SaveParam();
							updateViews(listItems.indexOf(voicefreq));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 角色选择设置
	private void roleDialog() {
		// The chosen row index is used directly as the new role, and OK repeats the store and TTS
		// calls made by the role item's setting().
		lValue = Global.m_iRole;
		oldValue = lValue;

		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_voicerole)
				.setSingleChoiceItems(R.array.role_dialog_items,
						Global.m_iRole,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								lValue = which;
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (oldValue != lValue) {
							Global.m_iRole = lValue;
							Global.settings
									.edit()
									.putInt(Global.PREF_ROLE, Global.m_iRole)
									.commit();
							if (Global.m_iRole == 0) {
								TtsService.getService().setRole(
										1280,
										3);
							} else if (Global.m_iRole == 1) {
								TtsService.getService().setRole(
										1280,
										15);
							}
							updateViews(listItems.indexOf(role));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 自定义颜色对话框
	private void customMapDialog() {
		// The dialog lists the palette names for the current language and preselects the palette
		// in use.
		checkedItem = Theme50.getPaletteIndex();
		lValue = checkedItem;

		String[] items = getPaletteName();
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_custommap)
				.setSingleChoiceItems(items, checkedItem,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								lValue = which;
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// The selection is compared with Theme50's current index rather than
						// oldValue, which this dialog does not set.
						if (Theme50.getPaletteIndex() != lValue) {
							Theme50.getPalette(Global.NAVIDATA
									+ Global.THEME50, lValue);
							Global.settings
									.edit()
									.putInt(Global.PREF_CUSTOMMAP,
											Theme50.getPaletteIndex()).commit();
							updateViews(listItems.indexOf(custommap));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 屏幕锁设置
	private void wakeLockDialog() {
		// OK stores the wake lock flag and takes or releases the lock at once, like the item's
		// setting().
		lValue = Global.m_iScreenWakeLock;
		oldValue = lValue;
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_backlight)
				.setSingleChoiceItems(R.array.wakelock_dialog_items,
						Global.m_iScreenWakeLock,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									lValue = 0;
									break;
								case 1:
									lValue = 1;
									break;
								}
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (oldValue != lValue) {
							Global.m_iScreenWakeLock = lValue;
							Global.settings
									.edit()
									.putInt(Global.PREF_WAKELOCK,
											Global.m_iScreenWakeLock).commit();
							if (Global.m_iScreenWakeLock == 1) {
								ScreenWakeLock();
							} else if (Global.m_iScreenWakeLock == 0) {
								ScreenWakeUnlock();
							}
							updateViews(listItems.indexOf(backlight));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 移动地图方式设置
	private void moveMapModeDialog() {
		// The chosen row index becomes the move map mode, and OK stores it in preferences.
		lValue = Global.m_iMoveMapMode;
		oldValue = lValue;
		new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.list_movemap)
				.setSingleChoiceItems(R.array.moveMode_dialog_items,
						Global.m_iMoveMapMode,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								lValue = which;
							}
						})
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						if (oldValue != lValue) {
							Global.m_iMoveMapMode = lValue;
							Global.settings
									.edit()
									.putInt(Global.PREF_MOVEMODE,
											Global.m_iMoveMapMode).commit();
							updateViews(listItems.indexOf(movemap));
						}
					}
				}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 恢复系统设置
	private void resetDialog() {
		// Only Yes resets anything; No has an empty handler.
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.alert_dialog_title)
				.setMessage(R.string.dialog_message_systemreset)
				.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						GDSystemConfigMenuItem menuItem;

						// 恢复系统设置
						for (Iterator localIt = SystemConfig.this.listItems
								.iterator(); localIt.hasNext();) {
							// Items reset in list order, so items whose reset depends on Global
							// state see the values already reset by earlier rows.
							menuItem = (GDSystemConfigMenuItem) localIt.next();
							menuItem.reset();
						}

						// After the item resets, a fixed client type is passed to DogEngine and
						// the overspeed warning parameter is cleared.
						DogEngine
								.SEK_SetClientType(66);
						MapEngine
								.MEK_SetParam(
										Const.GD_OVERSPEED_WARN, 0);
						// This save also persists parameters that item resets set without saving,
						// such as the POI priority mask.
						MapEngine
								.MEK_SaveParam();
						Global.settings.edit()
								.putBoolean(Global.PREF_REMIDN, false)
								.commit();

						// The screen is rebuilt because a reset can change car mode and therefore
						// the whole layout.
						onScreenChanged();
					}
				}).setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	// 获取对应Language的Palette Name
	private String[] getPaletteName() {
		// getSystemLanguage codes 2 and 1 choose their own name lists; every other code falls back
		// to list 0.
		if (getSystemLanguage() == 2) {
			return Theme50
					.getAllPalettleName(2);
		} else if (getSystemLanguage() == 1) {
			return Theme50.getAllPalettleName(1);
		} else {
			return Theme50
					.getAllPalettleName(0);
		}
	}

	/**
	 * List mode refreshes the whole adapter whatever the index. In car mode a negative index,
	 * which is what indexOf returns for an item missing from listItems such as a field left null
	 * by its flag, refreshes every button.
	 */
	private void updateViews(int index) {
		if (Global.m_iCarMode == 0) {
			mAdapter.notifyDataSetChanged();
		} else {
			if (index < 0) {
				int size = listItems.size();
				for (int i = 0; i < size; ++i) {
					updateCarModeButtonText(i);
				}
			} else {
				updateCarModeButtonText(index);
			}
		}
	}

	/**
	 * Rebuilds one button's two-line HTML label in the same format initWithCarMode uses, so a
	 * redrawn button looks the same as at setup.
	 */
	private void updateCarModeButtonText(final int index) {
		Button btn = mCarModeBuilder.getButton(index);
		GDSystemConfigMenuItem item = listItems.get(index);

		String secondTitle = item.getSecondTitle();
		StringBuilder buf = new StringBuilder();
		buf.append(item.getTitle());
		if (secondTitle != null && !secondTitle.equals("")) {
			buf.append("<br />").append("<font color=#009186><small>")
					.append("[ ").append(secondTitle).append(" ]")
					.append("</small></font>");
		} else {
			buf.append("<br />").append("<font color=#009186><small>")
					.append("&nbsp;").append("</small></font>");
		}
		btn.setText(Html.fromHtml(buf.toString()));
	}

	/**
	 * Shows the blocking progress dialog, lets the map prepare, and then runs the route
	 * calculation as a background task through TaskService.
	 */
	private void reCalRoute() {
		// showDialog creates calRouteDlg through onCreateDialog, which has to happen before
		// onTaskFinish dismisses it.
		showDialog(DLG_CALROUTE);
		Map.Self.preReCalRouteWithNewRule();
		// 开始计算
		TaskService.ILongTimeTask task = new TaskService.ILongTimeTask() {
			@Override
			public Object doLongTimeTask() {
				// 真正算路过程
				return Map.Self.reCalRouteWithNewRule();
			}

			@Override
			public void onTaskFinish(int taskId, Object result) {
				// The result is unboxed as a Boolean, so the task must return a non-null Boolean.
				calRouteDlg.dismiss();
				boolean isSuccess = (Boolean) result;
				if (isSuccess) {
					Map.Self.onReCalRouteWithNewRuleSuccess();
				} else {
					Map.Self.onReCalRouteWithNewRuleFail();
				}
				// On success and on failure alike, the map activity is started again and this
				// screen is finished.
				Intent intent = new Intent(SystemConfig.this, Map.class);
				startActivity(intent);
				finish();
			}
		};
		// 发送请求进行处理
		TaskService.getService().submit(4, task);
	}

	/**
	 * Android keeps each dialog created here for its id, so later showDialog calls reuse it; that
	 * is why DLG_GPRSWARN reads the pending command only when Yes is clicked.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DLG_ISRECALROUTE:
			// Asks whether to plan the route again; Yes starts reCalRoute, No does nothing, and
			// the dialog cannot be cancelled.
			dialog = new AlertDialog.Builder(this)
					.setCancelable(false)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.dialog_message_isreplanroute)
					.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							reCalRoute();
						}
					}).setNeutralButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		case DLG_CALROUTE: {
			// The progress dialog is also stored in calRouteDlg so the finished task can dismiss
			// it; it cannot be cancelled, so the user waits for the calculation.
			calRouteDlg = new Dialog(this);
			calRouteDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			calRouteDlg.setContentView(R.layout.progress_dlg);
			TextView messageTV = (TextView) calRouteDlg
					.findViewById(R.id.message);
			messageTV.setText(R.string.dialog_message_planingroute);
			calRouteDlg.setCancelable(false);

			dialog = calRouteDlg;
			break;
		}
		case DLG_GPRSWARN: {
			// The data usage warning cannot be cancelled; Yes runs the stored command and No does
			// nothing, which leaves the switch off.
			dialog = new AlertDialog.Builder(this)
					.setCancelable(false)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.alert_dialog_title)
					.setMessage(R.string.custom_dialog_gprswarn)
					.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// pc must be set before this dialog is shown; the weather and traffic
							// items set it just before calling showDialog.
							pc.execute();
						}
					}).setNeutralButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int whichButton) {
						}
					}).create();
			break;
		}
		default:
			break;
		}

		return dialog;
	}

	/**
	 * Called with the new low energy state; brightness is refreshed first and then the TTS volume
	 * is clamped.
	 */
	public void onChanged(boolean lowEnergy) {
		// Refresh screen light
		setScreenBrightness();

		// Low energy caps the volume at 6 and normal mode raises it to at least 12: volume 9
		// becomes 6 in low energy and 12 otherwise, while 3 stays 3 in low energy.
		if (lowEnergy) {
			if (TtsService.getService().getVolume() > 6) {
				TtsService.getService().setVolume(6);
			}
		} else {
			if (TtsService.getService().getVolume() < 12) {
				TtsService.getService().setVolume(12);
			}
		}
	}

	/**
	 * A deferred action that the data usage warning runs when the user confirms.
	 */
	private interface PendingCommand {
		void execute();
	}

	/**
	 * pendingValue and pendingMenuItem are the value and row that the stored command reads when it
	 * runs; both are set together with pc.
	 */
	private int pendingValue;
	private GDSystemConfigMenuItem pendingMenuItem;
	private PendingCommand pc;

	/**
	 * Inflates the data usage warning layout into a dialog for the given context, shows it and
	 * returns it, so the caller can dismiss it later.
	 */
	protected final Dialog showGprsWarn(Context context) {
		View view = View.inflate(context, R.layout.custom_dialog_gprswarn, null);
		((CheckBox) view.findViewById(R.id.custom_dialog_check_never_remind))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					}
				});
		((Button) view.findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		((Button) view.findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		Dialog dialog = new AlertDialog.Builder(context).setTitle("title").setView(view).create();
		dialog.show();
		return dialog;
	}

	// 适配器
	public class GDSimpleAdapter extends BaseAdapter {
		/**
		 * The adapter draws rows straight from the outer listItems, so the item count and order
		 * always follow that list.
		 */
		private final LayoutInflater mInflater;

		public GDSimpleAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * ViewHolder1 holds the four child views of a system_config_item1 row, so recycled rows
		 * skip the lookups.
		 */
		class ViewHolder1 {
			TextView text;
			ImageView icon1;
			TextView value;
			ImageView icon2;
		}

		class ViewHolder3 {
			TextView text;
			ImageView icon1;
			ImageView icon2;
		}

		/**
		 * Inflates the row layout only when there is no view to recycle; either way it fills in
		 * the item's title, icon, status and the fixed arrow image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder1 holder;

			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls to findViewById() on each row.
			if (convertView == null) {
				// The row is inflated with a null parent, so the layout's root layout parameters
				// are not applied.
				v = mInflater.inflate(R.layout.system_config_item1, null);

				holder = new ViewHolder1();
				holder.text = (TextView) v.findViewById(R.id.item1_text);
				holder.icon1 = (ImageView) v.findViewById(R.id.item1_icon1);
				holder.value = (TextView) v.findViewById(R.id.item1_value);
				holder.icon2 = (ImageView) v.findViewById(R.id.item1_icon2);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder1) v.getTag();
			}

			// Set Text
			holder.text.setText(listItems.get(position).getTitle());
			// Set Icon
			holder.icon1.setImageBitmap(listItems.get(position).getIcon());
			// Set status
			holder.value.setText(listItems.get(position).getSecondTitle());
			// Set Icon2
			holder.icon2.setImageResource(R.drawable.list_image);

			return v;
		}

		/**
		 * The count tracks listItems, which createMenuItems fills once and which does not change
		 * afterwards.
		 */
		public int getCount() {
			return listItems.size();
		}

		/**
		 * Returns the position itself; the click listener takes the item from listItems and does
		 * not use this.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
	}
}
