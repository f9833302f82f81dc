/*
 * Lets the user choose a start and end date and query account records for that range, listed in a
 * CustomListView with pull-to-refresh and load-more. initViews binds the views and builds a
 * WaterAccountDetailPresenterImpl with this activity as its view. initData presets a one-month
 * range ending today, and the two date pickers replace the stored dates. Each date lives both as
 * milliseconds, used for ordering checks and the end picker's lower bound, and as the string the
 * inquire button sends. Results come back through setData and the refresh callbacks, and lifecycle
 * events are passed on to the presenter.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.WaterAccountDetailAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.WaterAccountDetailPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.WaterAccountDetailPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailViewModel;
import com.norvarex.consumer.view.activity.xmk.views.WaterAccountDetailView;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;
import com.norvarex.consumer.xmk.utils.DateTimeUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.util.Calendar;
import java.util.Locale;

public class WaterAccountDIYActivity extends BaseActivity implements WaterAccountDetailView {

    @Override
    protected int getLayoutId() {
        return R.layout.water_account_diy_activity;
    }

    private CustomListView mListView;
    private WaterAccountDetailAdapter mWaterAccountDetailAdapter;

    private WaterAccountDetailPresenter mWaterAccountDetailPresenter;

    private TextView mStartTimeTv,mEndTimeTv;
    private LinearLayout mStartTimeLayout,mEndTimelayout;
    private LinearLayout mInquireLayout;

    @Override
    protected void initViews() {
        mStartTimeLayout = (LinearLayout) findViewById(R.id.account_diy_start_layout);
        mStartTimeTv = (TextView) findViewById(R.id.account_diy_start_tv);
        mEndTimelayout = (LinearLayout) findViewById(R.id.account_diy_end_layout);
        mEndTimeTv = (TextView) findViewById(R.id.account_diy_end_tv);
        mListView = (CustomListView) findViewById(R.id.list_view);
        mInquireLayout = (LinearLayout) findViewById(R.id.inquire_layout);
        // The presenter gets this activity as its view, so its results arrive through setData,
        // startRefresh, stopRefresh and stopLoadMore below.
        mWaterAccountDetailPresenter = new WaterAccountDetailPresenterImpl(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTopNavBar.setTitleText("自定义流水明细");

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        mEndDate = StringUtils.convertTimeToDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        mEndTime = StringUtils.convertDateToTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        // The start uses the same year and day as today with the month index lowered by one. For
        // example, today at month index 8, day 3 yields a start built from month index 7, day 3.
        // Each string and its millisecond value are derived from identical arguments, so they
        // describe the same day.
        mStartDate = StringUtils.convertTimeToDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)-1,calendar.get(Calendar.DAY_OF_MONTH));
        mStartTime = StringUtils.convertDateToTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)-1,calendar.get(Calendar.DAY_OF_MONTH));

        mStartTimeTv.setText(mStartDate);
        mEndTimeTv.setText(mEndDate);
    }

    @Override
    public void initAdapter(){
        mWaterAccountDetailAdapter = new WaterAccountDetailAdapter(this);
        mListView.getListView().setAdapter(mWaterAccountDetailAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super.onResume, so the base activity resumes before the presenter does.
        mWaterAccountDetailPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // The presenter is shut down before super.onDestroy, while the activity and its views
        // still exist.
        mWaterAccountDetailPresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Empty body, so any call leaves this screen as it is.
     */
    @Override
    public void updateTopData(WaterAccountDetailListViewModel waterAccountDetailListViewModel) {

    }


    @Override
    public void startRefresh() {
        mListView.startRefresh();
    }

    @Override
    public void stopRefresh() {
        mListView.stopRefresh();
    }

    @Override
    public void stopLoadMore(boolean canLoadMore) {
        mListView.stopLoadMore(canLoadMore);
    }

    /**
     * The two longs come from convertDateToTime and serve the start-versus-end comparisons and the
     * end picker's minimum. The two strings are what the labels show and what the inquire button
     * sends to the presenter.
     */
    private long mStartTime;
    private long mEndTime;
    private String mStartDate,mEndDate;

    @Override
    protected void initListeners() {
        mStartTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1000L forces long arithmetic: 1000*60*60*24*30*6 is 15,552,000,000 ms (180
                // days), beyond int's 2,147,483,647, so an int product would overflow. The upper
                // bound is now plus 10 seconds.
                long dstartTime = System.currentTimeMillis()-1000L*60*60*24*30*6;//6个月以前的时间
                long endTime = System.currentTimeMillis()+10*1000;
                DateTimeUtils.showDatePicker(WaterAccountDIYActivity.this, dstartTime, endTime, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //获取到时分秒的毫秒值

                        mStartTime = StringUtils.convertDateToTime(year, monthOfYear, dayOfMonth);
                        mStartDate = StringUtils.convertTimeToDate(year, monthOfYear, dayOfMonth);
                        mStartTimeTv.setText(mStartDate);

                        // A start after the stored end clears the end, its label and the date sent.
                        if (mStartTime > mEndTime) {
                            // mEndTime is left as it was, so only the label and mEndDate lose the
                            // end date. Later comparisons still see the earlier end time.
                            mEndTimeTv.setText("");
                            mEndDate = "";
                        }
                    }
                });
            }
        });

        mEndTimelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //结束时间在开始时间和系统当前时间之间
                long endtime = System.currentTimeMillis()+10*1000;
                // mStartTime is passed as the minimum, so the offered range runs from the chosen
                // start date to 10 seconds past now.
                DateTimeUtils.showDatePicker(WaterAccountDIYActivity.this, mStartTime, endtime, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mEndTime = StringUtils.convertDateToTime(year, monthOfYear, dayOfMonth);
                        mEndDate = StringUtils.convertTimeToDate(year, monthOfYear, dayOfMonth);
                        mEndTimeTv.setText(mEndDate);

                        if (mEndTime < mStartTime) {
                            // Only the label is emptied. mStartDate still holds the earlier start,
                            // so the inquire button keeps sending it.
                            mStartTimeTv.setText("");
                        }
                    }
                });
            }
        });

        mInquireLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored strings unchanged, so an end date emptied by the start picker
                // is sent as "".
                mWaterAccountDetailPresenter.getNewestWaterAccount(true, mStartDate,mEndDate);
            }
        });
        mListView.setListViewListener(new CustomListView.IListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh path calls the overload without dates, so the range picked on screen
                // is not passed here.
                mWaterAccountDetailPresenter.getNewestWaterAccount(true);
            }
            @Override
            public void onLoadMore() {
                mWaterAccountDetailPresenter.loadMoreWaterAccount();
            }
        });
    }

    @Override
    public void setData(Group<WaterAccountDetailViewModel> waterAccountDetailViewModels) {
        // A null group hides the whole CustomListView, while a non-null one only makes its inner
        // list visible. A non-empty group replaces the adapter's rows. An empty group leaves the
        // old rows in place and ends load-more through stopLoadMore(false).
        if (waterAccountDetailViewModels != null) {
            mListView.getListView().setVisibility(View.VISIBLE);
            if (waterAccountDetailViewModels.size() > 0) {
                mWaterAccountDetailAdapter.setGroup(waterAccountDetailViewModels);
            } else {
                mListView.stopLoadMore(false);
            }
        } else {
            mListView.setVisibility(View.GONE);
        }
    }
}
