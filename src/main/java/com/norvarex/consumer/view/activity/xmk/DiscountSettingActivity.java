/*
 * Lets the user pick a discount as a seek-bar percentage with a pie-chart preview, and returns it
 * to the caller. The incoming "data" extra, which defaults to 9.0, is multiplied by ten to give a
 * progress value. The seek bar, the plus and minus buttons, and the chart all share that progress.
 * The confirm action divides it by ten and finishes with RESULT_OK.
 */
package com.norvarex.consumer.view.activity.xmk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.customui.chats.PieChartView;
import com.norvarex.consumer.view.widget.TopNavBar;

import org.xclcharts.renderer.plot.LabelBrokenLineRender;

public class DiscountSettingActivity extends BaseActivity {
	private TopNavBar mTopBar;
	private TextView mLatestReductionTV, mLatestAddTV, mCurrentTV, mLatestTV;
	private SeekBar mSeekBar;
	private PieChartView mChartView;

	/**
	 * The upper limit for progress, so the largest discount that can be returned is 9.5.
	 */
	private final int MAX_PROGRESS = 95;
	private final double DEFAULT_DISCOUNT = 9.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setIsRightS(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_setting);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mTopBar = (TopNavBar) findViewById(R.id.top_bar);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
		mLatestReductionTV = (TextView) findViewById(R.id.latest_reduction_tv);
		mLatestTV = (TextView) findViewById(R.id.latest_tv);
		mLatestAddTV = (TextView) findViewById(R.id.latest_add_tv);
		mCurrentTV = (TextView) findViewById(R.id.current_tv);
		mChartView = (PieChartView) findViewById(R.id.chart_view);
	}

	private void initData() {
		mTopBar.setTitleText("折扣设置");
		double discount = getIntent().getDoubleExtra("data", DEFAULT_DISCOUNT);
		// Rounds half up to a whole percent: 8.75 gives 87.5 + 0.5 = 88, and the default 9.0 gives
		// 90.
		int progress = (int) (discount * 10 + 0.5);
		mSeekBar.setProgress(progress);
		String temp = progress + "％";
		mLatestTV.setText(temp);
		mCurrentTV.setText(temp);
		// The chart is updated directly here, so the preview matches the starting value.
		updateChartView(progress);
	}

	private void initListener() {
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = mSeekBar.getProgress();
				// On release, 0 is raised to 1 and anything above 95 is lowered to 95.
				if (progress == 0) {
					mSeekBar.setProgress(1);
				} else if (progress > MAX_PROGRESS) {
					mSeekBar.setProgress(MAX_PROGRESS);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This also fires when the buttons call setProgress, so the label and chart follow
				// button steps as well as dragging.
				mLatestTV.setText(progress + "％");
				updateChartView(progress);
			}
		});
		mLatestReductionTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int progress = mSeekBar.getProgress();
				// Stepping down only happens from 2 or above, so the buttons never take progress
				// below 1.
				if (progress > 1 && progress <= MAX_PROGRESS) {
					progress -= 1;
					String temp = progress + "％";
					mLatestTV.setText(temp);
					mSeekBar.setProgress(progress);
				}
			}
		});
		mLatestAddTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int progress = mSeekBar.getProgress();
				// Stepping up stops at MAX_PROGRESS: from 95 nothing changes, and from 94 it
				// becomes 95.
				if (progress >= 0 && progress < MAX_PROGRESS) {
					progress += 1;
					String temp = progress + "％";
					mLatestTV.setText(temp);
					mSeekBar.setProgress(progress);
				}
			}
		});
		mTopBar.setRightText("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Converts progress back to a discount, so a progress of 85 is returned as 8.5
				// under the same "data" key.
				intent.putExtra("data", mSeekBar.getProgress() * 1.0 / 10);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void updateChartView(int progress) {
		// The static counter on LabelBrokenLineRender is reset and the chart data cleared before
		// the data set is rebuilt from the new progress and redrawn.
		LabelBrokenLineRender.count = 0;
		mChartView.chartData.clear();
		mChartView.setProgress(progress);
		mChartView.chartDataSet();
		mChartView.invalidate();
	}
}
