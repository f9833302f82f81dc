package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The points mall's checkouts: a points special's exchange (its pickup at the seller, the special,
 * the user's points) and the order that pays it in points, or a seller's bar special ordered, then
 * paid through the pay server (its cash and points, or WeChat), from the records "specials",
 * "seller_bar_items", "sellers", "users" and "wallets"; the orders made go to "special_orders".
 */
class MallPayEndpoints {

    static void register(Backend b) {
        // what a points special's checkout shows: where and when it is picked up, the special, the user's points
        b.route("/seller/specialExchange.html", Endpoints.signed(p -> {
            JSONObject special = special(b, p.get("special_id"));
            JSONObject u = Endpoints.user(b, p.get("user_code"));
            if (special == null) {
                return Backend.fail("该特价商品不存在");
            }
            if (u == null) {
                return Backend.fail("请先登录");
            }
            JSONObject seller = Endpoints.one(b, "sellers", "sellerid", special.getString("sellerid"));
            JSONObject address = new JSONObject(true);
            address.put("seller_name", seller.getString("sellername"));
            address.put("address", seller.getString("address"));
            address.put("time", special.getString("time"));
            address.put("phone", seller.getString("phone"));
            JSONObject wallet = Endpoints.one(b, "wallets", "uid", u.getString("uid"));
            JSONObject cash = new JSONObject(true);
            cash.put("user_id", u.getString("uid"));
            cash.put("integral", String.valueOf(u.getIntValue("integral")));
            cash.put("balance", u.getDoubleValue("balance"));
            cash.put("commision", wallet == null ? 0 : wallet.getDoubleValue("commision"));
            cash.put("zbalance", wallet == null ? 0 : wallet.getDoubleValue("zbalance"));
            cash.put("int_str", "可用" + u.getIntValue("integral") + "积分");
            // a bar special is paid in its points and cash, or wholly in money at its price before
            int points = special.getIntValue("integral");
            JSONObject pay = new JSONObject(true);
            pay.put("use_int", u.getIntValue("integral") >= points ? points : 0);
            pay.put("u_pay_money", u.getIntValue("integral") >= points ? special.getDoubleValue("cash") : special.getDoubleValue("original_price"));
            pay.put("pay_money", special.getDoubleValue("original_price"));
            JSONObject data = new JSONObject(true);
            data.put("address", address);
            data.put("special", Endpoints.pick(special, "pname", "image", "original_price", "price", "integral", "cash", "bar_num"));
            data.put("cash", cash);
            data.put("pay_data", pay);
            return Backend.ok(data);
        }));

        // the user pays a points special in points: refused with too few points, else an order whose bid is sent back
        // a bar special is ordered once per user, unpaid; it is paid through the pay server below
        b.route("/order/createBargain.html", Endpoints.signed(p -> {
            JSONObject special = special(b, p.get("special_id"));
            JSONObject u = Endpoints.user(b, p.get("user_code"));
            if (special == null || !special.getString("sellerid").equals(p.get("seller_id"))) {
                return Backend.fail("该特价商品不存在");
            }
            if (u == null) {
                return Backend.fail("请先登录");
            }
            if (special.containsKey("bp_id")) {
                if (Endpoints.rows(b, "special_orders").anyMatch(o -> o.getString("uid").equals(u.getString("uid"))
                        && o.getString("special_id").equals(special.getString("bp_id")))) {
                    return Endpoints.fail("6100003", "您已购买过此特卖商品");
                }
                JSONObject order = order(b, u, special.getString("bp_id"));
                order.put("paid", false);
                JSONObject data = new JSONObject(true);
                data.put("bid", order.getString("bid"));
                data.put("uid", u.getString("uid"));
                return Backend.ok(data);
            }
            int price = special.getIntValue("price");
            if (u.getIntValue("integral") < price) {
                return Backend.fail("积分不足");
            }
            u.put("integral", u.getIntValue("integral") - price);
            JSONObject order = order(b, u, special.getString("id"));
            order.put("integral", price);
            JSONObject data = new JSONObject(true);
            data.put("bid", order.getString("bid"));
            return Backend.ok(data);
        }));

        // the pay server: a bar special's order paid in points and balance at once (state 201), or its
        // WeChat payment request in "result"; other orders go to the pay server registered before
        java.util.function.Function<java.util.Map<String, String>, Object> other = b.routes.get("/pay/unified_order/prepare");
        b.route("/pay/unified_order/prepare", Endpoints.signed(p -> {
            JSONObject order = Endpoints.one(b, "special_orders", "bid", p.get("orderSn"));
            if (order == null || !order.containsKey("paid")) {
                return other.apply(p);
            }
            JSONObject u = Endpoints.one(b, "users", "uid", p.get("uid"));
            if (u == null || !u.getString("uid").equals(order.getString("uid")) || order.getBooleanValue("paid")) {
                return Backend.fail("订单不存在或已支付");
            }
            int points = (int) Endpoints.num(p.getOrDefault("integral", "0"));
            order.put("amount", p.get("amount"));
            order.put("paytype", p.get("paymentType"));
            JSONObject reply = Backend.ok(null);
            if ("1000000".equals(p.get("paymentType"))) {
                if (u.getIntValue("integral") < points) {
                    reply.put("state", "301");
                    reply.put("info", "积分不足");
                    return reply;
                }
                u.put("integral", u.getIntValue("integral") - points);
                order.put("integral", points);
                order.put("paid", true);
                reply.put("state", "201");
                return reply;
            }
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "wx-stand-in");
            wx.put("partnerid", "1000");
            wx.put("prepayid", "wx" + order.getString("bid"));
            wx.put("noncestr", Backend.md5(order.getString("bid")).substring(0, 16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", Backend.md5(wx.toJSONString()));
            reply.put("result", wx.toJSONString());
            return reply;
        }));
        // the pay server's word on an order: status 1 once paid (a test marks a WeChat payment paid), else 0
        b.route("/payapi/unified_order/inquire", Endpoints.signed(p -> {
            JSONObject order = Endpoints.one(b, "special_orders", "bid", p.get("orderSn"));
            if (order == null) {
                return Backend.fail("订单不存在");
            }
            JSONObject reply = Backend.ok(null);
            reply.put("status", order.getBooleanValue("paid") ? "1" : "0");
            return reply;
        }));

        // a paid bar special's pickup: its code, the amount and points paid, the seller
        b.route("/order/bargainOk.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("user_code"));
            JSONObject order = Endpoints.one(b, "special_orders", "bid", p.get("bill_id"));
            if (u == null || order == null || !order.getString("uid").equals(u.getString("uid"))) {
                return Backend.fail("订单不存在");
            }
            if (!order.getBooleanValue("paid")) {
                return Backend.fail("订单未支付");
            }
            JSONObject seller = Endpoints.one(b, "sellers", "sellerid", special(b, order.getString("special_id")).getString("sellerid"));
            JSONObject data = new JSONObject(true);
            data.put("seller_name", seller.getString("sellername"));
            data.put("phone", seller.getString("phone"));
            data.put("address", seller.getString("address"));
            data.put("amount", "1000000".equals(order.getString("paytype")) ? "0" : order.getString("amount"));
            data.put("use_int", order.getIntValue("integral"));
            data.put("codeid", codeid(order));
            return Backend.ok(data);
        }));
        // the bar special's order in the new API: its amounts, pickup code and whether paid and picked up
        b.route("/api/integral/order/view", XmkEndpoints.partner(b, (u, p) -> {
            JSONObject order = Endpoints.one(b, "special_orders", "bid", p.get("bid"));
            if (order == null || !order.getString("uid").equals(u.getString("uid"))) {
                return Backend.state(321, "订单不存在", null);
            }
            JSONObject special = special(b, order.getString("special_id"));
            JSONObject seller = Endpoints.one(b, "sellers", "sellerid", special.getString("sellerid"));
            JSONObject view = new JSONObject(true);
            view.put("bid", order.getString("bid"));
            view.put("price", special.getString("original_price"));
            view.put("amounts", "1000000".equals(order.getString("paytype")) ? "0" : order.getString("amount"));
            view.put("integral", order.getIntValue("integral"));
            view.put("breviary", special.getString("image"));
            view.put("sellername", seller.getString("sellername"));
            view.put("status", order.getBooleanValue("paid") ? 1 : 0);
            view.put("bstatus", order.getBooleanValue("picked") ? 1 : 0);
            view.put("codeid", order.getBooleanValue("paid") ? codeid(order) : "");
            view.put("sdateStr", order.getString("sdate"));
            view.put("endTimeStr", special.getString("end_date"));
            JSONObject response = new JSONObject(true);
            response.put("integral", view);
            return Backend.state(100, "", response);
        }));
    }

    /** The pickup code of an order, made from its bid. */
    static String codeid(JSONObject order) {
        return String.valueOf(Long.parseLong(order.getString("bid")) * 7 % 100000000L + 10000000000L);
    }

    /** A points special by its id, or a seller's bar special by its bp_id. */
    static JSONObject special(Backend b, String id) {
        JSONObject special = Endpoints.one(b, "specials", "id", id);
        return special != null ? special : Endpoints.one(b, "seller_bar_items", "bp_id", id);
    }

    static JSONObject order(Backend b, JSONObject u, String special) {
        JSONArray orders = b.list("special_orders");
        JSONObject order = new JSONObject(true);
        order.put("bid", String.valueOf(900001 + orders.size()));
        order.put("uid", u.getString("uid"));
        order.put("special_id", special);
        order.put("sdate", java.time.LocalDate.now().toString());
        orders.add(order);
        return order;
    }
}
