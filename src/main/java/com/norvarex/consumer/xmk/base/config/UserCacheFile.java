/*
 * Same timestamp plus JSONObject cache as AppCacheFile, under "time" and "data", but built on
 * BaseUserConfig, so both are wiped when the current user id differs from the stored one.
 */
package com.norvarex.consumer.xmk.base.config;

import org.json.JSONObject;

public class UserCacheFile extends BaseUserConfig {

	private long time;
	private JSONObject data;

	public UserCacheFile(String name) {
		super(name);
	}

	@Override
	protected void loadLocalData() {
		time = mPreferences.getLong("time",0L);
		try {
			String dataStr = mPreferences.getString("data", new JSONObject().toString());
			data = new JSONObject(dataStr);
		} catch (Exception e) {
			e.printStackTrace();
			data = new JSONObject();
		}
	}

	public void setData(JSONObject jsonObject) {
		setData(System.currentTimeMillis(), jsonObject);
	}

	/**
	 * A null object is stored as an empty one; the time and the data are committed as two separate
	 * writes.
	 */
	public void setData(long time, JSONObject jsonObject) {
		if (jsonObject == null)
			jsonObject = new JSONObject();
		this.time = time;
		this.data = jsonObject;

		put("time", time);
		put("data", jsonObject.toString());
	}

	public long getTime() {
		return time;
	}

	public JSONObject getData() {
		return data;
	}

}
