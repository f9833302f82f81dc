package com.norvarex.consumer.network.dataresolve;

/**
 * 守护者错误码
 */
public class ErrorCode {

	/** 账户被冻结 */
	public static final String ERROR_CODE_10 = "10010";
	
	/** 账号在别处登录 */
	public static final String ERROR_CODE_11 = "10011";
	
	/** 账户签名在别处修改 */
	public static final String ERROR_CODE_12 = "10012";
	
	/** token失效 */
	public static final String ERROR_CODE_13 = "10013";
	
	/** 账号被注销 */
	public static final String ERROR_CODE_14 = "10014";
	
	/** 您已更换注册手机号,请重新登录 */
	public static final String ERROR_CODE_15 = "10015";
	
	/** 您已收回对守护者的授权 */
	public static final String ERROR_CODE_16 = "10016";
	
	/** 您已解除与当前守护者的绑定 */
	public static final String ERROR_CODE_17 = "10017";
	
	/** 账号余额不足 */
	public static final String ERROR_CODE_2_22 = "200022";
	
	/** 该地址已打开 */
	public static final String ERROR_CODE_2_23 = "200023";
	
	/** 该地址已关闭 */
	public static final String ERROR_CODE_2_24 = "200024";
	
	/** 钥匙必须大于0 */
	public static final String ERROR_CODE_7_1 = "710001";
	
	/** 钱包余额必须大于订单总价 */
	public static final String ERROR_CODE_7_10 = "710010";
	
	/** 该守护者和该项目的定制项不匹配 */
	public static final String ERROR_CODE_7_11 = "710011";
	
	/** 超出配额 */
	public static final String ERROR_CODE_7_12 = "710012";
	
	/** 用户子账号不能停用 */
	public static final String ERROR_CODE_7_13 = "710013";
	
	/** 子用户和账户下无该商户 */
	public static final String ERROR_CODE_7_14 = "710014";
	
	/** 该邮箱已使用 */
	public static final String ERROR_CODE_7_15 = "710015";
	
	/** 该邮箱已使用 */
	public static final String ERROR_CODE_7_16 = "710016";
	
	/** 该模块使用的人员名下没有可用的设备，请选择其他 */
	public static final String ERROR_CODE_7_17 = "710017";
	
	/** 该模块使用的人员名下没有可用的设备，请选择其他 */
	public static final String ERROR_CODE_7_18 = "710018";
	
	/** 手机已注册，不能作为子账户手机号，请更换其他手机号 */
	public static final String ERROR_CODE_7_19 = "710019";
	
	/** 您已收回当前子账户的授权 */
	public static final String ERROR_CODE_7_2 = "710002";
	
	/** 您扫描的二维码不正确,请确认。(扫描二维码的日志记录中,操作无效) */
	public static final String ERROR_CODE_7_20 = "710020";
	
	/** 项目Id不能为空 */
	public static final String ERROR_CODE_7_21 = "710021";
	
	/** 查询条件不能为空 */
	public static final String ERROR_CODE_7_22 = "710022";
	
	/** 传入的模块类型错误 */
	public static final String ERROR_CODE_7_23 = "710023";
	
	/** 分类的最大长度必须大于分类 */
	public static final String ERROR_CODE_7_24 = "710024";
	
	/** 无限设备选项名称不能为空 */
	public static final String ERROR_CODE_7_25 = "710025";
	
	/** 定时间隔必须大于0 */
	public static final String ERROR_CODE_7_26 = "710026";
	
	/** 定时数量必须大于分类个数 */
	public static final String ERROR_CODE_7_27 = "710027";
	
	/** 默认容量必须大于等于0 */
	public static final String ERROR_CODE_7_28 = "710028";
	
	/** 商品服务名称不能为空 */
	public static final String ERROR_CODE_7_29 = "710029";
	
	/** 手机号已经注册 */
	public static final String ERROR_CODE_7_3 = "710003";
	
	/** 商品名称不能为空 */
	public static final String ERROR_CODE_7_30 = "710030";
	
	/** 建议模块价格不能为空 */
	public static final String ERROR_CODE_7_31 = "710031";
	
	/** 商品价格必须是正整数 */
	public static final String ERROR_CODE_7_32 = "710032";
	
	/** 第二级标题不能超过30个字 */
	public static final String ERROR_CODE_7_33 = "710033";
	
	/** 您不是该积分设置的操作人 */
	public static final String ERROR_CODE_7_4 = "710004";
	
	/** 该积分设置规则已日结，无法改动 */
	public static final String ERROR_CODE_7_5 = "710005";
	
	/** 该账号已被注销 */
	public static final String ERROR_CODE_7_6 = "710006";
	
	/** 信息修改失败 */
	public static final String ERROR_CODE_7_7 = "710007";
	
	/** 登录密码修改失败 */
	public static final String ERROR_CODE_7_8 = "710008";
	
	/** 支付密码修改失败 */
	public static final String ERROR_CODE_7_9 = "710009";
}
