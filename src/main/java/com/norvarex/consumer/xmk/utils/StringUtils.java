package com.norvarex.consumer.xmk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * String checks and the date/time texts used by the partner screens. Months passed in are
 * zero-based, as Calendar.MONTH and the date pickers give them; out-of-range values roll over
 * (month -1 is December of the year before).
 */
public class StringUtils {

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Milliseconds at 00:00:00.000 of the given day, in the default time zone.
     */
    public static long convertDateToTime(int year, int month, int day) {
        return getDay(year, month, day).getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd", for example (2016, 0, 5) gives "2016-01-05".
     */
    public static String convertTimeToDate(int year, int month, int day) {
        return format("yyyy-MM-dd", getDay(year, month, day).getTime());
    }

    /**
     * "yyyy.MM.dd", for example (2016, 0, 5) gives "2016.01.05".
     */
    public static String convertTimeToDateDot(int year, int month, int day) {
        return format("yyyy.MM.dd", getDay(year, month, day).getTime());
    }

    /**
     * "HH:mm", for example (9, 5) gives "09:05".
     */
    public static String convertTimeToHM(int hourOfDay, int minute) {
        return String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute);
    }

    /**
     * The month of a millisecond time as "yyyy-MM".
     */
    public static String convertTimeToMonth(long time) {
        return format("yyyy-MM", new Date(time));
    }

    private static Calendar getDay(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
