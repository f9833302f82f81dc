/*
 * Parses a shipment-tracking response nested under an "express" object into header fields and a
 * list of SeeLogisticsViewModel entries. parse fills the carrier name, the bill number from
 * express.result.number, a message and a status. It then calls parseMore on the same express
 * object to read express.result.list.
 */
package com.norvarex.consumer.view.market.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeLogisticsListViewModel extends BaseListViewModel<SeeLogisticsViewModel> {

    private String expressName;
    private String billNo;
    private String message;
    private int status;

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static SeeLogisticsListViewModel parse(JSONObject jsonObject) {
        SeeLogisticsListViewModel seeLogisticsListViewModel = new SeeLogisticsListViewModel();
        JSONObject expressJson = jsonObject.optJSONObject("express");
        // Without an "express" object, every header field stays null or 0 and setListData is never
        // called, so the list holds whatever BaseListViewModel starts with.
        if (expressJson != null) {
            seeLogisticsListViewModel.setExpressName(expressJson.optString("express_name"));

            JSONObject resultJson = expressJson.optJSONObject("result");

            // The bill number stays null when "result" is absent, unlike the message, which
            // defaults to an empty string.
            if (resultJson != null) {
                seeLogisticsListViewModel.setBillNo(resultJson.optString("number"));
            }

            seeLogisticsListViewModel.setMessage(expressJson.optString("msg", ""));
            seeLogisticsListViewModel.setStatus(expressJson.optInt("status", 0));

            // parseMore repeats the "result" lookup itself, so it also works when handed an
            // express object directly.
            Group<SeeLogisticsViewModel> seeLogisticsViewModels = parseMore(expressJson);

            seeLogisticsListViewModel.setListData(seeLogisticsViewModels);
        }

        return seeLogisticsListViewModel;
    }

    /**
     * Each level, the result object and then the list array, is checked; any gap returns an empty
     * group, never null.
     */
    public static Group<SeeLogisticsViewModel> parseMore(JSONObject jsonObject) {
        Group<SeeLogisticsViewModel> seeLogisticsViewModels = new Group<>();

        JSONObject resultJson = jsonObject.optJSONObject("result");

        if (resultJson != null) {
            JSONArray seeLogisticsArray = resultJson.optJSONArray("list");

            if (seeLogisticsArray != null && seeLogisticsArray.length() > 0) {
                for (int i = 0; i < seeLogisticsArray.length(); i++) {
                    seeLogisticsViewModels.add(SeeLogisticsViewModel.parse(seeLogisticsArray.optJSONObject(i)));
                }

                return seeLogisticsViewModels;
            } else {
                return seeLogisticsViewModels;
            }
        } else {
            return seeLogisticsViewModels;
        }
    }

}
