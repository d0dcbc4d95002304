package com.velrizo.timeglass.quizbase.utils;

import com.velrizo.timeglass.quizbase.analytics.GoogleAnalyticsUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar days in local time. Stored dates keep only the day, so a parsed date is the start of
 * that day.
 */
public class DateUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Start of today, local time.
     */
    public static Date today() {
        return startOfToday().getTime();
    }

    /**
     * Start of yesterday, local time.
     */
    public static Date yesterday() {
        Calendar calendar = startOfToday();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    /**
     * True from the start of yesterday up to, but not including, the start of today.
     */
    public static boolean wasYesterday(Date date) {
        return !date.before(yesterday()) && date.before(today());
    }

    /**
     * For example "2024-03-31"; the time of day is dropped.
     */
    public static String dateToString(Date date) {
        return createDateFormat().format(date);
    }

    /**
     * Returns the fallback for null or unreadable text.
     */
    public static Date stringToDate(String text, Date fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return createDateFormat().parse(text);
        } catch (ParseException e) {
            GoogleAnalyticsUtils.trackBug("Cannot parse date '%s'", text, e);
            return fallback;
        }
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * SimpleDateFormat is not thread-safe, so each call gets its own. A fixed locale keeps the
     * stored text independent of the device's language.
     */
    private static DateFormat createDateFormat() {
        DateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setLenient(false);
        return format;
    }
}
