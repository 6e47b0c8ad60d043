/*
 * Robolectric tests that drive the real login, registration, profile, password-reset and WeChat
 * screens the way a user would. They set text in fields, click views and run the main looper, then
 * poll with TestSupport.waitUntil until asynchronous replies arrive. Results are checked in
 * toasts, in MethodUtil's current user, in the saved "pwd" preference and in the records
 * BackendServer holds. Each test starts with TestSupport.freshServer, and every activity a test
 * builds is paused, stopped and destroyed at its end. A restart is modelled by setting
 * SystemConstant.LASTLOGIN_TIME and building MainActivity again.
 */
package com.peldenor.cityhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.config.UrlConstant;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfLoginEvent;
import com.peldenor.cityhot.ui.activity.AgreemenActivity;
import com.peldenor.cityhot.ui.activity.CheckPhoneActivity;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.RegisterActivity;
import com.peldenor.cityhot.ui.activity.UserInfoActivity;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.yalantis.ucrop.UCrop;

import xyz.berial.textinputlayout.TextInputLayout;

/** Log in, auto-login, register with code and profile, forgot password, social login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** Phone login shows the user on the Me page and the home bar; the next start logs in again by itself. */
    @Test
    public void loginThenAutoLoginAtNextStart() throws Exception {
        ActivityController<MainActivity> main = startMain();
        assertEquals("请登录", meName(main.get()));
        ActivityController<LoginActivity> login = openLogin();
        // The assertions below expect this phone and password to log in as user 1001, named Alice.
        type(login.get(), R.id.phone, "13800000001");
        type(login.get(), R.id.password, "123456");
        click(login.get(), R.id.email_sign_in_button);
        // The login page finishes itself once the reply is handled, so its finishing marks
        // success.
        TestSupport.waitUntil("the login", () -> login.get().isFinishing());
        // MethodUtil.getUser returns the logged-in user, and null when nobody is logged in.
        assertEquals("1001", MethodUtil.getUser().getUserId());
        TestSupport.waitUntil("Alice on the Me page", () -> "Alice".equals(meName(main.get())));
        // The home bar avatar is ImageBaseUrl plus head/1001.png, read back through homeBarAvatar.
        assertEquals(UrlConstant.ImageBaseUrl + "head/1001.png", homeBarAvatar(main.get()));
        // Both activities are torn down so that the next MainActivity is a new start.
        login.pause().stop().destroy();
        main.pause().stop().destroy();

        SystemConstant.LASTLOGIN_TIME = 1000; // a new start: the session is over, the saved account remains
        ActivityController<MainActivity> again = startMain();
        // isNeedLogin turns false once the saved account has logged in again.
        TestSupport.waitUntil("the auto-login", () -> !MethodUtil.isNeedLogin());
        TestSupport.waitUntil("Alice on the Me page", () -> "Alice".equals(meName(again.get())));
        again.pause().stop().destroy();
    }

    /** A malformed phone is refused before any request; a wrong password shows the server's message. */
    @Test
    public void wrongPasswordShowsServerMessage() {
        ActivityController<LoginActivity> login = openLogin();
        // Seven digits cannot be a phone number, so the page sets an error on inputemail and no
        // toast has been shown.
        type(login.get(), R.id.phone, "1380000");
        type(login.get(), R.id.password, "123456");
        click(login.get(), R.id.email_sign_in_button);
        assertNotNull(((TextInputLayout) login.get().findViewById(R.id.inputemail)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(login.get(), R.id.phone, "13800000001");
        type(login.get(), R.id.password, "654321");
        // The right phone with a wrong password reaches the server, whose message shows as a toast
        // while the page stays open and no user is stored.
        click(login.get(), R.id.email_sign_in_button);
        TestSupport.waitUntil("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.get().isFinishing());
        assertNull(MethodUtil.getUser());
        login.pause().stop().destroy();
    }

    /** Register with the code the server sent, then complete the profile (not without a gender) with a cropped avatar. */
    @Test
    public void registerWithCodeAndProfile() throws Exception {
        String phone = "13900000009";
        ActivityController<LoginActivity> login = openLogin();
        shadowOf(login.get()).clickMenuItem(R.id.action_reg);
        type(login.get(), R.id.reg_phone, phone);
        click(login.get(), R.id.reg_email_sign_in_button);
        // RegisterActivity is built from the intent the login page started.
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the code is asked for after 500 ms
        // BackendServer.lastCode gives the code last sent to this phone, and null until the
        // request arrives.
        TestSupport.waitUntil("the code", () -> BackendServer.lastCode(phone) != null);
        type(register.get(), R.id.checkCode, BackendServer.lastCode(phone));
        type(register.get(), R.id.password, "abc123");
        click(register.get(), R.id.email_sign_in_button);
        // The login page finishes once registration and the following login are done.
        TestSupport.waitUntil("register and login", () -> login.get().isFinishing());
        assertEquals(phone, MethodUtil.getUser().getPhone());

        // After that login, the login page starts UserInfoActivity to complete the profile.
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class, next).setup();
        // Tapping the avatar starts the image picker for a result.
        click(info.get(), R.id.user_image);
        assertEquals(ImagePickActivity.class.getName(),
                shadowOf(info.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ImageFile picked = new ImageFile(); // what the picker hands over for "from" 3
        // The picked path points at a real 8×8 JPEG in the app's cache directory.
        picked.setPath(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg")).getPath());
        ArrayList<ImageFile> list = new ArrayList<>();
        list.add(picked);
        // The picked file reaches UserInfoActivity through RxBus, which then starts the crop
        // screen for a result.
        RxBus.getDefault().post(new HeadPicSelectedOfLoginEvent(list));
        Intent crop = shadowOf(info.get()).getNextStartedActivityForResult().intent;
        // The output URI comes from the crop intent's UCrop.EXTRA_OUTPUT_URI extra.
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        picture(new File(out.getPath())); // what the crop screen writes
        // Returning RESULT_OK with the same URI ends the crop step.
        shadowOf(info.get()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        type(info.get(), R.id.nickname, "Dora");
        click(info.get(), R.id.btn_submit);   // no gender chosen yet
        assertEquals("请填写2-20个字的昵称并选择性别", ShadowToast.getTextOfLatestToast());
        click(info.get(), R.id.rl_female);
        click(info.get(), R.id.btn_submit);
        // The profile page finishes once the server accepts the profile.
        TestSupport.waitUntil("the profile", () -> info.get().isFinishing());
        assertEquals("Dora", BackendServer.userByPhone(phone).get("nickname"));
        // Choosing rl_female is stored on the server as gender "2".
        assertEquals("2", BackendServer.userByPhone(phone).get("gender"));
        assertTrue(BackendServer.userByPhone(phone).get("headurl").startsWith("head/"));
        assertEquals("Dora", MethodUtil.getUser().getNickname());
        // The server keeps a head/ path, while the local user keeps the URI of the cropped file.
        assertEquals(out.toString(), MethodUtil.getUser().getHeadurl());
        info.pause().stop().destroy();
        register.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    /** A wrong code is refused with the server's message and no account is made. */
    @Test
    public void wrongCodeIsRefused() {
        String phone = "13900000008";
        // RegisterActivity is built directly from a phone extra and a type 1 extra, without going
        // through the login page.
        Intent intent = new Intent().putExtra("phone", phone).putExtra("type", 1);
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        // Idling 600 ms passes the 500 ms delay before the code is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.waitUntil("the code", () -> BackendServer.lastCode(phone) != null);
        // Whatever code was sent, this picks a different one: 111111 if it was 000000, otherwise
        // 000000.
        type(register.get(), R.id.checkCode, BackendServer.lastCode(phone).equals("000000") ? "111111" : "000000");
        type(register.get(), R.id.password, "abc123");
        click(register.get(), R.id.email_sign_in_button);
        TestSupport.waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BackendServer.userByPhone(phone));
        assertFalse(register.get().isFinishing());
        register.pause().stop().destroy();
    }

    /** Forgot password: a wrong code keeps the stored password; code to the phone, new password, then the login page logs in with it. */
    @Test
    public void resetPasswordThenLogin() {
        String phone = "13800000002";
        ActivityController<LoginActivity> login = openLogin();
        // The forget link opens CheckPhoneActivity, which is built below from the started intent.
        click(login.get(), R.id.tv_forget);
        ActivityController<CheckPhoneActivity> check = Robolectric.buildActivity(CheckPhoneActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        type(check.get(), R.id.phone, phone);
        click(check.get(), R.id.btn_next);
        // peek waits for the next page without taking its intent, so getNextStartedActivity below
        // still returns it.
        TestSupport.waitUntil("the code", () -> shadowOf(check.get()).peekNextStartedActivity() != null);
        ActivityController<RegisterActivity> reset = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(check.get()).getNextStartedActivity()).setup();
        // Appending a digit makes a code that cannot match the one sent.
        type(reset.get(), R.id.checkCode, BackendServer.lastCode(phone) + "0");
        type(reset.get(), R.id.password, "wrongpw1");
        click(reset.get(), R.id.email_sign_in_button);
        TestSupport.waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused reset leaves the saved password empty.
        assertEquals("", PreferenceUtil.getString("pwd", ""));
        type(reset.get(), R.id.checkCode, BackendServer.lastCode(phone));
        type(reset.get(), R.id.password, "newpass1");
        click(reset.get(), R.id.email_sign_in_button);
        TestSupport.waitUntil("the new password", () -> reset.get().isFinishing());
        // A successful reset closes the phone check page too.
        assertTrue(check.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the login page logs in after 500 ms
        TestSupport.waitUntil("the login", () -> login.get().isFinishing());
        // The login page logs in with the new password by itself, as user 1002.
        assertEquals("1002", MethodUtil.getUser().getUserId());
        // The new password replaces the saved one.
        assertEquals("newpass1", PreferenceUtil.getString("pwd", ""));
        reset.pause().stop().destroy();
        check.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    /** WeChat sign-in through the social stand-in, then the next start logs in again with the stored WeChat id. */
    @Test
    public void socialLoginThenAutoLogin() {
        ActivityController<LoginActivity> login = openLogin();
        // The WeChat button logs in with no further input here, and the page finishes when it is
        // done.
        click(login.get(), R.id.image_wx);
        TestSupport.waitUntil("the WeChat login", () -> login.get().isFinishing());
        User user = MethodUtil.getUser();
        assertEquals(1, user.getType());
        assertEquals("local_weixin", user.getWeChatId());
        login.pause().stop().destroy();

        // Same restart as in loginThenAutoLoginAtNextStart.
        SystemConstant.LASTLOGIN_TIME = 1000;
        ActivityController<MainActivity> main = startMain();
        TestSupport.waitUntil("the auto-login", () -> !MethodUtil.isNeedLogin());
        // Auto-login restores the same user id as the WeChat login.
        assertEquals(user.getUserId(), MethodUtil.getUser().getUserId());
        TestSupport.waitUntil("the user on the Me page", () -> user.getNickname().equals(meName(main.get())));
        main.pause().stop().destroy();
    }

    /** The login page as a user meets it: its check boxes are set 100 ms after it opens. */
    private static ActivityController<LoginActivity> openLogin() {
        // setup creates, starts and resumes the activity.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Idling 200 ms passes the 100 ms delay that sets the check boxes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return login;
    }

    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The menu reply has arrived once the text "推荐" appears on the screen.
        TestSupport.waitUntil("the menu reply", () -> TestSupport.texts(main.get()).contains("推荐"));
        return main;
    }

    /** The name in the header of the Me page now on the bar, null before it is shown. */
    private static String meName(MainActivity main) {
        // userFragment's view is null until the fragment has been created.
        View page = main.userFragment.getView();
        TextView name = page == null ? null : (TextView) page.findViewById(R.id.user_name);
        return name == null ? null : name.getText().toString();
    }

    /** The picture last given to the home bar's avatar (Fresco keeps it in the controller's cache key). */
    private static String homeBarAvatar(Activity main) throws Exception {
        Object controller = ((SimpleDraweeView) main.findViewById(R.id.toolbar_image)).getController();
        // mCacheKey is a private field of PipelineDraweeController, so reflection reads it;
        // getSourceUriString returns the image URI the key was built from.
        Field key = PipelineDraweeController.class.getDeclaredField("mCacheKey");
        key.setAccessible(true);
        return ((BitmapMemoryCacheKey) key.get(controller)).getSourceUriString();
    }

    /** The agreement page loads BaseUrl + agreement.do. */
    @Test
    public void agreementPageLoadsTheServersPage() {
        ActivityController<AgreemenActivity> controller = Robolectric.buildActivity(AgreemenActivity.class).setup();
        // The WebView is the last child of window_view1.
        ViewGroup holder = (ViewGroup) controller.get().findViewById(R.id.window_view1);
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        String url = shadowOf((WebView) holder.getChildAt(holder.getChildCount() - 1)).getLastLoadedUrl();
        assertEquals(UrlConstant.BaseUrl + "agreement.do", url);
        controller.pause().stop().destroy();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // performClick calls the listener immediately.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per looper turn
    }


    /**
     * Writes an 8×8 JPEG at quality 90, creating the parent folders, and returns the same file.
     */
    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }
}
