/*
 * Shows a supermarket home screen: a product list whose header holds category shortcuts, points,
 * banner rows and a scrolling points feed, plus a city picker, a search entry and a floating cart
 * button with a count badge. The activity implements four view interfaces and passes itself to
 * each of three presenters, which are created in initView, started in initData and forwarded
 * onResume and onDestroy; results come back through methods such as updateFirstPage,
 * updateNextPage, showCityList, updateProductNum, stopRefresh and stopLoadMore. The chosen city is
 * a static field, so it outlives the activity and feeds every load, paging call and getCityId.
 * Adding to the cart checks login, calls the cart presenter and plays a fly-to-cart animation
 * whose callback re-queries the count.
 */
package com.norvarex.consumer.view.market;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalix.view.MainScrollUpAdvertisementView;
import com.norvarex.consumer.R;
import com.norvarex.consumer.communal.BrowserYellowActivity;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.activity.BusinessDetailActivity;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.FreshSearchActivty;
import com.norvarex.consumer.view.activity.FreshShopCarActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.activity.first.PointsRuleActivity;
import com.norvarex.consumer.view.activity.job.ui.TrackBallView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.base.EventType;
import com.norvarex.consumer.view.market.adapter.ProductAdapter;
import com.norvarex.consumer.view.market.bean.BannerItemBean;
import com.norvarex.consumer.view.market.bean.CityBean;
import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.view.market.bean.TradeBean;
import com.norvarex.consumer.view.market.presenter.AddToShopCarPresenter;
import com.norvarex.consumer.view.market.presenter.CityListPresenter;
import com.norvarex.consumer.view.market.presenter.SupermarketPresenter;
import com.norvarex.consumer.view.market.presenter.impl.AddToShopCarPresenterImpl;
import com.norvarex.consumer.view.market.presenter.impl.CityListPresenterImpl;
import com.norvarex.consumer.view.market.presenter.impl.SupermarketPresenterImpl;
import com.norvarex.consumer.view.market.view.AddToShopCarView;
import com.norvarex.consumer.view.market.view.CityListView;
import com.norvarex.consumer.view.market.view.ProductListView;
import com.norvarex.consumer.view.market.view.SupermarketView;
import com.norvarex.consumer.view.market.viewmodel.BannerLineViewModel;
import com.norvarex.consumer.view.market.viewmodel.CityListViewModel;
import com.norvarex.consumer.view.market.viewmodel.SupermarketViewModel;
import com.norvarex.consumer.xmk.base.ui.CircleTextView;
import com.norvarex.consumer.view.widget.PopupWindowUtils;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoader;
import com.norvarex.consumer.xmk.base.imageloder.ImageLoaderFactory;
import com.norvarex.consumer.xmk.base.net.XmnHttp;
import com.norvarex.consumer.xmk.base.utils.CommonUtils;
import com.norvarex.consumer.xmk.utils.NumberUtils;
import com.norvarex.consumer.xmk.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 生活超市 page
 */
public class SupermarketActivity extends BaseActivity implements SupermarketView, ProductListView, CityListView, AddToShopCarView
{
    private static final String TAG = SupermarketActivity.class.getName();

    // 超市头部view
    private View mHeaderView = null;
    // 图片加载器
    private ImageLoader mImageLoader;

    // 定位
    private LinearLayout mLocationLayout;

    // 位置名称
    private TextView mLocationTV;

    // 搜索
    private LinearLayout mSearchLayout;

    // 商品列表
    private CustomListView mProductListView;

    // 商品 adapter
    private ProductAdapter mProductAdapter;

    // 购物车
    private RelativeLayout mShopcarLayout;
    // 购物车中商品的数量
    private TextView mProductNumTV;
    // 加减购物车动画
    private TrackBallView mTrackView;

    // 生活超市presenter
    private SupermarketPresenter mSupermarketPresenter;
    // 城市列表presenter
    private CityListPresenter mCityListPresenter;
    // 添加购物车
    private AddToShopCarPresenter mAddToShopCarPresenter;

    // 显示积分的view
    private MainScrollUpAdvertisementView mPointTrendsView;

    /**
     * Static, so the chosen city survives when this activity is recreated and is shared with other
     * code through getCityId; it starts as CityBean.defaultBean() and is replaced only by a pick
     * in the city popup.
     */
    private static CityBean mCityBean = CityBean.defaultBean();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        // setContentView must run before initView, whose findViewById calls look up views in this
        // layout.
        setContentView(R.layout.activity_supermarket);
        mImageLoader = ImageLoaderFactory.getInstance().getImageLoader();

        // Order matters: initView creates the presenters that initData starts, and initListener
        // wires views that initView looked up.
        initView();
        initData();
        initListener();
    }

    private void initView()
    {
        // The header is inflated without a parent and attached to the list once here;
        // updateFirstPage later clears and refills its sections on every first-page load.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.layout_supermarket_header, null);

        mLocationLayout = (LinearLayout) findViewById(R.id.location_layout);
        mLocationTV = (TextView) findViewById(R.id.location_name_tv);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mProductListView = (CustomListView) findViewById(R.id.product_listview);
        mProductListView.addHeaderView(mHeaderView);
        mProductListView.setHeaderDividersEnabled(false);

        mShopcarLayout = (RelativeLayout) findViewById(R.id.shopcar_layout);
        mProductNumTV = (TextView) findViewById(R.id.product_num_tv);
        mProductNumTV.setBackgroundColor(getResources().getColor(R.color.red));
        // The TrackBallView is created in code, not found in the layout; it only drives the
        // add-to-cart animation and reports back through its callback.
        mTrackView = new TrackBallView();
        CircleTextView shopcarCircleBg = (CircleTextView) findViewById(R.id.shopcar_circle_bg);
        shopcarCircleBg.setBackgroundColor(getResources().getColor(R.color.shopcar_transparent));

        mShopcarLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                    {
                        // The listener removes itself on its first call, so the repositioning
                        // below runs once rather than on every later relayout.
                        mShopcarLayout.removeOnLayoutChangeListener(this);
                        // Places the cart button so its bottom sits at MainActivity.TAB_TOP: y is
                        // that value minus the laid-out height. If TAB_TOP were 1000 and the
                        // layout 120 pixels tall, y is 880, or 840 on a smart-bar device below
                        // KitKat. setTop gets y while setY gets y minus 20, so the button is drawn
                        // 20 pixels higher, at 860 in the first case.
                        int y = MainActivity.TAB_TOP - (bottom - top);
                        if (ScreenUtils.hasSmartBar())
                        {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                            {
                                y = y - 40;
                            }
                        }
                        mShopcarLayout.setTop(y);
                        mShopcarLayout.setY(y - 20);
                    }
                });

        // Each presenter receives this activity as its view; all three must exist before initData,
        // the lifecycle methods and the listeners use them.
        mCityListPresenter = new CityListPresenterImpl(this);
        mSupermarketPresenter = new SupermarketPresenterImpl(this);
        mAddToShopCarPresenter = new AddToShopCarPresenterImpl(this);
    }

    private void initData()
    {
        // Shows the static city's name, which may be a city picked in an earlier instance rather
        // than the default.
        mLocationTV.setText(mCityBean.getName());
        mCityListPresenter.initData(null);
        mSupermarketPresenter.initData(null);
        mAddToShopCarPresenter.initData(null);
        // The first load is not forced; pull-to-refresh and a changed city pass true instead.
        loadData(false);
    }

    private void initListener()
    {
        mLocationLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Rapid repeat taps are ignored so one tap asks for one city list; the
                    // presenter's result is shown through showCityList.
                    if (CommonUtils.isFastDoubleClick())
                    {
                        return;
                    }
                    mCityListPresenter.loadCityList();
                }
            });

        mSearchLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(SupermarketActivity.this, FreshSearchActivty.class);
                    startActivity(intent);
                }
            });

        mShopcarLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The cart needs login; without it the tap opens the login screen instead of
                    // the cart.
                    if (UserInfo.getInstance().isLogin())
                    {
                        Intent intent = new Intent(SupermarketActivity.this, FreshShopCarActivity.class);
                        startActivity(intent);
                    } else
                    {
                        Intent intent = new Intent(SupermarketActivity.this, com.norvarex.consumer.view.activity.UserLoginActivity.class);
                        startActivity(intent);
                    }
                }
            });

        mTrackView.setShopCarNumCallBack(new TrackBallView.ShopCarNumCallBack()
            {
                @Override
                public void updateNum()
                {
                    // The animation view calls this to re-query the cart count after an add.
                    requestProductNum();
                }
            });

        mProductListView.setOnRefreshListener(new CustomListView.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // Pull-to-refresh re-fetches both the cart count and a forced first page for
                    // the current city.
                    requestProductNum();
                    loadData(true);
                }
            });

        mProductListView.setOnLoadListener(new CustomListView.OnLoadMoreListener()
            {
                @Override
                public void onLoadMore()
                {
                    // Paging reads the city at the moment of the scroll, so after a city change
                    // the next page is requested for the new city.
                    mSupermarketPresenter.getNextPageData(mCityBean.getId());
                }
            });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Lifecycle is forwarded to all three presenters in the same order they were created.
        mCityListPresenter.onResume();
        mSupermarketPresenter.onResume();
        mAddToShopCarPresenter.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The presenters are told first, before the base class runs its own teardown.
        mCityListPresenter.onDestroy();
        mSupermarketPresenter.onDestroy();
        mAddToShopCarPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showCityList(CityListViewModel cityListViewModel)
    {
        // The popup is a 100 by 100 dp box anchored to the location text; dp2px turns the size
        // into pixels for the current screen density.
        int width = ScreenUtils.dp2px(SupermarketActivity.this, 100);
        int height = ScreenUtils.dp2px(SupermarketActivity.this, 100);
        PopupWindowUtils.PopView popView = PopupWindowUtils.showPopupWindow(SupermarketActivity.this, R.layout.popupview_freshtmall_citylist,
                mLocationTV, width, height);
        findPopId(popView.view, popView.popupwindow, cityListViewModel);
    }

    private void loadData(boolean forceRefresh)
    {
        // Every first-page load goes through here with the id of the current static city.
        mSupermarketPresenter.getNewestData(mCityBean.getId(), forceRefresh);
    }

    @Override
    public void addToShopCar(ProductBean productBean, View view)
    {
        // Without login the presenter is not called and the login screen opens; startAnim below
        // still runs in both branches.
        if (!UserInfo.getInstance().isLogin())
        {
            Intent intent = new Intent(this, com.norvarex.consumer.view.activity.UserLoginActivity.class);
            startActivity(intent);
        } else
        {
            mAddToShopCarPresenter.addToShopCard(productBean.getCodeId());
        }
        startAnim(view);
    }

    @Override
    public void productItemClick(ProductBean productBean)
    {
        Intent intent = new Intent(this, FreshDetailActvity.class);
        // The code id is turned into a String by appending an empty string, the same type
        // bannerClick passes under the "codeId" key.
        intent.putExtra("codeId", productBean.getCodeId() + "");
        startActivity(intent);
    }

    @Override
    public void updateFirstPage(SupermarketViewModel supermarketViewModel)
    {
        int i;

        // The trades row is cleared first so repeated loads, from refresh or a city change, do not
        // stack duplicate items.
        LinearLayout tradesLayout = (LinearLayout) mHeaderView.findViewById(R.id.trades_layout);
        tradesLayout.removeAllViews();
        if (supermarketViewModel.getTradeBeans() != null && supermarketViewModel.getTradeBeans().size() > 0)
        {
            // One LayoutParams object is shared by every item: width 0 with weight 1 splits the
            // row evenly among them.
            LinearLayout.LayoutParams tradeItemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            // At most six categories are shown; with eight trades, six items each take a sixth of
            // the row.
            for (i = 0; i < supermarketViewModel.getTradeBeans().size() && i < 6; i++)
            {
                final TradeBean tradeBean = supermarketViewModel.getTradeBeans().get(i);

                View tradeItemView = View.inflate(SupermarketActivity.this, R.layout.layout_integral_category, null);
                tradeItemView.setLayoutParams(tradeItemParams);
                ImageView ivCagegory = (ImageView) tradeItemView.findViewById(R.id.iv_category);
                TextView tvContent = (TextView) tradeItemView.findViewById(R.id.tv_category);
                mImageLoader.loadIntoDefaultError(SupermarketActivity.this, tradeBean.getImageUrl(), ivCagegory);
                tvContent.setText(tradeBean.getName());
                // The bean rides on the view tag and the click handler reads it back from v, so
                // each item opens its own category together with the current city id.
                tradeItemView.setTag(tradeBean);
                tradeItemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            TradeBean tradeBean = (TradeBean) v.getTag();
                            Intent intent = new Intent(SupermarketActivity.this, TradeProductsActivity.class);
                            intent.putExtra("id", tradeBean.getId());
                            intent.putExtra("fid", tradeBean.getParentId());
                            intent.putExtra("title", tradeBean.getName());
                            intent.putExtra("cityid", SupermarketActivity.getCityId());
                            startActivity(intent);
                        }
                    });
                tradesLayout.addView(tradeItemView);
            }
        }

        final LinearLayout integeralRecordLayout = (LinearLayout) mHeaderView.findViewById(R.id.integeral_record_layout);
        TextView interalTV = (TextView) mHeaderView.findViewById(R.id.interal_tv);
        // The integral is passed through NumberUtils.parseDouble and suffixed with 积分 for display.
        interalTV.setText(NumberUtils.parseDouble(supermarketViewModel.getIntegral()) + "积分");
        // The listener is set again on each first-page update; setOnClickListener replaces the
        // previous one, so handlers do not pile up.
        integeralRecordLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(SupermarketActivity.this, IngegralRecordActivity.class);
                    startActivity(intent);
                }
            });

        final LinearLayout integeralRuleLayout = (LinearLayout) mHeaderView.findViewById(R.id.integeral_rule_layout);
        integeralRuleLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(SupermarketActivity.this, PointsRuleActivity.class);
                    startActivity(intent);
                }
            });

        LinearLayout bannerLayout = (LinearLayout) mHeaderView.findViewById(R.id.banner_layout);
        // Banner rows are rebuilt from scratch; a row that getBannerLineLayout rejects returns
        // null and is skipped rather than added.
        bannerLayout.removeAllViews();
        if (supermarketViewModel.getBannerLineViewModels() != null && supermarketViewModel.getBannerLineViewModels().size() > 0)
        {
            for (i = 0; i < supermarketViewModel.getBannerLineViewModels().size(); i++)
            {
                BannerLineViewModel lineViewModel = supermarketViewModel.getBannerLineViewModels().get(i);
                LinearLayout bannerLineLayout = getBannerLineLayout(lineViewModel);
                if (bannerLineLayout != null)
                {
                    bannerLayout.addView(bannerLineLayout);
                }
            }
        }

        // 积分动态
        mPointTrendsView = (MainScrollUpAdvertisementView) mHeaderView.findViewById(R.id.main_advertisement_view);
        mPointTrendsView.setTextSize(12);
        mPointTrendsView.setTextColor(getResources().getColor(R.color.normal_dark_descri));
        // The feed rotates every 2000 ms; stop and start are called each time a first page
        // arrives, and the new points list is passed in afterwards with setData.
        mPointTrendsView.setTimer(2 * 1000);
        mPointTrendsView.stop();

        // 积分信息
        mPointTrendsView.start();
        mPointTrendsView.setData(supermarketViewModel.toIntegeralShowList());

        // A new adapter is built for every first page, so a refresh or city change replaces the
        // whole list rather than merging into the old one.
        mProductAdapter = new ProductAdapter(SupermarketActivity.this);
        mProductAdapter.setGroup(supermarketViewModel.getListData());
        mProductListView.setAdapter(mProductAdapter);
    }

    @Override
    public void updateNextPage(Group<ProductBean> productBeans)
    {
        // A null or empty next page leaves the adapter untouched.
        if (productBeans != null && productBeans.size() > 0)
        {
            mProductAdapter.setGroup(productBeans);
        }
    }

    private LinearLayout getBannerLineLayout(BannerLineViewModel lineViewModel)
    {
        LinearLayout layout = null;

        // Any style other than 1 makes a single banner from the first item; style 1 shows the
        // first two items side by side.
        if (lineViewModel.getStyle() != 1)
        {
            // A single-banner line needs at least one item; otherwise null tells updateFirstPage
            // to add nothing for this line.
            if (lineViewModel.getBannerItemBeans() == null || lineViewModel.getBannerItemBeans().size() < 1)
            {
                return null;
            }

            layout = (LinearLayout) View.inflate(SupermarketActivity.this, R.layout.layout_market_banner_line, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.image_view);
            // The item is captured as final so the click listener opens exactly this banner.
            final BannerItemBean itemBean = lineViewModel.getBannerItemBeans().get(0);
            mImageLoader.loadIntoDefaultError(SupermarketActivity.this, itemBean.getUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        bannerClick(itemBean);
                    }
                });
        } else
        {// 一行两个
            // A two-banner line needs at least two items; with three items only indexes 0 and 1
            // are shown, and with one item the line returns null and is skipped.
            if (lineViewModel.getBannerItemBeans() == null || lineViewModel.getBannerItemBeans().size() < 2)
            {
                return null;
            }

            layout = (LinearLayout) View.inflate(SupermarketActivity.this, R.layout.layout_market_banner_line_two, null);

            ImageView leftIV = (ImageView) layout.findViewById(R.id.image_view_left);
            final BannerItemBean itemBeanLeft = lineViewModel.getBannerItemBeans().get(0);
            mImageLoader.loadIntoDefaultError(SupermarketActivity.this, itemBeanLeft.getUrl(), leftIV);
            leftIV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        bannerClick(itemBeanLeft);
                    }
                });

            ImageView rightIV = (ImageView) layout.findViewById(R.id.image_view_right);
            final BannerItemBean itemBeanRight = lineViewModel.getBannerItemBeans().get(1);
            mImageLoader.loadIntoDefaultError(SupermarketActivity.this, itemBeanRight.getUrl(), rightIV);
            rightIV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        bannerClick(itemBeanRight);
                    }
                });
        }

        return layout;
    }

    // banner 点击: 3打开链接 4商家详情 5商品详情 6星猫客tab(需登录) 7生活超市tab
    private void bannerClick(BannerItemBean itemBean)
    {
        // Switch on the banner type; any type not listed does nothing.
        switch (itemBean.getType())
        {
        case 3:
            String url = itemBean.getContent();
            // A blank or whitespace-only link opens nothing.
            if (StringUtils.isTrimEmpty(url))
            {
                return;
            }

            if (itemBean.isLoginReq())
            {
                // For links that require login, the base request parameters from XmnHttp are added
                // to the URL before it is opened in the in-app browser.
                url = XmnHttp.buildUrl(url, XmnHttp.getBaseParams());
            }

            Intent intent = new Intent(SupermarketActivity.this, BrowserYellowActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            break;
        case 4:
            // Reuses the intent variable declared in case 3, since all cases of a Java switch
            // share one scope; here the content carries the seller id, and in case 5 the product
            // code id.
            intent = new Intent(SupermarketActivity.this, BusinessDetailActivity.class);
            intent.putExtra("seller_id", itemBean.getContent());
            startActivity(intent);
            break;
        case 5:
            intent = new Intent(SupermarketActivity.this, FreshDetailActvity.class);
            intent.putExtra("codeId", itemBean.getContent());
            startActivity(intent);
            break;
        case 6:
            // Switching to that tab is done by posting a "to_xmk" event through EventBus; without
            // login the login screen is opened through ctrler instead.
            if (is_Login())
            {
                EventType eventType = new EventType("to_xmk");
                EventBus.getDefault().post(eventType);
            } else
            {
                ctrler.jumpTo(UserLoginActivity.class);
            }
            break;
        case 7:
            // Posts "select_freshtmall" with no login check.
            EventType eventType = new EventType("select_freshtmall");
            EventBus.getDefault().post(eventType);
            break;
        default:
            break;
        }
    }

    // 请求商品数量
    private void requestProductNum()
    {
        // The presenter fetches the count; it is displayed through updateProductNum.
        mSupermarketPresenter.requestProductNum();
    }

    private void findPopId(View view, final PopupWindow popupwindow, final CityListViewModel cityListViewModel)
    {
        ListView listView = (ListView) view.findViewById(R.id.pop_freshtmall_citylist_lv);
        // SimpleAdapter binds each map's "name" value to the row's text view; the click handler
        // indexes getCityBeans with the row position, so toListMap has to list cities in that same
        // order.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, cityListViewModel.toListMap(), R.layout.pop_fresh_citylist_item, new String[]
                {"name"}, new int[]
                { R.id.pop_freshtmall_citylist_tv });
        listView.setAdapter(simpleAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The popup closes on any tap, including one whose position fails the check
                    // below.
                    PopupWindowUtils.closePop(popupwindow);
                    // A position outside the city list returns without changing the city.
                    if (cityListViewModel.getCityBeans().size() <= position || position < 0)
                    {
                        return;
                    }

                    CityBean oldCityBean = mCityBean;
                    mCityBean = cityListViewModel.getCityBeans().get(position);
                    mLocationTV.setText(mCityBean.getName());

                    // Reloads, forced, only when the city differs by equals; picking the current
                    // city just closes the popup and rewrites the label.
                    if (oldCityBean != null && !oldCityBean.equals(mCityBean))
                    {
                        loadData(true);
                    }
                }
            });
    }

    // 更新商品数量
    @Override
    public void updateProductNum(int productNum)
    {
        // Zero or negative counts hide the badge; INVISIBLE keeps its space so the layout does not
        // shift.
        if (productNum <= 0)
        {
            mProductNumTV.setVisibility(View.INVISIBLE);
        } else
        {
            mProductNumTV.setVisibility(View.VISIBLE);
            mProductNumTV.setText(String.valueOf(productNum));
        }
    }

    private void startAnim(View v)
    {
        final int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
        v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        ImageView buyImg = new ImageView(this);// buyImg是动画的图片
        buyImg.setImageResource(R.drawable.addshopcart_sign);// 设置buyImg的图片
        // The animation runs from the tapped button's window position to the cart layout; the same
        // TrackBallView holds the count callback set in initListener.
        mTrackView.setAnim(this, buyImg, start_location, mShopcarLayout);// 开始执行动画
    }

    @Override
    public void stopRefresh()
    {
        // Closes the pull-to-refresh state started by onRefresh.
        mProductListView.onRefreshComplete();
    }

    @Override
    public void stopLoadMore()
    {
        // Closes the load-more state started by onLoadMore.
        mProductListView.onLoadMoreComplete();
    }

    public static int getCityId()
    {
        // Yields 0 when the static city is null; updateFirstPage uses this to pass "cityid" to the
        // category screen.
        return mCityBean != null ? mCityBean.getId() : 0;
    }

    /**
     * Counts back presses within the current three-second window.
     */
    protected int back = 0;// 双击退出

    /**
     * 双击退出
     * 
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            // The first press makes back 1, shows a toast and starts a timer thread; a second
            // press before the timer ends makes it 2 and finishes the activity. Once the timer
            // brings back to 0, the next press starts over at 1.
            back++;
            switch (back)
            {
            case 1:
                Toast.makeText(SupermarketActivity.this, "再按一下返回键退出程序", Toast.LENGTH_SHORT).show();
                // 创建子线程，开始计时
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The wait runs on a separate thread so the UI thread stays free;
                            // after 3000 ms back drops by one, closing the window.
                            Thread.sleep(3000);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        back--;
                    }
                }).start();
                break;
            case 2:
                finish();
                break;
            }
            // The back key is always consumed here, so the base class never handles it.
            return true;
        }
        // Only the back key is consumed above; every other key reaches the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
