/*
 * End-to-end tests of the head-unit projection on the AppCase harness, using its host and server
 * fields. After a USB accessory intent, SdlProxyALM.current() gives the proxy the app registered
 * with. The tests call its listener to play the head unit's messages and read getSentRequests to
 * see what the app sent back, counting from a saved size so only new requests count. Most tests
 * attach to a running map and raise the HMI level to full first; tearDown exits the app, releases
 * the AsdlManager instance and stops the server, so each test starts fresh.
 */
package com.autonavi.xmgd.asdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.asdl.api.model.AsdlGuideInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xm.navigation.engine.shadows.ShadowNativeNaviMid;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.manager.DemoManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.navigator.MapDemoMode;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.poi.PoiInfo;
import com.smartdevicelink.proxy.RPCRequest;
import com.smartdevicelink.proxy.SdlProxyALM;
import com.smartdevicelink.proxy.rpc.AddCommand;
import com.smartdevicelink.proxy.rpc.Alert;
import com.smartdevicelink.proxy.rpc.DisplayCapabilities;
import com.smartdevicelink.proxy.rpc.ImageResolution;
import com.smartdevicelink.proxy.rpc.OnButtonEvent;
import com.smartdevicelink.proxy.rpc.OnCommand;
import com.smartdevicelink.proxy.rpc.OnHMIStatus;
import com.smartdevicelink.proxy.rpc.PutFile;
import com.smartdevicelink.proxy.rpc.PutFileResponse;
import com.smartdevicelink.proxy.rpc.RegisterAppInterfaceResponse;
import com.smartdevicelink.proxy.rpc.ScreenParams;
import com.smartdevicelink.proxy.rpc.SetAppIcon;
import com.smartdevicelink.proxy.rpc.enums.AudioStreamingState;
import com.smartdevicelink.proxy.rpc.enums.ButtonEventMode;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.SystemContext;

import unnamed.AvcStreamEncoder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The head-unit projection: a USB accessory intent attaches it, through the app's start. */
public class AsdlManagerTest extends AppCase {
	/**
	 * Set by attachToTheRunningMap, so it is null until that has run.
	 */
	private SdlProxyALM headUnit;

	/** The app started as usual to the map, then the head unit plugged in. */
	private void attachToTheRunningMap() {
		host.toTheMap();
		host.perform("action:android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
		// Read after the intent, so it is the proxy that the attach created.
		headUnit = SdlProxyALM.current();
		// The map stays open with its map view (Map reopens it for the intent held by Nothing).
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@After
	public void tearDown() {
		host.exit();
		AsdlManager.release();
		server.stop();
	}

	/** The head unit shows the app: its first full HMI level. */
	private void hmiFull() {
		OnHMIStatus full = new OnHMIStatus();
		full.setSystemContext(SystemContext.SYSCTXT_MAIN);
		full.setAudioStreamingState(AudioStreamingState.AUDIBLE);
		full.setHmiLevel(HMILevel.HMI_FULL);
		// The menu commands are asserted after this first full level.
		full.setFirstRun(true);
		headUnit.getListener().onOnHMIStatus(full);
		host.settle(2);
	}

	private void command(int id) {
		OnCommand c = new OnCommand();
		c.setCmdID(id);
		// IDs seen in these tests: 102 asks whether to stop navigation, while 105 and 106 are the
		// home and office commands.
		headUnit.getListener().onOnCommand(c);
		host.settle(1);
	}

	/** A tap on a head-unit button: as a head unit sends it, the press, then the release. */
	private void button(int customId) {
		buttonEvent(customId, ButtonEventMode.BUTTONDOWN);
		// The press alone changes nothing; the zoom test below shows the level moving on the
		// release.
		buttonEvent(customId, ButtonEventMode.BUTTONUP);
	}

	private void buttonEvent(int customId, ButtonEventMode mode) {
		OnButtonEvent press = new OnButtonEvent();
		press.setButtonName(ButtonName.CUSTOM_BUTTON);
		press.setCustomButtonID(customId);
		press.setButtonEventMode(mode);
		headUnit.getListener().onOnButtonEvent(press);
		host.settle(1);
	}

	/** The requests of one type the head unit received since the given count. */
	@SuppressWarnings("unchecked")
	private <T extends RPCRequest> List<T> sent(Class<T> type, int from) {
		List<T> out = new ArrayList<T>();
		List<RPCRequest> all = headUnit.getSentRequests();
		// Starting at from leaves out earlier requests, and a from at or past the end gives an
		// empty list.
		for (int i = from; i < all.size(); i++) {
			if (type.isInstance(all.get(i))) {
				// isInstance is checked first, so the unchecked cast only ever sees a T.
				out.add((T) all.get(i));
			}
		}
		return out;
	}

	private static List<String> menu(List<AddCommand> adds) {
		List<String> out = new ArrayList<String>();
		for (AddCommand a : adds) {
			out.add(a.getMenuName());
		}
		return out;
	}

	/** A route from Tiananmen to Wangfujing, as the route screens ask the engine for it. */
	private void route() {
		PoiInfo start = new PoiInfo(new GCoord(116397477, 39908692));
		start.szName = "天安门";
		PoiInfo dest = new PoiInfo(new GCoord(116411620, 39914160));
		dest.szName = "王府井百货大楼";
		RouteManager.getInstance().addStart(start);
		RouteManager.getInstance().addDest(dest);
		// The calculation finishes off the test thread, so the test settles until a guide route
		// exists, giving up after 30.
		RouteManager.getInstance().startMultiRouteCalc();
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return RouteManager.getInstance().hasGuideRoute();
			}
		}, 30);
		try {
			// A fixed pause after the route exists, then one more settle, before the caller counts
			// requests; an interrupt is ignored.
			Thread.sleep(300);
		} catch (InterruptedException e) {
		}
		host.settle(1);
	}

	@Test
	public void usbAccessoryAttachesTheHeadUnitWhichFollowsASimulatedGuidance() {
		attachToTheRunningMap();
		assertTrue(AsdlManager.peekInstance().isRunning());
		assertNotNull("the projection service registers with the head unit", headUnit);
		// The head unit takes the registration with its screen: the app uploads its logo, then
		// makes it its icon.
		ImageResolution size = new ImageResolution();
		size.setResolutionWidth(800);
		size.setResolutionHeight(480);
		ScreenParams screen = new ScreenParams();
		screen.setImageResolution(size);
		DisplayCapabilities display = new DisplayCapabilities();
		display.setScreenParams(screen);
		RegisterAppInterfaceResponse registered = new RegisterAppInterfaceResponse();
		registered.setSuccess(true);
		registered.setDisplayCapabilities(display);
		headUnit.getListener().onRegisterAppInterfaceResponse(registered);
		List<PutFile> logo = sent(PutFile.class, 0);
		// Exactly one upload since the start, with a non-empty body.
		assertEquals(1, logo.size());
		assertEquals("c490_logo.png", logo.get(0).getSdlFileName());
		assertTrue(logo.get(0).getBulkData().length > 0);
		PutFileResponse stored = new PutFileResponse();
		stored.setSuccess(true);
		headUnit.getListener().onPutFileResponse(stored);
		// The icon request is checked after the successful upload answer, and it names the
		// uploaded file.
		assertEquals("c490_logo.png", sent(SetAppIcon.class, 0).get(0).getSdlFileName());
		hmiFull();
		// Without a route, the menu holds these five commands in this order.
		assertEquals("[Go, Car Position, Open/Close Road Condition, Home, Office]", menu(sent(AddCommand.class, 0)).toString());

		int before = headUnit.getSentRequests().size();
		route();
		// before is reassigned below, so the anonymous Callable captures this final copy.
		final int routed = before;
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() { // the route result reaches the projection through its own thread
				// Waits for the three commands of the routed menu, which arrive from another
				// thread.
				return sent(AddCommand.class, routed).size() >= 3;
			}
		}, 30);
		// With a route, Stop replaces Go, and Home and Office are dropped.
		assertEquals("[Stop, Car Position, Open/Close Road Condition]", menu(sent(AddCommand.class, before)).toString());

		// The simulation starts as the route overview, which takes the route result, starts it.
		RouteManager.getInstance().resetRouteState();
		DemoManager.getInstance().startDemo();
		Intent demo = new Intent(host.top(), Map.class);
		demo.setPackage("com.autonavi.xmgd.navigator");
		demo.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_DEMO");
		host.top().startActivity(demo);
		host.settle(5);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapDemoMode);
		// The projection draws the simulated guidance: the next point and the distance to it.
		AsdlGuideInfo guide = AvcStreamEncoder.current().getGuideInfo();
		assertEquals("王府井百货大楼", guide.nextRoadName);
		assertTrue(guide.nextDistance > 0);

		// The head unit's Stop asks first; its Yes stops the simulation and drops the route.
		before = headUnit.getSentRequests().size();
		command(102);
		List<Alert> ask = sent(Alert.class, before);
		assertEquals(1, ask.size());
		assertEquals("Do you want to stop navigation?", ask.get(0).getAlertText2());
		// One question with two soft buttons: index 1 is No and index 0 is Yes, as the next steps
		// use them.
		assertEquals(2, ask.get(0).getSoftButtons().size());
		// No leaves the simulation running; Yes, to the question asked again, stops it.
		button(ask.get(0).getSoftButtons().get(1).getSoftButtonID());
		assertTrue(DemoManager.getInstance().isDemoRunning());
		assertTrue(host.top() instanceof MapDemoMode);
		command(102);
		// get(1) is the second alert since before, which is the question asked again.
		button(sent(Alert.class, before).get(1).getSoftButtons().get(0).getSoftButtonID());
		host.settle(3);
		assertFalse(DemoManager.getInstance().isDemoRunning());
		assertFalse(RouteManager.getInstance().hasGuideRoute());
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		// Stopping restores the five-command menu that is sent without a route.
		assertEquals("[Go, Car Position, Open/Close Road Condition, Home, Office]", menu(sent(AddCommand.class, before)).toString());
	}

	@Test
	public void homeAndOfficeFromTheHeadUnitWithoutTheseAddressesAreAnsweredWithAlerts() {
		attachToTheRunningMap();
		hmiFull();
		int before = headUnit.getSentRequests().size();
		command(105);
		command(106);
		List<String> texts = new ArrayList<String>();
		for (Alert a : sent(Alert.class, before)) {
			texts.add(a.getAlertText2());
		}
		assertEquals("[Please stop,then enter home address on the phone., "
				+ "Please stop,then enter office address on the phone.]", texts.toString());
		assertFalse(RouteManager.getInstance().hasGuideRoute());
		// Neither command makes a route or sends new menu commands.
		assertEquals(0, sent(AddCommand.class, before).size());
	}

	@Test
	public void theEnginesBackToBackPromptsReachTheHeadUnitAsOnePromptStartAndEnd() {
		attachToTheRunningMap();
		hmiFull();
		int before = headUnit.getSentRequests().size();
		ShadowNativeNaviMid.speak("前方路口右转", 0);
		ShadowNativeNaviMid.speak("请靠左行驶", 0);
		host.settle(2);
		List<String> prompts = new ArrayList<String>();
		for (Alert a : sent(Alert.class, before)) {
			prompts.add(a.getAlertText1() + " " + a.getAlertText2());
		}
		// Two back-to-back prompts give exactly two alerts, one start and one end, not a pair per
		// prompt.
		assertEquals("[MOBILE_NAV PROMPT_START, MOBILE_NAV PROMPT_END]", prompts.toString());
	}

	@Test
	public void theHeadUnitsZoomButtonsZoomThePhonesMap() {
		attachToTheRunningMap();
		hmiFull();
		GZoomLevel before = NaviLogic.shareInstance().getZoomLevel();
		button(3);
		// Button 3 zooms one level in (ordinal plus one), and button 4 brings it back.
		assertEquals(before.ordinal() + 1, NaviLogic.shareInstance().getZoomLevel().ordinal());
		button(4);
		assertEquals(before, NaviLogic.shareInstance().getZoomLevel());
	}

	@Test
	public void oneTapOnTheHeadUnitsZoomButtonZoomsOneLevelAsItIsReleased() {
		attachToTheRunningMap();
		hmiFull();
		GZoomLevel before = NaviLogic.shareInstance().getZoomLevel();
		buttonEvent(3, ButtonEventMode.BUTTONDOWN);
		// The press alone leaves the level as it was; the release is what zooms.
		assertEquals(before, NaviLogic.shareInstance().getZoomLevel());
		buttonEvent(3, ButtonEventMode.BUTTONUP);
		assertEquals(before.ordinal() + 1, NaviLogic.shareInstance().getZoomLevel().ordinal());
	}

	@Test
	public void aHeadUnitPluggedInBeforeTheAppRunsStartsItWithTheProjection() {
		Intent usb = new Intent("android.hardware.usb.action.USB_ACCESSORY_ATTACHED");
		usb.setPackage(host.app.getPackageName());
		// The intent goes to the app's own package with no screen open yet, so the first screen is
		// Warn; accepting it leads to the map with the projection running.
		host.startActivity(usb, null, -1);
		host.settle(1);
		assertTrue(String.valueOf(host.top()), host.top() instanceof Warn);
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		assertTrue(AsdlManager.peekInstance().isRunning());
		assertNotNull(SdlProxyALM.current());
	}
}
