/*
 * Parses a supermarket home response into several lists plus a paged product list. parseFirstPage
 * reads trades, the user's point total, a page count, banners and recent point records. It then
 * calls parseNextPage to read "products" into the list data that BaseListViewModel holds.
 * toIntegeralShowList later turns the point records into AdvertisementObject entries and caches
 * them.
 */
package com.norvarex.consumer.view.market.viewmodel;

import com.taldalix.entity.AdvertisementObject;
import com.norvarex.consumer.view.market.bean.IntegralBean;
import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.view.market.bean.TradeBean;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;
import com.norvarex.consumer.xmk.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupermarketViewModel extends BaseListViewModel<ProductBean> {
    //当前用户可用总积分(非当天赚取)
    private double integral;
    //    折扣商品总页数
    private int totalPage;
    //    轮播图数据
    private ArrayList<BannerLineViewModel> bannerLineViewModels;
    //    最新交易
    private ArrayList<TradeBean> tradeBeans;

    /**
     * Cache for toIntegeralShowList; null means the list has not been built yet.
     */
    private ArrayList<AdvertisementObject> integralShowList = null;
    private  ArrayList<IntegralBean>  integralBeans;

    public ArrayList<TradeBean> getTradeBeans() {
        return tradeBeans;
    }

    public void setTradeBeans(ArrayList<TradeBean> tradeBeans) {
        this.tradeBeans = tradeBeans;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public ArrayList<BannerLineViewModel> getBannerLineViewModels() {
        return bannerLineViewModels;
    }

    public void setBannerLineViewModels(ArrayList<BannerLineViewModel> bannerLineViewModels) {
        this.bannerLineViewModels = bannerLineViewModels;
    }

    public ArrayList<IntegralBean> getIntegralBeans() {
        return integralBeans;
    }


    public void setIntegralBeans(ArrayList<IntegralBean> integralBeans) {
        this.integralBeans = integralBeans;
    }

    /**
     * Builds the list only on the first call and returns that same list afterwards, so a later
     * setIntegralBeans does not change its content. Records whose phone is blank after trimming
     * are skipped. For example, a record with time "10:05", phone "p1" and integral text "+5"
     * becomes an entry with title "10:05" and info "p1 +5".
     */
    public  ArrayList<AdvertisementObject> toIntegeralShowList(){
        if(integralShowList == null){
            integralShowList = new ArrayList<>();

            if(integralBeans != null && integralBeans.size() > 0){
                for(int i = 0; i<integralBeans.size();i++){
                    IntegralBean integralBean = integralBeans.get(i);

                    if(!StringUtils.isTrimEmpty(integralBean.getPhone())){
                        AdvertisementObject object = new AdvertisementObject();
                        object.title = integralBean.getTime();
                        object.info = integralBean.getPhone() + " " + integralBean.getIntegralStr();

                        integralShowList.add(object);
                    }
                }
            }
        }
        return integralShowList;
    }



    public static SupermarketViewModel parseFirstPage(JSONObject response) {
        SupermarketViewModel viewModel = new SupermarketViewModel();

        ArrayList<TradeBean> tradeBeans = new ArrayList<>();
        JSONArray tradeArray = response.optJSONArray("trades");

        // Each of the three arrays read here may be missing, but the lists are always created, so
        // after parseFirstPage the getters return empty lists rather than null.
        if (tradeArray != null && tradeArray.length() > 0) {
            for (int i = 0; i < tradeArray.length(); i++) {
                JSONObject tradeJson = tradeArray.optJSONObject(i);
                TradeBean tradeBean = TradeBean.parse(tradeJson);
                tradeBeans.add(tradeBean);
            }
        }


        viewModel.setTradeBeans(tradeBeans);
        // optDouble yields NaN, not 0, when "integral" is absent or not numeric.
        double integral = response.optDouble("integral");
        viewModel.setIntegral(integral);

        // This class reads "totalPage", whereas ProductsViewModel reads "PageCount".
        int totalPage = response.optInt("totalPage");
        viewModel.setTotalPage(totalPage);


        ArrayList<BannerLineViewModel> lineViewModels = new ArrayList<>();
        JSONArray bannerArray = response.optJSONArray("banners");

        if (bannerArray != null && bannerArray.length() > 0) {
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject bannerJson = bannerArray.optJSONObject(i);
                BannerLineViewModel lineViewModel = BannerLineViewModel.parse(bannerJson);
                lineViewModels.add(lineViewModel);
            }
        }

        viewModel.setBannerLineViewModels(lineViewModels);


        ArrayList<IntegralBean> integralBeans=new ArrayList<>();
        JSONArray integeralArray=response.optJSONArray("freshIntegrals");
        if(integeralArray != null && integeralArray.length()>0){
            for(int i=0;i<integeralArray.length();i++){
                JSONObject integeralJson=integeralArray.optJSONObject(i);
                IntegralBean integralBean=IntegralBean.parse(integeralJson);
                integralBeans.add(integralBean);
            }
        }
        viewModel.setIntegralBeans(integralBeans);



        // Products are parsed last with the same method used for later pages, so the first page
        // and later pages share one format.
        Group<ProductBean> productBeans = parseNextPage(response);
        viewModel.setListData(productBeans);

        return viewModel;
    }


    /**
     * Reads the "products" array with ProductBean.parse, not parsePHP as ProductsViewModel does;
     * an absent or empty array gives an empty group.
     */
    public static Group<ProductBean> parseNextPage(JSONObject response) {
        Group<ProductBean> productBeans = new Group<>();

        JSONArray productArray = response.optJSONArray("products");

        if (productArray != null && productArray.length() > 0) {
            for (int i = 0; i < productArray.length(); i++) {
                JSONObject productJson = productArray.optJSONObject(i);

                ProductBean productBean = ProductBean.parse(productJson);
                productBeans.add(productBean);
            }
            return productBeans;
        } else {
            return productBeans;
        }
    }
}
