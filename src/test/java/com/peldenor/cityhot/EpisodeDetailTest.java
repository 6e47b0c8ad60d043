/*
 * Exercises the post detail screen against the backend replacement. Each test resets the server
 * and logs a user in, then opens post 1 through an Intent carrying its id under dataSet. Comments
 * are typed into the input and sent with its button. The test then polls the server's stored
 * comments and the list rows separately until both show the change. Rows are found by their own
 * comment text inside the DiscussFragment's RecyclerView, so a row only counts while it is laid
 * out.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.peldenor.cityhot.ui.activity.EpisodeDetailActivity;

/** A post with its comments (EpisodeDetailActivity + DiscussFragment), commenting, replying, liking a comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class EpisodeDetailTest {
    /**
     * Set by open(). It stays null when a test never opened the screen, which tearDown checks
     * before destroying.
     */
    private ActivityController<EpisodeDetailActivity> controller;
    private EpisodeDetailActivity activity;

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens post 1 as a feed item does and waits for its comments. */
    private void openPost1() {
        open();
        // The comment 同意 belongs to seeded post 1, so its row appearing means the comments have
        // loaded and been bound.
        TestSupport.waitUntil("the comments", () -> row("同意") != null);
    }

    private void open() {
        // The post id travels as a string extra named dataSet, the same key the feed puts on the
        // intent when a post row is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class).putExtra("dataSet", "1");
        controller = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    /** The comment row whose own text (not the quoted one) is content, or null. */
    private View row(String content) {
        // The fragment is looked up by its tag. When no DiscussFragment is attached, null is
        // passed on to findList.
        RecyclerView list = findList(activity.getSupportFragmentManager().findFragmentByTag("DiscussFragment") == null
                ? null : activity.getSupportFragmentManager().findFragmentByTag("DiscussFragment").getView());
        // Only children currently laid out are checked, so a row scrolled off screen reads as
        // absent. The tall screen in Config leaves room for the rows these tests look up.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            // Children without this view are skipped, as are rows whose own text differs.
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.pinlun_content_xq);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView findList(View view) {
        // Returns the first RecyclerView that TestSupport.find reaches under view, cast without a
        // further check.
        return (RecyclerView) TestSupport.find(view, v -> v instanceof RecyclerView);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Fills the input and taps send. With an empty input the screen shows a refusal toast instead
     * of posting, as emptyCommentIsRefused checks.
     */
    private void send(String comment) {
        ((EditText) activity.findViewById(R.id.pinlun_edit)).setText(comment);
        activity.findViewById(R.id.pinlun_send_btn).performClick();
    }

    @Test
    public void postAndCommentsShowFromServer() {
        TestSupport.loginAs("13800000002");   // a commenter's page needs login
        openPost1();
        List<String> texts = TestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("程序员的三大美德：懒惰、急躁和傲慢。"));
        assertTrue(texts.contains("Alice"));
        // Seeded counts for post 1 are 12 likes, 1 dislike and 3 comments. The 12 is also what
        // screenBeforeThePostHasCome expects to stay unchanged.
        assertEquals("12", text(activity.getWindow().getDecorView(), R.id.zan_num));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.cai_num));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.pinlun_num));
        // The seeded post has one hot comment and three newest comments.
        assertTrue(texts.contains("最热评论:1"));
        assertTrue(texts.contains("最新评论:3"));
        View reply = row("谢谢支持");
        // The reply 谢谢支持 is the third comment and quotes Bob, whose name shows in the quoted
        // block.
        assertEquals("3楼", text(reply, R.id.pinglun_floor));
        assertEquals("Bob", text(reply, R.id.rankComment_user_name));
        assertEquals("2楼", text(row("同意"), R.id.pinglun_floor));
        // the commenter opens their page
        row("同意").findViewById(R.id.pinglun_user).performClick();
        // The user page is started with the commenter's id 1003 as a string extra.
        // getNextStartedActivity only returns the intent and does not run that activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.peldenor.cityhot.ui.activity.UserDetailActivity", started.getComponent().getClassName());
        assertEquals("1003", started.getStringExtra("userId"));
    }

    @Test
    public void commentAndReplyReachServerAndShow() {
        TestSupport.loginAs("13800000001");
        openPost1();
        send("说得好");
        // The server count going from 3 to 4 shows the request arrived. The row appearing
        // afterwards shows the list was reloaded.
        TestSupport.waitUntil("the comment on the server", () -> BackendServer.commentCount("1") == 4);
        TestSupport.waitUntil("the comment in the list", () -> row("说得好") != null);
        // A new comment gets the next floor number, so after three seeded comments it is the 4th.
        assertEquals("4楼", text(row("说得好"), R.id.pinglun_floor));
        assertEquals("Alice", text(row("说得好"), R.id.pinlun_user_name_xq));
        TestSupport.waitUntil("the comment count", () -> "4".equals(text(activity.getWindow().getDecorView(), R.id.pinlun_num)));

        row("同意").performClick();   // reply to Carl's comment
        // A tap on a row switches the input into reply mode, which shows as a hint naming that
        // comment's author.
        TestSupport.waitUntil("reply mode", () -> "@Carl:".equals(String.valueOf(((EditText) activity.findViewById(R.id.pinlun_edit)).getHint())));
        send("我也同意");
        TestSupport.waitUntil("the reply on the server", () -> BackendServer.commentCount("1") == 5);
        Map<String, String> last = BackendServer.lastCommentOf("1");
        assertEquals("我也同意", last.get("commentContent"));
        // The reply is stored with the quoted comment as JSON text in rankComment, so the quoted
        // content is checked as a substring.
        assertTrue(last.get("rankComment"), last.get("rankComment").contains("\"content\":\"同意\""));
        TestSupport.waitUntil("the reply in the list", () -> row("我也同意") != null);
        assertEquals("5楼", text(row("我也同意"), R.id.pinglun_floor));
        // The reply row names the quoted author, Carl, in its quote block.
        assertEquals("Carl", text(row("我也同意"), R.id.rankComment_user_name));
        TestSupport.waitUntil("the comment count", () -> "5".equals(text(activity.getWindow().getDecorView(), R.id.pinlun_num)));
    }

    @Test
    public void commentLikeCounts() {
        TestSupport.loginAs("13800000001");
        openPost1();
        // The like control of comment 2002, which starts with no likes in the seeded data.
        row("同意").findViewById(R.id.pinglun_zan_RL).performClick();
        // The server's count goes from 0 to 1 first, then the row's own count is polled until it
        // follows.
        TestSupport.waitUntil("the like on the server", () -> "1".equals(BackendServer.comment("2002").get("supportCount")));
        TestSupport.waitUntil("the like in the list", () -> "1".equals(text(row("同意"), R.id.pinglunxq_zan_num)));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsRefused() {
        TestSupport.loginAs("13800000001");
        openPost1();
        send("");
        // The refusal arrives as a toast, the server keeps the seeded 3 comments, and the list
        // stays in place.
        TestSupport.waitUntil("the refusal", () -> "发送内容不能为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, BackendServer.commentCount("1"));
        assertNotNull(row("同意"));
    }

    /** While the post has not come (the server is down), votes, share and a header scroll wait; a comment still goes out. */
    @Test
    public void screenBeforeThePostHasCome() {
        TestSupport.loginAs("13800000001");
        // Taken down before the screen opens so the post fetch fails. The server comes back later,
        // before the comment is sent.
        BackendServer.setDown(true);
        open();
        // Any toast marks that the failed fetch has been handled.
        TestSupport.waitUntil("the failed fetch", () -> ShadowToast.getTextOfLatestToast() != null);
        activity.findViewById(R.id.zan).performClick();
        activity.findViewById(R.id.cai).performClick();
        activity.findViewById(R.id.share_imgbtn).performClick();
        ((AppBarLayout) activity.findViewById(R.id.app_bar)).setExpanded(false, false);
        // Runs the main looper for 300 ms so deferred work from the taps and the collapse runs
        // before the server comes back.
        TestSupport.runFor(300);
        BackendServer.setDown(false);
        send("说得好");
        TestSupport.waitUntil("the comment on the server", () -> BackendServer.commentCount("1") == 4);
        // The like tapped before the post arrived never reached the server, so the seeded 12
        // stands.
        assertEquals(12, BackendServer.supportCount("1"));
    }
}
