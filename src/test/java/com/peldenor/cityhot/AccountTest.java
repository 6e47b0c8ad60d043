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
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.filepicker.activity.ImagePickActivity;
import com.peldenor.cityhot.filepicker.filter.entity.ImageFile;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.HeadPicSelectedOfLoginEvent;
import com.peldenor.cityhot.ui.activity.CheckPhoneActivity;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.RegisterActivity;
import com.peldenor.cityhot.ui.activity.UserInfoActivity;
import com.peldenor.cityhot.utils.MethodUtil;
import com.peldenor.cityhot.utils.PreferenceUtil;
import com.yalantis.ucrop.UCrop;

/** Log in, auto-login, register with code and profile, forgot password, social login (issue #11). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /** Phone login shows the user on the Me page and the home bar; the next start logs in again by itself. */
    @Test
    public void loginThenAutoLoginAtNextStart() {
        ActivityController<MainActivity> main = startMain();
        assertTrue(TestSupport.texts(main.get()).contains("请登录"));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.phone, "13800000001");
        type(login.get(), R.id.password, "123456");
        login.get().findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitUntil("the login", () -> login.get().isFinishing());
        assertEquals("1001", MethodUtil.getUser().getUserId());
        TestSupport.waitUntil("Alice on the Me page", () -> TestSupport.texts(main.get()).contains("Alice"));
        assertTrue(String.valueOf(homeBarAvatar(main.get())).contains("head/1001.png"));
        login.pause().stop().destroy();
        main.pause().stop().destroy();

        SystemConstant.LASTLOGIN_TIME = 1000; // a new start: the session is over, the saved account remains
        ActivityController<MainActivity> again = startMain();
        TestSupport.waitUntil("the auto-login", () -> !MethodUtil.isNeedLogin());
        TestSupport.waitUntil("Alice on the Me page", () -> TestSupport.texts(again.get()).contains("Alice"));
        again.pause().stop().destroy();
    }

    /** A malformed phone is refused before any request; a wrong password shows the server's message. */
    @Test
    public void wrongPasswordShowsServerMessage() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        type(login.get(), R.id.phone, "1380000");
        type(login.get(), R.id.password, "123456");
        login.get().findViewById(R.id.email_sign_in_button).performClick();
        idle();
        assertNotNull(((xyz.berial.textinputlayout.TextInputLayout) login.get().findViewById(R.id.inputemail)).getError());
        assertNull(ShadowToast.getTextOfLatestToast());

        type(login.get(), R.id.phone, "13800000001");
        type(login.get(), R.id.password, "654321");
        login.get().findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitUntil("the reply", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.get().isFinishing());
        assertTrue(MethodUtil.isNeedLogin());
        assertNull(MethodUtil.getUser());
        login.pause().stop().destroy();
    }

    /** Register with the code the server sent, then complete the profile with a cropped avatar. */
    @Test
    public void registerWithCodeAndProfile() throws Exception {
        String phone = "13900000009";
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(login.get()).clickMenuItem(R.id.action_reg);
        type(login.get(), R.id.reg_phone, phone);
        login.get().findViewById(R.id.reg_email_sign_in_button).performClick();
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the code is asked for after 500 ms
        TestSupport.waitUntil("the code", () -> BackendServer.lastCode(phone) != null);
        type(register.get(), R.id.checkCode, BackendServer.lastCode(phone));
        type(register.get(), R.id.password, "abc123");
        register.get().findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitUntil("register and login", () -> login.get().isFinishing());
        assertEquals(phone, MethodUtil.getUser().getPhone());

        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class, next).setup();
        info.get().findViewById(R.id.user_image).performClick();
        assertEquals(ImagePickActivity.class.getName(),
                shadowOf(info.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
        ImageFile picked = new ImageFile(); // what the picker hands over for "from" 3
        picked.setPath(picture("picked.jpg").getPath());
        ArrayList<ImageFile> list = new ArrayList<>();
        list.add(picked);
        RxBus.getDefault().post(new HeadPicSelectedOfLoginEvent(list));
        Intent crop = shadowOf(info.get()).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        copy(picture("cropped.jpg"), new File(out.getPath())); // what the crop screen writes
        shadowOf(info.get()).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        type(info.get(), R.id.nickname, "Dora");
        info.get().findViewById(R.id.rl_female).performClick();
        info.get().findViewById(R.id.btn_submit).performClick();
        TestSupport.waitUntil("the profile", () -> info.get().isFinishing());
        assertEquals("Dora", BackendServer.userByPhone(phone).get("nickname"));
        assertEquals("2", BackendServer.userByPhone(phone).get("gender"));
        assertTrue(BackendServer.userByPhone(phone).get("headurl").startsWith("head/"));
        assertEquals("Dora", MethodUtil.getUser().getNickname());
        info.pause().stop().destroy();
        register.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    /** A wrong code is refused with the server's message and no account is made. */
    @Test
    public void wrongCodeIsRefused() {
        String phone = "13900000008";
        Intent intent = new Intent().putExtra("phone", phone).putExtra("type", 1);
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TestSupport.waitUntil("the code", () -> BackendServer.lastCode(phone) != null);
        type(register.get(), R.id.checkCode, BackendServer.lastCode(phone).equals("000000") ? "111111" : "000000");
        type(register.get(), R.id.password, "abc123");
        register.get().findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BackendServer.userByPhone(phone));
        assertFalse(register.get().isFinishing());
        register.pause().stop().destroy();
    }

    /** Forgot password: code to the phone, new password, then the login page logs in with it. */
    @Test
    public void resetPasswordThenLogin() {
        String phone = "13800000002";
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.tv_forget).performClick();
        ActivityController<CheckPhoneActivity> check = Robolectric.buildActivity(CheckPhoneActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        type(check.get(), R.id.phone, phone);
        check.get().findViewById(R.id.btn_next).performClick();
        TestSupport.waitUntil("the code", () -> shadowOf(check.get()).peekNextStartedActivity() != null);
        ActivityController<RegisterActivity> reset = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(check.get()).getNextStartedActivity()).setup();
        type(reset.get(), R.id.checkCode, BackendServer.lastCode(phone));
        type(reset.get(), R.id.password, "newpass1");
        reset.get().findViewById(R.id.email_sign_in_button).performClick();
        TestSupport.waitUntil("the new password", () -> reset.get().isFinishing());
        assertTrue(check.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the login page logs in after 500 ms
        TestSupport.waitUntil("the login", () -> login.get().isFinishing());
        assertEquals("1002", MethodUtil.getUser().getUserId());
        assertEquals("newpass1", PreferenceUtil.getString("pwd", ""));
        reset.pause().stop().destroy();
        check.pause().stop().destroy();
        login.pause().stop().destroy();
    }

    /** WeChat sign-in through the social stand-in, then the next start logs in again with the stored WeChat id. */
    @Test
    public void socialLoginThenAutoLogin() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.image_wx).performClick();
        TestSupport.waitUntil("the WeChat login", () -> login.get().isFinishing());
        User user = MethodUtil.getUser();
        assertEquals(1, user.getType());
        assertEquals("local_weixin", user.getWeChatId());
        login.pause().stop().destroy();

        SystemConstant.LASTLOGIN_TIME = 1000;
        ActivityController<MainActivity> main = startMain();
        TestSupport.waitUntil("the auto-login", () -> !MethodUtil.isNeedLogin());
        assertEquals(user.getUserId(), MethodUtil.getUser().getUserId());
        TestSupport.waitUntil("the user on the Me page",
                () -> TestSupport.texts(main.get()).contains(user.getNickname()));
        main.pause().stop().destroy();
    }

    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitUntil("the Me page", () -> TestSupport.texts(main.get()).contains("请登录")
                || !MethodUtil.isNeedLogin());
        return main;
    }

    private static Object homeBarAvatar(Activity main) {
        return ((com.facebook.drawee.view.SimpleDraweeView) main.findViewById(R.id.toolbar_image)).getController();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picture(String name) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return file;
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
