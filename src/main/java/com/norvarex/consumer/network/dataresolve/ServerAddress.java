/*
 * Holds the app's server locations. A compile-time DEBUG switch picks between paired test and
 * production base hosts and payment URLs. A long list of relative endpoint paths is joined to a
 * host at run time. getAds and getCommonUrl build a full URL by putting the host held in
 * StartActivity.IP in front of a path, or IP_PRODUCT when that host is empty. Payment URLs are
 * already absolute and are chosen by DEBUG alone. Every field here is static final, so built URLs
 * change only when StartActivity.IP changes.
 */
package com.norvarex.consumer.network.dataresolve;

import android.text.TextUtils;

import com.norvarex.consumer.StartActivity;

/**
 * Has only static members, so callers read constants and call the two URL builders without an
 * instance.
 */
@SuppressWarnings("ALL")
public class ServerAddress {

	/**
	 * Because this is a static final boolean set to a literal, each DEBUG ? A : B field below is
	 * itself a compile-time constant and is inlined into the classes that read it, so flipping
	 * DEBUG only takes effect in classes compiled again afterwards.
	 */
	public static final boolean DEBUG = false;//当为false时访问线上服务， 为true时为访问测试服务

	/**
	 * Unlike the hosts below it, this one carries no scheme or port, so it cannot be used as a URL
	 * prefix as it stands.
	 */
	public static final String IP_D = "userapp.mall.example"; // 外网
	public static final String TWW = "http://192.168.50.118";
	public static final String IP_ONLINE = "http://yuserapp.mall.example";
	public static final String IP_PRODUCT_TEST = "http://userapptest.mall.example:8900";
	/**
	 * This is the fallback host in both getAds and getCommonUrl, whatever DEBUG holds.
	 */
	public static final String IP_PRODUCT = "http://userapp.mall.example:8900";

	/**
	 * Chosen by DEBUG, but the URL builders at the end fall back to IP_PRODUCT, not to this field,
	 * so setting DEBUG to true does not move their fallback to the test host.
	 */
	public static final String IP = DEBUG ? IP_PRODUCT_TEST : IP_PRODUCT;
	// HTTPDNS 查询地址，可由系统属性 httpdns.url 指定
	public static final String HTTPDNS = System.getProperty("httpdns.url", "http://119.29.29.29/d");


	// 获取推送服务器ip地址
	public static final String IP_PUSH = ServerAddress.PUSH_PRODUCT;

	public static final String PUSH_TEST = "192.168.50.121";
	public static final String PUSH_TEST_GZ = "192.168.1.75";
	public static final String PUSH_DEVELOP = "192.168.50.150";
	/**
	 * IP_PUSH above reads this through a qualified forward reference; since this is a compile-time
	 * constant the literal is inlined there, so IP_PUSH gets this host rather than null. Push
	 * hosts are bare names with no scheme, meant to be paired with the string port PORT_PUSH.
	 */
	public static final String PUSH_PRODUCT = "push.mall.example";

	// 推送服务器端口
	public static final String PORT_PUSH = "9501";
	/**
	 * Every path starts with "/" because the builders append it straight after the host with no
	 * separator; for example, LOGIN with an empty StartActivity.IP becomes IP_PRODUCT +
	 * "/user/login.html". A path without the slash would run into the port number.
	 */
	public static final String SEND_CAPTCHA = "/user/sendCaptchaUser.html";// 用户注册获取验证码
	public static final String INDEX = "/index/index.html";// 首页
	public static final String GET_CITY_CODE = "/index/getCityList.html";// 获取城市列表
	public static final String GET_TRADELIST = "/index/getTradeList.html";// 获取行业列表
	public static final String GET_AREA_LIST = "/index/getAreaList.html";// 获取区域列表
	public static final String GET_BRAND_LIST = "/index/getBrandList.html";// 获取品牌列表
	public static final String GET_LOCATION_INFO = "/index/getLocaltionInfo.html";// 获取当前定位
	public static final String GET_HOT_TRADE = "/index/getHotTrade_V1.html";// 获取热门行业列表信息
	public static final String GET_MERCHANTS_INFO = "/seller/getwifiSellerlist.html";// 联网获取商家列表信息
	public static final String GET_SELLER = "/seller/getSeller.html";// 轮询内容
	public static final String GET_SELLER_LIST = "/seller/getSellerList.html";// 获取商家列表
	public static final String GET_SPECIAL = "/seller/getSpecial.html";// 领取
	public static final String GET_HOT_SEARCH = "/index/getHotKeywordList.html";// 获取首页热门搜索内容
	public static final String SHAKE = "/seller/wobbleseller.html";// 摇一摇获得优惠
	public static final String SHAKE_COUPON = "/seller/wobblecoupon.html";// 摇一摇获取优惠券
	/**
	 * Ends in "?", so a caller appends query parameters directly after it rather than adding its
	 * own "?".
	 */
	public static final String CONVERSION_COUPON = "/user/exchange.html?";// 兑换优惠券
	public static final String COUPON_EXPLAIN = "/wap/couponInstruction.html";// 说明
	public static final String GET_COUPON_SELLER_LIST = "/seller/couponsellerlist.html";
	public static final String COUPON_PAY = "/seller/getcouponlist.html";// 商家抵用券
	public static final String COUPON_LIST = "/user/couponList.html";// 获取用户抵用券列表
	public static final String GET_USER_INFO = "/user/getUserInfo.html";// 获取用户信息
	public static final String SET_USER_INFO = "/user/setUserInfo.html";// 更新用户信息
	public static final String GET_NAME = "/user/getnname.html";// 获取用户昵称
	public static final String GET_VERSION = "/user/getAppVersion.html";// 获取应用版本
	public static final String VERIFY_CAPTCHA = "/user/verifyCaptcha.html";// 验证验证码是否正确
	public static final String SEND_RAND_PWD = "/user/sendRandPassword.html";// 找回密码--获取短信验证码
	public static final String RESET_PASSWORD = "/user/resetPassword.html";// 重置密码
	public static final String GET_HOMEPAGE_DATA = "/honey/getHoneyMemberInfo.html";// 我的页面数据
	public static final String GETMESSAGELIST = "/seller/getMessageList.html";// 获取消息列表
	public static final String MY_POST_LIST = "/seller/getMyPostList.html";// 我的贴子列表
	public static final String GROW_UP_LIST = "/topic/gettoplist.html";// 成长贴
	public static final String LOGIN = "/user/login.html";// 普通登录
	public static final String KS_LOGIN = "/user/fastLogin.html";// 快速登录
	public static final String REGISTER = "/user/register.html";// 用户注册
	public static final String GET_VOICE_REGISTERED = "/user/sendVoiceCaptcha.html";// 话音验证码
	public static final String GET_CAPTCHA = "/user/sendCaptchaNoUser.html";//未注册用户获取验证码
	public static final String POST_LIST = "/seller/getPostList.html";// 贴子列表
	public static final String POST_DELETE = "/seller/delPost.html";// 删除帖子
	public static final String POST_COMMENT_DELETE = "/seller/delPostCommon.html";// 删除帖子评论
	public static final String POST_JUBAO = "/seller/insertPostReport.html";// 举报帖子
	public static final String POST_PRAISE = "/seller/updatePostPraise.html";// 帖子点赞
	public static final String POST_RATING = "/seller/commentPost.html";// 评论帖子
	public static final String SELLER_RATING_LIST = "/seller/getComment.html";// 评论列表
	public static final String POST_RATING_LIST = "/seller/getPostComment.html";// 获取帖子评论
	public static final String POST_RATING_COMMENT = "/seller/getPostCommentDetail.html"; // 获取帖子评论详细
	public static final String DELMESSAGELIST = "/seller/updatePushRecord.html";// 根据id删除消息内容
	public static final String GET_MYCOMMENT = "/seller/getMyComment.html";// 获取我的评论
	public static final String DEL_MYCOMMENT = "/seller/delMyComment.html";// 删除我的评论
	public static final String LOGIN_OUT = "/user/logout.html";// 登出
	public static final String SEND_PRICE = "/activity/sendPrize.html";// 大转盘提交抽奖抽奖id，获取手顿券
	public static final String GET_ACTIVITY_BY_SELLERID = "/seller/getActivityBySellerId.html";// 大转盘摇一摇获取活动信息
	public static final String GO_GUAJIANG = "/activity/getPrize.html";
	public static final String EARNINGS = "/index/getIncomeList.html";
	public static final String CHANGE_PASSWORD = "/user/updatePassword.html";//改变密码
	public static final String WITHDRAW_LIST = "/index/getWithdrawList.html";//提现列表
	public static final String WITHDRAW_DETAILS = "/index/getWithdrawInfo.html";//提现详细
	public static final String BILLLIST = "/fresh/billList.html";//账单列表
	public static final String BILL = "/fresh/bill.html";//账单
	public static final String BILLDETAIL = "/fresh/billDetail.html";//账单详情

	public static final String GET_SEARCH_LIST = "/index/getSearchList.html";//获取搜索列表页
	public static final String SEARCH_BUSINESS = "/index/getSuggestList.html";//搜索联想列表

	public static final String PRAISE = "/order/praise.html";//商家评论
	public static final String TIP = "/order/tip.html";//给小费

	public static final String GET_NEAR_SELLER = "/index/getNearSellerList.html";//获取附近商家

	public static final String GET_USER_BAND_CARD = "/payment/getBankAccountList.html";//查询用户绑定的银行卡
	public static final String ADD_BANK_CARD = "/payment/addBankAccount.html";//添加银行卡

	/**
	 * Same path as SEND_CAPTCHA_TIXIAN on the next line; changing one string without the other
	 * makes the two flows call different endpoints.
	 */
	public static final String ADD_BANK_SEND_VERIFY_CODE = "/payment/sendCaptcha.html";//添加银行卡获取验证码
	public static final String SEND_CAPTCHA_TIXIAN = "/payment/sendCaptcha.html";//提现验证
	public static final String GET_COUPON_DETAIL = "/user/couponDetail.html";//优惠券详情

	public static final String GET_BANK_CARD_LIST = "/payment/getBankList.html";//获取银行卡列表
	public static final String CHECK_PRAISE = "/topic/sendpraise.html";//点赞

	public static final String SELLER_COMMENT = "/seller/commentSeller.html";//评价
	/**
	 * Same path as GET_SPECIALEXCHANGE further down; the two fields are independent strings, so
	 * both must be edited together to keep them aligned.
	 */
	public static final String SPECIALEXCHANGE = "/seller/specialExchange.html";//兑换优惠
	/**
	 * Like CONVERSION_COUPON, this carries a trailing "?" for parameters appended by the caller.
	 */
	public static final String GET_COUPON = "/seller/getmycoupon.html?";//获取抵用券
	public static final String POST_SENT = "/seller/imageupload.html";//上传图片
	public static final String SENT_POST = "/seller/postings.html";//发送帖子

	public static final String UPLOAD_VATAR = "/user/uploadVatar.html";//上传头像

	// 推荐有礼
	public static final String JOINHONEY = "/honey/joinHoney.html";//成为推荐有礼用户
	public static final String SAVE_AREA = "/honey/setHoneyArea.html";//保存推荐有礼用户所在区域
	public static final String SEND_EVALUATE = "/topic/insertXmnComm.html";//评论
	public static final String GET_WALLER_BALANCE = "/payment/getWalletBalance.html";//查询推荐有礼钱包余额
	public static final String PAYMANT_CHEAK_PWD = "/payment/checkWalletPwd.html";//验证推荐有礼二级密码
	public static final String MANUAL_WITHDRAW = "/payment/withdraw.html";//手动提现提现
	public static final String PAYMANT_CHEAK_SET = "/payment/setWalletPwd.html";//设置钱包二级密码
	public static final String PAYMANT_CHEAK_UPDATE = "/payment/updateWalletPwd.html";//修改钱包二级密码
	public static final String SELETE_WITHDRAWAS_PASS = "/payment/getUpdatePwdNum.html";//查询用户当前月修改钱包密码次数
	public static final String INVITATIONMEMBER = "/honey/invitationMember.html";//我的邀请记录
	public static final String RESET_PSW_BY_PHONE = "/payment/resetPwdByPhone.html";//手机重置密码
	public static final String GET_BUSINESS = "/index/getBusiness.html";//获取员工信息
	//抢菜
	public static final String GETFRESHGUESS = "/fresh/getFreshGuess.html";//猜一猜
	public static final String GETHONEYLIST = "/honey/getHoneyList.html";//推荐用户列表
	public static final String GET_LIST = "/fresh/getList.html";//菜品列表
	public static final String UP_CART = "/fresh/upCart.html";//更新菜品数量
	public static final String DEL_CART = "/fresh/delCart.html";//删除菜品
	public static final String GET_CARTNUM = "/fresh/getCartNum.html";
	// 加入或更新购物车
	public static final String JOIN_CART = "/fresh/joinCart.html";
	// 获取购物车列表
	public static final String GET_CARLIST = "/fresh/getCartList.html";
	// 生成订单
	public static final String CREATE_ORDER = "/order/createOrder.html";
	// 订单列表
	public static final String ORDER_LIST = "/order/getOrderList.html";
	// 订单详情
	public static final String ORDER_DETAIL = "/order/getOrderInfo.html";
	// 申请退款
	public static final String ORDER_REIMBURSE = "/order/orderReimburse.html";
	// 取消退款
	public static final String CANCEL_REFUND = "/order/cancelRefund.html";
	// 意见反馈
	public static final String FEED_BACK = "/user/feedback.html";
	//获取菜品banner
	public static final String GET_BANNER = "/fresh/getfreshbanner.html";
	//获取菜品和商家详情
	public static final String GET_DETAIL = "/fresh/getDetail.html";

	// 获取菜品列表
	public static final String GET_FOOD_LIST = "/seller/getdisheslist.html";
	/**
	 * A relative path like the others in this group, so it only becomes a URL after passing
	 * through getAds or getCommonUrl.
	 */
	public static final String FRESHBILLLOOK = "/fresh/freshbilllook.html";



	// 添加删除积分
	public static final String SET_INTEGRALSTA = "/user/setIntegralSta.html";
	// 购买SAAS套餐
	public static final String BUY_SAAS_PACKAGE = "/buySaasPackage";
	// 获取SAAS服务的套餐列表
	public static final String SAAS_PACKAGE_LIST = "/saasPackageList";
	// 验证码
	public static final String SEND_CAPTCHA_PAY = "/user/sendCaptcha.html";
	// 获取城市列表
	public static final String GET_FRESHCITY = "/fresh/getFreshCity.html";//获取城市

	// 获取商铺内首单信息
	public static final String GET_SELLERSPECIALS = "/Seller/getSellerSpecials.html";
	// 兑换优惠
	public static final String GET_SPECIALEXCHANGE = "/seller/specialExchange.html";

	//获取存储的地址信息
	public static final String GET_ADDRESS = "/index/getAddressList.html";
	/**
	 * A relative path; the host it reaches follows StartActivity.IP, not DEBUG.
	 */
	public static final String GET_TIME = "/index/getCurrentTime.html";
	// 查询订单支付状态
	public static final String GET_ORDER_STATUS = "/order/orderStatus.html";
	/**
	 * A relative path under /order, joined to the host the same way as CREATE_BARGAIN below.
	 */
	public static final String BARGAINOK = "/order/bargainOk.html";
	// 创建拼团
	public static final String CREATE_BARGAIN = "/order/createBargain.html";
	/**
	 * The test and production variants are private, so outside code reaches this endpoint only
	 * through CANCEL_PAY_ERROR.
	 */
	private static final String CANCEL_PAY_ERROR_NEI = "http://192.168.50.110:8080/mallpay/commit"; // 测试服务器地址
	private static final String CANCEL_PAY_ERROR_PRO = "https://pay.mall.example/mallpay/commit"; // 正式服务器地址
	/**
	 * Already a full URL with scheme and host; passing it through getAds or getCommonUrl would put
	 * a second host in front.
	 */
	public static final String CANCEL_PAY_ERROR = DEBUG ? CANCEL_PAY_ERROR_NEI : CANCEL_PAY_ERROR_PRO;
	//获取地址簿
	public static final String GET_ADDRESSLIST = "/user/getAddressList.html";
	//保存地址簿
	public static final String SAVE_ADDRESS = "/user/saveAddress.html";
	//删除地址簿
	public static final String DEL_ADDRESS = "/user/delAddress.html";

	// 获取任意门界面数据
	public static final String GET_GROWUP_DETAIL = "/topic/getXmnTopic.html";

	public static String getAds(String adress) {
		// Calls equals on StartActivity.IP itself, so a null there throws NullPointerException;
		// getCommonUrl uses TextUtils.isEmpty and treats null like "".
		if (StartActivity.IP.equals(""))
			return IP_PRODUCT + adress;
		else
			return "http://" + StartActivity.IP + adress;
	}
	// 测试服务器
	private static final String PAY_NEI = "http://192.168.50.110:8080/mallpay/payment";
	/**
	 * Test counterpart of PAY_BACK_PRODUCT; the public PAY_BACK field below picks between the two
	 * by DEBUG.
	 */
	private static final String PAY_BACK_NEI = "http://192.168.50.110:8080/mallpay/back";
	private static final String PAY_FRESH_NEI = "http://192.168.50.110:8080/mallpay/fresh/payment";
	private static final String GET_SEND_ORDER_NEI = "http://192.168.50.110:8080/mallpay/initCheckOrder";
	private static final String GET_NEW_PAY_STATUS_NEI = "http://192.168.50.110:8080/mallpay/searchSDKPay";
	// 从后台获取订单状态
	private static final String SEARCH_PAY_NEI = "http://192.168.50.110:8080/mallpay/fresh/searchPay";
	/**
	 * Public, as is IPHONE_ORDER_PRO, so callers can read either variant directly and skip the
	 * DEBUG choice made in IPHONE_ORDER.
	 */
	public static final String IPHONE_ORDER_NEI = "http://192.168.50.110:8080/telecom/odergoos.html"; // 手机充值
	private static final String PAY_UNIFIED_PREPARE_NEI = "http://192.168.50.110:8080/mallpay/unified_order/prepare";
	//查询订单信息
	private static final String PAY_UNIFIED_INQUIRE_NEI = "http://192.168.50.110:8080/mallpay/unified_order/inquire";

	// 正式服务器
	private static final String PAY_PRODUCT = "https://pay.mall.example/mallpay/payment";
	/**
	 * Production counterpart of PAY_BACK_NEI; like the other payment URLs it is absolute, on its
	 * own host, and never joined to StartActivity.IP.
	 */
	private static final String PAY_BACK_PRODUCT = "https://pay.mall.example/mallpay/back";
	private static final String PAY_FRESH_PRO = "https://pay.mall.example/mallpay/fresh/payment";
	private static final String GET_SEND_ORDER_PRO = "https://pay.mall.example/mallpay/initCheckOrder";
	private static final String GET_NEW_PAY_STATUS_PRO = "https://pay.mall.example/mallpay/searchSDKPay";
	// 从后台获取订单状态
	private static final String SEARCH_PAY_PRODUCT = "https://pay.mall.example/mallpay/fresh/searchPay";
	public static final String IPHONE_ORDER_PRO = "https://pay.mall.example/telecom/odergoos.html"; // 手机充值
	private static final String PAY_UNIFIED_PREPARE_PRODUCT = "https://pay.mall.example/mallpay/unified_order/prepare";
	//查询订单信息
	private static final String PAY_UNIFIED_INQUIRE_PRODUCT = "https://pay.mall.example/mallpay/unified_order/inquire";

	/**
	 * Each field from here to IPHONE_ORDER picks the test URL when DEBUG is true and the
	 * production URL otherwise. Since these URLs are absolute, StartActivity.IP has no effect on
	 * them.
	 */
	public static final String PAY = DEBUG ? PAY_NEI : PAY_PRODUCT;
	public static final String PAY_BACK = DEBUG ? PAY_BACK_NEI : PAY_BACK_PRODUCT;
	public static final String PAY_FRESH = DEBUG ? PAY_FRESH_NEI : PAY_FRESH_PRO;
	public static final String GET_ORDER = DEBUG ? GET_SEND_ORDER_NEI : GET_SEND_ORDER_PRO;
	/**
	 * Points to a different path from SEARCH_PAY below, even though both carry the same
	 * description; they are separate endpoints.
	 */
	public static final String GET_NEW_PAY_STATUS = DEBUG ? GET_NEW_PAY_STATUS_NEI : GET_NEW_PAY_STATUS_PRO; // 获取支付状态
	// 获取支付状态
	public static final String SEARCH_PAY = DEBUG ? SEARCH_PAY_NEI : SEARCH_PAY_PRODUCT;
	public static final String IPHONE_ORDER = DEBUG ? IPHONE_ORDER_NEI : IPHONE_ORDER_PRO; // 手机充值
	/**
	 * Has no ".html" suffix, like BUY_SAAS_PACKAGE and SAAS_PACKAGE_LIST, so it must be used
	 * exactly as written when joined to the host.
	 */
	public static final String XMERHOME = "/xmerHome";//商户首单
	public static final String DEFAULT_ADDRESS = "/user/defaultAddress.html";//设置默认地址
	//统一支付接口准备支付
	public static final String PAY_UNIFIED_PREPARE = DEBUG ? PAY_UNIFIED_PREPARE_NEI : PAY_UNIFIED_PREPARE_PRODUCT;
	//查询订单信息
	public static final String PAY_UNIFIED_INQUIRE = DEBUG ? PAY_UNIFIED_INQUIRE_NEI : PAY_UNIFIED_INQUIRE_PRODUCT;
	/**
	 * A relative path under /order, next to CREATE_ORDER, joined to a host by the builders.
	 */
	public static final String CREATE_ORDER_NOVIP = "/order/createOrderNoVip.html";
	public static final String AGREEMENT = "/wap/getwap.html";
	public static final String DELETE_USER_BANK_INFO = "/payment/deleteBankAccount.html";
	/**
	 * An absolute URL on its own host and port that DEBUG does not switch, unlike the payment URLs
	 * above.
	 */
	public static final String LOG_UPLOAD = "http://szdev.mall.example:8118/user/uploadFile.html";


	public static String getCommonUrl(String address) {
		StringBuilder sb = new StringBuilder();
		if (TextUtils.isEmpty(StartActivity.IP)) {
			sb.append(IP_PRODUCT);
		} else {
			sb.append("http://");
			sb.append(StartActivity.IP);
		}

		// StringBuilder.append adds the text "null" for a null address, so the result is still a
		// string and no exception is thrown.
		sb.append(address);

		return sb.toString();
	}
}
