/*
 * Holds one address picker entry: its level code, numeric id, display name and position in the
 * parent level's array. All four fields are plain accessors, and toString prints every one of them
 * for logging.
 */
package com.norvarex.consumer.communal.bean;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import java.io.Serializable;

/**
 * One province, city or district of the address picker (assets/address.json).
 */
public class AddressInfoBean implements BaseType, Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -3906372264013187725L;
    private int type; // 1省 2市 3区
    private int id; // 地区id
    private String name; // 地区名称
    private int index; // 在上一级数组中的位置

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // For example, a city entry prints as "type=2 id=… name=… index=…" with its own values.
        return "type=" + type + " id=" + id + " name=" + name + " index=" + index;
    }
}
