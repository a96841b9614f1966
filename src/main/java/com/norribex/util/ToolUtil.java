/*
 * Static helpers shared across the app: login-type constants, screen size and dp conversion,
 * string and phone checks, MD5 hex digests, date formatting, day boundaries in seconds, the UTC
 * offset text and the last known location. Screen size and location live in public static fields
 * that setScreen and getLocation overwrite. Their values only mean something after those calls
 * have run; until then they hold zero.
 */
package com.norribex.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 通用工具：登录方式常量、屏幕尺寸、字符串检查、md5、时间格式化、定位
 */
public class ToolUtil {
    //登录方式(DTPrefs 与 ThirdBean 中保存的值，0 表示未登录)
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WX = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_SINA = 4;
    //拍照 Intent 的附加键
    public static final String Camera = "camera";
    //屏幕宽高(像素)，由 setScreen 设置
    public static int SCREENWIDTH;
    public static int SCREENHEIGHT;
    //最近一次定位的经纬度，由 getLocation 设置
    public static double place_lat;
    public static double place_lon;

    /**
     * Anchored pattern: a 1, then 3 to 9, then nine more digits, eleven in all. For example,
     * 13800000001 matches and 12800000001 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static void setScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        SCREENWIDTH = dm.widthPixels;
        SCREENHEIGHT = dm.heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it is
        // absent, and the result is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 非 null、去掉空白后非空、且不是 JSON 的 "null"
     */
    public static boolean checkString(String str) {
        // Because of the trimming, "  " fails and " null " is treated as "null".
        return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
    }

    /**
     * 11 位大陆手机号
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 32 位小写 md5
     */
    public static String md5Encode(String str) {
        try {
            // Hashes the UTF-8 bytes. A null str throws NullPointerException here, which the catch
            // below rethrows as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte, so 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 设备读数时间，created_time 单位为秒
     */
    public static String deviceDateToString(long seconds) {
        // Seconds are scaled to milliseconds before formatting, so 1700000000 becomes
        // 1700000000000.
        return format("yyyy-MM-dd HH:mm:ss", new Date(seconds * 1000));
    }

    /**
     * 历史曲线(每小时一页)的标题时间
     */
    public static String getHistoryTime(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /**
     * BYCEM 历史曲线(每天一页)的标题日期
     */
    public static String messageDateToString(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /**
     * 邀请关注时发给服务器的时间
     */
    public static String getInviteTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    private static String format(String pattern, Date date) {
        // A fresh formatter per call keeps this usable from any thread, since SimpleDateFormat
        // instances are not thread-safe. It uses the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * millis 所在那天 00:00:00 的时间戳(秒)
     */
    public static long getStartStamp(long millis) {
        return dayStamp(millis, 0, 0, 0);
    }

    /**
     * millis 所在那天 23:59:59 的时间戳(秒)
     */
    public static long getEndStamp(long millis) {
        return dayStamp(millis, 23, 59, 59);
    }

    private static long dayStamp(long millis, int hour, int minute, int second) {
        // Uses the default time zone, so the boundaries are local days. Milliseconds are cleared
        // and the result is truncated to whole seconds.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /**
     * 当前时区与 UTC 的时差，如 "+08:00"、"-05:30"
     */
    public static String getCurrentUtc() {
        // getOffset includes daylight saving at this instant. An offset of 19800000 ms is 330
        // minutes, which prints as +05:30; -330 prints as -05:30.
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    /**
     * 取最近一次已知位置存到 place_lat / place_lon；调用方已确认有定位权限，取不到时保持原值
     */
    public static void getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            Location location = null;
            // getProviders(true) lists only enabled providers, and the loop keeps the fix with the
            // latest timestamp among them.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
            if (location != null) {
                place_lat = location.getLatitude();
                place_lon = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Without permission the exception is only logged, and the fields keep their earlier
            // values.
            e.printStackTrace();
        }
    }
}
