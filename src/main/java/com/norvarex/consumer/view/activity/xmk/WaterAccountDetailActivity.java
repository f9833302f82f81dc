/*
 * Shows an income screen with three tabs (this month, total, last month) above a three-page pager,
 * and keeps the tab highlight and the visible page in step. initViews binds the views, and
 * initData builds the pager and opens on the total tab. initListeners sends tab taps and page
 * swipes to setSelectItem, which grays every tab through reset, colors the chosen one and then
 * moves the pager. The page positions built in getFragmentInfos match the MOUTHINCOME, TOTALINCOME
 * and UPMOUTHINCOME constants, so one index serves both tab and page. updateTopData fills the
 * three amount labels from a view model.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.activity.xmk.adapter.WaterAccountFragmentAdapter;
import com.norvarex.consumer.view.activity.xmk.viewmodel.WaterAccountDetailListViewModel;
import com.norvarex.consumer.xmk.base.BaseFragmentActivity;
import com.norvarex.consumer.xmk.base.adapter.BaseFragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  流水明细
 */
public class WaterAccountDetailActivity extends BaseFragmentActivity {

	private LinearLayout totalincomeLayout,upmouthincomeLayout,mouthincomeLayout;
	private ImageView totalincomeIv,upmouthincomeIv,mouthincomeIv;
	private TextView totalincomeTextTv,totalincomeMoneyTv,mouthincomeTextTv,mouthincomeMoneyTv,upmouthincomeTextTv,upmouthincomeMoneyTv;
	private ViewPager mViewPager;
	List<Fragment> fragmentList;
	private BaseFragmentPageAdapter mAdapter;
	
	/**
	 * Each constant equals the pager position and the FragmentInfo type of its page, so changing
	 * them means reordering getFragmentInfos too.
	 */
	public static final int MOUTHINCOME = 0;
	public static final int TOTALINCOME = 1;
	public static final int UPMOUTHINCOME = 2;
	@Override
	protected int getLayoutId() {
		return R.layout.water_account_detail_activity;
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
		mViewPager = (ViewPager)findViewById(R.id.view_pager);
		// With three pages, a limit of two keeps every page alive from any position, so switching
		// tabs does not rebuild fragments.
		mViewPager.setOffscreenPageLimit(2);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mTopNavBar.setTitleText("流水明细");
		// The adapter has to be set before setSelectItem, because setSelectItem calls
		// setCurrentItem on the pager.
		initViewPager();
		setSelectItem(TOTALINCOME);
	}

	@Override
	protected void initListeners() {
		// Tapping the right nav text, labeled with R.string.more, starts WaterAccountDIYActivity
		// without extras.
		mTopNavBar.setRightTextListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WaterAccountDetailActivity.this, WaterAccountDIYActivity.class);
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
		// Swipes go back into setSelectItem so the highlight follows the page. Its setCurrentItem
		// call then targets the page already shown, which ViewPager treats as no change, so
		// selection does not loop.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				setSelectItem(index);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * Turns each total into a string by concatenating it with an empty string. Only the amount
	 * texts change; the highlight stays as it was.
	 */
	public void  updateTopData(WaterAccountDetailListViewModel viewModel) {
		//totalincome_money_tv,mouthincome_money_tv,upmouthincome_money_tv
		totalincomeMoneyTv.setText(viewModel.getTotalincome() + "");
		mouthincomeMoneyTv.setText(viewModel.getMouthincome() + "");
		upmouthincomeMoneyTv.setText(viewModel.getUpmouthincome() + "");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViewPager(){
			// Every page is flagged to load its data from cache.
			ArrayList<BaseFragmentPageAdapter.FragmentInfo> list = getFragmentInfos(true);
			mAdapter = new WaterAccountFragmentAdapter( getSupportFragmentManager(), list);
		mViewPager.setAdapter(mAdapter);
	}
	
	/**
	 * Builds one FragmentInfo per page in order 0, 1, 2, and each entry's type is its page
	 * position.
	 */
	private ArrayList<BaseFragmentPageAdapter.FragmentInfo> getFragmentInfos(boolean isLoadDataFromCache){
		ArrayList<BaseFragmentPageAdapter.FragmentInfo> list = new ArrayList<BaseFragmentPageAdapter.FragmentInfo>();
			BaseFragmentPageAdapter.FragmentInfo fragmentInfo;
			fragmentInfo =new BaseFragmentPageAdapter.FragmentInfo();
			fragmentInfo.setType(0);//本月收入
			fragmentInfo.setLoadDataFromCache(isLoadDataFromCache);
			list.add(fragmentInfo);
			fragmentInfo =new BaseFragmentPageAdapter.FragmentInfo();
			fragmentInfo.setType(1);//总收入
			fragmentInfo.setLoadDataFromCache(isLoadDataFromCache);
			list.add(fragmentInfo);
			fragmentInfo =new BaseFragmentPageAdapter.FragmentInfo();
			fragmentInfo.setType(2);//上月收入
			fragmentInfo.setLoadDataFromCache(isLoadDataFromCache);
			list.add(fragmentInfo);
		return list;
	}
	
	/**
	 * Grays all tabs, colors the tab for index yellow, then shows that page. For example, index 1
	 * (TOTALINCOME) colors the total icon, label and amount and shows page 1. An index outside 0
	 * to 2 leaves every tab gray but is still passed to setCurrentItem.
	 */
	private void setSelectItem(int index){
		reset();
		switch (index) {
			case TOTALINCOME://总收入
				totalincomeIv.setImageResource(R.drawable.stream_total_yellow);;
				totalincomeTextTv.setTextColor(getResources().getColor(R.color.water_yellow));;
				totalincomeMoneyTv.setTextColor(getResources().getColor(R.color.water_yellow));;
				break;
			case UPMOUTHINCOME://上月收入
				upmouthincomeIv.setImageResource(R.drawable.stream_lastmonth_yellow);
				upmouthincomeTextTv.setTextColor(getResources().getColor(R.color.water_yellow));;
				upmouthincomeMoneyTv.setTextColor(getResources().getColor(R.color.water_yellow));;
				break;
			case MOUTHINCOME://本月收入
				mouthincomeIv.setImageResource(R.drawable.stream_localmonth_yellow);
				mouthincomeTextTv.setTextColor(getResources().getColor(R.color.water_yellow));;
				mouthincomeMoneyTv.setTextColor(getResources().getColor(R.color.water_yellow));;
				break;
		}
		mViewPager.setCurrentItem(index);
	}
	
	/**
	 * Gray state for all three tabs; setSelectItem calls this first so that only one tab is
	 * highlighted at a time.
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
