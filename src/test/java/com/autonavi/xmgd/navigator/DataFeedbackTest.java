/*
 * Tests the data-feedback form reached through the map's personal page: setUp empties the stub
 * service's list of received forms and opens the feedback list, and each test picks a feedback
 * kind, fills in the form and submits it. The received list is shared static state, so its size
 * and first entry tell what one submit sent, and the screen on top after send() tells whether the
 * page closed.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.FeedbackEndpoints;
import com.autonavi.xmgd.launch.MapCase;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Data feedback, from the map's personal page: the form sent to the feedback service, and an
 * empty one refused.
 */
public class DataFeedbackTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		// Cleared before the page opens, so a form left by an earlier test cannot count in the
		// size asserts.
		FeedbackEndpoints.received.clear();
		host.perform("tap:@id/mapview_user");
		host.perform("tap:@id/mainmenu_more_report");
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataFeedbackList);
	}

	/** Waits for the form's answer: the page stays while a request is out. */
	private void send() throws Exception {
		host.perform("tap:@id/feedback_submit");
		// Polls, with a limit of 30, until DataFeedback is no longer on top; callers assert on the
		// top screen afterwards, so a timeout fails there.
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !(host.top() instanceof DataFeedback);
			}
		}, 30);
	}

	@Test
	public void aDataFeedbackIsSentAndThePageCloses() throws Exception {
		host.perform("tap:数据错误");
		assertTrue(host.top() instanceof DataFeedback);
		host.perform("type:@id/feedback_poi_other=路口禁止左转");
		host.perform("type:@id/feedback_contact=13800000000");
		send();
		assertEquals(1, FeedbackEndpoints.received.size());
		Map<String, String> form = FeedbackEndpoints.received.get(0);
		assertEquals("路口禁止左转", form.get("description"));
		assertEquals("13800000000", form.get("contact"));
		// The type sent for a 数据错误 form; the place test below expects "2" for 地点信息错误.
		assertEquals("1", form.get("type"));
		assertEquals("the road at the map's middle", "东长安街", form.get("name"));
		// the page closes only on the service's success answer, back to the feedback list
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataFeedbackList);
	}

	@Test
	public void aPlaceFeedbackIsAboutThePointPickedOnTheMap() throws Exception {
		host.perform("tap:地点信息错误");
		// Place feedback goes through a point pick on the map first; btn_sure confirms the point,
		// and the form then opens with that point's name filled in.
		assertTrue(String.valueOf(host.top()), host.top() instanceof MapSelectPointMode);
		host.perform("tap:@id/btn_sure");
		host.settle(1);
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataFeedback);
		String name = ((android.widget.TextView) host.find("@id/feedback_poi_name")).getText().toString();
		host.perform("type:@id/feedback_poi_other=已搬迁");
		send();
		assertEquals(1, FeedbackEndpoints.received.size());
		Map<String, String> form = FeedbackEndpoints.received.get(0);
		assertEquals("2", form.get("type"));
		assertTrue(name.length() > 0);
		assertEquals(name, form.get("name"));
		assertTrue(String.valueOf(host.top()), host.top() instanceof DataFeedbackList);
	}

	@Test
	public void anEmptyDescriptionIsToldAndNothingSent() throws Exception {
		host.perform("tap:数据错误");
		// Clicked on the view with nothing typed, and the toast is read before any settling.
		host.find("@id/feedback_submit").performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		host.settle(1);
		assertTrue(host.top() instanceof DataFeedback);
		assertEquals(0, FeedbackEndpoints.received.size());
	}

	@Test
	public void withTheServiceDownTheFormStaysForAnotherTry() throws Exception {
		host.perform("tap:数据错误");
		// The stub server stops after the form has opened, so the submit's request fails; the wait
		// is on the static requesting flag because the top screen stays DataFeedback either way.
		server.stop();
		host.perform("type:@id/feedback_poi_other=路口禁止左转");
		host.perform("tap:@id/feedback_submit");
		host.settleUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !DataFeedback.requesting;
			}
		}, 30);
		assertFalse(DataFeedback.requesting);
		assertTrue(host.top() instanceof DataFeedback);
		assertFalse(((DataFeedback) host.top()).progressDialog.isShowing());
	}
}
