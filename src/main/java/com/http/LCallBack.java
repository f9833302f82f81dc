/*
 * Callback base with empty hooks; subclasses override the request events they need.
 */
package com.http;

public class LCallBack {

	public void onStart(){
		
	}
	
	public void onSuccess(String data){
		
	}

	public void onFail(String error){
		
	}
	
	public void onLoading(long count,long current){
		
	}

}
