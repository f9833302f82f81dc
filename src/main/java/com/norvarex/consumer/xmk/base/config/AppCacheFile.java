/*
 * Keeps one JSONObject plus a timestamp in a named preferences file under the keys "time" and
 * "data", and loads them on construction. Unlike UserCacheFile it extends BaseConfig directly, so
 * its contents survive a change of user.
 */
package com.norvarex.consumer.xmk.base.config;

import org.json.JSONObject;

public class AppCacheFile extends BaseConfig {

	private long time;
	private JSONObject data;

	public AppCacheFile(String name) {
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
