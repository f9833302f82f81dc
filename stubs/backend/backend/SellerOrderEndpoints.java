package backend;

import static backend.Endpoints.fail;
import static backend.Endpoints.list;
import static backend.Endpoints.one;
import static backend.Endpoints.pick;
import static backend.Endpoints.rows;
import static backend.Endpoints.signed;
import static backend.Endpoints.signedIn;
import static backend.Endpoints.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in's endpoints of sellers, ordering, checkout, pay and orders: the seller's detail,
 * its menu, and (further down) the order's life, each from the records and the request's parameters.
 */
class SellerOrderEndpoints {

    static void register(Backend b) {
        // ---- a seller's detail: the seller record with its details, pictures, bargain dish, recommended dishes and points items ----
        b.route("/seller/getSeller.html", signed(p -> {
            JSONObject s = one(b, "sellers", "sellerid", p.get("sid"));
            if (s == null) {
                return Backend.fail("没有该商户");
            }
            JSONObject d = detail(b, s.getString("sellerid"));
            JSONObject data = new JSONObject(true);
            data.putAll(pick(s, "sellerid", "sellername", "address", "consume", "iswifi", "longitude", "latitude", "reduction",
                    "new_activity", "seller_coupon", "baseagio", "yledger", "agio_agio", "isonline", "isforce", "recommend"));
            data.putAll(d);
            data.put("tel", s.getString("phone"));
            data.put("sellerlogo", s.getString("picurl"));
            data.put("tradename", one(b, "trades", "tid", s.getString("tid")).getString("tradename"));
            data.put("business", one(b, "businesses", "bid", s.getString("bid")).getString("title"));
            data.put("businessname", data.getString("business"));
            data.put("areaname", one(b, "areas", "area_id", s.getString("area_id")).getString("title"));
            data.putIfAbsent("rule", "");
            JSONObject bargain = rows(b, "bargains").filter(x -> s.get("sellerid").equals(x.get("seller_id"))).findFirst().orElse(null);
            // without a bargain the row shows the menu's first dish and its sale count, and opens the menu
            JSONObject food = rows(b, "dishes").filter(f -> s.get("sellerid").equals(f.get("sellerid"))).findFirst().orElse(null);
            data.put("is_open_booking", bargain == null && food == null ? "0" : "1");
            data.put("isbargain", bargain == null ? "0" : "1");
            if (bargain != null) {
                JSONObject dish = new JSONObject(true);
                dish.put("bigpic", bargain.getString("image"));
                dish.put("foodname", bargain.getString("pname"));
                dish.put("sale_num", "已售" + bargain.getString("sale_num") + "份");
                dish.put("dishestime", bargain.getString("start_date") + "至" + bargain.getString("end_date"));
                dish.put("oprice", bargain.getString("original_price"));
                dish.put("cprice", bargain.getString("price"));
                dish.put("isnewuser", bargain.getString("isnewuser"));
                data.put("bargaindishes", dish);
            } else if (food != null) {
                JSONObject dish = pick(food, "bigpic", "foodname", "cprice", "oprice");
                dish.put("sale_num", "已售" + food.getString("number") + "份");
                dish.put("isnewuser", "");
                data.put("bargaindishes", dish);
            }
            data.put("recommend_food", list(rows(b, "dishes").filter(f -> s.get("sellerid").equals(f.get("sellerid")) && f.getIntValue("recommend") > 0)
                    .map(f -> {
                        JSONObject row = pick(f, "id", "sellerid", "foodname", "cprice", "oprice", "bigpic");
                        row.put("smallpic", f.getString("bigpic"));
                        row.put("bannum", f.getString("number"));
                        return row;
                    })));
            data.put("seller_bar", list(rows(b, "seller_bar_items").filter(x -> s.get("sellerid").equals(x.get("sellerid")))));
            return Backend.ok(data);
        }));

        // ---- a seller's menu: its dishes by category (category order), and its bargain dishes ----
        b.route("/seller/getdisheslist.html", signed(p -> {
            String sid = p.getOrDefault("sid", "");
            JSONObject data = new JSONObject(true);
            data.put("dishes", list(rows(b, "dish_classes").filter(c -> sid.equals(c.getString("sellerid"))).map(c -> {
                JSONObject row = pick(c, "fid", "classname");
                row.put("foods", list(rows(b, "dishes").filter(f -> sid.equals(f.getString("sellerid")) && c.get("fid").equals(f.get("fid")))
                        .map(f -> pick(f, "id", "fid", "foodname", "cprice", "oprice", "bigpic", "number"))));
                return row;
            }).filter(c -> !c.getJSONArray("foods").isEmpty())));
            data.put("bargain", list(rows(b, "bargains").filter(x -> sid.equals(x.getString("seller_id")))));
            return Backend.ok(data);
        }));

        // ---- checkout: the seller's cut and points rules, a new order (unpaid); the rebate balance is the wallet's ----
        b.route("/seller/getActivityBySellerId.html", signed(p -> {
            if (one(b, "sellers", "sellerid", p.get("sellerid")) == null) {
                return Backend.fail("没有该商户");
            }
            JSONObject activity = detail(b, p.get("sellerid")).getJSONObject("activity");
            return Backend.ok(activity == null ? noActivity() : activity);
        }));
        b.route("/order/createOrder.html", signedIn(b, (u, p) -> {
            JSONObject s = one(b, "sellers", "sellerid", p.get("sid"));
            double money = Endpoints.num(p.get("money"));
            if (s == null) {
                return Backend.fail("没有该商户");
            }
            if (money <= 0) {
                return Backend.fail("请输入支付金额");
            }
            JSONObject coupon = one(b, "user_coupons", "id", p.get("cdid"));
            if (p.containsKey("cdid") && (coupon == null || !u.get("uid").equals(coupon.get("uid")) || coupon.getIntValue("used") != 0)) {
                return Backend.fail("优惠券不可用");
            }
            JSONObject o = new JSONObject(true);
            o.put("ordersn", String.valueOf(rows(b, "orders").mapToLong(r -> r.getLongValue("ordersn")).max().orElse(160000000000L) + 1));
            o.put("uid", u.get("uid"));
            o.put("sellerid", s.getString("sellerid"));
            o.put("money", money);
            o.put("status", 0);
            o.put("commented", 0);
            o.put("sdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            o.put("staffid", p.getOrDefault("staffid", ""));
            o.put("cdid", p.getOrDefault("cdid", ""));
            JSONObject kind = coupon == null ? null : one(b, "coupons", "cid", coupon.getString("cid"));
            o.put("coupon_money", kind == null ? 0 : Endpoints.num(kind.getString("denomination")));
            o.put("bp_id", p.getOrDefault("bp_id", ""));
            o.put("foodlist", p.containsKey("foodlist") ? com.alibaba.fastjson.JSON.parseArray(p.get("foodlist")) : new JSONArray());
            b.list("orders").add(o);
            JSONObject data = new JSONObject(true);
            data.put("bid", o.getString("ordersn"));
            data.put("uid", u.getString("uid"));
            data.put("code", u.getString("code"));
            return Backend.ok(data);
        }));

        // ---- the pay server: a payment of an order (the pay client's order info), its state, its cancel; the order's paid state ----
        b.route("/mallpay/payment", p -> {
            JSONObject key = b.data.getJSONObject("pay");
            if (!paySigned(p, key.getString("sign_key"))) {
                return Backend.fail("签名错误");
            }
            // codeid -1: the XiangMiKe annual fee (money, no order of the app's); an unpaid one is posted again as it is
            boolean fee = "-1".equals(p.get("codeid"));
            JSONObject o = fee ? null : one(b, "orders", "ordersn", p.get("orderId"));
            if (!fee && (o == null || o.getIntValue("status") != 0)) {
                return Backend.fail(o == null ? "订单不存在" : "订单已支付");
            }
            String number = fee ? rows(b, "payments").filter(x -> "-1".equals(x.getString("codeid")) && x.getIntValue("paid") == 0)
                    .map(x -> x.getString("orderNumber")).findFirst().orElse("Y" + (100001 + b.list("payments").size())) : o.getString("ordersn");
            double amount = Endpoints.num(p.get(fee ? "money" : "amount")), cdenom = Endpoints.num(p.get("cdenom")), bamount = Endpoints.num(p.get("bamount"));
            // paying again re-posts the same payment: it keeps its order info for the pay client
            JSONObject pay = one(b, "payments", "orderNumber", number);
            if (pay == null) {
                pay = new JSONObject(true);
                pay.put("pay_nonce", Long.toHexString(System.nanoTime()));
                b.list("payments").add(pay);
            }
            pay.put("payId", "P" + number);
            pay.put("orderNumber", number);
            pay.put("codeid", p.getOrDefault("codeid", ""));
            pay.put("orderName", p.getOrDefault("orderName", ""));
            pay.put("money", amount);
            pay.put("cdenom", cdenom);
            pay.put("bamount", bamount);
            pay.put("samount", Math.max(0, Math.round((amount - cdenom - bamount) * 100) / 100.0));
            pay.put("thirdName", p.getOrDefault("thirdName", ""));
            pay.put("pay_info", "partner=" + key.getString("partner") + "&out_trade_no=" + pay.getString("payId")
                    + "&subject=" + pay.getString("orderName") + "&total_fee=" + pay.getString("samount") + "&nonce=" + pay.getString("pay_nonce"));
            pay.put("paid", 0);
            JSONObject reply = Backend.ok(null);
            reply.put("result", pay.getString("pay_info"));
            reply.put("orderNumber", pay.getString("orderNumber"));
            return reply;
        });
        // the pay provider's notice that a payment went through (only a test's own call sends it)
        b.route("/mallpay/notify", p -> {
            JSONObject pay = one(b, "payments", "payId", p.get("out_trade_no"));
            if (pay == null || !"TRADE_SUCCESS".equals(p.get("trade_status"))) {
                return "fail";
            }
            JSONObject o = one(b, "orders", "ordersn", pay.getString("orderNumber"));
            if (o == null) {
                pay.put("paid", 1);
                return "success";
            }
            JSONObject u = one(b, "users", "uid", o.getString("uid"));
            if (pay.getIntValue("paid") == 0) {
                pay.put("paid", 1);
                o.put("status", 1);
                o.put("pay_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                o.put("pay_code", o.getString("ordersn").substring(o.getString("ordersn").length() - 8));
                o.put("integral", (int) Math.floor(pay.getDoubleValue("money")));
                o.put("reduction", Math.round((o.getDoubleValue("money") - pay.getDoubleValue("money")) * 100) / 100.0);
                // the rebate balance used is taken from the balance first, then from the wallet's commission
                double fromBalance = Math.min(u.getDoubleValue("balance"), pay.getDoubleValue("bamount"));
                JSONObject wallet = WalletEndpoints.wallet(b, u);
                u.put("balance", Math.round((u.getDoubleValue("balance") - fromBalance) * 100) / 100.0);
                wallet.put("commision", Math.round((wallet.getDoubleValue("commision") - pay.getDoubleValue("bamount") + fromBalance) * 100) / 100.0);
                u.put("integral", u.getIntValue("integral") + o.getIntValue("integral"));
                JSONObject coupon = one(b, "user_coupons", "id", o.getString("cdid"));
                if (coupon != null) {
                    coupon.put("used", 1);
                }
            }
            return "success";
        });
        b.route("/pay/initCheckOrder", p -> {
            JSONObject pay = one(b, "payments", "orderNumber", p.get("orderNumber"));
            return pay == null ? Backend.fail("订单不存在") : Backend.ok(pick(pay, "payId", "orderNumber", "orderName", "money", "cdenom", "bamount", "samount", "thirdName"));
        });
        b.route("/pay/searchSDKPay", p -> {
            JSONObject pay = one(b, "payments", "orderNumber", p.get("orderNumber"));
            return pay != null && pay.getIntValue("paid") == 1 ? Backend.ok(null) : Backend.fail("未支付");
        });
        b.route("/pay/commit", p -> {
            JSONObject pay = one(b, "payments", "payId", p.get("payId"));
            JSONObject reply = pay == null ? Backend.fail("订单不存在") : Backend.ok(null);
            reply.put("result", pay != null && pay.getIntValue("paid") == 1 ? "0" : "1");
            if (pay != null && pay.getIntValue("paid") == 0) {
                b.list("payments").remove(pay);
            }
            return reply;
        });
        b.route("/order/orderStatus.html", signedIn(b, (u, p) -> {
            JSONObject o = one(b, "orders", "ordersn", p.get("bid"));
            if (o == null || !u.get("uid").equals(o.get("uid"))) {
                return Backend.fail("订单不存在");
            }
            if (o.getIntValue("status") == 0) {
                return Backend.fail("订单未支付");
            }
            JSONObject pay = one(b, "payments", "orderNumber", o.getString("ordersn"));
            JSONObject order = new JSONObject(true);
            order.put("pay_code", o.getString("pay_code"));
            order.put("order_money", o.getString("money"));
            order.put("integral_msg", "获得" + o.getIntValue("integral") + "积分");
            order.put("pay_time", o.getString("pay_time"));
            order.put("reduction", o.getString("reduction") == null ? "0" : o.getString("reduction"));
            order.put("coupon_money", o.getString("coupon_money"));
            order.put("payment", pay == null ? o.getString("money") : pay.getString("samount"));
            order.put("seller_id", o.getString("sellerid"));
            JSONObject data = new JSONObject(true);
            data.put("order", order);
            data.put("fresh", new JSONArray());
            JSONObject coupon = new JSONObject(true);
            coupon.put("denomination", o.getString("coupon_money"));
            coupon.put("use_msg", o.getDoubleValue("coupon_money") > 0 ? "已使用优惠券" : "");
            data.put("coupon", coupon);
            return Backend.ok(data);
        }));

        // ---- my orders: the paid ones, newest first, by state and page; one order's detail; asking for a refund and taking it back ----
        b.route("/order/getOrderList.html", signed(p -> {
            JSONObject u = user(b, p.get("code"));
            if (u == null) {
                return fail("200022", "登录已失效，请重新登录");
            }
            String status = p.getOrDefault("status", "");
            JSONArray all = list(rows(b, "orders").filter(o -> u.get("uid").equals(o.get("uid")) && o.getIntValue("status") != 0
                    && (status.isEmpty() || status.equals(o.getString("status"))))
                    .sorted(java.util.Comparator.comparing((JSONObject o) -> o.getString("sdate")).thenComparing(o -> o.getString("ordersn")).reversed())
                    .map(o -> orderRow(b, o)));
            int mount = Math.max(1, Backend.toInt(p.get("mount"), 10));
            JSONObject reply = Backend.ok(Backend.page(all, p, "page", "mount", mount));
            reply.put("pageCount", String.valueOf((all.size() + mount - 1) / mount));
            return reply;
        }));
        b.route("/order/getOrderInfo.html", p -> {
            JSONObject o = mine(b, p);
            if (o == null) {
                return Backend.fail("订单不存在");
            }
            JSONObject s = one(b, "sellers", "sellerid", o.getString("sellerid"));
            JSONObject pay = one(b, "payments", "orderNumber", o.getString("ordersn"));
            JSONObject data = orderRow(b, o);
            data.put("pic", s.getString("picurl"));
            data.put("code_status", o.getString("pay_code") == null ? 0 : 1);
            data.put("codeid", o.getString("pay_code"));
            data.put("all_payment", pay == null ? o.getDoubleValue("money") - o.getDoubleValue("coupon_money") : pay.getDoubleValue("samount"));
            data.put("reduction", o.getDoubleValue("reduction"));
            data.put("cuser", o.getDoubleValue("coupon_money"));
            data.put("tips", "");
            // the order detail screen's part: dishes, amounts, rebate state, tip and praise, promoted sellers
            int status = o.getIntValue("status");
            data.put("profit", o.getDoubleValue("reduction"));
            data.put("cdenom", o.getDoubleValue("coupon_money"));
            data.put("real_pay", data.getString("all_payment"));
            data.put("paytype", pay == null ? "" : "1000001".equals(pay.getString("thirdName")) ? "支付宝" : "微信");
            data.put("foodlist", list(o.getJSONArray("foodlist") == null ? java.util.stream.Stream.empty() : o.getJSONArray("foodlist").stream().map(x -> {
                JSONObject line = (JSONObject) x;
                boolean bargain = "1".equals(line.getString("is_bargin"));
                JSONObject item = bargain ? one(b, "bargains", "bp_id", line.getString("id")) : one(b, "dishes", "id", line.getString("id"));
                JSONObject row = new JSONObject(true);
                row.put("pname", item == null ? "" : item.getString(bargain ? "pname" : "foodname"));
                row.put("num", line.getString("count"));
                row.put("price", item == null ? 0 : Endpoints.num(item.getString(bargain ? "price" : "cprice")) * Endpoints.num(line.getString("count")));
                return row;
            })));
            data.put("orderinfo_status_title", STATUS_TITLES[status]);
            data.put("orderinfo_status_overview", status == 1 ? "商家确认消费后返利#" + o.getString("sdate") : "");
            data.put("rebate_total", data.getString("rebate"));
            data.put("isaccount", status == 1 ? "0" : status == 2 ? "1" : "");
            data.put("ispraise", String.valueOf(!o.containsKey("praise") && (status == 1 || status == 2)));
            data.put("praiseed", o.getString("praise"));
            data.put("istip", status != 1 && status != 2 ? 2 : o.containsKey("tip") ? 3 : 1);
            data.put("waiterid", o.getString("staffid") == null ? "" : o.getString("staffid"));
            data.put("extend", list(rows(b, "sellers").filter(x -> "1".equals(x.getString("recommend")) && x.getString("city_id").equals(s.getString("city_id"))
                    && !x.get("sellerid").equals(s.get("sellerid"))).limit(3).map(x -> pick(x, "sellerid", "picurl"))));
            return Backend.ok(data);
        });
        b.route("/order/praise.html", signed(p -> {
            JSONObject o = mine(b, renamed(p, "order_id", "bid"));
            if (o == null || o.containsKey("praise")) {
                return Backend.fail(o == null ? "订单不存在" : "您已经评价过了");
            }
            o.put("praise", p.get("praise"));
            return Backend.ok(null);
        }));
        b.route("/order/tip.html", signed(p -> {
            JSONObject o = mine(b, renamed(p, "orderid", "bid"));
            double tip = Endpoints.num(p.get("tip"));
            if (o == null || o.containsKey("tip") || tip <= 0 || p.getOrDefault("aid", "").isEmpty()) {
                return Backend.fail(o == null ? "订单不存在" : o.containsKey("tip") ? "您已经打赏过了" : "请输入服务员号");
            }
            o.put("tip", tip);
            o.put("tip_aid", p.get("aid"));
            return Backend.ok(null);
        }));
        // the quick rating after paying (new API): four stars for the paid order, once
        b.route("/api/cateComment", p -> {
            JSONObject u = user(b, p.get("sessiontoken"));
            JSONObject o = one(b, "orders", "ordersn", p.get("bid"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            if (o == null || !u.get("uid").equals(o.get("uid")) || o.getIntValue("status") == 0 || !o.getString("sellerid").equals(p.get("sellerid"))) {
                return Backend.state(300, "订单不存在", null);
            }
            if (o.containsKey("stars")) {
                return Backend.state(334, "您已经评价过了", null);
            }
            JSONObject stars = new JSONObject(true);
            for (String key : new String[]{"fbranch", "kbranch", "jbranch", "hbranch"}) {
                stars.put(key, Endpoints.num(p.get(key)));
            }
            o.put("stars", stars);
            return Backend.state(100, "", null);
        });
        b.route("/user/getnname.html", signed(p -> {
            JSONObject u = user(b, p.get("code"));
            if (u == null || u.getString("nname") == null || u.getString("nname").isEmpty()) {
                return fail(u == null ? "710002" : "710038", u == null ? "登录已失效，请重新登录" : "您还没有昵称");
            }
            return Backend.ok(pick(u, "nname"));
        }));
        b.route("/order/orderReimburse.html", p -> {
            JSONObject o = mine(b, p);
            if (o == null || o.getIntValue("status") != 1) {
                return Backend.fail(o == null ? "订单不存在" : "该订单不能退款");
            }
            o.put("status", 4);
            return Backend.ok(null);
        });
        b.route("/order/cancelRefund.html", p -> {
            JSONObject o = mine(b, p);
            if (o == null || o.getIntValue("status") != 4 || p.getOrDefault("reason", "").trim().isEmpty()) {
                return Backend.fail(o == null ? "订单不存在" : o.getIntValue("status") != 4 ? "该订单没有退款" : "请填写取消退款的原因");
            }
            o.put("status", 1);
            o.put("cancel_reason", p.get("reason"));
            return Backend.ok(null);
        });
    }

    /** The signed-in user's order named by bid (null when it is not the user's); a wrong sign or session finds none. */
    static JSONObject mine(Backend b, java.util.Map<String, String> p) {
        JSONObject u = user(b, p.get("code"));
        JSONObject o = one(b, "orders", "ordersn", p.get("bid"));
        return Backend.signed(p) && u != null && o != null && u.get("uid").equals(o.get("uid")) ? o : null;
    }

    /** The request's parameters with one named as mine() reads it (the signature still covers the names sent). */
    static java.util.Map<String, String> renamed(java.util.Map<String, String> p, String from, String to) {
        java.util.Map<String, String> out = new java.util.LinkedHashMap<>(p);
        out.remove("sign");
        out.put(to, p.get(from));
        return out;
    }

    static final String[] STATUS_TITLES = {"待支付", "待返利", "已返利", "", "退款中", "已退款"};

    /** An order as the order list shows it. */
    static JSONObject orderRow(Backend b, JSONObject o) {
        JSONObject s = one(b, "sellers", "sellerid", o.getString("sellerid"));
        int status = o.getIntValue("status");
        JSONObject row = new JSONObject(true);
        row.put("bid", o.getString("ordersn"));
        row.put("sellerid", o.getString("sellerid"));
        row.put("sellername", s.getString("sellername"));
        row.put("picurl", s.getString("picurl"));
        row.put("money", o.getString("money"));
        row.put("sdate", o.getString("sdate"));
        row.put("status", String.valueOf(status));
        row.put("status_title", STATUS_TITLES[status]);
        row.put("rebate", String.valueOf(Math.round(o.getDoubleValue("money") * Endpoints.num(s.getString("yledger")) * 100) / 100.0));
        row.put("back_status", status == 1 || status == 2 ? String.valueOf(status) : "0");
        row.put("comment_status", status == 1 || status == 2 ? "1" : "0");
        row.put("comm_status", String.valueOf(o.getIntValue("commented")));
        row.put("refund_status", status == 1 ? "1" : status == 4 ? "2" : "0");
        JSONObject bargain = one(b, "bargains", "bp_id", o.getString("bp_id"));
        row.put("bargain_name", bargain == null ? "" : bargain.getString("pname"));
        row.put("integral", o.containsKey("integral") ? o.getString("integral") : "");
        row.put("is_activity", "0");
        row.put("codeid", o.getString("pay_code"));
        return row;
    }

    /** No cut and no points rule. */
    static JSONObject noActivity() {
        JSONObject activity = new JSONObject(true);
        activity.put("reduction", new JSONObject());
        activity.put("integral", new JSONObject());
        return activity;
    }

    /** The pay server's sign: MD5 of the values sorted by key (sign left out), then its key. */
    static boolean paySigned(java.util.Map<String, String> p, String key) {
        StringBuilder source = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : new java.util.TreeMap<>(p).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                source.append(e.getValue());
            }
        }
        return Backend.md5(source.append(key).toString()).equals(p.get("sign"));
    }

    /** The seller's detail record ({} when it has none). */
    static JSONObject detail(Backend b, String sellerid) {
        JSONObject d = one(b, "seller_details", "sellerid", sellerid);
        JSONObject out = new JSONObject(true);
        if (d != null) {
            out.putAll(d);
            out.remove("sellerid");
        }
        return out;
    }
}
