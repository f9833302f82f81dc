package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import java.io.Serializable;

/**
 * 优惠券列表中的一张券; passed between screens as the "coupon" extra.
 */
public class CouponBean implements AutoType, Serializable {
	private static final long serialVersionUID = 6329018114756220551L;
	private String cName; // 券名称
	private String endDate; // 有效期至
	private String denomination; // 面值
	private String condition; // 满多少可用
	private String cdId; // 券编号
	private String cId; // 券id
	private String type; // 状态 1可用 2已使用 3已过期
	private int couponType; // 券类型, coupon_type

	/** coupon_type of a coupon issued by the seller itself; other values are platform coupons. */
	public static final int TYPE_SHOP = 1;

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getDenomination() {
		return denomination;
	}

	public void setDenomination(String denomination) {
		this.denomination = denomination;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getCdId() {
		return cdId;
	}

	public void setCdId(String cdId) {
		this.cdId = cdId;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	/**
	 * A shop coupon is taken off the bill before the seller's discount is worked out.
	 */
	public boolean isShopCoupon() {
		return couponType == TYPE_SHOP;
	}
}
