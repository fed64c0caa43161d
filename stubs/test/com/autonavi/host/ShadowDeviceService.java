package com.autonavi.host;

import android.app.Notification;
import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

/**
 * Host part: the services' foreground calls as the devices the app was made for take them. There,
 * startForeground with id 0 and no notification leaves the service as it is; Robolectric's own
 * shadow would dereference the missing notification. Everything else is Robolectric's.
 */
@Implements(Service.class)
public class ShadowDeviceService extends ShadowService {
	@Implementation
	@Override
	protected void startForeground(int id, Notification notification) throws Exception {
		if (id == 0 && notification == null) {
			return;
		}
		super.startForeground(id, notification);
	}
}
