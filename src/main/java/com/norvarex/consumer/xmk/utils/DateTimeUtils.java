package com.norvarex.consumer.xmk.utils;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.content.Context;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

/**
 * Opens the date and time pickers of the partner screens, all starting at the current date/time.
 */
public class DateTimeUtils {

    private static final String TAG_DATE_PICKER = "DatePickerDialog";
    private static final String TAG_TIME_PICKER = "TimePickerDialog";

    /**
     * Platform date picker that only allows days between minTime and maxTime (milliseconds).
     */
    public static void showDatePicker(Context context, long minTime, long maxTime, DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, listener,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(minTime);
        dialog.getDatePicker().setMaxDate(maxTime);
        dialog.show();
    }

    /**
     * Material date picker, any date, opened at today.
     */
    public static void showDatePicker(FragmentManager fragmentManager, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog =
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(listener,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.show(fragmentManager, TAG_DATE_PICKER);
    }

    /**
     * Material date picker for a birth date: titled, opening on the year list, no day after today.
     */
    public static void showDatePickerBirthday(FragmentManager fragmentManager, String title, com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog =
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(listener,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.setMaxDate(now);
        dialog.showYearPickerFirst(true);
        dialog.show(fragmentManager, TAG_DATE_PICKER);
    }

    /**
     * Material 24-hour time picker with a title, opened at the current time.
     */
    public static void showTimePicker(FragmentManager fragmentManager, String title, TimePickerDialog.OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog dialog = TimePickerDialog.newInstance(listener,
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        dialog.setTitle(title);
        dialog.show(fragmentManager, TAG_TIME_PICKER);
    }
}
