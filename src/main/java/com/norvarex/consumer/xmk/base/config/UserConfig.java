/*
 * Process-wide store of cached server responses, each a request timestamp paired with a
 * JSONObject, kept in one preferences file. The fields in memory mirror the file: each setter
 * updates the field, then commits the time and the JSON string. The coupon issuing, coupon issued
 * and customer group pairs, plus the user list time, are read back in loadLocalData; the other
 * pairs live only from their setter onward. It extends BaseConfig, not BaseUserConfig, so it is
 * not wiped on a change of user.
 */
package com.norvarex.consumer.xmk.base.config;

import org.json.JSONObject;

public class UserConfig extends BaseConfig {

    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static UserConfig mInstance = null;

    private long couponIssueingRefrshTime;
    private JSONObject couponIssueingJson;
    private long couponIssuedRefrshTime;
    private JSONObject couponIssuedJson;
    private long customerGroupInfoRequstTime;
    private JSONObject customerGroupInfoJson;
    private long mUserListRequstTime; //会员列表页请求时间
    private long customerDetailInfoRequestTime; //会员基本信息请求时间
    private JSONObject customerDetailInfoJson;//会员基本信息json数据

    private long depositRequestTime ; //会员保证金信息请求时间
    private JSONObject depositJson;

    private long waterAccountRequestTime;//流水日志的请求时间
    private JSONObject waterAccountJson;

    private UserConfig() {
        super("user_data_1605");
    }

    public static UserConfig getInstance() {
        if (mInstance == null)
            mInstance = new UserConfig();
        return mInstance;
    }

    @Override
    protected void loadLocalData() {
        // Times default to 0 when never saved and missing JSON defaults to an empty object;
        // unparsable text also falls back to an empty object.
        couponIssueingRefrshTime = mPreferences.getLong("couponIssueingRefrshTime", 0);
        String couponIssueingJson = mPreferences.getString("couponIssueingJson", new JSONObject().toString());
        try {
            this.couponIssueingJson = new JSONObject(couponIssueingJson);
        } catch (Exception e) {
            e.printStackTrace();
            this.couponIssueingJson = new JSONObject();
        }

        couponIssuedRefrshTime = mPreferences.getLong("couponIssuedRefrshTime", 0);
        String couponIssuedJson = mPreferences.getString("couponIssuedJson", new JSONObject().toString());
        try {
            this.couponIssuedJson = new JSONObject(couponIssuedJson);
        } catch (Exception e) {
            e.printStackTrace();
            this.couponIssuedJson = new JSONObject();
        }

        customerGroupInfoRequstTime = mPreferences.getLong("customerGroupInfoRequstTime", 0);
        String myUserInfoJson = mPreferences.getString("customerGroupInfoJson", new JSONObject().toString());
        try {
            this.customerGroupInfoJson = new JSONObject(myUserInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
            this.customerGroupInfoJson = new JSONObject();
        }

        // Read from the key "customerlistrequesttiem", the same key setUserListRequstTime writes,
        // so the two must change together.
        mUserListRequstTime = mPreferences.getLong("customerlistrequesttiem", 0); //会员列表请求时间
    }

    public long getCouponIssueingRefrshTime() {
        return couponIssueingRefrshTime;
    }

    public JSONObject getCouponIssueingJson() {
        return couponIssueingJson;
    }

    /**
     * The JSON argument must be non-null because its toString is called; the same holds for every
     * setter that takes JSON.
     */
    public void setCouponIssueing(long couponIssueingRefrshTime, JSONObject couponIssueingJson) {
        this.couponIssueingRefrshTime = couponIssueingRefrshTime;
        this.couponIssueingJson = couponIssueingJson;

        put("couponIssueingRefrshTime", couponIssueingRefrshTime);
        put("couponIssueingJson", couponIssueingJson.toString());
    }

    public long getCouponIssuedRefrshTime() {
        return couponIssuedRefrshTime;
    }

    public JSONObject getCouponIssuedJson() {
        return couponIssuedJson;
    }

    /**
     * Each setter commits twice, so a crash between the two writes can leave a new time beside the
     * old JSON.
     */
    public void setCouponIssued(long couponIssuedRefrshTime, JSONObject couponIssuedJson) {
        this.couponIssuedRefrshTime = couponIssuedRefrshTime;
        this.couponIssuedJson = couponIssuedJson;

        put("couponIssuedRefrshTime", couponIssuedRefrshTime);
        put("couponIssuedJson", couponIssuedJson.toString());
    }

    public long getCustomerGroupInfoRequstTime() {
        return customerGroupInfoRequstTime;
    }

    public JSONObject getCustomerGroupInfoJson() {
        return customerGroupInfoJson;
    }

    /**
     * Stored under the customerGroupInfo keys, which loadLocalData reads back on the next
     * construction.
     */
    public void setCustomerGroupInfo(long myUserInfoRequstTime, JSONObject myUserInfoJson) {
        this.customerGroupInfoRequstTime = myUserInfoRequstTime;
        this.customerGroupInfoJson = myUserInfoJson;
        put("customerGroupInfoRequstTime", myUserInfoRequstTime);
        put("customerGroupInfoJson", myUserInfoJson.toString());
    }

    public long getUserListRequstTime() {
        return this.mUserListRequstTime;
    }

    /**
     * Only the time is kept for the user list; there is no JSON pair for it.
     */
    public void setUserListRequstTime(long attentionUserRequstTime) {
        this.mUserListRequstTime = attentionUserRequstTime;
        put("customerlistrequesttiem", attentionUserRequstTime);
    }

    public long getCustomerDetailInfoRequestTime() {
        return this.customerDetailInfoRequestTime;
    }

    public JSONObject getCustomerDetailInfoJson() {
        return this.customerDetailInfoJson;
    }

    /**
     * This pair is not read in loadLocalData, so its getters return 0 and null until this setter
     * runs; clear() also leaves these fields as they were.
     */
    public void setCustomerDetailInfo(long myCustomerDetailInfoRequestTime, JSONObject myCustomerDetailInfoJson) {
        this.customerDetailInfoRequestTime = myCustomerDetailInfoRequestTime;
        this.customerDetailInfoJson = myCustomerDetailInfoJson;
        put("customerDetailInfoRequestTime", myCustomerDetailInfoRequestTime);
        put("customerDetailInfoJson", myCustomerDetailInfoJson.toString());
    }

    public long getDepositRequestTime(){
        return depositRequestTime ;
    }

    public JSONObject getDepositJson(){
        return depositJson;
    }

    /**
     * Persisted under "depositRequstTime" and "depositJson", but, like the customer detail pair,
     * not reloaded from the file.
     */
    public void setDepositInfo(long mDepositRequestTime , JSONObject mDepositJson){
        this.depositRequestTime = mDepositRequestTime ;
        this.depositJson = mDepositJson;
        put("depositRequstTime",mDepositRequestTime);
        put("depositJson",mDepositJson.toString());
    }

    public long getWaterAccountRequestTime(){
        return this.waterAccountRequestTime ;
    }

    public JSONObject getWaterAccountJson(){
        return this.waterAccountJson ;
    }

    /**
     * Same pattern: committed under the waterAccount keys and held in memory only from this call
     * onward.
     */
    public void setWaterAccountInfo(long mWaterAccountRequestTime , JSONObject mWaterAccountJson){
        this.waterAccountRequestTime = mWaterAccountRequestTime ;
        this.waterAccountJson = mWaterAccountJson ;
        put("waterAccountRequestTime" , mWaterAccountRequestTime) ;
        put("waterAccountJson" , mWaterAccountJson.toString());
    }

}
