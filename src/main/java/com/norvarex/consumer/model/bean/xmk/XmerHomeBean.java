package com.norvarex.consumer.model.bean.xmk;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.NewBaseJsonParseable;

public class XmerHomeBean extends NewBaseJsonParseable implements AutoType {
	private static final long serialVersionUID = -5722731915909862782L;
	// nums/soldnums/partnernums/flowtotal/deposit/income/margin/outmoney/xmertype
	public String avatar;// 用户头像
	public String nums;// 商品总数
	public String soldnums;// 已售出商品
	public String partnernums;// 合作伙伴
	public String flowtotal;// 流量总量
	public String deposit;// 预计收入
	public String income;// 现金余额
	public String margin;// 卖家保证金
	public String outmoney;// 可提现现金
	public String xmertype;// 用户类型
	public String saasAmount;//流量管理人员余额(待定)
	
	public String wfzAmount;// 未分账
	public String stock;// 库存金额
	public String banners;// 经理banner 格式:图片地址$img@图片地址
	public String wfzInfo;// 未分账 详细信息(自定义json对象格式)
	public String achievement=" ";// 成绩单对象
}
