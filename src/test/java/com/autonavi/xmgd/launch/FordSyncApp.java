package com.autonavi.xmgd.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-car sync app's part in a run (another app on the device, which the navigator serves through
 * service.PluginService): it binds the service with the request interface's name as the action, hands
 * it its answer callback, makes the requests a run's ford: steps name and prints each result code and
 * each answer as it comes. Requests: callcenter, enter, favorite, history, home, company, search=KEY,
 * navito=NAME,LON,LAT (coordinates in millionths of a degree), status, guide, finish, lock, unlock,
 * tts=TEXT.
 */
public class FordSyncApp {
	private final Host host;
	private IFordSyncPluginRequest request;
	/** The answers, one line each ("favorite [...]", "naviTo true", ...), in the order they came. */
	public final List<String> answers = new ArrayList<String>();

	public FordSyncApp(Host host) {
		this.host = host;
	}

	/** Binds as the sync app does: the service that answers the action, in the navigator's package. */
	private void bind() throws RemoteException {
		Intent intent = new Intent(IFordSyncPluginRequest.class.getName()).setPackage(host.app.getPackageName());
		ResolveInfo ri = host.app.getPackageManager().resolveService(intent, 0);
		intent.setClassName(ri.serviceInfo.packageName, ri.serviceInfo.name);
		host.app.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				request = IFordSyncPluginRequest.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				request = null;
			}
		}, Context.BIND_AUTO_CREATE);
		host.settle(0.5);
		System.out.println("[sync app] bound: " + (request != null) + ", setOnResponse " + request.setOnResponse(new Answers()));
	}

	/** Makes one request; prints and returns its result (a code: 0 OK, 4 navigator not started, ...). */
	public Object request(String spec) {
		String name = spec.indexOf('=') < 0 ? spec : spec.substring(0, spec.indexOf('='));
		String arg = spec.indexOf('=') < 0 ? "" : spec.substring(spec.indexOf('=') + 1);
		try {
			if (request == null) {
				bind();
			}
			Object result;
			if (name.equals("callcenter")) {
				result = request.queryCallCenterParams();
			} else if (name.equals("enter")) {
				result = request.requestEnterNavigator();
			} else if (name.equals("favorite")) {
				result = request.requestFavorite();
			} else if (name.equals("history")) {
				result = request.requestHistory();
			} else if (name.equals("home")) {
				result = request.requestNaviToHome(1);
			} else if (name.equals("company")) {
				result = request.requestNaviToCompany(1);
			} else if (name.equals("search")) {
				result = request.requestSearch(arg);
			} else if (name.equals("navito")) {
				String[] a = arg.split(",");
				result = request.requestNaviToDest(a[0], 0, 0, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
			} else if (name.equals("status")) {
				result = request.requestNaviStatus();
			} else if (name.equals("guide")) {
				result = request.requestGuideInfo();
			} else if (name.equals("finish")) {
				result = request.requestFinishNavi();
			} else if (name.equals("lock")) {
				result = request.requestLockNavi();
			} else if (name.equals("unlock")) {
				result = request.requestUnLockNavi();
			} else if (name.equals("tts")) {
				result = request.requestPlayTTS(arg);
			} else {
				throw new IllegalArgumentException("unknown ford: request " + spec);
			}
			System.out.println("[sync app] " + spec + " -> " + result);
			return result;
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	private void answer(String a) {
		answers.add(a);
		System.out.println("[sync app] answer: " + a);
	}

	/** The callback the sync app hands the navigator. */
	class Answers extends IFordSyncPluginResponse.Stub {
		@Override
		public void notifyExitNavigator() {
			answer("exit");
		}

		@Override
		public void onResponseCompany(String result) {
			answer("company " + result);
		}

		@Override
		public void onResponseFavorite(String result) {
			answer("favorite " + result);
		}

		@Override
		public void onResponseFinishNavi() {
			answer("finish");
		}

		@Override
		public void onResponseGuideInfo(String result) {
			answer("guide " + result);
		}

		@Override
		public void onResponseHistory(String result) {
			answer("history " + result);
		}

		@Override
		public void onResponseHome(String result) {
			answer("home " + result);
		}

		@Override
		public void onResponseNaviStatus(boolean isNavi, boolean isGuide) {
			answer("status " + isNavi + " " + isGuide);
		}

		@Override
		public void onResponseNaviTo(boolean success) {
			answer("naviTo " + success);
		}

		@Override
		public void onResponseSearch(String result) {
			answer("search " + result);
		}
	}
}
