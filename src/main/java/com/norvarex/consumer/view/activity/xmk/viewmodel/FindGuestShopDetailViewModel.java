/*
 * Turns one JSON object describing a signed shop into a read-only model. The static parse method
 * fills every scalar field with optString or optInt, then appends parsed Sellerpic and Coinspic
 * entries to the two lists created with the object. No setters exist for the outer fields, so
 * parse is the only writer. Nested Sellerpic, Coinspic and Materials are kept as static classes so
 * they can be built and serialized without an enclosing instance.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.xmk.base.adapter.BaseType;
import com.norvarex.consumer.xmk.base.adapter.Group;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商户详情model: one signed shop as the seller info endpoint returns it. It is handed to the edit
 * screen in a Bundle, so it and its parts are Serializable.
 */
public class FindGuestShopDetailViewModel implements Serializable {
    /**
     * An explicit serialVersionUID keeps the stream identity fixed when the class changes, rather
     * than letting Java derive a new one from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String sellerid;
    private String sellername;
    //门面图
    private String cover;
    //店铺logo
    private String logo;
    //签约时间
    private String signdate;
    //签约有效期开始
    private String svalidity;
    //签约有效期结束
    private String evalidity;
    //签约折扣，如 0.85
    private String agio;
    //0、4 待提交资料，1 审核中，2 未通过，3 已通过
    private int status;
    //物料状态："0" 已申请，"1" 未申请
    private String issendmt;
    //物料按钮文字
    private String buttonname;
    //总流水
    private String totalflow;
    //本月流水
    private String mouthflow;
    private String province;
    //省份id
    private String provincenum;
    private String city;
    //城市id
    private String citynum;
    private String area;
    //区域id
    private String areanum;
    private String address;
    //人均消费
    private String consume;
    //营业时间
    private String sdate;
    //负责人
    private String fullname;
    //负责人电话
    private String phoneid;
    //本店电话
    private String tel;
    //身份证正面
    private String identityzurl;
    //身份证反面
    private String identityfurl;
    //手持身份证
    private String identitynurl;
    //卫生许可证
    private String licenseurl;
    //营业执照
    private String licensefurl;
    //类别描述(二级分类名)
    private String bewrite;
    //一级类别id
    private String category;
    //二级类别id
    private String genre;
    /**
     * Coordinates stay as text. A non-numeric value is stored as sent and only fails where some
     * caller parses it.
     */
    private String latitude;
    private String longitude;
    //分享内容
    private String shareurl;
    private String sharetitle;
    private String sharetext;
    private String shareimg;
    //商户环境图
    private Group<Sellerpic> sellerpics = new Group<Sellerpic>();
    //积分商品
    private Group<Coinspic> coinspics = new Group<Coinspic>();

    /**
     * None of the outer fields has a setter, so after parse returns they change only through the
     * list objects handed out below.
     */
    public String getSellerid() {
        return sellerid;
    }

    public String getSellername() {
        return sellername;
    }

    public String getCover() {
        return cover;
    }

    public String getLogo() {
        return logo;
    }

    public String getSigndate() {
        return signdate;
    }

    public String getSvalidity() {
        return svalidity;
    }

    public String getEvalidity() {
        return evalidity;
    }

    public String getAgio() {
        return agio;
    }

    public int getStatus() {
        return status;
    }

    public String getIssendmt() {
        return issendmt;
    }

    public String getButtonname() {
        return buttonname;
    }

    public String getTotalflow() {
        return totalflow;
    }

    public String getMouthflow() {
        return mouthflow;
    }

    public String getProvince() {
        return province;
    }

    public String getProvincenum() {
        return provincenum;
    }

    public String getCity() {
        return city;
    }

    public String getCitynum() {
        return citynum;
    }

    public String getArea() {
        return area;
    }

    public String getAreanum() {
        return areanum;
    }

    public String getAddress() {
        return address;
    }

    public String getConsume() {
        return consume;
    }

    public String getSdate() {
        return sdate;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPhoneid() {
        return phoneid;
    }

    public String getTel() {
        return tel;
    }

    public String getIdentityzurl() {
        return identityzurl;
    }

    public String getIdentityfurl() {
        return identityfurl;
    }

    public String getIdentitynurl() {
        return identitynurl;
    }

    public String getLicenseurl() {
        return licenseurl;
    }

    public String getLicensefurl() {
        return licensefurl;
    }

    public String getBewrite() {
        return bewrite;
    }

    public String getCategory() {
        return category;
    }

    public String getGenre() {
        return genre;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getSharetext() {
        return sharetext;
    }

    public String getShareimg() {
        return shareimg;
    }

    /**
     * This returns the live list, not a copy, so anything a caller adds or removes changes this
     * model.
     */
    public Group<Sellerpic> getSellerpics() {
        return sellerpics;
    }

    public Group<Coinspic> getCoinspics() {
        return coinspics;
    }

    /**
     * Missing strings become "" (optString) and a missing status 0. The "sellerpic" and
     * "coinspic" arrays are optional; without them the lists stay empty, never null.
     */
    public static FindGuestShopDetailViewModel parse(JSONObject jsonObject) {
        // jsonObject must be non-null, since the first field read calls it directly. Every scalar
        // is copied before the arrays are walked.
        FindGuestShopDetailViewModel viewModel = new FindGuestShopDetailViewModel();
        viewModel.sellerid = jsonObject.optString("sellerid");
        viewModel.sellername = jsonObject.optString("sellername");
        viewModel.cover = jsonObject.optString("cover");
        viewModel.logo = jsonObject.optString("logo");
        viewModel.signdate = jsonObject.optString("signdate");
        viewModel.svalidity = jsonObject.optString("svalidity");
        viewModel.evalidity = jsonObject.optString("evalidity");
        // Agio is kept as the server's text, for example "0.85", with no numeric parsing or
        // rounding.
        viewModel.agio = jsonObject.optString("agio");
        // A missing or non-numeric status gives 0. The field's own comment files 0 with 4 as
        // waiting for documents, so an absent status displays like a shop that still has to
        // submit.
        viewModel.status = jsonObject.optInt("status");
        viewModel.issendmt = jsonObject.optString("issendmt");
        viewModel.buttonname = jsonObject.optString("buttonname");
        viewModel.totalflow = jsonObject.optString("totalflow");
        viewModel.mouthflow = jsonObject.optString("mouthflow");
        viewModel.province = jsonObject.optString("province");
        viewModel.provincenum = jsonObject.optString("provincenum");
        viewModel.city = jsonObject.optString("city");
        viewModel.citynum = jsonObject.optString("citynum");
        viewModel.area = jsonObject.optString("area");
        viewModel.areanum = jsonObject.optString("areanum");
        viewModel.address = jsonObject.optString("address");
        viewModel.consume = jsonObject.optString("consume");
        viewModel.sdate = jsonObject.optString("sdate");
        viewModel.fullname = jsonObject.optString("fullname");
        viewModel.phoneid = jsonObject.optString("phoneid");
        viewModel.tel = jsonObject.optString("tel");
        viewModel.identityzurl = jsonObject.optString("identityzurl");
        viewModel.identityfurl = jsonObject.optString("identityfurl");
        viewModel.identitynurl = jsonObject.optString("identitynurl");
        viewModel.licenseurl = jsonObject.optString("licenseurl");
        viewModel.licensefurl = jsonObject.optString("licensefurl");
        viewModel.bewrite = jsonObject.optString("bewrite");
        viewModel.category = jsonObject.optString("category");
        viewModel.genre = jsonObject.optString("genre");
        viewModel.latitude = jsonObject.optString("latitude");
        viewModel.longitude = jsonObject.optString("longitude");
        viewModel.shareurl = jsonObject.optString("shareurl");
        viewModel.sharetitle = jsonObject.optString("sharetitle");
        viewModel.sharetext = jsonObject.optString("sharetext");
        viewModel.shareimg = jsonObject.optString("shareimg");

        // optJSONArray returns null both when the key is absent and when its value is not an
        // array, so either case leaves sellerpics empty.
        JSONArray sellerpicArray = jsonObject.optJSONArray("sellerpic");
        if (sellerpicArray != null) {
            for (int i = 0; i < sellerpicArray.length(); i++) {
                // Entries that are not JSON objects are skipped, and the rest keep their order.
                // For example, [{a}, "x", {b}] yields two pictures: a, then b.
                JSONObject picJson = sellerpicArray.optJSONObject(i);
                if (picJson != null) {
                    viewModel.sellerpics.add(Sellerpic.parse(picJson));
                }
            }
        }

        // Same handling as the picture array. A missing or malformed "coinspic" leaves coinspics
        // empty, and non-object entries are dropped.
        JSONArray coinspicArray = jsonObject.optJSONArray("coinspic");
        if (coinspicArray != null) {
            for (int i = 0; i < coinspicArray.length(); i++) {
                JSONObject coinJson = coinspicArray.optJSONObject(i);
                if (coinJson != null) {
                    viewModel.coinspics.add(Coinspic.parse(coinJson));
                }
            }
        }
        return viewModel;
    }

    /**
     * 商户环境图: the server id of the picture (sent back when the shop is edited) and its url.
     */
    public static class Sellerpic implements BaseType, Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String url;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        /**
         * url is the only field with a setter. The id from the server stays fixed while the url
         * can be swapped.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Missing keys give "", so a picture with no "id" is stored with an empty id.
         */
        public static Sellerpic parse(JSONObject jsonObject) {
            Sellerpic sellerpic = new Sellerpic();
            sellerpic.id = jsonObject.optString("id");
            sellerpic.url = jsonObject.optString("url");
            return sellerpic;
        }
    }

    /**
     * 积分商品: a points product of the shop, priced as cash plus points, with its full price.
     */
    public static class Coinspic implements BaseType, Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        private String cash;
        private String integral;
        //原价
        private String needMoney;
        private String url;

        public String getName() {
            return name;
        }

        public String getCash() {
            return cash;
        }

        public String getIntegral() {
            return integral;
        }

        public String getNeedMoney() {
            return needMoney;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Every value stays a string, so "cash" and "integral" keep the server's exact formatting,
         * for example "12.00".
         */
        public static Coinspic parse(JSONObject jsonObject) {
            Coinspic coinspic = new Coinspic();
            coinspic.name = jsonObject.optString("name");
            coinspic.cash = jsonObject.optString("cash");
            coinspic.integral = jsonObject.optString("integral");
            // The JSON key is all lower case while the field is camel case. The mapping is by this
            // literal, so renaming the field does not affect parsing.
            coinspic.needMoney = jsonObject.optString("needmoney");
            coinspic.url = jsonObject.optString("url");
            return coinspic;
        }
    }

    /**
     * 物料: one material the shop can apply for, listed by name.
     */
    public static class Materials implements AutoType, Serializable {
        /**
         * Materials exposes only name, with no parser or setter in this class.
         */
        private static final long serialVersionUID = 1L;
        private String name;

        public String getName() {
            return name;
        }
    }
}
