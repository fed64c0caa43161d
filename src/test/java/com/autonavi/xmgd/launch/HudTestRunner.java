package com.autonavi.xmgd.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test or a run under the second program, the HUD link test app: Robolectric loads its
 * manifest and resources apk (src/hud, built by the second aapt step) instead of the navigator's.
 */
public class HudTestRunner extends RobolectricTestRunner {
	public HudTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties p = new Properties();
		InputStream in = HudTestRunner.class.getResourceAsStream("/com/autonavi/cvc/hud/apps/test_config.properties");
		try {
			p.load(in);
			in.close();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		return p;
	}
}
