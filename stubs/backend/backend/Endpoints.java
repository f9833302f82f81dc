/*
 * Each route answers from the in-memory records in b.data and changes them in place, so later
 * requests see earlier changes; no real server is reached. The old ".html" routes mostly check the
 * request's sign and reply through Backend.ok or Backend.fail, and the "/api" routes reply through
 * Backend.state.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * The endpoints of the backend stand-in, each reading or changing the records from the request's
 * parameters, in the JSON shape that the app's code parses.
 */
class Endpoints {

    static void register(Backend b) {
        // HTTPDNS: dn is the DES-hex of a host name; the answer is the DES-hex of "ip,ttl".
        b.route("/d", p -> {
            JSONObject dns = b.data.getJSONObject("httpdns");
            String host = Backend.des(String.valueOf(p.get("dn")), false, dns.getString("key"));
            String ip = host == null ? null : dns.getJSONObject("hosts").getString(host);
            return ip == null ? "" : Backend.des(ip + "," + p.getOrDefault("ttl", "1"), true, dns.getString("key"));
        });
        // The old API's version check: series, and whether this version is the newest.
        b.route("/user/getAppVersion.html", p -> {
            if (!Backend.signed(p)) {
                return Backend.fail("签名错误");
            }
            JSONObject app = b.data.getJSONObject("app");
            JSONObject data = new JSONObject(true);
            data.put("series", app.getString("series"));
            data.put("issame", newest(app, p.get("version_id")) ? 1 : 0);
            return Backend.ok(data);
        });
        // The new API's update check: the app sends its version name as appversion.
        b.route("/api/appUpdate", p -> {
            JSONObject app = b.data.getJSONObject("app");
            JSONObject response = new JSONObject(true);
            response.put("issame", app.getString("version_name").equals(p.get("appversion")) ? 1 : 0);
            response.put("mustupdate", app.getIntValue("mustupdate"));
            response.put("url", app.getString("url"));
            response.put("content", app.getString("content"));
            response.put("series", app.getString("series"));
            return Backend.state(100, "", response);
        });
        // The update's APK at the record's address: the record's apk text as its bytes.
        b.route(java.net.URI.create(b.data.getJSONObject("app").getString("url")).getPath(),
                p -> b.data.getJSONObject("app").getString("apk").getBytes(java.nio.charset.StandardCharsets.UTF_8));

        // ---- start: the log files that LogService uploads (multipart, the file is not signed) ----
        b.route("/user/uploadFile.html", p -> {
            Map<String, String> text = new HashMap<>(p);
            String file = text.remove("file");
            if (!Backend.signed(text)) {
                return Backend.fail("签名错误");
            }
            if (file == null || !file.startsWith("file:") || "file:0".equals(file)) {
                return Backend.fail("没有日志文件");
            }
            JSONObject log = new JSONObject(true);
            log.put("size", Backend.toInt(file.substring(5), 0));
            log.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("uploaded_logs").add(log);
            return Backend.ok(null);
        });

        // ---- regions: city list (unchanged since the client's date: empty), the located place, districts ----
        b.route("/index/getCityList.html", signed(p -> {
            String date = b.data.getString("cities_date");
            JSONObject reply = Backend.ok(date.equals(p.get("date")) ? new JSONArray()
                    : list(rows(b, "cities").map(c -> pick(c, "area_id", "title", "firstletter", "hot"))));
            reply.put("date", date);
            return reply;
        }));
        b.route("/index/getLocaltionInfo.html", signed(p -> {
            double lon = num(p.get("longitude")), lat = num(p.get("latitude"));
            JSONObject circle = rows(b, "businesses").min(Comparator.comparingDouble(c -> metres(c, lon, lat))).orElse(null);
            if ((lon == 0 && lat == 0) || circle == null) {
                return Backend.fail("定位失败");
            }
            boolean inside = metres(circle, lon, lat) <= CIRCLE_RADIUS;
            JSONObject area = one(b, "areas", "area_id", circle.getString("area_id"));
            JSONObject city = one(b, "cities", "area_id", area.getString("city_id"));
            JSONObject data = new JSONObject(true);
            data.put("city_id", city.getString("area_id"));
            data.put("city", city.getString("title"));
            data.put("area_id", inside ? area.getString("area_id") : "0");
            data.put("bid", inside ? circle.getString("bid") : "0");
            data.put("business", inside ? circle.getString("title") : "");
            return Backend.ok(data);
        }));
        b.route("/index/getBusiness.html", signed(p -> Backend.ok(list(rows(b, "areas")
                .filter(a -> a.getString("city_id").equals(p.get("city_id"))).map(a -> {
                    JSONObject row = pick(a, "area_id", "title");
                    row.put("total", String.valueOf(rows(b, "sellers").filter(s -> a.get("area_id").equals(s.get("area_id"))).count()));
                    row.put("business", list(rows(b, "businesses").filter(c -> a.get("area_id").equals(c.get("area_id"))).map(c -> {
                        JSONObject circle = pick(c, "bid", "title", "area_id");
                        circle.put("total", String.valueOf(rows(b, "sellers").filter(s -> c.get("bid").equals(s.get("bid"))).count()));
                        return circle;
                    })));
                    return row;
                })))));

        // ---- trades: all of them with their seller counts, the hot ones of the home page ----
        b.route("/index/getTradeList.html", signed(p -> Backend.ok(list(rows(b, "trades").map(t -> {
            JSONObject row = pick(t, "tid", "tradename", "pid");
            row.put("total", String.valueOf(rows(b, "sellers").filter(s -> inTrade(b, s, t.getString("tid"))).count()));
            return row;
        })))));
        b.route("/index/getHotTrade_V1.html", signed(p -> Backend.ok(list(rows(b, "trades").filter(t -> t.getIntValue("hot") > 0)
                .sorted(Comparator.comparingInt(t -> t.getIntValue("hot")))
                .map(t -> pick(t, "tid", "pid", "tradename", "show_big_img", "type", "url"))))));

        // ---- home page: adverts, categories and banners of the city (new API), the seller list ----
        b.route("/api/cateHome", p -> {
            String city = p.getOrDefault("city", "");
            JSONObject response = new JSONObject(true);
            response.put("advertisings", list(forCity(b, "adverts", city)));
            response.put("categorys", list(rows(b, "trades").filter(t -> "0".equals(t.getString("pid")))
                    .sorted(Comparator.comparingInt(t -> t.getIntValue("orderNum"))).map(t -> {
                        JSONObject row = pick(t, "tid", "tradename", "orderNum");
                        row.put("showBigImg", t.getString("show_big_img"));
                        return row;
                    })));
            response.put("banners", list(forCity(b, "home_banners", city)));
            return Backend.state(100, "", response);
        });
        // sort "zj": nearest first (when the request is located), "fl": biggest rebate first, "rq": most ordered first;
        // aid/bid "0" or "" = all; tid a top trade, genre a sub trade ("" = all); pages of pageLen (or length) rows
        b.route("/seller/getSellerList.html", signed(p -> {
            String city = p.getOrDefault("cityid", "");
            if (rows(b, "sellers").noneMatch(s -> city.equals(s.getString("city_id")))) {
                return fail("760005", "该地区暂无商户");
            }
            double lon = num(p.get("longitude")), lat = num(p.get("latitude"));
            boolean located = lon != 0 || lat != 0;
            Comparator<JSONObject> order = "fl".equals(p.get("sort")) ? Comparator.comparingDouble(s -> -num(s.getString("baseagio")) * num(s.getString("yledger")))
                    : "zj".equals(p.get("sort")) && located ? Comparator.comparingDouble(s -> metres(s, lon, lat))
                    : "rq".equals(p.get("sort")) ? Comparator.comparingLong(s -> -rows(b, "orders").filter(o -> s.get("sellerid").equals(o.get("sellerid"))).count())
                    : Comparator.comparing(s -> s.getString("sellerid"));
            String tid = p.getOrDefault("tid", "");
            JSONArray all = list(rows(b, "sellers").filter(s -> city.equals(s.getString("city_id")) && within(s, "area_id", p.get("aid"))
                    && within(s, "bid", p.get("bid")) && (tid.isEmpty() || inTrade(b, s, tid)) && within(s, "tid", p.get("genre"))).sorted(order).map(s -> {
                        JSONObject row = new JSONObject(true);
                        row.putAll(s);
                        row.put("area", one(b, "areas", "area_id", s.getString("area_id")).getString("title"));
                        row.put("business", one(b, "businesses", "bid", s.getString("bid")).getString("title"));
                        row.put("tradename", one(b, "trades", "tid", s.getString("tid")).getString("tradename"));
                        row.put("distance", located ? String.valueOf(Math.round(metres(s, lon, lat))) : "");
                        return row;
                    }));
            return Backend.ok(Backend.page(all, p, "page", p.containsKey("length") ? "length" : "pageLen", 20));
        }));

        // ---- the signed-in user ("code" / "sessiontoken"): the Me tab, the partner flags ----
        b.route("/user/getUserInfo.html", signedIn(b, (u, p) -> {
            Object uid = u.get("uid");
            JSONObject data = pick(u, "uid", "phone", "nname", "sign", "avatar", "integral", "prizeByAid", "sex", "jobaddr", "interest");
            data.put("all_balance", u.getString("balance"));
            data.put("mymsg", String.valueOf(rows(b, "messages").filter(m -> uid.equals(m.get("uid")) && m.getIntValue("read") == 0).count()));
            data.put("coupon_display_red", String.valueOf(rows(b, "user_coupons").anyMatch(c -> uid.equals(c.get("uid")) && c.getIntValue("used") == 0)));
            data.put("cval_data", String.valueOf(rows(b, "orders").filter(o -> uid.equals(o.get("uid"))
                    && o.getIntValue("status") == 1 && o.getIntValue("commented") == 0).count()));
            data.put("genussellerid", rows(b, "orders").filter(o -> uid.equals(o.get("uid")) && o.getIntValue("status") == 1).map(o -> o.getString("sellerid")).findFirst().orElse(""));
            return Backend.ok(data);
        }));
        b.route("/api/getXmerMark", p -> {
            JSONObject u = user(b, p.get("sessiontoken"));
            return u == null ? Backend.state(102, "登录已失效，请重新登录", null)
                    : Backend.state(100, "", pick(u, "isxmer", "isrelieve", "isrecommend", "isinfointact", "isbuy"));
        });

        // ---- fresh and points mall tab: home page of a mall city (new API), mall cities, the cart ----
        b.route("/api/integralMallHome", p -> {
            int city = Backend.toInt(p.get("cityid"), 0);
            JSONObject u = user(b, p.get("sessiontoken"));
            JSONArray products = list(rows(b, "products").filter(x -> x.getJSONArray("cities").contains(city)));
            JSONObject response = new JSONObject(true);
            response.put("integral", u == null ? 0 : u.getIntValue("integral"));
            response.put("totalPage", (products.size() + MARKET_PAGE - 1) / MARKET_PAGE);
            response.put("trades", b.list("fresh_trades"));
            response.put("banners", list(rows(b, "fresh_banners").filter(x -> x.getIntValue("city_id") == 0 || x.getIntValue("city_id") == city)));
            response.put("freshIntegrals", list(rows(b, "integral_records").sorted(Comparator.comparing((JSONObject r) -> r.getString("sdate")).reversed()).map(r -> {
                String phone = one(b, "users", "uid", r.getString("uid")).getString("phone");
                JSONObject row = new JSONObject(true);
                row.put("phone", phone.substring(0, 3) + "****" + phone.substring(7));
                row.put("integral", "获得" + r.getIntValue("integral") + "积分");
                row.put("sdate", r.getString("sdate"));
                return row;
            })));
            response.put("products", Backend.page(products, p, "page", "pageSize", MARKET_PAGE));
            return Backend.state(100, "", response);
        });
        b.route("/fresh/getFreshCity.html", p -> Backend.ok(list(rows(b, "cities").filter(c -> c.containsKey("fresh_id")
                && rows(b, "products").anyMatch(x -> x.getJSONArray("cities").contains(c.get("fresh_id")))).map(c -> {
                    JSONObject row = new JSONObject(true);
                    row.put("city_id", c.get("fresh_id"));
                    row.put("city_name", c.getString("title"));
                    return row;
                }))));
        b.route("/fresh/getCartNum.html", p -> {
            JSONObject u = user(b, p.get("code"));
            if (u == null) {
                return fail("710002", "请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("num", cart(b, u).mapToInt(c -> c.getIntValue("num")).sum());
            return Backend.ok(data);
        });
        b.route("/fresh/joinCart.html", p -> {
            JSONObject u = user(b, p.get("code"));
            long codeId = (long) num(p.get("codeId"));
            if (u == null) {
                return fail("710002", "请先登录");
            }
            if (rows(b, "products").noneMatch(x -> x.getLongValue("codeid") == codeId)) {
                return Backend.fail("商品不存在");
            }
            JSONObject data = new JSONObject(true);
            if ("1".equals(p.get("isBuy"))) {
                // a buy-now is billed for the number picked, apart from the cart: the user's one pending buy line
                b.list("buys").removeIf(x -> u.get("uid").equals(((JSONObject) x).get("uid")));
                JSONObject buy = new JSONObject(true);
                buy.put("uid", u.get("uid"));
                buy.put("codeid", codeId);
                buy.put("num", Backend.toInt(p.get("num"), 1));
                buy.put("cartId", "buy" + codeId);
                b.list("buys").add(buy);
                data.put("cartId", buy.getString("cartId"));
                return Backend.ok(data);
            }
            JSONObject line = cart(b, u).filter(c -> c.getLongValue("codeid") == codeId).findFirst().orElse(null);
            if (line == null) {
                line = new JSONObject(true);
                line.put("uid", u.get("uid"));
                line.put("codeid", codeId);
                b.list("carts").add(line);
            }
            line.put("num", line.getIntValue("num") + Backend.toInt(p.get("num"), 1));
            data.put("cartId", String.valueOf(codeId));
            return Backend.ok(data);
        });
    }

    /** Products per page of the mall's home page (the app sends no page length). */
    static final int MARKET_PAGE = 6;
    /** A located point this near to a business circle's centre lies in it. */
    static final double CIRCLE_RADIUS = 3000;

    /** Refuses a request whose sign is wrong. */
    static Function<Map<String, String>, Object> signed(Function<Map<String, String>, Object> handler) {
        return p -> Backend.signed(p) ? handler.apply(p) : Backend.fail("签名错误");
    }

    /** A signed request of a signed-in user (its "code"); a code that no user holds is refused with 710002. */
    static Function<Map<String, String>, Object> signedIn(Backend b, BiFunction<JSONObject, Map<String, String>, Object> handler) {
        return signed(p -> {
            JSONObject u = user(b, p.get("code"));
            return u == null ? fail("710002", "登录已失效，请重新登录") : handler.apply(u, p);
        });
    }

    /** An old-API refusal with the error code the app acts on. */
    static JSONObject fail(String code, String msg) {
        JSONObject reply = Backend.fail(msg);
        reply.put("code", code);
        return reply;
    }

    static Stream<JSONObject> rows(Backend b, String name) {
        return b.list(name).stream().map(o -> (JSONObject) o);
    }

    static JSONArray list(Stream<?> items) {
        JSONArray out = new JSONArray();
        items.forEach(out::add);
        return out;
    }

    static JSONObject one(Backend b, String name, String key, String value) {
        return rows(b, name).filter(r -> value != null && value.equals(r.getString(key))).findFirst().orElse(null);
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            out.put(key, from.get(key));
        }
        return out;
    }

    /** The user whose session code this is, or null. */
    static JSONObject user(Backend b, String code) {
        return code == null || code.isEmpty() ? null : one(b, "users", "code", code);
    }

    static Stream<JSONObject> cart(Backend b, JSONObject user) {
        return rows(b, "carts").filter(c -> user.get("uid").equals(c.get("uid")));
    }

    /** Records for every city ("0") or for this city, by their sort. */
    static Stream<JSONObject> forCity(Backend b, String name, String city) {
        return rows(b, name).filter(r -> "0".equals(r.getString("city_id")) || city.equals(r.getString("city_id")))
                .sorted(Comparator.comparingInt(r -> r.getIntValue("sort")));
    }

    /** A filter value of "" or "0" takes every record. */
    static boolean within(JSONObject record, String key, String value) {
        return value == null || value.isEmpty() || "0".equals(value) || value.equals(record.getString(key));
    }

    /** The seller's trade is this one or one under it. */
    static boolean inTrade(Backend b, JSONObject seller, String tid) {
        JSONObject trade = one(b, "trades", "tid", seller.getString("tid"));
        return trade != null && (tid.equals(trade.getString("tid")) || tid.equals(trade.getString("pid")));
    }

    static double num(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Great-circle distance in metres from a record's longitude/latitude to a point. */
    static double metres(JSONObject place, double lon, double lat) {
        double p1 = Math.toRadians(place.getDoubleValue("latitude")), p2 = Math.toRadians(lat);
        double dp = p2 - p1, dl = Math.toRadians(lon - place.getDoubleValue("longitude"));
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** A request without a version counts as the newest one. */
    static boolean newest(JSONObject app, String versionId) {
        return versionId == null || Backend.toInt(versionId, 0) >= app.getIntValue("version_code");
    }
}
