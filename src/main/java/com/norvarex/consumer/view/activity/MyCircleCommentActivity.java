/*
 * Shows one circle post, passed in the intent, as a list header with its text, counts and photo
 * grid, and lists that post's comments from the server below it. onCreate reads the post bean and
 * the stored code and uid, builds the header and the reply bar, binds the adapter, then asks for
 * the comments. Each server action (loading, commenting, praising, reporting, deleting) goes
 * through sendPostHttpC with a request code from 1 to 5. reproseSgHttpClient switches on that code
 * to update the header counts and fetch the comments again. The comment Group is shared with the
 * adapter and refilled in place, and the input manager is static so the static keyboard helpers
 * can reach it.
 */
package com.norvarex.consumer.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.MyCricleCommentAdapter;
import com.norvarex.consumer.model.bean.MyCricleBean;
import com.norvarex.consumer.model.bean.MyReplyListBean;
import com.norvarex.consumer.model.bean.Pics;
import com.norvarex.consumer.model.bean.Replys;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.RoundSquareImageView;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的圈子全部评论
 */
public class MyCircleCommentActivity extends BaseActivity implements CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemLongClickListener {
    private CustomListView lvComment;
    /**
     * Set in onCreate; the static hideSoftInputMode and showSoftInputMode depend on it, so they
     * must not run before onCreate.
     */
    public static InputMethodManager imm = null;
    private RelativeLayout rlReply;
    private EditText etReply;
    private TextView tvReply;
    private ImageView ivGood, ivWord, ivComment;
    private RoundSquareImageView ivPhoto1, ivPhoto2, ivPhoto3, ivPhoto4, ivPhoto5, ivPhoto6;
    private TextView tvDate, tvContent, tvGood, tvWord, tvJubao;
    private View viewHead;
    /**
     * Read from the bean once in onCreate and sent as "tid" when loading comments and when
     * commenting.
     */
    private String postId;

    private MyCricleBean myCricleBean;
    private MyCricleCommentAdapter myCcAdapter;
    private LayoutInflater inflater;
    /**
     * code goes with every request as "code"; uId is compared with comment and post owners to
     * allow deletion.
     */
    private String code, uId;
    /**
     * The same Group object is handed to the adapter, so responses must refill it in place rather
     * than replace it.
     */
    private Group<MyReplyListBean> list;
    private Dialog dialog;
    private RadioGroup radioGroup1, radioGroup2;
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5;
    private String reasonId;
    /**
     * Set while one radio group clears the other, so that the nested check callback is ignored.
     */
    private Boolean isChecked = false;
    private ArrayList<Pics> alPicUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycircle_comment_act);
        imm = (InputMethodManager) getSystemService(MyCircleCommentActivity.INPUT_METHOD_SERVICE);
        myCricleBean = (MyCricleBean) getIntent().getSerializableExtra("myCricleBean");
        // getInstance is called before each static getString, which reads the stored values.
        SharePrefHelper.getInstance(this);
        code = SharePrefHelper.getString("code");
        SharePrefHelper.getInstance(this);
        uId = SharePrefHelper.getString("uid");
        // The "myCricleBean" extra must be present; every later step reads this bean.
        postId = myCricleBean.getPostId();

        setHeadTitle("我的圈子");
        goBack();
        // Order matters: initView creates the views and the header that initAdapter and initMethod
        // use, and initViewHead fills header views that initView inflated.
        initView();
        initAdapter();
        initMethod();
        intentData();
        initViewHead();
    }

    /**
     * 初始化listviewAdapter
     */
    private void initAdapter() {
        list = new Group<MyReplyListBean>();
        // The adapter receives the reply bar views and postId, so the activity and the adapter
        // share one input bar.
        myCcAdapter = new MyCricleCommentAdapter(this, etReply, tvReply, rlReply, postId, list);
        // The header is added before setAdapter, which older ListView versions require.
        lvComment.addHeaderView(viewHead);
        this.lvComment.setAdapter(myCcAdapter);
        lvComment.setOnRefreshListener(this);
        lvComment.setOnLoadListener(this);
        myCcAdapter.setGroup(list);
        this.lvComment.setOnItemLongClickListener(this);
    }

    /**
     * 判断是从回复跳转过来还是从评论跳转过来
     */
    private void initMethod(){
        // getExtras is not null here because onCreate already read the bean extra from the same
        // intent.
        if ("1".equals(getIntent().getExtras().getString("method"))){
            rlReply.setVisibility(View.GONE);
        }else{
            // toggleSoftInput flips the keyboard state, so it shows the keyboard only if the
            // keyboard was hidden.
            showSoftInputMode();
            rlReply.setVisibility(View.VISIBLE);
            etReply.setText("");
            etReply.requestFocus();
        }
    }

    public void intentData() {
        // The response comes back as request code 1, which rebuilds the comment list.
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", code);
        request.put("tid", postId);

        sendPostHttpC(ServerAddress.getAds("/seller/getPostComment.html"), request, new BaseJsonParseable(), 1);
    }

    /**
     * 加载listview头布局，初始化控件
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        // Inflated without a parent because the list view attaches it as a header.
        viewHead = inflater.inflate(R.layout.mycriclecomment_head, null);
        tvDate = (TextView) viewHead.findViewById(R.id.tv_time);
        tvContent = (TextView) viewHead.findViewById(R.id.tv_content);
        tvGood = (TextView) viewHead.findViewById(R.id.tv_good_number);
        tvWord = (TextView) viewHead.findViewById(R.id.tv_words_number);
        tvJubao = (TextView) viewHead.findViewById(R.id.tv_jubao);
        tvJubao.setOnClickListener(this);

        ivGood = (ImageView) viewHead.findViewById(R.id.iv_good);
        ivGood.setOnClickListener(this);
        ivWord = (ImageView) viewHead.findViewById(R.id.iv_words);
        ivWord.setOnClickListener(this);
        ivComment = (ImageView) viewHead.findViewById(R.id.iv_comment);
        ivComment.setOnClickListener(this);

        ivPhoto1 = (RoundSquareImageView) viewHead.findViewById(R.id.iv_photo1);
        ivPhoto2 = (RoundSquareImageView) viewHead.findViewById(R.id.iv_photo2);
        ivPhoto3 = (RoundSquareImageView) viewHead.findViewById(R.id.iv_photo3);
        ivPhoto4 = (RoundSquareImageView) viewHead.findViewById(R.id.iv_photo4);
        ivPhoto5 = (RoundSquareImageView) viewHead.findViewById(R.id.iv_photo5);
        ivPhoto6 = (RoundSquareImageView) viewHead.findViewById(R.id.iv_photo6);

        // These views come from the activity layout, not from the header.
        lvComment = (CustomListView) findViewById(R.id.lv_comment);
        tvReply = (TextView) findViewById(R.id.tv_reply);
        etReply = (EditText) findViewById(R.id.et_reply);
        rlReply = (RelativeLayout) findViewById(R.id.rl_reply);

        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty input is refused; a reply of spaces passes and is sent.
                if (etReply.getText().toString().length() == 0) {
                    showToastMsg("请输入内容");
                } else {
                    hideSoftInputMode(etReply);
                    // replyData reads etReply itself; the text is not cleared here but when the
                    // bar is opened again.
                    replyData();
                    rlReply.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_good:
                // The same request is sent to like and to unlike; case 3 uses the bean's isPraise
                // to decide which happened.
                String tId = myCricleBean.getPostId();
                BaseRequest request = new BaseRequest(true, this);
                request.put("code", code);
                request.put("tid", tId);

                sendPostHttpC(ServerAddress.getAds("/seller/updatePostPraise.html"), request, new BaseJsonParseable(), 3);
                break;
            case R.id.iv_comment:
                rlReply.setVisibility(View.VISIBLE);
                etReply.setText("");
                etReply.requestFocus();
                etReply.setHint("");
                showSoftInputMode();
                // Sets the reply button back to posting a comment on the post, whatever listener
                // it held before.
                tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (etReply.getText().toString().length() == 0) {
                            showToastMsg("请输入内容");
                        } else {
                            hideSoftInputMode(etReply);
                            replyData();
                            rlReply.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.tv_jubao:
                // Passes the field; the report dialog takes the post id from it.
                showAlert(myCricleBean);
                break;
        }
    }

    /**
     * 初始化头布局数据
     */
    private void initViewHead() {
        tvDate.setText(myCricleBean.getCtTime());
        tvContent.setText(myCricleBean.getCtContent());
        // These strings are later parsed as integers in cases 2, 3 and 5, so they must hold
        // decimal numbers.
        tvGood.setText(myCricleBean.getNumber());
        tvWord.setText(myCricleBean.getCount());
        // Builds a new Pics for each photo of the post, using the URL for both URL arguments.
        alPicUrl= new ArrayList<Pics>();
        int count=myCricleBean.getPics().size();
        for (int i=0;i<count;i++){
            Pics pics=new Pics(myCricleBean.getPics().get(i).getPicname(),myCricleBean.getPics().get(i).getPicurl(),myCricleBean.getPics().get(i).getPicurl());
            alPicUrl.add(pics);
        }
        RoundSquareImageView[] photoAll={ivPhoto1,ivPhoto2,ivPhoto3,ivPhoto4,ivPhoto5,ivPhoto6};
        setImage(alPicUrl, photoAll);
    }

    /**
     * 回复评论请求数据
     */
    private void replyData() {
        String replyContent = etReply.getText().toString();
        BaseRequest request = new BaseRequest(true, this);
        request.put("code", code);
        request.put("tid", postId);
        request.put("content", replyContent);
        // cid is always "0" here; the response comes back as code 2.
        request.put("cid", "0");

        sendPostHttpC(ServerAddress.getAds("/seller/commentPost.html"), request, new BaseJsonParseable(), 2);
    }

    @Override
    public void onLoadMore() {
        // No paging: loading more ends at once and adds nothing.
        lvComment.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous; the list is only refilled when the code 1 response arrives.
        intentData();
        myCcAdapter.setGroup(list);
        lvComment.onRefreshComplete();
    }

    public static void hideSoftInputMode(View v) {
        // Hides the keyboard from the window that holds the given view.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showSoftInputMode() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        // The base class runs first, before the status check.
        super.reproseSgHttpClient(data, requestCode);
        // A successful code 1 response empties the list before refilling it. Codes 2 to 5 refresh
        // it by calling intentData.
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            switch (requestCode) {
                case 1:
                    // Removing the list from itself empties it while keeping the instance the
                    // adapter holds.
                    list.removeAll(list);
                    JSONArray jsonArray = JsonIParse.getJSONArray(datas.contextInfo, "data");
                    try {
                        int count = jsonArray.length();
                        for (int i = 0; i < count; i++) {
                            JSONObject replyObject = jsonArray.getJSONObject(i);
                            // Each comment carries its replies under the key "replays".
                            JSONArray replysArray = replyObject.getJSONArray("replays");
                            ArrayList<Replys> alReplys = new ArrayList<Replys>();
                            int num = replysArray.length();
                            for (int j = 0; j < num; j++) {
                                JSONObject replyJson = replysArray.getJSONObject(j);
                                // getString throws on any missing key, which ends the whole parse
                                // at the catch below.
                                Replys reply = new Replys(replyJson.getString("id"), replyJson.getString("tid"), replyJson.getString("content"),
                                        replyJson.getString("sdate"), replyJson.getString("uid"), replyJson.getString("nname"),
                                        replyJson.getString("remarks"), replyJson.getString("avatar"));
                                alReplys.add(reply);
                            }
                            MyReplyListBean myReplyListBean = new MyReplyListBean(replyObject.getString("id"), replyObject.getString("tid"), replyObject.getString("content"),
                                    replyObject.getString("fid"), replyObject.getString("sdate"), replyObject.getString("remarks"),
                                    replyObject.getString("avatar"), replyObject.getString("nname"), alReplys, replyObject.getString("uid"));
                            list.add(myReplyListBean);
                        }
                        if (myCcAdapter != null) {
                            myCcAdapter.notifyDataSetChanged();
                        } else {
                            myCcAdapter.setGroup(list);
                            initMethod();
                        }
                    } catch (JSONException e) {
                        // Comments parsed before the failing one stay in the list and are shown.
                        e.printStackTrace();
                        myCcAdapter.notifyDataSetChanged();
                    }
                    break;

                case 2:
                    // The comment count rises by one, for example "7" becomes "8", before the
                    // header and bean are updated.
                    String count = String.valueOf(Integer.parseInt(myCricleBean.getCount()) + 1);
                    JSONObject ratingObject = JsonIParse.getJson(datas.contextInfo, "data");
                    try {
                        // cid is only logged; if it is missing, the success toast and count update
                        // still happen.
                        String cId = ratingObject.getString("cid");

                        Log.e("cid", cId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showToastMsg("评价成功");
                    tvWord.setText(count);
                    myCricleBean.setCount(count);
                    intentData();
                    break;

                case 3:
                    JSONObject jsonObject = JsonIParse.getJson(datas.contextInfo, "data");
                    try {
                        // getString is a presence check: with no "postId" the count and praise
                        // state are left alone.
                        jsonObject.getString("postId");
                        // "0" means not yet praised: the count goes up by one, say "12" to "13",
                        // and isPraise becomes "1".
                        if ("0".equals(myCricleBean.getIsPraise())) {

                            showToastMsg("点赞成功");
                            String numGood = String.valueOf(Integer.parseInt(myCricleBean.getNumber()) + 1);
                            myCricleBean.setIsPraise("1");
                            tvGood.setText(numGood);
                            myCricleBean.setNumber(numGood);
                            intentData();
                            if (myCcAdapter != null) {
                                myCcAdapter.notifyDataSetChanged();
                            }
                        } else if ("1".equals(myCricleBean.getIsPraise())) {
                            showToastMsg("取消点赞成功");
                            // Unpraising goes the other way, "13" to "12", and isPraise goes back
                            // to "0"; any other isPraise value changes nothing.
                            String numGood = String.valueOf(Integer.parseInt(myCricleBean.getNumber()) - 1);
                            myCricleBean.setIsPraise("0");
                            tvGood.setText(numGood);
                            myCricleBean.setNumber(numGood);
                            intentData();
                            if (myCcAdapter != null) {
                                myCcAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    JSONObject jubaoObject = JsonIParse.getJson(datas.contextInfo, "data");
                    try {
                        // A response without "postReportId" throws, so no toast and no reload.
                        jubaoObject.getString("postReportId");
                        intentData();
                        showToastMsg("举报成功");
                        if (myCcAdapter != null) {
                            myCcAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // Lowers the comment count by one, for example "8" to "7", without reading the
                    // response data.
                    String count1 = String.valueOf(Integer.parseInt(myCricleBean.getCount()) - 1);
                    showToastMsg("删除成功");
                    tvWord.setText(count1);
                    myCricleBean.setCount(count1);
                    intentData();
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes list; an id of -1 is ignored.
        int ID = (int) id;
        if (ID != -1) {
            // Deletion is offered to the author of the comment or to the author of the post.
            if (uId.equals(list.get(ID).getuId()) || uId.equals(myCricleBean.getUseId())) {
                final String cId = list.get(ID).getID();

                // On confirm, the delete request goes out with code 5 and the dialog is closed
                // before the response arrives.
                showAlert("确定删除评论？", "取消", "确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseRequest request = new BaseRequest(true, MyCircleCommentActivity.this);
                        request.put("code", code);
                        request.put("cid", cId);

                        sendPostHttpC(ServerAddress.getAds("/seller/delPostCommon.html"), request, new BaseJsonParseable(), 5);
                        shutdownDialog();
                    }
                }, false);
                // Returning true consumes the long press; otherwise it is passed on.
                return true;
            }
        }
        return false;
    }

    /**
     * 显示举报dialog
     *
     * @param myCricleBean 被举报的帖子
     */
    public void showAlert(MyCricleBean myCricleBean) {
        // The report layout holds two radio groups holding five reasons in total, plus cancel and
        // OK buttons.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.post_jubao_alert, null);
        dialog = new AlertDialog.Builder(this).create();
        reasonId = null;
        dialog.show();
        // The content view is replaced after show(), once the dialog has built its window.
        dialog.getWindow().setContentView(view);

        radioGroup1 = (RadioGroup) view.findViewById(R.id.rg_jubao1);
        radioGroup2 = (RadioGroup) view.findViewById(R.id.rg_jubao2);
        radioButton1 = (RadioButton) view.findViewById(R.id.rb_laji);
        radioButton2 = (RadioButton) view.findViewById(R.id.rb_mingan);
        radioButton3 = (RadioButton) view.findViewById(R.id.rb_bushi);
        radioButton4 = (RadioButton) view.findViewById(R.id.rb_yinhui);
        radioButton5 = (RadioButton) view.findViewById(R.id.rb_shiyin);

        radioGroup1.setOnCheckedChangeListener(this);
        radioGroup2.setOnCheckedChangeListener(this);

        Button btnCancel = (Button) view.findViewById(R.id.dialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        Button btnOK = (Button) view.findViewById(R.id.dialog_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myCricleBean here is the parameter, which hides the field of the same name.
                String tId = myCricleBean.getPostId();

                BaseRequest request = new BaseRequest(true, MyCircleCommentActivity.this);
                request.put("code", code);
                request.put("tid", tId);
                // If no reason was picked, reasonId is still null when it is put into the request.
                request.put("reasonid", reasonId);

                sendPostHttpC(ServerAddress.getAds("/seller/insertPostReport.html"), request, new BaseJsonParseable(), 4);
                // The dialog closes at once; the result arrives later as code 4.
                dialog.cancel();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing one group fires this callback for that group; isChecked makes that nested call
        // do nothing. Example: with rb_laji checked, tapping rb_yinhui sets the flag, clears group
        // 1, and sets reasonId to "4".
        if (null != group && checkedId > -1 && !isChecked) {
            if (group == radioGroup1) {
                isChecked = true;
                radioGroup2.clearCheck();
                if (R.id.rb_laji == checkedId) {
                    // Reason ids "1" to "5" follow the five buttons across both groups and are
                    // sent as "reasonid". Each new dialog starts with none.
                    reasonId = "1";
                } else if (R.id.rb_mingan == checkedId) {
                    reasonId = "2";
                } else if (R.id.rb_bushi == checkedId) {
                    reasonId = "3";
                }
                isChecked = false;
            } else if (group == radioGroup2) {
                isChecked = true;
                radioGroup1.clearCheck();
                if (R.id.rb_yinhui == checkedId) {
                    reasonId = "4";
                } else if (R.id.rb_shiyin == checkedId) {
                    reasonId = "5";
                }
                isChecked = false;
            }
        }
    }
    private void setImage(final ArrayList<Pics> alPicUrl, RoundSquareImageView[] photoAll) {
        // The photos come from myCricleBean.getPics(); alUrl keeps their URLs in the same order
        // for the viewer.
        ArrayList<Pics> alPic=myCricleBean.getPics();
        final ArrayList<String> alUrl=new ArrayList<String>();
        String[] imageUrl = new String[photoAll.length];

        Log.e("log",myCricleBean.getPics().toString());
        int count = alPic.size();
        // With two photos, the first pass hides slots 2 and 3 and the second shows slot 2, so slot
        // 3 stays hidden; at the fourth photo slots 5 and 6 are hidden the same way.
        for (int i = 0; i < count; i++) {
            if(i==0){
                photoAll[1].setVisibility(View.INVISIBLE);
                photoAll[2].setVisibility(View.INVISIBLE);
            }
            if(i==3){
                photoAll[4].setVisibility(View.INVISIBLE);
                photoAll[5].setVisibility(View.INVISIBLE);
            }
            imageUrl[i] = alPic.get(i).getPicurl();
            photoAll[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoAll[i].setVisibility(View.VISIBLE);
            alUrl.add(imageUrl[i]);
        }

        ivPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCircleCommentActivity.this, photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                // photoId is the index of the tapped slot in alUrl, "0" to "5" for the six views.
                intent.putExtra("photoId", "0");
                startActivity(intent);
            }
        });
        ivPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCircleCommentActivity.this, photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "1");
                startActivity(intent);
            }
        });
        ivPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCircleCommentActivity.this, photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "2");
                startActivity(intent);
            }
        });
        ivPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCircleCommentActivity.this, photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "3");
                startActivity(intent);
            }
        });
        ivPhoto5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCircleCommentActivity.this, photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "4");
                startActivity(intent);
            }
        });
        ivPhoto6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCircleCommentActivity.this, photoActivity.class);
                intent.putStringArrayListExtra("alUrl", alUrl);
                intent.putExtra("photoId", "5");
                startActivity(intent);
            }
        });
    }
}
