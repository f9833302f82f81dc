package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

public class FreshYouLikeBean extends BaseJsonParseable implements AutoType {
	private static final long serialVersionUID = -874109880075693590L;

	public String pid;
	public String codeId;
	public String goodsName;
	public String packing;
	public String production;
	public String standard;// 规格
	public String city;
	public String address;
	public String place;// 产地
	public String quality;// 品质
	public String store;// 仓储
	public String deal;// 稍加处理或者不处理
	public String isAdditives;// 是否添加剂
	public String discount;// 扣率
	public String choice;// 优选商品
	public String brandName;// 品牌名称
	public String price;// 零售价
	public String weight;
	public String sales;// 销量
	public String stored;// 参考库存
	public String breviary;// 缩略图

	public String pstatus;// 上架状态
	public String classa;// 类id
	public String cname;// 类名称
	public String suttle;// 净含量
	public String pname;// 品名
	public String sellType;// 销售渠道
	public String licenseId;// 许可证
	public String batching;// 配料
	public String crafts;// 工艺
	public String sort;

	public String isIntegral;// 是否可以用积分结算
	public String salesInfo;// 活动类型
	public String province;// 省id
	public String tel;// 电话

	public String rdate;// 创建时间
	public String udate;// 最后更新时间
	public String dstatus;

}
