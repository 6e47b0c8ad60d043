package com.peldenor.cityhot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.google.gson.Gson;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.utils.MethodUtil;

/** Shared by the tests: the backend replacement on loopback, and waiting for the app's async replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend replacement once (it sets cityhot.baseUrl, which UrlConstant reads). */
    public static String server() {
        String url = BackendServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the device id the app sends as phoneCode (a null one makes Retrofit refuse the form)
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        return url;
    }

    /** Starts the backend replacement with its starting data, nobody logged in. */
    public static void freshServer() {
        server();
        BackendServer.reset();
        SystemConstant.LASTLOGIN_TIME = 1000;
    }

    /** The state a login through the app leaves: the server's user saved, the session fresh. */
    public static User loginAs(String phone) {
        Gson gson = new Gson();
        User user = gson.fromJson(gson.toJson(BackendServer.userByPhone(phone)), User.class);
        user.setLogin(true);
        MethodUtil.saveUserInfo(user);
        SystemConstant.LASTLOGIN_TIME = System.currentTimeMillis();
        return user;
    }

    /**
     * Runs the main looper, its clock moving on with the wall clock, until the condition holds (replies come
     * from Retrofit's io threads; the app's delayed posts, such as MethodUtil's click guard, come due).
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper, as waitUntil does, for this long (time for a reply that should not come, or an animation). */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(millis + " ms", () -> System.currentTimeMillis() > end);
    }

    /** The first view under root, depth first, that matches. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
