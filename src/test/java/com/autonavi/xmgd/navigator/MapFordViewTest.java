/*
 * Checks how the map reacts to a Ford head unit: its start action, the route and status requests
 * sent through the host's ford: commands, and lock and unlock calls made over the app's plugin
 * service, bound as another app would bind it. Every test except the last reaches the map first;
 * the last shows a lock being refused while no activity has started. Routes are calculated on
 * their own thread, so tests pass time before they check the top screen.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;

import org.junit.Test;

/** The Ford head unit's map view, opened by its start action through Nothing. */
public class MapFordViewTest extends AppCase {
	@Test
	public void fordStartOpensTheFordViewOverTheRunningMapAndBackReturnsToTheMap() {
		host.toTheMap();
		host.perform("action:com.autonavi.xmgd.action.FORD_START");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapFordView);
		host.perform("back");
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@Test
	public void aRouteSentFromTheCarWhileTheFordViewShowsIsGuidedInTheFordGuide() {
		host.toTheMap();
		// The car is placed by a fix before the route request.
		host.gps(116.407526, 39.904030);
		// ford:enter brings up the Ford view first; without it the same navito request lands on
		// MapWholeViewMode, as the overview test below shows.
		host.perform("ford:enter");
		host.perform("ford:navito=国家体育场,116396000,39993000");
		host.pass(5); // the route's calculation ends on its own thread
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapFordGuide);
	}

	@Test
	public void theCarAskingTheStatusWhileTheFordGuideRunsKeepsTheFordGuide() {
		host.toTheMap();
		host.gps(116.407526, 39.904030);
		host.perform("ford:enter");
		host.perform("ford:navito=国家体育场,116396000,39993000");
		host.pass(5); // the route's calculation ends on its own thread
		host.perform("ford:status");
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapFordGuide);
	}

	@Test
	public void theCarAskingTheStatusWhileTheOverviewShowsGuidesItsRouteInTheFordGuide() {
		host.toTheMap();
		host.gps(116.407526, 39.904030);
		host.perform("ford:navito=故宫博物院,116397026,39918058");
		host.pass(3); // the route's calculation ends on its own thread
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapWholeViewMode);
		// The status request turns the overview into the Ford guide with guidance running, so
		// maneuver info is available.
		host.perform("ford:status");
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapFordGuide);
		assertNotNull(RouteManager.getInstance().getManeuverInfo());
	}

	/** Binds the app's plugin service as the car's sync plugin, another app, does. */
	private IFordSyncPluginRequest syncPlugin() {
		// A one-element array lets the anonymous connection pass the binder back out; it stays
		// null until the connection is called during settle.
		final IBinder[] bound = new IBinder[1];
		Intent bind = new Intent(IFordSyncPluginRequest.class.getName());
		// Limited to the app's own package, so the bind intent resolves to its plugin service.
		bind.setPackage(host.app.getPackageName());
		host.app.bindService(bind, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound[0] = service;
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		host.settle(1);
		return IFordSyncPluginRequest.Stub.asInterface(bound[0]);
	}

	@Test
	public void theCarsSyncPluginLocksTheAppIntoTheFordViewAndUnlocksItBackToTheMap() throws Exception {
		host.toTheMap();
		IFordSyncPluginRequest plugin = syncPlugin();
		// Each call returns 0 when accepted, and the screen changes only after settling.
		assertEquals(0, plugin.requestLockNavi());
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapFordView);
		assertEquals(0, plugin.requestUnLockNavi());
		host.settle(2);
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
	}

	@Test
	public void theSyncPluginIsRefusedBeforeTheAppHasStarted() throws Exception {
		IFordSyncPluginRequest plugin = syncPlugin();
		assertNotEquals(0, plugin.requestLockNavi());
		host.settle(1);
		// The refused lock starts no activity, so the host's stack stays empty.
		assertTrue(host.stack.isEmpty());
	}
}
