/*
 * Shows the shopping cart fetched from the server, keeps a running total and item count for the
 * rows the user has ticked, and lets them check out or delete those rows. listWare holds every
 * cart row and is shared with the adapter. listSelect holds the ticked subset; it is updated by
 * the changed callback given to the adapter and by click_select_all, and it is emptied on each
 * reload. Server replies arrive by request code: 1 rebuilds the cart, 2 applies a quantity change
 * using the static position and number fields, and 3 resets the totals after a delete and reloads.
 * EventBus messages let screens force a reload or close this one; registering in onCreate is
 * paired with unregistering in onDestroy.
 */
package com.norvarex.consumer.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.R;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.adapter.FreshShopCarAdapter;
import com.norvarex.consumer.model.bean.ShopCarBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.FreshMoneyInter;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.widget.TopNavBar;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreshShopCarActivity extends BaseActivity {

	private CustomListView lvShopCar;
	private CheckBox cbx_check_all;
	private FreshShopCarAdapter mAdapter;
	/**
	 * Ticked subset of listWare; contains and remove rely on ShopCarBean's equals.
	 */
	private ArrayList<ShopCarBean> listSelect = new ArrayList<ShopCarBean>();
	/**
	 * Default-locale formatter used for the total, e.g. 17.5 formats as "17.5".
	 */
	private NumberFormat numberFormat = NumberFormat.getNumberInstance();
	private double total_money = 0;
	private Button btnBuy;
	private Button btnDelete;
	private TextView tvDelete;
	/**
	 * True while the footer shows the total and checkout button, false while it shows the delete
	 * button; flipped only by changeMode.
	 */
	private boolean isCheckMode = true;
	private boolean isAllSelect = false;
	private LinearLayout llEmpty;
	private TopNavBar mTopNavBar;
	private TextView selectallTv;
	private TextView tvTotalLabel;
	private Group<ShopCarBean> listWare = new Group<ShopCarBean>();
	private TextView tvTotal;
	private TextView mHasAddTv;
	private TextView tvBuyNow;
	private LinearLayout li_shop_buy;
	/**
	 * When true, the buy-now link posts tag_finish_detail before this screen finishes.
	 */
	private boolean isFromDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh_shopcar);
		initView();
		// Read after initView and before loadData; it is read only by the buy-now click handler.
		isFromDetail = getIntent().getBooleanExtra("isFromDetail", false);
		loadData();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Posts UPDATE_SHOPCAR, which this activity receives itself in onEventMainThread, so a
		// reused instance reloads the cart and clears the selection.
		sendShopUpdate();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void loadData() {
		String code = SharePrefHelper.getString("code");
		BaseRequest baseRequest = new BaseRequest(true,this);
		baseRequest.put("code", code);
		// Request code 1 sends the reply to analysisData.
		sendGetHttpC(ServerAddress.getAds("/fresh/getCartList.html"), baseRequest, new BaseJsonParseable(), 1);
	}

	@Override
	public void reproseSgHttpClient(IParseable data, int requestCode) {
		super.reproseSgHttpClient(data, requestCode);
		BaseJsonParseable datas = (BaseJsonParseable) data;
		switch (requestCode) {
			case 1:
				if (datas.isStatus) {
					analysisData(datas);
				} else {
					showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				}
				break;
			case 2:
				if (datas.isStatus) {
					// position and number are static fields read here to find the changed row and
					// its new quantity, e.g. salePrice 3.5 with number 4 gives a balance of 14.0.
					ShopCarBean wareBean = listWare.get(position);
					wareBean.setNum(number);
					wareBean.setBalance(wareBean.getSalePrice() * wareBean.getNum());
					// Running moneyChanged keeps the bean in listSelect only if it is ticked and
					// recomputes the total and count with the new quantity.
					changed.moneyChanged(wareBean);
				} else {
					showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				}
				// Runs on both outcomes so the row redraws; on failure the bean keeps its old num.
				mAdapter.notifyDataSetChanged();
				break;
			case 3:
				if (datas.isStatus) {
					// The footer is reset to zero before the reload; listSelect itself is emptied
					// when analysisData handles the reload's reply.
					cbx_check_all.setChecked(false);
					total_money = 0;
					btnBuy.setText("去结算(0)");
					tvTotal.setText("￥" + numberFormat.format(total_money) + "元");
					loadData();
				} else {
					showToastMsg(JsonIParse.getString(datas.contextInfo, "msg"));
				}
				break;
		}
	}

	private void analysisData(BaseJsonParseable datas) {
		// Cleared before parsing, so every reload drops all ticks, even when parsing then fails.
		listSelect.clear();
		try {
			JSONArray jsonArray = JsonIParse.getJSONArray(datas.contextInfo, "CartList");
			int length = jsonArray.length();
			listWare.clear();
			for (int i = 0; i < length; i++) {
				ShopCarBean shopCarBean = new ShopCarBean();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				shopCarBean.setUid(JsonIParse.getString(jsonObject, "uid"));
				shopCarBean.setWeight(JsonIParse.getString(jsonObject, "weight"));
				shopCarBean.setBreviary(JsonIParse.getString(jsonObject, "breviary"));
				shopCarBean.setDiscount(JsonIParse.getString(jsonObject, "discount"));
				shopCarBean.setUseNum(JsonIParse.getString(jsonObject, "useNum"));
				shopCarBean.setId(JsonIParse.getString(jsonObject, "id"));
				shopCarBean.setBalance(JsonIParse.getDouble(jsonObject, "balance"));
				shopCarBean.setSuttle(JsonIParse.getString(jsonObject, "suttle"));
				shopCarBean.setNum(JsonIParse.getInt(jsonObject, "num"));
				// price is read as an int and salePrice as a double; the totals in this class use
				// only salePrice.
				shopCarBean.setPrice(JsonIParse.getInt(jsonObject, "price"));
				shopCarBean.setCodeId(JsonIParse.getString(jsonObject, "codeId"));
				shopCarBean.setSalePrice(JsonIParse.getDouble(jsonObject, "salePrice"));
				shopCarBean.setWareNum(JsonIParse.getInt(jsonObject, "wareNum"));
				shopCarBean.setSalesInfo(JsonIParse.getString(jsonObject, "salesInfo"));
				shopCarBean.setGoodsName(JsonIParse.getString(jsonObject, "goodsName"));
				shopCarBean.setIntegral(JsonIParse.getString(jsonObject, "integral"));
				shopCarBean.setCash(JsonIParse.getString(jsonObject, "cash"));
				listWare.add(shopCarBean);
			}
			// An empty cart shows the placeholder layout and hides the has-add label; any row
			// hides the placeholder again.
			if (length == 0) {
				llEmpty.setVisibility(View.VISIBLE);
				mHasAddTv.setVisibility(View.INVISIBLE);
			} else {
				llEmpty.setVisibility(View.GONE);
				mHasAddTv.setVisibility(View.VISIBLE);
			}
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mTopNavBar = (TopNavBar) findViewById(R.id.topNav);
		mTopNavBar.setTitleText("购物车");
		selectallTv = (TextView) findViewById(R.id.selectall_tv);
		lvShopCar = (CustomListView) findViewById(R.id.lv_shop_car);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvTotalLabel = (TextView) findViewById(R.id.tv_total_label);
		btnBuy = (Button) findViewById(R.id.btn_buy);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		cbx_check_all = (CheckBox) findViewById(R.id.cbx_check_all);
		tvDelete = (TextView) findViewById(R.id.tv_delete);
		btnBuy.setOnClickListener(new ShopClickListener());
		tvDelete.setOnClickListener(new ShopClickListener());
		btnDelete.setOnClickListener(new ShopClickListener());
		llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
		tvBuyNow = (TextView) findViewById(R.id.tv_buy_now);
		mAdapter = new FreshShopCarAdapter(this,changed);
		lvShopCar.setAdapter(mAdapter);
		mAdapter.setGroup(listWare);
		li_shop_buy = (LinearLayout) findViewById(R.id.li_shop_buy);
		mHasAddTv = (TextView) findViewById(R.id.has_add_tv);
		// Only on smart-bar devices below API 19, the checkout bar is moved once to 515dp from the
		// top after its first layout.
		if (ScreenUtils.hasSmartBar() && Build.VERSION.SDK_INT < 19) {
			li_shop_buy.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
										   int oldRight, int oldBottom) {
					li_shop_buy.removeOnLayoutChangeListener(this);
					li_shop_buy.setY(ScreenUtils.dp2px(getApplicationContext(), 515));
				}
			});
		}
		tvBuyNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFromDetail) {
					sendFinishDetail();
				}
				finish();
			}
		});
		selectallTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// performClick toggles the checkbox and runs its click handling as a direct tap
				// would.
				cbx_check_all.performClick();
			}
		});
	}

	public void sendFinishDetail() {
		EventBus.getDefault().post(new EventType("tag_finish_detail"));
	}

	/**
	 * Callback given to the adapter; it keeps listSelect, the footer total, the checkout count and
	 * the check-all box in step with each row.
	 */
	private FreshMoneyInter changed = new FreshMoneyInter() {

		@Override
		public void moneyChanged(ShopCarBean ware) {
			// Removing first and re-adding only when ticked keeps each bean at most once; the
			// totals are then summed from scratch, e.g. num 2 at 3.5 plus num 1 at 10 gives 17.0
			// and a count of 3.
			if (listSelect.contains(ware)) {
				listSelect.remove(ware);
			}
			if (ware.isSelect()) {
				listSelect.add(ware);
			}
			total_money = 0;
			int number = 0;
			for (ShopCarBean w : listSelect) {
				total_money += w.getNum() * w.getSalePrice();
				number += w.getNum();
			}
			tvTotal.setText("￥" + numberFormat.format(total_money) + "元");
			btnBuy.setText("去结算(" + String.valueOf(number) + ")");
			// Compares sizes only; with an empty cart both are 0, so the check-all box is ticked.
			if (listSelect.size() == listWare.size()) {
				cbx_check_all.setChecked(true);
			} else {
				cbx_check_all.setChecked(false);
			}
		}

		@Override
		public void deleteWare(ShopCarBean entity) {
			// Shows a progress dialog, sleeps about one second on the calling thread, then
			// dismisses it; no request is sent here.
			ProgressDialog pd = new ProgressDialog(FreshShopCarActivity.this);
			pd.setTitle("提示");
			pd.setMessage("正在删除...");
			pd.setIndeterminate(false);
			pd.show();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			pd.dismiss();
		}
	};

	/**
	 * Public with a View parameter, the signature Android uses for handlers bound by name from
	 * layouts. It rebuilds listSelect from the checkbox state, ticks or unticks every row through
	 * the adapter, and recomputes only the total text, which carries no 元 suffix here.
	 */
	public void click_select_all(View view) {
		listSelect.clear();
		if (cbx_check_all.isChecked()) {
			listSelect.addAll(listWare);
			isAllSelect = true;
		} else {
			isAllSelect = false;
		}
		mAdapter.selectAll(cbx_check_all.isChecked());
		total_money = 0;
		for (ShopCarBean ware : listSelect) {
			total_money += ware.getNum() * ware.getSalePrice();
		}
		tvTotal.setText("￥" + numberFormat.format(total_money));
	}

	private void deleteProduct() {
		// Joins the ticked ids with commas, e.g. ids 5 and 9 give "5,9," and the substring below
		// trims it to "5,9".
		StringBuffer sb = new StringBuffer();
		for (ShopCarBean ware : listSelect) {
			sb.append(ware.getId()).append(",");
		}
		// The guard keeps substring from getting an end index of -1 when nothing is ticked.
		if (listSelect.size() > 0) {
			String ids_temp = sb.substring(0, sb.length() - 1);
			String code = SharePrefHelper.getString("code");
			BaseRequest baseRequest = new BaseRequest(true,this);
			baseRequest.put("code", code);
			baseRequest.put("ids", ids_temp);
			sendGetHttpC(ServerAddress.getAds("/fresh/delCart.html"), baseRequest, new BaseJsonParseable(), 3);
		}
		// shutdownDialog runs whether or not a delete request was sent.
		shutdownDialog();
	}

	private class ShopClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_buy:
					// Both branches return, so this case never falls through into the tv_delete
					// case.
					if (listSelect.isEmpty()) {
						showToastMsg("请至少选择一个商品结算");
						return;
					} else {

						Intent intent = new Intent(FreshShopCarActivity.this, IntegralCheckoutActivity.class);
						// The ticked beans go to the checkout screen as a serializable ArrayList
						// extra.
						intent.putExtra("listSelect", listSelect);
						startActivity(intent);
						return;
					}

				case R.id.tv_delete:
					changeMode();
					break;
				case R.id.btn_delete:
					if (listSelect.isEmpty()) {
						showToastMsg("请至少选择一种商品");
					} else {
						// Only the confirm button's listener calls deleteProduct; cancel passes
						// null.
						showAlertNew(R.drawable.od_refund, "确定要删除商品？", "", "取消", "确定", null, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteProduct();
							}
						});
					}
					break;
			}
		}
	}

	private void changeMode() {
		// Switching hides the total and swaps the checkout button for the delete button; switching
		// back restores them and the delete icon.
		if (isCheckMode) {
			isCheckMode = false;
			tvDelete.setBackground(null);
			tvDelete.setText("取消");
			tvTotalLabel.setVisibility(View.INVISIBLE);
			tvTotal.setVisibility(View.INVISIBLE);
			btnDelete.setVisibility(View.VISIBLE);
			btnBuy.setVisibility(View.GONE);
		} else {
			isCheckMode = true;
			tvDelete.setBackground(getResources().getDrawable(R.drawable.delete1));
			tvDelete.setText("");
			tvTotalLabel.setVisibility(View.VISIBLE);
			tvTotal.setVisibility(View.VISIBLE);
			btnDelete.setVisibility(View.GONE);
			btnBuy.setVisibility(View.VISIBLE);
		}
	}

	public static final String UPDATE_SHOPCAR = "update_shop_car";

	private void sendShopUpdate() {
		EventBus.getDefault().post(new EventType(UPDATE_SHOPCAR));
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so the views can be
	 * updated directly here.
	 */
	public void onEventMainThread(EventType event) {
		if (event.getMsg().equals(UPDATE_SHOPCAR)) {
			listSelect.clear();
			loadData();
			cbx_check_all.setChecked(false);
			btnBuy.setText("去结算(0)");
			tvTotal.setText("￥0.00元");
		} else if (event.getMsg().equals(FINISH_SHOPCAR)) {
			finish();
		}
	}

	public static final String FINISH_SHOPCAR = "Finish_SHOPCAR";
	/**
	 * Static, so every instance shares these; request code 2 reads them to find the row and its
	 * new quantity.
	 */
	public static int position;
	public static int number;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears the ImageLoader memory cache, which is shared by the whole app, not just this
		// screen.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
