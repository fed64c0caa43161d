/*
 * Exercises the plugin service through a sync client helper. With the map running and a GPS fix
 * set, the client's favorite request is answered with the stored favorites as JSON, and its navito
 * request plans a guide route. Without the map, both requests return a not-started code and no
 * answer arrives, and binding with an action other than the plugin's gives no binder. Answers
 * arrive later than the request returns, so the tests poll for them with settleUntil.
 */
package com.autonavi.xmgd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.AppCase;
import com.autonavi.xmgd.launch.FordSyncApp;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.poi.FavoriteAddress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** A head unit's sync plugin, bound to the navigator's plugin service while the map runs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginServiceTest extends AppCase {
	private void startTheMap() {
		host.toTheMap();
		host.perform("gps:116.407526,39.904030");
	}

	/** Binds with another action than the plugin's; the binder the service gives, or null. */
	private IBinder bindOther() {
		// The one-element array lets the anonymous connection hand the binder back. The slot stays
		// null if the service has not connected by the end of the settle.
		final IBinder[] bound = new IBinder[1];
		Intent bind = new Intent("com.autonavi.xmgd.plugin.aidl.IOtherRequest");
		bind.setClassName(host.app, PluginService.class.getName());
		host.app.bindService(bind, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound[0] = service;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		host.settle(1);
		return bound[0];
	}

	@Test
	public void theClientGetsTheFavoritesAndStartsARoute() throws Exception {
		startTheMap();
		final FordSyncApp sync = new FordSyncApp(host);
		FavoriteAddress palace = new FavoriteAddress();
		palace.szName = "故宫博物院";
		palace.Coord = new GCoord(116397026, 39918058);
		ArrayList<FavoriteAddress> favorites = new ArrayList<FavoriteAddress>();
		favorites.add(palace);
		PoiManager.getInstance().addPois(favorites, NaviApplication.userid);

		// A zero return means the request was taken. The favorites come later as an answer made of
		// "favorite " and a JSON array, and the substring below strips that prefix.
		assertEquals(0, sync.request("favorite"));
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !sync.answers.isEmpty();
			}
		}, 30);
		JSONArray list = new JSONArray(sync.answers.get(0).substring("favorite ".length()));
		assertEquals("故宫博物院", list.getJSONObject(0).getString("szName"));

		// The request carries the name, then x and y in the engine's integer coordinates: the same
		// values given to the favorite stored above.
		assertEquals(0, sync.request("navito=故宫博物院,116397026,39918058"));
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return sync.answers.contains("naviTo true");
			}
		}, 30);
		assertTrue(sync.answers.toString(), sync.answers.contains("naviTo true"));
		assertTrue(RouteManager.getInstance().hasGuideRoute());
	}

	@Test
	public void withoutTheMapRequestsAreRefusedAndAnotherActionBindsNothing() throws Exception {
		assertNull(bindOther());
		FordSyncApp sync = new FordSyncApp(host);
		int notStarted = 4; // ResultCode.ERR_NO_START_UP
		assertEquals(notStarted, sync.request("favorite"));
		assertEquals(notStarted, sync.request("navito=故宫博物院,116397026,39918058"));
		// Settling before the check gives any late answer time to arrive, so an empty list really
		// means none was sent.
		host.settle(1);
		assertTrue(sync.answers.toString(), sync.answers.isEmpty());
	}
}
