/*
 * Holds a Group of DepositViewModel entries; the group stays null until setDepositViewModels is
 * called, so callers of the getter must handle null.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.Group;

public class DepositListViewModel {

    private static final String TAG = DepositViewModel.class.getName();
	private Group<DepositViewModel> depositViewModels = null;

	public Group<DepositViewModel> getDepositViewModels() {
		return depositViewModels;
	}

	public void setDepositViewModels(Group<DepositViewModel> depositViewModels) {
		this.depositViewModels = depositViewModels;
	}
}
