/*
 * Builds a two-part payload: putBase calls fill one inner JSONObject and putRequest calls fill
 * another, and toString joins them under Request and base keys. The class extends JSONObject, but
 * the put methods shown write only to the inner objects, so the inherited map stays empty unless
 * set elsewhere.
 */
package com.http;

import org.json.JSONException;
import org.json.JSONObject;

public class LJsonObejct extends JSONObject{
	private JSONObject base=null;
	private JSONObject request=null;
	
	public LJsonObejct(){
		base=new JSONObject();
		request=new JSONObject();
	}
	
	/**
	 * 添加base类型数据
	 * @param key
	 * @param value
	 */
	public void putBase(String key, String value) {
        // org.json throws JSONException for a null key; the error is printed, the value is dropped
        // and the caller gets no signal.
        try {
        	base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putBase(String key, int value) {
    	try {
    		base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putBase(String key, boolean value) {
    	try {
    		base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * org.json rejects NaN and infinite doubles with JSONException, so such values are printed and
     * skipped.
     */
    public void putBase(String key, double value) {
    	try {
    		base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putBase(String key, long value) {
    	try {
    		base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void putBase(String key, JSONObject value) {
    	try {
    		base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 添加请求数据
	 * @param key
	 * @param value
	 */
	public void putRequest(String key, String value) {
    	try {
    		request.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

    public void putRequest(String key, int value) {
    	try {
    		request.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putRequest(String key, boolean value) {
    	try {
    		request.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putRequest(String key, double value) {
    	try {
    		request.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putRequest(String key, long value) {
    	try {
    		request.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public void putRequest(String key, JSONObject value) {
    	try {
    		request.put(key, value);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Keys are written without quotes and Request comes first. For example, request {"a":1} with
	 * an empty base gives {Request:{"a":1},base:{}}.
	 */
	public String toString(){
		return "{"
				+"Request:"+request.toString()
				+","
				+"base:"+base.toString()
				+"}";
	} 
	
	
}
