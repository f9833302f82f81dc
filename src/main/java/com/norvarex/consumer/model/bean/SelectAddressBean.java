/*
 * Carries one delivery address as strings, storing each of province, city and district both as a
 * display name and as an id. Every field starts null until its setter runs. Because the class is
 * Serializable, a whole address can be handed from one screen to another.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;

/**
 * 生鲜收货地址
 */
public class SelectAddressBean implements AutoType, Serializable {
	/**
	 * Kept fixed so that serialized addresses still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -2377108520961848106L;
	private String id; // 地址id
	private String username; // 收货人
	private String province; // 省
	private String provinceId;
	private String city; // 市
	private String cityId;
	private String areaname; // 区
	private String areaId;
	private String address; // 详细地址
	private String phoneId; // 手机号
	private String tel; // 电话
	/**
	 * This is a string, so callers compare it with the text "0" rather than with an int.
	 */
	private String isDefault; // 是否默认 0是

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
