/*
 * Shows one seller's menu for ordering: a category list on the side, the dishes in the main list
 * with up to two bargain items as a header above them, a cart bar at the bottom and a popup
 * listing what is in the cart. onCreate sends the dish request, and its response handler parses
 * the dishes into one flat list before it builds the views. Dishes are tracked by counts on their
 * beans plus two index lists, one for dishes and one for bargains, and a running unit count drives
 * the cart badge and the bar. The side list and a floating category title follow the main list's
 * scrolling through the section methods. The popup's minus and clear actions, the menu rows and
 * the header blocks all change the same beans and index lists, and checkout reads only through
 * those lists.
 */
package com.norvarex.consumer.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.norvarex.consumer.R;
import com.norvarex.consumer.model.adapter.MenuItemAdapter;
import com.norvarex.consumer.model.adapter.OrderFoodPopupWindowAdapter;
import com.norvarex.consumer.model.adapter.SideMenuAdapter;
import com.norvarex.consumer.model.bean.BargainBean;
import com.norvarex.consumer.model.bean.MenuItemBean;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.model.utils.SquareImageView;
import com.norvarex.consumer.model.utils.StringTool;
import com.norvarex.consumer.model.utils.Utils;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.network.dataresolve.IParseable;
import com.norvarex.consumer.network.dataresolve.ServerAddress;
import com.norvarex.consumer.view.base.BaseActivity;
import com.norvarex.consumer.view.widget.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SectionIndexer over menuList: a section is a category index and a position is a
 * menuList index, not a ListView position, so callers shift by one when the bargain header is
 * present.
 */
public class OrderFoodAcitivity extends BaseActivity implements SectionIndexer, OnClickListener {

    private ListView menuListView;
    private ListView sideMenuListView;
    private MenuItemAdapter adapter;
    private SideMenuAdapter sideAdapter;
    /**
     * Every dish in server order, one bean per dish, each tagged with its category index as menu
     * section, so the rows of a category sit next to each other; the main list, the side list and
     * the cart popup all index this same list.
     */
    private List<MenuItemBean> menuList;
    /**
     * Bargain items from the response; only indexes 0 and 1 are ever drawn, as the two header
     * blocks.
     */
    private List<BargainBean> alOrderFoodBargainBeans;

    private TextView title;
    private ImageView ivReduce;
    private FrameLayout meun_list_frame;
    private LinearLayout llAll;
    private LinearLayout titleLayout;
    /**
     * Set by a tap on the side list so that the scroll it triggers updates the floating title but
     * leaves the side highlight to the tap; onScroll clears it on its next call.
     */
    private boolean isOnclick = false;
    /**
     * True once the response held bargains, meaning ListView position 0 is the header and ListView
     * positions run one ahead of menuList indexes.
     */
    private boolean haveHead = false;

    private RelativeLayout rlMenu;
    private TextView tvFoodName;
    private TextView tvOriginalPrice;
    private TextView tvNowPrice;
    private SquareImageView ivFood;
    private ImageView ivAdd;
    private TextView tvNum;
    /**
     * Stays null until the user-info response (key 1) arrives; isAddOk lifts the new-user limit on
     * a bargain only when this is exactly the empty string.
     */
    private String genussellerid;

    private SquareImageView ivFoodTwo;
    private View bargainView;
    private RelativeLayout rlMenuTwo;
    private TextView tvFoodNameTwo;
    private TextView tvOriginalPriceTwo;
    private TextView tvNowPriceTwo;
    private ImageView ivReduceTwo;
    private ImageView ivAddTwo;
    private TextView tvNumTwo;
    private LinearLayout llHeadTwo;
    private TextView of_shop_amount;
    private TextView of_car;
    private TextView tvRule;
    private TextView tvRuleTwo;
    private ImageView od_sc_img;
    private ImageView shop_car1;
    private TextView of_shop_num;
    private RelativeLayout of_shop_rl;
    private FrameLayout of_fl_shop_after;// 购物车圆内的数字

    private DialogUtil dialog;//弹出对话框

    private String sId;//商户ID
    private String sellerName;
    /**
     * Starts at -1 so the first onscrollData call always counts as a change and sets the floating
     * title.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Units in the cart, dishes and bargains together. Adding a dish raises it when its fly-in
     * animation starts; every removal lowers it at once.
     */
    private int buyNum = 0;
    /**
     * menuList indexes of dishes whose count is above zero, each held once in the order first
     * added; the popup, the total and checkout reach dishes only through this list.
     */
    private List<Integer> mPositionList = new ArrayList<>();
    /**
     * Bargain indexes (0 or 1) whose count is above zero; isAddOk refuses any add while it holds
     * an entry.
     */
    private List<Integer> bpList = new ArrayList<>();
    /**
     * Full-screen cart popup built in initPopupWindow and shown by showPopupWindowShop.
     */
    private PopupWindow mPopupWindow;
    private ImageView ball;
    /**
     * Overlay layer that the flying cart image moves in; createAnimLayout replaces it on every
     * add.
     */
    private ViewGroup anim_mask_layout;
    private RelativeLayout of_popup_rl;//蒙版
    private TextView of_popup_num;//弹出菜单上面的总份数
    private TextView of_popup_clear;//弹出菜单上面的清空
    private ListView of_popup_listview;//弹出菜单的中间listview
    private TextView of_all_num;//弹出菜单底部的总金额
    private TextView of_go_check;//弹出菜单底部的去结算
    private LinearLayout of_pop_ll1;
    private View or_pop_clear;

    /**
     * Rebuilt each time the popup opens, over menuList and mPositionList.
     */
    private OrderFoodPopupWindowAdapter popListAdapter;
    private TextView popHeadName1, popHeadName2, popHeadNum1, popHeadNum2, popHeadMoney1, popHeadMoney2;
    private ImageView popHeadJia1, popHeadJian1, popHeadJia2, popHeadJian2;
    private LinearLayout of_pl_head_rl1, of_pl_head_rl2;
    /**
     * Header of the popup list holding the bargain rows; it is removed whenever the popup closes
     * and added again when it opens.
     */
    private View popView;
    /**
     * Public static, so it is shared by every instance and keeps its value when this screen is
     * opened again.
     */
    public static int mark = 0;//判斷左側選中的位置
    private View lastView;      // 记录上一次选中的item的View
    /**
     * Selected-marker image inside lastView, hidden again when the highlight moves.
     */
    private ImageView ivLastPitch;
    /**
     * Starts at 0, so scrolling inside category 0 right after loading does not count as a category
     * change.
     */
    private int lastSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras may be missing, in which case sId and sellerName stay null and the request is
        // sent without a seller id value.
        if (getIntent().getExtras() != null) {
            sId = getIntent().getExtras().getString("sid");
            sellerName = getIntent().getExtras().getString("name");
        }
        setIsRightS(false);
        setContentView(R.layout.activity_menu_list);
        setHeadTitle(sellerName);
        goBack();
        // menuList must exist before the dish response fills it. The views that depend on the data
        // are built later by initView from the response handler, while the cart popup is built
        // here at once.
        menuList = new ArrayList<>();
        initData();
        initPopupWindow();
        dialog = new DialogUtil(this);
    }

    /**
     * Builds the cart popup once: it inflates the layout, keeps its views in fields and wires the
     * clear, dismiss and checkout actions.
     */
    private void initPopupWindow() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.order_food_popup, null);
        of_popup_rl = (RelativeLayout) menuView.findViewById(R.id.of_popup_rl);
        of_popup_num = (TextView) menuView.findViewById(R.id.of_popup_num);
        of_popup_clear = (TextView) menuView.findViewById(R.id.of_popup_clear);
        of_popup_listview = (ListView) menuView.findViewById(R.id.of_popup_listview);
        of_all_num = (TextView) menuView.findViewById(R.id.of_all_num);
        of_go_check = (TextView) menuView.findViewById(R.id.of_go_check);
        of_pop_ll1 = (LinearLayout) menuView.findViewById(R.id.of_pop_ll1);
        or_pop_clear = menuView.findViewById(R.id.or_pop_clear);
        View clear_ofpop = menuView.findViewById(R.id.clear_ofpop);
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        of_popup_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPositionList == null || bpList == null) {
                    return;
                }
                // Zeroes every count the cart tracks, reaching the beans through the two index
                // lists, before those lists are cleared; the order matters because the lists are
                // the only record of which beans are non-zero.
                buyNum = 0;
                for (int i = 0; i < mPositionList.size(); i++) {
                    int num = mPositionList.get(i);
                    menuList.get(num).setPitchNum(0);
                }
                for (int i = 0; i < bpList.size(); i++) {
                    int num = bpList.get(i);
                    alOrderFoodBargainBeans.get(num).setBargainNum(0);
                }
                // ivAdd and ivAddTwo exist only after initHeadView, which runs only when the
                // response held bargains; this brings back the add buttons that addFood hides.
                if (ivAdd != null && ivAddTwo != null) {
                    ivAdd.setVisibility(View.VISIBLE);
                    ivAddTwo.setVisibility(View.VISIBLE);
                }
                // Redraws the header blocks from the now zeroed beans; with no bargains it does
                // nothing.
                setRightListViewUpdateDate();
                mPositionList.clear();
                bpList.clear();
                adapter.notifyDataSetChanged();
                setShopCarView(buyNum);
                of_popup_listview.removeHeaderView(popView);
                closePopupWindow();
            }
        });
        of_popup_rl.setOnClickListener(myOnClickListener);
        or_pop_clear.setOnClickListener(myOnClickListener);
        of_pop_ll1.setOnClickListener(myOnClickListener);
        clear_ofpop.setOnClickListener(myOnClickListener);
        of_go_check.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toCheckOut();
            }
        });
        mPopupWindow.setContentView(menuView);
        // Neither focusable nor dismissed by outside touches, so the popup closes only through the
        // mask, the clear views, the clear button and checkout paths wired above.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);//防止点击外围关闭popupwindow
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initData() {
        // Shows a loading dialog, then asks for the seller's dishes; the answer comes back to
        // reproseSgHttpClient under key 0, which closes the dialog.
        showPageDialog();
        BaseRequest baseRequest = new BaseRequest(true, this);
        baseRequest.put("sid", sId);
        sendGetHttpC(ServerAddress.getAds("/seller/getdisheslist.html"), baseRequest, new BaseJsonParseable(), 0);
    }

    /**
     * Runs once the dish response has been parsed, so menuList and the bargain list are filled
     * before any adapter or header reads them.
     */
    private void initView() {

        menuListView = (ListView) findViewById(R.id.menu_lvmenu);
        // The header goes on before binddata sets the adapter; older ListView versions reject
        // addHeaderView after setAdapter.
        setRightListViewHeadData();
        of_shop_amount = (TextView) findViewById(R.id.of_shop_amount);
        of_car = (TextView) findViewById(R.id.of_car);
        of_car.setOnClickListener(this);
        of_shop_num = (TextView) findViewById(R.id.of_shop_num);
        of_shop_rl = (RelativeLayout) findViewById(R.id.of_shop_rl);
        of_shop_rl.setOnClickListener(this);
        od_sc_img = (ImageView) findViewById(R.id.od_sc_img);
        shop_car1 = (ImageView) findViewById(R.id.shop_car1);
        of_fl_shop_after = (FrameLayout) findViewById(R.id.of_fl_shop_after);
        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title_layout_catalog);
        meun_list_frame = (FrameLayout) findViewById(R.id.meun_list_frame);
        meun_list_frame.setVisibility(View.VISIBLE);

        llAll = (LinearLayout) findViewById(R.id.ll_all);
        llAll.setVisibility(View.VISIBLE);

        sideMenuListView = (ListView) findViewById(R.id.side_menu_lv);
        sideMenuListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flags the scroll that setSelection below will cause, so onScroll does not move
                // the highlight away from the tapped row.
                isOnclick = true;
                view.setBackgroundColor(getResources().getColor(R.color.white));
                ImageView pitch_img = (ImageView) view.findViewById(R.id.iv_pitch);
                pitch_img.setVisibility(View.VISIBLE);
                mark = (int) id;

                TextView tvSectionPosition = (TextView) view.findViewById(R.id.section_tv);
                // The category number is read back from the row's text and turned into a menuList
                // index by the dish adapter; parseInt throws if that text is not a number, and -1
                // leaves the list where it is.
                int section = adapter.getPositionForSection(Integer.parseInt(tvSectionPosition.getText().toString()));
                if (section != -1) {
                    // ListView positions count the bargain header, so a menuList index of 3
                    // becomes position 4 when there are bargains.
                    menuListView.setSelection(alOrderFoodBargainBeans.size() > 0 ? section + 1 : section);
                }
                sideAdapter.notifyDataSetChanged();
            }
        });
        binddata();
        // The popup's list header is built only after the data has loaded, so the popup opens only
        // once this has run.
        initPopupWindowListHeadView();
        addAct();
    }

    /**
     * Builds the popup list's header with two bargain rows; the plus buttons only show a toast and
     * the minus buttons go to popListHeadReduce through onClick.
     */
    private void initPopupWindowListHeadView() {
        popView = getLayoutInflater().inflate(R.layout.order_food_popup_list_head, null);
        of_pl_head_rl1 = (LinearLayout) popView.findViewById(R.id.of_pl_head_rl1);
        of_pl_head_rl2 = (LinearLayout) popView.findViewById(R.id.of_pl_head_rl2);
        popHeadJia1 = (ImageView) popView.findViewById(R.id.of_popup_list_head_jia1);
        popHeadJia2 = (ImageView) popView.findViewById(R.id.of_popup_list_head_jia2);
        popHeadJian1 = (ImageView) popView.findViewById(R.id.of_popup_list_head_jian1);
        popHeadJian2 = (ImageView) popView.findViewById(R.id.of_popup_list_head_jian2);
        popHeadMoney1 = (TextView) popView.findViewById(R.id.of_popup_list_head_money1);
        popHeadMoney2 = (TextView) popView.findViewById(R.id.of_popup_list_head_money2);
        popHeadName1 = (TextView) popView.findViewById(R.id.of_popup_list_head_name1);
        popHeadName2 = (TextView) popView.findViewById(R.id.of_popup_list_head_name2);
        popHeadNum1 = (TextView) popView.findViewById(R.id.of_popup_list_head_num1);
        popHeadNum2 = (TextView) popView.findViewById(R.id.of_popup_list_head_num2);

        popHeadJia1.setOnClickListener(this);
        popHeadJia2.setOnClickListener(this);
        popHeadJian1.setOnClickListener(this);
        popHeadJian2.setOnClickListener(this);
    }

    private void setRightListViewHeadData() {
        // Needs alOrderFoodBargainBeans, which the response handler creates before initView runs.
        // One bargain shows one block; two or more also show the separator and the second block,
        // and later bargains are never drawn.
        if (alOrderFoodBargainBeans.size() > 0) {
            bargainView = getLayoutInflater().inflate(R.layout.order_food_head, null);
            initHeadView();
            if (alOrderFoodBargainBeans.size() > 1) {
                View v = bargainView.findViewById(R.id.fenge);
                v.setVisibility(View.VISIBLE);
                llHeadTwo.setVisibility(View.VISIBLE);
            }
            // Added as a selectable header, so it takes ListView position 0 and shifts every dish
            // row down by one.
            menuListView.addHeaderView(bargainView, null, true);
        }
    }

    /**
     * Flies a copy of the add image from the tapped button toward the cart icon. The image is
     * placed at the start point inside a new overlay, then moved by separate X and Y translations
     * that run together.
     */
    private void showAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];
        od_sc_img.getLocationInWindow(end_location);

        // The ball ends 40 px from the window's left edge and level with the cart icon: starting
        // at (600, 900) with the icon at y 1700 gives endX -560 and endY 800.
        int endX = 0 - start_location[0] + 40;
        int endY = end_location[1] - start_location[1];
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        // false keeps each child's own interpolator, so X moves evenly while Y speeds up and the
        // path curves like a drop; the 200 ms set on the set applies to both children.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(200);
        view.startAnimation(set);
        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
                // The unit count rises as soon as the flight starts, but the badge and total are
                // redrawn only when it ends.
                buyNum++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                setShopCarView(buyNum);
                getTotalAmount();
            }
        });
    }

    /**
     * Places the view at the given window coordinates by using them as left and top margins inside
     * the full-window overlay, and returns the same view it was given.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Adds a new transparent, full-size layer to the window's decor view for the flying image;
     * every call adds another layer.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Looks up the views of both header blocks in the inflated header and routes their taps to
     * onClick; whether the second block is shown is decided by setRightListViewHeadData.
     */
    private void initHeadView() {

        tvFoodName = (TextView) bargainView.findViewById(R.id.title);
        tvOriginalPrice = (TextView) bargainView.findViewById(R.id.tv_number);
        tvNowPrice = (TextView) bargainView.findViewById(R.id.tv_money);
        ivFood = (SquareImageView) bargainView.findViewById(R.id.iv_food);
        ivAdd = (ImageView) bargainView.findViewById(R.id.iv_add_food);
        ivReduce = (ImageView) bargainView.findViewById(R.id.iv_reduce_food);
        tvNum = (TextView) bargainView.findViewById(R.id.tv_food_number);
        rlMenu = (RelativeLayout) bargainView.findViewById(R.id.rl_menu);
        tvRule = (TextView) bargainView.findViewById(R.id.tv_rule);

        llHeadTwo = (LinearLayout) bargainView.findViewById(R.id.ll_head_two);
        tvFoodNameTwo = (TextView) bargainView.findViewById(R.id.title_two);
        tvOriginalPriceTwo = (TextView) bargainView.findViewById(R.id.tv_number_two);
        tvNowPriceTwo = (TextView) bargainView.findViewById(R.id.tv_money_two);
        ivFoodTwo = (SquareImageView) bargainView.findViewById(R.id.iv_food_two);
        ivAddTwo = (ImageView) bargainView.findViewById(R.id.iv_add_food_two);
        ivReduceTwo = (ImageView) bargainView.findViewById(R.id.iv_reduce_food_two);
        tvNumTwo = (TextView) bargainView.findViewById(R.id.tv_food_number_two);
        rlMenuTwo = (RelativeLayout) bargainView.findViewById(R.id.rl_menu_two);
        tvRuleTwo = (TextView) bargainView.findViewById(R.id.tv_rule_two);

        rlMenu.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivReduce.setOnClickListener(this);

        rlMenuTwo.setOnClickListener(this);
        ivAddTwo.setOnClickListener(this);
        ivReduceTwo.setOnClickListener(this);
        setRightListViewUpdateDate();
    }

    /**
     * Redraws the header blocks from the bargain beans: both blocks when there are two or more
     * bargains, the first alone for one, nothing when the list is empty.
     */
    private void setRightListViewUpdateDate() {
        if (alOrderFoodBargainBeans.size() > 1) {
            initHeadData(0, tvFoodName, tvOriginalPrice, tvNowPrice, ivFood, ivReduce, tvNum, tvRule);
            initHeadData(1, tvFoodNameTwo, tvOriginalPriceTwo, tvNowPriceTwo, ivFoodTwo, ivReduceTwo, tvNumTwo, tvRuleTwo);
        } else if (alOrderFoodBargainBeans.size() == 1) {
            initHeadData(0, tvFoodName, tvOriginalPrice, tvNowPrice, ivFood, ivReduce, tvNum, tvRule);
        }
    }

    /**
     * Fills one header block from the bargain at position. An empty price shows as 0 and any other
     * goes through Utils.getPriceData; only the original price gets the ￥ sign. Minus and count
     * show only when the count is above zero, and the rule tag shows when isnewuser is not empty.
     */
    private void initHeadData(int position, TextView tvFoodName, TextView tvOriginalPrice, TextView tvNowPrice, ImageView ivFood, ImageView ivReduce, TextView tvNum, TextView tvRule) {
        BargainBean bean = alOrderFoodBargainBeans.get(position);
        ivReduce.setVisibility(bean.getBargainNum() > 0 ? View.VISIBLE : View.GONE);
        tvNum.setVisibility(bean.getBargainNum() > 0 ? View.VISIBLE : View.GONE);
        tvFoodName.setText(bean.getBg_name());
        tvOriginalPrice.setText("￥" + (bean.getCost_price().equals("") ? "0" : Utils.getPriceData(bean.getCost_price())));
        tvNowPrice.setText(bean.getPreferential_price().equals("") ? "0" : Utils.getPriceData(bean.getPreferential_price()));
        tvNowPrice.setIncludeFontPadding(false);
        String foodPic = bean.getBg_logo();
        tvRule.setVisibility(!"".equals(bean.getIsnewuser()) ? View.VISIBLE : View.GONE);
        ImageViewLoader(foodPic, ivFood, R.drawable.icon_172);
    }

    /**
     * Creates the dish and side adapters over the shared menuList and the dish adapter's callbacks
     * for plus and minus, then attaches both adapters and the scroll listener; any exception here
     * is printed and leaves the lists without adapters.
     */
    private void binddata() {
        try {
            adapter = new MenuItemAdapter(this, menuList, new MenuItemAdapter.FoodInterFa() {

                @Override
                public void addfood(View v, int position, View ivReduce, TextView tvNum) {
                    // setAnim raises buyNum when its flight starts and redraws the cart and total
                    // when it ends, so this callback updates only the row and the bean.
                    setAnim(v);
                    MenuItemBean bean = menuList.get(position);
                    int pitchAddNum = bean.getPitchNum() + 1;
                    ivReduce.setVisibility(pitchAddNum > 0 ? View.VISIBLE : View.GONE);
                    tvNum.setVisibility(pitchAddNum > 0 ? View.VISIBLE : View.GONE);
                    tvNum.setText(pitchAddNum + "");
                    bean.setPitchNum(pitchAddNum);
                    // Kept once per dish, so a second unit of the same dish raises its count
                    // without adding a second cart entry.
                    if (pitchAddNum > 0 && !mPositionList.contains(position)) {
                        mPositionList.add(position);
                    }
                }

                @Override
                public void jianfood(View v, int position, TextView tvNum) {
                    // Removal lowers the unit count at once and redraws the cart here, with no
                    // animation.
                    buyNum--;
                    MenuItemBean bean = menuList.get(position);
                    int bpItemNum1 = bean.getPitchNum() - 1;
                    v.setVisibility(bpItemNum1 > 0 ? View.VISIBLE : View.GONE);
                    tvNum.setVisibility(bpItemNum1 > 0 ? View.VISIBLE : View.GONE);
                    tvNum.setText(bpItemNum1 + "");
                    bean.setPitchNum(bpItemNum1);
                    if (bpItemNum1 <= 0 && mPositionList.contains(position)) {
                        // The Integer cast makes this List.remove(Object), which removes the
                        // value: removing 5 from [2, 5] leaves [2], whereas remove(int) would look
                        // for index 5.
                        mPositionList.remove((Integer) position);
                    }
                    setShopCarView(buyNum);
                    getTotalAmount();
                }
            });
            // The side adapter reads the same menuList, so it needs no separate data.
            sideAdapter = new SideMenuAdapter(this, menuList);
            menuListView.setAdapter(adapter);
            sideMenuListView.setAdapter(sideAdapter);
            menuListView.setOnScrollListener(mOnScrollListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the cart bar for num units. The button text also acts as state: onClick for of_car
     * opens the popup only when it reads the "done choosing" text set here for num above 0.
     */
    private void setShopCarView(int num) {
        of_shop_num.setText(num + "");
        of_fl_shop_after.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        of_shop_rl.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        of_shop_amount.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        shop_car1.setVisibility(num > 0 ? View.INVISIBLE : View.VISIBLE);
        of_car.setText(num > 0 ? "选好菜了" : "购物车空空的");
        of_car.setBackground(getResources().getDrawable(num > 0 ? R.drawable.od_ds_bg : R.drawable.bg_999999));
    }

    /**
     * Starts the fly-to-cart animation from v's place in the window, using a new image each time.
     */
    private void setAnim(View v) {
        int[] start_location = new int[2];
        v.getLocationInWindow(start_location);
        ball = new ImageView(this);
        ball.setImageResource(R.drawable.sign);
        showAnim(ball, start_location);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        // Keeps the floating category title in step with the list. The row checked is the second
        // visible one. With the bargain header at list position 0, list position p is menuList
        // index p - 1, so the row below the top is index firstVisibleItem; without the header it
        // is firstVisibleItem + 1. When there is no such row (the last row is on top, as on a
        // one-dish menu), there is nothing to push. If that row starts a section, the title is
        // pushed up by the overlap: title height 48 and top row bottom 30 give topMargin -18.
        // Otherwise the margin goes back to 0.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The section lookups below index menuList, so an empty menu skips all of them.
            if (menuList == null || menuList.size() == 0) {
                return;
            }
            // The first scroll after a side-list tap passes true, so onscrollData keeps the tapped
            // highlight, and the flag is then cleared.
            if (!isOnclick) {
                onscrollData(firstVisibleItem, false);
            } else {
                isOnclick = false;
                onscrollData(firstVisibleItem, true);
            }
            int below = haveHead ? firstVisibleItem : firstVisibleItem + 1;
            if (below >= menuList.size()) {
                return;
            }
            int section = getSectionForPosition(below);
            int nextSecPosition = getPositionForSection(section);
            // With the header, position 0 is the header itself, so nothing is pushed while it is
            // on top.
            if (firstVisibleItem != 0 || !haveHead) {
                if (nextSecPosition == (!haveHead ? firstVisibleItem + 1 : firstVisibleItem)) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        MarginLayoutParams mlp = (MarginLayoutParams) titleLayout.getLayoutParams();
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            mlp.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(mlp);
                        } else {
                            if (mlp.topMargin != 0) {
                                mlp.topMargin = 0;
                                titleLayout.setLayoutParams(mlp);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Sets the floating title and the side highlight from the top visible row. The title shows
     * only once the header has scrolled away, or always when there is no header, and is refreshed
     * only when the top row changes. With the header, a top position of 4 is menuList index 3,
     * whose section names the category.
     */
    private void onscrollData(int firstVisibleItem, boolean isScroll) {
        if (firstVisibleItem > 0 || alOrderFoodBargainBeans.size() == 0) {
            titleLayout.setVisibility(View.VISIBLE);
            int section = getSectionForPosition(alOrderFoodBargainBeans.size() > 0 ? firstVisibleItem - 1 : firstVisibleItem);
            // 顯示在listview 頂部
            if (firstVisibleItem != lastFirstVisibleItem) {
                // A new top row resets any push left from the previous section boundary.
                MarginLayoutParams mlp = (MarginLayoutParams) titleLayout.getLayoutParams();
                mlp.topMargin = 0;
                titleLayout.setLayoutParams(mlp);
                int position = getPositionForSection(section);
                // The title takes the category name from the first dish of that section.
                title.setText(menuList.get(position).getClassName());
                // Highlight changes are skipped for scrolls caused by a side-list tap, which
                // already highlighted its own row.
                if (!isScroll) {
                    if (lastView != null) {
                        lastView.setBackgroundColor(getResources().getColor(R.color.color_bg));
                        ivLastPitch.setVisibility(View.INVISIBLE);
                    }
                    // When the category's row is above the visible side rows, the side list
                    // scrolls up to it.
                    if (sideMenuListView.getFirstVisiblePosition() > section) {
                        sideMenuListView.setSelection(section);
                    }

                    // 分类改变时更新左侧选中项，并让其保持可见
                    if (lastSection != section) {
                        mark = section;

                        sideAdapter.notifyDataSetChanged();
                        // Keeps the new category's row on screen: with side rows 0 to 7 visible,
                        // max is 7, and section 9 is past row 6, so the list moves to start at 9 -
                        // 7 + 1 = 3.
                        int max = sideMenuListView.getLastVisiblePosition() - sideMenuListView.getFirstVisiblePosition();
                        if (section > sideMenuListView.getLastVisiblePosition() - 1) {
                            sideMenuListView.setSelection(section - max + 1);
                        }
                        lastSection = section;
                    }

                    // Side-list children are only the visible rows, so the child index is the
                    // section minus the first visible position; it is null when that row is off
                    // screen.
                    lastView = sideMenuListView.getChildAt(section - sideMenuListView.getFirstVisiblePosition());
                    if (lastView != null) {
                        ivLastPitch = (ImageView) lastView.findViewById(R.id.iv_pitch);
                        lastView.setBackgroundColor(getResources().getColor(R.color.white));
                        ivLastPitch.setVisibility(View.VISIBLE);
                    }
                }
                // Category 0 always scrolls the side list back to its top.
                if (section == 0) {
                    sideMenuListView.setSelection(section);
                }
            }
            lastFirstVisibleItem = firstVisibleItem;
        } else {
            // While the bargain header is at the top, no category title is shown.
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        return menuList.get(position).getMenuSection();
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < menuList.size(); i++) {
            int sectionItem = menuList.get(i).getMenuSection();
            if (sectionItem == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Asks for the user's info with the stored code; the answer comes back under key 1 and sets
     * genussellerid.
     */
    private void getUserInfo() {
        BaseRequest getUserInfo = new BaseRequest(true,this);
        getUserInfo.put("code", ctrler.sp.getString("code"));
        sendGetHttpC(ServerAddress.getAds("/user/getUserInfo.html"), getUserInfo, new BaseJsonParseable(), 1);
    }

    @Override
    public void reproseSgHttpClient(IParseable val, int key) {
        super.reproseSgHttpClient(val, key);
        closePageDialog();
        BaseJsonParseable datas = (BaseJsonParseable) val;
        if (datas.isStatus) {
            switch (key) {
                case 0:
                    JSONObject json = JsonIParse.getJson(datas.contextInfo, "data");
                    JSONArray jsonDishes = JsonIParse.getJSONArray(json, "dishes");
                    JSONArray jsonBargain = JsonIParse.getJSONArray(json, "bargain");
                    // Created before any check so that later code can call size() on it even when
                    // the response held no bargains.
                    alOrderFoodBargainBeans = new ArrayList<BargainBean>();
                    // An empty menu shows an alert that closes the screen once confirmed; initView
                    // is never called, so no list or header is built.
                    if (jsonBargain.length() == 0 && jsonDishes.length() == 0) {
                        showAlertNew(R.drawable.od_refund, "该商户暂无菜单!", "", "确定", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shutdownDialog();
                                finish();
                            }
                        });
                        getUserInfo();
                        break;
                    }
                    if (jsonBargain.length() > 0) {
                        jsonBargain(jsonBargain);
                        haveHead = true;
                    }

                    // Flattens categories into rows: dishes [A with foods x, y; B with food z]
                    // gives x and y in section 0 and z in section 1. A category that fails to
                    // parse is skipped, but rows added before the failure stay.
                    for (int i = 0; i < jsonDishes.length(); i++) {
                        JSONObject jsonDishesD;
                        try {
                            jsonDishesD = jsonDishes.getJSONObject(i);
                            JSONArray foods = JsonIParse.getJSONArray(jsonDishesD, "foods");
                            for (int j = 0; j < foods.length(); j++) {
                                MenuItemBean bean = new MenuItemBean();
                                bean.setClassName(JsonIParse.getString(jsonDishesD, "classname"));
                                bean.setfId(JsonIParse.getString(jsonDishesD, "fid"));
                                JSONObject foodslist = foods.getJSONObject(j);
                                bean.setFoodFid(JsonIParse.getString(foodslist, "fid"));
                                bean.setId(JsonIParse.getString(foodslist, "id"));
                                bean.setFoodName(JsonIParse.getString(foodslist, "foodname"));
                                bean.setCpRice(JsonIParse.getString(foodslist, "cprice"));
                                bean.setOpRice(JsonIParse.getString(foodslist, "oprice"));
                                bean.setBigPic(JsonIParse.getString(foodslist, "bigpic"));
                                bean.setNumber(JsonIParse.getString(foodslist, "number"));
                                bean.setMenuSection(i);
                                menuList.add(bean);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Views are built only now, after both lists are complete.
                    initView();
                    getUserInfo();
                    break;
                case 1:
                    JSONObject json1 = JsonIParse.getJson(datas.contextInfo, "data");
                    genussellerid = JsonIParse.getString(json1, "genussellerid");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies each bargain's fields into a bean in server order; an entry that fails to parse is
     * skipped, which shifts the later bargains to lower indexes.
     */
    private void jsonBargain(JSONArray jsonBargain) {

        for (int i = 0; i < jsonBargain.length(); i++) {
            try {
                JSONObject jsonBargainJ = jsonBargain.getJSONObject(i);
                BargainBean orderFoodBargainBean = new BargainBean();
                orderFoodBargainBean.setActivityName(JsonIParse.getString(jsonBargainJ, "activity_name"));
                orderFoodBargainBean.setbId(JsonIParse.getString(jsonBargainJ, "bid"));
                orderFoodBargainBean.setBp_id(JsonIParse.getString(jsonBargainJ, "bp_id"));
                orderFoodBargainBean.setEnd_time(JsonIParse.getString(jsonBargainJ, "end_date"));
                orderFoodBargainBean.setBg_logo(JsonIParse.getString(jsonBargainJ, "image"));
                orderFoodBargainBean.setCost_price(JsonIParse.getString(jsonBargainJ, "original_price"));
                orderFoodBargainBean.setBg_name(JsonIParse.getString(jsonBargainJ, "pname"));
                orderFoodBargainBean.setPreferential_price(JsonIParse.getString(jsonBargainJ, "price"));
                orderFoodBargainBean.setQuota(JsonIParse.getString(jsonBargainJ, "quota"));
                orderFoodBargainBean.setQuotaNum(JsonIParse.getString(jsonBargainJ, "quota_num"));
                orderFoodBargainBean.setIs_refund(JsonIParse.getString(jsonBargainJ, "refund"));
                orderFoodBargainBean.setSaleNum(JsonIParse.getString(jsonBargainJ, "sale_num"));
                orderFoodBargainBean.setSellerId(JsonIParse.getString(jsonBargainJ, "seller_id"));
                orderFoodBargainBean.setStart_time(JsonIParse.getString(jsonBargainJ, "start_date"));
                orderFoodBargainBean.setStatus(JsonIParse.getString(jsonBargainJ, "status"));
                orderFoodBargainBean.setUser(JsonIParse.getString(jsonBargainJ, "user"));
                orderFoodBargainBean.setIsnewuser(JsonIParse.getString(jsonBargainJ, "isnewuser"));
                alOrderFoodBargainBeans.add(orderFoodBargainBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reduce_food:// 爆品减
                rightListViewHeadBPJian(0, ivReduce, ivAdd, tvNum);
                break;
            case R.id.iv_add_food:// 爆品加
                isAddOk(0, ivReduce, ivAdd, tvNum, true);
                break;
            case R.id.of_car:// 点击购物车选好菜了
                // Opens the popup only when setShopCarView has set the "done choosing" text,
                // meaning the cart holds something.
                if ("选好菜了".equals(of_car.getText().toString())) {
                    showPopupWindowShop();
                }
                break;
            case R.id.of_shop_rl:// 点击购物车
                showPopupWindowShop();
                break;
            case R.id.iv_reduce_food_two:// 第二个爆品减
                rightListViewHeadBPJian(1, ivReduceTwo, ivAddTwo, tvNumTwo);
                break;
            case R.id.iv_add_food_two:// 第二个爆品加
                isAddOk(1, ivReduceTwo, ivAddTwo, tvNumTwo, true);
                break;
            case R.id.of_popup_list_head_jia1:
                // Bargain rows in the popup cannot be raised; the only add path is isAddOk.
                showToastMsg("您当前只能购买一份爆品菜品");
                break;
            case R.id.of_popup_list_head_jian1:
                popListHeadReduce(0, popHeadNum1, of_pl_head_rl1);
                break;
            case R.id.of_popup_list_head_jia2:
                showToastMsg("您当前只能购买一份爆品菜品");
                break;
            case R.id.of_popup_list_head_jian2:
                popListHeadReduce(1, popHeadNum2, of_pl_head_rl2);
                break;
        }

    }

    /**
     * Adds one unit of a bargain after three checks: the user must be logged in, bpList must be
     * empty (one bargain per user), and the item must have no new-user rule or genussellerid must
     * be the empty string. Before the user-info response, genussellerid is null, so an item with a
     * rule falls through to the new-user dialog.
     */
    private void isAddOk(int positon, ImageView ivReduce, ImageView ivAdd, TextView tvNum, boolean isOk) {
        if (!is_Login()) {
            showAlertNew(R.drawable.od_ds_ok_img, "你还没登录", "赶快登录看看吧！", "取消", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shutdownDialog();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shutdownDialog();
                    ctrler.jumpTo(UserLoginActivity.class);
                }
            });
        } else {
            if (bpList.size() >= 1) {
                showToastMsg("每个用户只能购买一份爆品");
            } else if ("".equals(alOrderFoodBargainBeans.get(positon).getIsnewuser()) || "".equals(genussellerid)) {
                // addFood updates the bean and bpList first; the flight then adds to buyNum and
                // redraws the cart.
                addFood(ivReduce, ivAdd, tvNum, positon, isOk);
                setAnim(ivAdd);
            } else {
                showNewUserDialog();
            }
        }
    }

    /**
     * 显示新用户提醒
     */
    private void showNewUserDialog() {
        // Shows the new-user notice; its only button just closes the dialog and nothing is added.
        dialog.showDialog(R.drawable.bp_dialog_niao, "抱歉", "【爆品优惠价】仅限于新用户享受", "",
                "知道了", OrderFoodAcitivity.this, null, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.shutdownDialog();
                    }
                }, true);
    }

    /**
     * Removes one unit of a header bargain only when its count is above zero; addFood lowers the
     * count and drops it from bpList at zero, then the unit count and cart follow.
     */
    private void rightListViewHeadBPJian(int positon, ImageView ivReduce, ImageView ivAdd, TextView tvNum) {

        int num = alOrderFoodBargainBeans.get(positon).getBargainNum();
        if (num > 0) {
            addFood(ivReduce, ivAdd, tvNum, positon, false);
            if (num == 1) {
                ivReduceTwo.setVisibility(View.INVISIBLE);
                tvNumTwo.setVisibility(View.INVISIBLE);
            }
            buyNum--;
            setShopCarView(buyNum);
            getTotalAmount();
        }

    }

    /**
     * Removes one unit of a bargain from a popup header row. Row 0 maps to bpList[0]; row 1 maps
     * to bpList[1] when it exists, otherwise to bpList[0].
     */
    private void popListHeadReduce(int position, TextView num, LinearLayout rl) {
        buyNum--;
        of_popup_num.setText(buyNum + "");
        int position1;
        if (position < bpList.size()) {
            position1 = bpList.get(position);
        } else {
            position1 = bpList.get(0);
        }
        BargainBean bean = alOrderFoodBargainBeans.get(position1);
        int bpItemNum1 = bean.getBargainNum() - 1;
        bean.setBargainNum(bpItemNum1);
        num.setText(bpItemNum1 + "");
        // Keeps the matching header block in the menu in step with the popup: bargain 0 is the
        // first block and bargain 1 the second.
        if (position1 == 0) {// 第一个爆品商品
            tvNum.setText(bpItemNum1 + "");
            tvNum.setVisibility(bpItemNum1 > 0 ? View.VISIBLE : View.GONE);
            ivReduce.setVisibility(bpItemNum1 > 0 ? View.VISIBLE : View.GONE);
            ivAdd.setVisibility(bpItemNum1 > 0 ? View.GONE : View.VISIBLE);
        } else if (position1 == 1) {// 第二个爆品商品
            tvNumTwo.setText(bpItemNum1 + "");
            tvNumTwo.setVisibility(bpItemNum1 > 0 ? View.VISIBLE : View.GONE);
            ivReduceTwo.setVisibility(bpItemNum1 > 0 ? View.VISIBLE : View.GONE);
            ivAddTwo.setVisibility(bpItemNum1 > 0 ? View.GONE : View.VISIBLE);
        }
        rl.setVisibility(bpItemNum1 > 0 ? View.VISIBLE : View.GONE);
        if (bpItemNum1 <= 0 && bpList.contains(position1)) {
            bpList.remove((Integer) position1);
        }
        // With both index lists empty, the cart is empty, so the menu and bar are redrawn and the
        // popup closes.
        if (bpList.size() <= 0 && mPositionList.size() <= 0) {
            adapter.notifyDataSetChanged();
            setShopCarView(buyNum);
            of_popup_listview.removeHeaderView(popView);
            closePopupWindow();
        }
        getTotalAmount();
    }

    /**
     * Adds one unit of the bargain that popup row position maps to through bpList, and updates
     * that row, the matching header block, the popup count and the total.
     */
    private void popListHeadAdd(int position, TextView num, TextView pop_num) {
        buyNum++;
        int position1 = bpList.get(position);
        BargainBean bean = alOrderFoodBargainBeans.get(position1);
        int bpItemNum = bean.getBargainNum();
        bpItemNum = bpItemNum + 1;
        bean.setBargainNum(bpItemNum);
        num.setText(bpItemNum + "");
        if (position1 == 1) {// 爆品商品
            tvNumTwo.setText(bpItemNum + "");
        } else if (position1 == 0) {
            tvNum.setText(bpItemNum + "");
        }
        pop_num.setText(buyNum + "");
        getTotalAmount();
    }

    private void showPopupWindowShop() {
        if (mPositionList.size() < 0) {
            showToastMsg("您没有选择菜");
            return;
        }
        // One bargain row shows per entry in bpList, up to two.
        of_pl_head_rl1.setVisibility(bpList.size() > 0 ? View.VISIBLE : View.GONE);
        of_pl_head_rl2.setVisibility(bpList.size() > 1 ? View.VISIBLE : View.GONE);
        setPopupListHeadData();
        of_popup_num.setText(buyNum + "");
        // A new adapter each time so the popup shows the current mPositionList; its callbacks
        // change the same beans the menu rows use.
        popListAdapter = new OrderFoodPopupWindowAdapter(this, menuList, mPositionList, new OrderFoodPopupWindowAdapter.PopupListender() {
            @Override
            public void popupjian(View ll, int position, TextView tv) {
                buyNum--;
                of_popup_num.setText(buyNum + "");
                MenuItemBean bean = menuList.get(position);
                int bpItemNum1 = bean.getPitchNum() - 1;
                // At zero the dish leaves mPositionList and the popup, and the popup closes once
                // neither list holds anything.
                if (bpItemNum1 <= 0) {
                    bean.setPitchNum(bpItemNum1);
                    mPositionList.remove((Integer) position);
                    popListAdapter.notifyDataSetChanged();
                    if (mPositionList.size() <= 0 && bpList.size() <= 0) {
                        closePopupWindow();
                    }
                    setShopCarView(buyNum);
                } else {
                    bean.setPitchNum(bpItemNum1);
                    tv.setText(bpItemNum1 + "");
                    setShopCarView(buyNum);
                }
                getTotalAmount();
                // Redraws the main list so its row counts match the change made from the popup.
                menuListView.postInvalidate();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void popupAdd(View ll, int position, TextView tv, ImageView jian) {
                // Adds one unit of a dish already in the cart; the dish is already in
                // mPositionList, so only its count, the popup count and the total change.
                buyNum++;
                MenuItemBean bean = menuList.get(position);
                int bpItemNum1 = bean.getPitchNum();
                bpItemNum1 = bpItemNum1 + 1;
                bean.setPitchNum(bpItemNum1);
                tv.setText(bpItemNum1 + "");
                of_popup_num.setText(buyNum + "");
                getTotalAmount();
            }
        });
        of_popup_listview.setAdapter(popListAdapter);
        // Anchored to the decor view at the bottom, and as tall as the window.
        mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Fills the popup's bargain rows from bpList and attaches the header; with an empty bpList the
     * rows keep whatever text they had.
     */
    private void setPopupListHeadData() {
        int listHeadSize = bpList.size();
        if (listHeadSize == 1) {
            of_pl_head_rl1.setVisibility(View.VISIBLE);
            of_pl_head_rl2.setVisibility(View.GONE);
            setPopListhead1(0, popHeadName1, popHeadNum1, popHeadMoney1);
        } else if (listHeadSize == 2) {
            of_pl_head_rl1.setVisibility(View.VISIBLE);
            of_pl_head_rl2.setVisibility(View.VISIBLE);
            setPopListhead1(0, popHeadName1, popHeadNum1, popHeadMoney1);
            setPopListhead1(1, popHeadName2, popHeadNum2, popHeadMoney2);
        }
        // Removing before adding keeps exactly one copy of the header however often the popup is
        // opened.
        if (popView != null) {
            of_popup_listview.removeHeaderView(popView);
            of_popup_listview.addHeaderView(popView);
        }
    }

    /**
     * Row position picks the bargain through bpList, so the popup rows follow the order the
     * bargains were added, not their header order.
     */
    private void setPopListhead1(int position, TextView name, TextView num, TextView money) {
        int position1 = bpList.get(position);
        BargainBean bean = alOrderFoodBargainBeans.get(position1);
        name.setText(bean.getBg_name());
        num.setText(bean.getBargainNum() + "");
        money.setText("￥" + bean.getPreferential_price());
    }

    /**
     * Adds or removes (isOk) one unit of the bargain at positon. After an add the plus button
     * hides while the count is above zero, so a header block offers only minus once bought; bpList
     * gains or loses the index at the zero boundary.
     */
    private void addFood(ImageView ivReduce, ImageView ivAdd, TextView tvNum, int positon, boolean isOk) {
        tvNum.setVisibility(View.GONE);
        alOrderFoodBargainBeans.get(positon).setBargainNum(
                isOk ? alOrderFoodBargainBeans.get(positon).getBargainNum() + 1 : alOrderFoodBargainBeans.get(positon).getBargainNum() - 1);
        ivReduce.setVisibility(alOrderFoodBargainBeans.get(positon).getBargainNum() > 0 ? View.VISIBLE : View.GONE);
        ivAdd.setVisibility(alOrderFoodBargainBeans.get(positon).getBargainNum() > 0 ? View.GONE : View.VISIBLE);
        if (isOk) {
            if (alOrderFoodBargainBeans.get(positon).getBargainNum() > 0 && !bpList.contains(positon)) {
                bpList.add(positon);
            }
        } else {
            if (alOrderFoodBargainBeans.get(positon).getBargainNum() <= 0 && bpList.contains(positon)) {
                bpList.remove((Integer) positon);
            }
        }
    }

    /**
     * Dismisses only when the popup exists and is showing, so it can be called from any path.
     */
    public void closePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Collects the cart through the two index lists, the dishes in the order first added and only
     * bargains still above zero, and opens checkout with the seller id; each list is put in the
     * bundle only when it is not empty.
     */
    private void toCheckOut() {
        List<MenuItemBean> foodList = new ArrayList<>();
        List<BargainBean> bargainList = new ArrayList<BargainBean>();
        for (int i = 0; i < mPositionList.size(); i++) {
            int position = mPositionList.get(i);
            MenuItemBean bean = menuList.get(position);
            foodList.add(bean);
        }
        for (int i = 0; i < bpList.size(); i++) {
            int positon = bpList.get(i);
            BargainBean bean = alOrderFoodBargainBeans.get(positon);
            if (bean.getBargainNum() > 0) {
                bargainList.add(bean);
            }
        }
        Bundle data = new Bundle();
        data.putString("seller_id", sId);
        if (bargainList.size() > 0) {
            data.putSerializable("foodbargains", (Serializable) bargainList);
        }
        if (foodList.size() > 0) {
            data.putSerializable("foods", (Serializable) foodList);
        }
        ctrler.jumpToActivity(CheckOutActivity.class, data, false);
    }

    /**
     * Sums dish price times count for each entry in mPositionList, then adds the bargains from
     * bpList, and writes the result to both the popup footer and the cart bar.
     */
    private void getTotalAmount() {
        double total = 0;
        for (int i = 0; i < mPositionList.size(); i++) {
            int position = mPositionList.get(i);
            MenuItemBean bean = menuList.get(position);
            // A dish priced "12.5" with a count of 2 adds 25.0; the price string is parsed with
            // Double.valueOf.
            total = total + Double.valueOf(bean.getCpRice()) * bean.getPitchNum();
        }
        for (int i = 0; i < bpList.size(); i++) {
            int positon = bpList.get(i);
            BargainBean bean = alOrderFoodBargainBeans.get(positon);
            double bpNum = 0;
            // 第一份按优惠价，其余按原价
            if (bean.getBargainNum() > 1) {
                // A bargain at 9.9 with an original price of 20 and a count of 3 adds 9.9 + 2 × 20
                // = 49.9.
                double preferentiPrice = Double.valueOf(bean.getPreferential_price());
                int bpItemNum = bean.getBargainNum();
                bpItemNum = bpItemNum - 1;
                double costPrice = Double.valueOf(bean.getCost_price()) * bpItemNum;
                bpNum = total + preferentiPrice + costPrice;
            } else if (bean.getBargainNum() == 1) {
                bpNum = total + Double.valueOf(bean.getPreferential_price());
            }
            total = bpNum;
        }
        of_all_num.setText("￥" + StringTool.formatStr(total));
        of_shop_amount.setText("￥" + StringTool.formatStr(total));
    }

    /**
     * Shared by the mask and the clear views: it closes the popup without changing the cart,
     * redraws the menu and bar, and detaches the popup header so the next opening adds it again.
     */
    public View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            adapter.notifyDataSetChanged();
            setShopCarView(buyNum);
            of_popup_listview.removeHeaderView(popView);
            mPopupWindow.dismiss();
        }
    };
}
