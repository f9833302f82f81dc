/*
 * Holds one activity entry of a list, parsed from a JSON object by the static parse. It carries
 * the identifier, name, poster, start and end times, registration deadline and participant count
 * as strings, plus an int status. Compared with FindGuestStageActiveDetailViewModel it has no
 * cost, details or ustatus fields, and its identifier comes from the "activityid" key.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.model.AutoType;

import org.json.JSONObject;

/**
 * Implements AutoType so instances can be held in the model package's Group type.
 */
public class FindGuestStageActiveViewModel implements AutoType {
	private String activityid;
	private String activityname;
	private String activity_poster;
	private String end_time;
	private String participator_num;
	private String registration_deadline;
	private String start_time;
	private int status;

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

	public String getActivity_poster() {
		return activity_poster;
	}

	public void setActivity_poster(String activity_poster) {
		this.activity_poster = activity_poster;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getParticipator_num() {
		return participator_num;
	}

	public void setParticipator_num(String participator_num) {
		this.participator_num = participator_num;
	}

	public String getRegistration_deadline() {
		return registration_deadline;
	}

	public void setRegistration_deadline(String registration_deadline) {
		this.registration_deadline = registration_deadline;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * Copies eight keys, each into the field of the same name. Absent string keys become empty
	 * strings, and a missing or non-numeric "status" becomes 0.
	 */
	public static FindGuestStageActiveViewModel parse(JSONObject jsonObject){
		FindGuestStageActiveViewModel findGuestStageActiveViewModel = new FindGuestStageActiveViewModel();
		findGuestStageActiveViewModel.setActivityid(jsonObject.optString("activityid"));
		findGuestStageActiveViewModel.setActivityname(jsonObject.optString("activityname"));
		findGuestStageActiveViewModel.setActivity_poster(jsonObject.optString("activity_poster"));
		findGuestStageActiveViewModel.setEnd_time(jsonObject.optString("end_time"));
		findGuestStageActiveViewModel.setParticipator_num(jsonObject.optString("participator_num"));
		findGuestStageActiveViewModel.setRegistration_deadline(jsonObject.optString("registration_deadline"));
		findGuestStageActiveViewModel.setStart_time(jsonObject.optString("start_time"));
		findGuestStageActiveViewModel.setStatus(jsonObject.optInt("status"));
		return findGuestStageActiveViewModel;
		
	}
}
