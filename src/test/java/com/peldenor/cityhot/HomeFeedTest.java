/*
 * Drives MainActivity's home feed against the backend replacement, with the main looper's clock
 * moved on by hand. tick idles the looper in 100 ms steps until a condition holds, which lets
 * delayed posts, fades and paging run. main() builds the activity, records its controller in
 * started, and waits for the visible tab's UserHomeFragment. feed, tab, row and sheet then reach
 * into that fragment's adapter data and RecyclerView. Server state is set through BackendServer
 * and publish, and results are read back from both the server and the views.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.model.Bean.Imageitem;
import com.peldenor.cityhot.model.Bean.test.DataContent;
import com.peldenor.cityhot.ui.activity.EpisodeDetailActivity;
import com.peldenor.cityhot.ui.activity.ImageDetailsActivity;
import com.peldenor.cityhot.ui.activity.ReportActivity;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.fragment.HomePageFragment;
import com.peldenor.cityhot.ui.fragment.UserHomeFragment;
import com.peldenor.cityhot.utils.PicFillUtil;

/** The home feed from MainActivity against the backend replacement: tabs, paging, votes, the share sheet, pictures. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Holds every controller a test builds so tearDown can destroy them all. A test that destroys
     * one itself removes it from this list first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        // Brought back up here too, since a failing test can stop before reaching its own
        // setDown(false).
        BackendServer.setDown(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // delayed posts, MethodUtil's click guard
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void feedListsTheTabsPostsPagesAndRefreshes() throws Exception {
        // Nine extra posts on top of the seeded ones make the feed long enough to need a second
        // page.
        for (int i = 1; i <= 9; i++) publish("新段子" + i);
        MainActivity a = main();
        assertTrue(TestSupport.texts(a).containsAll(List.of("推荐", "段子", "趣图", "视频")));
        UserHomeFragment feed = feed(a);
        // The first page holds 10 items.
        assertEquals(10, feed.getMultiTypeAdapter().getData().size());
        RecyclerView list = feed.getMultiTypeView();
        // Each poll scrolls 5000 px further down. Reaching 14 items means page 2 added 4.
        tick("page 2", () -> { list.scrollBy(0, 5000); return feed.getMultiTypeAdapter().getData().size() == 14; });
        // The footer view exists only once it is scrolled into the list, hence the null check
        // before its text is read.
        tick("the end of the list", () -> {
            list.scrollBy(0, 5000);
            return list.findViewById(R.id.listview_foot_more) != null && "没有更多数据了！".equals(text(list, R.id.listview_foot_more));
        });
        // Seeded post 1 ends up last, at index 13.
        assertEquals("1", post(feed, 13).getJokeId());
        // A post's top comment shows as author and text in a single view.
        assertEquals("Bob：哈哈哈，太真实了", text(row(feed, "1"), R.id.shenpinlun_user_name));
        // Post 3's row shows the video player.
        assertEquals(View.VISIBLE, row(feed, "3").findViewById(R.id.videoplayer).getVisibility());

        // Tab index 2 holds only posts 5 and 2, in that order.
        UserHomeFragment pictures = tab(a, 2);
        tick("the picture tab", () -> pictures.getMultiTypeAdapter().getData().size() == 2);
        assertEquals("5", post(pictures, 0).getJokeId());
        assertEquals("2", post(pictures, 1).getJokeId());

        UserHomeFragment jokes = tab(a, 1);
        tick("the joke tab", () -> jokes.getMultiTypeAdapter().getData().size() == 10);
        // Published while the joke tab shows 10 items. A tap on the home tab button then refreshes
        // the visible tab, which is expected to grow to 12 with this post at the top.
        publish("刷新前的新段子");
        a.findViewById(R.id.tabHome).performClick();
        tick("the refresh", () -> jokes.getMultiTypeAdapter().getData().size() == 12);
        assertEquals("刷新前的新段子", post(jokes, 0).getContent());
        // Twelve distinct ids show the refresh merged in new posts without repeating ones already
        // shown.
        assertEquals(12, jokes.getMultiTypeAdapter().getData().stream().map(p -> ((DataContent) p).getJokeId()).distinct().count());
        assertEquals("已加载2条最新内容！", text(jokes.getView(), R.id.hint_textview));
    }

    @Test
    public void likeThenDislikeReachesTheServerAndTheCounts() {
        UserHomeFragment feed = feed(main());
        View row = row(feed, "5");
        row.findViewById(R.id.zan).performClick();
        // Post 5 starts with 1 like, so one tap shows 2.
        tick("the like", () -> "2".equals(text(row(feed, "5"), R.id.zan_num)));
        assertEquals(2, BackendServer.supportCount("5"));
        assertEquals("2", text(row(feed, "5"), R.id.heat_num));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // The row is looked up again because the earlier view may have been rebound after the
        // like.
        row(feed, "5").findViewById(R.id.cai).performClick();
        tick("the dislike", () -> "1".equals(text(row(feed, "5"), R.id.cai_num)));
        // The dislike also withdraws the like, so support drops from 2 to 1.
        assertEquals(1, BackendServer.supportCount("5"));
        assertEquals(1, BackendServer.trampleCount("5"));
        assertEquals("1", text(row(feed, "5"), R.id.zan_num));
        // The heat shown matches likes minus dislikes in both states: 2 − 0 = 2 after the like,
        // then 1 − 1 = 0 after the dislike.
        assertEquals("0", text(row(feed, "5"), R.id.heat_num));
    }

    @Test
    public void shareSheetSharesCopiesCollectsRemovesAndReports() {
        TestSupport.loginAs("13800000001");
        MainActivity a = main();
        UserHomeFragment feed = feed(a);
        // Every sheet call opens the sheet on the first post, which the copied link below shows is
        // post 5.
        sheet(feed, R.id.mlWechat);
        tick("the share", () -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));

        sheet(feed, R.id.mlcopy);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy item puts the first post's share link, with jokeId 5, on the clipboard.
        assertEquals(UrlConstant.BaseUrl + "share.do?jokeId=5", clip.getPrimaryClip().getItemAt(0).getText().toString());

        sheet(feed, R.id.mlcollect);
        tick("the collect", () -> BackendServer.isCollected("1001", "5"));
        // Item 0 opens the sheet without tapping anything, so the collect label can be read in its
        // collected state.
        View sheet = sheet(feed, 0);
        assertEquals("取消", text(sheet, R.id.mlcollect_text));
        sheet.findViewById(R.id.mlcollect).performClick();
        tick("the removal", () -> !BackendServer.isCollected("1001", "5"));

        sheet(feed, R.id.mlreport);
        // The report item starts ReportActivity with the post's id as jokeId.
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("5", report.getStringExtra("jokeId"));
    }

    @Test
    public void tappingAPictureOpensTheViewerThatSavesIt() {
        MainActivity a = main();
        View picture = row(feed(a), "5").findViewById(R.id.picture_fragment_image_item);
        ((RecyclerView) picture).getChildAt(0).findViewById(R.id.item_norImg).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the post's pictures as a serializable list of Imageitem.
        List<?> images = (List<?>) intent.getSerializableExtra("imagelist_url");
        assertEquals("img/3.png", ((Imageitem) images.get(0)).getUrl());

        ActivityController<ImageDetailsActivity> viewer = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup();
        started.add(viewer);
        // clickMenuItem delivers the viewer's save action as a tap on it would.
        shadowOf(viewer.get()).clickMenuItem(R.id.action_save);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CityHot");
        // The toast is checked at once, but the file is only polled for while the looper runs.
        tick("the saved file", () -> dir.listFiles() != null && dir.listFiles().length == 1);
        // The saved copy has the same byte length as the server's file for img/3.png.
        assertEquals(new File("stubs/server/data/files/img/3.png").length(), dir.listFiles()[0].length());
    }

    @Test
    public void aSingleLongPictureOpensTheViewerToo() {
        // A plain Activity hosts a bare RecyclerView so PicFillUtil can be exercised outside the
        // feed.
        ActivityController<android.app.Activity> host = Robolectric.buildActivity(android.app.Activity.class).setup();
        started.add(host);
        android.app.Activity a = host.get();
        Imageitem tall = new Imageitem();
        tall.setUrl("img/1.png");
        tall.setLocalUrl("img/1.png");
        tall.setWidth(100);
        // A single picture 100 wide and 400 high, which this test expects to be drawn through
        // item_longImg.
        tall.setHigh(400);
        RecyclerView grid = new RecyclerView(a);
        a.setContentView(grid);
        PicFillUtil.fillWeiBoImgList(new ArrayList<>(List.of(tall)), a, grid);
        tick("the picture", () -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.item_longImg).performClick();
        assertEquals(ImageDetailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheAuthorAndThePostOpenTheirPages() {
        TestSupport.loginAs("13800000001");
        MainActivity a = main();
        View row = row(feed(a), "5");
        row.findViewById(R.id.user_info).performClick();
        Intent author = shadowOf(a).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1001", author.getStringExtra("userId"));
        // A tap elsewhere on the row opens the detail screen with the post id under dataSet.
        row.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(EpisodeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("dataSet"));
    }

    @Test
    public void withTheServerDownTheCachedMenuAndTheErrorViewShowThenARetryLoads() {
        // A first start with the server up, followed by two idle seconds. This means the tabs
        // shown later, with the server down, can only come from this earlier load.
        main();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started.remove(0).pause().stop().destroy();
        BackendServer.setDown(true);
        // main(false) only waits for the feed fragment, because no posts can arrive.
        MainActivity a = main(false);
        assertTrue(TestSupport.texts(a).containsAll(List.of("推荐", "段子", "趣图", "视频")));
        UserHomeFragment feed = feed(a);
        View error = feed.getView().findViewById(R.id.refreshpic);
        tick("the error view", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, feed.getMultiTypeAdapter().getData().size());

        BackendServer.setDown(false);
        error.performClick();
        // After the retry the feed holds the 5 posts of a fresh server, and the error view is
        // hidden again.
        tick("the retry", () -> feed.getMultiTypeAdapter().getData().size() == 5);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aRowViewReusedForAPostWithTextShowsItsText() {
        UserHomeFragment feed = feed(main());
        // The first post's holder is rebound by hand, first to a copy with emptied text and then
        // to position 1. This checks that a reused view shows the text view again.
        RecyclerView.ViewHolder holder = feed.getMultiTypeView().getChildViewHolder(row(feed, post(feed, 0).getJokeId()));
        post(feed, 0).setContent("");
        feed.getMultiTypeAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.content_name).getVisibility());
        feed.getMultiTypeAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.content_name).getVisibility());
    }

    @Test
    public void leavingRightAfterTheEndOfTheListOrARefreshIsQuiet() {
        MainActivity a = main();
        UserHomeFragment feed = feed(a);
        feed.getMultiTypeView().scrollBy(0, 5000);   // the end: "no more" comes after a delay
        // The swipe spinner stays on while the next page is pending.
        assertTrue(((SwipeRefreshLayout) feed.getView().findViewById(R.id.swipe_refresh_widget)).isRefreshing());
        a.findViewById(R.id.tabHome).performClick();   // a refresh on the last page: its hint comes after a delay
        // Destroyed while the delayed updates are still queued. Idling 3 s then runs them after
        // the screen is gone, and the test passes if nothing throws.
        started.remove(0).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    // ---- helpers ----

    private MainActivity main() {
        return main(true);
    }

    private MainActivity main(boolean withPosts) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(c);
        MainActivity a = c.get();
        // With withPosts false, only the fragment's presence is awaited.
        tick("the tabs", () -> feed(a) != null && (!withPosts || feed(a).getMultiTypeAdapter().getData().size() > 0));
        return a;
    }

    /** The feed of the selected home tab, or null before it is there. */
    private static UserHomeFragment feed(MainActivity a) {
        for (Fragment f : fragments(a.getSupportFragmentManager())) {
            // Only an added HomePageFragment counts. Among its children, the visible tab is the
            // one with the user-visible hint set and an existing view.
            if (f instanceof HomePageFragment && f.isAdded()) {
                for (Fragment c : fragments(f.getChildFragmentManager())) {
                    if (c instanceof UserHomeFragment && c.getUserVisibleHint() && c.getView() != null) return (UserHomeFragment) c;
                }
            }
        }
        return null;
    }

    /** Support 25's getFragments() is null until a fragment is added. */
    private static List<Fragment> fragments(FragmentManager manager) {
        return manager.getFragments() == null ? List.of() : manager.getFragments();
    }

    private static UserHomeFragment tab(MainActivity a, int index) {
        // Selecting a tab is complete once feed returns a different fragment than before the
        // selection.
        UserHomeFragment before = feed(a);
        ((TabLayout) a.findViewById(R.id.tab_selector)).getTabAt(index).select();
        tick("tab " + index, () -> feed(a) != before);
        return feed(a);
    }

    private static DataContent post(UserHomeFragment feed, int i) {
        return (DataContent) feed.getMultiTypeAdapter().getData().get(i);
    }

    /** The row of a post, scrolled into sight. */
    private static View row(UserHomeFragment feed, String jokeId) {
        int i = 0;
        while (!post(feed, i).getJokeId().equals(jokeId)) i++;
        // Copied to an effectively final local so the lambda below can use it.
        int at = i;
        RecyclerView list = feed.getMultiTypeView();
        list.scrollToPosition(at);
        // The scroll takes effect on the next layout, so the holder is polled until it exists.
        tick("row " + jokeId, () -> list.findViewHolderForAdapterPosition(at) != null);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Opens the share sheet of the first post and taps one of its items (0: none); returns its view. */
    private static View sheet(UserHomeFragment feed, int item) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // the share button takes a tap per 500 ms
        row(feed, post(feed, 0).getJokeId()).findViewById(R.id.share_imgbtn).performClick();
        Fragment home = feed.getParentFragment();
        // The sheet is a DialogFragment tagged ShareDialog in the home fragment's child manager.
        // Its removal after a tap shows the item was handled.
        tick("the sheet", () -> home.getChildFragmentManager().findFragmentByTag("ShareDialog") != null);
        View sheet = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("ShareDialog")).getView();
        if (item != 0) {
            sheet.findViewById(item).performClick();
            tick("the sheet to close", () -> home.getChildFragmentManager().findFragmentByTag("ShareDialog") == null);
        }
        return sheet;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, moving its clock on (delayed posts, fades), until the condition holds. */
    private static void tick(String what, BooleanSupplier condition) {
        TestSupport.waitUntil(what, () -> {
            // Moves the main looper's clock on by 100 ms per poll, so delays and animations
            // progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Bob publishes a text post in 段子 through the server's own endpoint. */
    private static void publish(String content) throws Exception {
        // Posts straight to the server as user 1002 in classify 1, without going through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConstant.BaseUrl + "publish/jokeUpload.do").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("userId=1002&classify=1&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
        // Reading the response code completes the request, and any answer other than 200 fails the
        // test.
        assertEquals(200, c.getResponseCode());
    }
}
