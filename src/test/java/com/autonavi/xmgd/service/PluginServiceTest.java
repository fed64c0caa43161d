package com.autonavi.xmgd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.launch.Host;
import com.autonavi.xmgd.manager.PoiManager;
import com.autonavi.xmgd.manager.RouteManager;
import com.autonavi.xmgd.navigator.MapViewMode;
import com.autonavi.xmgd.navigator.StartTest;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse;
import com.autonavi.xmgd.poi.FavoriteAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A head unit's sync plugin, bound to the navigator's plugin service while the map runs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginServiceTest {
	private NaviStubServer server;
	private Host host;
	private IFordSyncPluginRequest request;
	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
	}

	private void startTheMap() {
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说"); // the city data update the server offers
		}
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapViewMode);
		host.perform("gps:116.407526,39.904030");
	}

	/** Binds as the head unit's plugin does, with the given action; the request interface or null. */
	private IFordSyncPluginRequest bind(String action) throws RemoteException {
		request = null;
		Intent bind = new Intent(action);
		bind.setClassName(host.app, PluginService.class.getName());
		host.app.bindService(bind, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				request = IFordSyncPluginRequest.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				request = null;
			}
		}, Context.BIND_AUTO_CREATE);
		host.settle(1);
		if (request != null) {
			request.setOnResponse(new Answers());
		}
		return request;
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	@Test
	public void theClientGetsTheFavoritesAndStartsARoute() throws Exception {
		startTheMap();
		assertNotNull(bind(IFordSyncPluginRequest.class.getName()));
		FavoriteAddress palace = new FavoriteAddress();
		palace.szName = "故宫博物院";
		palace.Coord = new GCoord(116397026, 39918058);
		ArrayList<FavoriteAddress> favorites = new ArrayList<FavoriteAddress>();
		favorites.add(palace);
		PoiManager.getInstance().addPois(favorites, NaviApplication.userid);

		assertEquals(0, request.requestFavorite());
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !answers.isEmpty();
			}
		}, 30);
		JSONArray list = new JSONArray(answers.get(0).substring("favorite ".length()));
		assertEquals("故宫博物院", list.getJSONObject(0).getString("szName"));

		assertEquals(0, request.requestNaviToDest("故宫博物院", 0, 0, 116397026, 39918058));
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return answers.contains("naviTo true");
			}
		}, 30);
		assertTrue(answers.toString(), answers.contains("naviTo true"));
		assertTrue(RouteManager.getInstance().hasGuideRoute());
	}

	@Test
	public void withoutTheMapRequestsAreRefusedAndAnotherActionBindsNothing() throws Exception {
		assertNull(bind("com.autonavi.xmgd.plugin.aidl.IOtherRequest"));
		IFordSyncPluginRequest request = bind(IFordSyncPluginRequest.class.getName());
		assertNotNull(request);
		int notStarted = 4; // ResultCode.ERR_NO_START_UP
		assertEquals(notStarted, request.requestFavorite());
		assertEquals(notStarted, request.requestNaviToDest("故宫博物院", 0, 0, 116397026, 39918058));
		host.settle(1);
		assertTrue(answers.toString(), answers.isEmpty());
	}

	/** What the navigator answers, one line each. */
	class Answers extends IFordSyncPluginResponse.Stub {
		@Override
		public void notifyExitNavigator() throws RemoteException {
			answers.add("exit");
		}

		@Override
		public void onResponseCompany(String result) throws RemoteException {
			answers.add("company " + result);
		}

		@Override
		public void onResponseFavorite(String result) throws RemoteException {
			answers.add("favorite " + result);
		}

		@Override
		public void onResponseFinishNavi() throws RemoteException {
			answers.add("finish");
		}

		@Override
		public void onResponseGuideInfo(String result) throws RemoteException {
			answers.add("guide " + result);
		}

		@Override
		public void onResponseHistory(String result) throws RemoteException {
			answers.add("history " + result);
		}

		@Override
		public void onResponseHome(String result) throws RemoteException {
			answers.add("home " + result);
		}

		@Override
		public void onResponseNaviStatus(boolean isNavi, boolean isGuide) throws RemoteException {
			answers.add("status " + isNavi + " " + isGuide);
		}

		@Override
		public void onResponseNaviTo(boolean success) throws RemoteException {
			answers.add("naviTo " + success);
		}

		@Override
		public void onResponseSearch(String result) throws RemoteException {
			answers.add("search " + result);
		}
	}
}
