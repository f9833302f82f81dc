/*
 * Base activity for screens whose layout holds a CustomListView with pull-to-refresh and
 * load-more. It keeps the paging state in PAGESIZE and CURRENT_PAGE, and onLoadMore advances that
 * page. On first refresh it walks the window's view tree, caches the list view it finds in
 * mXListView, and fails loudly if none is present.
 */
package com.norvarex.consumer.view.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public abstract class BaseListActivity extends BaseActivity implements
        CustomListView.OnRefreshListener,
        CustomListView.OnLoadMoreListener {

    protected File file;

    /**
     * 默认页大小
     */
    protected int PAGESIZE = 15;
    /**
     * 当前页
     */
    protected int CURRENT_PAGE = 1;
    /**
     * xlistview
     */
    protected CustomListView mXListView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initDataAndLayout(boolean isShowLoadingDialog) {

    }

    @Override
    public void onRefresh() {
        getCurrentXListView();
    }

    @Override
    public void onLoadMore() {
        // Only moves the counter forward. Starting from 1, the first load-more makes it 2 and the
        // next makes it 3.
        CURRENT_PAGE = CURRENT_PAGE + 1;
    }

    /**
     * The search runs only while mXListView is null, so the tree is walked once per activity.
     * Starting from the decor view covers the whole window, including the content set by the
     * subclass.
     */
    private void getCurrentXListView() {
        if (mXListView == null) {
            View decorView = getWindow().getDecorView();
            getXListView(decorView);
            if (mXListView == null) {
                throw new RuntimeException("继承ActivityListSupport的Activity必须包含唯一的一个XListView");
            }
        }
    }

    /**
     * Depth-first search. Each match overwrites mXListView, so if several exist, the last one
     * reached in child order is kept. Only children that are ViewGroups are descended into.
     */
    private void getXListView(View view) {
        if (view instanceof CustomListView) {
            mXListView = (CustomListView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof ViewGroup) {
                    getXListView(viewchild);
                }
            }
        }
    }

}
