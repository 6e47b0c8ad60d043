/*
 * Tests SettingActivity and the update check. Each test starts from a reset BackendServer with
 * nobody logged in. Rows are found by their label text followed by two spaces, the form the screen
 * shows. Switch states must survive closing and reopening the screen. MainActivity asks the server
 * for a version at start; when BackendServer.setVersionNumber(2) reports a newer one, a
 * MaterialDialog leads to UpLoadApkActivity, which downloads the APK and starts the install
 * intent.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.ui.activity.SettingActivity;
import com.peldenor.cityhot.ui.activity.UpLoadApkActivity;

/** Settings (switches, clear cache, check for a new version) and the update check with the APK download. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * freshServer also grants READ_PHONE_STATE and sets a device id, which the settings and
     * version requests depend on.
     */
    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void switchesAreRememberedAndAutoUpdateOffSkipsTheCheckAtStart() {
        ActivityController<SettingActivity> settings = openSettings();
        CompoundButton push = switchOf(settings.get(), "消息推送");
        CompoundButton auto = switchOf(settings.get(), "自动检查更新");
        // Both switches are on in a fresh state; the test relies on that to see each click turn
        // one off.
        assertTrue(push.isChecked() && auto.isChecked());
        push.performClick();
        // The first RecyclerView in the window, depth first, is taken as the settings list.
        RecyclerView list = (RecyclerView) TestSupport.find(settings.get().getWindow().getDecorView(), v -> v instanceof RecyclerView);
        // the push row's view reused for the auto-update row
        list.getAdapter().bindViewHolder(list.findContainingViewHolder(push), list.findContainingViewHolder(auto).getAdapterPosition());
        auto.performClick();
        // Turning push off is observed through the "stopPush" entry the app logs under the
        // JPushInterface tag.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.equals("stopPush")));
        // The screen is fully destroyed, so the reopened one can only know the switch states from
        // what was stored.
        settings.pause().stop().destroy();

        settings = openSettings();
        assertFalse(switchOf(settings.get(), "消息推送").isChecked());
        assertFalse(switchOf(settings.get(), "自动检查更新").isChecked());
        settings.pause().stop().destroy();

        // Version 2 is newer and would bring up the update dialog, as the next test shows, so its
        // absence below is down to the auto-update switch.
        BackendServer.setVersionNumber(2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // More than three visible texts means the home menu has been built, and with it the point
        // where a start-up check would run.
        TestSupport.waitUntil("the home menu", () -> TestSupport.texts(main.get()).size() > 3);
        TestSupport.runFor(1000);   // a second for a version reply
        assertNull(ShadowDialog.getLatestDialog());
        main.pause().stop().destroy();
    }

    @Test
    public void newerVersionAtStartOffersUpdateAndDownloadsTheApk() throws Exception {
        BackendServer.setVersionNumber(2);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The update dialog appears only after the version reply, so the test polls until the
        // latest dialog is a MaterialDialog.
        TestSupport.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本，是否选择更新", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UpLoadApkActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent MainActivity started, so it receives the same extras describing
        // what to download.
        ActivityController<UpLoadApkActivity> apk = Robolectric.buildActivity(UpLoadApkActivity.class, started).setup();
        TestSupport.waitUntil("the download", () -> TestSupport.texts(apk.get()).contains("下载完成"));
        assertTrue(TestSupport.texts(apk.get()).contains("100%"));
        // The download is expected in the app's external Downloads directory under this name.
        File file = new File(apk.get().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "cityhot_2.apk");
        // Compares byte for byte with the file the server serves, so a cut-off or partial download
        // fails here.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/cityhot.apk")), Files.readAllBytes(file.toPath()));
        // After a finished download, the screen hands the file to the system as an APK to view,
        // which is how installation is started.
        Intent install = shadowOf(apk.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        apk.pause().stop().destroy();

        // The same intent again, with the file from the first run already on disk; the second run
        // must still finish and show 100% rather than stop at an earlier value.
        ActivityController<UpLoadApkActivity> again = Robolectric.buildActivity(UpLoadApkActivity.class, started).setup();
        TestSupport.waitUntil("the second download", () -> TestSupport.texts(again.get()).contains("下载完成"));
        assertTrue("the second download's progress", TestSupport.texts(again.get()).contains("100%"));
        again.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void checkForUpdateWhenCurrentSaysSoWithoutDialog() {
        ActivityController<SettingActivity> settings = openSettings();
        // The server's default version is not newer, so this check should answer with a toast
        // alone.
        row(settings.get(), "检查更新").performClick();
        TestSupport.waitUntil("the reply", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        settings.pause().stop().destroy();
    }

    @Test
    public void clearCacheEmptiesTheImageCache() {
        // Prefetching a picture fills Fresco's main disk cache, so the cache-size row starts above
        // zero.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(UrlConstant.ShareImageUrl), null);
        TestSupport.waitUntil("a cached picture", () -> Fresco.getImagePipelineFactory().getMainFileCache().getSize() > 0);
        ActivityController<SettingActivity> settings = openSettings();
        View clear = row(settings.get(), "清除缓存");
        TextView size = (TextView) clear.findViewById(R.id.item_subtitle);
        assertNotEquals("0B", size.getText().toString());
        clear.performClick();
        // The subtitle changes as soon as the click is handled, even before the disk cache is
        // empty.
        assertEquals("0B", size.getText().toString());
        settings.pause().stop().destroy();
        // Emptying the disk may finish after the screen is gone, so the test waits on the cache
        // size itself.
        TestSupport.waitUntil("the disk cache cleared", () -> Fresco.getImagePipelineFactory().getMainFileCache().getSize() <= 0);

        settings = openSettings();
        // A new screen computes the size again, which confirms the cache stayed empty instead of
        // just showing the old label.
        assertEquals("0B", ((TextView) row(settings.get(), "清除缓存").findViewById(R.id.item_subtitle)).getText().toString());
        settings.pause().stop().destroy();
    }

    private static ActivityController<SettingActivity> openSettings() {
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // The clear-cache label shows up only once the rows are bound, so this wait keeps callers
        // from looking up rows too early.
        TestSupport.waitUntil("the settings", () -> TestSupport.texts(settings.get()).contains("清除缓存  "));
        return settings;
    }

    private static CompoundButton switchOf(Activity activity, String name) {
        return (CompoundButton) row(activity, name).findViewById(R.id.item_switch);
    }

    /** The settings row whose name is shown as {@code name}. */
    private static View row(Activity activity, String name) {
        // Each row's label sits in item_badge with two spaces appended, hence the name plus two
        // spaces; find returns null when no row matches, and the assertion below reports the name.
        View row = TestSupport.find(activity.getWindow().getDecorView(), v -> v.getId() == R.id.left_menu_item
                && (name + "  ").equals(((TextView) v.findViewById(R.id.item_badge)).getText().toString()));
        assertNotNull(name, row);
        return row;
    }
}
