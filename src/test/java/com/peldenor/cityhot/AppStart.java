package com.peldenor.cityhot;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (README), not a test: the test command does not run it (its name matches no test
 * pattern). It starts the backend replacement on loopback, launches the manifest's launcher activity in
 * Robolectric, runs the main looper until the home tabs and the first posts show and their pictures have
 * faded in, prints the texts on the screen and writes a screenshot to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + TestSupport.server());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        TestSupport.waitUntil("the first posts", () -> hasItems(activity.getWindow().getDecorView()));
        // pictures arrive from Fresco's threads; their fade-in starts at a draw and moves on with the looper
        TestSupport.runFor(3000);

        View decor = activity.getWindow().getDecorView();
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        TestSupport.runFor(600);
        decor.draw(new Canvas(bitmap));
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("on screen: " + TestSupport.texts(activity));
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static boolean hasItems(View view) {
        return TestSupport.find(view, v -> v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getChildCount() > 1) != null;
    }
}
