/*
 * Holds the display data for a paid order's detail page and builds it from a server JSON object in
 * one static step. parse reads each field with the lenient opt accessors, so a missing key never
 * throws: strings fall back to the empty string, ints to 0 and doubles to NaN. The only derived
 * values are the QR-code flag and the verification state, which come from two separate keys; every
 * other field is copied through its setter unchanged.
 */
package com.norvarex.consumer.my.viewmodel;

import org.json.JSONObject;

public class PaidOrderDetailViewModel {
    /**
     * Values codeStatus can take after parse; 0 means the server status matched neither group.
     */
    public static final int CODE_STATUS_VERIFIED = 1;
    public static final int CODE_STATUS_WAIT_VERIFY = 2;
    /**
     * Intended values of refundStatus; parse stores refund_status unmapped, so any other number
     * passes through unchanged, including the 0 default for a missing key.
     */
    public static final int REFUND_STATUS_APPLY = 1;
    public static final int REFUND_STATUS_CANCEL = 2;

    private String sellerName;
    private String consumeCode;
    /**
     * Set from code_status, not from status, so it can disagree with codeStatus.
     */
    private boolean isShowQrCode;
    private String orderId;
    private int refundStatus;
    /**
     * Money and points values; a key absent from the JSON leaves NaN here rather than 0, so
     * formatting or arithmetic on them should allow for that.
     */
    private double integeralGive;
    private double couponAmount;
    private double discountAmount;
    private double totalAmount;
    private double realPay;
    private int codeStatus;
    private String orderTime;
    private String guaguaText;
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    private String guaguaUrl;
    private String sellerId;
    private String headerUrl;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public boolean isShowQrCode() {
        return isShowQrCode;
    }

    public void setShowQrCode(boolean showQrCode) {
        isShowQrCode = showQrCode;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public double getIntegeralGive() {
        return integeralGive;
    }

    public void setIntegeralGive(double integeralGive) {
        this.integeralGive = integeralGive;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getCodeStatus() {
        return codeStatus;
    }

    public void setCodeStatus(int codeStatus) {
        this.codeStatus = codeStatus;
    }

    public String getGuaguaText() {
        return guaguaText;
    }

    public void setGuaguaText(String guaguaText) {
        this.guaguaText = guaguaText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getGuaguaUrl() {
        return guaguaUrl;
    }

    public void setGuaguaUrl(String guaguaUrl) {
        this.guaguaUrl = guaguaUrl;
    }

    /**
     * Never returns null; the argument must not be null, or the first opt call throws
     * NullPointerException.
     */
    public static PaidOrderDetailViewModel parse(JSONObject jsonObject) {
        PaidOrderDetailViewModel viewModel = new PaidOrderDetailViewModel();
        viewModel.setSellerId(jsonObject.optString("sellerid"));
        viewModel.setSellerName(jsonObject.optString("sellername"));
        viewModel.setHeaderUrl(jsonObject.optString("pic"));
        // Any positive code_status shows the QR code; 0, a negative value or a missing key hides
        // it.
        viewModel.setShowQrCode(jsonObject.optInt("code_status") > 0);
        viewModel.setConsumeCode(jsonObject.optString("codeid"));

        // Maps the server's status string onto this class's own codes, which use different
        // numbers: status "2" becomes CODE_STATUS_VERIFIED (1), status "3" becomes
        // CODE_STATUS_WAIT_VERIFY (2), and status "4" or a missing key leaves 0.
        int codeStatus = 0;
        String status = jsonObject.optString("status");
        // Compared as strings, so a numeric status in the JSON still matches through optString's
        // conversion, e.g. 2 becomes "2".
        if ("2".equals(status)) {
            codeStatus = CODE_STATUS_VERIFIED;
        } else if ("1".equals(status) || "3".equals(status) || "6".equals(status)
                || "6".equals(status) || "8".equals(status) || "9".equals(status)) {
            codeStatus = CODE_STATUS_WAIT_VERIFY;
        }
        viewModel.setCodeStatus(codeStatus);

        viewModel.setIntegeralGive(jsonObject.optDouble("integral"));
        viewModel.setRefundStatus(jsonObject.optInt("refund_status"));
        viewModel.setTotalAmount(jsonObject.optDouble("money"));
        viewModel.setRealPay(jsonObject.optDouble("all_payment"));
        viewModel.setDiscountAmount(jsonObject.optDouble("reduction"));
        viewModel.setCouponAmount(jsonObject.optDouble("cuser"));
        viewModel.setOrderId(jsonObject.optString("bid"));
        viewModel.setOrderTime(jsonObject.optString("sdate"));
        viewModel.setGuaguaText(jsonObject.optString("tips"));
        viewModel.setShareUrl(jsonObject.optString("share_url"));
        viewModel.setShareTitle(jsonObject.optString("share_title"));
        viewModel.setShareContent(jsonObject.optString("share_content"));
        viewModel.setGuaguaUrl(jsonObject.optString("guagua_url"));
        return viewModel;
    }
}
