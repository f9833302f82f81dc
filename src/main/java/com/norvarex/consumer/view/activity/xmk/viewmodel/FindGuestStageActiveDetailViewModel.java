/*
 * Holds the full detail of one activity as returned in a single JSON object and fills it through
 * the static parse. Every field is a string except status, which is an int, so values such as
 * cost, participant count and all the times reach the caller as raw text. parse copies eleven keys
 * one to one, each into the field of the same name, except that "activityname" fills activityname
 * and "id" fills id. The listing model FindGuestStageActiveViewModel reads its identifier from
 * "activityid" instead, so code that links the two must use getId here.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import org.json.JSONObject;

public class FindGuestStageActiveDetailViewModel {
	private String activity_poster;
	 private String id;
	 private String activity_cost;
	 private String activity_details;
	 private String end_time;
	 private String participator_num;
	 private String registration_deadline;
	 private String start_time;
	 private String activityname;
	 /**
	  * Two separate status values: ustatus keeps whatever text the server sent, while status is
	  * read as an int.
	  */
	 private String ustatus;
	 private int status;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getActivity_cost() {
		return activity_cost;
	}
	public void setActivity_cost(String activity_cost) {
		this.activity_cost = activity_cost;
	}
	public String getActivity_details() {
		return activity_details;
	}
	public void setActivity_details(String activity_details) {
		this.activity_details = activity_details;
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
	
	public String getActivity_poster() {
		return activity_poster;
	}
	public void setActivity_poster(String activity_poster) {
		this.activity_poster = activity_poster;
	}
	public String getActivityname() {
		return activityname;
	}
	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}	
	public String getUstatus() {
		return ustatus;
	}
	public void setUstatus(String ustatus) {
		this.ustatus = ustatus;
	}	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Absent string keys become empty strings through optString, and a missing or non-numeric
	 * "status" becomes 0, so callers cannot tell an absent status from a real 0. A null jsonObject
	 * throws on the first call.
	 */
	public static FindGuestStageActiveDetailViewModel parse(JSONObject jsonObject){
		FindGuestStageActiveDetailViewModel findGuestStageActiveDetailViewModel = new FindGuestStageActiveDetailViewModel();
		findGuestStageActiveDetailViewModel.setActivity_cost(jsonObject.optString("activity_cost"));
		findGuestStageActiveDetailViewModel.setActivity_details(jsonObject.optString("activity_details"));
		findGuestStageActiveDetailViewModel.setEnd_time(jsonObject.optString("end_time"));
		findGuestStageActiveDetailViewModel.setId(jsonObject.optString("id"));
		findGuestStageActiveDetailViewModel.setParticipator_num(jsonObject.optString("participator_num"));
		findGuestStageActiveDetailViewModel.setRegistration_deadline(jsonObject.optString("registration_deadline"));
		findGuestStageActiveDetailViewModel.setActivity_poster(jsonObject.optString("activity_poster"));
		findGuestStageActiveDetailViewModel.setStart_time(jsonObject.optString("start_time"));
		findGuestStageActiveDetailViewModel.setActivityname(jsonObject.optString("activityname"));
		findGuestStageActiveDetailViewModel.setUstatus(jsonObject.optString("ustatus"));
		findGuestStageActiveDetailViewModel.setStatus(jsonObject.optInt("status"));
		return  findGuestStageActiveDetailViewModel;
	}
}
