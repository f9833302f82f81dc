/*
 * Each partner route looks up the signed-in partner through the shared record lists in b.data, and
 * reads or edits those records in place, so an edit shows up in later requests. No payment,
 * delivery or review takes place: a material order stays unpaid unless its ispay is set in the
 * records.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * The find-guest (partner) endpoints of the new API: the partner's home and levels, the sellers
 * the partner signed, stations and their activities, the partner's own data, materials and their
 * orders. Each reads or changes the records of the signed-in partner ("sessiontoken").
 */
class FindGuestEndpoints {

    static void register(Backend b) {
        b.route("/api/xmerHome", xmer(b, (x, p) -> {
            JSONObject r = Endpoints.pick(x, "avatar", "deposit", "achievement", "outmoney", "income", "flowtotal", "margin",
                    "xmertype", "nums", "stock", "saasAmount", "wfzAmount", "wfzInfo");
            r.put("partnernums", String.valueOf(Endpoints.rows(b, "xmers").filter(o -> x.get("uid").equals(o.get("parent"))).count()));
            r.put("soldnums", String.valueOf(sellers(b, x).count()));
            r.put("banners", b.list("xmk_banners"));
            return Backend.state(100, "", r);
        }));
        b.route("/api/xmerLevel", xmer(b, (x, p) -> {
            JSONObject r = new JSONObject(true);
            r.put("levels", b.list("xmk_levels"));
            return Backend.state(100, "", r);
        }));

        // ---- the sellers the partner signed: type 1 review, 2 refused, 3 signed, 4 (and 5) not yet submitted ----
        b.route("/api/sellerList", xmer(b, (x, p) -> {
            int type = Backend.toInt(p.get("type"), 3);
            JSONArray all = Endpoints.list(sellers(b, x).filter(s -> type >= 4 ? s.getIntValue("status") == 0 || s.getIntValue("status") == 4
                    : s.getIntValue("status") == type).map(s -> Endpoints.pick(s, "sellerid", "sellername", "status", "signdate", "agio",
                    "totalflow", "mouthflow", "reason", "isonline")));
            JSONObject r = new JSONObject(true);
            r.put("sellers", Backend.page(all, p, "page", "pageSize", SELLER_PAGE));
            return Backend.state(100, "", r);
        }));
        b.route("/api/sellerInfo", xmer(b, (x, p) -> {
            JSONObject s = seller(b, x, p.get("sellerid"));
            return s == null ? Backend.state(101, "商家不存在", null) : Backend.state(100, "", s);
        }));
        b.route("/api/sendMateriel", xmer(b, (x, p) -> {
            JSONObject s = seller(b, x, p.get("sellerid"));
            if (s == null) {
                return Backend.state(101, "商家不存在", null);
            }
            if (!"0".equals(s.getString("issendmt"))) {
                return Backend.state(101, "物料已发送", null);
            }
            s.put("issendmt", "1");
            return Backend.state(100, "", null);
        }));

        // ---- the partner's own data, edited one field at a time, and unbinding ----
        b.route("/api/xmerInfo", xmer(b, (x, p) -> {
            JSONObject r = Endpoints.pick(x, "avatar", "name", "sex", "age", "email", "wechatno", "bank");
            r.put("phone", Endpoints.one(b, "users", "uid", x.getString("uid")).getString("phone"));
            return Backend.state(100, "", r);
        }));
        b.route("/api/modifyXmerInfo", xmer(b, (x, p) -> {
            String field = String.valueOf(p.get("fieldname")), value = p.getOrDefault("fieldvalue", "").trim();
            if (!EDITABLE.contains(field)) {
                return Backend.state(101, "不能修改该资料", null);
            }
            if (value.isEmpty() || ("email".equals(field) && !value.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
                    || (("sex".equals(field) || "age".equals(field)) && Backend.toInt(value, -1) < 0)) {
                return Backend.state(101, "资料格式不正确", null);
            }
            x.put(field, "sex".equals(field) || "age".equals(field) ? (Object) Backend.toInt(value, 0) : value);
            return Backend.state(100, "", null);
        }));
        b.route("/api/relieveXmer", xmer(b, (x, p) -> {
            JSONObject u = Endpoints.one(b, "users", "uid", x.getString("uid"));
            u.put("isxmer", 0);
            u.put("isrelieve", 1);
            b.list("xmers").remove(x);
            return Backend.state(100, "", null);
        }));

        // ---- inviting: the share texts of the partner's invitation, and adding a maker by phone ----
        b.route("/api/xmkShare", xmer(b, (x, p) -> {
            JSONObject share = b.data.getJSONObject("xmk_share");
            JSONObject r = new JSONObject(true);
            r.putAll(share);
            r.put("shareurl", share.getString("shareurl") + "?uid=" + x.getString("uid"));
            return Backend.state(100, "", r);
        }));
        b.route("/api/addCK", xmer(b, (x, p) -> {
            JSONObject u = Endpoints.one(b, "users", "phone", p.get("phone"));
            if (u == null) {
                return Backend.state(101, "该手机号还未注册", null);
            }
            if (Endpoints.one(b, "xmers", "uid", u.getString("uid")) != null) {
                return Backend.state(101, "该用户已是寻蜜客", null);
            }
            JSONObject maker = new JSONObject(true);
            maker.put("uid", u.getString("uid"));
            maker.put("parent", x.getString("uid"));
            maker.put("xmertype", "2");
            b.list("xmers").add(maker);
            return Backend.state(100, "", null);
        }));
        // type 0 saves the form, type 1 submits it for review (a partner without SaaS packages left is sent to buy them)
        b.route("/api/modifySellerInfo", xmer(b, (x, p) -> {
            JSONObject s = seller(b, x, p.get("sellerid"));
            if (s == null) {
                return Backend.state(101, "商家不存在", null);
            }
            for (String field : SELLER_FORM) {
                if (p.getOrDefault(field, "").trim().isEmpty()) {
                    return Backend.state(101, "商户资料不完整", null);
                }
            }
            int type = Backend.toInt(p.get("type"), -1);
            if (type == 1 && (s.getIntValue("status") == 0 || s.getIntValue("status") == 4) && "0".equals(x.getString("stock"))) {
                return Backend.state(330, "您的SaaS套餐已用完，请先购买", null);
            }
            for (String field : SELLER_FORM) {
                s.put(field, p.get(field));
            }
            if (p.containsKey("sellerpic")) {
                s.put("sellerpic", JSONArray.parseArray(p.get("sellerpic")));
            }
            s.put("provincenum", p.get("province"));
            s.put("citynum", p.get("city"));
            s.put("areanum", p.get("area"));
            if (type == 1) {
                s.put("status", 1);
                s.put("reason", "");
            }
            JSONObject r = Endpoints.pick(s, "sellerid");
            r.put("ispay", s.getString("ispay") == null ? "1" : s.getString("ispay"));
            r.put("orderid", s.getString("orderid"));
            r.put("amount", s.getString("amount"));
            return Backend.state(100, "", r);
        }));

        // ---- materials for a signed seller: the list, an order of them, its payment and the payment's state ----
        b.route("/api/materiallist", xmer(b, (x, p) -> {
            JSONObject r = new JSONObject(true);
            r.putAll(b.data.getJSONObject("xmk_material_setting"));
            r.put("data", Backend.page(b.list("xmk_materials"), p, "page", "pageSize", SELLER_PAGE));
            return Backend.state(100, "", r);
        }));
        b.route("/api/materialorder", xmer(b, (x, p) -> {
            JSONObject s = seller(b, x, p.get("mid"));
            if (s == null) {
                return Backend.state(101, "商家不存在", null);
            }
            JSONArray items;
            try {
                items = com.alibaba.fastjson.JSON.parseArray(p.get("orderitems"));
            } catch (Exception e) {
                items = null;
            }
            if (items == null || items.isEmpty()) {
                return Backend.state(101, "请选择物料", null);
            }
            double sum = 0;
            for (Object o : items) {
                JSONObject item = (JSONObject) o, m = Endpoints.one(b, "xmk_materials", "id", item.getString("id"));
                if (m == null || item.getIntValue("quantity") < 1) {
                    return Backend.state(101, "物料不存在", null);
                }
                sum += m.getDoubleValue("price") * item.getIntValue("quantity");
            }
            final JSONArray chosen = items;
            if (Endpoints.rows(b, "xmk_materials").anyMatch(m -> "1".equals(m.getString("ismust"))
                    && chosen.stream().noneMatch(i -> m.getString("id").equals(((JSONObject) i).getString("id"))))) {
                return Backend.state(101, "请选择必选物料", null);
            }
            double freight = b.data.getJSONObject("xmk_material_setting").getDoubleValue("freight");
            if (Math.abs(sum - Endpoints.num(p.get("amount"))) > 0.005 || Math.abs(freight - Endpoints.num(p.get("freight"))) > 0.005) {
                return Backend.state(101, "订单金额有误", null);
            }
            JSONObject order = new JSONObject(true);
            order.put("ordersn", "M" + (100001 + b.list("xmk_material_orders").size()));
            order.put("uid", x.getString("uid"));
            order.put("sellerid", s.getString("sellerid"));
            order.put("items", items);
            order.put("amount", String.format("%.2f", sum + freight));
            order.put("ispay", 0);
            b.list("xmk_material_orders").add(order);
            JSONObject r = Endpoints.pick(order, "ordersn", "amount");
            r.put("address", s.getString("province") + s.getString("city") + s.getString("area") + s.getString("address"));
            r.put("name", s.getString("fullname"));
            r.put("phone", s.getString("phoneid"));
            return Backend.state(100, "", r);
        }));
        // The pay request's info is what the pay client gets: an Alipay order string, or WeChat's pay parameters.
        b.route("/api/materialpay", xmer(b, (x, p) -> {
            JSONObject order = Endpoints.one(b, "xmk_material_orders", "ordersn", p.get("ordersn"));
            if (order == null || !x.getString("uid").equals(order.getString("uid")) || order.getIntValue("ispay") == 1) {
                return Backend.state(101, "订单不存在或已支付", null);
            }
            if (Math.abs(order.getDoubleValue("amount") - Endpoints.num(p.get("amount"))) > 0.005) {
                return Backend.state(101, "支付金额有误", null);
            }
            order.put("paymenttype", p.get("paymenttype"));
            if ("1000001".equals(p.get("paymenttype"))) {
                return Backend.state(100, "out_trade_no=\"" + order.getString("ordersn") + "\"&total_fee=\"" + order.getString("amount") + "\"", null);
            }
            if ("1000003".equals(p.get("paymenttype"))) {
                // These WeChat pay parameters have a fixed appid and partnerid, and their sign is
                // the MD5 of the JSON text. WeChat Pay itself signs the sorted key=value pairs
                // with the merchant's key, so a real pay client would reject this sign.
                JSONObject wx = new JSONObject(true);
                wx.put("appid", "wx_stub_app");
                wx.put("partnerid", "stub_partner");
                wx.put("prepayid", "prepay_" + order.getString("ordersn"));
                wx.put("noncestr", Backend.md5(order.getString("ordersn")).substring(0, 16));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("package", "Sign=WXPay");
                wx.put("sign", Backend.md5(wx.toJSONString()));
                return Backend.state(100, wx.toJSONString(), null);
            }
            return Backend.state(101, "不支持的支付方式", null);
        }));
        b.route("/api/materialInquire", xmer(b, (x, p) -> {
            JSONObject order = Endpoints.one(b, "xmk_material_orders", "ordersn", p.get("ordersn"));
            if (order == null) {
                return Backend.state(101, "订单不存在", null);
            }
            JSONObject r = new JSONObject(true);
            r.put("ispay", order.getIntValue("ispay"));
            return Backend.state(100, "", r);
        }));

        // ---- stations and their activities (status 1 open for sign-up, 2 running, 3 ended) ----
        b.route("/api/stageList", xmer(b, (x, p) -> {
            JSONArray all = Endpoints.list(Endpoints.rows(b, "xmk_stages").map(st -> {
                JSONObject row = Endpoints.pick(st, "stageid", "stagename", "stagepic");
                JSONObject a = latest(b, st.getString("stageid"));
                row.put("activityname", a == null ? "" : a.getString("activityname"));
                row.put("sdate", a == null ? "" : a.getString("start_time"));
                row.put("edate", a == null ? "" : a.getString("end_time"));
                return row;
            }));
            JSONObject r = new JSONObject(true);
            r.put("stages", Backend.page(all, p, "page", "pageSize", SELLER_PAGE));
            return Backend.state(100, "", r);
        }));
        b.route("/api/stageInfo", xmer(b, (x, p) -> {
            JSONObject st = Endpoints.one(b, "xmk_stages", "stageid", p.get("id"));
            if (st == null) {
                return Backend.state(301, "驿站不存在", null);
            }
            JSONObject r = Endpoints.pick(st, "achievement", "phoneid", "stagepic", "signsellers");
            JSONObject a = latest(b, st.getString("stageid"));
            if (a != null) {
                r.put("activityid", a.getString("activityid"));
                r.put("activityname", a.getString("activityname"));
                r.put("sdate", a.getString("start_time"));
                r.put("edate", a.getString("end_time"));
                r.put("activityposter", a.getString("activity_poster"));
                r.put("joinnums", String.valueOf(joined(b, a)));
            }
            return Backend.state(100, "", r);
        }));
        b.route("/api/moreActivity", xmer(b, (x, p) -> {
            int type = Backend.toInt(p.get("type"), 0);
            JSONArray all = Endpoints.list(Endpoints.rows(b, "xmk_activities").filter(a -> a.getString("stageid").equals(p.get("id"))
                    && (type == 0 || a.getIntValue("status") == type)).map(a -> {
                        JSONObject row = Endpoints.pick(a, "activityid", "activityname", "activity_poster", "start_time", "end_time",
                                "registration_deadline", "status");
                        row.put("participator_num", String.valueOf(joined(b, a)));
                        return row;
                    }));
            JSONObject r = new JSONObject(true);
            r.put("activityList", Backend.page(all, p, "page", "pageSize", SELLER_PAGE));
            return Backend.state(100, "", r);
        }));
        b.route("/api/activityInfo", xmer(b, (x, p) -> {
            JSONObject a = Endpoints.one(b, "xmk_activities", "activityid", p.get("id"));
            if (a == null) {
                return Backend.state(301, "活动不存在", null);
            }
            JSONObject r = Endpoints.pick(a, "activityname", "activity_poster", "start_time", "end_time", "registration_deadline",
                    "activity_cost", "activity_details", "status");
            r.put("id", a.getString("activityid"));
            r.put("participator_num", String.valueOf(joined(b, a)));
            r.put("ustatus", enrolled(b, a, x) ? "1" : "0");
            return Backend.state(100, "", r);
        }));
        b.route("/api/enrollActivity", xmer(b, (x, p) -> {
            JSONObject a = Endpoints.one(b, "xmk_activities", "activityid", p.get("id"));
            if (a == null || a.getIntValue("status") != 1) {
                return Backend.state(301, "报名已截止", null);
            }
            if (enrolled(b, a, x)) {
                return Backend.state(301, "您已报名", null);
            }
            JSONObject e = new JSONObject(true);
            e.put("activityid", a.getString("activityid"));
            e.put("uid", x.getString("uid"));
            b.list("xmk_enrollments").add(e);
            return Backend.state(100, "", null);
        }));
    }

    /** A station's newest activity, or null. */
    static JSONObject latest(Backend b, String stageid) {
        return Endpoints.rows(b, "xmk_activities").filter(a -> a.getString("stageid").equals(stageid))
                .max(Comparator.comparing((JSONObject a) -> a.getString("start_time"))).orElse(null);
    }

    static long joined(Backend b, JSONObject activity) {
        return Endpoints.rows(b, "xmk_enrollments").filter(e -> activity.get("activityid").equals(e.get("activityid"))).count();
    }

    static boolean enrolled(Backend b, JSONObject activity, JSONObject xmer) {
        return Endpoints.rows(b, "xmk_enrollments").anyMatch(e -> activity.get("activityid").equals(e.get("activityid"))
                && xmer.get("uid").equals(e.get("uid")));
    }

    /** The partner's fields that modifyXmerInfo may change. */
    static final java.util.List<String> EDITABLE = java.util.Arrays.asList("avatar", "name", "sex", "age", "email", "wechatno");

    /** The seller form's fields that modifySellerInfo needs and keeps. */
    static final java.util.List<String> SELLER_FORM = java.util.Arrays.asList("sellername", "address", "category", "genre", "bewrite",
            "fullname", "phoneid", "tel", "agio", "consume", "svalidity", "evalidity", "sdate", "latitude", "longitude");

    /** Sellers per page of the partner's seller list (the app asks for none). */
    static final int SELLER_PAGE = 20;

    /** Runs the handler with the signed-in partner's record, or refuses a request without one. */
    static Function<Map<String, String>, Object> xmer(Backend b, BiFunction<JSONObject, Map<String, String>, Object> handler) {
        return p -> {
            JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
            JSONObject x = u == null ? null : Endpoints.one(b, "xmers", "uid", u.getString("uid"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            return x == null ? Backend.state(101, "您还不是寻蜜客", null) : handler.apply(x, p);
        };
    }

    static java.util.stream.Stream<JSONObject> sellers(Backend b, JSONObject xmer) {
        return Endpoints.rows(b, "xmk_sellers").filter(s -> xmer.get("uid").equals(s.get("uid")))
                .sorted(Comparator.comparing((JSONObject s) -> s.getString("signdate")).reversed());
    }

    static JSONObject seller(Backend b, JSONObject xmer, String sellerid) {
        return sellers(b, xmer).filter(s -> s.getString("sellerid").equals(sellerid)).findFirst().orElse(null);
    }
}
