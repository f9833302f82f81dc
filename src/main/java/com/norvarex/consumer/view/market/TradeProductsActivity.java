/*
 * Shows a pull-to-refresh, paged product list for one trade area, with a floating cart button that
 * shows a count badge and opens the cart or the login screen. Two presenters are created in
 * initView and fed the same intent extras in initData. TradeProductsPresenter loads pages and the
 * cart count. AddToShopCarPresenter handles adding items. ProductAdapter rows call back into this
 * activity through ProductListView to open details or add to the cart. Adding also plays a
 * TrackBallView fly-to-cart animation, whose callback asks again for the cart count.
 */
package com.norvarex.consumer.view.market;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.utils.ScreenUtils;
import com.norvarex.consumer.view.activity.FreshDetailActvity;
import com.norvarex.consumer.view.activity.FreshShopCarActivity;
import com.norvarex.consumer.view.activity.MainActivity;
import com.norvarex.consumer.view.activity.UserLoginActivity;
import com.norvarex.consumer.view.activity.job.ui.TrackBallView;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.base.CustomListView;
import com.norvarex.consumer.view.market.adapter.ProductAdapter;
import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.view.market.presenter.AddToShopCarPresenter;
import com.norvarex.consumer.view.market.presenter.TradeProductsPresenter;
import com.norvarex.consumer.view.market.presenter.impl.AddToShopCarPresenterImpl;
import com.norvarex.consumer.view.market.presenter.impl.TradeProductsPresenterImpl;
import com.norvarex.consumer.view.market.view.AddToShopCarView;
import com.norvarex.consumer.view.market.view.ProductListView;
import com.norvarex.consumer.view.market.view.TradeProductsView;
import com.norvarex.consumer.xmk.base.ui.CircleTextView;
import com.norvarex.consumer.xmk.base.UserInfo;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.utils.StringUtils;

/**
 * 商圈商品列表
 */
public class TradeProductsActivity extends BaseActivity implements TradeProductsView,ProductListView,AddToShopCarView{

    //布局
    private CustomListView mProductListView;
    private ProductAdapter mProductAdapter;
    private TextView mProductNumTV;
    /**
     * Floating cart button; it is moved into place once after its first layout and is also the
     * target of the add-to-cart animation.
     */
    private RelativeLayout mShopcarLayout;
    //presenter
    private TradeProductsPresenter mTradeProductsPresenter;
    /**
     * Both presenters receive this activity as their view and follow its onResume/onDestroy.
     */
    private AddToShopCarPresenter mAddToShopCarPresenter;
    //购物车动画
    private TrackBallView mTrackView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates the presenters and views that initData and
        // initListener then use.
        super.onCreate(savedInstanceState);
        setIsRightS(false);
        setContentView(R.layout.activity_trade_products);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mProductListView = (CustomListView)findViewById(R.id.product_listview);
        mProductAdapter = new ProductAdapter(this);
        mProductListView.setAdapter(mProductAdapter);
        mShopcarLayout = (RelativeLayout)findViewById(R.id.shopcar_layout);
        mProductNumTV = (TextView)findViewById(R.id.product_num_tv);
        mProductNumTV.setBackgroundColor(getResources().getColor(R.color.red));

        mTrackView = new TrackBallView();
        CircleTextView mCircleTextView=(CircleTextView)findViewById(R.id.shopcar_circle_bg);
        mCircleTextView.setBackgroundColor(getResources().getColor(R.color.shopcar_transparent));

        // The listener removes itself on the first call, so the cart button is placed only once,
        // after its height is known.
        mShopcarLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mShopcarLayout.removeOnLayoutChangeListener(this);
                // Puts the button's bottom edge at MainActivity.TAB_TOP; e.g. TAB_TOP 1000 and
                // height 120 give y = 880.
                int y = MainActivity.TAB_TOP -(bottom - top);
                // On devices with a smart bar below API 19 the button is raised another 40 px (880
                // becomes 840 in the example).
                if(ScreenUtils.hasSmartBar() && Build.VERSION.SDK_INT < 19){
                    y -= 40;
                }
                mShopcarLayout.setTop(y);
                // setY then draws it 20 px higher again, so the example ends at 820.
                mShopcarLayout.setY(y-20);

            }
        });
        // The presenters must exist before initData, which calls initData on both.
        mTradeProductsPresenter = new TradeProductsPresenterImpl(this);
        mAddToShopCarPresenter = new AddToShopCarPresenterImpl(this);
    }

    private void initData(){
        goBack();
        //商圈名称
        String title = getIntent().getStringExtra("title");
        // A missing or blank "title" extra falls back to the default heading.
        if(!StringUtils.isTrimEmpty(title)){
            setHeadTitle(title);
        }else{
            setHeadTitle("商品列表");
        }
        Bundle bundle = getIntent().getExtras();

        // Both presenters get the same extras bundle; it may be null if the intent carried no
        // extras.
        mTradeProductsPresenter.initData(bundle);
        mAddToShopCarPresenter.initData(bundle);
    }

    private void initListener(){
        //下拉刷新
        mProductListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh reloads the cart badge count as well as the first page of
                // products.
                requestProductNum();
                mTradeProductsPresenter.getNewestProducts();
            }
        });
        //加载更多
        mProductListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks only for the next page; stopLoadMore ends the footer state.
                mTradeProductsPresenter.getNextPageProducts();
            }
        });
        //购物车点击
        mShopcarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login instead of the cart.
                if(UserInfo.getInstance().isLogin()){
                    Intent intent = new Intent(TradeProductsActivity.this,FreshShopCarActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(TradeProductsActivity.this,UserLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // When the fly-to-cart animation reports back, the badge count is fetched again.
        mTrackView.setShopCarNumCallBack(new TrackBallView.ShopCarNumCallBack() {
            @Override
            public void updateNum() {
                requestProductNum();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTradeProductsPresenter.onResume();
        mAddToShopCarPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenters are torn down before the activity's own destroy.
        mTradeProductsPresenter.onDestroy();
        mAddToShopCarPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setData(Group<ProductBean> productBeans) {
        // A null or empty group is ignored, so the adapter keeps whatever list it already showed.
        if(productBeans != null && productBeans.size() >0){
            mProductAdapter.setGroup(productBeans);
        }
    }

    @Override
    public void updateProductNum(int productNum) {
        // Zero or a negative count hides the badge with INVISIBLE, which keeps its layout space.
        if(productNum <= 0){
            mProductNumTV.setVisibility(View.INVISIBLE);
        }else{
            mProductNumTV.setVisibility(View.VISIBLE);
            mProductNumTV.setText(String.valueOf(productNum));
        }
    }

    @Override
    public void addToShopCar(ProductBean productBean,View view) {
        // A guest is sent to login and nothing is added.
        if(!UserInfo.getInstance().isLogin()){
            Intent intent = new Intent(this,UserLoginActivity.class);
            startActivity(intent);
        }else{
            mAddToShopCarPresenter.addToShopCard(productBean.getCodeId());
        }
        // The animation runs whether or not the user is logged in.
        startAnim(view);
    }

    @Override
    public void productItemClick(ProductBean productBean) {
        Intent intent = new Intent(this,FreshDetailActvity.class);
        // The code id is turned into a string extra, e.g. 42 becomes "42".
        intent.putExtra("codeId",productBean.getCodeId()+"");
        startActivity(intent);
    }

    /**
     * 请求商品数量
     */
    private void requestProductNum(){
        mTradeProductsPresenter.requestProductNum();
    }
    /**
     * 添加到购物车动画
     * @param v
     */
    private void startAnim(View v) {
        // The animation starts from the tapped view's position in window coordinates.
        int[] start_location = new int[2];
        v.getLocationInWindow(start_location);
        ImageView buyImg = new ImageView(this);
        buyImg.setImageResource(R.drawable.addshopcart_sign);
        mTrackView.setAnim(this, buyImg, start_location, mShopcarLayout);
    }

    @Override
    public void stopRefresh() {
        // These two methods end the list's refresh and load-more indicators once loading finishes.
        mProductListView.onRefreshComplete();
    }

    @Override
    public void stopLoadMore() {
        mProductListView.onLoadMoreComplete();
    }
}
