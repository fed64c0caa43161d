/*
 * Drives the feedback screens against a stub service whose kept list is cleared in setUp. A
 * software or camera feedback is written and submitted, then found through the feedback record,
 * its group and its detail, or cleared by kind. answered() waits until a given screen is on top
 * with no dialog showing, which means its server request has ended; tests that wait for a toast or
 * for an emptied list poll for those directly.
 */
package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.autonavi.stubserver.V6FeedbackEndpoints;
import com.autonavi.xmgd.launch.MapCase;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The intermediate version's feedback screens, opened from the map by an explicit intent. */
public class FeedbackTest extends MapCase {
	@Before
	public void setUp() throws Exception {
		super.setUp();
		V6FeedbackEndpoints.kept.clear();
		host.perform("intent:" + Feedback.class.getName());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Feedback);
	}

	/** Waits for the server's answer: this screen on top with its waiting dialog closed. */
	private void answered(final Class<?> screen) {
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed, because the screen can be on top while its waiting
				// dialog still shows.
				return screen.isInstance(host.top()) && host.dialog() == null;
			}
		}, 30);
	}

	@Test
	public void aSoftwareFeedbackIsSentAndListedWithItsDetail() {
		host.perform("tap:软件问题");
		assertTrue(host.top() instanceof GeneralFeedback);
		host.perform("type:@id/title_edit=地图不显示");
		host.perform("type:@id/content_edit=启动后黑屏");
		host.perform("tap:@id/submit_feedback_button");
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The success toast and the return to Feedback are polled together, then checked
				// again below, so a timeout fails the test.
				return "反馈成功，感谢您的支持".equals(ShadowToast.getTextOfLatestToast()) && host.top() instanceof Feedback;
			}
		}, 30);
		assertEquals(1, V6FeedbackEndpoints.kept.size());
		assertEquals("启动后黑屏", V6FeedbackEndpoints.kept.get(0).text);
		assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(host.top()), host.top() instanceof Feedback);

		host.perform("tap:反馈记录");
		answered(FeedbackHistory.class);
		assertTrue(host.top() instanceof FeedbackHistory);
		host.perform("tap:软件错误");
		assertTrue(host.texts().toString(), host.texts().contains("地图不显示"));
		host.perform("tap:地图不显示");
		answered(FeedbackDetail.class);
		assertTrue(host.top() instanceof FeedbackDetail);
		String detail = host.texts().toString();
		assertTrue(detail, detail.contains("启动后黑屏"));
	}

	@Test
	public void anEmptyTitleIsRefusedWithoutSending() {
		// 电子眼 opens the same GeneralFeedback form as 软件问题; only the content is typed, so the empty
		// title is refused before any request goes out.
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
		answered(Feedback.class);
		host.perform("tap:反馈记录");
		answered(FeedbackHistory.class);
		// The record groups entries by kind, and an 电子眼 feedback is listed under 电子眼位置有误.
		host.perform("tap:电子眼位置有误");
		assertTrue(host.texts().toString(), host.texts().contains("测速点缺失"));
		host.perform("tap:清除反馈记录");
		host.perform("tap:@id/btn_sure");
		host.settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return V6FeedbackEndpoints.kept.isEmpty() && host.dialog() == null && !host.texts().contains("测速点缺失");
			}
		}, 30);
		assertEquals(0, V6FeedbackEndpoints.kept.size());
		assertTrue(host.texts().toString(), !host.texts().contains("测速点缺失"));
	}
}
