/*
 * Cancelable picker-style popup that lists strings in a ListView inflated into the base view's
 * contentContainer.
 */
package com.norvarex.consumer.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.pickview.view.BasePickerView;

import java.util.ArrayList;

public class AchievePopInfo extends BasePickerView{

	private Context mContext;
	private ArrayList<String> mArrayList;

	public AchievePopInfo(Context context) {
		super(context);
		mContext = context;
		// Without a list the popup starts empty.
		mArrayList = new ArrayList<String>();
		setCancelable(true);
		initLayout();
	}

	public AchievePopInfo(Context context, ArrayList<String> arrayList) {
		super(context);
		mContext = context;
		// The list passed in backs the adapter directly, so later edits show only after the
		// adapter is notified.
		mArrayList = arrayList;
		setCancelable(true);
		initLayout();
	}

	private void initLayout() {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.findguest_popupwindow_achieve, contentContainer);

		ListView pop_findguest_achieve_lv = (ListView) view.findViewById(R.id.pop_findguest_achieve_lv);
		pop_findguest_achieve_lv.setSelected(false);
		// With no text view id given, ArrayAdapter needs the row layout itself to be a TextView.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.pop_findguest_achieve_item, mArrayList);
		pop_findguest_achieve_lv.setAdapter(arrayAdapter);

	}

}
