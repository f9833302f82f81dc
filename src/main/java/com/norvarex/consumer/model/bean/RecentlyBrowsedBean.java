/*
 * Rebuilds a list of recently viewed sellers from saved text lines. Each line holds a seller id
 * and a JSON string split by " --- ". parse(List) turns each well-formed line into a new
 * RecentlyBrowsedBean, copies seller fields from the JSON "data" object, and builds three short
 * summary strings from its activity, coupon and bar arrays. The finished beans go into gorup. The
 * outer bean only acts as the container for these results.
 */
package com.norvarex.consumer.model.bean;

import android.util.Log;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentlyBrowsedBean extends BaseJsonParseable implements AutoType{

	private String title;
	private String distance;
	private String shoppingCircle;
	private String price;
	private String backReturn;
	private String sellerBar; /***商家吧***/
	private String newActivity;
	private String type;
	private String agio_agio;//折扣活动
	private String sellerCoupon;
	private String reduction;/*是否包邮*/
	private String businessname;
	private String areaname;
	/**
	 * Filled by parse(List) and never cleared, so calling it again adds the same sellers again.
	 */
	public Group<RecentlyBrowsedBean> gorup=new Group<RecentlyBrowsedBean>();
	public String getSellerCoupon() {
		return sellerCoupon;
	}

	public void setSellerCoupon(String sellerCoupon) {
		this.sellerCoupon = sellerCoupon;
	}

	public String getReduction() {
		return reduction;
	}
	
	public void setReduction(String reduction) {
		this.reduction = reduction;
	}
	
	public String getSellerBar() {
		return sellerBar;
	}
	
	public void setSellerBar(String sellerBar) {
		this.sellerBar = sellerBar;
	}
	
	public String getNewActivity() {
		return newActivity;
	}
	
	public void setNewActivity(String newActivity) {
		this.newActivity = newActivity;
	}
	
	public String getAreaname() {
		return areaname;
	}
	
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	
	public String getBusinessname() {
		return businessname;
	}
	
	public void setBusinessname(String businessname) {
		this.businessname = businessname;
	}
	
	/**
	 * Only hands the object to the base parse. The list view is built through parse(List) instead.
	 */
	@Override
	public void parse(JSONObject o) {
		super.parse(o);
	}
	
	/**
	 * Lines that do not split into exactly two parts are skipped without notice. For example, "12
	 * --- {...}" gives seller_id "12", while a line with no separator or with two separators adds
	 * nothing.
	 */
	public void parse(List<String> json){
		for (int i = 0; i < json.size(); i++) {
			RecentlyBrowsedBean bean=new RecentlyBrowsedBean();
			String str=json.get(i);
			String strs[]=str.split(" --- ");
			if(strs.length==2){
				Log.e("log", strs[0]+" =="+strs[1]);
				// Reads the "data" object from the second part, the JSON text.
				JSONObject ob=JsonIParse.getJson(strs[1], "data");
				bean.setTitle(JsonIParse.getString(ob, "sellername"));
				bean.setPrice(JsonIParse.getString(ob, "consume"));
				// distance holds the address text, not a number.
				bean.setDistance(JsonIParse.getString(ob, "address"));
				// Always empty for these entries.
				bean.setShoppingCircle("");
				bean.setBackReturn(JsonIParse.getString(ob, "yledger"));
				bean.setType(JsonIParse.getString(ob, "tradename"));
				// Uses "business" when "businessname" comes back as an empty string, else
				// "businessname".
				bean.setBusinessname(JsonIParse.getString(ob, "businessname").equals("") ? JsonIParse.getString(ob, "business") : JsonIParse.getString(ob, "businessname"));
				bean.setAreaname(JsonIParse.getString(ob, "areaname"));
				bean.setSellerlogo(JsonIParse.getString(ob, "sellerlogo"));
				bean.setIsforce(JsonIParse.getString(ob, "isforce"));
				bean.setWifi_yy(JsonIParse.getString(ob, "iswifi"));
				bean.setAgio_agio(JsonIParse.getString(ob, "agio_agio"));
				bean.setIsonline(JsonIParse.getString(ob, "isonline"));
				bean.setRule(JsonIParse.getString(ob, "rule"));//商户规则
				bean.setRecomment(JsonIParse.getString(ob, "recommend"));
				bean.setSeller_id(strs[0]);
				// The loop appends only element 0 followed by "、". The substring then drops that
				// last character. For example, ["A","B"] gives "A、" and then "A". With an empty
				// array, newActivity is left unset.
				JSONArray activity_new=JsonIParse.getJSONArray(ob, "new_activity");
				StringBuffer ss=new StringBuffer();
				for (int j = 0; j < activity_new.length(); j++) {
					if(j==0) {
						try {
							ss.append(activity_new.get(j)).append("、");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if(activity_new.length()>0)bean.setNewActivity(ss.substring(0, ss.length()-1));
				
				// Same first-element-only rule as new_activity. For example, ["C1","C2"] gives
				// sellerCoupon "C1".
				JSONArray seller_coupon=JsonIParse.getJSONArray(ob, "seller_coupon");
				StringBuffer sellerCoupon=new StringBuffer();
				for (int j = 0; j < seller_coupon.length(); j++) {
					if(j==0) {
						try {
							sellerCoupon.append(seller_coupon.get(j)).append("、");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if(seller_coupon.length()>0)bean.setSellerCoupon(sellerCoupon.substring(0, sellerCoupon.length()-1));
				
				bean.setReduction(JsonIParse.getString(ob, "reduction"));
				
				// Only element 0's price_str is used, followed by "兑换". For example, price_str
				// "10" gives "10兑换" once the trailing "、" is cut. A SellarBarBean is created for
				// every element, but only the first is filled.
				StringBuffer sellerBar=new StringBuffer();
				JSONArray seller_bar=JsonIParse.getJSONArray(ob, "seller_bar");
				for (int j = 0; j < seller_bar.length(); j++) {
					SellarBarBean sellarBarBean=new SellarBarBean();
					try {
						JSONObject sellerBarob = seller_bar.getJSONObject(j);
						if(j==0) {
							sellarBarBean.price_str=sellerBarob.optString("price_str");
							sellerBar.append(sellarBarBean.price_str+"兑换").append("、");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Skipped for an empty array, so sellerBar stays null rather than empty.
				if(seller_bar.length()>0)bean.setSellerBar(sellerBar.substring(0, sellerBar.length()-1));
				
				// Added only inside the two-part branch, so the group size can be less than the
				// input list size.
				gorup.add(bean);
			}
		}
	}

	private String rule;
	
	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getAgio_agio() {
		return agio_agio;
	}

	public void setAgio_agio(String agio_agio) {
		this.agio_agio = agio_agio;
	}

	private String recomment;
	
	public String getRecomment() {
		return recomment;
	}

	public void setRecomment(String recomment) {
		this.recomment = recomment;
	}

	public String getIsforce() {
		return isforce;
	}

	public void setIsforce(String isforce) {
		this.isforce = isforce;
	}

	public String getWifi_yy() {
		return wifi_yy;
	}

	public void setWifi_yy(String wifi_yy) {
		this.wifi_yy = wifi_yy;
	}

	private String isforce;//是否支持订座
	private String wifi_yy;//是否支持wifi
	/**
	 * Shows only the title and seller_id.
	 */
	@Override
	public String toString() {
		return "title="+title+"  sellder_id="+this.seller_id;
	}
	public String getIsonline() {
		return isonline;
	}

	public void setIsonline(String isonline) {
		this.isonline = isonline;
	}

	private String isonline;//是否支持在线营业
	
	public String getSellerlogo() {
		return sellerlogo;
	}

	public void setSellerlogo(String sellerlogo) {
		this.sellerlogo = sellerlogo;
	}

	private String sellerlogo;//商家LOGO
	

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getShoppingCircle() {
		return shoppingCircle;
	}

	public void setShoppingCircle(String shoppingCircle) {
		this.shoppingCircle = shoppingCircle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBackReturn() {
		return backReturn;
	}

	public void setBackReturn(String backReturn) {
		this.backReturn = backReturn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private String seller_id;

	public String getSeller_id() {
		return seller_id;
	}

	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}

}
