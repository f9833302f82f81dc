/*
 * Builds a list view model of balance detail entries from a server JSON response. parse creates
 * the holder and fills it through parseArray, which turns each element of the "balances" array
 * into a BalanceDetailViewModel via that class's own parse and collects them in a Group, in array
 * order.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceDetailListViewModel extends BaseListViewModel<BalanceDetailViewModel>{

	/**
	 * Convenience entry point: the whole response goes to parseArray, and the resulting group is
	 * stored with the inherited setListData.
	 */
	public static BalanceDetailListViewModel parse(JSONObject response){
		BalanceDetailListViewModel balanceDetailListViewModel = new BalanceDetailListViewModel();
		balanceDetailListViewModel.setListData(parseArray(response));
		return balanceDetailListViewModel;
	}
	
	/**
	 * Requires the response to carry a "balances" array, because optJSONArray returns null for a
	 * missing or non-array key and length() is then called on it with no null check; an empty
	 * array yields an empty group.
	 */
	public static Group<BalanceDetailViewModel> parseArray(JSONObject response) {
		Group<BalanceDetailViewModel> balanceDetailViewModels = new Group<BalanceDetailViewModel>();
		JSONArray balanceArray = response.optJSONArray("balances");
		BalanceDetailViewModel balanceDetailViewModel;
		for (int i = 0; i < balanceArray.length(); i++) {
			 balanceDetailViewModel = BalanceDetailViewModel.parse(balanceArray.optJSONObject(i));
			balanceDetailViewModels.add(balanceDetailViewModel);
		}
		return balanceDetailViewModels;
	}
}
