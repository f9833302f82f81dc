/*
 * Parses a "sellers" JSON array into a Group of Sellers, using the Group type from the model
 * package rather than the adapter Group used by the list view models. The outer parse walks the
 * array and delegates each element to Sellers.parse, which copies nine fields one to one. Each
 * Sellers holds only flat values: one int status, with every other field kept as a string.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.model.Group;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindGuestShopViewModel {
	private Group<Sellers> sellers ;

	public Group<Sellers> getSellers() {
		return sellers;
	}

	public void setSellers(Group<Sellers> sellers) {
		this.sellers = sellers;
	}
	
	/**
	 * Always returns a holder with a non-null group; a missing "sellers" key gives an empty group
	 * instead of null.
	 */
	public static FindGuestShopViewModel parse(JSONObject jsonObject){
		FindGuestShopViewModel findGuestShopViewModel = new FindGuestShopViewModel();
		 Group<Sellers> sellerslist = new 	Group<Sellers>();
		Sellers seller ;
		JSONArray jsonArray = jsonObject.optJSONArray("sellers");
		// The null check is inside the loop condition, so a null array ends the loop before
		// length() is reached.
		for(int i=0;jsonArray != null && i<jsonArray.length();i++){
			seller = Sellers.parse(jsonArray.optJSONObject(i));
			sellerslist.add(seller);
		}
		       findGuestShopViewModel.setSellers(sellerslist);
		return findGuestShopViewModel;
	}
	/**
	 * One seller row; values are stored exactly as read, with no conversion of the string fields
	 * to numbers.
	 */
	public static class Sellers implements AutoType{
		private String sellerid;
		private String sellername;
		private int status;
		private String signdate;
		private String agio;
		private String totalflow;
		private String mouthflow;
		private String reason;
		private String isonline;
		
		public String getIsonline() {
			return isonline;
		}
		public void setIsonline(String isonline) {
			this.isonline = isonline;
		}
		public String getSellerid() {
			return sellerid;
		}
		public void setSellerid(String sellerid) {
			this.sellerid = sellerid;
		}
		public String getSellername() {
			return sellername;
		}
		public void setSellername(String sellername) {
			this.sellername = sellername;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getSigndate() {
			return signdate;
		}
		public void setSigndate(String signdate) {
			this.signdate = signdate;
		}
		public String getAgio() {
			return agio;
		}
		public void setAgio(String agio) {
			this.agio = agio;
		}
		public String getTotalflow() {
			return totalflow;
		}
		public void setTotalflow(String totalflow) {
			this.totalflow = totalflow;
		}
		public String getMouthflow() {
			return mouthflow;
		}
		public void setMouthflow(String mouthflow) {
			this.mouthflow = mouthflow;
		}
		public String getReason() {
			return reason;
		}
		public void setReason(String reason) {
			this.reason = reason;
		}
		
		/**
		 * Each array element must be a JSON object, since optJSONObject returns null otherwise and
		 * this method calls jsonObject.optString on it directly. Absent string keys become empty
		 * strings, and a missing or non-numeric "status" becomes 0.
		 */
		public static Sellers parse(JSONObject jsonObject){
			Sellers sellers = new Sellers();
			sellers.setSellerid(jsonObject.optString("sellerid"));
			sellers.setSellername(jsonObject.optString("sellername"));
			sellers.setStatus(jsonObject.optInt("status"));
			sellers.setSigndate(jsonObject.optString("signdate"));
			sellers.setAgio(jsonObject.optString("agio"));
			sellers.setTotalflow(jsonObject.optString("totalflow"));
			sellers.setMouthflow(jsonObject.optString("mouthflow"));
			sellers.setReason(jsonObject.optString("reason"));
			sellers.setIsonline(jsonObject.optString("isonline"));
			return sellers;
		}

	}
	
}
