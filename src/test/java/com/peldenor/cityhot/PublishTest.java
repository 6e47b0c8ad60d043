/*
 * Drives UpLoadFiles, the publish screen, as user 1001, who is logged in by setUp against a
 * freshly reset BackendServer, and then checks what the server recorded. Text is typed into the
 * content field. Pictures arrive through the RxBus event the picker would post. The category comes
 * back from a real SendSelectActivity. The publish menu item sends the post. The draft tests read
 * the GreenDao bean table directly, and the table is shared by every UpLoadFiles opened in one
 * test. Every activity built here is put in opened, so tearDown can take each one down after the
 * test.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;
import com.peldenor.cityhot.filepicker.filter.entity.VideoFile;
import com.peldenor.cityhot.greendao.GreenDaoManager;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.ImagePickerSelectedEvent;
import com.peldenor.cityhot.ui.activity.SendSelectActivity;
import com.peldenor.cityhot.ui.activity.UpLoadFiles;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Publishing from UpLoadFiles (the publish tab): text, pictures, the draft, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * User id of the account with phone 13800000001; BackendServer.lastPostOf and postCount are
     * keyed by it.
     */
    private static final String ALICE = "1001";
    /**
     * Filled by open, chooseCategory and recreatedCategoryScreenHoldsOneList, so tearDown can
     * destroy each activity even when an assertion fails partway through a test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The order matters: freshServer sets LASTLOGIN_TIME to 1000, and loginAs overwrites it with
     * the current time, so the session counts as fresh; run the other way round, the session would
     * be stale.
     */
    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.loginAs("13800000001");
    }

    @After
    public void tearDown() {
        // Activities are destroyed in the order they were opened; each must have reached resumed
        // through setup() for pause() to be valid.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * A post with no pictures is expected to go out as type "1", with the chosen category name
     * sent as type2.
     */
    @Test
    public void publishText() {
        UpLoadFiles upload = open();
        write(upload, "今天的段子");
        chooseCategory(upload, "段子");
        publish(upload);
        // The reply comes back on Retrofit's threads; the screen finishing is the sign that the
        // post succeeded, so the toast and server checks only run after it.
        TestSupport.waitUntil("the post sent", upload::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> post = BackendServer.lastPostOf(ALICE);
        assertEquals("今天的段子", post.get("content"));
        assertEquals("1", post.get("type"));
        assertEquals("段子", post.get("type2"));
    }

    /** Three pictures, the second removed from the grid: the server stores the other two. */
    @Test
    public void publishPictures() throws Exception {
        // Pictures are picked and one is removed from the grid, so this also checks that removing
        // a picture leaves the others in pick order.
        UpLoadFiles upload = open();
        write(upload, "三张去一张");
        // Each picture has a different colour at one pixel, so the three files differ byte for
        // byte and assertStored can tell which one the server kept.
        File[] files = {png("a.png", 0xff0000), png("b.png", 0x00ff00), png("c.png", 0x0000ff)};
        pick(upload, files);
        RecyclerView grid = (RecyclerView) upload.findViewById(R.id.upload_recycleview);
        assertEquals(4, grid.getAdapter().getItemCount());   // three pictures and the add tile
        // Position 1 holds b.png, the second picked file; its clear button is what removes it,
        // leaving a.png and c.png.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_clear).performClick();
        // The removal may be applied after the click returns, so the test waits until the count
        // drops to two pictures plus the add tile.
        TestSupport.waitUntil("the picture removed", () -> grid.getAdapter().getItemCount() == 3);
        chooseCategory(upload, "趣图");
        publish(upload);
        TestSupport.waitUntil("the post sent", upload::isFinishing);

        Map<String, String> post = BackendServer.lastPostOf(ALICE);
        assertEquals("三张去一张", post.get("content"));
        // Type "2" marks a post that carries pictures, unlike the text-only "1" in publishText.
        assertEquals("2", post.get("type"));
        // list1 is a JSON array inside a form field; each element is a map whose "url" is relative
        // to UrlConstant.ImageBaseUrl.
        List<Map<String, Object>> pictures = new Gson().fromJson(post.get("list1"),
                new TypeToken<List<Map<String, Object>>>() { }.getType());
        assertEquals(2, pictures.size());
        assertStored(files[0], pictures.get(0));
        assertStored(files[2], pictures.get(1));
    }

    /** Leaving keeps a draft, the next visit restores it and can publish it; discarding deletes it. */
    @Test
    public void keepAndRestoreDraft() throws Exception {
        UpLoadFiles first = open();
        write(first, "草稿里的图");
        pick(first, png("d.png", 0x123456));
        chooseCategory(first, "趣图");
        // Keeping the draft writes exactly one row to the bean table, which is what the next
        // UpLoadFiles reads back during setup.
        leave(first, DialogAction.POSITIVE);
        assertEquals(1, GreenDaoManager.getInstance().getSession().getBeanDao().loadAll().size());

        // No text is written and no category is chosen here, so the content and category asserted
        // below can only come from the restored draft.
        UpLoadFiles second = open();
        assertEquals("草稿里的图", ((TextView) second.findViewById(R.id.upload_content)).getText().toString());
        assertEquals("趣图", ((TextView) second.findViewById(R.id.sendSelect)).getText().toString());
        // The count is taken just before publishing, so the following assertion proves that
        // exactly one post was sent from the draft.
        int before = BackendServer.postCount(ALICE);
        publish(second);
        TestSupport.waitUntil("the draft sent", second::isFinishing);
        assertEquals(before + 1, BackendServer.postCount(ALICE));
        assertEquals("2", BackendServer.lastPostOf(ALICE).get("type"));
        // After a successful publish, the draft row is gone, so the table is empty again.
        assertTrue(GreenDaoManager.getInstance().getSession().getBeanDao().loadAll().isEmpty());

        UpLoadFiles third = open();
        write(third, "不要了");
        // The draft saved here, holding only text, is what the next open() restores.
        leave(third, DialogAction.POSITIVE);
        // The restored text counts as unsent content, so the keep-draft dialog appears again;
        // answering NEGATIVE must delete the draft instead of leaving it in the table.
        leave(open(), DialogAction.NEGATIVE);
        assertTrue(GreenDaoManager.getInstance().getSession().getBeanDao().loadAll().isEmpty());
    }

    /** Empty text, and pictures in a category that takes only videos, are refused before sending. */
    @Test
    public void refusesEmptyTextAndFilesTheCategoryDoesNotTake() throws Exception {
        int before = BackendServer.postCount(ALICE);
        UpLoadFiles upload = open();
        // The video category is chosen before any text exists, so the first publish hits both
        // refusals at once; the empty-text message wins, which shows that check runs first.
        chooseCategory(upload, "视频");
        pick(upload, png("e.png", 0xabcdef));
        publish(upload);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        write(upload, "图发到视频分类");
        publish(upload);
        assertEquals("视频分类只能发视频", ShadowToast.getTextOfLatestToast());
        // A request sent by mistake would have a full second to reach BackendServer, so the
        // unchanged count below shows that nothing left the app.
        TestSupport.runFor(1000);   // a second for a request
        assertEquals(before, BackendServer.postCount(ALICE));
        assertFalse(upload.isFinishing());
    }

    /** A send that fails keeps the pictures, so sending again posts them. */
    @Test
    public void failedSendKeepsPictures() throws Exception {
        UpLoadFiles upload = open();
        write(upload, "再发一次");
        pick(upload, png("f.png", 0x654321));
        chooseCategory(upload, "趣图");
        // While the server is down, the publish request fails; the test then waits for any toast,
        // which works because no earlier step in this test shows one.
        BackendServer.setDown(true);
        publish(upload);
        TestSupport.waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        BackendServer.setDown(false);
        // No picture is picked again here, so a type "2" post can only mean the pictures survived
        // the failed attempt.
        publish(upload);
        TestSupport.waitUntil("the post sent", upload::isFinishing);
        assertEquals("2", BackendServer.lastPostOf(ALICE).get("type"));
    }

    /** Discarding the draft of a video picked from the gallery leaves the video where it was. */
    @Test
    public void discardKeepsPickedVideo() throws Exception {
        UpLoadFiles upload = open();
        // A three-byte file in the app's files directory is enough for a path the video picker can
        // return.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        upload.findViewById(R.id.movie_upload).performClick();
        // The movie button starts the picker for a result; the request intent is needed to route
        // the reply back to UpLoadFiles.
        ShadowActivity.IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
        VideoFile picked = new VideoFile();
        picked.setPath(video.getAbsolutePath());
        ArrayList<VideoFile> chosen = new ArrayList<>();
        chosen.add(picked);
        // The app reads the picked videos from the "ResultPickVideo" extra as a list of VideoFile.
        shadowOf(upload).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickVideo", chosen));
        // Discarding must delete only the draft, not the gallery file at the picked path.
        leave(upload, DialogAction.NEGATIVE);
        assertTrue(video.exists());
    }

    /** The category screen, recreated as on a rotation, holds one list. */
    @Test
    public void recreatedCategoryScreenHoldsOneList() {
        // The activity is built directly with no intent, and put in opened so tearDown destroys
        // the recreated instance.
        ActivityController<SendSelectActivity> c = Robolectric.buildActivity(SendSelectActivity.class).setup();
        opened.add(c);
        c.recreate();
        // One child in the selectTypeFragment container means recreate() did not add a second list
        // on top of the restored one.
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.selectTypeFragment)).getChildCount());
    }

    /**
     * Builds UpLoadFiles through create, start and resume, records it for tearDown, and returns
     * the activity itself.
     */
    private UpLoadFiles open() {
        ActivityController<UpLoadFiles> c = Robolectric.buildActivity(UpLoadFiles.class).setup();
        opened.add(c);
        return c.get();
    }

    private static void write(UpLoadFiles upload, String text) {
        ((TextView) upload.findViewById(R.id.upload_content)).setText(text);
    }

    /**
     * action_report is the publish menu item; the always-true wait runs one 20 ms slice of the
     * main looper, so work posted by the click gets a chance to run.
     */
    private static void publish(UpLoadFiles upload) {
        shadowOf(upload).clickMenuItem(R.id.action_report);
        TestSupport.waitUntil("the click", () -> true);
    }

    /** The picture button opens ImagePickActivity, which hands its choice back as ImagePickerSelectedEvent. */
    private static void pick(UpLoadFiles upload, File... files) {
        // The picker is started with a plain startActivity, not for a result, which is why its
        // choice comes back over RxBus.
        upload.findViewById(R.id.pic_upload).performClick();
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals(ImagePickActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageFile> chosen = new ArrayList<>();
        for (File f : files) {
            ImageFile image = new ImageFile();
            image.setName(f.getName());
            image.setPath(f.getAbsolutePath());
            chosen.add(image);
        }
        // Posting the event stands for ImagePickActivity returning its selection; UpLoadFiles must
        // already be subscribed, which setup() ensures.
        RxBus.getDefault().post(new ImagePickerSelectedEvent(chosen));
        // Gives the event one looper slice to reach a subscriber that observes on the main thread.
        TestSupport.waitUntil("the pictures", () -> true);
    }

    /** Through SendSelectActivity: the categories come from Versions/findType.do; the tapped one comes back. */
    private void chooseCategory(UpLoadFiles upload, String name) {
        // The category label doubles as the button that opens SendSelectActivity for a result.
        upload.findViewById(R.id.sendSelect).performClick();
        ShadowActivity.IntentForResult request = shadowOf(upload).getNextStartedActivityForResult();
        // Building SendSelectActivity from the request intent gives it whatever extras UpLoadFiles
        // passed in.
        ActivityController<SendSelectActivity> c = Robolectric.buildActivity(SendSelectActivity.class, request.intent).setup();
        opened.add(c);
        SendSelectActivity select = c.get();
        // The category list arrives from the server, so the test waits until the wanted name is
        // among the visible texts.
        TestSupport.waitUntil("the categories", () -> TestSupport.texts(select).contains(name));
        // The first TextView, depth first, whose text equals the category name; its own view may
        // not be the one with the click listener.
        View item = TestSupport.find(select.getWindow().getDecorView(),
                v -> v instanceof TextView && name.equals(((TextView) v).getText().toString()));
        // Climbs to the RecyclerView's direct child, the row view, whose click sets the result; a
        // name nested deeper in the row still resolves to the row.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        assertTrue(select.isFinishing());
        // Passes SendSelectActivity's result code and intent to UpLoadFiles, as the framework
        // would when the select screen finishes.
        shadowOf(upload).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals(name, ((TextView) upload.findViewById(R.id.sendSelect)).getText().toString());
    }

    /** Back with unsent content asks whether to keep a draft. */
    private static void leave(UpLoadFiles upload, DialogAction answer) {
        // Back only shows the dialog when there is unsent content, so a call on an empty screen
        // would make the cast below fail.
        upload.onBackPressed();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否保存草稿？", dialog.getTitleView().getText().toString());
        dialog.getActionButton(answer).performClick();
        // Both answers close the screen; only the draft table differs between them.
        assertTrue(upload.isFinishing());
    }

    /**
     * A 4×4 RGB image with one coloured pixel and the rest black, written as PNG to the app's
     * files directory.
     */
    private static File png(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static void assertStored(File sent, Map<String, Object> picture) throws Exception {
        // Downloads the stored picture from the image base URL, so the server must keep the
        // uploaded bytes unchanged for the byte comparison to pass.
        try (InputStream in = new URL(UrlConstant.ImageBaseUrl + picture.get("url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(sent.toPath()), in.readAllBytes());
        }
    }
}
