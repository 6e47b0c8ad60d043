/*
 * Groups app-wide static helpers: network and device checks, debounced activity launching, the
 * dispatcher for menu item actions, login-expiry checks, and storage of the current user and menu
 * as JSON in preferences. doAction ties several of these together: it checks isNeedLogin before
 * opening member pages, reads the stored user through getUser, and on logout resets the login
 * timestamp and posts bus events. Both launch helpers share one static flag, so a second launch
 * through either overload within 500 ms of the first is dropped. The remaining helpers, such as
 * relative time formatting and video thumbnail extraction, stand alone.
 */
package com.peldenor.cityhot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.peldenor.cityhot.R;
import com.peldenor.cityhot.config.SystemConstant;
import com.peldenor.cityhot.model.Bean.AppMenu;
import com.peldenor.cityhot.model.Bean.User;
import com.peldenor.cityhot.model.emum.ItemAction;
import com.peldenor.cityhot.rxbus.RxBus;
import com.peldenor.cityhot.rxbus.event.CheckVersionEvent;
import com.peldenor.cityhot.rxbus.event.HomePageLoginEvent;
import com.peldenor.cityhot.rxbus.event.JokeListRefresh;
import com.peldenor.cityhot.ui.activity.AgreemenActivity;
import com.peldenor.cityhot.ui.activity.FeedBackActivity;
import com.peldenor.cityhot.ui.activity.HelpActivity;
import com.peldenor.cityhot.ui.activity.LoginActivity;
import com.peldenor.cityhot.ui.activity.SettingActivity;
import com.peldenor.cityhot.ui.activity.UserDetailActivity;
import com.peldenor.cityhot.ui.activity.UserSettingActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MethodUtil {
    /**
     * Returns true only when an active network exists and reports itself available; a missing
     * service, no active network or any exception yields false.
     */
    public static boolean checkNet(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Oppo手机判断，非Oppo手机时返回true
     */
    public static boolean isNotOPPO(){
        // Case-sensitive substring match on the manufacturer string reported by the platform; a
        // match returns false and anything else returns true.
        String mechineId = Build.MANUFACTURER;
        if (mechineId.equals("OPPO") || mechineId.contains("OPPO")){
            return false;
        }else {
            return true;
        }
    }

    /**
     * MeiZu手机判断，非MeiZu手机时返回true
     */
    public static boolean isNotMeiZu(){
        // Same inverted, case-sensitive check as isNotOPPO, with a different token.
        String mechineId = Build.MANUFACTURER;
        if (mechineId.equals("Meizu") || mechineId.contains("Meizu")){
            return false;
        }else {
            return true;
        }
    }

    /**
     *
     * 三星手机判断
     */
    public static boolean isSamsung(){
        // Unlike the two checks above, this one returns true on a match.
        String mechineId = Build.MANUFACTURER;
        if (mechineId.equals("samsung") || mechineId.contains("samsung")){
            return true;
        }else {
            return false;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the status bar height by name in the platform's dimen resources; if no such
        // resource exists, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

        return context.getResources().getDimensionPixelSize(resourceId);


    }

    /**
     * 判断当前网络是否是wifi网络
     *
     * @param mContext
     * @return boolean
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; the type comparison separates Wi-Fi from mobile and other
        // connection types.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    // 防止连续点击重复打开页面
    private static boolean canclick = true;

    /**
     * Debounced launch: the first call clears the shared canclick flag and starts the activity,
     * and any launch through either overload during the next 500 ms is ignored without notice. new
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread.
     */
    public static void startActivity(Context context, Class<?> clz) {
        if (canclick) {
            canclick = false;
            Intent i = new Intent(context, clz);
            context.startActivity(i);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);

        }
    }

    /**
     * Same debounce as the Class overload and shares its flag; this overload is for callers that
     * need extras on the Intent.
     */
    public static void startActivity(Context context, Intent i) {
        if (canclick) {
            canclick = false;
            context.startActivity(i);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);

        }
    }

    /**
     * 用于item点击动作处理
     *
     * @param context
     * @param action
     */
    public static void doAction(Context context, ItemAction action) {
        // Dispatches on the action's index; an index without a case, such as 4 or 7, does nothing.
        // For indices 2, 3 and 19, LoginActivity opens instead of the target page while
        // isNeedLogin is true.
        switch (action.getIndex()) {
            case 1:
                //设置
                startActivity(context, SettingActivity.class);
                break;
            case 2:
                //会员
                if (MethodUtil.isNeedLogin()) {
                    startActivity(context, LoginActivity.class);
                } else {
                    Intent userDetail = new Intent(context, UserDetailActivity.class);
                    // Reached only while the login window is still open; the user id comes from
                    // the JSON user saved by saveUserInfo, so a user must have been stored.
                    userDetail.putExtra("userId", MethodUtil.getUser().getUserId());
                    MethodUtil.startActivity(context, userDetail);
                }
                break;
            case 3:
                if (MethodUtil.isNeedLogin()) {
                    startActivity(context, LoginActivity.class);
                } else {
                    startActivity(context, FeedBackActivity.class);
                }
                break;
            case 5:
                //清除缓存
                FrescoUtil.clearCache();
                break;
            case 6:
                RxBus.getDefault().post(new CheckVersionEvent());
                break;
            case 8:
                //帮助
                startActivity(context, HelpActivity.class);
                break;
            case 9:
                //评分
                MarketUtils.launchAppDetail(context,
                        context.getPackageName(), "");
                break;
            case 10:
                //协议
                startActivity(context, AgreemenActivity.class);
                break;
            case 19:
                //个人设置
                if (MethodUtil.isNeedLogin()) {
                    startActivity(context, LoginActivity.class);
                } else {
                    MethodUtil.startActivity(context, UserSettingActivity.class);
                }
                break;
            // Logout: setting the last login time to 1000 makes isNeedLogin compare the current
            // time against a timestamp just after the epoch, and auto-login is switched off in
            // preferences.
            case 20:
                //退出登录
                //reset time
                SystemConstant.LASTLOGIN_TIME = 1000;
                //set false
                PreferenceUtil.commitBoolean("isAutoLogin", false);
                // A fresh User marked as not logged in is posted, so subscribers to
                // HomePageLoginEvent receive the logged-out state.
                User user = new User();
                user.setLogin(false);
                RxBus.getDefault().post(new HomePageLoginEvent(user));
                // The list refresh event follows the login event 500 ms later instead of being
                // posted together with it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(new JokeListRefresh());
                    }
                }, 500);
                toast(context, context.getResources().getString(R.string.logout_msg));
                break;
        }
    }

    /**
     * 获取版本名称
     *
     * @return 版本名称，获取失败返回null
     */
    public static String getVersionName(Context context) {
        // Returns null when the package manager cannot find this app's own package.
        String versinName = null;
        PackageManager packmanager = context.getPackageManager();
        try {
            PackageInfo info = packmanager.getPackageInfo(
                    context.getPackageName(), 0);
            versinName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versinName;
    }

    /**
     * 获取app VersionCode
     *
     * @param context
     * @return 返回0则获取失败
     */
    public static int getVersionCode(Context context) {
        // A return of 0 means the lookup failed; this reads the integer versionCode, not the
        // versionName string.
        int versinCode = 0;
        PackageManager packmanager = context.getPackageManager();
        try {
            PackageInfo info = packmanager.getPackageInfo(
                    context.getPackageName(), 0);
            versinCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versinCode;
    }

    /**
     * 根据上一次登录时间判断是否需要登陆
     */
    public static boolean isNeedLogin() {
        // Example: if TIMETO_LOGIN were 3,600,000 and the last login was 3,600,001 ms ago, the
        // difference exceeds it and login is needed; a difference exactly equal to it is not
        // enough.
        return System.currentTimeMillis() - SystemConstant.LASTLOGIN_TIME > SystemConstant.TIMETO_LOGIN;
    }

    /**
     * 将用户信息存到SharePreference
     *
     * @param user
     */
    public static void saveUserInfo(User user) {
        // Final, transient and static fields are left out and null fields are written explicitly;
        // getUser uses the same settings, so a saved user reads back with the same set of fields.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,
                        Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create();
        String jsonUser = gson.toJson(user);
        PreferenceUtil.commitString("user_info", jsonUser);
    }

    /**
     * Deletes the stored user JSON; the argument is only checked for null, so passing null keeps
     * the stored user.
     */
    public static void removeInfo(User user) {
        if (user != null) {
            PreferenceUtil.removeKey("user_info");
        }
    }

    /**
     * 从SharePreference取user
     */
    public static User getUser() {
        User user = null;
        // A missing key or an empty string leaves user null, so callers get null when no user has
        // been saved or after removeInfo.
        String jsonUser = PreferenceUtil.getString("user_info", "");
        if (TextUtils.isEmpty(jsonUser)) {

        } else {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL,
                            Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls().create();
            user = gson.fromJson(jsonUser, User.class);
        }
        return user;
    }

    /**
     * 将用户菜单信息存到SharePreference
     *
     * @param menu
     */
    public static void saveTabInfo(AppMenu menu) {
        // Same Gson settings and storage pattern as saveUserInfo, under the menu_info key.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL,
                        Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create();
        String jsonUser = gson.toJson(menu);
        PreferenceUtil.commitString("menu_info", jsonUser);
    }

    /**
     * 从SharePreference取menu
     */
    public static AppMenu getMenu() {
        AppMenu menu = null;
        // Returns null when nothing is stored under menu_info.
        String jsonUser = PreferenceUtil.getString("menu_info", "");
        if (TextUtils.isEmpty(jsonUser)) {

        } else {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL,
                            Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls().create();
            menu = gson.fromJson(jsonUser, AppMenu.class);
        }
        return menu;
    }

    public static void toast(Context context, String msg) {
        // A message over 20 characters uses the long duration; a null or empty message, or one of
        // 20 characters or fewer, uses the short one. Example: a 21-character message shows long.
        if (!TextUtils.isEmpty(msg) && msg.length() > 20) {
            //long lenth
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static RequestBody toRequestBody(String value) {
        try {
            // The string is encoded with the platform default charset, those bytes are read back
            // as ISO-8859-1 (one char per byte) and the result is trimmed; if this throws, the
            // original untrimmed value is sent as the text/plain body.
            value = new String(value.getBytes(), "iso8859-1").trim();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * 判断是否安装微博客户端
     */
    public static boolean isWeiBoInstall(Context context) {
        // Scans every installed package for an exact match with one fixed package name; a null
        // list gives false.
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses time as epoch milliseconds and writes a relative label into the TextView; a
     * non-numeric string makes Long.parseLong throw.
     */
    public static void setTime(String time, TextView user_time) {
        Calendar aCalendarNow = Calendar.getInstance();
        Calendar aCalendarMsg = Calendar.getInstance();
        aCalendarMsg.setTimeInMillis(Long.parseLong(time));
        aCalendarNow.setTimeInMillis(System.currentTimeMillis());

        //当前时间和msgtime 相差的小时数
        float timeByHour = ((aCalendarNow.getTimeInMillis() - Long.parseLong(time)) / 3600000);
        //当前时间和msgtime 相差的分钟数
        int timeByMinute = (int) ((aCalendarNow.getTimeInMillis() - Long.parseLong(time)) / 60000);
        // Both differences use long division before conversion, so timeByHour holds whole hours
        // and timeByMinute whole minutes. A message from an earlier calendar year, or four or more
        // days earlier in the same year by day of year, shows the full date from
        // StringUtil.timeToStr.
        if (aCalendarNow.get(Calendar.YEAR) > aCalendarMsg.get(Calendar.YEAR)) {//隔年
            user_time.setText(StringUtil.timeToStr(Long.parseLong(time)));
        } else {
            if ((aCalendarNow.get(Calendar.DAY_OF_YEAR) - aCalendarMsg.get(Calendar.DAY_OF_YEAR)) >= 4) {//间隔4天及以上
                user_time.setText(StringUtil.timeToStr(Long.parseLong(time)));
            } else {
                // Examples: 90 minutes ago on the same day gives 5,400,000 / 3,600,000 = 1, hence
                // "1小时前"; 30 hours ago gives 30, hence "1天前"; 3 minutes ago gives 0 hours and 3
                // minutes, hence "刚刚", as does a future time with its negative difference.
                if (timeByHour >= 72 && timeByHour < 96) {
                    user_time.setText("3天前");
                } else if (timeByHour >= 48 && timeByHour < 72) {
                    user_time.setText("2天前");
                } else if (timeByHour >= 24 && timeByHour < 48) {
                    user_time.setText("1天前");
                } else if (timeByHour >= 1 && timeByHour < 24) { //取整小时
                    int hours = 0;
                    if ((timeByHour) == (int) (timeByHour)) {            //整数不变
                        hours = (int) timeByHour;
                    } else if ((timeByHour) < (int) (timeByHour)) {
                        hours = (int) timeByHour - 1;
                    } else if ((timeByHour) > (int) (timeByHour)) {
                        hours = (int) timeByHour;
                    }
                    user_time.setText(hours + "小时前");
                } else if (timeByMinute >= 5 && timeByMinute < 60) {
                    user_time.setText(timeByMinute + "分钟前");
                } else {
                    user_time.setText("刚刚");
                }
            }

        }

    }

    /**
     * Returns the device id from TelephonyManager; getDeviceId needs the READ_PHONE_STATE
     * permission and throws SecurityException without it.
     */
    public static String getIMEI(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getIMSI(Context mContext) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        // When the subscriber id is unavailable, a fixed ten-digit string is returned instead, so
        // this method does not return null.
        if (imsi == null) {//取不到时使用默认值
            imsi = "0123456789";

        }
        return imsi;
    }

    /**
     * 获取视频帧图片
     *
     * @param filePath 视频路径
     */
    public static Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        Class<?> clazz = null;
        Object instance = null;
        try {
            // MediaMetadataRetriever is loaded and called through reflection, and every failure
            // leaves bitmap null, so the method returns null rather than throwing. Argument and
            // other runtime errors are swallowed silently, while reflection errors are logged.
            clazz = Class.forName("android.media.MediaMetadataRetriever");
            instance = clazz.newInstance();

            Method method = clazz.getMethod("setDataSource", String.class);
            method.invoke(instance, filePath);

            // The method name changed between API Level 9 and 10.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                bitmap = (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
            } else {
                // The embedded picture is tried first; a frame is taken with getFrameAtTime only
                // when that picture is missing or cannot be decoded.
                byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
                if (data != null) {
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                if (bitmap == null) {
                    bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
                }
            }
        } catch (IllegalArgumentException ex) {
        } catch (RuntimeException ex) {
        } catch (InstantiationException e) {
            LogUtils.e("InstantiationException", e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtils.e("InvocationTargetException", e.getMessage());
        } catch (ClassNotFoundException e) {
            LogUtils.e("ClassNotFoundException", e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtils.e("NoSuchMethodException", e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtils.e("IllegalAccessException", e.getMessage());
        } finally {
            // Release is attempted whenever the retriever was created, even after a failure, and
            // any error it raises is ignored.
            try {
                if (instance != null) {
                    clazz.getMethod("release").invoke(instance);
                }
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }
}
