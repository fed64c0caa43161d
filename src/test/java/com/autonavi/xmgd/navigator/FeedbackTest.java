package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.NaviStubServer;
import com.autonavi.stubserver.V6FeedbackEndpoints;
import com.autonavi.xmgd.launch.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The intermediate version's feedback screens, opened from the map by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private NaviStubServer server;
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = NaviStubServer.start();
		host = new Host();
		StartTest.dataFolder(host, true);
		host.launch();
		host.perform("tap:@id/warn_accept");
		host.settle(8);
		if (host.find("以后再说") != null) {
			host.perform("tap:以后再说");
		}
		V6FeedbackEndpoints.kept.clear();
		host.perform("intent:" + Feedback.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Feedback);
	}

	@After
	public void tearDown() {
		host.exit();
		server.stop();
	}

	@Test
	public void aSoftwareFeedbackIsSentAndListedWithItsDetail() {
		host.perform("tap:软件问题");
		assertTrue(host.top() instanceof GeneralFeedback);
		host.perform("type:@id/title_edit=地图不显示");
		host.perform("type:@id/content_edit=启动后黑屏");
		host.perform("tap:@id/submit_feedback_button");
		host.settle(3);
		assertEquals(1, V6FeedbackEndpoints.kept.size());
		assertEquals("启动后黑屏", V6FeedbackEndpoints.kept.get(0).text);
		assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Feedback);

		host.perform("tap:反馈记录");
		host.settle(3);
		assertTrue(host.top() instanceof FeedbackHistory);
		host.perform("tap:软件错误");
		assertTrue(host.texts().toString(), host.texts().contains("地图不显示"));
		host.perform("tap:地图不显示");
		host.settle(3);
		assertTrue(host.top() instanceof FeedbackDetail);
		String detail = host.texts().toString();
		assertTrue(detail, detail.contains("启动后黑屏"));
	}

	@Test
	public void anEmptyTitleIsRefusedWithoutSending() {
		host.perform("tap:电子眼");
		host.perform("type:@id/content_edit=位置不对");
		host.perform("tap:@id/submit_feedback_button");
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof GeneralFeedback);
		assertEquals(0, V6FeedbackEndpoints.kept.size());
	}

	@Test
	public void clearingAKindEmptiesItsGroup() {
		host.perform("tap:电子眼");
		host.perform("type:@id/title_edit=测速点缺失");
		host.perform("tap:@id/submit_feedback_button");
		host.settle(3);
		host.perform("tap:反馈记录");
		host.settle(3);
		host.perform("tap:电子眼位置有误");
		assertTrue(host.texts().toString(), host.texts().contains("测速点缺失"));
		host.perform("tap:清除反馈记录");
		host.perform("tap:@id/btn_sure");
		host.settle(3);
		assertEquals(0, V6FeedbackEndpoints.kept.size());
		assertTrue(host.texts().toString(), !host.texts().contains("测速点缺失"));
	}
}
