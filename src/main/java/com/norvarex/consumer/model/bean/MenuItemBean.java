/*
 * Holds one food or menu entry with names, two prices, two image paths, ids, a section number and
 * a picked quantity. It can be built empty and filled by setters, built in one call, or rebuilt
 * from an Android Parcel. Across these paths, pitchNum is set only by its setter.
 */
package com.norvarex.consumer.model.bean;

import android.os.Parcel;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

/**
 * @name: MenuItemBean
 */
public class MenuItemBean extends BaseJsonParseable implements AutoType {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    private String className;
    private String fId;
    private String foodName;
    private String cpRice;
    private String opRice;
    private String bigPic;
    private String smallPic;
    private String number;
    private String id;

    /**
     * Leaves every field null or 0, for filling through the setters.
     */
    public MenuItemBean() {
    }

    /**
     * Reads foodFid, which is declared further down with menuSection and pitchNum.
     */
    public String getFoodFid() {
        return foodFid;
    }

    public void setFoodFid(String foodFid) {
        this.foodFid = foodFid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getCpRice() {
        return cpRice;
    }

    public void setCpRice(String cpRice) {
        this.cpRice = cpRice;
    }

    public String getOpRice() {
        return opRice;
    }

    public void setOpRice(String opRice) {
        this.opRice = opRice;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMenuSection() {
        return menuSection;
    }

    public void setMenuSection(int menuSection) {
        this.menuSection = menuSection;
    }

    private String foodFid;
    private int menuSection;
    /** 选择商品的份数 */
    private int pitchNum;

    public int getPitchNum() {
        return pitchNum;
    }

    public void setPitchNum(int pitchNum) {
        this.pitchNum = pitchNum;
    }

    /**
     * Sets every field except pitchNum, which stays 0. All but the last argument are Strings, so
     * swapped arguments compile without error.
     */
    public MenuItemBean(String className, String fId, String foodName,
                        String cpRice, String opRice, String bigPic, String smallPic,
                        String number, String id, String foodFid, int menuSection) {
        super();
        this.className = className;
        this.fId = fId;
        this.foodName = foodName;
        this.cpRice = cpRice;
        this.opRice = opRice;
        this.bigPic = bigPic;
        this.smallPic = smallPic;
        this.number = number;
        this.id = id;
        this.foodFid = foodFid;
        this.menuSection = menuSection;
    }

    /**
     * Parcel reads by position. Whatever writes this Parcel must write ten strings in this exact
     * order, from className to foodFid, then one int for menuSection. pitchNum is not read and
     * stays 0.
     */
    public MenuItemBean(Parcel source) {
        className = source.readString();
        fId = source.readString();
        foodName = source.readString();
        cpRice = source.readString();
        opRice = source.readString();
        bigPic = source.readString();
        smallPic = source.readString();
        number = source.readString();
        id = source.readString();
        foodFid = source.readString();
        menuSection = source.readInt();
    }

}
