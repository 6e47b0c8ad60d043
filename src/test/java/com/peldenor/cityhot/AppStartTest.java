/*
 * Checks the launch path. With a fresh backend replacement, the application object is App and
 * MainActivity comes up. Its tab selector fills with the four tabs from the server's menu, one of
 * posts 1 to 5 reaches the screen, and the bottom bar's labels are present. Each wait polls
 * TestSupport.waitUntil until its condition holds.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() {
        // Every test starts from the seeded server state, so the first tab's posts are the ones
        // BackendServer.post describes.
        TestSupport.freshServer();
    }

    @Test
    public void startShowsTheServersMenuTabsAndFirstPosts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_selector);
        // The tab count depends on the server's menu answer after setup, so it is polled rather
        // than asserted at once. The null check covers the moment before the selector is found.
        TestSupport.waitUntil("the menu's tabs", () -> tabs != null && tabs.getTabCount() == 4);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("视频", tabs.getTabAt(3).getText().toString());
        TestSupport.waitUntil("a post of the first tab", () -> {
            List<String> texts = TestSupport.texts(activity);
            for (String id : new String[] {"1", "2", "3", "4", "5"}) {
                // Any of posts 1 to 5 is accepted, so the check does not depend on which post the
                // feed puts first.
                if (texts.contains(BackendServer.post(id).get("content"))) {
                    return true;
                }
            }
            return false;
        });
        List<String> texts = TestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("首页") && texts.contains("发布") && texts.contains("我的"));
        // Runs the rest of the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
