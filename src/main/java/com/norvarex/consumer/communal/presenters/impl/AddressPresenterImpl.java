/*
 * Drives a three-level province, city and district picker backed by a JSON asset. initData parses
 * the asset off the UI thread once, keeping the array in a static cache, then builds the list for
 * the level named by the bundle's "address_type" and passes it to the view. itemSelect stores the
 * chosen bean in static fields and either asks the view to open the next level or hands back an
 * Intent with the chosen beans. A level with exactly one entry is chosen automatically. Because
 * the cache and selections are static, a level-2 or level-3 presenter reads what an earlier
 * instance stored.
 */
package com.norvarex.consumer.communal.presenters.impl;

import android.content.Intent;
import android.os.Bundle;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.communal.bean.AddressInfoBean;
import com.norvarex.consumer.communal.presenters.AddressPresenter;
import com.norvarex.consumer.communal.views.AddressView;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.async.AsyncHelper;
import com.norvarex.consumer.xmk.base.async.AsyncInterface;
import com.norvarex.consumer.xmk.base.async.UIHandler;
import com.norvarex.consumer.xmk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressPresenterImpl extends AddressPresenter {
    private static final String TAG = AddressPresenterImpl.class.getName();

    /**
     * Cleared in onDestroy; every use checks for null, so results arriving after destruction are
     * dropped.
     */
    private AddressView mAddressView;
    /**
     * 用来缓存起来，可以节约时间
     */
    private static JSONArray mAddressArray = null;
    /**
     * Static so that a deeper level's presenter can read the parents chosen on earlier screens.
     */
    private static AddressInfoBean mProvinceInfoBean = null;
    private static AddressInfoBean mCityInfoBean = null;
    private static AddressInfoBean mDistrictInfoBean = null;
    /**
     * 1 = province list, 2 = city list, 3 = district list; stays 1 unless the bundle gives a
     * positive "address_type".
     */
    private int currentType = 1;

    public AddressPresenterImpl(AddressView addressView) {
        this.mAddressView = addressView;
    }

    @Override
    public void initData(final Bundle bundle) {
        addSubscription(new AsyncHelper<Group<AddressInfoBean>>().async(new AsyncInterface<Group<AddressInfoBean>>() {

            @Override
            public void onBackground(UIHandler<Group<AddressInfoBean>> uiHandler) {
                // Parse only when the shared cache is empty; a level-1 presenter's onDestroy
                // empties it.
                if (mAddressArray == null) {
                    InputStream in = null;
                    try {
                        LogUtils.i(TAG, "start");
                        in = XmnConsumerApplication.getApplication().getAssets().open("address.json");
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8 * 1024];
                        int len = -1;
                        // Copies the asset in 8 KB chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = in.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, len);
                        }
                        // Any failure here, such as a missing asset or malformed JSON, is caught
                        // below and leaves the cache null, so every getter then returns an empty
                        // group.
                        mAddressArray = new JSONArray(outputStream.toString());
                        // Logs the character length of the decoded text, not the number of array
                        // entries.
                        LogUtils.i(TAG, "array size:" + outputStream.toString().length());
                        LogUtils.i(TAG, "end");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // 开始做初始化操作
                if (bundle != null) {
                    int type = bundle.getInt("address_type", -1);
                    if (type > 0) {
                        currentType = type;
                    }
                }
                Group<AddressInfoBean> data = null;
                // A type other than 1 to 3 sends no list, only the completion signal.
                switch (currentType) {
                    // 一级
                    case 1:
                        data = getProvinces();
                        uiHandler.onNext(data);
                        break;
                    // 二级
                    case 2:
                        // Relies on the province stored by an earlier itemSelect; if it is still
                        // null, the getter returns an empty group.
                        data = getCitys(mProvinceInfoBean);
                        uiHandler.onNext(data);
                        break;
                    // 三级
                    case 3:
                        data = getDistricts(mProvinceInfoBean, mCityInfoBean);
                        uiHandler.onNext(data);
                        break;
                }
                uiHandler.onCompleted();
            }

            @Override
            public void onNext(Group<AddressInfoBean> addressInfoBeans) {
                // The view may have been detached by onDestroy while the background work was still
                // running.
                if (mAddressView != null) {
                    mAddressView.setData(addressInfoBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        }));
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAddressView = null;
        // Only the level-1 presenter drops the parsed array, so deeper screens opened from it keep
        // using the cache.
        if (currentType == 1) {
            mAddressArray = null;
        }

    }

    /**
     * 获取省列表
     */
    private Group<AddressInfoBean> getProvinces() {
        // Each top-level entry becomes a type-1 bean whose index is its position, for example 2
        // for the third entry. getCitys and getDistricts use that index to find the entry again.
        Group<AddressInfoBean> data = new Group<AddressInfoBean>();
        if (mAddressArray != null) {
            for (int i = 0; i < mAddressArray.length(); i++) {
                JSONObject jsonObject = mAddressArray.optJSONObject(i);
                AddressInfoBean bean = new AddressInfoBean();
                bean.setType(1);
                // optInt and optString return defaults for missing keys instead of throwing.
                bean.setId(jsonObject.optInt("id"));
                bean.setName(jsonObject.optString("n"));
                bean.setIndex(i);
                data.add(bean);
            }
        }
        return data;
    }

    private Group<AddressInfoBean> getCitys(AddressInfoBean bean) {
        Group<AddressInfoBean> data = new Group<AddressInfoBean>();
        // Bounds check on the stored index: a bean whose index falls outside the current array
        // yields an empty group.
        if (mAddressArray != null && bean != null && bean.getIndex() >= 0 && bean.getIndex() < mAddressArray.length()) {
            JSONObject jsonObject = mAddressArray.optJSONObject(bean.getIndex());
            if (jsonObject != null) {
                JSONArray cityArray = jsonObject.optJSONArray("city");
                if (cityArray != null && cityArray.length() != 0) {
                    for (int i = 0; i < cityArray.length(); i++) {
                        JSONObject object = cityArray.optJSONObject(i);
                        AddressInfoBean subBean = new AddressInfoBean();
                        subBean.setType(2);
                        subBean.setId(object.optInt("id"));
                        subBean.setName(object.optString("n"));
                        subBean.setIndex(i);
                        data.add(subBean);
                    }
                }
            }
        }
        return data;
    }

    /**
     * Walks array[prov.index].city[bean.index].area; a missing or out-of-range step at any level
     * yields an empty group rather than an error.
     */
    private Group<AddressInfoBean> getDistricts(AddressInfoBean prov, AddressInfoBean bean) {
        Group<AddressInfoBean> data = new Group<AddressInfoBean>();
        if (mAddressArray != null && prov != null && prov.getIndex() >= 0 && prov.getIndex() < mAddressArray.length()) {
            JSONObject jsonObject = mAddressArray.optJSONObject(prov.getIndex());
            if (jsonObject != null) {
                JSONArray cityArray = jsonObject.optJSONArray("city");
                if (cityArray != null && cityArray.length() != 0) {
                    if (bean != null && bean.getIndex() >= 0 && bean.getIndex() < cityArray.length()) {
                        JSONObject object = cityArray.optJSONObject(bean.getIndex());
                        if (object != null) {
                            JSONArray areaArray = object.optJSONArray("area");
                            if (areaArray != null && areaArray.length() != 0) {
                                for (int i = 0; i < areaArray.length(); i++) {
                                    JSONObject jo = areaArray.optJSONObject(i);
                                    AddressInfoBean districtBean = new AddressInfoBean();
                                    districtBean.setType(3);
                                    districtBean.setId(jo.optInt("id"));
                                    districtBean.setName(jo.optString("n"));
                                    districtBean.setIndex(i);
                                    data.add(districtBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    @Override
    public void itemSelect(AddressInfoBean bean) {
        // The bean's type, set by the getter that built it, decides which level is being chosen.
        switch (bean.getType()) {
            //往市跳
            case 1:
                mProvinceInfoBean = bean;
                Group<AddressInfoBean> data = getCitys(bean);
                if (data != null && data.size() != 0) {
                    // A province with exactly one city selects that city at once by recursing with
                    // it as a type-2 bean. That skips a one-row list and goes on to its districts
                    // or straight to the result.
                    if (data.size() == 1) {
                        mCityInfoBean = data.get(0);
                        itemSelect(mCityInfoBean);
                    } else {
                        //往市跳
                        if (mAddressView != null) {
                            mAddressView.toCityList();
                        }
                    }
                } else {
                    // A province without cities ends the picker with just the province.
                    if (mAddressView != null) {
                        Intent intent = new Intent();
                        intent.putExtra("province", mProvinceInfoBean);
                        mAddressView.setResult(intent);
                    }
                }
                break;
            case 2:
                mCityInfoBean = bean;
                data = getDistricts(mProvinceInfoBean, bean);
                if (data != null && data.size() != 0) {
                    // A single district completes the choice directly, without showing a one-row
                    // district list.
                    if (data.size() == 1) {
                        mDistrictInfoBean = data.get(0);
                        if (mAddressView != null) {
                            Intent intent = new Intent();
                            intent.putExtra("province", mProvinceInfoBean);
                            intent.putExtra("city", mCityInfoBean);
                            intent.putExtra("district", mDistrictInfoBean);
                            mAddressView.setResult(intent);
                        }
                    } else {
                        //往区跳
                        if (mAddressView != null) {
                            // The district screen's presenter will read mProvinceInfoBean and
                            // mCityInfoBean from the static fields set above.
                            mAddressView.toDistrictList();
                        }
                    }
                } else {
                    // A city without districts returns only the province and the city.
                    if (mAddressView != null) {
                        Intent intent = new Intent();
                        intent.putExtra("province", mProvinceInfoBean);
                        intent.putExtra("city", mCityInfoBean);
                        mAddressView.setResult(intent);
                    }
                }
                break;
            case 3:
                // Choosing a district is the last level, so the result always carries all three
                // selections.
                mDistrictInfoBean = bean;
                if (mAddressView != null) {
                    Intent intent = new Intent();
                    intent.putExtra("province", mProvinceInfoBean);
                    intent.putExtra("city", mCityInfoBean);
                    intent.putExtra("district", mDistrictInfoBean);
                    mAddressView.setResult(intent);
                }
                break;
        }
    }

}
