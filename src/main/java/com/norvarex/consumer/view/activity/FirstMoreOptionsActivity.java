/*
 * Loads the trade category tree from the server and shows each top-level category as an
 * always-expanded group whose single child is a grid of its subcategories. MyAdapter supplies one
 * group per HotOtherBean, and each group's child view is a MyGridView driven by CityAdapter. That
 * grid shows at most eight cells until its arrow cell flips the bean's isShow flag. Tapping a
 * subcategory either returns tid, pid and name to the caller with result code 101, when launched
 * with isFindGuest, or opens OtherActivity with the title, positions and ids.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.bean.HotOtherBean;
import com.norvarex.consumer.model.bean.OtherInfoBean;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.MyGridView;

import java.util.List;

public class FirstMoreOptionsActivity extends BaseActivity {

    private ExpandableListView listView;
    private MyAdapter adapter;
    /**
     * Read from the launch intent; when true it changes the parser's construction, skips the
     * header search button, and makes subcategory taps return a result instead of navigating.
     */
    private Boolean isFindGuest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.first_more_options);
        isFindGuest = getIntent().getBooleanExtra("isFindGuest", false);
        goBack();
        setHeadTitle("更多分类");

        listView = (ExpandableListView) findViewById(R.id.first_more_list);

        // getData shows the page dialog; reproseSgHttpClient closes it when the reply arrives.
        getData();
    }

    private void getData() {
        showPageDialog();

        BaseRequest requests = new BaseRequest(true, this);
        // Both branches call the same endpoint with the same request code; only the HotOtherBean
        // parser's constructor argument differs.
        if (isFindGuest) {
            sendGetHttpC(
                    ServerAddress.getAds("/index/getTradeList.html"),
                    requests, new HotOtherBean(true, 1), 1);
        } else {
            sendGetHttpC(
                    ServerAddress.getAds("/index/getTradeList.html"),
                    requests, new HotOtherBean(true), 1);
        }

    }

    /**
     * 网络返回数据统一处理地方
     */
    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {

        super.reproseSgHttpClient(data, requestCode);
        // The header button is added on every reply, whether or not the reply succeeded.
        if (!isFindGuest) {
            setHeadRightButton(R.drawable.top_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctrler.jumpTo(SelectActivity.class);
                }
            }, 20);
        }
        HotOtherBean bean = (HotOtherBean) data;
        if (bean.isStatus) {
            switch (requestCode) {
                case 1:
                    setAda(bean.listH);
                    break;
            }
        } else {
            showToastMsg("获取热门分类失败");
        }
        // The dialog is closed for success and failure alike.
        closePageDialog();
    }

    public void setAda(List<HotOtherBean> list) {
        adapter = new MyAdapter(list);
        listView.setAdapter(adapter);
        // Every group is expanded once the adapter is set, and the group click listener returns
        // true, which consumes the tap, so a tap cannot collapse a group.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                printLogcat(" %%%%%%%%ss%%%%%%");
                return true;
            }
        });
    }

    /**
     * Holder for grid cells; only textView or imageView is set, depending on the cell's view type.
     */
    class ItemHolder {
        TextView textView;
        ImageView imageView;
    }

    /**
     * Grid adapter for one bean's listO; its isShow flag switches between the collapsed and
     * expanded cell counts.
     */
    class CityAdapter extends BaseAdapter {

        private HotOtherBean province;

        public final static int ITEM_CITY = 0;
        public final static int ITEM_ARROW = 1;
        /**
         * Number of cells shown while collapsed, the last of which is the arrow.
         */
        public final static int NUM = 8;

        /**
         * With 12 items, collapsed gives 8 cells (7 items plus the arrow at index 7) and expanded
         * gives 13 (12 items plus the arrow at index 12); with 5 items there are 5 cells and no
         * arrow either way.
         */
        @Override
        public int getCount() {
            if (province == null) {
                return 0;
            } else if (province.isShow) {
                return province.listO.size() > NUM ? province.listO.size() + 1
                        : province.listO.size();
            } else {
                return province.listO.size() > NUM ? NUM
                        : province.listO.size();
            }
        }

        public void setData(HotOtherBean province) {
            this.province = province;
            notifyDataSetChanged();
        }

        // position代表当前在第几个item
        public int getItemViewType(int position) {
            // Places the arrow at the same spot getCount reserves: the last cell when expanded, or
            // index NUM - 1 when collapsed, and only when there are more than NUM items.
            if (province.isShow) {
                if (province.listO.size() > NUM && position == getCount() - 1) {
                    return ITEM_ARROW;
                }
            } else {
                if (province.listO.size() > NUM && position == NUM - 1) {
                    return ITEM_ARROW;
                }
            }
            return ITEM_CITY;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let recycling hand each cell a convert view of its own kind, so the
            // holder field it needs has been set.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            // The arrow cell returns Integer -1, which the click handler treats as the toggle;
            // every other position returns the listO element at that index.
            if (province.isShow) {
                if (province.listO.size() > NUM && position == getCount() - 1) {
                    return -1;
                }
                return province.listO.get(position);
            } else {
                if (province.listO.size() > NUM && position == NUM - 1) {
                    return -1;
                }
                return province.listO.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ItemHolder holder;
            // A new view is inflated for its type and tagged with its holder, while a recycled
            // view reuses the holder from its tag.
            if (convertView == null) {
                holder = new ItemHolder();
                if (type == ITEM_CITY) {
                    // 第一种item
                    convertView = getLayoutInflater().inflate(
                            R.layout.item_item, parent, false);
                    holder.textView = (TextView) convertView
                            .findViewById(R.id.item);
                } else {
                    // 第二种
                    convertView = getLayoutInflater().inflate(R.layout.arrow,
                            parent, false);
                    holder.imageView = (ImageView) convertView
                            .findViewById(R.id.arrow_iv);
                }
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            // The label comes from the listO element at the same index; the arrow branch never
            // reaches here.
            if (type == ITEM_CITY) {
                String city = province.listO.get(position).getTradename();
                holder.textView.setText(city);
            } else {
                // 按展开状态切换箭头图标
                holder.imageView
                        .setImageResource(province.isShow ? R.drawable.more_pull
                                : R.drawable.more_drop_down);
            }
            return convertView;
        }

        /**
         * A null bean counts as collapsed; setShowAll writes into the bean itself, so the state
         * survives when getChildView rebinds the grid.
         */
        public boolean isShowAll() {
            return province != null ? province.isShow : false;
        }

        public void setShowAll(boolean show) {
            if (province != null) {
                province.isShow = show;
            }
        }
    }

    class GroupView {

        TextView textView;

    }

    /**
     * Wraps a child view that must itself be a MyGridView, gives it a CityAdapter only if it lacks
     * one, and tags itself onto the view for reuse.
     */
    class ViewHolder {

        public MyGridView gridView; // 第二级
        public CityAdapter adapter; // 第二级的adapter

        public ViewHolder(View view) {
            gridView = (MyGridView) view;
            if (gridView.getAdapter() == null
                    || !(gridView.getAdapter() instanceof CityAdapter)) {
                adapter = new CityAdapter();
                gridView.setAdapter(adapter);
            }
            view.setTag(this);
        }
    }

    /**
     * Implements ExpandableListAdapter directly; the observer methods are empty, so to show new
     * data replace the adapter, as setAda does.
     */
    class MyAdapter implements ExpandableListAdapter {

        List<HotOtherBean> list = null;

        public MyAdapter(List<HotOtherBean> list) {
            this.list = list;
        }

        public void registerDataSetObserver(DataSetObserver observer) {

        }

        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        public int getGroupCount() {
            return list.size();
        }

        /**
         * Each group has exactly one child: the grid that holds all of its subcategories.
         */
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        public Object getChild(int groupPosition, int childPosition) {
            // The child object is the group's whole listO list, not a single entry.
            return list.get(groupPosition).listO;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean hasStableIds() {
            return false;
        }

        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupView groupView;
            if (convertView == null) {
                groupView = new GroupView();
                convertView = getLayoutInflater().inflate(R.layout.group,
                        parent, false);
                groupView.textView = (TextView) convertView
                        .findViewById(R.id.text);
                convertView.setTag(groupView);
            } else {
                groupView = (GroupView) convertView.getTag();
            }

            // The group row shows the top-level trade name.
            HotOtherBean province = list.get(groupPosition);
            groupView.textView.setText(province.getTradename());
            return convertView;

        }

        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.child,
                        parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binds this group's bean to the grid adapter; setData notifies the grid so it redraws
            // with this group's items.
            HotOtherBean province = list.get(groupPosition);
            holder.adapter.setData(province);

            // The listener is replaced on every bind and captures the groupPosition of the latest
            // bind.
            holder.gridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(
                                AdapterView<?> parent,
                                View view,
                                int position, long id) {
                            // The item is resolved through the grid's own adapter: a String shows
                            // a toast, Integer -1 toggles expansion, and an OtherInfoBean selects
                            // the subcategory.
                            Object object = ((Adapter) parent.getAdapter()).getItem(position);
                            printLogcat("(((((((((((((((((((((" + object.toString());
                            if (object instanceof String) {
                                Toast.makeText(
                                        FirstMoreOptionsActivity.this
                                                .getApplicationContext(),
                                        "position:" + position + " name:"
                                                + (String) object, Toast.LENGTH_LONG)
                                        .show();
                            } else if (object instanceof Integer) {
                                Integer mode = (Integer) object;
                                if (mode == -1) {
                                    CityAdapter adapter = (CityAdapter) parent
                                            .getAdapter();
                                    adapter.setShowAll(!adapter.isShowAll());
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (object instanceof OtherInfoBean) {
                                if (isFindGuest) {
                                    Intent it = new Intent();
                                    it.putExtra("tid",
                                            ((OtherInfoBean) object).getTid());
                                    it.putExtra("pid",
                                            ((OtherInfoBean) object).getPid());
                                    it.putExtra("type",
                                            ((OtherInfoBean) object).getTradename());
                                    // Returns tid, pid and the trade name as "type" with result
                                    // code 101, then closes this screen.
                                    setResult(101, it);
                                    finish();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(OtherActivity.TITLE,
                                            ((OtherInfoBean) object).getTradename());
                                    // FIRSTITEM is the group index and SECONDITEM is the cell
                                    // position inside the grid.
                                    bundle.putInt(OtherActivity.FIRSTITEM, groupPosition);
                                    bundle.putInt(OtherActivity.SECONDITEM, position);
                                    bundle.putString(OtherActivity.TID,
                                            ((OtherInfoBean) object).getTid());
                                    String pid = ((OtherInfoBean) object).getPid();
                                    // A null or empty pid is sent as "0".
                                    if (TextUtils.isEmpty(pid)) {
                                        pid = "0";
                                    }
                                    bundle.putString(OtherActivity.PID, pid);
                                    ctrler.jumpToActivity(
                                            OtherActivity.class, bundle, false);
                                }
                            }
                        }
                    });
            return convertView;
        }

        /**
         * Children are not selectable because the grid handles its own taps.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Reports non-empty even when the list has no groups.
         */
        public boolean isEmpty() {
            return false;
        }

        public void onGroupExpanded(int groupPosition) {

        }

        public void onGroupCollapsed(int groupPosition) {

        }

        /**
         * Combined child and group ids are always 0.
         */
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        public long getCombinedGroupId(long groupId) {
            return 0;
        }

    }
}
