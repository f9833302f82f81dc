/*
 * Serves the new API's partner and employee routes. Most handlers are wrapped in partner, which
 * looks up the user by "sessiontoken" and answers state 102 when no user matches; successful
 * replies carry state 100. All data lives in the Backend's lists and its data object, and account,
 * profile and CV rows are created on the first call that needs them. The mine method fills in a
 * missing "sdate" on first read, counting "days_ago" back from that moment. The pay-prepare route
 * returns a fixed appid and partnerid with an md5-derived nonce and sign, and none of these routes
 * sets an order's ispay to 2.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * The partner programme's (XMK) and the employee programme's endpoints of the new API, {state, info,
 * response}: the partner's income, balance, deposits and account flows, partners, the SaaS purchase,
 * the jobs and the employee's profile, read and changed from the request's parameters.
 * A record's "days_ago" dates it that many days before the day it is first read.
 */
class XmkEndpoints {

    /** Rows per page of the partner's lists (the app sends only the page). */
    static final int PAGE = 10;
    /** The least balance a partner may transfer out. */
    static final double LEAST_TRANSFER = 50;

    static void register(Backend b) {
        // income: the total, the transferable profit, what was transferred, what is not yet credited
        b.route("/api/balanceInfo", partner(b, (u, p) -> {
            JSONObject a = account(b, u);
            JSONObject response = Endpoints.pick(a, "allincome", "profit", "trunout", "wfzAmount");
            boolean can = a.getDoubleValue("profit") >= LEAST_TRANSFER;
            response.put("iscantx", can ? 1 : 0);
            response.put("tipmsg", can ? "" : "账号余额高于" + (int) LEAST_TRANSFER + "元方可转出");
            response.put("msg", "转出到账时间为T+2日");
            return Backend.state(100, "", response);
        }));
        // income detail: type 1 the last three months, type 0 before them, newest first
        b.route("/api/balanceDetailInfo", partner(b, (u, p) -> {
            boolean recent = "1".equals(p.get("type"));
            JSONObject response = new JSONObject(true);
            response.put("balances", page(mine(b, "xmk_balances", u).filter(r -> (r.getIntValue("days_ago") <= 90) == recent)
                    .map(r -> Endpoints.pick(r, "desc", "sdate", "amount")), p));
            return Backend.state(100, "", response);
        }));
        // transfer out: the whole profit, or "amount" of it to the bank card "id" (the partner's withdrawal)
        b.route("/api/withdrawCash", partner(b, (u, p) -> {
            JSONObject a = account(b, u);
            JSONObject card = p.containsKey("id") ? Endpoints.one(b, "bank_accounts", "id", p.get("id")) : null;
            if (p.containsKey("id") && (card == null || !u.get("uid").equals(card.get("uid")))) {
                return Backend.state(301, "请添加提现银行卡", null);
            }
            double profit = a.getDoubleValue("profit");
            double amount = p.containsKey("amount") ? Endpoints.num(p.get("amount")) : profit;
            if (profit < LEAST_TRANSFER) {
                return Backend.state(301, "账号余额高于" + (int) LEAST_TRANSFER + "元方可转出", null);
            }
            if (amount <= 0 || amount > profit) {
                return Backend.state(301, "转出金额不能超过可转出金额", null);
            }
            a.put("profit", round(profit - amount));
            a.put("trunout", round(a.getDoubleValue("trunout") + amount));
            JSONObject row = new JSONObject(true);
            row.put("uid", u.get("uid"));
            row.put("desc", card == null ? "转出" : "提现到" + card.getString("bank"));
            row.put("amount", -amount);
            row.put("days_ago", 0);
            row.put("sdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("xmk_balances").add(0, row);
            return Backend.state(100, "转出成功", new JSONObject());
        }));
        // deposits of the sellers the partner signed
        b.route("/api/depositList", partner(b, (u, p) -> {
            JSONObject response = new JSONObject(true);
            response.put("flows", Endpoints.list(mine(b, "xmk_deposits", u).map(r -> Endpoints.pick(r, "sellername", "sdate", "amount", "status"))));
            return Backend.state(100, "", response);
        }));
        // software sales and account flows: type 0 this month, 1 all, 2 last month, 3 startdate..enddate
        b.route("/api/incomeInfo", partner(b, (u, p) -> sums(b, "xmk_incomes", u, p, "desc")));
        b.route("/api/flowInfo", partner(b, (u, p) -> sums(b, "xmk_flows", u, p, "sellername")));
        // ---- partners: the ranking, my partners and the requests to exchange partner info, a partner's home ----
        b.route("/api/topicalRank", partner(b, (u, p) -> {
            JSONArray ranks = ranked(b);
            JSONObject me = Endpoints.rows(b, "xmk_partners").filter(r -> u.get("uid").equals(r.get("uid"))).findFirst().orElse(null);
            JSONObject response = new JSONObject(true);
            response.put("rankno", me == null ? "" : String.valueOf(ranks.indexOf(me) + 1));
            response.put("soldnums", me == null ? "0" : me.getString("soldnums"));
            response.put("ranks", Backend.page(Endpoints.list(ranks.stream().map(o -> {
                JSONObject r = (JSONObject) o;
                JSONObject row = Endpoints.pick(r, "uid", "achievement", "soldnums");
                row.put("rankno", String.valueOf(ranks.indexOf(r) + 1));
                row.put("username", r.getString("name"));
                row.put("userpic", r.getString("avatar"));
                row.put("partnernums", String.valueOf(friends(b, r.getString("uid")).count()));
                row.put("isfriend", friends(b, u.getString("uid")).anyMatch(r.getString("uid")::equals) ? "1" : "0");
                return row;
            })), p, "page", "pageSize", PAGE));
            return Backend.state(100, "", response);
        }));
        b.route("/api/partnerList", partner(b, (u, p) -> {
            JSONObject response = new JSONObject(true);
            response.put("friends", page(friends(b, u.getString("uid")).map(id -> {
                JSONObject r = Endpoints.one(b, "xmk_partners", "uid", id);
                JSONObject row = Endpoints.pick(r, "uid", "name", "avatar", "mouthflow");
                row.put("type", "1");
                row.put("achieve", r.getString("achievement"));
                row.put("signnums", r.getString("soldnums"));
                return row;
            }), p));
            JSONArray applys = Endpoints.list(Endpoints.rows(b, "xmk_applies").filter(a -> u.get("uid").equals(a.get("touid")) && a.getIntValue("status") == 0).map(a -> {
                JSONObject row = Endpoints.pick(a, "id", "uid");
                row.put("name", Endpoints.one(b, "xmk_partners", "uid", a.getString("uid")).getString("name"));
                return row;
            }));
            if (!applys.isEmpty()) {
                response.put("Applys", applys);
            }
            return Backend.state(100, "", response);
        }));
        // an answer to a request: result 1 agrees (they become partners), 2 refuses
        b.route("/api/handleCK", partner(b, (u, p) -> {
            JSONObject a = Endpoints.one(b, "xmk_applies", "id", p.get("id"));
            if (a == null || !u.get("uid").equals(a.get("touid")) || !a.getString("uid").equals(p.get("sendid")) || a.getIntValue("status") != 0) {
                return Backend.state(301, "该申请不存在或已处理", null);
            }
            int result = Backend.toInt(p.get("result"), 0);
            if (result != 1 && result != 2) {
                return Backend.state(301, "处理结果错误", null);
            }
            a.put("status", result);
            if (result == 1) {
                JSONObject pair = new JSONObject(true);
                pair.put("uid", u.get("uid"));
                pair.put("friend", a.get("uid"));
                b.list("xmk_friends").add(pair);
            }
            return Backend.state(100, "", new JSONObject());
        }));
        // level 1: my partner or me (WeChat id shown), 2: another partner (isshow 1 once I paid for the id)
        b.route("/api/friendInfo", partner(b, (u, p) -> {
            JSONObject r = Endpoints.one(b, "xmk_partners", "uid", p.get("uid"));
            if (r == null) {
                return Backend.state(321, "该用户不存在", null);
            }
            boolean mine = r.get("uid").equals(u.get("uid")) || friends(b, u.getString("uid")).anyMatch(r.getString("uid")::equals);
            JSONObject response = Endpoints.pick(r, "avatar", "income", "saasAmount", "totalflow", "name", "nums", "stock", "phone");
            response.put("achieve", r.getString("achievement"));
            response.put("signnums", r.getString("soldnums"));
            response.put("partnernums", String.valueOf(friends(b, r.getString("uid")).count()));
            response.put("level", mine ? 1 : 2);
            boolean shown = mine || bought(b, u, r.getString("uid"));
            response.put("isshow", shown ? "1" : "0");
            response.put("wechatno", r.getString("wechatno"));
            response.put("weChatPrice", b.data.getString("xmk_wechat_price"));
            response.put("banners", b.list("xmk_partner_banners"));
            return Backend.state(100, "", response);
        }));
        // paying points for another partner's WeChat id
        b.route("/api/payWeChat", partner(b, (u, p) -> {
            JSONObject r = Endpoints.one(b, "xmk_partners", "uid", p.get("solduid"));
            int price = b.data.getIntValue("xmk_wechat_price");
            if (r == null) {
                return Backend.state(300, "该用户不存在", null);
            }
            if (!bought(b, u, r.getString("uid"))) {
                if (u.getIntValue("integral") < price) {
                    return Backend.state(106, "积分不足", null);
                }
                u.put("integral", u.getIntValue("integral") - price);
                JSONObject row = new JSONObject(true);
                row.put("uid", u.get("uid"));
                row.put("solduid", r.get("uid"));
                b.list("xmk_wechat_bought").add(row);
            }
            JSONObject response = new JSONObject(true);
            response.put("wechatno", r.getString("wechatno"));
            return Backend.state(100, "", response);
        }));

        // ---- becoming a partner: the introduction, tutors, SaaS packages, the order and its payment ----
        b.route("/api/xmerIndex", p -> b.data.getString("xmk_intro"));
        b.route("/api/xmkTutorList", partner(b, (u, p) -> {
            JSONArray ranks = ranked(b);
            JSONObject response = new JSONObject(true);
            response.put("isopen", b.data.getIntValue("xmk_saas_open"));
            response.put("tutors", Backend.page(Endpoints.list(ranks.stream().map(o -> {
                JSONObject r = (JSONObject) o;
                JSONObject row = Endpoints.pick(r, "uid", "name", "avatar", "income", "soldnums");
                row.put("rownum", ranks.indexOf(r) + 1);
                row.put("partnernum", friends(b, r.getString("uid")).count());
                return row;
            })), p, "page", "pageSize", PAGE));
            return Backend.state(100, "", response);
        }));
        b.route("/api/saasPackageList", partner(b, (u, p) -> {
            JSONObject response = new JSONObject(true);
            response.put("packages", b.list("saas_packages"));
            return Backend.state(100, "", response);
        }));
        // an unpaid order for a package; the pay server takes it by its orderid
        b.route("/api/buySaasPackage", partner(b, (u, p) -> {
            JSONObject pack = Endpoints.one(b, "saas_packages", "id", p.get("id"));
            if (pack == null) {
                return Backend.state(301, "套餐不存在", null);
            }
            JSONObject order = new JSONObject(true);
            order.put("orderid", "S" + (10000001 + b.list("xmk_saas_orders").size()));
            order.put("uid", u.getString("uid"));
            order.put("package", pack.get("id"));
            order.put("amount", pack.getString("price"));
            order.put("source", "xmk_saas");
            order.put("paytype", p.get("type"));
            order.put("ispay", 1);
            b.list("xmk_saas_orders").add(order);
            return Backend.state(100, "", Endpoints.pick(order, "orderid", "uid", "amount", "source"));
        }));
        // the pay server (old API shape): the order's payment request for the pay client, in "result"
        b.route("/pay/unified_order/prepare", Endpoints.signed(p -> {
            JSONObject order = Endpoints.one(b, "xmk_saas_orders", "orderid", p.get("orderSn"));
            if (order == null || !order.getString("uid").equals(p.get("uid"))) {
                return Backend.fail("订单不存在");
            }
            if (Endpoints.num(order.getString("amount")) != Endpoints.num(p.get("amount"))) {
                return Backend.fail("订单金额不一致");
            }
            String type = String.valueOf(p.get("paymentType"));
            order.put("paytype", type);
            JSONObject reply = Backend.ok(null);
            if ("1000003".equals(type)) {
                JSONObject wx = new JSONObject(true);
                wx.put("appid", "wx-stand-in");
                wx.put("partnerid", "1000");
                wx.put("prepayid", "wx" + order.getString("orderid"));
                wx.put("noncestr", Backend.md5(order.getString("orderid")).substring(0, 16));
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                wx.put("package", "Sign=WXPay");
                wx.put("sign", Backend.md5(wx.toJSONString()));
                reply.put("result", wx.toJSONString());
            } else {
                reply.put("result", "out_trade_no=\"" + order.getString("orderid") + "\"&total_fee=\"" + order.getString("amount")
                        + "\"&subject=\"" + p.getOrDefault("subject", "") + "\"");
            }
            order.put("payinfo", reply.getString("result"));
            return reply;
        }));
        // ispay 2 once the payment was made (a test marks the order paid), 1 until then
        b.route("/api/queryPayResult", partner(b, (u, p) -> {
            JSONObject order = Endpoints.one(b, "xmk_saas_orders", "orderid", p.get("orderid"));
            if (order == null || !order.getString("uid").equals(u.getString("uid"))) {
                return Backend.state(303, "订单不存在", null);
            }
            if (order.getIntValue("ispay") == 2) {
                u.put("isbuy", 1);
            }
            JSONObject response = new JSONObject(true);
            response.put("ispay", order.getIntValue("ispay"));
            return Backend.state(100, "", response);
        }));

        // ---- the partner's profile (the head photo goes up through the settings area's /user/uploadVatar.html) ----
        b.route("/api/editXmerInfo", partner(b, (u, p) -> {
            String name = p.getOrDefault("userrname", "").trim(), email = p.getOrDefault("useremail", "").trim();
            String wx = p.getOrDefault("wechatnum", "").trim(), avatar = p.getOrDefault("avatar", "");
            if (avatar.isEmpty() || name.isEmpty() || wx.isEmpty() || !email.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return Backend.state(301, "资料不完整或邮箱格式不正确", null);
            }
            if (u.getIntValue("isbuy") != 1 && u.getIntValue("isxmer") != 1) {
                return Backend.state(301, "请先认购软件", null);
            }
            JSONObject r = Endpoints.one(b, "xmk_partners", "uid", u.getString("uid"));
            if (r == null) {
                r = new JSONObject(true);
                r.put("uid", u.getString("uid"));
                r.put("phone", u.getString("phone"));
                r.put("achievement", "寻蜜客");
                r.put("soldnums", 0);
                b.list("xmk_partners").add(r);
            }
            r.put("name", name);
            r.put("email", email);
            r.put("wechatno", wx);
            r.put("avatar", avatar);
            u.put("isxmer", 1);
            u.put("isinfointact", 1);
            return Backend.state(100, "", new JSONObject());
        }));

        // ---- the employee programme: the paged jobs, the employee's profile ("info" is its JSON) ----
        b.route("/api/queryWorksList", partner(b, (u, p) -> {
            JSONObject response = new JSONObject(true);
            response.put("jobs", Backend.page(b.list("jobs"), p, "page", "pageSize", PAGE));
            return Backend.state(100, "", response);
        }));
        b.route("/api/editUserCV", partner(b, (u, p) -> {
            JSONObject info;
            try {
                info = com.alibaba.fastjson.JSON.parseObject(p.getOrDefault("info", ""));
            } catch (Exception e) {
                info = null;
            }
            if (info == null) {
                return Backend.state(301, "简历信息有误", null);
            }
            for (String key : new String[]{"age", "degrees", "experie", "salary", "workcity"}) {
                if (info.getString(key) == null || info.getString(key).trim().isEmpty()) {
                    return Backend.state(301, "简历信息不完整", null);
                }
            }
            if (!String.valueOf(info.getString("phoneid")).matches("1\\d{10}")) {
                return Backend.state(301, "请输入正确的手机号码", null);
            }
            JSONObject cv = Endpoints.one(b, "user_cvs", "uid", u.getString("uid"));
            if (cv == null) {
                cv = new JSONObject(true);
                cv.put("uid", u.getString("uid"));
                b.list("user_cvs").add(cv);
            }
            cv.putAll(info);
            cv.put("uid", u.getString("uid"));
            cv.put("ishide", Backend.toInt(p.get("ishide"), 0));
            cv.put("shieldshop", Backend.toInt(p.get("shieldshop"), 0));
            return Backend.state(100, "简历保存成功", new JSONObject());
        }));
    }

    /** The partners, most shops signed first. */
    static JSONArray ranked(Backend b) {
        return Endpoints.list(Endpoints.rows(b, "xmk_partners").sorted(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("soldnums"))));
    }

    /** The uids of a partner's partners. */
    static Stream<String> friends(Backend b, String uid) {
        return Endpoints.rows(b, "xmk_friends").filter(f -> uid.equals(f.getString("uid")) || uid.equals(f.getString("friend")))
                .map(f -> uid.equals(f.getString("uid")) ? f.getString("friend") : f.getString("uid"));
    }

    static boolean bought(Backend b, JSONObject u, String uid) {
        return Endpoints.rows(b, "xmk_wechat_bought").anyMatch(r -> u.get("uid").equals(r.get("uid")) && uid.equals(r.getString("solduid")));
    }

    static JSONObject sums(Backend b, String name, JSONObject u, Map<String, String> p, String what) {
        String type = p.getOrDefault("type", "1");
        String from = p.getOrDefault("startdate", ""), to = p.getOrDefault("enddate", "");
        if ("3".equals(type) && (from.isEmpty() || to.isEmpty() || from.compareTo(to) > 0)) {
            return Backend.state(301, "请选择正确的查询时间", null);
        }
        Predicate<JSONObject> in = "0".equals(type) ? r -> month(r, 0) : "2".equals(type) ? r -> month(r, -1)
                : "3".equals(type) ? r -> r.getString("sdate").substring(0, 10).compareTo(from) >= 0 && r.getString("sdate").substring(0, 10).compareTo(to) <= 0
                : r -> true;
        JSONObject response = new JSONObject(true);
        response.put("totalincome", sum(mine(b, name, u)));
        response.put("mouthincome", sum(mine(b, name, u).filter(r -> month(r, 0))));
        response.put("upmouthincome", sum(mine(b, name, u).filter(r -> month(r, -1))));
        response.put("flows", page(mine(b, name, u).filter(in).map(r -> Endpoints.pick(r, what, "sdate", "amount")), p));
        return Backend.state(100, "", response);
    }

    /** Answers for a signed-in partner (sessiontoken) only. */
    static java.util.function.Function<Map<String, String>, Object> partner(Backend b, BiFunction<JSONObject, Map<String, String>, Object> handler) {
        return p -> {
            JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            return handler.apply(u, p);
        };
    }

    static JSONObject account(Backend b, JSONObject u) {
        JSONObject a = Endpoints.one(b, "xmk_accounts", "uid", u.getString("uid"));
        if (a == null) {
            a = new JSONObject(true);
            a.put("uid", u.get("uid"));
            for (String key : new String[]{"allincome", "profit", "trunout", "wfzAmount"}) {
                a.put(key, 0);
            }
            b.list("xmk_accounts").add(a);
        }
        return a;
    }

    /** The user's rows of a list, newest first. */
    static Stream<JSONObject> mine(Backend b, String name, JSONObject u) {
        return Endpoints.rows(b, name).filter(r -> u.get("uid").equals(r.get("uid")))
                .peek(r -> r.putIfAbsent("sdate", daysAgo(r.getIntValue("days_ago"))))
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("sdate")).reversed());
    }

    static JSONArray page(Stream<JSONObject> rows, Map<String, String> p) {
        return Backend.page(Endpoints.list(rows), p, "page", "pageSize", PAGE);
    }

    static double sum(Stream<JSONObject> rows) {
        return round(rows.mapToDouble(r -> r.getDoubleValue("amount")).sum());
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The record is dated in this month (0) or the one before (-1). */
    static boolean month(JSONObject r, int shift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, shift);
        return r.getString("sdate").startsWith(new SimpleDateFormat("yyyy-MM").format(c.getTime()));
    }

    static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }
}
