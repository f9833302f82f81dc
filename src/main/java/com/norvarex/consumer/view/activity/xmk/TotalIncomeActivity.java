/*
 * Shows a three-page income screen whose header row of three tappable blocks stays in step with a
 * ViewPager. Each block and each page share one type constant, and that constant is also the page
 * index. initData builds the pager and then selects TOTALINCOME, so it needs the pager and headers
 * that initViews binds. Header taps and page swipes both go through setSelectItem, which grays all
 * three headers via reset, highlights the chosen one and moves the pager. updateTopData only
 * writes the three amount labels, and the nav bar's right text opens TotalIncomeDIYActivity.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.TotalIncomeFragmentAdapter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.TotalIncomeListViewModel;
import com.norvarex.consumer.xmk.base.BaseFragmentActivity;
import com.norvarex.consumer.xmk.base.adapter.BaseFragmentPageAdapter;

import java.util.ArrayList;

public class TotalIncomeActivity extends BaseFragmentActivity {
	private static final String TAG = TotalIncomeActivity.class.getName();
	/**
	 * The values 0, 1 and 2 also serve as ViewPager page indices, so they must match the order in
	 * which getFragmentInfos adds its entries.
	 */
	public static final int MOUTHINCOME = 0;
	public static final int TOTALINCOME = 1;
	public static final int UPMOUTHINCOME = 2;
	private LinearLayout totalincomeLayout,mouthincomeLayout,upmouthincomeLayout;
	private ImageView totalincomeIv,mouthincomeIv,upmouthincomeIv;
	private TextView totalincomeTextTv,mouthincomeTextTv,upmouthincomeTextTv;
	private TextView totalincomeMoneyTv,mouthincomeMoneyTv,upmouthincomeMoneyTv;

	private ViewPager mViewPager;
	private BaseFragmentPageAdapter mAdapter;


	@Override
	protected int getLayoutId() {
		return R.layout.total_income_acticity;
	}

	@Override
	protected void initViews() {
		totalincomeLayout = (LinearLayout) findViewById(R.id.totalincome_layout);
		totalincomeIv = (ImageView) findViewById(R.id.totalincome_iv);
		totalincomeTextTv = (TextView) findViewById(R.id.totalincome_text_tv);
		totalincomeMoneyTv = (TextView) findViewById(R.id.totalincome_money_tv);

		mouthincomeLayout = (LinearLayout) findViewById(R.id.mouthincome_layout);
		mouthincomeIv = (ImageView) findViewById(R.id.mouthincome_iv);
		mouthincomeTextTv = (TextView) findViewById(R.id.mouthincome_text_tv);
		mouthincomeMoneyTv = (TextView) findViewById(R.id.mouthincome_money_tv);

		upmouthincomeLayout = (LinearLayout) findViewById(R.id.upmouthincome_layout);
		upmouthincomeIv = (ImageView) findViewById(R.id.upmouthincome_iv);
		upmouthincomeTextTv = (TextView) findViewById(R.id.upmouthincome_text_tv);
		upmouthincomeMoneyTv = (TextView) findViewById(R.id.upmouthincome_money_tv);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		// With three pages, a limit of 2 keeps every other page alive from any selected page. From
		// page 0, pages 1 and 2 stay; from page 1, pages 0 and 2 stay. Switching tabs therefore
		// never has to rebuild a page fragment.
		mViewPager.setOffscreenPageLimit(2);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mTopNavBar.setTitleText("软件销售总额");

		// The adapter has to be set before setSelectItem calls setCurrentItem. The first pick,
		// TOTALINCOME, opens the middle page, index 1, and highlights its header.
		initViewPager();
		setSelectItem(TOTALINCOME);
	}

	@Override
	protected void initListeners() {
		mTopNavBar.setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TotalIncomeActivity.this, TotalIncomeDIYActivity.class);
				startActivity(intent);
			}
		}, R.string.more);
		totalincomeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectItem(TOTALINCOME);
			}
		});
		mouthincomeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectItem(MOUTHINCOME);
			}
		});
		upmouthincomeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectItem(UPMOUTHINCOME);
			}
		});
		// A swipe passes the new page index to setSelectItem as a type, which works only because
		// index and type are the same number.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setSelectItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Concatenating with "" turns each value into a String. A numeric amount is then shown as text
	 * and does not reach the setText(int) overload, which reads an int as a string resource id.
	 */
	public void updateTopData(TotalIncomeListViewModel totalIncomeListViewModel){
		totalincomeMoneyTv.setText(totalIncomeListViewModel.getTotalincome()+"");
		mouthincomeMoneyTv.setText(totalIncomeListViewModel.getMouthincome()+"");
		upmouthincomeMoneyTv.setText(totalIncomeListViewModel.getUpmouthincome()+"");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void initViewPager() {
		ArrayList<BaseFragmentPageAdapter.FragmentInfo> adapterData = getFragmentInfos(true);
		this.mAdapter = new TotalIncomeFragmentAdapter(getSupportFragmentManager(), adapterData);
		this.mViewPager.setAdapter(mAdapter);
	}

	/**
	 * Each page's index is its type (setSelectItem moves to the type): 0 MOUTHINCOME, 1 TOTALINCOME,
	 * 2 UPMOUTHINCOME. Every entry gets the same cache flag.
	 */
	private ArrayList<BaseFragmentPageAdapter.FragmentInfo> getFragmentInfos(boolean loadDataFromCache) {
		ArrayList<BaseFragmentPageAdapter.FragmentInfo> fragmentInfos = new ArrayList<>();

		BaseFragmentPageAdapter.FragmentInfo totalincome = new BaseFragmentPageAdapter.FragmentInfo();
		totalincome.setType(TOTALINCOME);
		totalincome.setLoadDataFromCache(loadDataFromCache);

		BaseFragmentPageAdapter.FragmentInfo mouthincome = new BaseFragmentPageAdapter.FragmentInfo();
		mouthincome.setType(MOUTHINCOME);
		mouthincome.setLoadDataFromCache(loadDataFromCache);
		// mouthincome is built second but added first, which gives it index 0 and leaves
		// totalincome at index 1. Changing this add order breaks the rule that a page's index
		// equals its type.
		fragmentInfos.add(mouthincome);
		fragmentInfos.add(totalincome);

		BaseFragmentPageAdapter.FragmentInfo upmouthincome = new BaseFragmentPageAdapter.FragmentInfo();
		upmouthincome.setType(UPMOUTHINCOME);
		upmouthincome.setLoadDataFromCache(loadDataFromCache);
		fragmentInfos.add(upmouthincome);
		return fragmentInfos;
	}


	/**
	 * Starts from reset so exactly one header ends up highlighted. For example, MOUTHINCOME grays
	 * all three headers, gives the mouthincome icon its yellow drawable and its two labels
	 * water_yellow, then shows page 0.
	 */
	private void setSelectItem(int type) {
		reset();

		// The switch has no default, so a type outside 0 to 2 leaves all three headers gray.
		// ViewPager clamps such a value into its page range when setCurrentItem runs.
		switch (type) {
			case MOUTHINCOME:
				mouthincomeIv.setImageResource(R.drawable.stream_localmonth_yellow);
				mouthincomeTextTv.setTextColor(getResources().getColor(R.color.water_yellow));
				mouthincomeMoneyTv.setTextColor(getResources().getColor(R.color.water_yellow));
				break;
			case TOTALINCOME:
				totalincomeIv.setImageResource(R.drawable.stream_total_yellow);
				totalincomeTextTv.setTextColor(getResources().getColor(R.color.water_yellow));
				totalincomeMoneyTv.setTextColor(getResources().getColor(R.color.water_yellow));
				break;
			case UPMOUTHINCOME:
				upmouthincomeIv.setImageResource(R.drawable.stream_lastmonth_yellow);
				upmouthincomeTextTv.setTextColor(getResources().getColor(R.color.water_yellow));
				upmouthincomeMoneyTv.setTextColor(getResources().getColor(R.color.water_yellow));
				break;
		}
		// This also runs when the change came from onPageSelected, where the pager is already on
		// this page.
		mViewPager.setCurrentItem(type);
	}

	/**
	 * Puts every header back to its gray icon and color_9 text, including the one about to be
	 * highlighted. That way setSelectItem never needs to know which header was highlighted before.
	 */
	private void reset() {
		totalincomeIv.setImageResource(R.drawable.stream_total_gray);
		totalincomeTextTv.setTextColor(getResources().getColor(R.color.color_9));
		totalincomeMoneyTv.setTextColor(getResources().getColor(R.color.color_9));
		mouthincomeIv.setImageResource(R.drawable.stream_localmonth_grap);
		mouthincomeTextTv.setTextColor(getResources().getColor(R.color.color_9));
		mouthincomeMoneyTv.setTextColor(getResources().getColor(R.color.color_9));
		upmouthincomeIv.setImageResource(R.drawable.stream_lastmonth_gray);
		upmouthincomeTextTv.setTextColor(getResources().getColor(R.color.color_9));
		upmouthincomeMoneyTv.setTextColor(getResources().getColor(R.color.color_9));
	}
}
