package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xmgd.launch.MapCase;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.manager.NaviSettings;

import org.junit.Before;
import org.junit.Test;

/** Settings: values chosen on the screen are kept and acted on by the map. */
public class NaviSettingTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		host.perform("tap:@id/setting_button");
	}

	/** Scrolls the settings list until the entry with this title is shown. */
	private void scrollTo(String title) {
		ExpandableListView list = (ExpandableListView) host.find("@id/expandableList");
		for (int k = 0; host.find(title) == null && k < list.getCount(); k++) {
			list.setSelection(k);
			host.settle(0.1);
		}
	}

	private static int engineParam(GParam param) {
		Integer[] value = new Integer[1];
		NaviSettings.getInstance().getIntParam(param, value);
		return value[0];
	}

	@Test
	public void dayModeFontSizeAndScreenOnAreKeptAndActedOn() {
		host.perform("tap:昼夜模式");
		host.perform("tap:白天");
		host.perform("tap:确定");
		host.perform("tap:字体大小");
		host.perform("tap:大");
		host.perform("tap:确定");
		scrollTo("保持屏幕常亮");
		host.perform("tap:保持屏幕常亮");
		host.perform("tap:关闭");
		host.perform("tap:确定");
		host.perform("back");

		assertTrue(host.top() instanceof MapViewMode);
		assertFalse(NaviSettings.getInstance().isNightMode());
		assertEquals(0, engineParam(GParam.G_MAP_DAYNIGHT_MODE));
		assertEquals(2, engineParam(GParam.G_MAP_FONT_SIZE));
		assertEquals(0, host.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		host.perform("tap:@id/setting_button");
		assertTrue(host.texts().contains("白天"));
		assertTrue(host.texts().contains("大"));
		scrollTo("保持屏幕常亮");
		java.util.List<String> texts = host.texts();
		assertEquals("关闭", texts.get(texts.indexOf("保持屏幕常亮") + 1));
	}

	/** A map set to day stays day when the automatic day/night check finds that night has begun. */
	@Test
	public void aMapSetToDayStaysDayAtNightfall() {
		host.perform("tap:昼夜模式");
		host.perform("tap:白天");
		host.perform("tap:确定");
		host.perform("back");
		NaviSettings.getInstance().onDayNightChanged(1); // what DayNightManager tells it at 18:00
		host.settle(1);
		assertFalse(NaviSettings.getInstance().isNightMode());
		assertEquals(0, engineParam(GParam.G_MAP_DAYNIGHT_MODE));
	}

	/** The map content the user chose (1) is the one kept after guidance, which clears it while it runs. */
	@Test
	public void theMapContentChosenIsKeptAfterGuidance() {
		host.perform("back");
		NaviSettings.getInstance().setSetting(NaviSettings.mapContent, 1);
		MapLogicImpl.shareInstance().doEnterGuide();
		MapLogicImpl.shareInstance().doExitGuide();
		assertEquals(1, NaviSettings.getInstance().getSetting(NaviSettings.mapContent));
	}

	/** 副驾驶 (the traffic radar): its second box shows the map's traffic broadcast button. */
	@Test
	public void theTrafficRadarSettingSwitchesTheMapsTrafficButton() {
		scrollTo("副驾驶");
		host.perform("tap:副驾驶");
		host.perform("tap:路况播报按钮");
		host.perform("tap:确定");
		assertEquals(2, NaviSettings.getInstance().getSetting(NaviSettings.ecompass));
		java.util.List<String> texts = host.texts();
		assertEquals("路况播报按钮", texts.get(texts.indexOf("副驾驶") + 1));
		host.perform("back");
		assertTrue(host.top() instanceof MapViewMode);
		assertEquals(View.VISIBLE, host.find("@id/map_rttc_button").getVisibility());
	}
}
