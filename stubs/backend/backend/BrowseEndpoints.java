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
