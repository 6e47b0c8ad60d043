/*
 * Builds screens and fragments that no navigation in the app reaches. Activities are started
 * directly from their intents. Fragments are added to a bare host's content view with commitNow,
 * so their views exist as soon as add returns. UserHomeMovieFragment needs RxHost, an
 * RxAppCompatActivity, as its host, while WebFragment works in a plain AppCompatActivity.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.ui.fragment.UserHomeMovieFragment;
import com.peldenor.cityhot.ui.fragment.WebFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/** The screens no route reaches, started directly. */
@RunWith(RobolectricTestRunner.class)
public class UnroutedScreensTest {

    @Before
    public void setUp() {
        // Resets the server; no user is logged in, so these screens load as an anonymous visitor.
        TestSupport.freshServer();
    }

    @Test
    public void mainTestButtonOpensTheSecondScreen() {
        ActivityController<MainTestActivity> main = Robolectric.buildActivity(MainTestActivity.class).setup();
        main.get().findViewById(R.id.button).performClick();

        // The button's click only records the start intent; the second screen is then built from
        // that intent.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SecondTestActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<SecondTestActivity> second = Robolectric.buildActivity(SecondTestActivity.class, started).setup();
        assertTrue(TestSupport.texts(second.get()).contains("第二个测试页"));
        second.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void webFragmentShowsTheNamedPage() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // The fragment reads the page address from "url" and its title from "name".
        args.putString("url", UrlConstant.BaseUrl + "agreement.do");
        args.putString("name", "用户协议");
        fragment.setArguments(args);
        add(host.get(), fragment);

        assertEquals("用户协议", ((TextView) fragment.getView().findViewById(R.id.mmTitle)).getText().toString());
        ViewGroup page = (ViewGroup) fragment.getView().findViewById(R.id.window_view1);
        // The WebView is taken as the last child of window_view1, where the fragment places it.
        WebView web = (WebView) page.getChildAt(page.getChildCount() - 1);
        // Robolectric records the last URL loaded into the WebView, which must be the one passed
        // in the arguments.
        assertEquals(UrlConstant.BaseUrl + "agreement.do", shadowOf(web).getLastLoadedUrl());
        host.pause().stop().destroy();
    }

    @Test
    public void userHomeMovieFragmentShowsThePostsOfItsType() {
        ActivityController<RxHost> host = Robolectric.buildActivity(RxHost.class).setup();
        UserHomeMovieFragment fragment = new UserHomeMovieFragment();
        Bundle args = new Bundle();
        // Type "3" selects video posts; the assertions below expect a video title and no post of
        // another type.
        args.putString("type", "3");
        fragment.setArguments(args);
        add(host.get(), fragment);
        // The list loads only once the fragment is marked visible to the user, so without this
        // call nothing would be requested.
        fragment.setUserVisibleHint(true);

        TestSupport.waitUntil("the videos", () -> TestSupport.texts(host.get()).contains("猫咪第一次见到黄瓜"));
        assertEquals("视 频", ((TextView) fragment.getView().findViewById(R.id.mmTitle)).getText().toString());
        // A post of another type must not appear in the video list.
        assertFalse(TestSupport.texts(host.get()).contains("今天的晚霞像一颗橙子"));
        host.pause().stop().destroy();
    }

    /** The presenters take their host as the lifecycle of their requests. */
    public static class RxHost extends RxAppCompatActivity {
    }

    private static void add(AppCompatActivity host, Fragment fragment) {
        // commitNow runs the transaction at once, so fragment.getView() is ready right after add
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
