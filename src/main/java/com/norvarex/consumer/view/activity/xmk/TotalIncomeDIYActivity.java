/*
 * Lets the user pick a start and end date and query income for that range, with results in a list
 * that supports pull-to-refresh and load-more. initViews binds the views and creates a
 * TotalIncomePresenterImpl with this activity as its view. initData fills both dates with a
 * default range ending today, and the picker listeners then replace them. Each date is kept twice:
 * as milliseconds for ordering checks, and as a string that the inquire button passes to the
 * presenter. The presenter reports back through setData and the refresh callbacks, and it receives
 * onResume and onDestroy from this activity.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.TotalIncomeAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.TotalIncomePresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.TotalIncomePresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeListViewModel;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeViewModel;
import com.norvarex.consumer.view.activity.xmk.views.TotalIncomeView;
import com.norvarex.consumer.xmk.base.BaseActivity;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.ui.CustomListView;
import com.norvarex.consumer.xmk.utils.DateTimeUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.util.Calendar;
import java.util.Locale;

public class TotalIncomeDIYActivity extends BaseActivity implements TotalIncomeView{

    @Override
    protected int getLayoutId() {
        return R.layout.total_income_diy_activity;
    }

    private CustomListView mListView;
    private TotalIncomeAdapter mTotalIncomeAdapter;

    private TotalIncomePresenter mTotalIncomePresenter;

    private TextView mStartTimeTv,mEndTimeTv;
    private LinearLayout mStartTimeLayout,mEndTimelayout;
    private LinearLayout mInquireLayout;


    @Override
    protected void initViews() {
        mStartTimeLayout = (LinearLayout) findViewById(R.id.total_income_diy_start_layout);
        mStartTimeTv = (TextView) findViewById(R.id.total_income_diy_start_tv);
        mEndTimelayout = (LinearLayout) findViewById(R.id.total_income_diy_end_layout);
        mEndTimeTv = (TextView) findViewById(R.id.total_income_diy_end_tv);
        mListView = (CustomListView) findViewById(R.id.list_view);
        mInquireLayout = (LinearLayout) findViewById(R.id.inquire_layout);
        mTotalIncomePresenter = new TotalIncomePresenterImpl(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTopNavBar.setTitleText("收入自定义查询");

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // The default range ends today and starts on the same day of the month one month earlier.
        // For example, day 15 of month index 5 gives a start built from month index 4, day 15.
        // Each string and its millisecond value come from the same year, month and day, so the two
        // forms agree.
        mEndDate = StringUtils.convertTimeToDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        mEndTime = StringUtils.convertDateToTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        mStartDate = StringUtils.convertTimeToDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)-1,calendar.get(Calendar.DAY_OF_MONTH));
        mStartTime = StringUtils.convertDateToTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)-1,calendar.get(Calendar.DAY_OF_MONTH));

        mStartTimeTv.setText(mStartDate);
        mEndTimeTv.setText(mEndDate);
    }

    @Override
    public void initAdapter(){
        mTotalIncomeAdapter = new TotalIncomeAdapter(this);
        mListView.getListView().setAdapter(mTotalIncomeAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super.onResume, so the base activity has already resumed when the
        // presenter hears of it.
        mTotalIncomePresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // The presenter is told before super.onDestroy runs, while the activity is still intact.
        mTotalIncomePresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Empty body, so a call from the presenter leaves this screen unchanged.
     */
    @Override
    public void updateTopData(TotalIncomeListViewModel totalIncomeListViewModel) {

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
     * mStartTime and mEndTime hold the long values from convertDateToTime and drive the order
     * checks and the end picker's lower bound. mStartDate and mEndDate hold the strings that are
     * shown and sent by the inquire button.
     */
    private long mStartTime;
    private long mEndTime;
    private String mStartDate,mEndDate;

    @Override
    protected void initListeners() {
        mStartTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 1000L makes the product a long: 1000*60*60*24*30*6 is 15,552,000,000 ms (180
                // days), well above int's 2,147,483,647. Without the L the multiplication would
                // overflow. The upper bound is now plus 10 seconds.
                long dstartTime = System.currentTimeMillis()-1000L*60*60*24*30*6;//6个月以前的时间
                long endTime = System.currentTimeMillis()+10*1000;
                DateTimeUtils.showDatePicker(TotalIncomeDIYActivity.this, dstartTime, endTime, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //获取到时分秒的毫秒值

                        mStartTime = StringUtils.convertDateToTime(year, monthOfYear, dayOfMonth);
                        mStartDate = StringUtils.convertTimeToDate(year, monthOfYear, dayOfMonth);
                        mStartTimeTv.setText(mStartDate);

                        // A start after the stored end clears the end, its label and the date sent.
                        if (mStartTime > mEndTime) {
                            // Only the label and mEndDate are cleared. mEndTime keeps the earlier
                            // end, and the end picker's check still compares against it until a
                            // new end is chosen.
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
                // mStartTime is passed as the picker's lower bound, so the range offered runs from
                // the chosen start date to 10 seconds past now.
                DateTimeUtils.showDatePicker(TotalIncomeDIYActivity.this, mStartTime, endtime, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mEndTime = StringUtils.convertDateToTime(year, monthOfYear, dayOfMonth);
                        mEndDate = StringUtils.convertTimeToDate(year, monthOfYear, dayOfMonth);
                        mEndTimeTv.setText(mEndDate);

                        if (mEndTime < mStartTime) {
                            // Only the start label is blanked. mStartDate and mStartTime keep
                            // their values, so the next inquiry still sends the earlier start
                            // date.
                            mStartTimeTv.setText("");
                        }
                    }
                });
            }
        });

        mInquireLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever strings are stored, so an end date cleared by the start picker
                // goes out as "".
                mTotalIncomePresenter.getNewestTotalIncome(true, mStartDate,mEndDate);
            }
        });
        mListView.setListViewListener(new CustomListView.IListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh uses the overload without dates, so the stored range is not
                // passed on this path.
                mTotalIncomePresenter.getNewestTotalIncome(true);
            }
            @Override
            public void onLoadMore() {
                mTotalIncomePresenter.loadMoreTotalIncome();
            }
        });
    }

    @Override
    public void setData(Group<TotalIncomeViewModel> totalIncomeViewModels) {
        // A null group hides the whole CustomListView, while a non-null one makes only its inner
        // list visible. A non-empty group replaces the adapter's rows. An empty group keeps the
        // old rows and ends load-more through stopLoadMore(false).
        if (totalIncomeViewModels != null) {
            mListView.getListView().setVisibility(View.VISIBLE);
            if (totalIncomeViewModels.size() > 0) {
                mTotalIncomeAdapter.setGroup(totalIncomeViewModels);
            } else {
                mListView.stopLoadMore(false);
            }
        } else {
            mListView.setVisibility(View.GONE);
        }
    }
}
