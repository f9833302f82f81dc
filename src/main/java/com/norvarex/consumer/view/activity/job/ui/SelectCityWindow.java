/*
 * Shows a three-wheel picker for province, city and area, each wheel bound to one list of
 * AeraEntity. Moving a wheel stores the chosen entry as that level's current value and passes it
 * to the matching change callback. setProvinceAdapter, setCityAdapter and setAreaAdapter let a
 * caller swap a wheel's list, for example refilling the city wheel after a province change, and
 * each resets that level's current value to the new first entry. Tapping confirm hands the three
 * current values to CityCallBack, and either button closes the popup.
 */
package com.norvarex.consumer.view.activity.job.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.AeraEntity;
import com.norvarex.consumer.view.pickview.ArrayWheelAdapter;
import com.norvarex.consumer.view.pickview.lib.WheelView;
import com.norvarex.consumer.view.pickview.listener.OnItemSelectedListener;
import com.norvarex.consumer.view.pickview.view.BasePickerView;
import com.norvarex.consumer.view.pickview.view.WheelOptions;

import java.util.ArrayList;

public class SelectCityWindow extends BasePickerView implements View.OnClickListener {
    /**
     * These empty lists are replaced by the constructor arguments, which may be null or empty; the
     * initial selection and the setters check for both.
     */
    private ArrayList<AeraEntity> provinceList = new ArrayList<>();
    private ArrayList<AeraEntity> cityList = new ArrayList<>();
    private ArrayList<AeraEntity> areaList = new ArrayList<>();
    private WheelOptions wheelOptions;


    private ImageView ivCancel;
    private ImageView ivConfirm;
    /**
     * Current selection per level: set first in initCity, overwritten by the wheel listeners and
     * the adapter setters, and read when confirm is tapped.
     */
    private AeraEntity provice;
    private AeraEntity city;
    private AeraEntity area;
    private CityCallBack mCityCallBack;
    /**
     * Each change callback must be set before the user scrolls its wheel, since the listeners call
     * them without checking for null.
     */
    private ProcinceChangeCallBack mProcinceChangeCallBack;
    private CityChangeCallBack mCityChangeCallBack;
    private AreaChangeCallBack mAreaChangeCallBack;

    //选项1
    private WheelView options1;
    //选项2
    private WheelView options2;
    //选项3
    private WheelView options3;
    private Activity mContext;

    public SelectCityWindow(Activity context, ArrayList<AeraEntity> provinceLis, ArrayList<AeraEntity> cityList, ArrayList<AeraEntity> areaList) {
        super(context);
        // The caller's lists are kept by reference, replacing the empty lists created at the field
        // declarations.
        this.provinceList = provinceLis;
        this.cityList = cityList;
        this.areaList = areaList;
        this.mContext = context;


        setCancelable(true);
        initCity();

    }

    private void initCity() {
        // The layout must be inflated into the picker's content area before the wheels and buttons
        // are looked up below.
        LayoutInflater.from(mContext).inflate(R.layout.layout_select_city, contentContainer);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivConfirm.setOnClickListener(this);

        options1 = (WheelView) findViewById(R.id.options1);
        options2 = (WheelView) findViewById(R.id.options2);
        options3 = (WheelView) findViewById(R.id.options3);

        //选项1
        options1.setAdapter(new ArrayWheelAdapter(provinceList, 4));// 设置显示数据
        options1.setCyclic(false);

        // Only the province wheel is positioned explicitly. Each selection starts at the first
        // entry of its list, or null when that list is empty.
        options1.setCurrentItem(0);//初始化时显示的数据
        provice = provinceList != null && provinceList.size() > 0 ? provinceList.get(0) : null;
        city = cityList != null && cityList.size() > 0 ? cityList.get(0) : null;
        area = areaList != null && areaList.size() > 0 ? areaList.get(0) : null;

        options1.setTextSize(22);
        //选项2
        options2.setCyclic(false);
        options2.setTextSize(22);
        options2.setAdapter(new ArrayWheelAdapter(cityList, 4));
        //选项3
        options3.setCyclic(false);
        options3.setTextSize(22);
        options3.setAdapter(new ArrayWheelAdapter(areaList, 4));

        options1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index comes from the province wheel, so it indexes provinceList; picking the
                // third row sets provice to provinceList.get(2) and passes that entry on.
                provice = provinceList.get(index);
                mProcinceChangeCallBack.procinceChangeCallBack(provice);
            }
        });

        options2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // With a null or empty city list a selection is ignored: city keeps its previous
                // value and no callback fires.
                if (cityList != null && cityList.size() > 0) {
                    city = cityList.get(index);
                    mCityChangeCallBack.cityChangeCallBack(city);
                }
            }
        });
        options3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (areaList != null && areaList.size() > 0) {
                    area = areaList.get(index);
                    mAreaChangeCallBack.AreaChangeCallBack(area);
                }
            }
        });
    }

    /**
     * Replaces the province list and resets provice to its first entry, or null if the list is
     * null or empty, so the stored value comes from the new list even if the wheel is never moved.
     */
    public void setProvinceAdapter(ArrayList<AeraEntity> provinceList) {
        this.provinceList = provinceList;
        if (provinceList != null && provinceList.size() > 0) {
            provice = provinceList.get(0);
        } else {
            provice = null;
        }
        options1.setAdapter(new ArrayWheelAdapter(this.provinceList));
    }

    /**
     * If a province change supplies a new city list of five entries, city becomes entry 0 of it
     * until the city wheel is scrolled; area is not touched here, so the caller refills it with
     * setAreaAdapter when needed.
     */
    public void setCityAdapter(ArrayList<AeraEntity> cityList) {
        this.cityList = cityList;
        if (cityList != null && cityList.size() > 0) {
            city = cityList.get(0);
        } else {
            city = null;
        }
        options2.setAdapter(new ArrayWheelAdapter(this.cityList));
    }

    /**
     * Same reset rule as the other two setters, applied to the area wheel and the area value.
     */
    public void setAreaAdapter(ArrayList<AeraEntity> areaList) {
        this.areaList = areaList;
        if (areaList != null && areaList.size() > 0) {
            area = areaList.get(0);
        } else {
            area = null;
        }
        options3.setAdapter(new ArrayWheelAdapter(this.areaList));
    }

    /**
     * Receives the three current values once, when confirm is tapped, before the popup closes.
     */
    public interface CityCallBack {
        public void citySelect(AeraEntity provice, AeraEntity city, AeraEntity area);
    }

    /**
     * Called whenever the province wheel reports a selected index, with the entry at that index.
     */
    public interface ProcinceChangeCallBack {
        public void procinceChangeCallBack(AeraEntity provice);
    }

    public interface CityChangeCallBack {
        public void cityChangeCallBack(AeraEntity city);
    }

    public interface AreaChangeCallBack {
        public void AreaChangeCallBack(AeraEntity area);
    }

    public void setCityCallBack(CityCallBack cityCallBack) {
        this.mCityCallBack = cityCallBack;
    }

    public void setProcinceChangeCallBack(ProcinceChangeCallBack procinceChangeCallBack) {
        this.mProcinceChangeCallBack = procinceChangeCallBack;
    }


    public void setCityChangeCallBack(CityChangeCallBack cityChangeCallBack) {
        this.mCityChangeCallBack = cityChangeCallBack;
    }

    public void setAreaChangeCallBack(AreaChangeCallBack areaChangeCallBack) {
        this.mAreaChangeCallBack = areaChangeCallBack;
    }

    @Override
    public void onClick(View v) {
        // Cancel does nothing beyond the shared dismiss below.
        switch (v.getId()) {
            case R.id.iv_cancel:

                break;
            case R.id.iv_confirm:
                // Any of the three values may be null if its list was empty. A CityCallBack must
                // be set before confirm is tapped.
                mCityCallBack.citySelect(provice, city, area);
                break;
        }
        dismiss();
    }
}
