/*
 * Lists the recently browsed businesses kept in a local file. onCreate sets up the header and the
 * list, then parses Constant.RECENTLY_FILE through RecentlyBrowsedBean and hands its gorup list to
 * the adapter. Tapping an entry opens BusinessDetailActivity for that seller. The header delete
 * button asks for confirmation, then removes the file and resets the list. The activity registers
 * with EventBus in onCreate, unregisters in onDestroy, and closes itself when
 * FINISH_RECENTLY_BROWSE is posted.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.RecentlyBrowsedAdapter;
import com.norvarex.consumer.model.bean.RecentlyBrowsedBean;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.base.EventType;

import de.greenrobot.event.EventBus;

public class RecentlyBrowsedActivity extends BaseListActivity {

    private CustomListView lv_rb;// 最近浏览列表
    private RecentlyBrowsedAdapter rb_ada;// 最近浏览适配器
    private RecentlyBrowsedBean bena;
    /**
     * Entry count of the shown list. The delete dialog only opens while it is above zero, and
     * confirming a deletion sets it back to 0.
     */
    private int size = 0;
    public static final String FINISH_RECENTLY_BROWSE = "finishRecentlyBrowse";
    private TextView info_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recentlybrowsed_act);
        // setfindViewById assigns lv_rb, so it has to run before initDate sets the adapter on it.
        setfindViewById();
        initDate();
        EventBus.getDefault().register(this);
    }

    private void initDate() {
        info_tv = (TextView) findViewById(R.id.no_rec_result);
        rb_ada = new RecentlyBrowsedAdapter(this);
        lv_rb.setAdapter(rb_ada);
        bena = new RecentlyBrowsedBean();
        bena.parse(OfflineUtil.readTxtFile(Constant.RECENTLY_FILE));
        rb_ada.setGroup(bena.gorup);
        this.printLogcat(bena.gorup.size() + " ---dd----");
        size = bena.gorup.size();
        // When no entries are saved, the empty-state text is shown.
        if (size == 0) {
            info_tv.setVisibility(View.VISIBLE);
        }
        lv_rb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data = new Bundle();
                printLogcat(bena.gorup.toString());
                // Positions are shifted by one: list position 1 opens the first entry of gorup.
                data.putString("seller_id", bena.gorup.get(position - 1).getSeller_id());
                ctrler.jumpToActivity(BusinessDetailActivity.class, data, false);
            }
        });

    }

    /**
     * 顶部头部信息
     */
    private void setfindViewById() {
        goBack();
        setHeadRightButton(R.drawable.delete_sure, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (size > 0) {
                    showAlertNew(R.drawable.od_refund, "确定删除最近浏览吗？", "", "取消", "删除",
                            null,
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    shutdownDialog();
                                    size = 0;
                                    info_tv.setVisibility(View.VISIBLE);
                                    // After the file is deleted it is parsed again into a fresh
                                    // bean. Because the click handler reads the bena field, the
                                    // adapter and the click handler both use the new gorup list.
                                    OfflineUtil.delete(Constant.RECENTLY_FILE);
                                    bena = new RecentlyBrowsedBean();
                                    bena.parse(OfflineUtil.readTxtFile(Constant.RECENTLY_FILE));
                                    rb_ada.setGroup(bena.gorup);
                                }
                            });
                }
            }
        });
        setHeadTitle(getString(R.string.recentulybrowsed));
        lv_rb = (CustomListView) findViewById(R.id.recentlyBrow_list);

    }

    // 关闭最近浏览页面事件
    public void onEventMainThread(EventType msg) {
        if (msg.getMsg().equals(FINISH_RECENTLY_BROWSE)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
