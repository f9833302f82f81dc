/*
 * A search screen that offers live suggestions, server-fetched hot keywords and locally stored
 * search history. Each text change sends a suggestion request with request code 0, and the hot tab
 * sends one with code 1; reproseSgHttpClient routes each reply by that code. Submitting from the
 * keyboard, tapping a suggestion, tapping a hot keyword or tapping a history entry each start
 * OtherActivity with the extras keyword, type "1" and whitch_activity TAG, then finish this
 * screen. History is read, appended and deleted through OfflineUtil under Constant.SEARCH. init
 * must run before onResume, because onResume reads keywordsFlow's visibility to decide which tab
 * to refresh.
 */
package com.norvarex.consumer.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.Controller.system.Constant;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.HotSearchAdapter;
import com.norvarex.consumer.model.adapter.SearchResultAdapter;
import com.norvarex.consumer.model.bean.SearchBean;
import com.norvarex.consumer.model.utils.ClearEditText;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.OfflineUtil;
import com.norvarex.consumer.model.utils.SoftInputUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.NetworkInfoUtil;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;
import com.norvarex.consumer.view.widget.KeywordsFlow;
import com.norvarex.consumer.zxing.ActivityCapture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SelectActivity extends BaseActivity implements OnClickListener {

	/**
	 * Both context fields are set to this in onCreate; mContext is used for network checks and the
	 * history adapter.
	 */
	Context mContext;
	Activity aContext ;

	private ClearEditText select_context;
	
	private TextView search_saoma;
	
	private TextView tv_hot_search, tv_history_search,tv_no_history, clear_history;

    // 搜索结果列表
	private ListView lv_search, lv_history;
	
	private LinearLayout  ll_other_content;
	
	private TextView cancel_select;
	
	private TextView search_eagle_eye;
	
	private RelativeLayout rl_search,ll_search_history;
	
	private LinearLayout ll_other,ll_title;
	
	/**
	 * Holds the current suggestions and is replaced by a new list on each successful code-0 reply;
	 * the suggestion click listener reads it by position when clicked, so it sees the newest list.
	 */
	private List<SearchBean> list = null;
	
	/**
	 * History entries, rebuilt from storage by initData on every updateHistoryListview call.
	 */
	private List<SearchBean> list1 = null;
	
	private View hot_search_img, history_search_img;
	
	private KeywordsFlow keywordsFlow;
	
	/**
	 * Static, so one list is shared by every instance of this screen; each hot-keyword reply
	 * clears and refills it.
	 */
	public static final List<String> keywords = new ArrayList<String>();  // 热门搜索关键字
	
	/**
	 * Set in onResume from the intent extra whose key is WHITCH_ACTIVITY.
	 */
	String whitch_activity;
	
	public static final String TAG = "SelectActivity";

	public static String WHITCH_ACTIVITY = "whitch_activity";
	
	/**
	 * One field serves both list views; whichever of updatelistview or updateHistoryListview ran
	 * last owns it.
	 */
	SearchResultAdapter adapter = null;
	
	HotSearchAdapter hotAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before init, whose findViewById calls need this layout.
		setContentView(R.layout.first_reminder);

		mContext = this;
		aContext = this;
		
		init();
	}

	private void init() {
		
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		
		ll_search_history = (RelativeLayout) findViewById(R.id.ll_search_history);
		
		lv_history = (ListView) findViewById(R.id.search_result);
		
		search_saoma = (TextView) findViewById(R.id.search_saoma);
		
		search_eagle_eye = (TextView) findViewById(R.id.search_eagle_eye);
		
		lv_search = (ListView) findViewById(R.id.lv_search);
		
		// A transparent selector removes the pressed highlight on list rows.
		lv_history.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		lv_search.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		select_context = (ClearEditText) findViewById(R.id.select_context);
		
		ll_other_content = (LinearLayout) findViewById(R.id.ll_other_content);
		
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		
		ll_title = (LinearLayout) findViewById(R.id.ll_Title);

		tv_hot_search = (TextView) findViewById(R.id.tv_hot_search);
		tv_history_search = (TextView) findViewById(R.id.tv_history_search);
		tv_no_history = (TextView) findViewById(R.id.tv_no_history);
		
		clear_history = (TextView) findViewById(R.id.clear_history);
		
		hot_search_img = findViewById(R.id.hot_search_img);
		history_search_img = findViewById(R.id.history_search_img);
		cancel_select = (TextView) findViewById(R.id.cancel_select);

		cancel_select.setOnClickListener(this);
		search_saoma.setOnClickListener(this);
		tv_hot_search.setOnClickListener(this);
		tv_history_search.setOnClickListener(this);
		search_eagle_eye.setOnClickListener(this);
		ll_other.setOnClickListener(this);
		clear_history.setOnClickListener(this);
		
		// 更新搜索结果
		select_context.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Reads the box itself and trims it. Clearing the box empties and hides the
				// suggestions only when there are some; any other text sends one request, so
				// typing "ab" sends "a" and then "ab".
				String text = select_context.getText().toString().trim(); 
				// 实时更新搜索结果
				if (TextUtils.isEmpty(text)) {

					if (null != list && list.size() > 0) {
						list.clear();
						rl_search.setVisibility(View.GONE);
					}
				} else {
					sendRequest(text);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		select_context.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard search action is handled; returning false leaves the event to
				// the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					String keyword = select_context.getText().toString().trim();

					// The network is checked first, so offline the network toast shows even for an
					// empty box.
					if (NetworkInfoUtil.netIsEnable(mContext)) {
						if (TextUtils.isEmpty(keyword)) {
							showToastMsg("请输入要搜索内容！");
						} else {
							rl_search.setVisibility(View.GONE);
							Intent intent = new Intent(SelectActivity.this, OtherActivity.class);

							Bundle bundle = new Bundle();

							bundle.putString("keyword", keyword);
							bundle.putString("type", "1");
							bundle.putString("whitch_activity", TAG);
							// 存储历史记录到本地
							OfflineUtil.s(Constant.SEARCH, keyword, true);
							intent.putExtras(bundle);
							startActivity(intent);

							// Finishing removes this screen, so going back from OtherActivity does
							// not return here.
							finish();
						}
					} else {
						showToastMsg("请先连接网络！");
					}
					
				}
				return false;
			}
		});

		// Tab arrays are indexed 0 for hot and 1 for history; setColors reads them and needs them
		// filled here before any tab is clicked.
		res = new int[] { R.drawable.hot_search_press, R.drawable.history_record_pressed };
		res_no = new int[] { R.drawable.hot_search_unpress, R.drawable.history_record_unpressed };
		tv_titles = new TextView[] { tv_hot_search, tv_history_search };
		img = new View[] { hot_search_img, history_search_img };

		keywordsFlow = (KeywordsFlow) findViewById(R.id.keywords_flow);
		keywordsFlow.setDuration(800l);
		keywordsFlow.setOnItemClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only TextView children carry a keyword. This path checks no network and saves no
				// history.
				if ((v instanceof TextView)) {
					
					String s = ((TextView) v).getText().toString();
					
					Intent intent = new Intent(SelectActivity.this,OtherActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("keyword", s);
					bundle.putString("whitch_activity", TAG);
					bundle.putString("type", "1");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}

			}
		});
	}

	/**
	 * Feeds the keywords to the flow one by one in list order.
	 */
	private static void feedKeywordsFlow(KeywordsFlow keywordsFlow, List<String> arr) {
		Random random = new Random();
		for (int i = 0; i < arr.size(); i++) {
			int ran = random.nextInt(arr.size());
			String tmp = arr.get(i);
			keywordsFlow.feedKeyword(tmp);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The ll_other and search_saoma clicks both open ActivityCapture with the flag "kuaidi".
		case R.id.ll_other:
			Bundle bundle = new Bundle();
			bundle.putString("flag", "kuaidi"); 
			ctrler.jumpToActivity(ActivityCapture.class, bundle, false);
			break;
		case R.id.cancel_select:
			finish();
			break;
		case R.id.search_saoma:
			
			Bundle bundle1 = new Bundle();
			bundle1.putString("flag", "kuaidi"); 
			ctrler.jumpToActivity(ActivityCapture.class, bundle1, false);
			break;
		case R.id.search_eagle_eye:
			ctrler.jumpTo(EagleEyeActivity.class);
			break;
		// Hot tab: highlights tab 0, hides history and the empty message, shows the flow, then
		// fetches keywords.
		case R.id.tv_hot_search:
			setColors(0);
			tv_no_history.setVisibility(View.GONE);
			ll_search_history.setVisibility(View.GONE);
			keywordsFlow.setVisibility(View.VISIBLE);
			getHotKeywordList();
			break;
		// History tab: highlights tab 1, hides the flow and reloads history from storage.
		case R.id.tv_history_search:
			setColors(1);
			keywordsFlow.setVisibility(View.GONE);
			updateHistoryListview();
			break;
			
		// 清楚所有历史记录
		case R.id.clear_history:
			// On confirm, the stored history is deleted and the list is reloaded, which then shows
			// the "no records" text; cancel only closes the dialog.
			final DialogUtil dialogUtil = new DialogUtil();
			dialogUtil.showApplyRefund(R.drawable.od_refund, "确定清除历史记录吗？", "", "取消", "确定", this,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogUtil.shutdownDialog();
						}
					}, new OnClickListener() {
				@Override
						public void onClick(View v) {
					
					OfflineUtil.delete(Constant.SEARCH);
					updateHistoryListview();
					dialogUtil.shutdownDialog();
				}
			}, "1");
			break;
		default:
			break;
		}
	}

	/**
	 * URLEncoder writes a space as "+", so each "+" is turned into "%20": "a b" becomes "a%20b".
	 * Java requires UTF-8 support, so the catch is not reached for this charset.
	 */
	private void sendRequest(String text) {

		try {
			BaseRequest mBaseRequest = new BaseRequest(true, this);
			
			mBaseRequest.put("keyword", URLEncoder.encode(text, "UTF-8") // 搜索内容转码
					.replaceAll("\\+", "%20"));
			mBaseRequest.put("city_id", ctrler.sp.getString("city_id"));
			mBaseRequest.put("encode", "1");	// 转码 
			sendGetHttpC(ServerAddress.getAds("/index/getSuggestList.html"), mBaseRequest,
					new BaseJsonParseable(), 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for the hot keywords of the stored city_id; the reply comes back with code 1.
	 */
	private void getHotKeywordList() {
		BaseRequest mBaseRequest = new BaseRequest(true, this);
		mBaseRequest.put("city_id", ctrler.sp.getString("city_id"));
		sendGetHttpC(ServerAddress.getAds("/index/getHotKeywordList.html"), mBaseRequest, new BaseJsonParseable(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas;
		datas = (BaseJsonParseable) data;
		if (datas.isStatus) {
			switch (requestCode) {
			case 0:
				// A reply that arrives after the box was emptied is dropped, so it cannot reopen
				// the results.
				if (TextUtils.isEmpty(select_context.getText().toString().trim())) {
					break;
				}
				JSONArray array = JsonIParse.getJSONArray(datas.contextInfo, "data");
				if (array != null && array.length() > 0) {
					 list = new ArrayList<SearchBean>();
		         	JSONObject jobj;
	    			// The try wraps the whole loop, so a bad item stops parsing but keeps the
	    			// items before it: if the third item lacks "count", two suggestions are still
	    			// shown.
	    			try {
		    			for(int i = 0 ; i < array.length() ; i++){
		    				
		    					jobj = array.getJSONObject(i);
			    				SearchBean sbean = new SearchBean();
			    				String name=jobj.getString("name");		
				    			String count=jobj.getString("count");				    			
				    			sbean.setName(name);
				    			sbean.setCount(count);				
		    					list.add(sbean);				
		    			}
	    			} catch (JSONException e) {
						e.printStackTrace();
					}
					updatelistview();
				} else {
					// A missing or empty "data" array hides the results panel.
					rl_search.setVisibility(View.GONE);
				}		
				break;

			case 1:
				// Old keywords are cleared first, so an empty reply leaves the flow empty.
				keywords.clear();
				keywordsFlow.rubKeywords();
				JSONArray hotarray = JsonIParse.getJSONArray(datas.contextInfo, "data");
				if (hotarray != null && hotarray.length() > 0) {

					// The message text is set while it stays hidden.
					tv_no_history.setVisibility(View.GONE);
					String text = "该区暂无热门搜索词";
					tv_no_history.setText(text);
					keywordsFlow.setVisibility(View.VISIBLE);
					try {
					// Feeding and go2Show sit inside the same try, so one entry without
					// "sellername" stops the loop and none of the keywords are shown.
					for(int i=0;i<hotarray.length();i++){
						JSONObject jobj;
						jobj = hotarray.getJSONObject(i);
						String sellername=jobj.getString("sellername");
						keywords.add(sellername);
					}
						feedKeywordsFlow(keywordsFlow, keywords);
						keywordsFlow.go2Show(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					tv_no_history.setVisibility(View.VISIBLE);
					String text = "该区暂无热门搜索词";
					tv_no_history.setText(text);
					keywordsFlow.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * Keeps only plain stored keywords: lines wrapped in [ ] and lines that parse to a non-empty
	 * "code" are dropped. After a removal, i-- makes the element that shifted into slot i get
	 * checked: for ["[x]", "foo"], index 0 is removed, i goes back to 0, and "foo" is kept.
	 */
	private void initData() {
		list1 = new ArrayList<SearchBean>();

		// 读取存储好的历史搜索记录
		List<String> strlist = OfflineUtil.readTxtFile(Constant.SEARCH);
		
		if (strlist != null && strlist.size() > 0) {
			// 格式化数据
			for (int i = 0; i < strlist.size(); i++) {
				if (strlist.get(i).startsWith("[") && strlist.get(i).endsWith("]")) {	// 去除[]
					strlist.remove(i);
					i--;
				} else {
					String code = JsonIParse.getString(strlist.get(i), "code");
					if (!TextUtils.isEmpty(code)) {										// 去除json解析过的数据
						strlist.remove(i);
						i--;
					}
				}
			}
		}
		// When there is history, the suggestion panel is hidden and each remaining line becomes a
		// SearchBean name.
		if (strlist != null && strlist.size() > 0) {
			rl_search.setVisibility(View.GONE);
			for (int i = 0; i < strlist.size(); i++) {
				SearchBean sb = new SearchBean();
				sb.setName(strlist.get(i));
				list1.add(sb);
			}
		}
	}

	
	
	/**
	 * 更新搜索结果界面
	 */
	private void updatelistview() {
		
		// Shows the suggestion panel above the other content and hides the history list.
		rl_search.setVisibility(View.VISIBLE);
		lv_search.bringToFront();
		ll_search_history.setVisibility(View.GONE);
		
		adapter = new SearchResultAdapter(this, list, true);
		lv_search.setAdapter(adapter);
		// Keeps focus in the search box so typing can continue while suggestions are shown.
		select_context.setFocusable(true);
		select_context.requestFocus();
		select_context.setFocusableInTouchMode(true);
		lv_search.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rl_search.setVisibility(View.GONE);
				// 选中具体的搜索结果
				String keyword = list.get(position).getName();
				Intent intent = new Intent(SelectActivity.this, OtherActivity.class);
				// 保存历史数据
				OfflineUtil.s(Constant.SEARCH, keyword, true);
				Bundle bundle = new Bundle();
				bundle.putString("keyword", keyword);
				bundle.putString("whitch_activity", TAG);
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				
				startActivity(intent);

				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// A hidden flow means the history tab is active, so history is reloaded; otherwise the hot
		// keywords are fetched again.
		whitch_activity = getIntent().getStringExtra(WHITCH_ACTIVITY);
		
		if (keywordsFlow.getVisibility() == View.GONE) {
			updateHistoryListview();
		} else {
			getHotKeywordList();
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		
		// arg1 is the result code; only RESULT_OK reopens the soft keyboard on the search box.
		if (arg1 == Activity.RESULT_OK) {
			SoftInputUtils.openSoftInputs(select_context, this);
		}
	}
	

	/**
	 * These start empty and are replaced in init; calling setColors before then would fail.
	 */
	private TextView[] tv_titles = new TextView[] {};  // 标题
	private View[] img = new  View[]{};				    // 标题下方view
	private int[] res = new int[] {};
	private int[] res_no = new int[] {};
	/**
	 * Loops over exactly two tabs. The chosen tab gets a visible indicator, color_3 and the
	 * pressed icon; the other gets INVISIBLE, which keeps its space, color_6 and the unpressed
	 * icon. setBounds is needed because setCompoundDrawables draws with the drawable's own bounds.
	 * An index other than 0 or 1 leaves both tabs unselected.
	 */
	@SuppressWarnings("deprecation")
	public void setColors(int index) {

		for (int i = 0; i < 2; i++) {
			if (index == i) {
				this.img[i].setVisibility(View.VISIBLE);
				tv_titles[i].setTextColor(this.getResources().getColor(R.color.color_3));
				Drawable img = this.getResources().getDrawable(res[i]);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				tv_titles[i].setCompoundDrawables(img, null, null, null);
			} else {
				this.img[i].setVisibility(View.INVISIBLE);
				tv_titles[i].setTextColor(this.getResources().getColor(R.color.color_6));
				Drawable img = this.getResources().getDrawable(res_no[i]);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				tv_titles[i].setCompoundDrawables(img, null, null, null);
			}
		}
	}
	
	/**
	 * Calls initData on each call, so the list reflects what is stored now.
	 */
	private void updateHistoryListview() {
		initData();
		if (list1 != null && list1.size() > 0) {
			tv_no_history.setVisibility(View.GONE);
			// 显示历史搜索记录
			ll_search_history.setVisibility(View.VISIBLE);
			adapter = new SearchResultAdapter(mContext, list1, false);
			lv_history.setAdapter(adapter);
			//  点击选中历史记录
			lv_history.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (NetworkInfoUtil.netIsEnable(mContext)) {
						// The guard keeps the position within list1 before it is read.
						if(position <= list1.size() - 1){
							String keyword = list1.get(position).getName();
							
							Intent intent = new Intent(SelectActivity.this, OtherActivity.class);
							
							Bundle bundle = new Bundle();
							bundle.putString("keyword", keyword);
							bundle.putString("whitch_activity", TAG);
							bundle.putString("type", "1");
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					} else {
						showToastMsg("网络未连接！");
					}

				}
			});
			
		} else {
			// 隐藏历史记录页面
			tv_no_history.setVisibility(View.VISIBLE);
			// With no entries, the shared message shows this text and the history list is hidden.
			String text = "暂无搜索记录";
			tv_no_history.setText(text);
			ll_search_history.setVisibility(View.GONE);
		}
	}
	

}
