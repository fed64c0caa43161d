/*
 * Shows a full-screen highway guidance panel and keeps it current from broadcasts. onCreate
 * inflates the layout and registers an UpdateReceiver for the update and finish actions. It then
 * reconciles the cached locale and orientation with the current configuration, binds the views and
 * posts an enter state to NotifyManager. Each update broadcast hands its extras Bundle to
 * updateInfo, which fills the next-turn tip, the exit panel, two service-area panels and the zoom
 * image; missing or out-of-range values mostly leave the previous display in place. Tapping the
 * root layout or a finish broadcast closes the activity, and onDestroy unregisters the receiver
 * and posts the exit state.
 */
package com.plugin.installapk.highwaymode;

import com.autonavi.xmgd.view.GDScrollText;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.event.EventMessage;
import com.autonavi.xmgd.notify.NotifyManager;
import com.autonavi.xmgd.utility.Tool;

import java.util.Locale;

/**
 * 实现高速模式的显示
 */

public class HighWayMode extends GDActivity implements View.OnClickListener {

	/**
	 * Root layout; it is the only view registered with this activity's click listener, and a tap
	 * on it finishes the activity.
	 */
	private RelativeLayout mHightWayMode;

	private TextView mHighwayModeNextDis;
	private ImageView mHighwayModeNextTrun;
	private TextView mHighwayModeNextName;

	private GDScrollText mHighwayModeExitName;
	private TextView mHighwayModeTollGate;
	private TextView mHighwayModeExitTimeHour;
	private TextView mHighwayModeExitTimeMin;
	private TextView mHighwayModeExitDis;
	private TextView mHighwayModeExitTimeHourUnit;
	private TextView mHighwayModeExitDisUnit;

	private TextView mHighwayModeService1Dis;
	private TextView mHighwayModeServiceDisUnit;
	private ImageView mHighwayModeService1Types1;
	private ImageView mHighwayModeService1Types2;
	private ImageView mHighwayModeService1Types3;
	private ImageView mHighwayModeService1Types4;
	private ImageView mHighwayModeService1Types5;
	private ImageView mHighwayModeService1Types6;
	private GDScrollText mHighwayModeService1Name;

	private TextView mHighwayModeService2Dis;
	private TextView mHighwayModeService2DisUnit;
	private ImageView mHighwayModeService2Types1;
	private ImageView mHighwayModeService2Types2;
	private ImageView mHighwayModeService2Types3;
	private ImageView mHighwayModeService2Types4;
	private ImageView mHighwayModeService2Types5;
	private ImageView mHighwayModeService2Types6;
	private GDScrollText mHighwayModeService2Name;

	private ImageView mZoomView;

	/**
	 * Container of the first service-area panel; it shares child ids with ServiceTwo, so its
	 * children must be looked up through it rather than through the window.
	 */
	private View ServiceOne;

	private View ServiceTwo;

	/**
	 * Both values are posted to the host as the enter and exit states, and they are also the only
	 * two zoom-view statuses that let the zoom image show.
	 */
	private static final int HIGHT_WAY_ENTER = 0;
	private static final int HIGHT_WAY_EXIT = 1;

	/**
	 * Service-area count from the last update: 0 or less hides both panels, 1 shows only the
	 * first, and 2 or more shows both.
	 */
	private int serviceNum = 0;

	/**
	 * Activity copy of the orientation kept by HighWayModeLogic, read in init and compared with
	 * the current configuration in noteHostConfigChange.
	 */
	private int orientation;//屏显方向
	private Locale mLocale;

	private IntentFilter mFilter;//动态广播接收的IntentFilter
	private UpdateReceiver mUpdateReceiver;

	/**
	 * A single EventMessage is reused for every host notice; each call overwrites its type and
	 * state before posting it.
	 */
	private EventMessage mNotifierParam = new EventMessage();

	/**
	 * 创建视图
	 */
	private void createView() {
		mHightWayMode = (RelativeLayout) findViewById(R.id.highway_mode);
		mHightWayMode.setOnClickListener(this);
		mHighwayModeNextDis = (TextView) findViewById(R.id.highway_mode_next_dis);
		mHighwayModeNextTrun = (ImageView) findViewById(R.id.highway_mode_next_trun);
		mHighwayModeNextName = (TextView) findViewById(R.id.highway_mode_next_name);

		// The exit-panel widgets are searched inside this container.
		View toolPanIn = findViewById(R.id.tool_panel_in);
		mHighwayModeExitName = (GDScrollText) toolPanIn
				.findViewById(R.id.highway_mode_exit_name);
		mHighwayModeExitName.setTextSize(getResources().getDimension(
				R.dimen.Cn_HighWayRoadName));
		mHighwayModeExitName.setTextColor(getResources().getColor(
				R.color.Cl_LabelTextColor));

		mHighwayModeTollGate = (TextView) toolPanIn
				.findViewById(R.id.highway_mode_toll_gate);

		mHighwayModeExitTimeHour = (TextView) toolPanIn
				.findViewById(R.id.highway_mode_exit_timeHour);
		mHighwayModeExitTimeHourUnit = (TextView) toolPanIn
				.findViewById(R.id.highway_mode_exit_timeHour_unit);
		mHighwayModeExitTimeMin = (TextView) toolPanIn
				.findViewById(R.id.highway_mode_exit_timeMin);
		mHighwayModeExitDis = (TextView) toolPanIn
				.findViewById(R.id.highway_mode_exit_dis);
		mHighwayModeExitDisUnit = (TextView) toolPanIn
				.findViewById(R.id.highway_mode_exit_dis_unit);
		// Hour and minute read 0 until the first update supplies a time.
		mHighwayModeExitTimeHour.setText("0");
		mHighwayModeExitTimeMin.setText("0");

		// Both service panels start hidden; updateInfo shows them according to the service count.
		ServiceOne = findViewById(R.id.highway_mode_inner_portal);
		ServiceOne.setVisibility(View.INVISIBLE);
		mHighwayModeService1Dis = (TextView) ServiceOne
				.findViewById(R.id.highway_mode_service_dis);
		mHighwayModeServiceDisUnit = (TextView) ServiceOne
				.findViewById(R.id.highway_mode_service_dis_unit);
		mHighwayModeService1Name = (GDScrollText) ServiceOne
				.findViewById(R.id.highway_mode_service_name);
		mHighwayModeService1Name.setTextSize(getResources().getDimension(
				R.dimen.Cn_HighWayServiceName));
		mHighwayModeService1Name.setTextColor(getResources().getColor(
				R.color.Cl_LabelTextColor));
		mHighwayModeService1Types1 = (ImageView) ServiceOne
				.findViewById(R.id.highway_mode_service_res1);
		mHighwayModeService1Types2 = (ImageView) ServiceOne
				.findViewById(R.id.highway_mode_service_res2);
		mHighwayModeService1Types3 = (ImageView) ServiceOne
				.findViewById(R.id.highway_mode_service_res3);
		mHighwayModeService1Types4 = (ImageView) ServiceOne
				.findViewById(R.id.highway_mode_service_res4);
		mHighwayModeService1Types5 = (ImageView) ServiceOne
				.findViewById(R.id.highway_mode_service_res5);
		mHighwayModeService1Types6 = (ImageView) ServiceOne
				.findViewById(R.id.highway_mode_service_res6);

		// This container has the same child ids as ServiceOne, so searching from it returns the
		// second panel's copies.
		ServiceTwo = findViewById(R.id.highway_mode_outer_portal);
		ServiceTwo.setVisibility(View.INVISIBLE);
		mHighwayModeService2Dis = (TextView) ServiceTwo
				.findViewById(R.id.highway_mode_service_dis);
		mHighwayModeService2DisUnit = (TextView) ServiceTwo
				.findViewById(R.id.highway_mode_service_dis_unit);
		mHighwayModeService2Name = (GDScrollText) ServiceTwo
				.findViewById(R.id.highway_mode_service_name);
		mHighwayModeService2Name.setTextSize(getResources().getDimension(
				R.dimen.Cn_HighWayServiceName));
		mHighwayModeService2Name.setTextColor(getResources().getColor(
				R.color.Cl_LabelTextColor));
		mHighwayModeService2Types1 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_mode_service_res1);
		mHighwayModeService2Types2 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_mode_service_res2);
		mHighwayModeService2Types3 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_mode_service_res3);
		mHighwayModeService2Types4 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_mode_service_res4);
		mHighwayModeService2Types5 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_mode_service_res5);
		mHighwayModeService2Types6 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_mode_service_res6);

		mZoomView = (ImageView) findViewById(R.id.highway_mode_zoom);

	}

	/**
	 * Decodes an image through the content resolver. It returns null for a null uri, or prints the
	 * stack trace and returns null when decoding throws; updateZoomView then hides the zoom view.
	 */
	private Bitmap getBitmapFromUri(String uri) {
		Bitmap bitmap = null;
		if (null != uri) {
			Uri mUri = Uri.parse(uri);
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
						mUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Registers the receiver, then restores locale and orientation from the HighWayModeLogic
	 * singleton so that a recreated activity compares against the earlier values. On first use it
	 * seeds the singleton from the current configuration.
	 */
	private void init() {

		mUpdateReceiver = new UpdateReceiver(HighWayMode.this);
		mFilter = new IntentFilter();
		mFilter.addAction(HighWayModeAction.PLUGIN_ACTION_HIGHWAY_UPDATE_VIEW);
		mFilter.addAction(HighWayModeAction.PLUGIN_ACTION_HIGHWAY_FINISH);
		// The receiver is dispatched on the main thread, so updateInfo cannot run before onCreate
		// has finished createView.
		registerReceiver(mUpdateReceiver, mFilter);

		//获取语言
		if (HighWayModeLogic.getInstance().getmLocale() == null) {
			mLocale = getResources().getConfiguration().locale;
			HighWayModeLogic.getInstance().setmLocale(mLocale);
		} else {
			mLocale = HighWayModeLogic.getInstance().getmLocale();
		}

		// -1 marks an orientation that has not been stored yet; any other value is the one
		// recorded earlier.
		if (HighWayModeLogic.getInstance().getOrientation() == -1) {
			orientation = getResources().getConfiguration().orientation;
			HighWayModeLogic.getInstance().setOrientation(orientation);
		} else {
			orientation = HighWayModeLogic.getInstance().getOrientation();
		}
		//通知语言/屏显方向的变化
		noteHostConfigChange();

	}

	/**
	 * 配置修改类型有语言跟屏显方向.广播到插件
	 */
	private void noteHostConfigChange() {
		//语言
		int oldLanguage = HighWayModeLogic.getInstance().getLocaleType(mLocale);
		// One Intent and one Bundle serve both broadcasts; when language and orientation both
		// changed, the orientation values overwrite the language keys before the second send.
		Intent intent = new Intent(HighWayModeAction.PLUGIN_ACTION_CONFIGCHANGE);

		Bundle bundle = new Bundle();
		// A result of -1 means no language broadcast is sent and the stored locale stays as it
		// was.
		int newLanguage = HighWayModeLogic.getInstance().getLocaleConfigIfChange(mLocale,
				getResources().getConfiguration().locale);
		if (newLanguage != -1) {
			bundle.putInt("plugin_config_name", 1);//配置项 1语言
			bundle.putInt("plugin_config_old_value", oldLanguage);
			bundle.putInt("plugin_config_new_value", newLanguage);
			intent.putExtras(bundle);
			sendBroadcast(intent);
			// Storing the current locale makes the next check start from it.
			HighWayModeLogic.getInstance().setmLocale(getResources().getConfiguration().locale);
		}

		// This compares the activity's copy from init. A -1 from getConfigLandOrPort suppresses
		// the broadcast and leaves the stored orientation unchanged.
		if (orientation != getResources().getConfiguration().orientation) {
			int oldOrientation = orientation;
			int newOrientation = HighWayModeLogic.getInstance().getConfigLandOrPort(
					getResources().getConfiguration().orientation);
			if (newOrientation != -1) {
				bundle.putInt("plugin_config_name", 0);//配置项 0方向
				bundle.putInt("plugin_config_old_value", oldOrientation);
				bundle.putInt("plugin_config_new_value", newOrientation);
				intent.putExtras(bundle);
				sendBroadcast(intent);
				HighWayModeLogic.getInstance().setOrientation(getResources().getConfiguration().orientation);
			}

		}
	}

	/**
	* 通知宿主告知插件的状态
	* 
	* @param state:状态
	*/
	private void noticeHostState(int state) {
		// The type is fixed at 1; the state comes from onCreate (HIGHT_WAY_ENTER) or onDestroy
		// (HIGHT_WAY_EXIT).
		mNotifierParam.type = 1;
		mNotifierParam.state = state;
		NotifyManager.getInstance().post(mNotifierParam);
	}

	/**
	 * 更新高速模式tip信息
	 */
	final void updateInfo(Bundle bundle) {

		// A missing key reads as 0, which hides both service panels.
		serviceNum = bundle.getInt("highway_mode_service_num");
		if (serviceNum <= 0) {
			ServiceOne.setVisibility(View.INVISIBLE);
			ServiceTwo.setVisibility(View.INVISIBLE);
		} else if (serviceNum == 1) {
			ServiceOne.setVisibility(View.VISIBLE);
			ServiceTwo.setVisibility(View.INVISIBLE);
		} else {
			ServiceOne.setVisibility(View.VISIBLE);
			ServiceTwo.setVisibility(View.VISIBLE);
		}
		/* Next Tip */
		String nextName = bundle
				.getString("highway_mode_next_name");
		// A null name keeps the previous text.
		if (null != nextName) {
			mHighwayModeNextName.setText(nextName);
		}

		// A missing key reads as 0 and is shown with "m", while a negative value keeps the old
		// text. The unit switch is strictly above 1000: 1500 gets "km" and 1000 gets "m", each
		// appended to the turnToKm result.
		int nextDis = bundle.getInt("highway_mode_next_dis");
		if (nextDis >= 0) {
			String dis = HighwayModeTool.turnToKm(nextDis);
			if (nextDis > 1000) {
				mHighwayModeNextDis.setText(dis + "km");
			} else {
				mHighwayModeNextDis.setText(dis + "m");
			}
		}

		int nextTrunId = bundle
				.getInt("highway_mode_next_trun_id");
		// When no bitmap comes back for the id, the previous turn icon stays.
		Bitmap nextTrun = HighWayModeLogic.getInstance().getBitmap(nextTrunId);
		if (nextTrun != null) {
			mHighwayModeNextTrun.setImageBitmap(nextTrun);
		}
		/* Exit */

		String name = bundle.getString("highway_mode_exit_name");
		// If the name ends with the toll-gate string and is not just that string, the label is
		// made visible and the text before the suffix is shown; otherwise the name is shown
		// unchanged and the label is hidden. A null name shows the toll-gate string itself and
		// leaves the label as it was.
		if (name != null) {
			if (!name.equals(getResources().getString(R.string.Cm_TollGateCN))) {
				if (name.endsWith(getResources().getString(R.string.Cm_TollGateCN))) {
					// indexOf finds the first occurrence, so if the suffix text also appears
					// earlier in the name, the cut is made there.
					int i = name.indexOf(getResources().getString(R.string.Cm_TollGateCN));
					name = name.substring(0, i);
					mHighwayModeTollGate.setVisibility(View.VISIBLE);
				} else {
					mHighwayModeTollGate.setVisibility(View.GONE);
				}
			} else {
				mHighwayModeTollGate.setVisibility(View.GONE);
			}
			mHighwayModeExitName.setText(name);
		} else {
			mHighwayModeExitName.setText(getResources().getString(R.string.Cm_TollGateCN));
		}

		// Text size changes only above 1000. A formatted string of 6 or more characters gets the
		// base size minus distance1, and a shorter one gets the base size. Pixel sizes are
		// compared first so that an unchanged size is not set again; at 1000 or below the size is
		// left alone.
		int exitDis = bundle.getInt("highway_mode_exit_dis");
		if (exitDis >= 0) {
			String dis = HighwayModeTool.turnToKm(exitDis);
			if (exitDis > 1000) {
				mHighwayModeExitDis.setText(dis);
				mHighwayModeExitDisUnit.setText("km");
				if (("" + dis).length() >= 6) {
					if (mHighwayModeExitDis.getTextSize() != (getResources().getDimension(
							R.dimen.Cn_HighWayExitDistance)
							- getResources().getDimension(R.dimen.distance1))) {
						mHighwayModeExitDis.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								getResources().getDimension(R.dimen.Cn_HighWayExitDistance)
										- getResources().getDimension(R.dimen.distance1));
					}
				} else {
					if (mHighwayModeExitDis.getTextSize() != getResources()
							.getDimension(R.dimen.Cn_HighWayExitDistance)) {
						mHighwayModeExitDis.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
								.getDimension(R.dimen.Cn_HighWayExitDistance));
					}
				}
			} else {
				mHighwayModeExitDis.setText(dis);
				mHighwayModeExitDisUnit.setText("m");
			}
		}

		// exitTime is split by 60 into the hour and minute fields: 135 shows 2 and 15, and 45
		// hides the hour and its unit and shows 45. A value of 0 or less writes 0 and 0 without
		// touching visibility.
		int exitTime = bundle.getInt("highway_mode_exit_time");
		if (exitTime > 0) {
			if ((exitTime / 60) == 0) {
				mHighwayModeExitTimeHourUnit.setVisibility(View.INVISIBLE);
				mHighwayModeExitTimeHour.setVisibility(View.INVISIBLE);
			} else {
				mHighwayModeExitTimeHourUnit.setVisibility(View.VISIBLE);
				mHighwayModeExitTimeHour.setVisibility(View.VISIBLE);
			}

			mHighwayModeExitTimeHour.setText("" + exitTime / 60);
			mHighwayModeExitTimeMin.setText("" + exitTime % 60);
		} else {
			mHighwayModeExitTimeHour.setText("0");
			mHighwayModeExitTimeMin.setText("0");
		}

		// The time fonts shrink by the same 6-character rule as the exit distance, and this runs
		// even for a negative exitDis. Only the hour size is checked; the minute size changes only
		// together with it.
		if (("" + HighwayModeTool.turnToKm(exitDis))
				.length() >= 6) {
			if (mHighwayModeExitTimeHour.getTextSize() != (getResources().getDimension(R.dimen.Cn_HighWayExitTime) -
					getResources().getDimension(R.dimen.distance1))) {
				mHighwayModeExitTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.Cn_HighWayExitTime) -
								getResources().getDimension(R.dimen.distance1));
				mHighwayModeExitTimeMin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.Cn_HighWayExitTime) -
								getResources().getDimension(R.dimen.distance1));
			}
		} else {
			if (mHighwayModeExitTimeHour.getTextSize() != getResources().getDimension(R.dimen.Cn_HighWayExitTime)) {
				mHighwayModeExitTimeHour.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.Cn_HighWayExitTime));
				mHighwayModeExitTimeMin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.Cn_HighWayExitTime));
			}
		}

		/* Service1 */

		int dit1 = bundle
				.getInt("highway_mode_service1_dis");
		// Service distances use the same 1000 threshold as the exit but never resize text; a
		// negative value keeps the old text.
		if (dit1 >= 0) {
			String dis = HighwayModeTool.turnToKm(dit1);
			if (dit1 > 1000) {
				mHighwayModeService1Dis.setText(dis);
				mHighwayModeServiceDisUnit.setText("km");
			} else {
				mHighwayModeService1Dis.setText(dis);
				mHighwayModeServiceDisUnit.setText("m");
			}
		}
		// A trailing service string is cut off here the same way the toll-gate suffix is cut from
		// exit names. A name equal to that string, or a null name, shows the string itself.
		name = bundle.getString("highway_mode_service1_name");
		if (name != null) {
			if (!name.equals(getResources().getString(R.string.Cm_ServiceCN))) {
				if (name.endsWith(getResources().getString(R.string.Cm_ServiceCN))) {
					int i = name.indexOf(getResources().getString(R.string.Cm_ServiceCN));
					name = name.substring(0, i);
				}
			}
			mHighwayModeService1Name.setText(name);
		} else {
			mHighwayModeService1Name.setText(getResources().getString(
					R.string.Cm_ServiceCN));
		}
		// Up to six facility codes fill the six icons in order. Icons past the array length are
		// hidden, a code outside 0..15 leaves its icon as it was, and a missing array leaves all
		// six untouched. For [3, 20], icon 1 shows selectImageId(3), icon 2 keeps its prior state,
		// and icons 3 to 6 are hidden.
		int[] types1 = bundle
				.getIntArray("highway_mode_service1_types");
		if (types1 != null) {

			if (types1.length >= 1) {
				if (types1[0] >= 0 && types1[0] <= 15) {
					mHighwayModeService1Types1.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types1[0]);
					mHighwayModeService1Types1.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService1Types1.setVisibility(View.INVISIBLE);
			}
			if (types1.length >= 2) {
				if (types1[1] >= 0 && types1[1] <= 15) {
					mHighwayModeService1Types2.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types1[1]);
					mHighwayModeService1Types2.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService1Types2.setVisibility(View.INVISIBLE);
			}
			if (types1.length >= 3) {
				if (types1[2] >= 0 && types1[2] <= 15) {
					mHighwayModeService1Types3.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types1[2]);
					mHighwayModeService1Types3.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService1Types3.setVisibility(View.INVISIBLE);
			}
			if (types1.length >= 4) {
				if (types1[3] >= 0 && types1[3] <= 15) {
					mHighwayModeService1Types4.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types1[3]);
					mHighwayModeService1Types4.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService1Types4.setVisibility(View.INVISIBLE);
			}
			if (types1.length >= 5) {
				if (types1[4] >= 0 && types1[4] <= 15) {
					mHighwayModeService1Types5.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types1[4]);
					mHighwayModeService1Types5.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService1Types5.setVisibility(View.INVISIBLE);
			}
			if (types1.length >= 6) {
				if (types1[5] >= 0 && types1[5] <= 15) {
					mHighwayModeService1Types6.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types1[5]);
					mHighwayModeService1Types6.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService1Types6.setVisibility(View.INVISIBLE);
			}
		}
		/* Service2 */

		int dit2 = bundle
				.getInt("highway_mode_service2_dis");
		if (dit2 >= 0) {
			String dis = HighwayModeTool.turnToKm(dit2);
			if (dit2 > 1000) {
				mHighwayModeService2Dis.setText(dis);
				mHighwayModeService2DisUnit.setText("km");
			} else {
				mHighwayModeService2Dis.setText(dis);
				mHighwayModeService2DisUnit.setText("m");
			}
		}
		name = bundle.getString("highway_mode_service2_name");
		if (name != null) {
			if (!name.equals(getResources().getString(R.string.Cm_ServiceCN))) {
				if (name.endsWith(getResources().getString(R.string.Cm_ServiceCN))) {
					int i = name.indexOf(getResources().getString(R.string.Cm_ServiceCN));
					name = name.substring(0, i);
				}
			}
			mHighwayModeService2Name.setText(name);
		} else {
			mHighwayModeService2Name.setText(getResources().getString(
					R.string.Cm_ServiceCN));
		}
		// The second panel's icons follow the same length, range and missing-array rules as the
		// first panel's.
		int[] types2 = bundle
				.getIntArray("highway_mode_service2_types");
		if (types2 != null) {

			if (types2.length >= 1) {
				if (types2[0] >= 0 && types2[0] <= 15) {
					mHighwayModeService2Types1.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types2[0]);
					mHighwayModeService2Types1.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService2Types1.setVisibility(View.INVISIBLE);
			}
			if (types2.length >= 2) {
				if (types2[1] >= 0 && types2[1] <= 15) {
					mHighwayModeService2Types2.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types2[1]);
					mHighwayModeService2Types2.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService2Types2.setVisibility(View.INVISIBLE);
			}
			if (types2.length >= 3) {
				if (types2[2] >= 0 && types2[2] <= 15) {
					mHighwayModeService2Types3.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types2[2]);
					mHighwayModeService2Types3.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService2Types3.setVisibility(View.INVISIBLE);
			}
			if (types2.length >= 4) {
				if (types2[3] >= 0 && types2[3] <= 15) {
					mHighwayModeService2Types4.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types2[3]);
					mHighwayModeService2Types4.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService2Types4.setVisibility(View.INVISIBLE);
			}
			if (types2.length >= 5) {
				if (types2[4] >= 0 && types2[4] <= 15) {
					mHighwayModeService2Types5.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types2[4]);
					mHighwayModeService2Types5.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService2Types5.setVisibility(View.INVISIBLE);
			}
			if (types2.length >= 6) {
				if (types2[5] >= 0 && types2[5] <= 15) {
					mHighwayModeService2Types6.setVisibility(View.VISIBLE);
					int id = HighWayModeLogic.getInstance().selectImageId(types2[5]);
					mHighwayModeService2Types6.setBackgroundResource(id);
				}
			} else {
				mHighwayModeService2Types6.setVisibility(View.INVISIBLE);
			}
		}
		// A missing status reads as 0, which equals HIGHT_WAY_ENTER, so a decodable image alone is
		// enough to show the zoom view.
		int zoomViewStatu = bundle
				.getInt("highway_zoomview_statu");
		String uri = bundle.getString("highway_zoomview");

		Bitmap zoomView = null;

		if (uri != null) {
			if (uri != null) {
				zoomView = getBitmapFromUri(uri);
			}
		}
		updateZoomView(zoomView, zoomViewStatu);
	}

	/**
	 * 更新zoomview
	 * 
	 * @param view
	 * @param zoomViewStatu
	 */
	private void updateZoomView(Bitmap view, int zoomViewStatu) {
		// The zoom view shows only when there is a bitmap and the status is 0 or 1; anything else
		// sets it to GONE, which also frees its layout space.
		if (view != null) {
			if (zoomViewStatu == HIGHT_WAY_ENTER
					|| zoomViewStatu == HIGHT_WAY_EXIT) {
				Drawable mDrawable = new BitmapDrawable(getResources(), view);
				if (mZoomView.getVisibility() != View.VISIBLE) {
					mZoomView.setVisibility(View.VISIBLE);
				}
				mZoomView.setImageDrawable(mDrawable);
			} else {
				mZoomView.setVisibility(View.GONE);
			}
		} else {
			mZoomView.setVisibility(View.GONE);
		}
	}

	/************************************ 回调函数 **************************************/
	@Override
	public void onClick(View v) {
		// Only the root layout uses this listener, and tapping it finishes the activity, which
		// leads to onDestroy.
		switch (v.getId()) {
			case R.id.highway_mode:
				this.finish();
				break;
		}
	}

	/****************************** activity onCreate / onDestroy 函数 *******************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Tool.LOG) {
			Tool.LOG_D("navi.highway", "【highwaymode】oncreate");
		}

		// When this returns true the rest is skipped: no layout, no receiver and no enter notice.
		if (isNeedFinishAndReboot()) {
			return;
		}

		// requestFeature must come before setContentView, or the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.highway_mode);

		init();

		createView();

		// The enter state is posted only after the receiver is registered and the views exist.
		noticeHostState(HIGHT_WAY_ENTER);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (Tool.LOG) {
			Tool.LOG_D("navi.highway", "【highwaymode】onDestroy");
		}
		// When this returns true, the receiver is not unregistered and no exit state is posted.
		if (isNeedFinishAndReboot()) {
			return;
		}

		// This pairs with registerReceiver in init; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(mUpdateReceiver);

		noticeHostState(HIGHT_WAY_EXIT);
	}

}
