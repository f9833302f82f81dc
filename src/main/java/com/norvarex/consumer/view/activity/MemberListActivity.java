/*
 * Shows the members returned for the stored code, sorted by the first letter of each name's
 * pinyin, with a letter side bar for jumping and pull-to-refresh for reloading. onCreate and
 * onRefresh both call getMemberList, whose reply arrives in reproseSgHttpClient under request code
 * 0. A reply with members is parsed into memberList and handed to initData. initData passes that
 * list through filledData, sorts it and installs a fresh adapter and listeners. An empty reply
 * swaps in the no-members layout instead.
 */
package com.norvarex.consumer.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MemberListAdapter;
import com.norvarex.consumer.model.bean.MemberBean;
import com.norvarex.consumer.model.utils.CharacterParser;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MemberPinyinComparator;
import com.norvarex.consumer.model.utils.MemberSideBar;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseListActivity;
import com.norvarex.consumer.view.base.CustomListView;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员列表
 */
public class MemberListActivity extends BaseListActivity {

    /**
     * Replaced on each parsed reply and again by filledData; the side-bar listener reads this
     * field when a letter is touched, so it looks up positions in whichever list was assigned
     * last.
     */
    private Group<MemberBean> memberList = null; // 会员列表集合
    private CustomListView member_listview; // 列表
    private int lastFirstVisibleItem = -1;
    private MemberListAdapter adapter = null; // 数据适配器
    private FrameLayout fl_member; // 有会员时列表所在布局
    private RelativeLayout rl_no_members; // 没有会员时显示无会员的布局
    MemberSideBar sideBar; // 自定义的右边侧边栏
    CharacterParser characterParser; // 汉字转字母类对象
    MemberPinyinComparator memberPinyinComparator;
    private MemberBean memberBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_list);
        initView();
        goBack();
        setHeadTitle("会员列表");
        // The list view has no adapter until initData runs, which happens only once a reply
        // containing members arrives.
        getMemberList();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getMemberList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // getMemberList sends no page parameter, so the load-more footer is closed at once and
        // nothing more is fetched.
        member_listview.onLoadMoreComplete();
    }

    public void initView() {
        rl_no_members = (RelativeLayout) findViewById(R.id.rl_no_members);
        fl_member = (FrameLayout) findViewById(R.id.fl_member);
        member_listview = (CustomListView) findViewById(R.id.member_list);
    }

    /**
     * 得到数据后初始化视图
     */
    private void initData() {
        // characterParser must be set before filledData runs, since filledData calls it for every
        // member.
        characterParser = CharacterParser.getInstance(); // 汉字转拼音
        memberPinyinComparator = new MemberPinyinComparator(); // 排序类
        // Sorting runs after filledData so every bean already carries its section letter; the same
        // sorted Group then goes to the adapter and is read by the side-bar listener, so both use
        // one order.
        memberList = filledData(memberList);
        // 排序
        Collections.sort(memberList, memberPinyinComparator);
        // A new adapter and new listeners are installed on every successful reload, rather than
        // the existing adapter being updated.
        adapter = new MemberListAdapter(this);
        member_listview.setAdapter(adapter);
        member_listview.setOnRefreshListener(this);
        member_listview.setOnLoadListener(this);
        adapter.setGroup(memberList);
        sideBar = (MemberSideBar) findViewById(R.id.member_sidrbar);
        TextView dialog = (TextView) findViewById(R.id.member_dialog);

        sideBar.setTextView(dialog);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new MemberSideBar.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(String s) {

                // Returns -1 when no member has that letter, and the list then stays where it is;
                // the +1 matches the -1 the click listener subtracts to turn a list view position
                // into an adapter index.
                int position = adapter.getPositionForSection(s.charAt(0), memberList);

                if (position != -1) {
                    member_listview.setSelection(position + 1);
                }
            }
        });

        member_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position - 1 turns the list view position into the adapter index, the inverse of
                // the +1 used by the side bar.
                Toast.makeText(getApplication(),
                        adapter.getItem(position - 1).getMname(), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 填充当前listview数据
     *
     * @param date
     * @return
     */
    private Group<MemberBean> filledData(Group<MemberBean> date) {
        // Builds new beans holding the name, the date and a section letter; the input list itself
        // is not modified.
        Group<MemberBean> mSortList = new Group<MemberBean>();

        for (int i = 0; i < date.size(); i++) {
            MemberBean sortModel = new MemberBean();
            sortModel.setMname(date.get(i).getMname());
            sortModel.setMdate(date.get(i).getMdate());
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getMname());
            // Takes the first pinyin character in upper case, or an empty string when the pinyin
            // is empty. Pinyin zhangsan gives Z, which matches [A-Z] and becomes the letter;
            // pinyin starting with 8, or empty pinyin, fails the match and is filed under #.
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setmLetters(sortString.toUpperCase());
            } else {
                sortModel.setmLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 获取会员列表
     */
    private void getMemberList() {
        // Sends the code kept in shared preferences and sort nt; request code 0 picks the parsing
        // branch of reproseSgHttpClient.
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", ctrler.sp.getString("code"));
        request.put("sort", "nt");
        sendPostHttpC(ServerAddress.getAds("/honey/getHoneyList.html"), request,
                new BaseJsonParseable(), 0);
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        // The pull-to-refresh spinner is stopped before any status check, so it also stops on a
        // failed status; setFail does the same when the request itself fails.
        member_listview.onRefreshComplete();

        BaseJsonParseable datas = (BaseJsonParseable) data;

        // The list is reset only when a member array is parsed, so a failed request keeps the
        // list the views show.
        if (datas.isStatus) {
            switch (requestCode) {
                case 0:
                    JSONArray array = JsonIParse.getJSONArray(datas.contextInfo,
                            "data");
                    // A missing or empty array takes the else branch and leaves memberList as it
                    // was.
                    if (array != null && array.length() > 0) {

                        rl_no_members.setVisibility(View.GONE);
                        fl_member.setVisibility(View.VISIBLE);

                        try {
                            // A fresh Group per reply, so entries from an earlier load are not
                            // kept. If a JSONException stops the loop, memberList keeps the
                            // members parsed so far but initData is skipped and the adapter keeps
                            // its earlier group.
                            memberList = new Group<MemberBean>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject mjson = array.getJSONObject(i);
                                // 声明一个会员对象
                                MemberBean member = new MemberBean();
                                String userid = mjson.getString("userid");
                                String nname = mjson.getString("nname");
                                // Keeps the first 10 characters, e.g. "yyyy-MM-dd HH:mm:ss"
                                // becomes "yyyy-MM-dd". A value shorter than 10 characters is kept
                                // whole.
                                String sdate = mjson.getString("sdate");
                                String date = sdate.length() >= 10 ? sdate.substring(0, 10) : sdate;

                                member.setMid(userid);
                                member.setMname(nname);
                                member.setMdate(date);
                                memberList.add(member);
                            }

                            initData();// 初始化适配器
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 没有会员时显示没有会员的布局，并隐藏有会员布局
                        rl_no_members.setVisibility(View.VISIBLE);
                        fl_member.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // On a failed status only the toast is shown; the layouts and the list stay as they
            // were.
            showToastMsg("请求异常");
        }
    }

    @Override
    protected void setFail(String error) {
        super.setFail(error);
        member_listview.onRefreshComplete();
    }
}
