/*
 * Gathers the app's shared literals as public static final fields: key strings used as field and
 * entry names, paired keys ending in Json and Time, file names, small int codes for banner jumps
 * and main-screen fragment positions, durations in milliseconds, a debug switch and two
 * phone-number strings. There are no methods and no mutable state, so no call order applies; other
 * classes read the fields directly. Every field is set from a compile-time constant expression, so
 * javac copies each value into the classes that read it, and a changed value reaches them only
 * when they are recompiled. Many fields share one value under different names and are then
 * interchangeable wherever only the value is compared.
 */
package com.norvarex.consumer.xmk.utils;

/**
 * The class declares no constructor, so Java supplies a public no-argument one; an instance would
 * hold nothing, since every field is static.
 */
public class Constants {
	// 返回json里包含的info
	public static final String KEY_INFO = "info";
	/**
	 * Holds the same value as KEY_PHONE and KEY_CPHONE, so an entry written under any of the three
	 * names is read back under the others; changing the value here alone would turn it into a
	 * separate key.
	 */
	public static final String KEY_ADDPHONE = "phone";
	public final static String KEY_ALLCUSTOMER = "allcustomer";
	public static final String KEY_PHONEID = "phoneid";
	/**
	 * Field names do not predict the value format: this value is all lowercase, while
	 * KEY_WECHATPRICE is "weChatPrice" and KEY_CITY_ID is "city_id". Java string comparison and
	 * hashing are exact in case and characters, so each value must be matched as written.
	 */
	public final static String KEY_APIVERSION = "apiversion";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_SELLERID = "sellerid";
	public static final String KEY_VERSION = "version";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_HANDHELDID = "handheldid";
	public static final String KEY_REDUCTION = "reduction";
	// 返回json里包含的msg(cc)
	public static final String KEY_MSG = "msg";
	// 返回json里包含的id(cc)
	public static final String KEY_ID = "id";
	public static final String KEY_CUSTOMER_TIME = "customerlistrequesttiem";
	// 返回json里包含的type(cms)
	public static final String KEY_TYPE = "type";
	// 返回json里包含的pic(cms)
	public static final String KEY_PIC = "pic";
	// 返回json里包含的pics(cms)
	public static final String KEY_PICS = "pics";
	// 返回json里包含的status(cms)
	public static final String KEY_STATUS = "status";
	// 返回json里包含的content(cms)
	public static final String KEY_CONTENT = "content";
	// 返回json里包含的num(cc)
	public static final String KEY_NUM = "num";
	// 返回json里包含的number(cc)
	public static final String KEY_NUMBER = "number";
	// 返回json里包含的data
	public static final String KEY_DATA = "data";
	// 返回json里包含的categorys
	public static final String KEY_FIRST_CATEGORYS = "categorys";
	// 返回json里包含的banners
	public static final String KEY_FIRST_BANNERS = "banners";
	//返回json里包含的coupons
	public static final String KEY_COUPONS = "coupons";
	//返回json里包含的products
	public static final String KEY_PRODUCTS = "products";
	//返回json里包含的customers
	public static final String KEY_CUSTOMERS = "customers";
	// 返回json里包含的advertisings
	public static final String KEY_FIRST_ADVERTISINGS = "advertisings";
	// 返回json里包含的province(cc)
	public static final String KEY_FIRST_PROVINCE = "province";
	// 返回json里包含的city(cc)
	public static final String KEY_FIRST_CITY = "city";
	// 返回json里包含的newarea(cc)
	public static final String KEY_FIRST_AREA = "newarea";
	// 返回json里包含的latitude(cc)
	public static final String KEY_LATITUDE = "latitude";
	// 返回json里包含的longitude(cc)
	public static final String KEY_LONGITUDE = "longitude";
	/**
	 * Same value as KEY_SELLERS further down, so the two names address one entry.
	 */
	public static final String KEY_SHOP_SELLERS = "sellers";
	/**
	 * Same value as KEY_TYPE and KEY_EDIT_TYPE, so all three names reach the same entry.
	 */
	public static final String KEY_SHOP_TYPE = "type";
	public static final String KEY_MONEY = "money";

	public static final String KEY_WECHATPRICE = "weChatPrice";

	public static final String KEY_CREATEDATE = "createdate";
	public static final String KEY_PNAME = "pname";
	public static final String KEY_CONSUME = "consume";
	public static final String KEY_SELLERNAME = "sellername";
	public static final String KEY_PROFIT = "profit";
	public static final String KEY_DAYSUNCONSUME = "daysunconsume";

    public static final String KEY_GOODSNAME="goodsName";

	// 返回json里包含的category(cc)
	public final static String KEY_CATEGORY = "category";
	// 返回json里包含的pid(cc)
	public final static String PID = "pid";
	// 返回json里包含的tid(cc)
	public final static String TID = "tid";
	// 返回josn里包含的sort(cc)
	public final static String KEY_SORT = "sort";
	// 返回josn里包含的cityid(cc)
	public final static String KEY_CITYID = "cityid";
	// 返回josn里包含的lobby(bf)
	public final static String KEY_LOBBY = "lobby";
	// 返回josn里包含的page(bf)
	public final static String KEY_PAGE = "page";
	public final static String KEY_FROM = "from";
	// 返回josn里包含的text(bf)
	public final static String KEY_TEXT = "text";
	// 返回json里包含的phone(cc)
	public final static String KEY_CPHONE = "phone";
	// 返回json里包含的uid(cc)
	public final static String KEY_UID = "uid";
	// 返回json里包含的context(cc)
	public final static String KEY_CONTEXT = "context";
	// 返回json里包含的title(cc)
	public final static String KEY_TITLE = "title";
	// 返回json里包含的hasNewVersion(cc)
	public final static String KEY_HAS_NEW_VERSION = "hasNewVersion";
	public final static String KEY_FILEURL = "fileurl";
	public final static String KEY_ISXMER = "isxmer";
	/**
	 * Declared again later as KEY_IS_OPEN with the same value, so both names address one entry.
	 */
	public final static String KEY_ISOPEN = "isopen";

	public final static String KEY_URL = "url";
	public final static String KEY_SENDID = "sendid";
	public final static String KEY_SENDNUM = "sendnum";
	public final static String KEY_SHOPPIC = "shoppic";
	public final static String KEY_SELLERPIC = "sellerpic";
	public final static String KEY_USERPIC = "userpic";
	public final static String KEY_ORDERNAME = "ordername";
	// 返回json里包含的list(cc)
	public static final String KEY_LIST = "list";
	public final static String KEY_TOKEN = "token";
	/**
	 * An int code rather than a key string despite the KEY_ prefix; together with KEY_ZERO (0) and
	 * KEY_TWO (2) it gives names to the values 0, 1 and 2.
	 */
	public static final int KEY_ONE = 1;

	public final static String NEIGHBORHOOD = "neighborhood";

    public final static String KEY_INVALI_DATE = "invalidDate";

    public final static String KEY_COUPONTYPE = "coupontype";
    public final static String KEY_COUPONIMG = "couponimg";
    public final static String KEY_DENOMINATION = "denomination";

	public static final String KEY_PICURL = "picurl";

	public static final String KEY_CID = "cid";
	public static final int KEY_TWO = 2;
	/**
	 * Same value as KEY_FIRST_BANNERS, while KEY_BANNERLIST is a different key ("bannerlist").
	 */
	public static final String KEY_BANNERS = "banners";
	public final static String KEY_TOTALPAGE = "totalPage";


	public static final String KEY_ADDRESS = "address";
	/**
	 * PROVINCE and CITY repeat the values of KEY_FIRST_PROVINCE, KEY_PROVINCE and
	 * KEY_EDIT_PROVINCE and of the matching city fields; DISTRICT and TOWN have no twin under
	 * another name, and the area fields use "area" or "newarea" rather than "district".
	 */
	public static final String PROVINCE = "province";
	public static final String CITY = "city";
	public static final String DISTRICT = "district";
	public static final String TOWN = "town";
	public static final String KEY_TIPMSG = "tipmsg";
	public final static String KEY_TOTLECOUNTS = "totlecounts";

	// 返回json里包含的nu(cc)
	public final static String KEY_NU = "nu";
	// 返回json里包含的com(cc)
	public final static String KEY_COM = "com";
	// 返回json里包含的result(cc)
	public final static String KEY_RESULT = "result";
	// 返回json里包含的txamount(cc)
	public final static String KEY_TXAMOUNT = "txamount";
	public final static String KEY_RESPONSE = "response";
	public final static String KEY_ISCANTX = "iscantx";
	public static final String KEY_ISHIDE = "ishide";
	public  static final String KEY_CODE="code";
	public  static final String KEY_STATE="state";
	/**
	 * A third name for "address", next to KEY_ADDRESS and KEY_EDIT_ADDRESS.
	 */
	public  static final String ADDRESS="address";
	public static final String KEY_BANNERSTYLE = "bannerStyle";

	//JOB
	public static final String KEY_JOBS = "jobs";

	public static final String KEY_NAME = "name";
	public static final String KEY_EXPRESS= "express";
	public static final String KEY_REMARK= "remark";
	public static final int KEY_ZERO = 0;
	public static final String KEY_CUSER = "cuser";

	public final static String KEY_FULLNAME = "fullname";
	public final static String KEY_GENRE = "genre";
	/**
	 * The KEY_EDIT_ fields from here on mostly repeat values of plain keys declared elsewhere, for
	 * example "logo" as KEY_LOGO and "tel" as KEY_TEL, so an entry put under one name is read
	 * under the other. Exceptions: KEY_EDIT_COVER ("cover") differs from KEY_COVERPIC
	 * ("coverpic"), and KEY_EDIT_LICENSEURL differs from KEY_LICENSEURL in case.
	 */
	public static final String KEY_EDIT_SELLERID = "sellerid";
	public static final String KEY_EDIT_LOGO = "logo";
	public final static String KEY_AREA = "area";
	public final static String KEY_CITY = "city";
	public final static String KEY_PROVINCE = "province";
	public static final String KEY_EDIT_FULLNAME = "fullname";
	public static final String KEY_EDIT_SELLERNAME = "sellername";
	public static final String KEY_EDIT_PROVINCE = "province";
	public static final String KEY_EDIT_CITY = "city";
	public static final String KEY_EDIT_AREA = "area";
	public static final String KEY_EDIT_ADDRESS = "address";
	public static final String KEY_EDIT_TEL = "tel";
	public static final String KEY_EDIT_BEWRITE = "bewrite";
	public static final String KEY_EDIT_GENRE = "genre";
	public static final String KEY_EDIT_CONSUME = "consume";
	public static final String KEY_EDIT_SDATE = "sdate";
	public static final String KEY_EDIT_EVALIDITY = "evalidity";
	public static final String KEY_EDIT_AGIO = "agio";
	public static final String KEY_EDIT_CATEGORY = "category";
	public static final String KEY_EDIT_COVER = "cover";
	public static final String KEY_EDIT_PHONEID = "phoneid";
	/**
	 * The capital L makes this value unequal to KEY_LICENSEURL ("licenseurl") under String.equals
	 * and as a HashMap key, even though KEY_EDIT_LICENSEFURL and KEY_LICENSEFURL match exactly.
	 */
	public static final String KEY_EDIT_LICENSEURL = "Licenseurl";
	public static final String KEY_COVERPIC = "coverpic";
	public static final String KEY_LOGO = "logo";
	public static final String KEY_EDIT_LICENSEFURL = "licensefurl";
	public static final String KEY_EDIT_IDENTITYZURL = "identityzurl";
	public static final String KEY_EDIT_IDENTITYFURL = "identityfurl";
	public static final String KEY_EDIT_IDENTITYNURL = "identitynurl";
	public static final String KEY_EDIT_SVALIDITY = "svalidity";
	public static final String KEY_EDIT_TYPE = "type";
	public static final String KEY_BEWRITE = "bewrite";
	public static final String KEY_EDIT_SELLERPIC = "sellerpic";
	public static final String KEY_CUSTOMERNAME = "customername";
	public static final String KEY_CUSTOMERID = "customerid";
	public static final String KEY_MESSAGE = "message";
	/**
	 * KEY_MESSAGE_ID ("messageid") and KEY_MSG_ID ("msgid") are different keys, so neither can
	 * stand in for the other.
	 */
	public static final String KEY_MESSAGE_ID = "messageid";
	public static final String KEY_MSG_ID = "msgid";
	public static final String KEY_CONDITIONS = "conditions";
	public static final String KEY_MAXIMUM = "maximum";
	public static final String KEY_DISCOUNT = "discount";
	public static final String KEY_NEWS_TYPE = "newstype";
	public static final String KEY_IOS_TOKEN ="iostoken";
	public static final String KEY_LIMITEDAMOUNT ="limitedAmount";
	public final static String KEY_MAXM = "maxm";
	public final static String KEY_MINM = "minm";
	public final static String KEY_FID = "fid";
	public final static String KEY_KBRANCH = "kbranch";
	public final static String KEY_JBRANCH = "jbranch";
	public final static String KEY_HBRANCH = "hbranch";
	public final static String KEY_FBRANCH = "fbranch";
	public final static String KEY_MSCONDITION = "mscondition";
	public final static String KEY_HSCONDITION = "hscondition";
	public final static String KEY_LSCONDITION = "lscondition";
	public final static String KEY_MFCONDITION = "mfcondition";
	public final static String KEY_HFCONDITION = "hfcondition";
	public final static String KEY_LFCONDITION = "lfcondition";
	public final static String KEY_MPRICE = "mprice";
	public final static String KEY_LOGO_IMG = "logoimg";
	public static final String KEY_MESSAGES = "messages";
	public static final String KEY_ISRECOMMEND = "isrecommend";
	public final static String KEY_SHOWSMALLIMG = "showSmallImg";
	public final static String KEY_CARD_CASH = "cardcash";
	public final static String KEY_CARD_STATUS = "cardstatus";
	public final static String KEY_NUMS = "nums";
	public static final String KEY_PUSHLOGS ="pushlogs";
	/**
	 * The KEY_PERSONAL_ values "name", "avatar" and "wechatno" repeat KEY_NAME, KEY_AVATAR and
	 * KEY_WECHATNO, so the KEY_PERSONAL_ names and the plain ones reach the same entries.
	 */
	public static final String KEY_PERSONAL_NAME ="name";
	public static final String KEY_PERSONAL_AVATAR ="avatar";
	public static final String KEY_PERSONAL_AGE ="age";
	public static final String KEY_PERSONAL_SEX ="sex";
	public static final String KEY_PERSONAL_BIRTHDAY ="birthday";
	public static final String KEY_PERSONAL_WECHATNO ="wechatno";
	public static final String KEY_PERSONAL_EMAIL ="email";
	public static final String KEY_PERSONAL_FIELDNAME ="fieldname";
	public static final String KEY_PERSONAL_FIELDVALUE ="fieldvalue";

	public static final String KEY_WECHATNO = "wechatno";
	public static final String KEY_COUNTS ="counts";
	public static final String KEY_LEVEL ="level";
	public static final String KEY_SIGNNUMS ="signnums";
	public static final String KEY_POINT ="point";
	public static final String KEY_SOLDNUMS ="soldnums";

	public static final String KEY_BANNERLIST ="bannerlist";
	public static final String KEY_PRICE= "price";
	public static final String KEY_AGIO = "agio";

	public static final String KEY_WECHATNUM = "wechatnum";
	public static final String KEY_SENDSTATUS = "sendstatus";
	public static final String KEY_PUSHTIME = "pushtime";

	public static final String KEY_ISPAY = "ispay";
	public static final String KEY_REPASSWORD = "repassword";

	public final static String KEY_BACKMONEY = "backmoney";
	/**
	 * peopleNum and couponId are camelCase values, unlike neighbouring all-lowercase ones such as
	 * "backmoney"; writing them in the neighbours' style would produce keys that do not match.
	 */
	public final static String KEY_PEOPLENUM = "peopleNum";
	public final static String KEY_COUPONID = "couponId";
	public final static String KEY_AMOUNT = "amount";
	public final static String KEY_TOTLEFEE = "totlefee";
	public final static String KEY_TOTLEMONEY = "totlemoney";
	public final static String KEY_OTHERFEES = "otherfees";
	public final static String KEY_OTHERCOUNTS = "othercounts";
	public final static String KEY_IS_WALLET = "iswallet";
	public final static String KEY_LOGREQUIRED = "logRequired";
	public final static String KEY_SAAS = "saas";
	public final static String KEY_FREQUENCY = "frequency";
	public final static String KEY_COMMISSION = "commission";
	public static final String KEY_AMOUNT_LIMIT = "amountlimit";
	public static final String KEY_LOADDATAFROMCACHE = "loadDataFromCache";

	public static final String KEY_HEADPIC = "headpic";
	public final static String KEY_STAGEID = "stageid";
	public final static String KEY_TUTORS = "tutors";
	public final static String KEY_BREVIARY = "breviary";


	public final static String KEY_ISTIMEOUT = "istimeout";
	public final static String KEY_STAGENAME = "stagename";
	public final static String KEY_ORDERSN = "ordersn";
	public final static String KEY_DEALDATE = "dealdate";
	public final static String KEY_DEALMONEY = "dealmoney";
	public final static String KEY_IS_PROTOCOL = "isprotocol";
	public final static String KEY_BID = "bid";

	public final static String KEY_ISBUY = "isbuy";
	public final static String KEY_TRUNOUT = "trunout";

	public final static String KEY_BALANCES = "balances";

	public final static String KEY_SESSIONTOKEN = "sessiontoken";
	public final static String KEY_ACCESS_CODE = "accesscode";

	public final static String KEY_BREURL = "breurl";


	public static final String KEY_FRIENDS = "friends";
	public static final String KEY_FRONTVIEW = "frontview";
	/**
	 * "Stade" starts with a capital letter, as does "Applys" in KEY_APPLYS; lowercasing either
	 * value changes which entry it matches.
	 */
	public static final String KEY_STADE = "Stade";
	public static final String KEY_SHIELDSHOP = "shieldshop";
	public static final String KEY_SENDTYPE = "sendtype";

	//grouptype
	public final static String KEY_GROUPTYPE = "grouptype";

	public final static String KEY_CNAME = "cname";
	public final static String KEY_TIME = "time";

	public final static String KEY_FLOWS = "flows";



	public final static String KEY_SALARY = "salary";
	public final static String KEY_TRADES = "trades";

	public final static String KEY_APPLYS = "Applys";
	public final static String KEY_ORDERID = "orderid";

	public final static String KEY_STARTDATE = "startdate";
	public final static String KEY_ENDDATE = "enddate";

	public final static String KEY_UDAYADD = "udayadd";
	public final static String KEY_EDAYADD = "edayadd";
	public final static String KEY_SDAYADD = "sdayadd";

	public static final String KEY_USEDNUM= "usednum";

	/**
	 * KEY_EVALIDITY, KEY_SVALIDITY and KEY_SDATE repeat the values of KEY_EDIT_EVALIDITY,
	 * KEY_EDIT_SVALIDITY and KEY_EDIT_SDATE, so either set of names reaches the same entries.
	 */
	public static final String KEY_EVALIDITY= "evalidity";
	public static final String KEY_SVALIDITY= "svalidity";
	public static final String KEY_SDATE= "sdate";

	public static final String KEY_ZDATE= "zdate";
	/**
	 * The Json and Time keys come in pairs that share a prefix, for example totalIncomeJson with
	 * totalIncomeTime; the pairing exists only in these names and values, so a pair stays
	 * recognisable only if a rename changes both sides together.
	 */
	public static final String KEY_TOTALINCOMEJSON= "totalIncomeJson";
	public static final String KEY_TOTALINCOMETIME= "totalIncomeTime";

	public static final String KEY_FIRSTTHREEMONTHJSON= "firstThreeMonthJson";
	public static final String KEY_FIRSTTHREEMONTHTIME= "firstThreeMonthTime";
	public static final String KEY_LASTTHREEMONTHJSON= "lastThreeMonthJson";
	public static final String KEY_LASTTHREEMONTHTIME= "lastThreeMonthTime";

	/**
	 * Six keys in two groups of three: high, middle and low, first for consume and then for
	 * frequency.
	 */
	public static final String KEY_HIGHCONSUME= "highconsume";
	public static final String KEY_MIDDLECONSUME= "middleconsume";
	public static final String KEY_LOWCONSUME= "lowconsume";
	public static final String KEY_HIGHFREQUENCY= "highfrequency";
	public static final String KEY_MIDDLEFREQUENCY= "middlefrequency";
	public static final String KEY_LOWFREQUENCY= "lowfrequency";

	public static final String KEY_TEL= "tel";
	public static final String KEY_STATIONNAME= "stationname";
	public static final String KEY_BANKID= "bankid";
	public static final String KEY_CODEID= "codeid";
	public static final String KEY_CODE_TYPE= "codetype";
	public static final String KEY_IS_MULTIPLE= "ismultiple";
	public static final String KEY_BUSINESSNAME= "businessname";
	/**
	 * Separated by an underscore, unlike the joined form of most keys; KEY_REFUND_STATUS and
	 * KEY_EXPRESS_NAME below follow the same pattern.
	 */
	public static final String KEY_CODE_STATUS= "code_status";

	public static final String KEY_REFUND_STATUS = "refund_status";

	public static final String KEY_EXPRESS_NAME = "express_name";

	public static final String KEY_FRESHINTEGRALS = "freshIntegrals";
	public static final String KEY_PUSHSTATUS = "pushstatus";
	public static final String KEY_PUSHTYPE = "pushtype";
	public static final String KEY_ISINFOINTACT = "isinfointact";
	public static final String KEY_USERID = "userId";
	public static final String KEY_WORK_NO = "workno";
	public  static final String KEY_REGISTER_NO = "registerno";
	/**
	 * KEY_LICENSEFURL and the three identity keys repeat the values of their KEY_EDIT_ twins
	 * exactly, while this one differs from KEY_EDIT_LICENSEURL in the case of its first letter.
	 */
	public  static final String KEY_LICENSEURL = "licenseurl";
	public  static final String KEY_LICENSEFURL = "licensefurl";
	public  static final String KEY_IDENTITYZURL = "identityzurl";
	public  static final String KEY_IDENTITYFURL = "identityfurl";
	public  static final String KEY_IDENTITYNURL = "identitynurl";
	public  static final String KEY_TRADENAME = "tradeName";
	public  static final String KEY_COINSPIC = "coinspic";
	public  static final String KEY_STORESIZE = "storesize";
	public  static final String KEY_FACADE = "facade";
	/**
	 * The numbered keys run from environment1 to environment5, starting at 1 rather than 0.
	 */
	public  static final String KEY_ENVIRONMENT1 = "environment1";
	public  static final String KEY_ENVIRONMENT2 = "environment2";
	public  static final String KEY_ENVIRONMENT3 = "environment3";
	public  static final String KEY_ENVIRONMENT4 = "environment4";
	public  static final String KEY_ENVIRONMENT5 = "environment5";
	public  static final String KEY_ISSHOW = "isShow";
	public  static final String KEY_ISFRIEND = "isfriend";
	public  static final String KEY_ACHIEVEMENT = "achievement";
	public  static final String KEY_PARTNERNUMS = "partnernums";
	public  static final String KEY_RANKS = "ranks";
	public  static final String KEY_RANKNO = "rankno";
	public  static final String KEY_APPLYTIME = "applytime";
	public  static final String KEY_IS_READ = "isread";
	public  static final String KEY_INCOME = "income";
	public  static final String KEY_MATERIALS = "materials";

	public  static final String KEY_UPMOUTHINCOME = "upmouthincome";
	public  static final String KEY_MOUTHINCOME = "mouthincome";
	public  static final String KEY_MOUTHDEAL = "mouthdeal";
	public  static final String KEY_TOTALINCOME = "totalincome";
	/**
	 * A camelCase Json/Time pair whose prefix differs from KEY_UPMOUTHINCOME ("upmouthincome")
	 * only in case, so the values do not collide.
	 */
	public static final String KEY_UPMOUTHINCOMEJSON= "upMouthIncomeJson";
	public static final String KEY_UPMOUTHINCOMETIME= "upMouthIncomeTime";
	public static final String KEY_MOUTHINCOMEJSON= "mouthIncomeJson";
	public static final String KEY_MOUTHINCOMETIME= "mouthIncomeTime";
	public static final String KEY_CUSTOMER_DETAIL_INFO_JSON= "customerDetailInfoJson";
	public static final String KEY_CUSTOMER_DETAIL_INFO_REQUEST_TIME= "customerDetailInfoRequestTime";

	public static final String KEY_CUSTOMER_GROUP_INFO_JSON= "customerGroupInfoJson";
	public static final String KEY_CUSTOMER_GROUP_INFO_REQUEST_TIME= "customerGroupInfoRequstTime";

	public static final String KEY_DEPOSIT_JSON= "depositJson";
	public static final String KEY_DEPOSIT_REQUEST_TIME= "depositRequstTime";

	public static final String KEY_WATER_ACCOUNT_JSON= "waterAccountJson";
	public static final String KEY_WATER_ACCOUNT_REQUEST_TIME= "waterAccountRequestTime";

	public static final String KEY_COUPON_ISSUED_JSON= "couponIssuedJson";
	public static final String KEY_COUPON_ISSUED_REFRSH_TIME= "couponIssuedRefrshTime";

	public static final String KEY_COUPON_ISSUEING_JSON= "couponIssueingJson";
	public static final String KEY_COUPON_ISSUEING_REFRSH_TIME= "couponIssueingRefrshTime";

	public static final String KEY_PUSH_MSG_REQUEST_TIME= "pushMsgRequestTime";
	/**
	 * Same value as KEY_ISOPEN, so both names address one entry.
	 */
	public static final String KEY_IS_OPEN= "isopen";

	public static final String KEY_MY_MESSAGE_UPDATE_TIME= "myMessageUpdateTime";

	public static final String KEY_WEALTH_INFO_JSON= "wealthInfoJson";
	public static final String KEY_WEALTH_INFO_UPDATE_TIME= "wealthInfoUpdateTime";

	public static final String KEY_ACHIEVE = "achieve";
	public static final String KEY_ACTIVITYID = "activityId";
	public static final String KEY_AID = "aid";
	public static final String KEY_ALLINCOME = "allincome";
	public static final String KEY_ALL_AMOUNT = "allamount";
	public static final String KEY_ALL_PAYMENT = "all_payment";
	public static final String KEY_APPVERSION = "appversion";
	public static final String KEY_AVATAR = "avatar";
	public static final String KEY_BALANCE = "balance";
	public static final String KEY_BUSINESSLICENSE = "businesslicense";
	public static final String KEY_BUSINESSLOGS = "businesslogs";
	public static final String KEY_CASH = "cash";
	public static final String KEY_CATECOMMENTS = "cateComments";
	/**
	 * KEY_CITY_ID ("city_id") is a different key from KEY_CITYID ("cityid"), and KEY_VERSION_ID
	 * further down is likewise distinct from KEY_VERSION ("version").
	 */
	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_CLIENTTYPE = "clienttype";
	public static final String KEY_COMMENTJSON = "commentJson";
	public static final String KEY_COMMENTTIME = "commentTime";
	public static final String KEY_CONSUMELOGS = "consumelogs";
	public static final String KEY_CONSUMER = "consumer";
	public static final String KEY_DEPOSIT = "deposit";
	public static final String KEY_ENVIRPIC = "envirpic";
	public static final String KEY_EVENUE = "evenue";
	public static final String KEY_HYGIENICLICENSE = "hygieniclicense";
	public static final String KEY_INTEGRAL = "integral";
	public static final String KEY_ISRELIEVE = "isrelieve";
	public static final String KEY_IS_NO_DISTURBING_OPEN = "isNoDisturbingOpen";
	public static final String KEY_IS_ONLINE = "isonline";
	public static final String KEY_IS_SAME = "issame";
	public static final String KEY_MAXNUM = "maxnum";
	public static final String KEY_MOUTHFLOW = "mouthflow";
	public static final String KEY_MUST_UPDATE = "mustupdate";
	public static final String KEY_NNAME = "nname";
	public static final String KEY_PARTNERNUM = "partnernum";
	public static final String KEY_PUSHOBJECT = "pushobject";
	public static final String KEY_RATIOS = "ratios";
	public static final String KEY_REASON = "reason";
	public static final String KEY_REVERSESIDE = "reverseside";
	/**
	 * Four role letters, a to d, each paired with a key formed by appending "consule" to the
	 * role's value, for example "rolea" and "roleaconsule".
	 */
	public static final String KEY_ROLEA = "rolea";
	public static final String KEY_ROLEACONSULE = "roleaconsule";
	public static final String KEY_ROLEB = "roleb";
	public static final String KEY_ROLEBCONSULE = "rolebconsule";
	public static final String KEY_ROLEC = "rolec";
	public static final String KEY_ROLECCONSULE = "rolecconsule";
	public static final String KEY_ROLED = "roled";
	public static final String KEY_ROLEDCONSULE = "roledconsule";
	public static final String KEY_ROWNUM = "rownum";
	public static final String KEY_SELLERS = "sellers";
	/**
	 * Same value as KEY_SELLERID, KEY_EDIT_SELLERID and JUMP_SELLERID, so all four names reach one
	 * entry.
	 */
	public static final String KEY_SELLER_ID = "sellerid";
	public static final String KEY_SENDOBJECT = "sendobject";
	public static final String KEY_SEND_DATE = "senddate";
	public static final String KEY_SERIES = "series";
	public static final String KEY_SERVICE = "service";
	public static final String KEY_SHOPLOGO = "shoplogo";
	public static final String KEY_SIGNDATE = "signdate";
	public static final String KEY_SPLITSTATUS = "splitstatus";
	public static final String KEY_STOCK = "stock";
	public static final String KEY_SYSTEMVERSION = "systemversion";
	public static final String KEY_TID = "tid";
	public static final String KEY_TYPENAME = "typeName";
	public static final String KEY_TYPES = "types";
	public static final String KEY_USEREMAIL = "useremail";
	public static final String KEY_USERRNAME = "userrname";
	public static final String KEY_USERTYPE = "usertype";
	public static final String KEY_VERSION_ID = "version_id";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_WFZAMOUNT = "wfzAmount";

	/**
	 * The JUMP_ strings are entry names as well; this one repeats "sellerid" from KEY_SELLERID.
	 */
	public static final String JUMP_SELLERID= "sellerid";
	public static final String JUMP_FINDGUESTSHOPDETAILVIEWMODEL = "findGuestShopDetailViewModel";
	/**
	 * Banner jump types are consecutive ints 1 through 7 with no 0, so KEY_ZERO or an int field
	 * left at its default of 0 matches none of them.
	 */
	public static final int BANNER_JUMP_TYPE_ONE = 1;
	public static final int BANNER_JUMP_TYPE_TWO = 2;
	public static final int BANNER_JUMP_TYPE_THR = 3;
	public static final int BANNER_JUMP_TYPE_FOUR = 4;
	public static final int BANNER_JUMP_TYPE_FIVE = 5;
	public static final int BANNER_JUMP_TYPE_SIX = 6;
	public static final int BANNER_JUMP_TYPE_SEV = 7;
	/**
	 * The four fragment positions run 0 to 3 without gaps, and MAIN_FRAGMENT_COUNT is 4, one more
	 * than the highest; adding a position 4 would also need the count raised to 5 for every index
	 * to stay below the count.
	 */
	public static final int FRAGMENT_VEFITY = 0;
	public static final int FRAGMENT_MANAGE = 1;
	public static final int FRAGMENT_ANALYSE = 2;
	public static final int FRAGMENT_WEALTH = 3;
	public static final int MAIN_FRAGMENT_COUNT = 4;
	/**
	 * All eleven FILENAME_ values differ from one another, so no two of these names share a file
	 * name.
	 */
	public static final String FILENAME_USER_INFO = "user_info";// 用户基本信息
	public static final String FILENAME_USER_DATA_1605= "user_data_1605";// 1605字段中的 名称 性别 生日 微信 邮箱
	public static final String FILENAME_TOTAL_INCOME = "total_income";// 总收益
	public static final String FILENAME_BALANCE_DETAILS = "balance_details";// 可提现金额记录
	public static final String FILENAME_MY_COMMENT = "my_comment";// 我的评论
	public static final String FILENAME_APP_UPDATE_INFO = "app_update_info";// APP更新提示信息
	public static final String FILENAME_WATER_ACCOUNT = "water_account";// 用水情况
	public static final String FILENAME_SM_SUBMIT_IMAGES = "sm_submit_images";// 商超商家入驻 上传的图片信息
	public static final String FILENAME_SUPERMARKET_CITY_LIST = "supermarket_city_list";//商超城市列表
	public static final String FILENAME_SUPERMARKET_HOME_DATA = "supermarket_home_data";// 商超首页数据
	public static final String FILENAME_WATER_ACCOUNT_DETAIL = "water_account_detail";// 水电燃气详情
	public static final String ACTION_XMN_CHANGE_NICKNAME = "xmn_change_nickname";

	/**
	 * All durations are in milliseconds. ONE_HOUR is 3,600,000 and ONE_DAY 86,400,000; both are
	 * computed in int arithmetic and widened to long only on assignment.
	 */
	public static final long ONE_HOUR = 60*60*1000;
	public static final long ONE_DAY = 24*60*60*1000;
	/**
	 * Also computed in int: 10*24*60*60*1000 = 864,000,000, which stays under Integer.MAX_VALUE
	 * (2,147,483,647), so no long suffix is needed here.
	 */
	public static final long TEN_DAY = 10*24*60*60*1000;
	/**
	 * The L on the last factor matters: 180*24*60*60 = 15,552,000 is still an int, and multiplying
	 * by 1000L makes the result long, 15,552,000,000; in int arithmetic that product would exceed
	 * Integer.MAX_VALUE and wrap.
	 */
	public static final long HALF_YEAR = 180*24*60*60*1000L;
	/**
	 * Same pattern: 5*365*24*60*60 = 157,680,000 in int, then *1000L gives 157,680,000,000. Each
	 * year counts 365 days, so leap days are not included.
	 */
	public static final long FIVE_YEAR = 5*365*24*60*60*1000L;
	/**
	 * 10*60*1000L = 600,000 ms; the suffix is not needed for a value this small but does no harm.
	 */
	public static final long TEN_MINUTE = 10*60*1000L;

	/**
	 * As a static final boolean constant, a false value would let javac leave out the bodies of if
	 * (DEBUG) blocks in callers; with true those blocks are compiled in and run, and changing it
	 * takes effect only once the callers are recompiled.
	 */
	public static final boolean DEBUG = true;

	public static final String EXIT_APP_TAG = "exit_app_tag";

	/**
	 * The two phone fields hold the same digits: the first has no separators, the second groups
	 * them with hyphens, so only the first is a digit-only string.
	 */
	public static final String SERVICE_PHONE_CALL = "4000000000";
	public static final String SERVICE_PHONE_SHOW = "400-0000-000";

}
