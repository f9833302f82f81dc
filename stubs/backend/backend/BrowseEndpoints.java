package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.Comparator;
import java.util.Map;

/**
 * The endpoints of the home page's browsing screens: search (suggestions, hot keywords, the
 * merchant search), brands and the areas of a city.
 */
class BrowseEndpoints {

    static void register(Backend b) {
        // suggestions while typing: seller and trade names of the city holding the keyword, with their seller counts
        b.route("/index/getSuggestList.html", Endpoints.signed(p -> {
            String city = p.getOrDefault("city_id", ""), keyword = keyword(p);
            JSONArray out = new JSONArray();
            if (keyword.isEmpty()) {
                return Backend.ok(out);
            }
            Endpoints.rows(b, "trades").filter(t -> t.getString("tradename").contains(keyword)).forEach(t -> {
                long count = Endpoints.rows(b, "sellers").filter(s -> city.equals(s.getString("city_id")) && Endpoints.inTrade(b, s, t.getString("tid"))).count();
                if (count > 0) {
                    out.add(suggestion(t.getString("tradename"), count));
                }
            });
            Endpoints.rows(b, "sellers").filter(s -> city.equals(s.getString("city_id")) && s.getString("sellername").contains(keyword))
                    .forEach(s -> out.add(suggestion(s.getString("sellername"), 1)));
            return Backend.ok(out);
        }));
        // hot keywords of the city: what its users searched most, ten at most
        b.route("/index/getHotKeywordList.html", Endpoints.signed(p -> Backend.ok(Endpoints.list(Endpoints.rows(b, "hot_searches")
                .filter(h -> h.getString("city_id").equals(p.get("city_id")))
                .sorted(Comparator.comparingInt((JSONObject h) -> -h.getIntValue("times"))).limit(10).map(h -> {
                    JSONObject row = new JSONObject(true);
                    row.put("sellername", h.getString("keyword"));
                    return row;
                })))));
        // merchant search of the city by seller or trade name; cate_1 a top trade, cate_2 a sub trade, area_id / bid
        // ("" = all); sort "fl" biggest rebate first, "zj" nearest first; a first page counts as one search of the keyword
        b.route("/index/getSearchList.html", Endpoints.signed(p -> {
            String city = p.getOrDefault("city_id", ""), keyword = keyword(p);
            if (keyword.isEmpty()) {
                return Backend.fail("请输入搜索内容");
            }
            if (Backend.toInt(p.get("page"), 1) <= 1) {
                JSONObject hot = Endpoints.rows(b, "hot_searches").filter(h -> city.equals(h.getString("city_id")) && keyword.equals(h.getString("keyword")))
                        .findFirst().orElse(null);
                if (hot == null) {
                    hot = new JSONObject(true);
                    hot.put("city_id", city);
                    hot.put("keyword", keyword);
                    b.list("hot_searches").add(hot);
                }
                hot.put("times", hot.getIntValue("times") + 1);
            }
            double lon = Endpoints.num(p.get("longitude")), lat = Endpoints.num(p.get("latitude"));
            boolean located = lon != 0 || lat != 0;
            Comparator<JSONObject> order = "fl".equals(p.get("sort")) ? Comparator.comparingDouble(s -> -Endpoints.num(s.getString("baseagio")) * Endpoints.num(s.getString("yledger")))
                    : "zj".equals(p.get("sort")) && located ? Comparator.comparingDouble(s -> Endpoints.metres(s, lon, lat))
                    : Comparator.comparing(s -> s.getString("sellerid"));
            String cate1 = p.get("cate_1"), cate2 = p.get("cate_2");
            JSONArray all = Endpoints.list(Endpoints.rows(b, "sellers").filter(s -> city.equals(s.getString("city_id"))
                    && (s.getString("sellername").contains(keyword) || tradeName(b, s).contains(keyword))
                    && (cate1 == null || cate1.isEmpty() || Endpoints.inTrade(b, s, cate1)) && Endpoints.within(s, "tid", cate2)
                    && Endpoints.within(s, "area_id", p.get("area_id")) && Endpoints.within(s, "bid", p.get("bid")))
                    .sorted(order).map(s -> sellerRow(b, s, lon, lat, located)));
            return Backend.ok(Backend.page(all, p, "page", "pageLen", 20));
        }));

        // brands of a city, paged
        b.route("/index/getBrandList.html", Endpoints.signed(p -> Backend.ok(Backend.page(Endpoints.list(Endpoints.rows(b, "brands")
                .filter(r -> r.getString("city_id").equals(p.get("city_id")))
                .map(r -> Endpoints.pick(r, "brand_id", "brand_name", "bewrite", "breviary", "rebate", "picurl", "agio_agio"))), p, "page", "pageLen", 20))));
        // the areas of a city (area_id is the city's id)
        b.route("/index/getAreaList.html", Endpoints.signed(p -> {
            if (Endpoints.one(b, "cities", "area_id", p.get("area_id")) == null) {
                return Backend.fail("城市不存在");
            }
            return Backend.ok(Endpoints.list(Endpoints.rows(b, "areas").filter(a -> a.getString("city_id").equals(p.get("area_id")))
                    .map(a -> Endpoints.pick(a, "area_id", "title", "firstletter"))));
        }));
        registerEntries(b);
    }

    /** The screens the home page opens: shake, invite, radar and web pages. */
    static void registerEntries(Backend b) {
        // a shake in a city hands out its first coupon still in stock ({} when none is left)
        b.route("/seller/wobblecoupon.html", Endpoints.signed(p -> Backend.ok(Endpoints.rows(b, "shake_coupons")
                .filter(c -> c.getString("city_id").equals(p.get("cityid")) && c.getIntValue("stock") > 0).findFirst()
                .map(c -> Endpoints.pick(c, "cdid", "cid", "cname", "denomination", "condition", "showall", "couponrule")).orElse(new JSONObject()))));
        // the signed-in user takes the coupon a shake showed: it goes into the user's coupons, once per user
        b.route("/seller/getmycoupon.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            JSONObject coupon = Endpoints.one(b, "shake_coupons", "cdid", p.get("cdid"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            if (coupon == null || coupon.getIntValue("stock") <= 0) {
                return Backend.fail("优惠券已领完");
            }
            if (Endpoints.rows(b, "user_coupons").anyMatch(c -> u.get("uid").equals(c.get("uid")) && coupon.getString("cdid").equals(c.getString("cdid")))) {
                return Backend.fail("您已领取过该优惠券");
            }
            coupon.put("stock", coupon.getIntValue("stock") - 1);
            JSONObject mine = new JSONObject(true);
            mine.put("id", Endpoints.rows(b, "user_coupons").mapToInt(c -> c.getIntValue("id")).max().orElse(0) + 1);
            mine.put("uid", u.get("uid"));
            mine.put("cid", coupon.getString("cid"));
            mine.put("sellerid", coupon.getString("sellerid"));
            mine.put("name", coupon.getString("cname"));
            mine.put("denomination", coupon.getIntValue("denomination"));
            mine.put("used", 0);
            mine.put("end_date", coupon.getString("end_date"));
            mine.put("cdid", coupon.getString("cdid"));
            b.list("user_coupons").add(mine);
            return Backend.ok(null);
        }));
        // the signed-in user invites a phone number: 1 sent (recorded), 2 not a user, 3 the user is bound to a merchant
        b.route("/honey/invitationMember.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            String tel = p.getOrDefault("tel", "");
            int flag = Endpoints.one(b, "users", "phone", tel) == null ? 2 : Endpoints.one(b, "seller_bindings", "phone", tel) != null ? 3 : 1;
            if (flag == 1) {
                JSONObject invitation = new JSONObject(true);
                invitation.put("uid", u.get("uid"));
                invitation.put("tel", tel);
                b.list("invitations").add(invitation);
            }
            JSONObject data = new JSONObject(true);
            data.put("flag", String.valueOf(flag));
            return Backend.ok(data);
        }));
        // the radar: sellers within 3 km of the request's place, or whose Wi-Fi is among the ssids it sees ("a(*)b")
        b.route("/seller/getwifiSellerlist.html", Endpoints.signed(p -> {
            double lon = Endpoints.num(p.get("longitude")), lat = Endpoints.num(p.get("latitude"));
            java.util.List<String> ssids = java.util.Arrays.asList(p.getOrDefault("ssids", "").split("\\(\\*\\)"));
            boolean located = lon != 0 || lat != 0;
            return Backend.ok(Endpoints.list(Endpoints.rows(b, "sellers").filter(s -> located && Endpoints.metres(s, lon, lat) <= Endpoints.CIRCLE_RADIUS
                    || ssids.contains(s.getString("wifi_ssid"))).map(s -> {
                        JSONObject row = Endpoints.pick(s, "sellerid", "sellername");
                        row.put("distance", located ? String.format("%.1f", Endpoints.metres(s, lon, lat)) : "");
                        return row;
                    })));
        }));
        // web pages: each record's path (and, for /wap/getwap.html, its wap name) gives its html
        for (Object page : b.list("web_pages")) {
            String path = ((JSONObject) page).getString("path");
            b.route(path, p -> Endpoints.rows(b, "web_pages").filter(w -> w.getString("path").equals(path)
                    && (!w.containsKey("wap") || w.getString("wap").equals(p.get("wap")))).findFirst()
                    .map(w -> "<html><head><title>" + w.getString("title") + "</title></head><body>" + w.getString("body") + "</body></html>")
                    .orElse("<html><head><title>页面不存在</title></head><body></body></html>"));
        }
    }

    /** The keyword as typed: the app sends it URL-encoded once more when encode is 1. */
    static String keyword(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "");
        try {
            return ("1".equals(p.get("encode")) ? URLDecoder.decode(keyword, "UTF-8") : keyword).trim();
        } catch (Exception e) {
            return keyword.trim();
        }
    }

    static JSONObject suggestion(String name, long count) {
        JSONObject row = new JSONObject(true);
        row.put("name", name);
        row.put("count", String.valueOf(count));
        return row;
    }

    /** The seller's trade name and its parent trade's name. */
    static String tradeName(Backend b, JSONObject seller) {
        JSONObject trade = Endpoints.one(b, "trades", "tid", seller.getString("tid"));
        JSONObject parent = Endpoints.one(b, "trades", "tid", trade.getString("pid"));
        return trade.getString("tradename") + (parent == null ? "" : " " + parent.getString("tradename"));
    }

    /** A seller as the seller lists give it. */
    static JSONObject sellerRow(Backend b, JSONObject s, double lon, double lat, boolean located) {
        JSONObject row = new JSONObject(true);
        row.putAll(s);
        row.put("area", Endpoints.one(b, "areas", "area_id", s.getString("area_id")).getString("title"));
        row.put("business", Endpoints.one(b, "businesses", "bid", s.getString("bid")).getString("title"));
        row.put("tradename", Endpoints.one(b, "trades", "tid", s.getString("tid")).getString("tradename"));
        row.put("distance", located ? String.valueOf(Math.round(Endpoints.metres(s, lon, lat))) : "");
        return row;
    }
}
