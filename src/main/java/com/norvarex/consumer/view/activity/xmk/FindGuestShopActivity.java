/*
 * Shows sellers in four status tabs, with pull-to-refresh and paging. The activity keeps the
 * current type code and page number. Tab clicks, refresh, load-more and incoming intents reset or
 * advance them, then call getData, which asks the presenter for that page. The presenter answers
 * through initAdapter, which replaces the rows on page 1 and appends them otherwise. Tab indexes 0
 * to 3 map to type codes 3, 1, 2 and 4.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FindGuestShopAdapter;
import com.norvarex.consumer.view.activity.xmk.presenters.FindGuestShopPresenter;
import com.norvarex.consumer.view.activity.xmk.presenters.impl.FindGuestShopPresenterImpl;
import com.norvarex.consumer.view.activity.xmk.viewmodel.FindGuestShopViewModel;
import com.norvarex.consumer.view.activity.xmk.views.FindGuestShopView;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.xmk.utils.StringUtils;

public class FindGuestShopActivity extends BaseListActivity implements View.OnClickListener , FindGuestShopView {
    private TextView  fg_shop_unsign, fg_shop_fail, fg_shop_review, fg_shop_online,findguest_shop_tishi;
    private CustomListView findguest_shop_list;
    private Group<FindGuestShopViewModel.Sellers> sellersList;
    /**
     * page is 1-based and is sent to the presenter as is; page 1 makes initAdapter discard the
     * rows already shown.
     */
    private int  mount =10,page = 1, pagecuont =0;
    private FindGuestShopPresenter findGuestShopPresenter;
    private FindGuestShopAdapter adapter;
    /**
     * Filled in initview; its order fixes which tab each changOptionView index highlights.
     */
    private TextView[] textcontext = new TextView[0];
    /**
     * Type code for the current tab; 3 is the first tab.
     */
    private int type =3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findguest_activity_shop);
        sellersList = new Group<FindGuestShopViewModel.Sellers>();
        goBack();
        setHeadTitle("我的店铺");
        setHeadBackg(R.color.white);
        initview();
        initdata();
        initListener();

    }
    @Override protected void onResume() {
        super.onResume();
        findGuestShopPresenter.onResume();
    }
    @Override protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        findGuestShopPresenter.onDestroy();
        super.onDestroy();
    }
    /**
     * Each branch highlights its tab, stores the matching type code and restarts at page 1, so the
     * reply replaces the old rows. For example, tapping fg_shop_fail highlights index 2 and
     * requests type 2, page 1.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fg_shop_online:
            changOptionView(0);
            type =3;
            page =1;
            getData(type);
            break;
        case R.id.fg_shop_review:
            changOptionView(1);
            type =1;
            page =1;
            getData(type);
            break;
        case R.id.fg_shop_fail:
            changOptionView(2);
            type =2;
            page =1;
            getData(type);
            break;
        case R.id.fg_shop_unsign:
            changOptionView(3);
            type =4;
            page =1;
            getData(type);
            break;
        }
    }
    private void getData(int typeId) {
        // The loading dialog opened here is closed in initAdapter, and only when a non-null group
        // arrives.
        setLoadDialog();
        findGuestShopPresenter.getFindGuestShopList(typeId,page);
    }
    @Override public void startRefresh() {
    }
    @Override public void stopRefresh() {
    }
    @Override public void onRefresh() {
        super.onRefresh();
        page = 1;
        getData(type);
    }
    @Override public void onLoadMore() {
        super.onLoadMore();
        // The page is advanced before the request, so after page 1 a load-more asks for page 2 and
        // initAdapter appends those rows.
        page++;
        getData(type);
    }

    //初始化界面控件
    private void initview() {
        fg_shop_unsign =(TextView) findViewById(R.id.fg_shop_unsign);
        fg_shop_fail =(TextView) findViewById(R.id.fg_shop_fail);
        fg_shop_review =(TextView) findViewById(R.id.fg_shop_review);
        fg_shop_online =(TextView) findViewById(R.id.fg_shop_online);
        findguest_shop_list =(CustomListView) findViewById(R.id.findguest_shop_list);
        findguest_shop_tishi =(TextView) findViewById(R.id.findguest_shop_tishi);
        textcontext= new TextView[]{fg_shop_online, fg_shop_review, fg_shop_fail, fg_shop_unsign};
        // The presenter receives this activity as its view, and its results return through
        // initAdapter.
        findGuestShopPresenter =new FindGuestShopPresenterImpl(this);
        adapter =new FindGuestShopAdapter(this);
    }

    private void initdata() {
        // Defaults to type 3 when the intent carries no "type" extra.
        type= getIntent().getIntExtra("type",3);
        findGuestShopPresenter.initData(null);
        switch (type){
            case 1:
                changOptionView(1);
                break;
            case 2:
                changOptionView(2);
                break;
            case 3:
                changOptionView(0);
                break;
            case 4:
                changOptionView(3);
                break;
            case 5:
                // For type 5, "sellerid" must be a numeric string; Integer.parseInt throws
                // NumberFormatException on null or non-numeric text. The detail screen opens
                // first, and the fourth tab is highlighted underneath it.
                String sellerid =getIntent().getStringExtra("sellerid");
                Bundle bundle =new Bundle();
                bundle.putInt("sellerid", Integer.parseInt(sellerid));
                ctrler.jumpToActivity(FindGuestShopDetailActivity.class,bundle,false);
                changOptionView(3);
                break;
        }

        // The list request uses the type code as is, so type 5 is sent to the presenter unchanged.
        getData(type);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats initdata for a reused instance, but also resets page, because this instance may
        // still hold a later page number.
        type= intent.getIntExtra("type",3);
        page =1;
        findGuestShopPresenter.initData(null);
        switch (type){
            case 1:
                changOptionView(1);
                break;
            case 2:
                changOptionView(2);
                break;
            case 3:
                changOptionView(0);
                break;
            case 4:
                changOptionView(3);
                break;

            case 5:
                String sellerid =intent.getStringExtra("sellerid");
                Bundle bundle =new Bundle();
                bundle.putInt("sellerid", Integer.parseInt(sellerid));
                ctrler.jumpToActivity(FindGuestShopDetailActivity.class,bundle,false);
                changOptionView(3);
                break;
        }
        getData(type);
    }

    private void initListener() {
        findguest_shop_list.setOnRefreshListener(this);
        findguest_shop_list.setOnLoadListener(this);
        fg_shop_unsign.setOnClickListener(this);
        fg_shop_fail.setOnClickListener(this);
        fg_shop_review.setOnClickListener(this);
        fg_shop_online.setOnClickListener(this);
        findguest_shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifted by one, so list position 1 reads sellersList index 0.
                int newP =position-1;
                FindGuestShopViewModel.Sellers sellerse =sellersList.get(newP);
                Bundle bundle =new Bundle();
                bundle.putInt("sellerid", Integer.parseInt(sellerse.getSellerid()));
                // The rejection reason is passed on only when it is not blank after trimming.
                if(!StringUtils.isTrimEmpty(sellerse.getReason())){
                    bundle.putString("reason", sellerse.getReason());
                }

                ctrler.jumpToActivity(FindGuestShopDetailActivity.class,bundle,false);
            }
        });
    }

    //选项切换:color 切换:background 改变
    private void changOptionView(int index) {
        // The selected tab gets white text. Indexes 0 and 3 use their own drawables and the middle
        // tabs a solid colour. Every other tab gets a transparent background and coloured text.
        for (int i = 0; i < textcontext.length; i++) {
            if (i == index) {
                textcontext[i].setTextColor(getResources().getColor(R.color.white));
                if (index ==0){
                    textcontext[i].setBackgroundResource(R.drawable.bg_findguestshop_tap1);
                } else if (index ==3){
                    textcontext[i].setBackgroundResource(R.drawable.bg_findguestshop_tap4);
                }else
                    textcontext[i].setBackgroundColor(getResources().getColor(R.color.findguest_shop_taptvc));

            } else {
                textcontext[i].setBackgroundColor(getResources().getColor(R.color.findguest_main_transparent));
                textcontext[i].setTextColor(getResources().getColor(R.color.findguest_shop_taptvc));
            }
        }
    }
    @Override public void initAdapter(Group<FindGuestShopViewModel.Sellers> sellers) {
        if (null != sellers) {
            // A null group skips everything below, so the dialog and the refresh indicators stay
            // open.
            if (page ==1)sellersList.clear();
            // Auto load-more stays on only when the batch has at least 20 rows: 20 keeps it on, 15
            // turns it off.
            findguest_shop_list.setAutoLoadMore(sellers.size() >=20);
            sellersList.addAll(sellers);
            // The adapter is attached again on every reply and then bound to the shared
            // sellersList, which holds all pages loaded so far.
            findguest_shop_list.setAdapter(adapter);
            adapter.setGroup(sellersList);
            adapter.notifyDataSetChanged();
            closeLoadDialog();
            // Both indicators are closed on every reply, since the code does not track whether a
            // refresh or a load-more started it.
            findguest_shop_list.onRefreshComplete();
            findguest_shop_list.onLoadMoreComplete();
        }
    }
}
