/*
 * Hosts a four-page ViewPager of integral order lists, one page per order status, with four text
 * tabs above it that stay in step with the pager. initViews binds the views, registers with
 * EventBus and builds the adapter, then initData shows the first page. initListeners routes tab
 * clicks and page swipes to setSelectItem, which recolors the tabs and moves the pager. The status
 * constants serve as page indices and as the type stored in each page's FragmentInfo. The activity
 * closes itself when an EventType carrying TAG_FINISH_ORDER is posted, and it unregisters from
 * EventBus in onDestroy.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.TopNavBar;
import com.norvarex.consumer.xmk.base.BaseFragmentActivity;
import com.norvarex.consumer.xmk.base.adapter.BaseFragmentPageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IntegralOrderActivity extends BaseFragmentActivity {
    /**
     * These values are both page indices and order types: getFragmentInfos adds them in this
     * order, so page i carries type i, and setSelectItem passes them straight to setCurrentItem.
     */
    public static final int ALL_ORDER = 0;
    public static final int WAIT_PAY = 1;
    public static final int WAIT_SEND = 2;
    public static final int WAIT_RECEIVE = 3;

    private TopNavBar mTopNavBar;

    private TextView allOrderTv;
    private TextView waitPayTv;
    private TextView waitSendTv;
    private TextView waitReceiveTv;

    private ViewPager mViewPager;

    private BaseFragmentPageAdapter mAdapter;

    /**
     * An EventType carrying this message, posted on EventBus, makes onEventMainThread finish this
     * activity.
     */
    public static final String TAG_FINISH_ORDER = "tag_finish_Order";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_order;
    }

    @Override
    protected void initViews() {
        //注册事件
        EventBus.getDefault().register(this);

        mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
        mTopNavBar.setTitleText("积分订单");

        allOrderTv = (TextView) findViewById(R.id.all_order_tv);
        waitPayTv = (TextView) findViewById(R.id.wait_pay_tv);
        waitSendTv = (TextView) findViewById(R.id.wait_send_tv);
        waitReceiveTv = (TextView) findViewById(R.id.wait_receive_tv);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ArrayList<BaseFragmentPageAdapter.FragmentInfo> fragmentInfos = getFragmentInfos();
        mAdapter = new IntegralOrderAdapter(getSupportFragmentManager(), fragmentInfos);
        // There are four pages, and the limit of 3 set just below keeps all of them alive from any
        // position. From page 0, pages 1 to 3 are all within three, so switching tabs does not
        // rebuild a list.
        mViewPager.setAdapter(mAdapter);
        // 缓存页面的个数
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after the views exist, so the first tab is colored and page 0 is shown at start.
        setSelectItem(ALL_ORDER);
    }

    @Override
    protected void initListeners() {
        allOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(ALL_ORDER);
            }
        });

        waitPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(WAIT_PAY);
            }
        });

        waitSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(WAIT_SEND);
            }
        });

        waitReceiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(WAIT_RECEIVE);
            }
        });

        // Keeps the tabs in step with swipes. Calling setCurrentItem for the page already shown
        // does not raise onPageSelected again, so this listener and setSelectItem do not call each
        // other in a loop.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                setSelectItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Sets every tab back to the default color through reset, then colors only the chosen tab and
     * moves the pager. The first tab uses a different highlight color resource from the other
     * three. Any other position leaves all tabs in the default color but is still passed to
     * setCurrentItem.
     */
    private void setSelectItem(int position) {
        reset();

        switch (position) {
            case ALL_ORDER:
                allOrderTv.setTextColor(getResources().getColor(R.color.yellow_xmk));
                break;
            case WAIT_PAY:
                waitPayTv.setTextColor(getResources().getColor(R.color.water_yellow));
                break;
            case WAIT_SEND:
                waitSendTv.setTextColor(getResources().getColor(R.color.water_yellow));
                break;
            case WAIT_RECEIVE:
                waitReceiveTv.setTextColor(getResources().getColor(R.color.water_yellow));
                break;
        }

        mViewPager.setCurrentItem(position);
    }

    private void reset() {
        allOrderTv.setTextColor(getResources().getColor(R.color.color_9));
        waitPayTv.setTextColor(getResources().getColor(R.color.color_9));
        waitSendTv.setTextColor(getResources().getColor(R.color.color_9));
        waitReceiveTv.setTextColor(getResources().getColor(R.color.color_9));
    }

    /**
     * Builds one FragmentInfo per status with its type set, added in index order 0 to 3 to match
     * the pager positions.
     */
    private ArrayList<BaseFragmentPageAdapter.FragmentInfo> getFragmentInfos() {
        ArrayList<BaseFragmentPageAdapter.FragmentInfo> fragmentInfos = new ArrayList<>();

        BaseFragmentPageAdapter.FragmentInfo allOrderInfo = new BaseFragmentPageAdapter.FragmentInfo();
        allOrderInfo.setType(ALL_ORDER);
        fragmentInfos.add(allOrderInfo);

        BaseFragmentPageAdapter.FragmentInfo waitPayInfo = new BaseFragmentPageAdapter.FragmentInfo();
        waitPayInfo.setType(WAIT_PAY);
        fragmentInfos.add(waitPayInfo);

        BaseFragmentPageAdapter.FragmentInfo waitSendInfo = new BaseFragmentPageAdapter.FragmentInfo();
        waitSendInfo.setType(WAIT_SEND);
        fragmentInfos.add(waitSendInfo);

        BaseFragmentPageAdapter.FragmentInfo waitReceiveInfo = new BaseFragmentPageAdapter.FragmentInfo();
        waitReceiveInfo.setType(WAIT_RECEIVE);
        fragmentInfos.add(waitReceiveInfo);

        return fragmentInfos;
    }

    /**
     * Pager adapter whose getItem returns a new IntegralOrderFragment for every position. The
     * per-page types are held in the FragmentInfo list that is handed to the base class.
     */
    public class IntegralOrderAdapter extends BaseFragmentPageAdapter {

        public IntegralOrderAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
            super(fm, fragmentInfos);
        }

        @Override
        public Fragment getItem(int position) {
            IntegralOrderFragment integralOrderFragment = new IntegralOrderFragment();

            return integralOrderFragment;
        }
    }

    /**
     * EventBus calls this on the main thread for every posted EventType. Only TAG_FINISH_ORDER
     * closes the activity; other messages, such as the fragments' order-update message, are
     * ignored here.
     */
    public void onEventMainThread(EventType event) {

        if(event.getMsg().equals(TAG_FINISH_ORDER)) {
            finish();
        }
    }

    /**
     * Pairs with the register call in initViews, so EventBus stops delivering events to this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
