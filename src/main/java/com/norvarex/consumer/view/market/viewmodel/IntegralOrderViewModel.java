package com.norvarex.consumer.view.market.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.base.adapter.Group;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分订单详情: receiver, amounts, dates, status and the products of one points-mall order. A
 * main order (ordersource 0) is the one paid for; a child order (ordersource 1) is the part
 * shipped by one supplier.
 */
public class IntegralOrderViewModel {
    //订单号
    private String bid;
    //收货人
    private String username;
    private String mobile;
    private String address;
    //商品金额
    private String money;
    //积分
    private String integral;
    //运费
    private String freight;
    //实付金额
    private String realpayment;
    //下单时间
    private String sdate;
    //支付时间
    private String zdate;
    //订单状态，见 IntegralOrderStatus
    private int stauts;
    //0 主订单，1 子订单
    private int ordersource;
    private Group<Product> productList = new Group<Product>();

    public String getBid() {
        return bid;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getMoney() {
        return money;
    }

    public String getIntegral() {
        return integral;
    }

    public String getFreight() {
        return freight;
    }

    public String getRealpayment() {
        return realpayment;
    }

    public String getSdate() {
        return sdate;
    }

    public String getZdate() {
        return zdate;
    }

    public int getStauts() {
        return stauts;
    }

    public int getOrdersource() {
        return ordersource;
    }

    public Group<Product> getProductList() {
        return productList;
    }

    /**
     * Returns null when there is no response body (a failed request), so callers skip the view.
     * Products come from the "Product" array, as in the order list.
     */
    public static IntegralOrderViewModel parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        IntegralOrderViewModel viewModel = new IntegralOrderViewModel();
        viewModel.bid = jsonObject.optString("bid");
        viewModel.username = jsonObject.optString("username");
        viewModel.mobile = jsonObject.optString("mobile");
        viewModel.address = jsonObject.optString("address");
        viewModel.money = jsonObject.optString("money");
        viewModel.integral = jsonObject.optString("integral");
        viewModel.freight = jsonObject.optString("freight");
        viewModel.realpayment = jsonObject.optString("realpayment");
        viewModel.sdate = jsonObject.optString("sdate");
        viewModel.zdate = jsonObject.optString("zdate");
        viewModel.stauts = jsonObject.optInt("status");
        viewModel.ordersource = jsonObject.optInt("ordersource");
        JSONArray productArray = jsonObject.optJSONArray("Product");
        if (productArray != null) {
            for (int i = 0; i < productArray.length(); i++) {
                JSONObject productJson = productArray.optJSONObject(i);
                if (productJson != null) {
                    viewModel.productList.add(Product.parse(productJson));
                }
            }
        }
        return viewModel;
    }

    /**
     * One product line of the order: picture, name, cash price plus points, and quantity.
     */
    public static class Product implements BaseType {
        //缩略图
        private String breviary;
        private String pname;
        private String price;
        private double integral;
        private String wareNum;

        public String getBreviary() {
            return breviary;
        }

        public String getPname() {
            return pname;
        }

        public String getPrice() {
            return price;
        }

        public double getIntegral() {
            return integral;
        }

        public String getWareNum() {
            return wareNum;
        }

        public static Product parse(JSONObject jsonObject) {
            Product product = new Product();
            product.breviary = jsonObject.optString("breviary");
            product.pname = jsonObject.optString("pname");
            product.price = jsonObject.optString("price");
            product.integral = jsonObject.optDouble("integral", 0);
            product.wareNum = jsonObject.optString("wareNum");
            return product;
        }
    }

    /**
     * Status texts of points orders. Main order: 0 to pay, 1 paid, 2 cancelled, 3 completed.
     * Child order: 0 and 4 to ship, 1 shipped, 2 cancelled, 3 refund requested, 5 received,
     * 6 refunded.
     */
    public static class IntegralOrderStatus {

        public static String mainOrderState(int status) {
            switch (status) {
                case 0:
                    return "待付款";
                case 1:
                    return "已付款";
                case 2:
                    return "已取消";
                case 3:
                    return "已完成";
                default:
                    return "已关闭";
            }
        }

        public static String childOrderState(int status) {
            switch (status) {
                case 0:
                case 4:
                    return "待发货";
                case 1:
                    return "待收货";
                case 2:
                    return "已取消";
                case 3:
                    return "退款中";
                case 5:
                    return "已完成";
                case 6:
                    return "已退款";
                default:
                    return "";
            }
        }
    }
}
