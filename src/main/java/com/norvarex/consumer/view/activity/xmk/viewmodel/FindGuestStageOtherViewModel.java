/*
 * Holds one entry from a stage activity listing, built from a JSON object by the static parse. All
 * ten fields are strings, including joinnums and signsellers, so any counts reach the caller as
 * text. parse reads keys with the same spelling as the fields. The poster here comes from
 * "activityposter", without the underscore used by the two FindGuestStageActive models, so the key
 * must not be changed to match them.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.model.AutoType;

import org.json.JSONObject;

public class FindGuestStageOtherViewModel implements AutoType{
	private String achievement;
	private String activityid;
	private String activityname;
	private String joinnums;
	private String sdate;
	private String edate;
	private String phoneid;
	private String signsellers;
    /**
     * The only image field besides activityposter; both are filled from keys of the same name.
     */
    private String stagepic;
    private String activityposter;
    
	public String getStagepic() {
		return stagepic;
	}

	public void setStagepic(String stagepic) {
		this.stagepic = stagepic;
	}
	public String getAchievement() {
		return achievement;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public String getSignsellers() {
		return signsellers;
	}

	public void setSignsellers(String signsellers) {
		this.signsellers = signsellers;
	}

	public String getPhoneid() {
		return phoneid;
	}

	public void setPhoneid(String phoneid) {
		this.phoneid = phoneid;
	}


	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getActivityname() {
		return activityname;
	}

	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}

	public String getJoinnums() {
		return joinnums;
	}

	public void setJoinnums(String joinnums) {
		this.joinnums = joinnums;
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


	public String getActivityposter() {
		return activityposter;
	}

	public void setActivityposter(String activityposter) {
		this.activityposter = activityposter;
	}

	/**
	 * All ten keys are read with optString, so every absent value becomes an empty string rather
	 * than null, and no field is left unset after this method returns.
	 */
	public static FindGuestStageOtherViewModel parse(JSONObject jsonObject){
		FindGuestStageOtherViewModel findGuestStageOtherViewModel = new FindGuestStageOtherViewModel();
		findGuestStageOtherViewModel.setAchievement(jsonObject.optString("achievement"));
		findGuestStageOtherViewModel.setActivityid(jsonObject.optString("activityid"));
		findGuestStageOtherViewModel.setActivityname(jsonObject.optString("activityname"));
		findGuestStageOtherViewModel.setEdate(jsonObject.optString("edate"));
	    findGuestStageOtherViewModel.setJoinnums(jsonObject.optString("joinnums"));
	    findGuestStageOtherViewModel.setPhoneid(jsonObject.optString("phoneid"));
	    findGuestStageOtherViewModel.setSdate(jsonObject.optString("sdate"));
	    findGuestStageOtherViewModel.setSignsellers(jsonObject.optString("signsellers"));
	    findGuestStageOtherViewModel.setStagepic(jsonObject.optString("stagepic"));
	    findGuestStageOtherViewModel.setActivityposter(jsonObject.optString("activityposter"));
	    return findGuestStageOtherViewModel;
	}
}
