/*
 * Builds full request addresses for the server API by appending an endpoint name to one base
 * address. Most getters are plain concatenations. getPayConfirmUrl also adds query parameters
 * through XmnHttp. Two string constants hold bare endpoint names rather than full addresses. An
 * endpoint without its own getter can be reached by passing its name to getCommonUrl.
 */
package com.norvarex.consumer.xmk.base.net;

import java.util.Map;

public class Api {
    /**
     * Version numbers kept beside the addresses; none of the getters here put them into a URL.
     */
    public static final int API_VERSION = 1;
    public static final int API_VERSION_TWO = 2;
    //线上环境
    private static final String baseUrl = "http://service.example/api/";
    //测试环境
    private static final String baseUrlTest = "http://test.example:8101/api/";

    /**
     * Every address in this class passes through here, so returning the test constant instead
     * would move all getters to the test environment at once. The online base ends in a slash, so
     * endpoint names are appended without one.
     */
    private static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Generic form of the getters below: getCommonUrl("sellerList") yields the same string as
     * getSellerListUrl(). No separator or encoding is added, so the name must be a path relative
     * to the base.
     */
    public static String getCommonUrl(String intefaceName) {
        return getBaseUrl() + intefaceName;
    }

    public static String getSaasPackagetUrl() {
        return getBaseUrl() +"saasPackageList";
    }

    public static String getBuySaasPackageUrl() {
        return getBaseUrl() + "buySaasPackage";
    }

    public static String getSaasSignUrl() {
        return getBaseUrl() + "saasSign";
    }

    public static String getEditXmerInfo() {
        return getBaseUrl() +"editXmerInfo";
    }

    public static String getDepositDetailUrl() {
        return getBaseUrl() + "depositList";
    }

    public static String getAddCKUrl() {
        return getBaseUrl() + "addCK";
    }

    public static String getSellerListUrl() {
        return getBaseUrl() + "sellerList";
    }

    public static String getWaterDetailUrl() {
        return getBaseUrl() + "flowInfo";
    }

    public static String getTotalIncomeUrl() {
        return getBaseUrl() +"incomeInfo";
    }

    public static String getTopicalRank() {
        return getBaseUrl() + "topicalRank";
    }

    public static String getSellerInfoUrl() {
        return getBaseUrl() +"sellerInfo";
    }

    public static String getXmerLevelUrl() {
        return getBaseUrl() + "xmerLevel";
    }

    public static String getXmerHomeUrl() {
        return getBaseUrl() + "xmerHome";
    }

    public static String getPartnerListUrl() {
        return getBaseUrl() + "partnerList";
    }

    public static String getFriendInfoUrl() {
        return getBaseUrl() + "friendInfo";
    }

    public static String getBalanceInfoUrl() {
        return getBaseUrl() + "balanceInfo";
    }

    /**
     * The appended endpoint name itself begins with get, unlike the other names here.
     */
    public static String getXmerMarkUrl() {
        return getBaseUrl() + "getXmerMark";
    }

    public static String getBalanceDetailInfoUrl() {
        return getBaseUrl() + "balanceDetailInfo";
    }

    public static String getHandleCKUrl() {
        return getBaseUrl() + "handleCK";
    }

    public static String getQueryWorksListUrl() {
        return getBaseUrl() + "queryWorksList";
    }

    /**
     * Despite the method name, this points at the xmerIndex endpoint; the xmkintro endpoint is
     * returned by getXmkintro.
     */
    public static String getXmkIntrotUrl() {
        return getBaseUrl() + "xmerIndex";
    }

    /**
     * Unlike the other getters, this returns an address carrying query parameters. It starts from
     * XmnHttp.getBaseParams() and adds the seller id under sellerid, the order id under ordersn,
     * and the Integer 2 under type. It then lets XmnHttp.buildUrl join them with the payConfirm
     * address.
     */
    public static String getPayConfirmUrl(String sellerId,String orderId){

        String baseUrl=getBaseUrl()+"payConfirm";
        Map<String, Object> textParams = XmnHttp.getBaseParams();
        textParams.put("sellerid",sellerId);
        textParams.put("ordersn",orderId);
        textParams.put("type",2);
        String url = XmnHttp.buildUrl(baseUrl, textParams);
        return url;
    }

    public static String getQueryPayResultUrl() {
        return getBaseUrl() +"queryPayResult";
    }
    public static String getXmerInfo() {
        return getBaseUrl() + "xmerInfo";
    }
    public static String getModifyXmerInfo() {
        return getBaseUrl() + "modifyXmerInfo";
    }
    /**
     * A bare endpoint name, not a full address; getCommonUrl(anotherPay) turns it into one.
     */
    public static final String anotherPay="anotherPay";
    public static String getEditUserCVInfo() {
        return getBaseUrl() +"editUserCV";
    }
    public static String getFileUploadUrl() {
        return getBaseUrl() + "fileUpload";
    }
    public static String getRelieveRelative() {
        return getBaseUrl() + "relieveRelative";
    }
    public static String getExcellentXmk() {
        return getBaseUrl() + "excellentXmk";
    }
    public static String getToAddCreateMan() {
        return getBaseUrl() + "toAddCreateMan";
    }
    public static String getRelieveXmer() {
        return getBaseUrl() + "relieveXmer";
    }
    public static String getAddShopPicUrl() {
        return getBaseUrl() + "addShopPic";
    }
    public static String getWithdrawCash(){
        return getBaseUrl() + "withdrawCash";
    }
    /**
     * The same bare name that getWithdrawCash appends, so getCommonUrl(withdrawCash) equals
     * getWithdrawCash().
     */
    public static final String withdrawCash="withdrawCash";
    public static String getModifySellerInfo() {
        return getBaseUrl() + "modifySellerInfo";
    }
    public static String getXmkintro() {
        return getBaseUrl() + "xmkintro";
    }
    public static String getPayWeChat() {
        return getBaseUrl() + "payWeChat";
    }

    /**
     * Returns the same address as getintegralMallHome below, since both append integralMallHome.
     */
    public static String getIntegralMallHomeUrl() {
        return getBaseUrl() + "integralMallHome";
    }

    public static String getCateHome() {
        return getBaseUrl() + "cateHome";
    }

    public static String getintegralMallHome() {
        return getBaseUrl() + "integralMallHome";
    }

    public static String getIntegralRule() {
        return getBaseUrl() + "integralRule";
    }

    /**
     * Endpoint names may contain slashes: this yields the base followed by the nested path
     * order/view.
     */
    public static String getIntegralOrderDetail() {
        return getBaseUrl() + "order/view";
    }

    /**
     * Differs from getIntegralOrderDetail only by the integral/ prefix on the same order/view
     * path.
     */
    public static String getSpecialOrderDetail() {
        return getBaseUrl() + "integral/order/view";
    }

    /**
     * Appends only close, with no order or integral prefix, so the result sits directly under the
     * base.
     */
    public static String getIntegralOrderClose() {
        return getBaseUrl() + "close";
    }

    public static String getIntegralPickUpConfirm() {
        return getBaseUrl() + "pickUpConfirm";
    }

    public static String getStageListUrl() {
        return getBaseUrl() + "stageList";
    }
    public static String getStageInfoUrl() {
        return getBaseUrl() + "stageInfo";
    }

    public static String getMoreActivityUrl() {
        return getBaseUrl() + "moreActivity";
    }

    public static String getActivityInfoUrl() {
        return getBaseUrl() + "activityInfo";
    }
    public static String getEnrollActivityUrl() {
        return getBaseUrl() + "enrollActivity";
    }

    public static String getCateCommentUrl() {
        return getBaseUrl() + "cateComment";
    }

    public static String getIntegralRecodeUrl() {
        return getBaseUrl() + "integralRecode";
    }

    /**
     * Another nested path, express/view, appended as-is after the base.
     */
    public static String getExpressViewUrl() {
        return getBaseUrl() + "express/view";
    }

    public static String getInvitefriend() {
        return getBaseUrl() + "invitefriend";
    }

    public static String getWhatisYz() {
        return getBaseUrl() + "whatisYz";
    }

    public static String getcateCommentList() {
        return getBaseUrl() + "cateCommentList";
    }

    public static String getdedeteCateComment() {
        return getBaseUrl() + "dedeteCateComment";
    }
    public static String getAgreementUrl() {
        return getBaseUrl() + "agreement";
    }
    public static String getAppUpdate() {
        return getBaseUrl() + "appUpdate";
    }

    public static String getSendMaterielUrl() {
        return getBaseUrl() + "sendMateriel";
    }

    public static String getMateriallistUrl() {
        return getBaseUrl() + "materiallist";
    }
    public static String getMaterialorderUrl() {
        return getBaseUrl() + "materialorder";
    }

    public static String getxmkTutorListUrl() {
        return getBaseUrl() + "xmkTutorList";
    }

    public static String getMaterialpayUrl() {
        return getBaseUrl() + "materialpay";
    }

    public static String getMaterialInquireUrl() {
        return getBaseUrl() + "materialInquire";
    }
    public static String getXmkShareUrl() {
        return getBaseUrl() + "xmkShare";
    }
}
