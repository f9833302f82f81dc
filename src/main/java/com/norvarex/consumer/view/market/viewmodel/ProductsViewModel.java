/*
 * Parses a paged product response. parseFirstPage records the "PageCount" value and the first
 * page's products. parseNextPage, which parseFirstPage also calls, turns the "data" array into
 * ProductBean objects through ProductBean.parsePHP.
 */
package com.norvarex.consumer.view.market.viewmodel;

import com.norvarex.consumer.view.market.bean.ProductBean;
import com.norvarex.consumer.xmk.base.adapter.Group;
import com.norvarex.consumer.xmk.base.viewmodel.BaseListViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsViewModel extends BaseListViewModel<ProductBean> {
    /**
     * Total number of pages from "PageCount", or 0 when the key is absent.
     */
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static ProductsViewModel parseFirstPage(JSONObject response){
        ProductsViewModel viewModel = new ProductsViewModel();
        int totalPage = response.optInt("PageCount");
        viewModel.setTotalPage(totalPage);
        Group<ProductBean> productBeans = parseNextPage(response);
        viewModel.setListData(productBeans);

        return viewModel;
    }

    /**
     * Returns a new group on each call, empty when "data" is missing or empty, so callers get a
     * non-null group even for a page with no items.
     */
    public static Group<ProductBean> parseNextPage(JSONObject response){
        Group<ProductBean> productBeans = new Group<>();

        JSONArray productArray = response.optJSONArray("data");

        if (productArray != null && productArray.length() > 0) {
            for(int i = 0;i < productArray.length();i++){
                JSONObject productJson = productArray.optJSONObject(i);

                ProductBean productBean = ProductBean.parsePHP(productJson);
                productBeans.add(productBean);
            }
            return productBeans;
        } else {
            return productBeans;
        }
    }
}
