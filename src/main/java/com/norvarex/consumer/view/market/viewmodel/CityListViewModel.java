/*
 * Turns a JSON response into a list of CityBean objects, then into name/id string maps. parse
 * reads the "data" array and passes each element to CityBean.parse in order. toListMap converts
 * the held list into one two-key map per city.
 */
package com.norvarex.consumer.view.market.viewmodel;

import android.support.v4.util.ArrayMap;

import com.norvarex.consumer.view.market.bean.CityBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListViewModel {

    private ArrayList<CityBean> cityBeans = new ArrayList<>();

    public ArrayList<CityBean> getCityBeans() {
        return cityBeans;
    }

    public void setCityBeans(ArrayList<CityBean> cityBeans) {
        this.cityBeans = cityBeans;
    }

    public static CityListViewModel parse(JSONObject jsonObject) {
        CityListViewModel cityListViewModel = new CityListViewModel();

        JSONArray dataArray = jsonObject.optJSONArray("data");

        ArrayList<CityBean> cityBeans = new ArrayList<>();

        // A missing or non-array "data" key leaves the list empty rather than failing.
        if(dataArray != null) {
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject cityJson = dataArray.optJSONObject(i);

                CityBean cityBean = CityBean.parse(cityJson);

                cityBeans.add(cityBean);
            }
        }

        cityListViewModel.setCityBeans(cityBeans);
        return cityListViewModel;
    }

    /**
     * Each map has the keys "name" and "id", with the id turned to text by String.valueOf; for
     * example, a city with id 12 gets id "12". A null or empty list yields an empty, non-null
     * list.
     */
    public List<Map<String,String>> toListMap(){
        List<Map<String,String>> listMap = new ArrayList<>();

        if(cityBeans != null && cityBeans.size() > 0){
            for(CityBean cityBean : cityBeans){
                Map<String,String> map = new ArrayMap<>();

                map.put("name",cityBean.getName());
                map.put("id",String.valueOf(cityBean.getId()));
                listMap.add(map);
            }
            return listMap;
        }else {
            return listMap;
        }
    }
}
