package com.autonavi.xmgd.util;

import android.content.Context;

import com.autonavi.xmgd.interfaces.ILbsListener;

/**
 * <p>
 * GPS 定位服务。
 * <p>
 * GPS定位采集，使用 LbsService.start()开始定位采集；使用
 * LbsService.stop()停止定位采集。 结果通过 ILbsListener进行输出。
 * <p>
 * 此类仅为对LbsService_Inner的一次封装，防止重复start和stop
 */
public final class LbsService {

	/**
	 * Single shared instance; freeService() clears it, so the next getService() builds a new one
	 * over a fresh inner service.
	 */
	private static LbsService service = null;

	private LbsService_Inner service_inner = null;

	/**
	 * isStart guards GPS and isNetworkStart guards network location; a call is only forwarded when the
	 * flag shows the state would change.
	 */
	private boolean isStart = false;// 防止重复start和stop
	private boolean isNetworkStart = false;

	private LbsService() {
		this.isStart = false;
		this.isNetworkStart = false;
		service_inner = LbsService_Inner.getService();
	}

	public static LbsService getService() {
		if (service == null) {
			service = new LbsService();
		}

		return service;
	}

	public void freeService() {
		this.service_inner.freeService();
		service = null;
	}

	/** ************************** public functions *************************** */

	/**
	 * 启动定位。
	 * 
	 * @return true 表示启动成功； false 表示启动失败。
	 */
	public boolean start(Context context) {
		if (isStart == false) {
			isStart = service_inner.start(context);
		}
		return isStart;
	}

	/**
	 * 停止定位。
	 * 
	 * @return 停止后定位是否仍处于启动状态。
	 */
	public boolean stop() {
		if (isStart == true) {
			// The inner stop returns true on success, which clears the flag; a false return keeps
			// it marked as started.
			isStart = !service_inner.stop();
		}
		return isStart;
	}

	/**
	 * 注册监听器来接受定位结果。
	 * 
	 * @param who
	 *            实现了 ILbsListener 接口的类 (建议使用Activity实现)
	 */
	public void registerListener(ILbsListener who) {
		service_inner.registerListener(who);
	}

	/**
	 * 停止监听器来接受定位结果。
	 * 
	 * @param who
	 *            实现了 ILbsListener 接口的类 (建议使用Activity实现)
	 */
	public void unregisterListener(ILbsListener who) {
		service_inner.unregisterListener(who);
	}

	public boolean isNetworlLbsStart() {
		return this.isNetworkStart;
	}

	public boolean startUseNetwork(Context context) {
		if (isNetworkStart == false) {
			isNetworkStart = service_inner.startUseNetwork(context);
		}
		return isNetworkStart;
	}

	public boolean stopUseNetwork() {
		if (isNetworkStart == true) {
			isNetworkStart = !service_inner.stopUseNetwork();
		}
		return isNetworkStart;
	}
}
