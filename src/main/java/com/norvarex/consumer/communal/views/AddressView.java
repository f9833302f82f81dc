/*
 * Callbacks the address presenter uses to show a level's list, open the next level, or return the
 * chosen address.
 */
package com.norvarex.consumer.communal.views;

import android.content.Intent;

import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.view.BaseView;

public interface AddressView extends BaseView {
    void setData(Group<AddressInfoBean> addressInfoBeans);
    void setResult(Intent intent);
    void toCityList();
    void toDistrictList();
    void finish();
}
