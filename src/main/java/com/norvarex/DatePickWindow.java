/*
 * A year, month and day picker built on three wheels inside the base picker's content container.
 * The constructor inflates the layout, fills the wheels, then attaches listeners, and that order
 * matters because each step uses the wheels found by the one before. Year and month selections
 * both feed one shared listener that rebuilds the day wheel so its range matches the chosen month.
 */
package com.norvarex;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.NumericWheelAdapter;
import com.norvarex.consumer.view.pickview.lib.WheelView;
import com.norvarex.consumer.view.pickview.listener.OnItemSelectedListener;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

import java.util.Calendar;

public class DatePickWindow extends BasePickerView implements View.OnClickListener {

    private Context mContext;
    /**
     * Year wheel index 0 maps to this year, so every wheel index becomes a year by adding it;
     * index 5 is 1955.
     */
    private static final int FIRST_YEAR = 1950;
    private WheelView mYearWV;
    private WheelView mMonthWV;
    private WheelView mDateWV;

    public DatePickWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
        initListener();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_date_pick_window, contentContainer);
        mYearWV = (WheelView) findViewById(R.id.wv_year);
        mMonthWV = (WheelView) findViewById(R.id.wv_month);
        mDateWV = (WheelView) findViewById(R.id.wv_date);
    }

    private void initData() {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;
        c.get(Calendar.DAY_OF_MONTH);
        // The year range runs from 1950 up to and including the current year, read from the device
        // clock when the window is built.
        mYearWV.setAdapter(new NumericWheelAdapter(FIRST_YEAR, curYear));
        mYearWV.setLabel("年");
        mYearWV.setTextSize(22);
        mYearWV.setCyclic(true);

        mMonthWV.setAdapter(new NumericWheelAdapter(1, 12));
        mMonthWV.setLabel("月");
        mMonthWV.setCyclic(true);
        mMonthWV.setTextSize(22);

        mDateWV.setLabel("日");
        mDateWV.setCyclic(true);
        mDateWV.setTextSize(22);

        // Sizes the day wheel for the displayed year and month before any selection is made.
        initDay(mYearWV.getCurrentItem() + FIRST_YEAR, mMonthWV.getCurrentItem() + 1);
    }

    private void initDay(int year, int month) {
        // Replaces the whole day adapter rather than resizing it, giving days 1 up to the month's
        // length, for example 1 to 30 for April.
        mDateWV.setAdapter(new NumericWheelAdapter(1, getDay(year, month)));
    }

    @Override
    public void onClick(View v) {

    }

    private int getDay(int year, int month) {
        int day = 30;
        // The test below is divisible by 4 but not by 100, or divisible by 400: 2024 and 2000 give
        // February 29 days, while 1900 gives 28.
        boolean flag = false;
        // 闰年判断
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            flag = true;
        } else {
            flag = false;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            // Among valid months only 4, 6, 9 and 11 reach here; any other number, such as 0 or
            // 13, also yields 30.
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * The day wheel gets no listener, because picking a day never changes the ranges of the other
     * wheels.
     */
    private void initListener() {
        mYearWV.setOnItemSelectedListener(onItemSelectedListener);
        mMonthWV.setOnItemSelectedListener(onItemSelectedListener);
    }

    private com.norvarex.consumer.view.pickview.listener.OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(int index) {
            // Both wheels report through this one listener, so the index argument is ignored and
            // both current items are reread; month index 1 plus one gives February.
            int n_year = mYearWV.getCurrentItem() + FIRST_YEAR;//年
            int n_month = mMonthWV.getCurrentItem() + 1;//月
            initDay(n_year, n_month);
            Log.i("year_month_day", n_year + "  " + n_month + "  " + getDay(n_year, n_month));
        }
    };
}
