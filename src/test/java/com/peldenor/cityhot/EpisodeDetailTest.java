package com.peldenor.cityhot;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.peldenor.cityhot.ui.activity.EpisodeDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class EpisodeDetailTest {
    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void explore() throws Exception {
        TestSupport.loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodeDetailActivity.class).putExtra("dataSet", "1");
        ActivityController<EpisodeDetailActivity> c = Robolectric.buildActivity(EpisodeDetailActivity.class, intent).setup();
        EpisodeDetailActivity a = c.get();
        try {
            TestSupport.waitUntil("comments", () -> TestSupport.texts(a).contains("同意"));
        } finally {
            System.out.println("TEXTS " + TestSupport.texts(a));
        }
        c.pause().stop().destroy();
    }
}
