/*
 * Small date helpers: the current time with a 1-12 month, two-digit padding, and earlier/later
 * comparison of date strings through SimpleDateFormat.
 */
package com.calrelio.android.supervision.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 当前时间。注意：返回的 month 已改为 1-12（Time 本身是 0-11）。
     */
    public static Time getNowTime() {
        Time time = new Time();
        time.set(System.currentTimeMillis());
        // After this shift the month no longer matches what Time's own methods expect, so the
        // result is only for reading fields.
        time.month = time.month + 1;
        return time;
    }

    /**
     * 补零到两位，如 3 → "03"。
     */
    public static String appendZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * 比较 "yyyy-MM-dd"：date1 晚返回 1，早返回 -1，相同（或无法解析）返回 0。
     */
    public static int compare_date(String date1, String date2) {
        return compare(date1, date2, "yyyy-MM-dd");
    }

    /**
     * 比较 "yyyy-MM-dd HH:mm:ss"，返回值同 compare_date。
     */
    public static int compareTime(String time1, String time2) {
        return compare(time1, time2, "yyyy-MM-dd HH:mm:ss");
    }

    private static int compare(String s1, String s2, String pattern) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        // Parsing is lenient, so "2024-13-01" rolls over to 2025-01-01.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date d1 = format.parse(s1);
            Date d2 = format.parse(s2);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            }
        } catch (ParseException e) {
            // A string that fails to parse makes the result 0, the same as equal dates.
            e.printStackTrace();
        }
        return 0;
    }
}
