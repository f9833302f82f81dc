/*
 * Parses a tutor list response into a list view model plus an isopen flag. parse reads the flag
 * from the "isopen" integer, then fills the inherited list data from parseLoadMore, which turns
 * each element of the "tutors" array into a FindTutorViewModel.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindTutorListViewModel extends BaseListViewModel<FindTutorViewModel> {
	public static final int TYPE_OPEN = 0;
	public static final int TYPE_CLOSE = 1;
	
    private boolean isopen;

	public boolean isIsopen() {
		return isopen;
	}

	public void setIsopen(boolean isopen) {
		this.isopen = isopen;
	}
	
	public static FindTutorListViewModel parse(JSONObject response){
		FindTutorListViewModel findTutorListViewModel = new FindTutorListViewModel();
		// The flag is true only for a positive integer: 1 or 2 give true, while 0, -1 or a missing
		// key (optInt returns 0) give false.
		findTutorListViewModel.setIsopen(response.optInt("isopen")>0?true:false);
		Group<FindTutorViewModel> findTutorViewModels = parseLoadMore(response);
		findTutorListViewModel.setListData(findTutorViewModels);
		return findTutorListViewModel;
		
	}
	
	/**
	 * Public and independent of the flag, so it can be called on its own to get only the tutors
	 * group. A missing "tutors" key yields an empty group, never null.
	 */
	public static Group<FindTutorViewModel> parseLoadMore(JSONObject jsonObj) {
		JSONArray findTutorJsonArray = jsonObj.optJSONArray("tutors");
		Group<FindTutorViewModel> findTutorViewModels = new Group<FindTutorViewModel>();
		if (findTutorJsonArray != null) {
			for (int i = 0; i < findTutorJsonArray.length(); i++) {
				findTutorViewModels.add(FindTutorViewModel.parse(findTutorJsonArray
						.optJSONObject(i)));
			}
			return findTutorViewModels;
		}
		return findTutorViewModels;
	}
}
