/*
 * Builds the app's home screen as a TabHost with four activity tabs, and switches between them
 * when TabMenuHelper reports a change on the bottom tab buttons. onCreate creates the four
 * intents, adds the tabs, opens the first page and registers with EventBus. A posted EventType can
 * either switch to the tab behind radio_maintab_b or restart this screen. The first layout of the
 * tab bar stores its top edge in TAB_TOP.
 */
package com.norvarex.consumer.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.TabMenuHelper;
import com.norvarex.consumer.view.base.BaseTabActivity;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.SupermarketActivity;

import de.greenrobot.event.EventBus;

/**
 * App主页
 */
public class MainActivity extends BaseTabActivity implements TabMenuHelper.OnCheckedChangeListener {

	public static final String EXIT_APP_TAG         = "exit_app_tag";
	public static final String SELECT_FRESHTMALL    = "select_freshtmall";


	/**
	 * Top edge of the tab bar, set once after its first layout; it is 0 until then.
	 */
	public static int TAB_TOP;
	private TabHost mainTabHost;
	private TabMenuHelper tabMenuHelper;
	public static String FIRSTPAGE_TAG = "A_TAB";//首页
	public static String STRATEGY_TAG  = "B_TAB";
	public static String ME_TAG        = "C_TAB";
	public static String FRESH_SHOP_TAG= "D_TAB";
	private Intent mHomeIntent;
	private Intent mMyIntent;
	private Intent mMerchantIntent;
	private Intent mFreshIntent;
	private LinearLayout llMainTab;
	private LinearLayout tabFresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_act);

		llMainTab = (LinearLayout) findViewById(R.id.ll_main_tab);
		llMainTab.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// The listener removes itself before storing top, so only the first layout change
				// is recorded.
				llMainTab.removeOnLayoutChangeListener(this);
				TAB_TOP = top;
			}
		});

		tabFresh = (LinearLayout) findViewById(R.id.radio_maintab_b);

		// Extras from the launching intent are forwarded only to the first-page activity.
		Bundle bundle = getIntent().getExtras();

		mHomeIntent= new Intent(this, FirstPageFramActivity.class);
        if (bundle != null) {
            mHomeIntent.putExtras(bundle);
        }
		mMerchantIntent= new Intent(this,PayListFragActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mMyIntent = new Intent(this,MeFramActivity.class);
		mFreshIntent = new Intent(this,SupermarketActivity.class);
		// Must run after the intents exist, because it passes them to the tab specs. It must also
		// run before setCurrentTabByTag, which needs the tabs to be added.
		setupIntent();
		tabMenuHelper = new TabMenuHelper(this,this);
		mainTabHost.setCurrentTabByTag(FIRSTPAGE_TAG);

		//注册事件
		EventBus.getDefault().register(this);
	}

	@Override
	public void onCheckedChanged(View buttonView, boolean isChecked) {
		// Switching happens when the helper reports isChecked as false. Button a opens
		// FIRSTPAGE_TAG, b opens ME_TAG, c opens STRATEGY_TAG and d opens FRESH_SHOP_TAG; the
		// embedded activities are then sent dispatchResume.
		if(!isChecked){

			switch (buttonView.getId())
			{
			case R.id.radio_maintab_a:
				//首页tab,首页

				mainTabHost.setCurrentTabByTag(FIRSTPAGE_TAG);
				break;
			case R.id.radio_maintab_b:
				mainTabHost.setCurrentTabByTag(ME_TAG);
				break;
			case R.id.radio_maintab_c:
				mainTabHost.setCurrentTabByTag(STRATEGY_TAG);
				break;
			case R.id.radio_maintab_d:
				mainTabHost.setCurrentTabByTag(FRESH_SHOP_TAG);

				break;
			}

			getLocalActivityManager().dispatchResume();
		}
	}

	/**
	 * Pairs each tag with a label and an intent. ME_TAG holds the SupermarketActivity intent,
	 * which is the tab radio_maintab_b opens, and FRESH_SHOP_TAG holds MeFramActivity.
	 */
	private void setupIntent() {
		this.mainTabHost = getTabHost();
		TabHost localTabHost = this.mainTabHost;

		localTabHost.addTab(buildTabSpec(FIRSTPAGE_TAG, R.string.maintab_firstpage, mHomeIntent));
		localTabHost.addTab(buildTabSpec(STRATEGY_TAG, R.string.maintab_photo, mMerchantIntent));
		localTabHost.addTab(buildTabSpec(FRESH_SHOP_TAG, R.string.maintab_me, mMyIntent));
		localTabHost.addTab(buildTabSpec(ME_TAG, R.string.fresh_shop, mFreshIntent));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, final Intent content) {
		return this.mainTabHost.newTabSpec(tag).setIndicator(getString(resLabel)).setContent(content);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent, so later getIntent calls return the newest one rather than the
        // launch intent.
        setIntent(intent);
        super.onNewIntent(intent);
    }

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * SELECT_FRESHTMALL clicks the radio_maintab_b view, which leads to the SupermarketActivity
	 * tab. EXIT_APP_TAG calls exitApplication; other messages are ignored.
	 */
	public void onEventMainThread(EventType event) {

		if(event.getMsg().equals(SELECT_FRESHTMALL)){
			tabFresh.performClick();
		}else if(event.getMsg().equals(EXIT_APP_TAG)){
			exitApplication();
		}
	}

	/**
	 * Starts a new MainActivity and finishes this one.
	 */
	private void exitApplication() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
}
