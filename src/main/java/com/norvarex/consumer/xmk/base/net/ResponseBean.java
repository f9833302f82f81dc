/*
 * Holds one decoded server reply: a numeric state, an info message and a response object, built
 * from raw text by parse. The int constants name the state codes callers compare against
 * getState(), with STATE_OK marking success. The state field starts at the local error code, so a
 * reply that fails to parse reports that code rather than success.
 */
package com.norvarex.consumer.xmk.base.net;

import org.json.JSONObject;

public class ResponseBean {
    public static final int CATE_COMMENT_RESUBMIT = 334;//已经评论过了
    public static final int STATE_OK = 100;
    public static final int STATE_LOGIN_ERR = 101;
    public static final int STATE_TOKEN_ERR = 102;
    public static final int STATE_WECHATNO_INTEGRAL_NOENOUGH = 106;
    public static final int STATE_FAILURE = 300;
    public static final int STATE_DATA_ERR = 301;
    public static final int STATE_ERROR_BILL_CODE = 302;
    public static final int STATE_BILL_NO_NOT_EXIST = 303;
    public static final int STATE_NOT_USER = 304;
    public static final int STATE_ERROR_API_V = 305;
    public static final int STATE_BILL_HAD_REFUND = 306;
    public static final int STATE_ACTIVITY_CAN_NOT_JOIN = 307;//活动已结束、活动待审核、活动已拒绝等状态
    public static final int STATE_ACTIVITY_HAD_APPLY = 308;//你已报名活动
    public static final int STATE_BILL_MONEY_ERROR = 309;//账单金额不一致
    public static final int STATE_BILL_HAD_TRANSFER = 310;//账单已转移
    public static final int STATE_BILL_CAN_NOT_TRANSFER = 311;//账单不能转移
    public static final int STATE_PUSH_COUNT_USED = 312;//免费推送名额已用完
    public static final int STATE_ACCESSCODE = 313;//有效期过期
    public static final int STATE_CAN_NOT_APPLY_CARD = 314;
    public static final int STATE_SELLER_CARD_NOT_EXIST = 315;//商家不存在橙卡，不能办理高级卡
    public static final int STATE_MY_PARTNER_NOT_EXIST = 321;//该用户不存在我的店友
    public static final int STATE_NETWORK_ERROR = -101;
    /**
     * Same value as STATE_NETWORK_ERROR, -101, so the state alone cannot tell a network failure
     * from a reply that failed to parse.
     */
    public static final int STATE_LOCAL_DATA_ERROR = STATE_NETWORK_ERROR;
    public static final int STATE_SHOP_END = 330;//商铺已歇业

    public static final int STATE_SHOP_NAME_EXIST = 325;//店铺名已存在



    /**
     * Stays at -101 whenever parse throws before setState runs.
     */
    private int state = STATE_LOCAL_DATA_ERROR;
    private String info;
    private JSONObject response;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    /**
     * Example: {"state":101,"info":"x"} gives state 101, info x and an empty response. A body with
     * no state key counts as STATE_OK. Text that is not a JSON object leaves the state at -101 and
     * the info null.
     */
    public static ResponseBean parse(String responseStr) {
        ResponseBean responseBean = new ResponseBean();

        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // optInt falls back to STATE_OK when the key is missing or cannot be read as a number.
            int state = jsonObject.optInt("state", STATE_OK);
            responseBean.setState(state);

            String info = jsonObject.optString("info");
            responseBean.setInfo(info);

            // optJSONObject yields null when response is absent or not an object; the check below
            // then substitutes an empty object.
            JSONObject response = jsonObject.optJSONObject("response");
            responseBean.setResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Whether parsing succeeded or threw, a bean returned by parse never has a null response,
        // so callers can read fields from it without a null check.
        if (responseBean.getResponse() == null) {
            responseBean.setResponse(new JSONObject());
        }

        return responseBean;
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "state=" + state +
                ", info='" + info + '\'' +
                ", response=" + response +
                '}';
    }
}
