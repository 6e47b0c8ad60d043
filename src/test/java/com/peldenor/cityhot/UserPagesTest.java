/*
 * Exercises the Me page in MainActivity, UserDetailActivity, FansActivity, UserSettingActivity and
 * RegisterActivity in its password-change role. Checks run both against BackendServer's records
 * and against what the screens show. Replies come back on Retrofit's threads, so most checks poll
 * with TestSupport.waitUntil, while local clicks use idle(). The screen qualifiers fix the size
 * and density Robolectric lays out with. The fixture relations in the class comment drive the
 * expected counts, such as 1 follow and 2 fans for user 1001.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfFragmentEvent;
import com.peldenor.cityhot.ui.activity.EpisodeDetailActivity;
import com.peldenor.cityhot.ui.activity.FansActivity;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.RegisterActivity;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.activity.UserSettingActivity;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.yalantis.ucrop.UCrop;

/** The Me page, a user's page, follows and fans, account settings. Alice 1001 follows Bob; Bob and Carl follow her. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserPagesTest {

    @Before
    public void setUp() {
        // No user is logged in here; each test logs in itself, through loginAs or startMainAs, or
        // not at all.
        TestSupport.freshServer();
    }

    /** The Me header shows Alice with her counts; a new avatar goes through the 1:1 crop to the server and the header. */
    @Test
    public void mePageShowsUserAndTakesNewAvatar() throws Exception {
        ActivityController<MainActivity> main = startMainAs("13800000001");
        // Switching to the Me tab creates userFragment, whose header the helpers read.
        main.get().findViewById(R.id.tabMe).performClick();
        assertEquals("(1)", header(main.get(), R.id.user_attention));
        assertEquals("(2)", header(main.get(), R.id.user_fans));

        main.get().userFragment.getView().findViewById(R.id.user_logo).performClick();
        // Runs the avatar click's posted work, so the picker start is recorded before it is read.
        idle();
        Intent picker = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickActivity.class.getName(), picker.getComponent().getClassName());
        // "from" 1 marks the picker as choosing an avatar, whose choice comes back as
        // HeadPicSelectedOfFragmentEvent.
        assertEquals(1, picker.getIntExtra("from", 0));
        ImageFile picked = new ImageFile(); // what the picker hands over for "from" 1
        picked.setPath("/sdcard/DCIM/picked.jpg");
        ArrayList<ImageFile> list = new ArrayList<>();
        list.add(picked);
        RxBus.getDefault().post(new HeadPicSelectedOfFragmentEvent(list));
        // The event handler starts UCrop for a result right away, so this is the next recorded
        // start.
        Intent crop = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The picked path is turned into a file URI as the crop input.
        assertEquals(Uri.parse("file:///sdcard/DCIM/picked.jpg"), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(1f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen never runs here, so the test writes an 8×8 JPEG to the output path
        // itself before returning the result.
        try (FileOutputStream os = new FileOutputStream(out.getPath())) { // what the crop screen writes
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(main.get()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // The upload goes to the server first; the stored headurl ends in .jpg once it arrives.
        TestSupport.waitUntil("the new avatar on the server",
                () -> BackendServer.user("1001").get("headurl").endsWith(".jpg"));
        // The header's first item is the User, whose headurl the app sets to the local crop output
        // URI.
        TestSupport.waitUntil("the new avatar in the header", () ->
                out.toString().equals(((User) main.get().userFragment.getMultiTypeAdapter().getData().get(0)).getHeadurl()));
        main.pause().stop().destroy();
    }

    /** Follow then unfollow Carl from his page: the server, the menu and the Me header's count follow along. */
    @Test
    public void followThenUnfollowFromUserPage() {
        ActivityController<MainActivity> main = startMainAs("13800000001");
        // 1003 is Carl's user id; the page loads his profile and the follow relation from the
        // server.
        ActivityController<UserDetailActivity> carl = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "1003")).setup();
        TestSupport.waitUntil("Carl's page", () -> TestSupport.texts(carl.get()).contains("Carl"));
        // Carl's single fan at the start is Bob, since user 1001 does not follow him yet.
        assertEquals("(1)", ((TextView) carl.get().findViewById(R.id.user_fans)).getText().toString());
        Toolbar bar = (Toolbar) carl.get().findViewById(R.id.mToolBar);
        // The follow action appears only after the relation has loaded, so the test waits for it
        // before clicking.
        TestSupport.waitUntil("the follow action", () -> visible(bar, R.id.action_attention));

        shadowOf(carl.get()).clickMenuItem(R.id.action_attention);
        TestSupport.waitUntil("the follow", () -> BackendServer.isFollowing("1001", "1003"));
        TestSupport.waitUntil("the unfollow action", () -> visible(bar, R.id.action_cancel_attention)
                && !visible(bar, R.id.action_attention));
        // MainActivity stays open behind Carl's page, and its Me header must update without being
        // reopened.
        TestSupport.waitUntil("2 follows on the Me page", () -> "(2)".equals(header(main.get(), R.id.user_attention)));

        shadowOf(carl.get()).clickMenuItem(R.id.action_cancel_attention);
        TestSupport.waitUntil("the unfollow", () -> !BackendServer.isFollowing("1001", "1003"));
        TestSupport.waitUntil("1 follow on the Me page", () -> "(1)".equals(header(main.get(), R.id.user_attention)));
        // After the unfollow, the follow action is visible again, so the menu switched back.
        assertTrue(visible(bar, R.id.action_attention));
        carl.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** A user's page that failed to load offers a retry; a retry that succeeds shows the page. */
    @Test
    public void retryAfterFailedLoad() {
        TestSupport.loginAs("13800000001");
        // The server is down before the page is built, so the very first load fails.
        BackendServer.setDown(true);
        ActivityController<UserDetailActivity> carl = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "1003")).setup();
        View retry = carl.get().findViewById(R.id.refreshLL);
        TestSupport.waitUntil("the retry screen", () -> retry.getVisibility() == View.VISIBLE);
        BackendServer.setDown(false);
        // The retry request goes out only now that the server is back up.
        retry.performClick();
        TestSupport.waitUntil("Carl's page", () -> TestSupport.texts(carl.get()).contains("Carl"));
        assertEquals(View.GONE, retry.getVisibility());
        carl.pause().stop().destroy();
    }

    /**
     * Bob's lists, opened from his page as Alice: he follows Alice and Carl, Alice is his fan; following Carl from his
     * row reaches the server. Eleven more accounts follow him and are followed: the tabs count all, past the first page.
     */
    @Test
    public void anotherUsersListsFollowFromRow() throws Exception {
        // setUp already started the server, so this only returns its base URL for the raw requests
        // below.
        String server = TestSupport.server();
        for (int i = 0; i < 11; i++) {
            // A quick login with a new id creates an account; its id is read from
            // dataSet.list[0].userId in the reply.
            String reply = read(server + "login/quickLogin.do?type=1&id=wx_fan" + i);
            String id = new Gson().fromJson(reply, JsonObject.class).getAsJsonObject("dataSet").getAsJsonArray("list")
                    .get(0).getAsJsonObject().get("userId").getAsString();
            // Each new account follows user 1002 and is followed back, giving Bob 13 follows (11
            // plus Alice and Carl) and 12 fans (11 plus Alice), more than fit on a first page.
            read(server + "interact/addAttention.do?userId=" + id + "&byuserId=1002");
            read(server + "interact/addAttention.do?userId=1002&byuserId=" + id);
        }
        TestSupport.loginAs("13800000001");
        ActivityController<UserDetailActivity> bob = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "1002")).setup();
        TestSupport.waitUntil("Bob's page", () -> TestSupport.texts(bob.get()).contains("Bob"));
        // layout_attention opens FansActivity; the test builds it from that start intent to keep
        // its extras.
        bob.get().findViewById(R.id.layout_attention).performClick();
        ActivityController<FansActivity> fans = Robolectric.buildActivity(FansActivity.class,
                shadowOf(bob.get()).getNextStartedActivity()).setup();
        ViewPager pager = (ViewPager) fans.get().findViewById(R.id.vp_news);
        TestSupport.waitUntil("Bob's follows", () -> row(pager, 0, "Alice") != null && row(pager, 0, "Carl") != null);
        // The follow button's two labels come from string resources, so the comparisons do not
        // depend on the locale's text.
        String follow = fans.get().getString(R.string.follow), followed = fans.get().getString(R.string.is_follow);
        // User 1001 does not follow Carl, so his row in Bob's follow list offers a follow.
        assertEquals(follow, button(row(pager, 0, "Carl")));

        // The button in Carl's row acts for the logged-in user 1001, not for Bob, whose list is on
        // screen.
        row(pager, 0, "Carl").findViewById(R.id.btn_fans).performClick();
        TestSupport.waitUntil("the follow", () -> BackendServer.isFollowing("1001", "1003"));
        TestSupport.waitUntil("Carl's row", () -> followed.equals(button(row(pager, 0, "Carl"))));
        TabLayout tabs = (TabLayout) fans.get().findViewById(R.id.tab_selector);
        // Selecting the second tab brings the fans page into being, so its rows can be found.
        tabs.getTabAt(1).select();
        TestSupport.waitUntil("Bob's fan", () -> row(pager, 1, "Alice") != null);
        assertEquals("关注(13)", tabs.getTabAt(0).getText().toString());
        assertEquals("粉丝(12)", tabs.getTabAt(1).getText().toString());
        fans.pause().stop().destroy();
        bob.pause().stop().destroy();
    }

    /** Bob's page stays open while Alice logs out: the share sheet of one of his posts still opens, and tapping the post opens it. */
    @Test
    public void anotherUsersPostSharedAndOpenedAfterLogOut() {
        TestSupport.loginAs("13800000001");
        ActivityController<UserDetailActivity> bob = Robolectric.buildActivity(UserDetailActivity.class,
                new Intent().putExtra("userId", "1002")).setup();
        View root = bob.get().getWindow().getDecorView();
        // Bob's posts are loaded once their share buttons exist in the window.
        TestSupport.waitUntil("Bob's posts", () -> TestSupport.find(root, v -> v.getId() == R.id.usercontribute_share_imgbtn) != null);
        // Log out happens in a separate settings screen while Bob's page stays open, as in logOut.
        ActivityController<UserSettingActivity> set = Robolectric.buildActivity(UserSettingActivity.class).setup();
        set.get().findViewById(R.id.btn_logon).performClick();
        // Runs the click's work so the confirmation dialog exists before it is read.
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        set.pause().stop().destroy();

        // The share button is reused from the same window; its click must still work with no user
        // logged in.
        TestSupport.find(root, v -> v.getId() == R.id.usercontribute_share_imgbtn).performClick();
        // The share sheet is a fragment tagged "ShareDialog"; waiting for it shows the sheet
        // opened.
        TestSupport.waitUntil("the sheet", () -> bob.get().getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        ((RecyclerView) TestSupport.find(root, v -> v.getId() == R.id.recycler_view)).getChildAt(0).performClick();
        // Tapping the first row of the first recycler_view in Bob's window must start
        // EpisodeDetailActivity even after log out.
        assertEquals(EpisodeDetailActivity.class.getName(), shadowOf(bob.get()).getNextStartedActivity().getComponent().getClassName());
        bob.pause().stop().destroy();
    }

    /** The other gender reaches the server and only its half is highlighted, also on a reused row view; a bad e-mail is refused. */
    @Test
    public void genderChangeAndBadMail() {
        TestSupport.loginAs("13800000001"); // Alice: female
        ActivityController<UserSettingActivity> set = Robolectric.buildActivity(UserSettingActivity.class).setup();
        // Runs the posted work so the settings rows are bound before their holders are looked up.
        idle();
        // White text marks the selected half of the gender row.
        int white = set.get().getResources().getColor(R.color.white);
        RecyclerView.ViewHolder femaleRow = settingsRow(set.get(), 1);
        assertEquals(white, color(femaleRow.itemView, R.id.tv_female));
        assertFalse(white == color(femaleRow.itemView, R.id.tv_male));

        // Tapping male sends the change; the server stores gender "1".
        femaleRow.itemView.findViewById(R.id.male).performClick();
        TestSupport.waitUntil("the gender on the server", () -> "1".equals(BackendServer.user("1001").get("gender")));
        // The holder is fetched again each time, since the list may bind the row anew after the
        // change.
        TestSupport.waitUntil("male highlighted", () -> white == color(settingsRow(set.get(), 1).itemView, R.id.tv_male));
        // The locally saved user also has the new gender, not just the server.
        assertEquals(1, MethodUtil.getUser().getGender());
        ((RecyclerView) set.get().findViewById(R.id.recycler_view)).getAdapter().bindViewHolder(femaleRow, 1);
        assertEquals(white, color(femaleRow.itemView, R.id.tv_male));
        assertFalse("both halves highlighted", white == color(femaleRow.itemView, R.id.tv_female));

        // Row 3 opens a MaterialDialog with an input field for the e-mail address.
        settingsRow(set.get(), 3).itemView.findViewById(R.id.left_menu_item).performClick(); // e-mail
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("not-a-mail");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(set.get().getString(R.string.invalid_mail), ShadowToast.getTextOfLatestToast());
        // A refused address keeps the dialog open, and the server's mail below is unchanged.
        assertTrue(dialog.isShowing());
        assertEquals("alice@example.com", BackendServer.user("1001").get("mail"));
        set.pause().stop().destroy();
    }

    /** A password change from the account settings, with the code the server sent, ends the session and opens the login. */
    @Test
    public void passwordChangeLogsOut() {
        TestSupport.loginAs("13800000001");
        ActivityController<UserSettingActivity> set = Robolectric.buildActivity(UserSettingActivity.class).setup();
        idle();
        // Row 2 starts RegisterActivity for the password change; it is built from that intent to
        // keep its extras.
        settingsRow(set.get(), 2).itemView.findViewById(R.id.left_menu_item).performClick();
        ActivityController<RegisterActivity> change = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(set.get()).getNextStartedActivity()).setup();
        // The code request reaches the server, which records the code it sent for this phone.
        change.get().findViewById(R.id.btn_checkCode).performClick();
        TestSupport.waitUntil("the code", () -> BackendServer.lastCode("13800000001") != null);
        ((EditText) change.get().findViewById(R.id.checkCode)).setText(BackendServer.lastCode("13800000001"));
        ((EditText) change.get().findViewById(R.id.password)).setText("abc123");
        change.get().findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitUntil("the change", () -> change.get().isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The settings screen closes along with the change screen.
        assertTrue(set.get().isFinishing());
        // The session has ended, so the app needs a new login.
        assertTrue(MethodUtil.isNeedLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(set.get()).getNextStartedActivity().getComponent().getClassName());
        change.pause().stop().destroy();
        set.pause().stop().destroy();
        TestSupport.runFor(600);   // MethodUtil's click guard, taken by the password row, lets the next test's taps through
    }

    /** Logging out in the account settings closes them and the Me page asks for a login again. */
    @Test
    public void logOut() {
        ActivityController<MainActivity> main = startMainAs("13800000001");
        ActivityController<UserSettingActivity> set = Robolectric.buildActivity(UserSettingActivity.class).setup();
        idle();
        // btn_logon triggers log out; the NEGATIVE button of its dialog confirms it.
        set.get().findViewById(R.id.btn_logon).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertTrue(set.get().isFinishing());
        assertNull(MethodUtil.getUser());
        assertTrue(MethodUtil.isNeedLogin());
        // The Me header of the still-open MainActivity falls back to the login prompt once no user
        // is saved.
        assertEquals("请登录", header(main.get(), R.id.user_name));
        set.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** MainActivity at a new start with a saved phone login: it logs in again by itself and the Me page shows the user. */
    private static ActivityController<MainActivity> startMainAs(String phone) {
        // loginAs saves the server's user record and gives the nickname the wait below expects.
        String nickname = TestSupport.loginAs(phone).getNickname();
        // The stored phone, password and auto-login flag let MainActivity log in by itself on
        // start.
        PreferenceUtil.commitString("number", phone);
        PreferenceUtil.commitString("pwd", "123456");
        PreferenceUtil.commitBoolean("isAutoLogin", true);
        // An old login time makes the saved session count as stale, so MainActivity logs in again
        // instead of reusing it.
        SystemConstant.LASTLOGIN_TIME = 1000;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil("the user on the Me page", () -> nickname.equals(header(main.get(), R.id.user_name)));
        return main;
    }

    private static String header(MainActivity main, int id) {
        View page = main.userFragment.getView();
        // Returns null while the Me page has no view yet, so the polls can run before the tab is
        // created.
        return page == null ? null : ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean visible(Toolbar bar, int id) {
        // The item is missing before the menu is inflated, so both checks are needed to avoid a
        // null dereference.
        return bar.getMenu().findItem(id) != null && bar.getMenu().findItem(id).isVisible();
    }

    /** The row of this user in the pager's page (0 follows, 1 fans), or null. */
    private static View row(ViewPager pager, int page, String name) {
        // The fragment's view is null until the pager creates that page, and the method then
        // returns null instead of failing.
        View root = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView list = root == null ? null : (RecyclerView) root.findViewById(R.id.recycler_view);
        // Only rows currently laid out as children are searched, so a row scrolled out of view is
        // not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView n = (TextView) list.getChildAt(i).findViewById(R.id.user_name);
            if (n != null && name.equals(n.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.btn_fans)).getText().toString();
    }

    /** Row of the account settings: 1 gender, 2 password, 3 e-mail. */
    private static RecyclerView.ViewHolder settingsRow(Activity settings, int position) {
        // Returns null when that position is not laid out in the list.
        return ((RecyclerView) settings.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position);
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The reply is read in full as UTF-8 so Gson can parse it.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void idle() {
        // Runs every task due on the main looper now, without moving the clock forward, unlike
        // TestSupport.waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
