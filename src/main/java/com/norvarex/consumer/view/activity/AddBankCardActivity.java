/*
 * Drives a form for adding a bank card: holder name, card number, card type, province and city,
 * branch, ID number and reserved phone number. One bottom popup with two wheel-like lists serves
 * both the card-type choice and the province/city choice, and isGet decides which mode is active.
 * Each list is padded with two blank rows at both ends, so the row two below the first visible one
 * is the selection. Province rows are read at start and city groups are prebuilt into a map, while
 * the bank list arrives from a request with code 0. Submission checks fields in order, shows a
 * confirmation dialog and posts a signed request with code 1, finishing on success.
 */
package com.norvarex.consumer.view.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.Controller.system.XmnConsumerApplication;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.BankAddressAdapter;
import com.norvarex.consumer.model.bean.AeraEntity;
import com.norvarex.consumer.model.bean.BankAddressBean;
import com.norvarex.consumer.model.bean.BankBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.model.utils.SaveAeraData;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.model.utils.VerifyTool;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *Description: 添加银行卡管理
 */
public class AddBankCardActivity extends BaseActivity implements OnClickListener {


    private RelativeLayout kai_address;
    /**
     * code is read from preferences; when it is empty at submit time the user is sent to the login
     * screen instead.
     */
    private String bank_name, code, bank_number, type, bank_name_branch;
    private Button bank_type_cancel, bank_type_determine, add_bank_next;
    private EditText add_bank_name, add_bank_number;
    private TextView bank_type, bank_province, bank_city;
    private PopupWindow popwind;
    private LinearLayout add_bank_card_ly;
    private ListView listview1, listview2;
    /**
     * These are the groups bound to the popup's left and right lists; the scroll handlers mark and
     * read rows in whichever groups are current.
     */
    private Group<BankAddressBean> addBank_list1 = new Group<BankAddressBean>();
    private Group<BankAddressBean> addBank_list2 = new Group<BankAddressBean>();
    private BankAddressAdapter mAdapter, mAdapter1;
    private ArrayList<AeraEntity> province_list;
    /**
     * Maps a province row's pid to its padded city group, so that scrolling only reads this map.
     */
    private Map<String, Group<BankAddressBean>> map;//市这级数据
    /**
     * areaName1 and areaName2 hold the text of the centered row in the left and right lists;
     * abbrev is copied from areaPId when a card type is confirmed.
     */
    private String areaName1, areaName2, bankstr, abbrev;
    private TextView bank_name_input, identity_card_input, bank_stay_number_input;
    private String identity_card, bank_stay_number;
    private String province, city;
    private Dialog showBankInfo;
    private List<BankBean> banklist;
    /**
     * Pid of the centered left-list row; it starts at "1", the same key used for the first city
     * list when the address popup opens.
     */
    private String areaPId = "1";
    /**
     * True while the popup picks province and city, false while it picks the card type.
     */
    private boolean isGet = false;
    /**
     * These are the first visible positions recorded on each scroll, used to snap a list back when
     * scrolling stops; they stay -1 until the first scroll.
     */
    private int currentFirstPostion1 = -1;
    private int currentFirstPostion2 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        // province_list must be loaded before analysisListData, which builds the city map from it.
        province_list = SaveAeraData.getData(this, "0");
        setContentView(R.layout.add_bank_card);
        bankstr = ctrler.sp.getString("bank_list");
        analysisListData();
        // The bank list arrives asynchronously under request code 0; until the reply, banklist
        // stays null and the card-type popup has only its four blank rows.
        getBankInfoList();
        setHeadTitle("添加银行卡");
        goBack();
        initView();
        // This must run before any click reaches showPopupwindow, because it creates popwind and
        // both list views.
        initPopwind();
    }

    private void initView() {
        code = ctrler.sp.getString("code");
        add_bank_name = (EditText) findViewById(R.id.add_bank_name);//持卡人姓名
        add_bank_number = (EditText) findViewById(R.id.add_bank_number);//银行卡号
        bank_type = (TextView) findViewById(R.id.bank_type);//卡类型
        add_bank_next = (Button) findViewById(R.id.add_bank_next);//下一步
        add_bank_card_ly = (LinearLayout) findViewById(R.id.add_bank_card_ly);
        bank_province = (TextView) findViewById(R.id.bank_province);//开户省
        bank_city = (TextView) findViewById(R.id.bank_city);//开户市
        bank_name_input = (TextView) findViewById(R.id.bank_name_input);//银行支行名称
        identity_card_input = (TextView) findViewById(R.id.identity_card_input);//身份证号码
        bank_stay_number_input = (TextView) findViewById(R.id.bank_stay_number_input);//银行预留手机号
        kai_address = (RelativeLayout) findViewById(R.id.kai_address);

        kai_address.setOnClickListener(this);
        bank_type.setOnClickListener(this);
        add_bank_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击选择银行卡类型
            case R.id.bank_type:
                SoftInputUtils.closeSoftInput(AddBankCardActivity.this);
                isGet = false;
                // In card-type mode, the left list holds the banks and the right list holds the
                // single "储蓄卡" row.
                addBank_list1 = setBankType1();
                addBank_list2 = setBankType();
                showPopupwindow(v, addBank_list1, addBank_list2);
                break;
            //点击选择开户省份
            case R.id.kai_address:
                SoftInputUtils.closeSoftInput(AddBankCardActivity.this);
                isGet = true;
                addBank_list1 = analysisData(province_list);
                // The right list starts on the city group stored under "1", matching areaPId's
                // initial value.
                addBank_list2 = map.get("1");
                showPopupwindow(v, addBank_list1, addBank_list2);
                break;
            //获取输入的所有信息
            case R.id.add_bank_next:
                getViewData();
                break;
        }
    }

    private Group<BankAddressBean> getCityData(String areaPId2) {
        return map.get(areaPId2);
    }


    /**
     * Fresh adapters are built on each opening, so the lists show exactly the groups passed in for
     * the current mode.
     */
    private void showPopupwindow(View v, Group<BankAddressBean> addBank_list12, Group<BankAddressBean> addBank_list22) {
        popwind.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        mAdapter = new BankAddressAdapter(this);
        mAdapter1 = new BankAddressAdapter(this);
        mAdapter.setGroup(addBank_list12);
        mAdapter1.setGroup(addBank_list22);
        listview1.setAdapter(mAdapter);
        listview2.setAdapter(mAdapter1);
    }

    private void initPopwind() {
        View view = LayoutInflater.from(this).inflate(R.layout.bank_dialog, null);
        listview1 = (ListView) view.findViewById(R.id.listview1);
        listview2 = (ListView) view.findViewById(R.id.listview2);
        bank_type_cancel = (Button) view.findViewById(R.id.bank_type_cancel);
        bank_type_determine = (Button) view.findViewById(R.id.bank_type_determine);
        popwind = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listview1.setDividerHeight(0);
        listview2.setDividerHeight(0);
        listview1.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // Snaps the list back to the last recorded first position, so the centered
                        // row matches the one onScroll last recorded.
                        listview1.setSelection(currentFirstPostion1);
                        if (isGet) {
                            // In address mode, once the left list settles, the right list is
                            // swapped for the cities of the centered province. It is scrolled back
                            // to the top, and modes 3, 2, 1, 2, 3 are set on its first five rows
                            // so its first real city (index 2) is centered.
                            addBank_list2 = getCityData(areaPId);
                            addBank_list2.get(0).setMode(3);
                            addBank_list2.get(1).setMode(2);
                            addBank_list2.get(2).setMode(1);
                            addBank_list2.get(3).setMode(2);
                            addBank_list2.get(4).setMode(3);
                            mAdapter1.setGroup(addBank_list2);
                            listview2.setSelection(0);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Records where the list stands so the idle handler can snap back to it.
                currentFirstPostion1 = firstVisibleItem;
                // Marks the five visible rows by distance from the center: 3 at both edges, 2 next
                // to the center, 1 at the center (firstVisibleItem + 2). For example, with rows
                // [blank, blank, A, B, C, blank, blank] and firstVisibleItem 1, B at index 3 is
                // centered, so areaPId becomes B's pid and areaName1 becomes B's text. Lists with
                // fewer than five rows, such as one holding only the four blanks, are left alone.
                if (addBank_list1.size() >= 5) {
                    addBank_list1.get(firstVisibleItem).setMode(3);
                    addBank_list1.get(firstVisibleItem + 4).setMode(3);
                    addBank_list1.get(firstVisibleItem + 1).setMode(2);
                    addBank_list1.get(firstVisibleItem + 3).setMode(2);
                    addBank_list1.get(firstVisibleItem + 2).setMode(1);
                    areaPId = addBank_list1.get(firstVisibleItem + 2).getArea_pid();
                    areaName1 = addBank_list1.get(firstVisibleItem + 2).getBankStr();
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
        listview2.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        listview2.requestFocus();
                        listview2.setFocusableInTouchMode(true);
                        // As with the left list, the right list snaps back to its recorded first
                        // position; the right list does not reload anything.
                        listview2.setSelection(currentFirstPostion2);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                currentFirstPostion2 = firstVisibleItem;
                // Uses the same five-row marking as the left list, but only records the centered
                // text into areaName2.
                if (addBank_list2.size() >= 5) {
                    addBank_list2.get(firstVisibleItem).setMode(3);
                    addBank_list2.get(firstVisibleItem + 4).setMode(3);
                    addBank_list2.get(firstVisibleItem + 1).setMode(2);
                    addBank_list2.get(firstVisibleItem + 3).setMode(2);
                    addBank_list2.get(firstVisibleItem + 2).setMode(1);
                    areaName2 = addBank_list2.get(firstVisibleItem + 2).getBankStr();
                    mAdapter1.notifyDataSetChanged();
                }
            }
        });
        bank_type_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popwind.dismiss();
            }
        });
        bank_type_determine.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popwind.dismiss();
                if (isGet) {
                    // In address mode, blank names on both sides clear the fields back to their
                    // hints; otherwise both centered names are copied over.
                    if ("".equals(areaName1) && "".equals(areaName2)) {
                        bank_province.setText("");
                        bank_city.setText("");
                        bank_province.setHint("选择省份");
                        bank_city.setHint("选择城市");

                    } else {
                        bank_province.setText(areaName1);
                        bank_city.setText(areaName2);
                    }
                } else {
                    // In card-type mode, the centered bank's pid becomes the abbrev sent with the
                    // save request.
                    abbrev = areaPId;
                    if ("".equals(areaName1)) {
                        bank_type.setText("");
                        bank_type.setHint("请点击选择卡类型");
                    } else {
                        bank_type.setText(areaName1);
                    }
                }
            }
        });
        popwind.setContentView(view);
        popwind.setOutsideTouchable(true);
        popwind.setFocusable(true);
        // On older Android versions, a PopupWindow closes on an outside touch only when a
        // background is set.
        popwind.setBackgroundDrawable(new BitmapDrawable());
        popwind.setAnimationStyle(R.style.AnimationProgramContentpop);
    }

    /**
     * Builds the left card-type list with one row per bank in server order, using the bank name as
     * text and the abbrev as the third value. Two blank rows are added in front and two at the
     * end, so the first and last banks can reach the center row. With no bank list yet, the result
     * is only the four blanks.
     */
    private Group<BankAddressBean> setBankType1() {
        Group<BankAddressBean> bankType = new Group<BankAddressBean>();
        if (banklist != null && banklist.size() > 0) {
            for (int i = 0; i < banklist.size(); i++) {
                BankBean obj = banklist.get(i);
                bankType.add(new BankAddressBean(3, obj.getBankname(), obj.getAbbrev()));
            }
        }
        bankType.add(0, new BankAddressBean(3, "", ""));
        bankType.add(1, new BankAddressBean(3, "", ""));
        bankType.add(new BankAddressBean(3, "", ""));
        bankType.add(new BankAddressBean(3, "", ""));
        return bankType;
    }

    /**
     * Builds the right card-type list: blanks around a single "储蓄卡" row at index 2, which is the
     * center when the list is at its top.
     */
    private Group<BankAddressBean> setBankType() {
        Group<BankAddressBean> bankType = new Group<BankAddressBean>();
        bankType.add(0, new BankAddressBean(3, "", ""));
        bankType.add(1, new BankAddressBean(3, "", ""));
        bankType.add(new BankAddressBean(3, "储蓄卡", ""));
        bankType.add(new BankAddressBean(3, "", ""));
        bankType.add(new BankAddressBean(3, "", ""));
        return bankType;
    }

    /**
     * 分析省市数据
     */

    private void analysisListData() {
        // The padded province list is built here only to key the city map; the popup builds its
        // own copy each time it opens.
        Group<BankAddressBean> proList = analysisData(province_list);
        analysisCityData(proList);
    }

    /**
     * 分析数据
     */
    private Group<BankAddressBean> analysisData(ArrayList<AeraEntity> arList) {
        Group<BankAddressBean> anList = new Group<BankAddressBean>();
        for (AeraEntity obj : arList) {
            BankAddressBean addressBean = new BankAddressBean();
            addressBean.setMode(3);
            addressBean.setBankStr(obj.getAreaNameString());
            addressBean.setArea_pid(obj.getAreaIdString());
            anList.add(addressBean);
        }
        anList.add(0, new BankAddressBean(3, "", ""));
        anList.add(1, new BankAddressBean(3, "", ""));
        anList.add(new BankAddressBean(3, "", ""));
        anList.add(new BankAddressBean(3, "", ""));
        return anList;
    }

    /**
     * Loads a city group from SaveAeraData for every row of the padded province list, blank rows
     * included, and stores it under that row's pid.
     */
    private void analysisCityData(Group<BankAddressBean> beanlist) {
        map = new HashMap<String, Group<BankAddressBean>>();
        for (int i = 0; i < beanlist.size(); i++) {
            BankAddressBean bean = beanlist.get(i);
            String id = bean.getArea_pid();
            ArrayList<AeraEntity> arrlist = SaveAeraData.getData(this, id);
            Group<BankAddressBean> anaList = analysisData(arrlist);
            map.put(id, anaList);

        }
    }

    /**
     * 获取这个页面所有输入框数据
     */
    private void getViewData() {
        // All fields are read trimmed, so input made only of spaces counts as empty.
        bank_name = add_bank_name.getText().toString().trim();
        bank_number = add_bank_number.getText().toString().trim();
        type = bank_type.getText().toString().trim();
        province = bank_province.getText().toString().trim();
        city = bank_city.getText().toString().trim();
        bank_name_branch = bank_name_input.getText().toString().trim();
        identity_card = identity_card_input.getText().toString().trim();
        bank_stay_number = bank_stay_number_input.getText().toString().trim();
        // Checks run in a fixed order, and only the first failing one shows its message. The order
        // is: name present and free of special characters, card number present and a valid card,
        // type chosen, both province and city set, branch present and free of special characters,
        // ID 15 to 18 characters and passing verifyPasswordFormat, then a valid phone number.
        if (!"".equals(bank_name)) {
            if (!StringTool.validationSpecialCharacters(bank_name)) {
                if (!"".equals(bank_number)) {
                    if (VerifyTool.isBankCard(bank_number)) {
                        if (!"".equals(type)) {
                            if (!"".equals(province) && !"".equals(city)) {
                                if (!"".equals(bank_name_branch)) {
                                    if (!StringTool.validationSpecialCharacters(bank_name_branch)) {
                                        if (!"".equals(identity_card) && identity_card.length() <= 18 && identity_card.length() >= 15) {
                                            if (VerifyTool.verifyPasswordFormat(identity_card)) {
                                                if (!"".equals(bank_stay_number) && VerifyTool.isMobileNO(bank_stay_number)) {
                                                    // The code is read again at submit time, so a login
                                                    // that changed while the form was open is picked up.
                                                    code = ctrler.sp.getString("code");
                                                    if ("".equals(code)) {
                                                        ctrler.jumpTo(UserLoginActivity.class);
                                                    } else {
                                                        showUserBankInfo();
                                                    }
                                                } else {
                                                    showToastMsg("请输入正确的手机号码");

                                                }
                                            } else {
                                                showToastMsg("请输入正确的证件号码");

                                            }
                                        } else {
                                            showToastMsg("请输入正确的证件号码");

                                        }
                                    } else {
                                        showToastMsg("支行名称中不能有特殊字符");
                                    }
                                } else {
                                    showToastMsg("请输入支行名称");
                                }
                            } else {
                                showToastMsg("请选择开户地址");
                            }
                        } else {
                            showToastMsg("请选择卡类型");
                        }

                    } else {
                        showToastMsg("您输入的银行卡号不正确");

                    }
                } else {
                    showToastMsg("持卡人卡号不能为空");

                }
            } else {
                showToastMsg("持卡人姓名不能有特殊字符");

            }
        } else {
            showToastMsg("持卡人姓名不能为空");

        }

    }

    //展示银行卡信息确认对话框
    private void showUserBankInfo() {
        showBankInfo = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.show_userbank_info, null);
        // The content is at least 90% of the screen width; for a width of 1080 that is (int) 972.0
        // = 972.
        view.setMinimumWidth((int) ((double) XmnConsumerApplication.screen_width * 0.9));
        showBankInfo.setCanceledOnTouchOutside(true);
        showBankInfo.setCancelable(true);
        showBankInfo.show();
        showBankInfo.setContentView(view);
        ImageView info_back = (ImageView) view.findViewById(R.id.info_back);
        Button info_quxiao = (Button) view.findViewById(R.id.info_quxiao);
        Button info_queding = (Button) view.findViewById(R.id.info_queding);
        TextView info_name = (TextView) view.findViewById(R.id.info_name);
        TextView info_number = (TextView) view.findViewById(R.id.info_number);
        TextView info_bank_name = (TextView) view.findViewById(R.id.info_bank_name);
        TextView info_address = (TextView) view.findViewById(R.id.info_address);
        TextView info_bName = (TextView) view.findViewById(R.id.info_bName);
        TextView info_ID = (TextView) view.findViewById(R.id.info_ID);
        TextView info_phone = (TextView) view.findViewById(R.id.info_phone);
        info_name.setText(bank_name);
        info_number.setText(bank_number);
        info_bank_name.setText(type);
        info_address.setText(province + city);
        info_bName.setText(bank_name_branch);
        info_ID.setText(identity_card);
        info_phone.setText(bank_stay_number);
        info_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankInfo.dismiss();
            }
        });
        info_quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBankInfo.dismiss();
            }
        });
        info_queding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only sends the request; the dialog stays open until a successful
                // reply dismisses it.
                sendSaveBankInfo();
            }
        });
    }

    private void sendSaveBankInfo() {
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", code);
        request.put("type", "2");
        request.put("account", bank_number);
        request.put("card_type", "1");    //银行卡类型  1、储蓄卡
        request.put("user_name", bank_name);  //持卡人的姓名
        request.put("bank_name", type);  //银行抬头 比如 建设银行
        request.put("abbrev", abbrev);            //银行标示 比如 CCB
        request.put("branch_name", bank_name_branch);    //支行名称
        request.put("identity", identity_card);      //身份证号码
        request.put("province", province);        //省份
        request.put("city", city);    //城市
        request.put("phone", bank_stay_number);          //手机号码
        // The uuid is added before signing so that it is covered by the sign.
        request.put("uuid", MD5.getUUID());
        // The sign is computed from request.set() over the fields put so far, so any field added
        // after this line would not be covered.
        request.put("sign", MD5.Encode(request.set()));
        // Request code 1 routes the reply to the branch that reports success, closes the dialog
        // and finishes the activity.
        sendPostHttpC(ServerAddress.getAds("/payment/addBankAccount.html"), request, new BaseJsonParseable(), 1);
        setLoadDialog();
    }

    /**
     * 获取银行卡的信息
     */
    private void getBankInfoList() {
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", ctrler.sp.getString("code"));
        // Request code 0 routes the reply to analysisBankList.
        sendGetHttpC(ServerAddress.getAds("/payment/getBankList.html"), request, new BaseJsonParseable(), 0);
        setLoadDialog();
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        super.reproseSgHttpClient(data, requestCode);
        // The loading dialog is closed before either reply is handled, whether it succeeded or
        // failed.
        closeLoadDialog();
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            switch (requestCode) {
                case 0:
                    JSONArray obj = JsonIParse.getJSONArray(datas.contextInfo, "data");
                    analysisBankList(obj);
                    break;
                case 1:
                    showToastMsg("添加银行卡成功");
                    // showBankInfo is set at this point because code 1 is only sent from that
                    // dialog's confirm button.
                    showBankInfo.dismiss();
                    finish();
                    break;
            }
        } else {
            // On failure, for either request, the server's "msg" is shown and nothing else
            // changes.
            showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
        }
    }

    private void analysisBankList(JSONArray obj) {
        // Each reply replaces the whole bank list rather than appending to it.
        banklist = new ArrayList<BankBean>();
        // Every key is read with getString, which throws when the key is missing; the exception
        // ends the loop, keeping the banks parsed before it and dropping the rest.
        try {
            for (int i = 0; i < obj.length(); i++) {
                JSONObject json = obj.getJSONObject(i);
                BankBean bean = new BankBean();
                bean.setId(json.getString("id"));
                bean.setBankname(json.getString("bankname"));
                bean.setStatus(json.getString("status"));
                bean.setSorting(json.getString("sorting"));
                bean.setExplains(json.getString("explains"));
                bean.setSdate(json.getString("sdate"));
                bean.setLogo(json.getString("logo"));
                bean.setAbbrev(json.getString("abbrev"));
                banklist.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
