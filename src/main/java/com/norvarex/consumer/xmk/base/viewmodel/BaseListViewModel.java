package com.norvarex.consumer.xmk.base.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.base.adapter.Group;

/**
 * Shared base of paged list view models: the rows loaded so far, the next page to fetch and
 * whether more pages are expected.
 */
public class BaseListViewModel<T extends BaseType> {

    private Group<T> listData = new Group<T>();

    private int page = 1;

    private boolean hasMore;

    public Group<T> getListData() {
        return listData;
    }

    public void setListData(Group<T> listData) {
        this.listData = listData;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
