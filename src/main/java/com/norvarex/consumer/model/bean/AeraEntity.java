/*
 * Holds one area record as eight string fields with plain getters and setters, and supports Java
 * serialization. Every field starts as an empty string rather than null. toString returns only the
 * area name, so any text rendering of the object shows just that name.
 */
package com.norvarex.consumer.model.bean;

import java.io.Serializable;

public class AeraEntity  implements Serializable {
	/**
	 * Fixed serialization id: changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1127116003714287072L;
	/**
	 * Each field defaults to an empty string, so getters return "" rather than null unless a
	 * setter stores null.
	 */
	private String areaIdString = "";
	private String areaNameString ="";
	private String areaPidString ="";
	private String stutaString ="";
	private String ishotString ="";
	private String sdataString ="";
	private String quhaoString ="";
	private String firstCharString = "";
	
	
	public AeraEntity() {
	}


	public String getAreaIdString() {
		return areaIdString;
	}


	public void setAreaIdString(String areaIdString) {
		this.areaIdString = areaIdString;
	}


	public String getAreaNameString() {
		return areaNameString;
	}


	public void setAreaNameString(String areaNameString) {
		this.areaNameString = areaNameString;
	}


	public String getAreaPidString() {
		return areaPidString;
	}


	public void setAreaPidString(String areaPidString) {
		this.areaPidString = areaPidString;
	}


	public String getStutaString() {
		return stutaString;
	}


	public void setStutaString(String stutaString) {
		this.stutaString = stutaString;
	}


	public String getIshotString() {
		return ishotString;
	}


	public void setIshotString(String ishotString) {
		this.ishotString = ishotString;
	}


	public String getSdataString() {
		return sdataString;
	}


	public void setSdataString(String sdataString) {
		this.sdataString = sdataString;
	}


	public String getQuhaoString() {
		return quhaoString;
	}


	public void setQuhaoString(String quhaoString) {
		this.quhaoString = quhaoString;
	}


	public String getFirstCharString() {
		return firstCharString;
	}


	public void setFirstCharString(String firstCharString) {
		this.firstCharString = firstCharString;
	}


	/**
	 * Only areaNameString is returned and the other fields are ignored; on a fresh instance this
	 * is the empty string.
	 */
	@Override
	public String toString() {
		return areaNameString;
	}
	
	
}
