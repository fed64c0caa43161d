package com.autonavi.xmgd.launch;

import java.io.File;

import com.autonavi.stubserver.NaviStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would and follows the steps given on the command line:
 * mvn -q test -Dtest=AppRun -Dsteps="tap:@id/btn_accept;wait:5"
 * After each step it prints the current activity and its visible texts, and saves target/shots/NN.png.
 * Not a test (Surefire's default includes skip it); it runs only when asked for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AppRun {
	@Test
	public void run() {
		NaviStubServer server = NaviStubServer.start();
		// The device's settings a run asks for, e.g. -Dqualifiers=+zh-rCN (a Chinese-language device).
		if (System.getProperty("qualifiers") != null) {
			RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
		}
		Host host = new Host();
		host.launch();
		host.settle(Double.parseDouble(System.getProperty("settle", "3")));
		String dir = System.getProperty("shots", "target/shots");
		int n = 0;
		System.out.print(host.report("start"));
		host.screenshot(new File(dir, String.format("%02d.png", n)));
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			if (step.trim().length() == 0) {
				continue;
			}
			host.perform(step);
			n++;
			System.out.print(host.report(step));
			host.screenshot(new File(dir, String.format("%02d.png", n)));
		}
		host.close(); // the process ends: what the run made on the SD card goes (a new device each run)
		server.stop();
	}
}
