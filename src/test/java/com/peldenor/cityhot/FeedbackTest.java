/*
 * Checks the feedback and report screens. Each test resets the server and logs in as user 1001,
 * fills the screen's fields and submits. It then reads what the server received through
 * BackendServer.lastFeedback. A sent form closes its activity, so activity::isFinishing serves as
 * the wait condition. A refused form leaves the activity open and the server with nothing.
 * Feedback and reports land in the same store, and type1 tells them apart: 1 for feedback, 2 for a
 * report.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.peldenor.cityhot.ui.activity.FeedBackActivity;
import com.peldenor.cityhot.ui.activity.ReportActivity;

/** Sending feedback from the Me page's screen and reporting a post. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        // This phone number logs in as user id 1001, which the report later carries as userId.
        TestSupport.loginAs("13800000001");
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.questions)).setText("图片加载太慢");
        ((EditText) activity.findViewById(R.id.contact)).setText("alice@example.com");
        submitFeedback(activity);

        // The screen finishes only after the send succeeds, so waiting for isFinishing also waits
        // for the server's answer.
        TestSupport.waitUntil("the feedback to be sent", activity::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = BackendServer.lastFeedback();
        assertEquals("1", sent.get("type1"));
        assertEquals("图片加载太慢", sent.get("content"));
        assertEquals("alice@example.com", sent.get("contact"));
        controller.pause().stop().destroy();
    }

    @Test
    public void emptyFeedbackIsRefused() {
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
        FeedBackActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.contact)).setText("alice@example.com");
        submitFeedback(activity);

        TestSupport.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal text is the app's no_question string resource, so the check follows whatever
        // that resource holds.
        assertEquals(activity.getString(R.string.no_question), ShadowToast.getTextOfLatestToast());
        // Null means the server received no feedback during this test.
        assertNull(BackendServer.lastFeedback());
        // A refused form keeps the screen open so the user can add the missing text.
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void postIsReportedWithTheChosenReasonAndNoText() {
        Intent intent = new Intent().putExtra("jokeId", "2");
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        ReportActivity activity = controller.get();
        // Two reasons are tapped in turn, and the server receives a single reason code in type2.
        activity.findViewById(R.id.ad).performClick();
        activity.findViewById(R.id.other).performClick();
        activity.findViewById(R.id.report_btn).performClick();

        TestSupport.waitUntil("the report to be sent", activity::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = BackendServer.lastFeedback();
        assertEquals("2", sent.get("type1"));
        assertEquals("8", sent.get("type2"));
        assertEquals("2", sent.get("jokeId"));
        assertEquals("1001", sent.get("userId"));
        // No text was typed, so content arrives as an empty string rather than being left out.
        assertEquals("", sent.get("content"));
        controller.pause().stop().destroy();
    }

    /** The toolbar's submit item, as a tap on it delivers it. */
    private static void submitFeedback(FeedBackActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.mToolBar);
        // performIdentifierAction returns true only when the item is found and handled, so a
        // missing action_report fails here instead of silently doing nothing.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_report, 0));
    }
}
