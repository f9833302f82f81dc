package com.norvarex.consumer.xmk.base.utils;

/**
 * Calendar arithmetic for the signing periods.
 */
public class DateUtils {

    /**
     * Adds months to a zero-based month of a year and returns {year, month} with the month again
     * zero-based, e.g. (2016, 5, 18) gives {2017, 11}.
     */
    public static int[] addMonth(int year, int month, int months) {
        int total = year * 12 + month + months;
        return new int[]{total / 12, total % 12};
    }
}
