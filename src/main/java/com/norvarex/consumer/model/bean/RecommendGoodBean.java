/*
 * Parsed JSON holder for one recommended goods entry: ids, a count, two image paths, a name and
 * two prices, all as public strings.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.xmk.base.adapter.BaseType;

/**
 * @category 推荐商品列表
 */
public class RecommendGoodBean extends BaseJsonParseable implements BaseType{

	private static final long serialVersionUID = -578113684505115089L;
	public String id ;
	public String bannum ;
	public String bigpic ;
	public String cprice ;
	public String foodname ;
	public String oprice ;
	public String sellerid ;//商户ID
	public String smallpic ;
	/**
	 * Lists all eight public fields in declaration order, each as name=value. Fields never set
	 * show as null.
	 */
	@Override
	public String toString() {
		return "RecommendGoodBean [id=" + id + ", bannum=" + bannum
				+ ", bigpic=" + bigpic + ", cprice=" + cprice + ", foodname="
				+ foodname + ", oprice=" + oprice + ", sellerid=" + sellerid
				+ ", smallpic=" + smallpic + "]";
	}
	
	
}
