/*
 * Time helpers built on epoch milliseconds. They convert the server's second-based text timestamps
 * and compute today's bounds in the device time zone. Display formatting goes through one private
 * format method that uses the device locale. Relative strings come from Android's DateUtils, and
 * countdown text comes from plain arithmetic. Term turns a day count into week and day wording.
 */
package com.galdavia.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time helpers. Times in the app and the DB are epoch milliseconds; the server sends
 * timestamps as epoch seconds in strings.
 */
public class DateTimeUtil {

    private static final String DATE_FORMAT = "dd MMM yyyy";
    private static final String DAY_DATE_FORMAT = "EEE, dd MMM yyyy";
    private static final String DB_DATE_FORMAT = "yyyy-MM-dd";

    public static long getCurrentLocalTimeInMilliSecond() {
        return System.currentTimeMillis();
    }

    public static long getCurrentUTCTimeInMilliSecond() {
        // Epoch milliseconds do not depend on a time zone, so this yields the same instant as
        // System.currentTimeMillis().
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
    }

    public static long getTodayTimeInMilliSecond() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static long getTodayStartOfDay() {
        // Local midnight of the current day in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayEndOfDay() {
        // Adds 86,400,000 ms and steps back one, giving the last millisecond of the 24 hours that
        // start at local midnight.
        return getTodayStartOfDay() + TimeUnit.DAYS.toMillis(1) - 1;
    }

    /** Server timestamp (epoch seconds, as text) to epoch milliseconds; 0 when absent. */
    public static long convertINMilliSeconds(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }
        try {
            // Seconds are parsed as a double so fractional values work: "1700000000" gives
            // 1,700,000,000,000 and "1.5" gives 1500; the cast drops any fraction of a
            // millisecond.
            return (long) (Double.parseDouble(timestamp.trim()) * 1000);
        } catch (NumberFormatException e) {
            SMALog.e(e);
            return 0;
        }
    }

    public static long convertDaysToMilliSeconds(long days) {
        return TimeUnit.DAYS.toMillis(days);
    }

    public static boolean isDateToday(long timeInMillis) {
        return DateUtils.isToday(timeInMillis);
    }

    /** True for a day before today. */
    public static boolean isDatePassed(long timeInMillis) {
        // The time is compared against local midnight, so any earlier time today still counts as
        // not passed.
        return timeInMillis < getTodayStartOfDay();
    }

    public static String convertTimestampIntoTimeFormat(Context context, long timeInMillis) {
        // A null context falls back to the 12-hour pattern.
        String pattern = context != null && DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
        return format(pattern, timeInMillis);
    }

    public static String getTimeAndDateFromTimeStamp(Context context, long timeInMillis) {
        return format(DATE_FORMAT, timeInMillis) + ", " + convertTimestampIntoTimeFormat(context, timeInMillis);
    }

    public static String getTimeAndDateFromTimeStampAssessment(Context context, long timeInMillis) {
        return format(DATE_FORMAT, timeInMillis);
    }

    public static String getScheduleTimeAndDateFromTimeStamp(Context context, long timeInMillis) {
        return format(DATE_FORMAT, timeInMillis);
    }

    public static String convertTimestampIntoDayMonthDate(Context context, long timeInMillis) {
        return format(DAY_DATE_FORMAT, timeInMillis);
    }

    public static String convertTimestampTClasses(Context context, long timeInMillis) {
        return format(DAY_DATE_FORMAT, timeInMillis);
    }

    /** The date as the server stores it (e.g. date of birth). */
    public static String convertTimestampIntoDBDate(Context context, long timeInMillis) {
        // Locale.US keeps digits and separators fixed whatever the device language; the date is
        // taken in the device's time zone.
        return new SimpleDateFormat(DB_DATE_FORMAT, Locale.US).format(new Date(timeInMillis));
    }

    /** "5 minutes ago", "Yesterday"... */
    public static String getDifference(Context context, long timeInMillis) {
        // Uses the current time as the reference, with minutes as the smallest unit shown.
        return DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String getTimeDifference(long timeInMillis) {
        return DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Countdown text: mm:ss, or hh:mm:ss from one hour up. */
    public static String getTimeString(long millis) {
        // Negative input is clamped to zero. Example: 3,725,000 ms is 3725 s, giving 1 h, 2 min
        // and 5 s, so "01:02:05"; 125,000 ms gives "02:05".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String getTimeStringFromSecond(long seconds) {
        return getTimeString(seconds * 1000);
    }

    /** Weeks (0-based) since the batch started; the date comes as epoch seconds or yyyy-MM-dd. */
    public static int getNoWeeksFromBatchStartDate(String batchStartDate) {
        if (TextUtils.isEmpty(batchStartDate)) {
            return 0;
        }
        long start;
        try {
            // The value is tried first as epoch seconds; a yyyy-MM-dd string fails this parse and
            // drops to the date parser below.
            start = (long) (Double.parseDouble(batchStartDate.trim()) * 1000);
        } catch (NumberFormatException e) {
            try {
                // Parsed as midnight in the device time zone; text matching neither form yields 0.
                Date date = new SimpleDateFormat(DB_DATE_FORMAT, Locale.US).parse(batchStartDate.trim());
                start = date.getTime();
            } catch (ParseException pe) {
                SMALog.e(pe);
                return 0;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        // A start in the future gives 0. Whole days are divided by 7 and truncated, so 20 days
        // elapsed gives week 2.
        return elapsed <= 0 ? 0 : (int) (TimeUnit.MILLISECONDS.toDays(elapsed) / 7);
    }

    /** A course duration in days, as weeks and days. */
    public static Term findDayInTerm(long days) {
        // For 45 days: 45 / 7 = 6 weeks and 45 % 7 = 3 days.
        return new Term(days / 7, days % 7);
    }

    public static class Term {
        private final String week;

        Term(long weeks, long days) {
            StringBuilder sb = new StringBuilder();
            // Zero weeks are left out and the singular is used for 1, so 7 gives "1 week" and 8
            // gives "1 week 1 day".
            if (weeks > 0) {
                sb.append(weeks).append(weeks == 1 ? " week" : " weeks");
            }
            // Days are shown when non-zero, or when there are no weeks, so the text is never
            // empty: 0 gives "0 days".
            if (days > 0 || weeks == 0) {
                sb.append(sb.length() > 0 ? " " : "").append(days).append(days == 1 ? " day" : " days");
            }
            this.week = sb.toString();
        }

        /** e.g. "6 weeks 3 days". */
        public String getWeek() {
            return week;
        }
    }

    private static String format(String pattern, long timeInMillis) {
        // A new formatter is made on each call, because SimpleDateFormat keeps mutable state and
        // must not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeInMillis));
    }
}
