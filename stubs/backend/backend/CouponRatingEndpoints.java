/*
 * Registers the coupon and rating requests on the backend, each one reading or changing its
 * in-memory lists "user_coupons", "coupons", "coupon_serials", "ratings", "orders" and
 * "uploaded_images". A coupon's state comes from its used flag and from comparing its end date
 * with a fixed date kept in the backend's data, not with the clock, so which coupons are expired
 * does not change from run to run. A new coupon or rating gets an id one more than the largest in
 * its list. An uploaded photo is never stored: the upload records only the size given after
 * "file:" and answers a made-up address, which the rating request later passes back in its "image"
 * array.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Coupons and ratings: the user's coupons by state, exchanging a code, a coupon's details and the
 * businesses that take it; a seller's ratings, my ratings, writing one (photos uploaded one by
 * one first) and deleting one.
 */
class CouponRatingEndpoints {

    /** Ratings per page of a seller's ratings (the app sends no page length). */
    static final int RATING_PAGE = 5;
    /** How many coupons of one kind a user may hold from exchange codes. */
    static final int EXCHANGE_LIMIT = 2;

    static void register(Backend b) {
        // ---- coupons: the user's coupons; type "0" all, "1" unused, "2" used, "3" expired ----
        b.route("/user/couponList.html", Endpoints.signedIn(b, (u, p) -> {
            return Backend.ok(Endpoints.list(mine(b, u).filter(c -> wanted(b, c, p.get("type"))).map(c -> row(b, c))));
        }));
        // the user's coupons that this seller takes (checkout's pick: type "1" only usable ones)
        b.route("/seller/getcouponlist.html", Endpoints.signedIn(b, (u, p) -> {
            String sid = p.getOrDefault("sid", "");
            return Backend.ok(Endpoints.list(mine(b, u).filter(c -> coupon(b, c).getJSONArray("sellers").contains(sid)
                    && wanted(b, c, p.get("type"))).map(c -> row(b, c))));
        }));
        // an exchange code gives the user one coupon; a refusal says why in data.type:
        // 1 no such code, 2 the user holds the most of this coupon, 3 the code is past its date
        b.route("/user/exchange.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject serial = Endpoints.one(b, "coupon_serials", "serial", p.get("serial"));
            int refused = serial == null ? 1
                    : mine(b, u).filter(c -> serial.get("cid").equals(c.get("cid"))).count() >= EXCHANGE_LIMIT ? 2
                    : serial.getString("end_date").compareTo(today(b)) < 0 ? 3 : 0;
            if (refused > 0) {
                JSONObject reply = Backend.fail(refused == 1 ? "优惠券码无效" : refused == 2 ? "超过领取数量" : "优惠券码已过期");
                JSONObject data = new JSONObject(true);
                data.put("type", refused);
                reply.put("data", data);
                return reply;
            }
            JSONObject c = new JSONObject(true);
            c.put("id", b.list("user_coupons").stream().mapToInt(o -> ((JSONObject) o).getIntValue("id")).max().orElse(0) + 1);
            c.put("uid", u.get("uid"));
            c.put("cid", serial.get("cid"));
            c.put("used", 0);
            c.put("end_date", serial.getString("end_date"));
            b.list("user_coupons").add(c);
            return Backend.ok(Endpoints.pick(c, "id"));
        }));
        b.route("/user/couponDetail.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject mine = mine(b, u).filter(c -> c.getString("id").equals(p.get("cdid"))).findFirst().orElse(null);
            if (mine == null) {
                return Backend.fail("优惠券不存在");
            }
            JSONObject c = coupon(b, mine);
            JSONObject data = Endpoints.pick(c, "cname", "denomination", "pic", "showall");
            data.put("coupon_title_words", c.getString("words"));
            data.put("use_rule_words", c.getString("rule"));
            data.put("use_range", c.getJSONArray("sellers").size() + "家商户可用");
            JSONObject valid = Endpoints.pick(c, "start_date", "start_time", "end_time");
            valid.put("end_date", mine.getString("end_date"));
            JSONArray all = new JSONArray();
            all.add(valid);
            data.put("valid", all);
            return Backend.ok(data);
        }));
        // the businesses that take a coupon, of a trade (tid "" = all), nearest ("zj") or biggest rebate ("fl") first
        b.route("/seller/couponsellerlist.html", Endpoints.signed(p -> {
            JSONObject c = Endpoints.one(b, "coupons", "cid", p.get("cid"));
            if (c == null) {
                return Backend.fail("优惠券不存在");
            }
            double lon = Endpoints.num(p.get("longitude")), lat = Endpoints.num(p.get("latitude"));
            boolean located = lon != 0 || lat != 0;
            String tid = p.getOrDefault("tid", "");
            Comparator<JSONObject> order = "fl".equals(p.get("sort")) ? Comparator.comparingDouble(s -> -Endpoints.num(s.getString("yledger")))
                    : located ? Comparator.comparingDouble(s -> Endpoints.metres(s, lon, lat)) : Comparator.comparing(s -> s.getString("sellerid"));
            return Backend.ok(Endpoints.list(Endpoints.rows(b, "sellers").filter(s -> c.getJSONArray("sellers").contains(s.getString("sellerid"))
                    && (tid.isEmpty() || Endpoints.inTrade(b, s, tid))).sorted(order).map(s -> {
                        JSONObject row = Endpoints.pick(s, "sellerid", "sellername", "address", "picurl", "yledger");
                        row.put("tel", s.getString("phone"));
                        row.put("distance", located ? String.valueOf(Math.round(Endpoints.metres(s, lon, lat))) : "");
                        return row;
                    })));
        }));

        // ---- ratings: a seller's (paged), mine, writing one, deleting one ----
        b.route("/seller/getComment.html", Endpoints.signed(p -> {
            JSONArray all = Endpoints.list(Endpoints.rows(b, "ratings").filter(r -> r.getString("sellerid").equals(p.get("sid")))
                    .sorted(Comparator.comparing((JSONObject r) -> r.getString("sdate")).reversed()).map(r -> {
                        JSONObject row = Endpoints.pick(r, "cid", "content", "sdate", "percapita", "total", "hbranch", "fbranch", "kbranch", "jbranch");
                        JSONObject u = Endpoints.one(b, "users", "uid", r.getString("uid"));
                        row.put("nname", u.getString("nname"));
                        row.put("avatar", u.getString("avatar"));
                        row.put("number", String.valueOf(r.getJSONArray("pics").size()));
                        row.put("pic", pics(r));
                        row.put("reply", r.containsKey("reply") ? r.getJSONArray("reply") : new JSONArray());
                        return row;
                    }));
            JSONObject reply = Backend.ok(Backend.page(all, p, "page", "pageLen", RATING_PAGE));
            reply.put("pageCount", String.valueOf((all.size() + RATING_PAGE - 1) / RATING_PAGE));
            return reply;
        }));
        b.route("/seller/getMyComment.html", Endpoints.signedIn(b, (u, p) -> {
            return Backend.ok(Endpoints.list(Endpoints.rows(b, "ratings").filter(r -> u.get("uid").equals(r.get("uid")))
                    .sorted(Comparator.comparing((JSONObject r) -> r.getString("sdate")).reversed()).map(r -> {
                        JSONObject s = Endpoints.one(b, "sellers", "sellerid", r.getString("sellerid"));
                        JSONObject row = Endpoints.pick(r, "cid", "content", "sdate", "percapita", "total", "sellerid");
                        row.put("nname", u.getString("nname"));
                        row.put("status", "1");
                        row.put("number", String.valueOf(r.getJSONArray("pics").size()));
                        row.put("sellername", s.getString("sellername"));
                        row.put("address", s.getString("address"));
                        row.put("sellerpicurl", s.getString("picurl"));
                        row.put("pic", pics(r));
                        return row;
                    })));
        }));
        b.route("/seller/delMyComment.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject r = Endpoints.one(b, "ratings", "cid", p.get("cid"));
            if (r == null || !u.get("uid").equals(r.get("uid"))) {
                return Backend.fail("评价不存在");
            }
            b.list("ratings").remove(r);
            return Backend.ok(Endpoints.pick(r, "cid"));
        }));
        // one photo of a rating (multipart "file1"; the file is not signed); answers its address
        b.route("/seller/imageupload.html", p -> {
            Map<String, String> text = new HashMap<>(p);
            String file = text.remove("file1");
            if (!Backend.signed(text)) {
                return Backend.fail("签名错误");
            }
            JSONObject u = Endpoints.user(b, text.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "登录已失效，请重新登录");
            }
            if (file == null || !file.startsWith("file:") || "file:0".equals(file)) {
                return Backend.fail("没有图片");
            }
            JSONArray images = b.list("uploaded_images");
            JSONObject image = new JSONObject(true);
            image.put("uid", u.get("uid"));
            image.put("size", Backend.toInt(file.substring(5), 0));
            image.put("picurl", "http://img.app.example/comment/" + u.getString("uid") + "_" + (images.size() + 1) + ".jpg");
            images.add(image);
            return Backend.ok(Endpoints.pick(image, "picurl"));
        });
        // the rating of one of the user's paid orders at this seller; "image" is a JSON array of
        // {"picurl"} or the text "null"
        b.route("/seller/commentSeller.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject order = Endpoints.one(b, "orders", "ordersn", p.get("orderid"));
            if (order == null || !u.get("uid").equals(order.get("uid")) || !order.getString("sellerid").equals(p.get("sid"))) {
                return Backend.fail("订单不存在");
            }
            if (order.getIntValue("commented") != 0) {
                return Backend.fail("该订单已评价");
            }
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            JSONArray pics = new JSONArray();
            String image = p.getOrDefault("image", "null");
            if (!"null".equals(image)) {
                for (Object o : com.alibaba.fastjson.JSON.parseArray(image)) {
                    pics.add(((JSONObject) o).getString("picurl"));
                }
            }
            JSONObject r = new JSONObject(true);
            r.put("cid", String.valueOf(Endpoints.rows(b, "ratings").mapToInt(x -> x.getIntValue("cid")).max().orElse(0) + 1));
            r.put("uid", u.get("uid"));
            r.put("sellerid", order.getString("sellerid"));
            r.put("orderid", order.getString("ordersn"));
            r.put("content", content);
            r.put("percapita", p.getOrDefault("percapita", ""));
            r.put("sdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            r.put("pics", pics);
            b.list("ratings").add(r);
            order.put("commented", 1);
            JSONObject data = new JSONObject(true);
            data.put("tid", r.getString("cid"));
            return Backend.ok(data);
        }));
    }

    /** The date the stand-in counts coupons from (its records are of one season). */
    static String today(Backend b) {
        return b.data.getString("coupons_today");
    }

    static java.util.stream.Stream<JSONObject> mine(Backend b, JSONObject user) {
        return Endpoints.rows(b, "user_coupons").filter(c -> user.get("uid").equals(c.get("uid")));
    }

    static JSONObject coupon(Backend b, JSONObject mine) {
        return Endpoints.one(b, "coupons", "cid", mine.getString("cid"));
    }

    /** "1" usable, "2" used, "3" past its date. */
    static String state(Backend b, JSONObject mine) {
        return mine.getIntValue("used") != 0 ? "2" : mine.getString("end_date").compareTo(today(b)) < 0 ? "3" : "1";
    }

    /** Request type "0" (or none) takes every coupon, "1".."3" the coupons of that state. */
    static boolean wanted(Backend b, JSONObject mine, String type) {
        return type == null || type.isEmpty() || "0".equals(type) || type.equals(state(b, mine));
    }

    static JSONObject row(Backend b, JSONObject mine) {
        JSONObject c = coupon(b, mine);
        JSONObject row = Endpoints.pick(c, "cid", "cname", "denomination", "condition", "coupon_type");
        row.put("cdid", mine.getString("id"));
        row.put("end_date", mine.getString("end_date"));
        row.put("type", state(b, mine));
        return row;
    }

    static JSONArray pics(JSONObject rating) {
        JSONArray out = new JSONArray();
        for (Object url : rating.getJSONArray("pics")) {
            JSONObject pic = new JSONObject(true);
            pic.put("picurl", url);
            pic.put("picsurl", url);
            out.add(pic);
        }
        return out;
    }
}
