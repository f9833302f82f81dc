/*
 * Turns a home-page JSON response into seller cards, brand entries and banner ads. One instance
 * acts as the container: parse reads the payload and fills list with a fresh HomePageBean per
 * seller, brand_list with PingPaiBean entries and adver_list with ImageTag banners, while each
 * child bean only carries its own fields through the getters and setters. The isAdver flag picks
 * the payload shape: the object returned by getJson with sellers, brand and adverts arrays, or a
 * bare data array with no brands or ads. The off_image preference, read whenever a bean is built,
 * blanks seller thumbnails and replaces all banners with one empty entry.
 */
package com.norvarex.consumer.model.bean;

import android.util.Log;

import com.norvarex.consumer.Controller.system.SharePrefHelper;
import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.model.Group;
import com.norvarex.consumer.model.utils.JsonIParse;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;
import com.norvarex.consumer.view.widget.ImageTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageBean extends BaseJsonParseable implements AutoType {
    private String sellerid;// 商家id
    private String breviary;// 缩略图地址
    private String sellernmae;// 商家名称
    private String tradename;// 行业名称
    private String consume;// 人均价格
    private String baseagio;// 优惠信息
    private String area;// 所属地区
    private String business;// 所在商圈
    private String distance;// 距离
    private String yledger;
    private String isforce;
    private String seller_coupon; // 商家销券
    private String reduction;// 商家满减优惠
    private String agio_agio;// 商家折扣
    private String seller_bar;
    private String adburl;
    private String adbpic;
    private String location;
    private String isonline;
    private String rule;
    private String grade_activity;// 会员等级优惠
    private String recomment;
    /**
     * Defaults to true, so the no-argument constructor expects the sellers, brand and adverts
     * payload; only the two-argument constructor can switch to the bare data array.
     */
    private boolean isAdver = true;
    /**
     * Static, so every instance shares one value; the two-argument constructor and setFoodType
     * overwrite it for all beans, not just the one being built.
     */
    private static boolean isFoodType;
    private String wifi_yy;
    private String is_bargin; //是否砍价
    // 商家的新建活动
    private String newActivity;
    // 是否关闭图文模式
    int offImage = SharePrefHelper.getInt("off_image");

    /**
     * Leaves isAdver true and isFoodType untouched; field initialisers still run, so off_image is
     * read from SharePrefHelper for every bean built this way, including each seller child created
     * in parse.
     */
    public HomePageBean() {
    }

    /**
     * Besides choosing the payload shape for this instance, writes the shared static isFoodType,
     * which changes what isFoodType() returns for every bean.
     */
    public HomePageBean(boolean isAdver, boolean isFoodType) {
        this.isAdver = isAdver;
        HomePageBean.isFoodType = isFoodType;
    }

    public static boolean isFoodType() {
        return isFoodType;
    }

    public static void setFoodType(boolean isFoodType) {
        HomePageBean.isFoodType = isFoodType;
    }

    /**
     * Filled only by parse on the container instance; seller children built inside parse keep
     * their own list empty.
     */
    public Group<HomePageBean> list = new Group<HomePageBean>();
    /**
     * Holds the parsed banners when isAdver is set and off_image is not 1, or exactly one blank
     * ImageTag when off_image is 1 whatever isAdver is; stays empty when isAdver is false and
     * images are on.
     */
    public List<ImageTag> adver_list = new ArrayList<ImageTag>();
    /**
     * Only filled on the isAdver path, from the brand array.
     */
    public List<PingPaiBean> brand_list = new ArrayList<PingPaiBean>();

    @Override
    public void parse(JSONObject json) {
        // Lets BaseJsonParseable handle the object first; everything after this only appends to
        // the three public lists.
        super.parse(json);
        JSONArray Sellers = null;
        if (isAdver) {
            // sellers, brand and later adverts are all read from the object getJson returns for
            // json, whereas the else branch reads data straight from json.
            Sellers = getJSONArray(getJson(json), "sellers");
            JSONArray jArrayPinPai = getJSONArray(getJson(json), "brand");
            // A brand entry that throws JSONException is skipped whole, because brand_list.add is
            // the last step inside the try.
            for (int j = 0; j < jArrayPinPai.length(); j++) {
                PingPaiBean pingp = new PingPaiBean();
                try {
                    pingp.setBrand_id(getString(jArrayPinPai.getJSONObject(j), "brand_id"));
                    pingp.setBrand_name(getString(jArrayPinPai.getJSONObject(j), "brand_name"));
                    pingp.setBewrite(getString(jArrayPinPai.getJSONObject(j), "bewrite"));
                    pingp.setBreviary(getString(jArrayPinPai.getJSONObject(j), "breviary"));
                    pingp.setRebate(getString(jArrayPinPai.getJSONObject(j), "rebate"));
                    pingp.setPicurl(getString(jArrayPinPai.getJSONObject(j), "picurl"));
                    pingp.setAgio_agio(getString(jArrayPinPai.getJSONObject(j), "agio_agio"));
                    brand_list.add(pingp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else {
            // Without ads the sellers come from the top-level data array, and neither brand_list
            // nor the adverts loop is touched.
            Sellers = getJSONArray(json, "data");
        }

        // Each seller gets its own HomePageBean; a JSONException on any field drops that seller,
        // since list.add only runs at the end of the try, so list can be shorter than the array.
        for (int i = 0; i < Sellers.length(); i++) {
            HomePageBean sellers = new HomePageBean();
            try {
                sellers.setArea(getString(Sellers.getJSONObject(i), "area"));
                sellers.setBaseagio(getString(Sellers.getJSONObject(i), "baseagio"));
                // With off_image equal to 1 the thumbnail is forced to an empty string instead of
                // the picurl value; any other value keeps picurl as the breviary.
                if (offImage == 1) {
                    sellers.setBreviary("");
                } else {
                    sellers.setBreviary(getString(Sellers.getJSONObject(i), "picurl"));
                }
                sellers.setBusiness(getString(Sellers.getJSONObject(i), "business"));
                sellers.setConsume(getString(Sellers.getJSONObject(i), "consume"));
                sellers.setDistance(getString(Sellers.getJSONObject(i), "distance"));
                sellers.setSellerid(getString(Sellers.getJSONObject(i), "sellerid"));
                // The JSON key is sellername, stored through the field spelled sellernmae.
                sellers.setSellernmae(getString(Sellers.getJSONObject(i), "sellername"));
                sellers.setTradename(getString(Sellers.getJSONObject(i), "tradename"));
                sellers.setIsforce(getString(Sellers.getJSONObject(i), "isforce"));
                // The iswifi key is stored as wifi_yy, and below recommend goes to recomment and
                // is_bargain to is_bargin; JSON keys and field names differ, so check both when
                // renaming.
                sellers.setWifi_yy(getString(Sellers.getJSONObject(i), "iswifi"));
                sellers.setYledger(getString(Sellers.getJSONObject(i), "yledger"));
                sellers.setAgio_agio(getString(Sellers.getJSONObject(i), "agio_agio"));
                sellers.setIsonline(getString(Sellers.getJSONObject(i), "isonline"));
                sellers.setRule(getString(Sellers.getJSONObject(i), "rule"));
                sellers.setGrade_activity(getString(Sellers.getJSONObject(i), "grade_activity"));
                sellers.setRecomment(getString(Sellers.getJSONObject(i), "recommend"));
                sellers.setIs_bargin(getString(Sellers.getJSONObject(i), "is_bargain"));
                sellers.setReduction(getString(Sellers.getJSONObject(i), "reduction"));
                // Writes the static flag back with its own current value, so the shared food-type
                // setting stays as it was.
                setFoodType(isFoodType);

                // 商家的新建活动
                JSONArray activityArray = JsonIParse.getJSONArray(Sellers
                        .getJSONObject(i), "new_activity");
                // Only index 0 is appended, followed by the separator 、; the substring then cuts
                // that trailing separator, so newActivity holds the first activity alone. For
                // ["A","B"] the buffer holds "A、" and the stored value is "A". With an empty array
                // the setter is skipped and newActivity stays null.
                StringBuffer sbb = new StringBuffer();
                for (int k = 0; k < activityArray.length(); k++) {
                    if (k == 0) {
                        sbb.append(activityArray.get(k) + "、");
                    }
                }
                // The length check keeps substring from running on an empty buffer, where length -
                // 1 would be -1 and throw.
                if (activityArray.length() > 0) {
                    sellers.setNewActivity(sbb.substring(0, sbb.length() - 1));
                }

                // 商家销券
                JSONArray couponArray = JsonIParse.getJSONArray(Sellers.getJSONObject(i), "seller_coupon");
                // Same first-element rule as the activities: seller_coupon keeps only the first
                // coupon and stays null when the array is empty.
                StringBuffer coupBuffer = new StringBuffer();
                for (int k = 0; k < couponArray.length(); k++) {
                    if (k == 0) {
                        coupBuffer.append(couponArray.get(k) + "、");
                    }
                }
                if (couponArray.length() > 0) {
                    sellers.setSeller_coupon(coupBuffer.substring(0, coupBuffer.length() - 1));
                }

                // seller_bar follows the same pattern, holding only the first bar entry or null.
                JSONArray barArray = JsonIParse.getJSONArray(Sellers.getJSONObject(i), "seller_bar");
                StringBuffer barBuffer = new StringBuffer();
                for (int k = 0; k < barArray.length(); k++) {
                    if (k == 0) {
                        barBuffer.append(barArray.get(k) + "、");
                    }
                }
                if (barArray.length() > 0) {
                    sellers.setSeller_bar(barBuffer.substring(0, barBuffer.length() - 1));
                }

                list.add(sellers);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.e("info", "**********");
        // Decided once for the whole response: with images off, one placeholder ImageTag with
        // empty image, link and type is added even when isAdver is false, so adver_list has
        // exactly one entry in that case.
        if (offImage == 1) {
            ImageTag adver = new ImageTag();
            adver.setImageUri("");
            adver.setGotoUrl("");
            adver.setType("");
            adver_list.add(adver);
        } else {
            if (isAdver) {
                JSONArray adverts = getJSONArray(getJson(json), "adverts");
                Log.e("log", "----- -------------" + adverts.toString());
                // Each advert maps adbpic to the image URI, adburl to the link and type as is; an
                // advert that throws JSONException is skipped because the add comes last in the
                // try.
                for (int i = 0; i < adverts.length(); i++) {
                    ImageTag adver = new ImageTag();
                    try {
                        adver.setImageUri(getString(adverts.getJSONObject(i),
                                "adbpic"));
                        adver.setGotoUrl(getString(adverts.getJSONObject(i),
                                "adburl"));
                        adver.setType(getString(adverts.getJSONObject(i),
                                "type"));

                        // 分享内容
                        adver.setTitle(getString(adverts.getJSONObject(i), "content"));
                        // share_cont becomes the content and share_img the picture, while the
                        // content key just above was stored as the title.
                        adver.setContent(getString(adverts.getJSONObject(i), "share_cont"));
                        adver.setPicUri(getString(adverts.getJSONObject(i), "share_img"));
                        adver_list.add(adver);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public String getNewActivity() {
        return newActivity;
    }

    public void setNewActivity(String newActivity) {
        this.newActivity = newActivity;
    }

    /**
     * Only the seller name is included, after the literal prefix Sellernmae with no separator.
     */
    public String toString() {
        return "Sellernmae" + sellernmae;
    }

    public String getGrade_activity() {
        return grade_activity;
    }

    public void setGrade_activity(String grade_activity) {
        this.grade_activity = grade_activity;
    }

    public String getRecomment() {
        return recomment;
    }

    public void setRecomment(String recomment) {
        this.recomment = recomment;
    }

    public String getWifi_yy() {
        return wifi_yy;
    }

    public void setWifi_yy(String wifi_yy) {
        this.wifi_yy = wifi_yy;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getIsonline() {
        return isonline;
    }

    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }

    public String getAgio_agio() {
        return agio_agio;
    }

    public String getIs_bargin() {
        return is_bargin;
    }

    public void setIs_bargin(String is_bargin) {
        this.is_bargin = is_bargin;
    }

    public void setAgio_agio(String agio_agio) {
        this.agio_agio = agio_agio;
    }

    public String getAdbpic() {
        return adbpic;
    }

    public void setAdbpic(String adbpic) {
        this.adbpic = adbpic;
    }

    public String getAdburl() {
        return adburl;
    }

    public void setAdburl(String adburl) {
        this.adburl = adburl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }

    public String getBreviary() {
        return breviary;
    }

    public void setBreviary(String breviary) {
        this.breviary = breviary;
    }

    public String getSellernmae() {
        return sellernmae;
    }

    public void setSellernmae(String sellernmae) {
        this.sellernmae = sellernmae;
    }

    public String getTradename() {
        return tradename;
    }

    public void setTradename(String tradename) {
        this.tradename = tradename;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getBaseagio() {
        return baseagio;
    }

    public void setBaseagio(String baseagio) {
        this.baseagio = baseagio;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getYledger() {
        return yledger;
    }

    public void setYledger(String yledger) {
        this.yledger = yledger;
    }

    public String getIsforce() {
        return isforce;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public String getSeller_coupon() {
        return seller_coupon;
    }

    public void setSeller_coupon(String seller_coupon) {
        this.seller_coupon = seller_coupon;
    }

    public String getSeller_bar() {
        return seller_bar;
    }

    public void setSeller_bar(String seller_bar) {
        this.seller_bar = seller_bar;
    }

    public String getReduction() {
        return reduction;
    }

    public void setReduction(String reduction) {
        this.reduction = reduction;
    }
}
