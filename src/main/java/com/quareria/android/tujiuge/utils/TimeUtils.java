/*
 * Turns server timestamps in yyyy-MM-dd HH:mm:ss form into short Chinese labels. timeAgo gives a
 * whole number of days, months or years, and shortDate goes through relativeTime to give minutes,
 * hours, 昨天 or a month-day string. Both parse with one shared formatter.
 */
package com.quareria.android.tujiuge.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String timeAgo(String time) {

        String result = "";
        Date date;
        try {
            date = dateFormat.parse(time);
            // Milliseconds are cut down to whole days: 45 days gives 45/30 = 1个月 and 400 days
            // gives 400/365 = 1年. An unparseable time leaves the result empty.
            long diff = (System.currentTimeMillis() - date.getTime()) / 1000 / 60 / 60 / 24;
            if (diff < 30) {
                result = diff + "天";
            } else if (diff >= 30 && diff < 365) {
                result = (diff / 30) + "个月";
            } else {
                result = (diff / 365) + "年";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }


    public static String shortDate(String time) {

        String result;

        try {
            Date date = dateFormat.parse(time);
            result = relativeTime(date, time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Characters 5 to 9 of a yyyy-MM-dd HH:mm:ss string are its MM-dd part, which is the
            // label used when parsing fails.
            result = time.substring(5, 10);
        }

        return result;
    }

    public static String relativeTime(Date date, String time) {

        String relativeTime;

        Calendar publishTime = Calendar.getInstance();
        publishTime.setTime(date);

        Calendar currentTime = Calendar.getInstance();

        Calendar todayStartTime = Calendar.getInstance();
        todayStartTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        Calendar yesterdayStartTime = Calendar.getInstance();
        // DAY_OF_MONTH - 1 is 0 on the first of a month, and the lenient Calendar rolls that back
        // to the last day of the previous month.
        yesterdayStartTime.set(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH) - 1, 0, 0, 0);

        long interval = currentTime.getTimeInMillis() - publishTime.getTimeInMillis();

        // The checks run from the smallest span up. Under a minute gives 刚刚, 90 seconds gives
        // toMinutes = 1 and 1分钟前, and a time earlier today but more than an hour ago reports whole
        // hours.
        if (interval < 60 * 1000) {
            // 一分钟内
            relativeTime = "刚刚";
        } else if (interval < 60 * 60 * 1000) {
            // 一小时内
            long minutes = toMinutes(interval);
            relativeTime = (minutes <= 0 ? 1 : minutes) + "分钟前";
        } else if (publishTime.after(todayStartTime)) {
            // 今天
            long hours = toHours(interval);
            relativeTime = (hours <= 0 ? 1 : hours) + "小时前";
        } else if (publishTime.after(yesterdayStartTime)) {
            // 昨天
            relativeTime = "昨天";
        } else {
            // 昨天之前
            relativeTime = time.substring(5, 10);
        }

        return relativeTime;
    }

    private static long toSeconds(final long mills) {
        return mills / 1000;
    }

    private static long toMinutes(final long mills) {
        return toSeconds(mills) / 60;
    }

    private static long toHours(final long mills) {
        return toMinutes(mills) / 60;
    }
}
