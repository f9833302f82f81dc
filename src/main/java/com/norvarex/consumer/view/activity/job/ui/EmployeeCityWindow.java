/*
 * Two-wheel bottom picker for choosing a province and then a city. Area lists come from
 * SaveAeraData by parent id, and "0" gives the top level. Changing the province reloads the city
 * list for that province and resets the city to its first entry. On confirm, the chosen province
 * and city go to the registered CityCallBack, and any click on cancel or confirm closes the
 * window.
 */
package com.norvarex.consumer.view.activity.job.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AeraEntity;
import com.norvarex.consumer.model.utils.SaveAeraData;
import com.norvarex.consumer.view.pickview.ArrayWheelAdapter;
import com.norvarex.consumer.view.pickview.lib.WheelView;
import com.norvarex.consumer.view.pickview.listener.OnItemSelectedListener;
import com.norvarex.consumer.view.pickview.view.BasePickerView;
import com.norvarex.consumer.view.pickview.view.WheelOptions;

import java.util.ArrayList;

public class EmployeeCityWindow extends BasePickerView implements  View.OnClickListener {
    private Activity mContext;
    private WheelOptions wheelOptions;
    private WheelView options1;
    private WheelView options2;

    private ImageView ivCancel;
    private ImageView ivConfirm;
    /**
     * Province and city chosen so far. The city may be null when the chosen province has no
     * cities.
     */
    private AeraEntity provice;
    private AeraEntity city;
    private ArrayList<AeraEntity> provinceList = new ArrayList<>();
    private ArrayList<AeraEntity> cityList = new ArrayList<>();

    private CityCallBack mCityCallBack;



    public EmployeeCityWindow(Activity context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        initCity();

    }

    private void initCity() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_employee_city, contentContainer);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);

        findViewById(R.id.optionspicker);
        options1 = (WheelView) findViewById(R.id.options1);
        options2 = (WheelView) findViewById(R.id.options2);
        //初始化所有省市数据
        provinceList = getDatasById("0");
        provice = provinceList.get(0);

        //初始化第一个省下面的所有市
        cityList = getDatasById(provinceList.get(0).getAreaIdString());
        // A province with no child areas leaves city unset instead of failing on get(0).
        if (cityList != null && cityList.size() > 0) {
            city = cityList.get(0);
        }

        options1.setAdapter(new ArrayWheelAdapter<AeraEntity>(provinceList, 4));
        options1.setCyclic(false);
        options1.setCurrentItem(0);
        options1.setTextSize(22f);
        options2.setCyclic(false);
        options2.setTextSize(22f);
        // The city wheel starts with the first province's cities, matching provice and city set
        // above.
        options2.setAdapter(new ArrayWheelAdapter<AeraEntity>(cityList, 4));

        options1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                provice = provinceList.get(index);
                // Each province change fetches that province's cities again. The city resets to
                // the first one, or to null when the list is empty.
                cityList = getDatasById(provinceList.get(index).getAreaIdString());
                city = (cityList != null && cityList.size() > 0) ? cityList.get(0) : null;
                // This adapter is built without the second argument used by the constructor's
                // adapters.
                options2.setAdapter(new ArrayWheelAdapter<AeraEntity>(cityList));
            }
        });

        options2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index points into the cityList shown by the current adapter, which is
                // replaced whenever the province changes.
                city = cityList.get(index);
            }
        });

    }

    /**
     * Loads the child areas of the given area id through SaveAeraData, using the application
     * context.
     */
    private ArrayList<AeraEntity> getDatasById(String id) {
        ArrayList<AeraEntity> jsonBean = SaveAeraData.getData(XmnConsumerApplication.getApplication(), id);
        return jsonBean;
    }


    public void setCityCallBack(CityCallBack cityCallBack) {
        this.mCityCallBack = cityCallBack;
    }

    @Override
    public void onClick(View v) {
        // Only confirm sends the selection, and mCityCallBack must already be set. Every click
        // then closes the window.
        switch (v.getId()){
            case R.id.iv_confirm:
                mCityCallBack.citySelect(provice,city);
                break;

        }
        dismiss();
    }

    public interface CityCallBack {
        void citySelect(AeraEntity provice, AeraEntity city);
    }
}
