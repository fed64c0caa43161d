/*
 * Applies a plugin action code to the service's local plugin list. Code 0 means installed, 1
 * removed and 2 replaced. It also calls PluginManager to install, uninstall or replace the plugin,
 * records statistics and shows a toast. Install and removal save the list order with saveSort.
 * After handling the code, it sends the same event to each listener in mPluginActionListenerList,
 * except on the early returns.
 */
package com.autonavi.xmgd.carowner;

import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.stastics.ThridPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class CarOwnerService$PluginActionHandler implements CarOwnerService$IPluginActionListener {
	final CarOwnerService service;

	CarOwnerService$PluginActionHandler(CarOwnerService service) {
		this.service = service;
	}

	@Override
	public void onPluginAction(String packageName, int action,
			PluginWrapper.PluginForm form) {
		if (packageName == null) {
			return;
		}
		CarOwnerPluginItem item = null;
		// Matches serviceid against the package name, ignoring case; item is null when no entry
		// matches.
		int size = service.mCarOwnerLocalList.size();
		for (int i = 0; i < size; i++) {
			item = service.mCarOwnerLocalList.get(i);
			if (packageName.equalsIgnoreCase(item.serviceid)) {
				break;
			} else {
				item = null;
			}
		}
		if (action == 1) {
			ThridPartyStastics.carOwnerPluginStatistics(packageName,
					1);
			PluginManager manager = PluginManager.shareInstance();
			if (manager != null) {
				manager.uninstallPlugin(packageName);
			}
			if (item != null) {
				service.mCarOwnerLocalList.remove(item);
				service.saveSort();
			}
		} else if (action == 0) {
			PluginManager manager = PluginManager.shareInstance();
			if (manager != null) {
				manager.installPlugin(packageName, form, service.mPluginsPath);
			}
			if (item != null) {
				// 更新
				if (Global_CarOwner.isVipPlugin(item)) {
					PluginWrapper pw = PluginManager.shareInstance()
							.queryPluginWithPackageName(item.serviceid);
					item.setPluginWrapper(pw);
					item.status = CarOwnerPluginItem$PluginState.STATE_INSTALL;

					service.mCarOwnerLocalList.remove(item);
					service.mCarOwnerLocalList.add(service.getVipCount(), item);

				}
			} else {
				item = new CarOwnerPluginItem();
				PluginManager manager2 = PluginManager.shareInstance();
				PluginWrapper pw = manager2
						.queryPluginWithPackageName(packageName);

				// If PluginManager has no wrapper for the package, the method returns before
				// deleting the download, saving, showing the toast or notifying listeners.
				if (pw == null) {
					return;
				}

				item.setPluginWrapper(pw);
				item.status = CarOwnerPluginItem$PluginState.STATE_INSTALL;
				item.serviceid = pw.getPackageName();

				//将新安装插件插到倒数第二个位置
				int insertIndex = service.mCarOwnerLocalList.size() - 1;
				// With 5 items the new one goes in at index 4, just before the last entry. With an
				// empty list the index is -1 and the item is not added.
				if (insertIndex >= 0) {
					service.mCarOwnerLocalList.add(insertIndex, item);
				}
			}
			if (item != null) {
				service.deleteDownloadFile(item);
			}
			ThridPartyStastics
					.carOwnerPluginStatistics(
							packageName,
							0);
			service.saveSort();
			Tool.getTool().showToast(R.string.carowner_plugin_installed);
		} else if (action == 2) {
			// A replacement is handled only for a plugin already in the local list. Otherwise
			// nothing is updated and no listener is told.
			if (item == null) {
				return;
			}
			//替换插件
			PluginManager manager = PluginManager.shareInstance();
			if (manager != null) {
				manager.replacePlugin(packageName, form, service.mPluginsPath);
			}
			PluginWrapper pw = manager.queryPluginWithPackageName(packageName);
			item.setPluginWrapper(pw);
			item.status = CarOwnerPluginItem$PluginState.STATE_INSTALL;

			if (item != null) {
				service.deleteDownloadFile(item);
			}
			ThridPartyStastics
					.carOwnerPluginStatistics(
							packageName,
							2);
			Tool.getTool().showToast(R.string.carowner_plugin_replaced);
		}
		// Listeners hear about the action only after the local list and PluginManager have been
		// updated.
		for (CarOwnerService$IPluginActionListener listener : service.mPluginActionListenerList) {
			listener.onPluginAction(packageName, action, form);
		}
		return;
	}
}
