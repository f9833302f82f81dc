/*
 * Holds a city's numeric id and name, built from a JSON object by parse or from fixed values by
 * defaultBean, and compares beans by both fields.
 */
package com.norvarex.consumer.view.market.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class CityBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof CityBean) {
            CityBean cityBean = (CityBean) o;
            // Two beans match only when this name is non-empty and equal and the ids match;
            // otherwise it falls back to Object identity, so two beans with empty names are equal
            // only if they are the same instance.
            if (!TextUtils.isEmpty(name) && name.equals(cityBean.getName())
                    && id == cityBean.getId()) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "CityBean [id=" + id + ", name=" + name + "]";
    }

    public static CityBean parse(JSONObject jsonObject) {
        CityBean cityBean = new CityBean();
        cityBean.setId(jsonObject.optInt("city_id"));
        cityBean.setName(jsonObject.optString("city_name"));
        return cityBean;
    }

    public static CityBean defaultBean() {
        CityBean cityBean = new CityBean();
        cityBean.setId(1964);
        cityBean.setName("广州");
        return cityBean;
    }
}
