/*
 * Feeds PinnedSectionBean rows to a pinned-section list view. Rows whose type is 1 render as date
 * headers and are pinned; every other row renders as a message with its time, content and a signed
 * points amount in green or red. Inflated rows keep their TextViews in a holder stored as the view
 * tag, so recycled rows skip the lookups.
 */
package com.veldelor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvarex.consumer.R;

import java.util.ArrayList;

/**
 * Adapter for the warning details list view, handles showing correct item.
 * item type 1 = date section header (pinned)
 * other item types = warning message
 */
public class WarnDetailAdapter extends BaseAdapter implements
		PinnedSectionRefreshListView.PinnedSectionListAdapter {

	private ArrayList<PinnedSectionBean> list;

	public ArrayList<PinnedSectionBean> getList() {
		return list;
	}

	/**
	 * Null is replaced with an empty list, so getCount returns 0 instead of failing.
	 */
	public void setList(ArrayList<PinnedSectionBean> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<PinnedSectionBean>();
		}
	}

	private Context mContext;

	public WarnDetailAdapter(ArrayList<PinnedSectionBean> list, Context context) {
		setList(list);
		mContext = context;
	}

	@Override
	public PinnedSectionBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the bean, when the list
		// changes.
		return position;
	}

	/**
	 * separates type view and the normal view
	 */
	@Override
	public int getItemViewType(int position) {
		PinnedSectionBean item = getItem(position);
		return item.type;

	}

	@Override
	public int getViewTypeCount() {
		// Android requires getItemViewType to return a value below this count, so each bean's type
		// must be 0 or 1.
		return 2;
	}

	/**
	 * builds either the date header row or the message row
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHead viewHolderHead = null;
		ViewHolderContent viewHolderContent = null;
		PinnedSectionBean bean = this.getItem(position);
		// A fresh row is inflated with the layout for its type and its TextViews cached in the
		// matching holder.
		if (convertView == null) {
			if (bean.type == 1) {
				viewHolderHead = new ViewHolderHead();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_pinnedsection_head, null);
				viewHolderHead.dateTv = (TextView) convertView
						.findViewById(R.id.item_date);
				convertView.setTag(viewHolderHead);

			} else {
				viewHolderContent = new ViewHolderContent();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_pinnedsection_content, null);
				viewHolderContent.contentTv = (TextView) convertView
						.findViewById(R.id.item_content_tv);
				viewHolderContent.tntegralTv = (TextView) convertView
						.findViewById(R.id.item_integral_tv);
				viewHolderContent.timeTv = (TextView) convertView
						.findViewById(R.id.item_time_tv);
				convertView.setTag(viewHolderContent);

			}
		} else {
			// The list view only hands back a recycled view of the same view type, so the tag
			// holds the holder matching this row.
			if (bean.type == 1) {
				viewHolderHead = (ViewHolderHead) convertView.getTag();

			} else {

				viewHolderContent = (ViewHolderContent) convertView.getTag();
			}

		}
		// Header rows show only the message time; message rows show time, content and points.
		Messages m = list.get(position).getMessages();
		if (bean.type == 1) {
			viewHolderHead.dateTv.setText(m.getTime());

		} else {
			viewHolderContent.timeTv.setText(m.getTime());
			viewHolderContent.contentTv.setText(m.getContent());
			// Positive points get a plus sign and green, e.g. 5 shows "+5积分"; zero or negative
			// values are red and keep their own sign, e.g. -3 shows "-3积分".
			if (m.getIntegral() > 0) {

				viewHolderContent.tntegralTv.setTextColor(mContext
						.getResources().getColor(R.color.green));
				viewHolderContent.tntegralTv.setText("+" + m.getIntegral()
						+ "积分");
			} else {
				viewHolderContent.tntegralTv.setTextColor(mContext
						.getResources().getColor(R.color.red));
				viewHolderContent.tntegralTv.setText(m.getIntegral() + "积分");
			}
		}

		return convertView;
	}

	/**
	 * Holder for a message row's three TextViews, filled once at inflation.
	 */
	static final class ViewHolderContent {

		TextView timeTv;
		TextView contentTv;
		TextView tntegralTv;
	}

	static final class ViewHolderHead {

		TextView dateTv;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Marks view type 1, the date header rows, as the ones the pinned-section list view keeps
		// pinned.
		return viewType == 1;
	}

}
