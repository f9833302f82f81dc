/*
 * Shows the user's photos in a pull-to-refresh list. initData creates an empty photo list, sorts
 * it by upload date, binds it to the adapter and attaches this screen as refresh and load-more
 * listener, while refresh and load-more end their indicators without loading anything.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MyPhotosAdapter;
import com.norvarex.consumer.model.bean.MyPhotoBean;
import com.norvarex.consumer.model.bean.PhotoInfo;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.widget.NoScrollGridView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 我的爆照
 *
 */
public class MyPhotosAcitivity extends BaseListActivity {
    private CustomListView clv_myphoto;

    private List<MyPhotoBean> photoBeanlist;
    private MyPhotosAdapter adapter;

    private MyPhotoBean photoBean;
    private Group<PhotoInfo> photolist;
    private PhotoInfo photoInfo;
    private NoScrollGridView gv;
    private ImageView iv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photos);
        goBack();
        setHeadTitle("我的爆照");
        init();
        initData();
    }

    /**
     * The comparator returns 1 when lhs was uploaded after rhs and -1 otherwise, so the order is
     * by ascending date and equal dates also give -1.
     */
    private void initData() {
        photoBeanlist = new ArrayList<MyPhotoBean>();
        Collections.sort(photoBeanlist, new Comparator<MyPhotoBean>() {
            @Override
            public int compare(final MyPhotoBean lhs, final MyPhotoBean rhs) {
                Date parse = DateUtil(lhs.getUploadDate());
                Date parse1 = DateUtil(rhs.getUploadDate());
                int i1 = parse.after(parse1) ? 1 : -1;
                return i1;
            }

        });
        adapter = new MyPhotosAdapter(this, photoBeanlist);

        clv_myphoto.setAdapter(adapter);
        clv_myphoto.setOnRefreshListener(this);
        clv_myphoto.setOnLoadListener(this);

    }

    private void init() {
        clv_myphoto = (CustomListView) findViewById(R.id.myphotos_list);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        clv_myphoto.onRefreshComplete();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        clv_myphoto.onLoadMoreComplete();
    }

    /**
     * Parses a yyyy-MM-dd date from the start of the text. Text after the date part is ignored,
     * and because a ParsePosition is passed, text that does not match returns null instead of
     * throwing.
     */
    public Date DateUtil(String map) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date strtodate = sdf.parse(map, pos);
        return strtodate;
    }
}
