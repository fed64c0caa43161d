package com.autonavi.xmgd.launch;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the second program, the HUD link test app, as a device would and follows the steps given
 * on the command line, as AppRun does for the navigator:
 * mvn -q test -Dtest=HudRun -Dsteps="tap:启动应用;tap:退出应用"
 * Not a test (Surefire's default includes skip it); it runs only when asked for.
 */
@RunWith(HudTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HudRun {
	@Test
	public void run() {
		Host host = new Host();
		host.launch();
		String dir = System.getProperty("shots", "target/shots");
		int n = 0;
		int seen = 0;
		System.out.print(host.report("start"));
		host.screenshot(new File(dir, String.format("hud%02d.png", n)));
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.trim().length() == 0) {
				continue;
			}
			host.perform(step);
			n++;
			System.out.print(host.report(step));
			// What the display-audio unit (a device) receives: the broadcasts the app sent.
			java.util.List<android.content.Intent> sent = org.robolectric.Shadows.shadowOf(host.app).getBroadcastIntents();
			for (; seen < sent.size(); seen++) {
				System.out.println("sent: " + sent.get(seen).getAction() + " " + sent.get(seen).getExtras());
			}
			host.screenshot(new File(dir, String.format("hud%02d.png", n)));
		}
	}
}
