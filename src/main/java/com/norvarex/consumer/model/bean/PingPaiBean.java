/*
 * Parses a brand list response into child brand beans. parse runs the base parse first, then reads
 * the "data" array from the inherited contextInfo. Each element becomes a new PingPaiBean filled
 * from seven string keys and appended to brand_list. The outer bean works as the container, and
 * each child holds one brand's fields.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌
 */
public class PingPaiBean extends BaseJsonParseable implements AutoType{

	private String brand_id;
	private String brand_name;
	private String bewrite;
	private String breviary;
	private String rebate;
	private String picurl;
	private String agio_agio;

	/**
	 * Filled by parse and never cleared, so parsing twice into the same instance appends a second
	 * copy of every brand.
	 */
	public List<PingPaiBean>  brand_list=new ArrayList<PingPaiBean>();
	
	/**
	 * Each child is appended only after all seven setters succeed. If getJSONObject throws for an
	 * element, that element is skipped, the stack trace is printed and the loop goes on. For
	 * example, with three elements and a failure on the second, brand_list gains two beans.
	 */
	@Override
	public void parse(JSONObject o) {
		super.parse(o);	
		// super.parse(o) runs first because the array is read from contextInfo, not from o
		// directly.
		JSONArray brand_Array= getJSONArray(contextInfo,"data");
		PingPaiBean pingp;
		for (int j = 0; j < brand_Array.length(); j++) {
			// A fresh bean per element, so children share no fields. Each child's own brand_list
			// stays empty.
			pingp = new PingPaiBean();
			try {
				pingp.setBrand_id(getString(brand_Array.getJSONObject(j), "brand_id"));
				pingp.setBrand_name(getString(brand_Array.getJSONObject(j),"brand_name"));
				pingp.setBewrite(getString(brand_Array.getJSONObject(j), "bewrite"));
				pingp.setBreviary(getString(brand_Array.getJSONObject(j), "breviary"));
				pingp.setRebate(getString(brand_Array.getJSONObject(j), "rebate"));
				pingp.setPicurl(getString(brand_Array.getJSONObject(j), "picurl"));
				pingp.setAgio_agio(getString(brand_Array.getJSONObject(j), "agio_agio"));
				brand_list.add(pingp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public PingPaiBean() {
		
	}

	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getBewrite() {
		return bewrite;
	}
	public void setBewrite(String bewrite) {
		this.bewrite = bewrite;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getBreviary() {
		return breviary;
	}
	public void setBreviary(String breviary) {
		this.breviary = breviary;
	}
	public String getAgio_agio() {
		return agio_agio;
	}
	public void setAgio_agio(String agio_agio) {
		this.agio_agio = agio_agio;
	}

	
}
