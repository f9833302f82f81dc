/*
 * Shows a searchable, letter-indexed city picker and hands the chosen city on to the next screen.
 * onCreate either asks the server for app version data first (request code 4) or goes straight to
 * getCitys. getCitys loads cities from a bundled asset on GetCityThread, or from the server
 * (request code 0). Both paths append to citylist and citylist2 and then call initView, which
 * builds the header, adapter, side letter bar, sticky letter heading and text filter from those
 * lists, so initView must run only after they are filled. Every selection ends in jumpTo, which
 * branches on the "which_activity" intent extra.
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.AppManager;
import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.SortGroupMemberAdapter;
import com.norvarex.consumer.model.bean.Citys;
import com.norvarex.consumer.model.bean.GroupMemberBean;
import com.norvarex.consumer.model.utils.CharacterParser;
import com.norvarex.consumer.model.utils.ClearEditText;
import com.norvarex.consumer.model.utils.FileUtil;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MyLongLat;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.model.utils.PinyinComparator;
import com.norvarex.consumer.model.utils.SideBar;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.NoScrollGridView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangMiKeRegionalSetting extends BaseActivity implements SectionIndexer {
    /**
     * Message code sent by GetCityThread once the asset has been read; any other what value shows
     * the failure toast.
     */
    private static final int SUCCESS = 100;
    private ClearEditText mClearEditText;
    private View headerView;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortGroupMemberAdapter adapter;
    private ClearEditText cet_edit;
    private TextView tv_history_search;
    private NoScrollGridView gv_hotcity;
    private TextView tv_gps;
    private TextView tvNoCitys;
    private LinearLayout ll_gps;
    /**
     * Value of the "which_activity" extra, read in initView; jumpTo chooses its outcome by
     * comparing it with activity tags.
     */
    private String witchActivity;
    XmnConsumerApplication application;
    private LinearLayout ll_view1;
    private LinearLayout ll_view2;
    /**
     * firstVisibleItem from the previous onScroll call; starting at -1 makes the first call always
     * reset the sticky heading.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Sorted in place in initView and shared with the adapter and the section lookups; the parsers
     * only ever append to it.
     */
    private List<Citys> citylist = new ArrayList<Citys>();
    /**
     * Holds the same Citys objects in arrival order and is used only to pick hot cities for the
     * header grid.
     */
    private List<Citys> citylist2 = new ArrayList<Citys>();
    private LinearLayout titleLayout;
    private TextView title;
    Context mContext;
    private CharacterParser characterParser;
    private TextView firstLetter;
    private List<GroupMemberBean> SourceDateList;
    private PinyinComparator pinyinComparator;
    private MyLongLat myLongLat = MyLongLat.getMyLongLat();
    /**
     * Taken from the intent extra keyed by TAG_XIANGMIKEREGIONALSETTING, default false; true makes
     * getCitys read the bundled asset instead of calling the server.
     */
    private boolean isGetCityFromAsserts = false;
    /**
     * Last list produced by filterData; onScroll updates the heading letter only while it is
     * non-empty.
     */
    private List<Citys> firLetter = new ArrayList<Citys>();
    public static final String TAG_XIANGMIKEREGIONALSETTING = "TAG_XiangMiKeRegionalSetting";
    /**
     * Raw asset text, written on the worker thread by readFromAssets and parsed on the main thread
     * by getCitysFirst after the SUCCESS message arrives.
     */
    private String citys = "";
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the
     * activity's main thread, so getCitysFirst and initView run on the UI thread even though
     * GetCityThread triggers them.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    getCitysFirst();
                    break;
                default:
                    showToastMsg("获取数据失败！");
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.xiangmike_regional_setting);
        mContext = this;
        isGetCityFromAsserts = getIntent().getBooleanExtra(TAG_XIANGMIKEREGIONALSETTING, false);
        goBack();
        setHeadTitle("设置区域");
        setLoadDialog();
        // The version request comes first when no "series" is stored or when
        // SharePrefHelper.isShowSurvyArticles is true; its response (code 4) calls getCitys, so
        // the city list loads on both branches.
        if (TextUtils.isEmpty(ctrler.sp.getString("series")) == true
                || SharePrefHelper.isShowSurvyArticles(XiangMiKeRegionalSetting.this)) {
            getVersionCode();
        } else {
            getCitys();
        }
    }

    /**
     * Inflates a fresh header with the GPS row and hot-city grid on each call and repoints
     * ll_view1, gv_hotcity, tv_gps and ll_gps at the new views; it runs again whenever the header
     * was removed and has to be re-added.
     */
    private void getHeader() {
        headerView = this.getLayoutInflater().inflate(
                R.layout.regional_setting_header, null);

        ll_view1 = (LinearLayout) headerView.findViewById(R.id.ll_hotcity);
        gv_hotcity = (NoScrollGridView) headerView
                .findViewById(R.id.gv_hotCity);
        tv_gps = (TextView) headerView.findViewById(R.id.tv_gps);
        ll_gps = (LinearLayout) headerView.findViewById(R.id.ll_gps);
        tv_gps.setText(myLongLat.cityName);
        ll_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Citys cc = new Citys();
                String title = tv_gps.getText().toString();
                // A blank GPS text makes the click do nothing.
                if (!TextUtils.isEmpty(title.trim())) {
                    String cityId = null;
                    // Takes the first city whose title is contained in the GPS text, e.g. GPS text
                    // "Shenzhen City" matches title "Shenzhen"; with no match cityId stays null
                    // and jumpTo still receives it.
                    for (int j = 0; j < citylist.size(); j++) {
                        if (title.contains(citylist.get(j).getTitle())) {
                            cityId = citylist.get(j).getArea_id();
                            break;
                        }
                    }

                    jumpTo(witchActivity, cityId, title);
                }
            }

        });

        // 热门城市的跳转
        int i;
        // Only entries whose hot value is the string "1" qualify; null or any other value is
        // skipped, and the order follows citylist2, not the sorted list.
        final List<Citys> hotcitys = new ArrayList<Citys>();
        for (i = 0; i < citylist2.size(); i++) {
            String hot = citylist2.get(i).getHot();
            if (hot != null) {
                if (hot.equals("1")) {
                    hotcitys.add(citylist2.get(i));
                }
            }
        }

        // With no hot cities the grid gets no adapter and stays empty.
        if (hotcitys != null && hotcitys.size() > 0) {

            ArrayList<HashMap<String, Object>> imagelist = new ArrayList<HashMap<String, Object>>();
            for (i = 0; i < hotcitys.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("text", hotcitys.get(i).getTitle());
                imagelist.add(map);
            }
            SimpleAdapter simpleAdapter = new SimpleAdapter(XiangMiKeRegionalSetting.this,
                    imagelist, R.layout.layout_hotcity_gridview_item, new String[]{"text"}, new int[]{R.id.tv_hotcity});
            gv_hotcity.setAdapter(simpleAdapter);
            // A fully transparent selector, so tapped grid cells show no highlight.
            gv_hotcity.setSelector(new ColorDrawable(0));

            gv_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The grid position indexes hotcitys directly because the SimpleAdapter rows
                    // were built from it in the same order.
                    String text = hotcitys.get(position).getTitle();
                    String areaId = hotcitys.get(position).getArea_id();
                    jumpTo(witchActivity, areaId, text);
                    return;
                }
            });
        }
    }

    /**
     * Must run after citylist is filled: it sorts citylist in place and hands that same list to
     * the adapter, and the scroll and side-bar logic read it afterwards.
     */
    public void initView() {
        getHeader();
        // Needs the starting intent to carry an extras bundle.
        witchActivity = getIntent().getExtras().getString("which_activity");
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        LayoutInflater.from(this).inflate(R.layout.xiangmike_regional_setting_item, null);
        ll_view2 = (LinearLayout) findViewById(R.id.ll_view2);
        firstLetter = (TextView) findViewById(R.id.title_text);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        tvNoCitys = (TextView) findViewById(R.id.title_layout_no_citys);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // A side-bar entry made only of CJK Unified Ideographs (U+4E00 to U+9FA5)
                        // means "back to top": the header is re-added if missing and the list
                        // scrolls to row 0; the * quantifier also lets an empty string match.
                        String regex = "^[\u4e00-\u9fa5]*$";
                        Pattern pa = Pattern.compile(regex);
                        Matcher matcher = pa.matcher(s);
                        boolean b = matcher.find();
                        if (b) {
                            if (sortListView.getHeaderViewsCount() == 0) {
                                getHeader();
                                sortListView.addHeaderView(headerView, null,
                                        false);
                            }
                            sortListView.setSelection(0);
                        } else {
                            // For a letter entry the adapter gives the first row with that letter;
                            // the header is removed before setSelection so the position lines up
                            // with adapter rows, and -1 (no city with that letter) leaves the list
                            // unchanged.
                            int position = adapter.getPositionForSection(s.charAt(0));
                            if (position != -1) {
                                sortListView.removeHeaderView(headerView);
                                sortListView.setSelection(position);
                            }
                        }
                    }
                });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        // The header is added before setAdapter, and later removals and re-additions toggle it.
        sortListView.addHeaderView(headerView, null, false);
        // Sorting by PinyinComparator is what getPositionForSection relies on to find the start of
        // each letter group in a single forward scan.
        Collections.sort(citylist, pinyinComparator);
        adapter = new SortGroupMemberAdapter(XiangMiKeRegionalSetting.this, citylist);

        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                int count = sortListView.getHeaderViewsCount();
                String text;
                String aresId;
                if (count > 0) {
                    if (position == 0) {
                        return;
                    } else {
                        text = ((Citys) adapter.getItem(position - 1)).getTitle();
                        aresId = ((Citys) adapter.getItem(position - 1)).getArea_id();
                    }
                } else {
                    text = ((Citys) adapter.getItem(position)).getTitle();
                    aresId = ((Citys) adapter.getItem(position)).getArea_id();
                }

                jumpTo(witchActivity, aresId, text);
            }
        });
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // State 1 is SCROLL_STATE_TOUCH_SCROLL: when the user starts dragging, a
                    // header removed by the side bar or the filter is restored.
                    case 1:
                        if (sortListView.getHeaderViewsCount() == 0) {

                            getHeader();
                            sortListView.addHeaderView(headerView, null,
                                    false);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                View child = sortListView.getChildAt(firstVisibleItem);

                Rect rect = new Rect();
                // The sticky heading ll_view2 appears once the hot-city block's bottom is at least
                // 10 px above the search box's bottom on screen, e.g. rect.bottom 300 and
                // rect2.bottom 320 gives 300 <= 310, so it shows.
                ll_view1.getGlobalVisibleRect(rect);
                Rect rect2 = new Rect();
                mClearEditText.getGlobalVisibleRect(rect2);

                if (rect.bottom <= rect2.bottom - 10) {
                    ll_view2.setVisibility(View.VISIBLE);
                } else {
                    ll_view2.setVisibility(View.GONE);
                }

                // Stops the section lookups below from indexing an empty list.
                if (citylist.isEmpty()) {
                    return;
                }
                // Sections are first-letter character codes; getSectionForPosition treats the list
                // position as offset by one header row, and nextSecPosition is the citylist index
                // where the next item's letter group starts.
                int section = getSectionForPosition(firstVisibleItem);
                int nextSection = getSectionForPosition(firstVisibleItem + 1);
                int nextSecPosition = getPositionForSection(+nextSection);

                // The heading margin is reset and its letter refreshed only when the first visible
                // row has changed since the last call.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_view2
                            .getLayoutParams();
                    params.topMargin = 0;
                    ll_view2.setLayoutParams(params);
                    if (firLetter != null && firLetter.size() > 0) {
                        firstLetter.setText(citylist.get(
                                getPositionForSection(section)).getFirstLetter());
                    }
                }
                // When the next row starts a new letter group, the heading is pushed up by how far
                // the first row's bottom sits inside its height, e.g. titleHeight 40 and bottom 25
                // give topMargin -15; once bottom is at least the height, the margin returns to 0.
                if (nextSecPosition + sortListView.getHeaderViewsCount() == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = ll_view2.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ll_view2
                                .getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            ll_view2.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                ll_view2.setLayoutParams(params);
                            }
                        }

                    }
                }

                lastFirstVisibleItem = firstVisibleItem;
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Non-empty text removes the header so matches show straight away, and empty text
                // restores it; filterData runs in both cases.
                if (TextUtils.isEmpty(mClearEditText.getText().toString()) == false) {
                    sortListView.removeHeaderView(headerView);
                    filterData(s.toString());
                } else {
                    if (sortListView.getHeaderViewsCount() == 0) {

                        getHeader();
                        sortListView.addHeaderView(headerView, null,
                                false);
                    }
                }
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Wraps each name in a GroupMemberBean with a sort letter: the uppercased first character of
     * its pinyin if it is A to Z, otherwise "#", e.g. pinyin "beijing" gives "B" and a name whose
     * pinyin starts with "1" gives "#".
     */
    private List<GroupMemberBean> filledData(String[] date) {
        List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();
        for (int i = 0; i < date.length; i++) {
            GroupMemberBean sortModel = new GroupMemberBean();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // With empty input the full citylist is shown again with the header visible; otherwise a
        // city matches if its title contains the lowercased input or its pinyin starts with it,
        // e.g. input "Sh" becomes "sh" and matches pinyin "shanghai".
        List<Citys> filterDateList = new ArrayList<Citys>();

        if (TextUtils.isEmpty(filterStr)) {
            // This assigns citylist itself rather than a copy, so the sort below reorders citylist
            // directly.
            filterDateList = citylist;
            tvNoCitys.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
        } else {
            filterDateList.clear();
            for (Citys sortModel : citylist) {
                String name = sortModel.getTitle();
                if (name.indexOf(filterStr.toString().toLowerCase()) != -1
                        || characterParser.getSelling(name).startsWith(
                        filterStr.toString().toLowerCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Kept so onScroll can tell whether the current filter matched anything.
        firLetter = filterDateList;
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);

        // The "no cities" text reflects whether the filtered list is empty.
        if (filterDateList.size() == 0) {
            tvNoCitys.setVisibility(View.VISIBLE);
        } else {
            tvNoCitys.setVisibility(View.GONE);
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Maps a list position to a character code: position p > 0 reads citylist[p - 1], which
        // allows for the header row, and position 0 reads citylist[0]. It always reads citylist,
        // never the filtered list.
        return position > 0 ? citylist.get(position - 1).getFirstLetter()
                .charAt(0) : citylist.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first city whose first-letter character equals section, returning
        // its citylist index, or -1 when none matches.
        for (int i = 0; i < citylist.size(); i++) {
            char firstChar = citylist.get(i).getFirstLetter().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private void getCitys() {
        // The asset path reads the file on a background thread; the server path sends a GET whose
        // reply arrives in reproseSgHttpClient with request code 0.
        if (isGetCityFromAsserts == true) {
            Thread thread = new Thread(new GetCityThread());
            thread.start();
        } else {
            BaseRequest rd = new BaseRequest(true, XiangMiKeRegionalSetting.this);
            String date = ctrler.sp.getString("date");
            printLogcat("boolean++++" + FileUtil.isSDCardExist());
            // The stored "date" is sent only when FileUtil reports an SD card and a date was saved
            // by an earlier reply.
            if (FileUtil.isSDCardExist() == true && !TextUtils.isEmpty(date)) {
                rd.put("date", date);
            }
            sendGetHttpC(ServerAddress.getAds("/index/getCityList.html"), rd,
                    new BaseJsonParseable(), 0);
        }

    }

    /**
     * Has three outcomes, each ending in finish(): for the FirstPageFramActivity tag it stores the
     * choice in preferences and returns "text" and "cityId" as the activity result; for the
     * XiangMiKeMainActivity tag it forwards them with the source tag to AreaSelectionActivity;
     * otherwise it stores the choice and opens MainActivity through ctrler.
     */
    private void jumpTo(String whitchActivity, String cityid, String title) {
        if (whitchActivity != null
                && witchActivity.equals(FirstPageFramActivity.TAG)) {
            // Closes the soft keyboard before leaving the screen.
            SoftInputUtils.closeSoftInput(this);
            ctrler.sp.setString("first_regionalset", title);
            ctrler.sp.setString("first_regionalset_id", cityid);
            Intent intent = new Intent();
            Bundle bl = new Bundle();
            bl.putString("text", title);
            bl.putString("cityId", cityid);
            intent.putExtras(bl);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (whitchActivity != null
                && witchActivity.equals(XiangMiKeMainActivity.TAG)) {
            SoftInputUtils.closeSoftInput(this);
            Intent in = new Intent(this, AreaSelectionActivity.class);
            Bundle bl = new Bundle();
            bl.putString("text", title);
            bl.putString("cityId", cityid);
            bl.putString("which_activity", witchActivity);
            in.putExtras(bl);
            startActivity(in);
            finish();
        } else {
            ctrler.sp.setString("first_regionalset", title);
            ctrler.sp.setString("first_regionalset_id", cityid);
            ctrler.jumpToActivity(MainActivity.class, true);
            finish();
        }

    }

    /**
     * Any exception is only printed; citys keeps its previous value and GetCityThread still sends
     * SUCCESS, so getCitysFirst parses whatever text is there.
     */
    private void readFromAssets() {
        try {
            InputStream is = getAssets().open("regional.txt");
            citys = readTextFromSDcard(is);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every line and appends "\n" after each; closing the BufferedReader in finally also
     * closes the wrapped stream, even when a read fails.
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        try {
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
                buffer.append("\n");
            }
        } finally {
            bufferedReader.close();
        }
        return buffer.toString();

    }

    /**
     * Each entry of the "data" array needs area_id, title, firstletter and hot; a JSONException
     * ends the loop but keeps the entries already added, and initView and closeLoadDialog run even
     * if nothing was parsed.
     */
    private void getCitysFirst() {
        String JsonData = citys;
        JSONArray jarray = JsonIParse.getJSONArray(JsonData, "data");
        JSONObject job;
        if (jarray != null && jarray.length() > 0) {
            try {
                for (int j = 0; j < jarray.length(); j++) {
                    Citys citys = new Citys();
                    job = jarray.getJSONObject(j);
                    String area_id = job.getString("area_id");
                    String title = job.getString("title");
                    String firstLetter = job.getString("firstletter");
                    String hot = job.getString("hot");
                    citys.setArea_id(area_id);
                    citys.setTitle(title);
                    citys.setFirstLetter(firstLetter);
                    citys.setHot(hot);
                    citylist.add(citys);
                    citylist2.add(citys);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initView();
        closeLoadDialog();

    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        BaseJsonParseable datas = (BaseJsonParseable) data;
        switch (requestCode) {
            case 0:
                JSONArray jarray = JsonIParse.getJSONArray(
                        datas.contextInfo, "data");
                String date = JsonIParse.getString(datas.contextInfo, "date");
                JSONObject job;
                Citys citys;
                String area_id = "";
                String title = "";
                String firstLetter = "";
                String hot = "";
                if (jarray != null
                        && jarray.length() > 0) {
                    // The server's "date" is stored and sent back as the "date" parameter by the
                    // next getCitys call.
                    if (TextUtils.isEmpty(date) == false) {
                        ctrler.sp.setString("date", date);
                    }
                    // The whole reply is cached under Constant.REGIONAL so the fallback branch
                    // below can rebuild the list later.
                    OfflineUtil.s(Constant.REGIONAL, datas.contextInfo, false);
                    try {
                        for (int j = 0; j < jarray.length(); j++) {
                            citys = new Citys();
                            job = jarray.getJSONObject(j);
                            area_id = job.getString("area_id");
                            title = job.getString("title");
                            firstLetter = job.getString("firstletter");
                            hot = job.getString("hot");
                            citys.setArea_id(area_id);
                            citys.setTitle(title);
                            citys.setFirstLetter(firstLetter);
                            citys.setHot(hot);
                            citylist.add(citys);
                            citylist2.add(citys);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {

                    }
                    initView();
                } else {
                    // When the reply has no cities, each cached line from OfflineUtil is parsed as
                    // its own JSON document with a "data" array; with no cache at all a toast
                    // appears and no list is built.
                    List<String> strlist = new ArrayList<String>();
                    strlist = OfflineUtil.readTxtFile(Constant.REGIONAL);
                    if (strlist != null && strlist.size() > 0) {
                        for (int i = 0; i < strlist.size(); i++) {
                            JSONArray jay = JsonIParse.getJSONArray(
                                    strlist.get(i), "data");
                            if (jay != null && jay.length() > 0) {
                                try {
                                    for (int j = 0; j < jay.length(); j++) {
                                        citys = new Citys();
                                        job = jay.getJSONObject(j);
                                        area_id = job.getString("area_id");
                                        title = job.getString("title");
                                        firstLetter = job
                                                .getString("firstletter");
                                        hot = job.getString("hot");
                                        citys.setArea_id(area_id);
                                        citys.setTitle(title);
                                        citys.setFirstLetter(firstLetter);
                                        citys.setHot(hot);
                                        citylist.add(citys);
                                        citylist2.add(citys);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        initView();
                    } else {
                        showToastMsg("无法获取文件！");
                    }
                }
                // The load dialog closes on every code 0 outcome, including the toast case.
                closeLoadDialog();
                break;
            case 4:
                // Saves data.series from the reply, so on later launches onCreate skips the
                // version request unless SharePrefHelper asks for it, and then loads the cities.
                ctrler.sp.setString("series",
                        JsonIParse.getString(
                                JsonIParse.getJson(datas.contextInfo,
                                        "data"), "series"));
                getCitys();
                break;

            default:
                break;
        }

    }

    private void getVersionCode() {
        // Sends app type, phone brand, model and app version code; the reply arrives in
        // reproseSgHttpClient with request code 4.
        BaseRequest base = new BaseRequest(true, this);
        base.put("apptype", "3");
        base.put("brand", AppManager.MobileName());
        base.put("model", AppManager.moblieMode());
        base.put("version_id", AppManager.getVersionCode(this) + "");
        sendGetHttpC(ServerAddress.getAds("/user/getAppVersion.html"), base,
                new BaseJsonParseable(), 4);
    }

    /**
     * Runs only the asset read off the main thread and leaves parsing and view setup to mHandler
     * on the UI thread.
     */
    private class GetCityThread implements Runnable {

        @Override
        public void run() {
            readFromAssets();
            Message msg = new Message();
            msg.what = SUCCESS;
            mHandler.sendMessage(msg);
        }

    }

}
