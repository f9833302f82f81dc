/*
 * Shows the comments on one post, each with author, time, text, reply count and its nested
 * replies. It also lets the user answer a comment through a reply bar owned by the activity. Every
 * row shares the same `etReply`, `tvReply` and `rlReply`, so opening the bar from a row replaces
 * the send button's listener, and only the row tapped last is posted. A send goes out with request
 * code 1. When that succeeds, `reproseSgHttpClient` asks for the post's comments again with code
 * 3. The code 3 response rebuilds `list` from the JSON and calls `notifyDataSetChanged`, so the
 * rows are bound again.
 */
package com.norvarex.consumer.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.Ctrler;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.bean.MyReplyListBean;
import com.norvarex.consumer.model.bean.Replys;
import com.norvarex.consumer.model.utils.AppUtil;
import com.norvarex.consumer.model.utils.CircleImageView;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.Logcat;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.activity.MyCircleCommentActivity;
import com.norvarex.consumer.view.base.BaseImgGroupAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCricleCommentAdapter extends BaseImgGroupAdapter<MyReplyListBean> {
    /**
     * Reply count of the row being bound, overwritten by each `setData` call; it is not kept per
     * row.
     */
    private int listLong;
    private Context context ;
    public Ctrler ctrler ;
    /**
     * The three reply-bar views come from the activity and are shared by all rows, so every
     * listener below writes into the same bar.
     */
    private EditText  etReply ;
    private TextView tvReply ;
    private RelativeLayout rlReply ;
    /**
     * Used as `tid` when the comment list is fetched again after a successful reply.
     */
    private String   postId ;
    /**
     * The collection that case 3 empties and refills from the server response.
     */
    private Group<MyReplyListBean> list  ;

    public MyCricleCommentAdapter(Context context) {
        super(context);
    }
    /**
     * Only this constructor sets `context`, `ctrler`, the reply-bar views, `postId` and `list`,
     * which `getView`, the listeners and the request methods all use.
     */
    public MyCricleCommentAdapter(Context context,EditText etReply,TextView tvReply,
                                  RelativeLayout rlReply ,String postId ,Group<MyReplyListBean> list ) {
        super(context);
        this.context = context ;
        this.etReply = etReply ;
        this.tvReply = tvReply ;
        this.rlReply = rlReply ;
        this.postId  = postId ;
        this.list   = list ;
        // Singleton controller that carries both the GET and the POST requests below.
        ctrler  = Ctrler.getInstance(context);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row is inflated and its holder stored as the tag; a recycled row reuses the
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.mycircle_comment_act_items, parent, false);

            viewHolder.llComment    = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            viewHolder.ivComment    = (ImageView) convertView.findViewById(R.id.iv_comment);

            viewHolder.tvContent    = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tvTime       = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvUserName   = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tvNumber     = (TextView) convertView.findViewById(R.id.tv_message);

            viewHolder.ivHead       =(CircleImageView) convertView.findViewById(R.id.iv_head);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // `setData` adds the reply `TextView`s again on every bind, so a recycled row must
            // drop the old ones first or its replies would pile up.
            viewHolder.llComment.removeAllViews();
        }
        // Binds the row's content and then its comment-icon listener; both read the same item by
        // position.
        setData(position, viewHolder);

        sendComment(viewHolder,position);

        return convertView;
    }

    /**
     * Wires the row's comment icon so it opens the shared reply bar and sets the send button to
     * post a reply to this row's comment.
     */
    private  void sendComment(final ViewHolder viewHolder, int position) {
        final MyReplyListBean myReplyListBean = getItem(position);
        final String tId = myReplyListBean.gettId();
        final String cId = myReplyListBean.getID();
        final String hName = myReplyListBean.getnName();
        viewHolder.ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the bar clears earlier text, shows the bar, names the comment author in
                // the hint, focuses the field and raises the keyboard.
                etReply.setText("");
                rlReply.setVisibility(View.VISIBLE);
                etReply.setHint("回复"+myReplyListBean.getnName());
                etReply.requestFocus();
                MyCircleCommentActivity.showSoftInputMode();
                // Each tap replaces the single listener on the shared `tvReply`, so the send
                // button always posts for the row whose icon or reply was tapped last.
                tvReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a length of zero is rejected, so text made only of spaces is still
                        // sent.
                        if (etReply.getText().toString().length()==0){
                            showToastMsg("请输入内容");
                        }else {
                            MyCircleCommentActivity.hideSoftInputMode(etReply);
                            // `getInstance` runs before the static `getString`; its return value
                            // is not used here.
                            SharePrefHelper.getInstance(context);
                            String code = SharePrefHelper.getString("code");
                            String replyContent = etReply.getText().toString();
                            BaseRequest request =new BaseRequest(true, context );
                            request.put("code",code);
                            request.put("tid",tId);
                            request.put("cid",cId);
                            request.put("content",replyContent);
                            request.put("hname",hName);
                            // Request code 1 sends the response to case 1 of
                            // `reproseSgHttpClient`, which shows a toast and reloads the list.
                            sendPostHttpC(ServerAddress.getAds("/seller/commentPost.html"),request,new BaseJsonParseable(),1);
                            // The bar is hidden as soon as the request is sent, without waiting
                            // for the response; the typed text stays until the bar is opened
                            // again.
                            rlReply.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
    }

    /**
     * Fills a row's text fields and builds one pair of `TextView`s per nested reply inside
     * `llComment`, each wired to open the reply bar.
     */
    private void setData(int position, ViewHolder viewHolder) {
        final MyReplyListBean myReplyListBean = getItem(position);

        final String tId = myReplyListBean.gettId();
        final String cId = myReplyListBean.getID();
        final String hName =myReplyListBean.getnName();
        listLong = myReplyListBean.getReplys().size();
        // An empty or null author name shows "匿名" instead.
        if (myReplyListBean.getnName()!=null&&!myReplyListBean.getnName().equals("")){
            viewHolder.tvUserName.setText(myReplyListBean.getnName());
        }else {
            viewHolder.tvUserName.setText("匿名");
        }
        if (listLong==0){
            viewHolder.tvNumber.setText("0");
        }else {
            viewHolder.tvNumber.setText(String.valueOf(listLong));
        }
        viewHolder.tvContent.setText(myReplyListBean.getConTent());
        viewHolder.tvTime.setText(myReplyListBean.getsDate());

        if (listLong>0){
            // Each reply adds two children, a remarks line above a content line, so three replies
            // give six views in `llComment`.
            for (int i = 0; i <listLong ; i++) {
                final Replys replys = myReplyListBean.getReplys().get(i);
                TextView tvUsersName  = new TextView(context);
                tvUsersName.setText(replys.getRemarks());
                tvUsersName.setPadding(5, 11, 5, 0);
                tvUsersName.setTextColor(context.getResources().getColor(R.color.textcolor_date));
                tvUsersName.setTextSize(12);

                TextView tvContent    = new TextView(context);
                tvContent.setText(replys.getConTent());
                // the last reply gets extra bottom padding
                if (listLong==(i+1)){
                    tvContent.setPadding(5, 5, 5, 11);
                }else {
                    tvContent.setPadding(5, 5, 5, 0);
                }
                tvContent.setTextColor(context.getResources().getColor(R.color.textcolor_date));
                tvContent.setTextSize(16);
                viewHolder.llComment.addView(tvUsersName);
                viewHolder.llComment.addView(tvContent);
                // Tapping a nested reply opens the same bar, but the hint and the request use the
                // parent comment's `tId`, `cId` and `nName`, not the tapped reply's own fields.
                tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etReply.setText("");
                        rlReply.setVisibility(View.VISIBLE);
                        etReply.requestFocus();
                        MyCircleCommentActivity.showSoftInputMode();
                        etReply.setHint("回复"+myReplyListBean.getnName());
                        tvReply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (etReply.getText().toString().length()==0){
                                    showToastMsg("请输入内容");
                                }else {
                                    MyCircleCommentActivity.hideSoftInputMode(etReply);
                                    SharePrefHelper.getInstance(context);
                                    String code = SharePrefHelper.getString("code");
                                    String replyContent = etReply.getText().toString();
                                    BaseRequest request =new BaseRequest(true, context );
                                    request.put("code",code);
                                    request.put("tid",tId);
                                    request.put("cid",cId);
                                    request.put("content",replyContent);
                                    request.put("hname",hName);
                                    sendPostHttpC(ServerAddress.getAds("/seller/commentPost.html"),request,new BaseJsonParseable(),1);
                                    rlReply.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                });
            }
            // The reply container is shown only when there is at least one reply and collapsed
            // when there are none.
            viewHolder.llComment.setVisibility(View.VISIBLE);
        }else {
            viewHolder.llComment.setVisibility(View.GONE);
        }
        imageHead(viewHolder,myReplyListBean);
    }

    private void imageHead(ViewHolder viewHolder, MyReplyListBean myReplyListBean ) {
        myReplyListBean.getAvaTar();
    }

    /**
     * Caches the row's views so a recycled row skips the `findViewById` lookups.
     */
    class ViewHolder {
        private LinearLayout   llComment;
        private ImageView ivComment;

        private   TextView tvContent, tvTime, tvUserName, tvNumber;
        private CircleImageView ivHead ;
    }
    /**
     * Handles a parsed response by request code, but only when `isStatus` is true; otherwise
     * nothing happens, not even a toast.
     */
    public void reproseSgHttpClient(IParseable data, int requestCode) {
        BaseJsonParseable datas = (BaseJsonParseable) data;
        if (datas.isStatus) {
            switch (requestCode) {
                case 1:
                    // The returned `cid` is only logged, and a `JSONException` here is caught, so
                    // the success toast and the reload still run.
                    JSONObject ratingObject = JsonIParse.getJson(datas.contextInfo, "data");
                        try {
                            String cd= ratingObject.getString("cid");
                            Log.e("cid",cd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    showToastMsg("回复成功");
                    // reload the comment list after the reply was posted
                    BaseRequest request =new BaseRequest(true, context );
                    SharePrefHelper  sph = SharePrefHelper.getInstance(context);
                    request.put("code", sph.getString("code"));
                    // The reload asks for the whole post by `postId`, not for the single comment
                    // that was answered.
                    request.put("tid",postId);
                    sendPostHttpC(ServerAddress.getAds("/seller/getPostComment.html"), request, new BaseJsonParseable(), 3);
                    break;
                case 2:
                    // Case 2 reads the `data` object and discards it.
                    JsonIParse.getJson(datas.contextInfo, "data");

                    break;
                case 3:
                    // Emptied before parsing, so the list holds only what this response returns.
                    list.removeAll(list);
                    printLogcat("-----------------------------------------------------");
                    // Each element of `data` becomes a `MyReplyListBean`, and its `replays` array
                    // becomes the `Replys` list.
                    JSONArray jsonArray =JsonIParse.getJSONArray(datas.contextInfo,"data");
                    try {
                        int count = jsonArray.length();
                        for (int i = 0; i <count ; i++) {
                            JSONObject replyObject = jsonArray.getJSONObject(i);
                            JSONArray replysArray =replyObject.getJSONArray("replays");
                            ArrayList<Replys> alReplys = new ArrayList<>();

                                int num = replysArray.length();
                                for (int j = 0; j <num ; j++) {
                                    JSONObject replyJson = replysArray.getJSONObject(j);
                                    // Any missing key throws `JSONException`, which ends the outer
                                    // loop. `list` is then left partly filled and
                                    // `notifyDataSetChanged` is skipped.
                                    Replys replys = new Replys(replyJson.getString("id"),
                                            replyJson.getString("tid"),
                                            replyJson.getString("content"),
                                            replyJson.getString("sdate"),
                                            replyJson.getString("uid"),
                                            replyJson.getString("nname"),
                                            replyJson.getString("remarks"),
                                            replyJson.getString("avatar")
                                    );
                                    alReplys.add(replys);
                                }
                                // Argument order matters. The `Replys` list comes ninth and `uid`
                                // last, unlike the key order in the reply objects above.
                                MyReplyListBean myReplyListBean = new MyReplyListBean(replyObject.getString("id"),
                                        replyObject.getString("tid"),
                                        replyObject.getString("content"),
                                        replyObject.getString("fid"),
                                        replyObject.getString("sdate"),
                                        replyObject.getString("remarks"),
                                        replyObject.getString("avatar"),
                                        replyObject.getString("nname"),
                                        alReplys,
                                        replyObject.getString("uid"));
                                list.add(myReplyListBean);

                        }
                        // Refreshes the rows only after every element has parsed.
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }


    /**
     * Same flow as `sendPostHttpC` but over GET and without logging the raw response.
     */
    public void sendGetHttpC(String url, BaseRequest request, final IParseable data, final int requestCode) {
        ctrler.getTttpClient(url, request, new CallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                data.parse(content);
                reproseSgHttpClient(data, requestCode);
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
                setFail(error);
            }
        });
    }
    /**
     * On failure this shows the error through setFail, as sendGetHttpC does.
     */
    public void sendPostHttpC(String url, BaseRequest request, final IParseable data, final int requestCode) {
        ctrler.postTttpClient(url, request, new CallBack() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The raw response is written both to Android's log and through `Logcat.print`
                // before parsing.
                Log.e("log", content);
                printLogcat(content);
                // Parsing must come before dispatch, because `reproseSgHttpClient` reads
                // `isStatus` and `contextInfo` from this same parsed object.
                data.parse(content);
                reproseSgHttpClient(data, requestCode);
            }
            @Override
            public void onFail(String error) {
                super.onFail(error);
                setFail(error);
            }
        });
    }
    /**
     * Failure hook for both request methods; by default it shows the error text as a toast.
     */
    protected void setFail(String error) {
        showToastMsg(error);
    }
    public void showToastMsg(String msg) {
        AppUtil.showToastMsg(context, msg);
    }
    public void printLogcat(String msg) {
        Logcat.print(context, msg);
    }
}
