/*
 * Carries one entry of a stage list, with the stage's id, name and picture plus the name and date
 * range of its latest activity. Values come from a JSON object through the static parse method,
 * which copies six string keys in turn. Every field also has a plain setter, so a caller can build
 * or adjust an entry without JSON.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.model.AutoType;

import org.json.JSONObject;

/**
 * 驿站列表条目: a stage with its picture and its latest activity.
 */
public class FindGuestStageViewModel implements AutoType {
    private String stageid;
    private String stagename;
    private String stagepic;
    //最新活动名称
    private String activityname;
    //活动开始、结束时间
    private String sdate;
    private String edate;

    public String getStageid() {
        return stageid;
    }

    public void setStageid(String stageid) {
        this.stageid = stageid;
    }

    public String getStagename() {
        return stagename;
    }

    public void setStagename(String stagename) {
        this.stagename = stagename;
    }

    public String getStagepic() {
        return stagepic;
    }

    public void setStagepic(String stagepic) {
        this.stagepic = stagepic;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    /**
     * jsonObject must be non-null, since it is used directly. Any missing key is stored as "", so
     * the getters never return null for a parsed entry.
     */
    public static FindGuestStageViewModel parse(JSONObject jsonObject) {
        FindGuestStageViewModel viewModel = new FindGuestStageViewModel();
        viewModel.setStageid(jsonObject.optString("stageid"));
        viewModel.setStagename(jsonObject.optString("stagename"));
        viewModel.setStagepic(jsonObject.optString("stagepic"));
        viewModel.setActivityname(jsonObject.optString("activityname"));
        // Both dates are copied as text with no format check and no check that the start comes
        // before the end.
        viewModel.setSdate(jsonObject.optString("sdate"));
        viewModel.setEdate(jsonObject.optString("edate"));
        return viewModel;
    }
}
