package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The points mall's checkouts: a points special's exchange (its pickup at the seller, the special,
 * the user's points) and the order that pays it in points, or a seller's bar special ordered, then
 * paid through the pay server (its cash and points, or WeChat), from the records "specials",
 * "seller_bar_items", "sellers", "users" and "wallets"; the orders made go to "special_orders".
 * And the cart's checkout: the bill of the picked lines to the default address, the order made of
 * them (a points main order of "fresh_orders", billtype 1, status 0 to pay, 1 paid) and its payment
 * through the fresh pay server, in points and balance at once or by WeChat.
 */
class MallPayEndpoints {

    static void register(Backend b) {
        registerFresh(b);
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
            reply.put("result", "1000001".equals(p.get("paymentType")) ? alipay(order, p.get("amount")) : wxPrepay(order));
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

    static void registerFresh(Backend b) {
        // the bill of the user's picked cart lines (or of an order to pay, by bid): its products, delivery, the user's means
        b.route("/fresh/freshbilllook.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("user_code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            JSONArray lines = bill(b, u, p.get("cartIds"), p.get("bid"));
            if (lines.isEmpty()) {
                return Backend.fail("请选择商品");
            }
            // a product is delivered only to the address's city when the mall sells it there
            JSONObject address = Endpoints.one(b, "addresses", "id", p.get("address_id"));
            JSONObject city = address == null ? null : Endpoints.one(b, "cities", "area_id", address.getString("cityId"));
            double money = 0, points = 0;
            for (Object o : lines) {
                JSONObject line = (JSONObject) o;
                JSONObject x = MallEndpoints.product(b, line.getLongValue("codeId"));
                line.put("dis_sta", city != null && x.getJSONArray("cities").contains(city.get("fresh_id")) ? 1 : 0);
                if (line.getIntValue("num") > MallEndpoints.stock(x)) {
                    return Endpoints.fail("1200005", "产品已售罄");
                }
                money += line.getIntValue("num") * x.getDoubleValue("cash");
                points += line.getIntValue("num") * x.getDoubleValue("integral");
            }
            money = Math.round(money * 100) / 100.0;
            JSONObject wallet = Endpoints.one(b, "wallets", "uid", u.getString("uid"));
            JSONObject cash = new JSONObject(true);
            cash.put("integral", u.getIntValue("integral"));
            cash.put("integral_num", String.valueOf(u.getIntValue("integral")));
            cash.put("integral_msg", "本单最多可用" + (int) points + "积分");
            cash.put("balance", u.getDoubleValue("balance"));
            cash.put("commision", wallet == null ? 0 : wallet.getDoubleValue("commision"));
            cash.put("zbalance", wallet == null ? 0 : wallet.getDoubleValue("zbalance"));
            JSONObject express = new JSONObject(true);
            express.put("id", "1");
            express.put("express_name", "商城配送");
            express.put("dstatus", "1");
            JSONObject data = new JSONObject(true);
            data.put("bill_money", money);
            data.put("bill_freight", freight(money));
            data.put("max_integral", points);
            data.put("express_list", Endpoints.list(java.util.stream.Stream.of(express)));
            data.put("cart_list", lines);
            data.put("cash_info", cash);
            return Backend.ok(data);
        }));
        // the picked cart lines become an order to pay, to the address; they leave the cart
        b.route("/fresh/bill.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            if (!p.getOrDefault("bid", "").isEmpty()) {
                JSONObject order = fresh(b, u, p.get("bid"));
                if (order == null) {
                    return Backend.fail("订单不存在");
                }
                return order.getIntValue("status") == 0 ? Backend.ok(billed(order)) : Endpoints.fail("6100003", "订单已支付");
            }
            JSONObject address = MallEndpoints.addresses(b, u).filter(a -> a.getString("id").equals(p.get("addressId"))).findFirst().orElse(null);
            if (address == null) {
                return Backend.fail("请选择收货地址");
            }
            JSONArray lines = bill(b, u, p.get("cartIds"), null);
            if (lines.isEmpty()) {
                return Backend.fail("请选择商品");
            }
            JSONArray products = new JSONArray();
            double money = 0, points = 0;
            for (Object o : lines) {
                JSONObject line = (JSONObject) o;
                JSONObject x = MallEndpoints.product(b, line.getLongValue("codeId"));
                JSONObject row = Endpoints.pick(line, "codeId", "breviary", "integral");
                row.put("pname", line.getString("goodsName"));
                row.put("salePrice", line.getString("cash"));
                row.put("price", line.getString("cash"));
                row.put("wareNum", line.getString("num"));
                products.add(row);
                money += line.getIntValue("num") * x.getDoubleValue("cash");
                points += line.getIntValue("num") * x.getDoubleValue("integral");
            }
            long bid = Endpoints.rows(b, "fresh_orders").mapToLong(o -> o.getLongValue("bid")).max().orElse(900200) + 1;
            JSONObject order = new JSONObject(true);
            order.put("bid", String.valueOf(Math.max(bid, 900201)));
            order.put("uid", u.getString("uid"));
            order.put("billtype", 1);
            order.put("status", 0);
            order.put("payment", Math.round(money * 100) / 100.0);
            order.put("integral", String.valueOf((int) points));
            order.put("freight", freight(money));
            order.put("username", address.getString("username"));
            order.put("mobile", address.getString("phoneId"));
            order.put("address", address.getString("province") + address.getString("city") + address.getString("areaname") + address.getString("address"));
            order.put("sdate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            order.put("zdate", "");
            order.put("Product", products);
            b.list("fresh_orders").add(order);
            java.util.List<String> ids = java.util.Arrays.asList(p.getOrDefault("cartIds", "").split(","));
            b.list("carts").removeIf(c -> u.get("uid").equals(((JSONObject) c).get("uid")) && ids.contains(((JSONObject) c).getString("codeid")));
            b.list("buys").removeIf(c -> u.get("uid").equals(((JSONObject) c).get("uid")) && ids.contains(((JSONObject) c).getString("cartId")));
            return Backend.ok(billed(order));
        }));
        // the fresh pay server: an order paid in points and balance at once (state 201), or its WeChat payment request
        b.route("/pay/fresh/payment", Endpoints.signed(p -> {
            JSONObject order = Endpoints.one(b, "fresh_orders", "bid", p.get("orderId"));
            JSONObject u = order == null ? null : Endpoints.one(b, "users", "uid", order.getString("uid"));
            if (u == null || order.getIntValue("status") != 0) {
                return Backend.fail("订单不存在或已支付");
            }
            JSONObject wallet = Endpoints.one(b, "wallets", "uid", u.getString("uid"));
            double points = Endpoints.num(p.getOrDefault("integral", "0")), zbalance = Endpoints.num(p.getOrDefault("zbalance", "0"));
            double commision = Endpoints.num(p.getOrDefault("commision", "0")), balance = Endpoints.num(p.getOrDefault("balance", "0"));
            JSONObject reply = Backend.ok(null);
            if (points > u.getIntValue("integral") || zbalance > wallet.getDoubleValue("zbalance")
                    || commision > wallet.getDoubleValue("commision") || balance > u.getDoubleValue("balance")) {
                reply.put("state", "301");
                return reply;
            }
            order.put("paytype", p.get("payType"));
            order.put("paid_integral", points);
            if ("1000000".equals(p.get("payType"))) {
                if (Math.abs(points + zbalance + commision + balance - order.getDoubleValue("payment") - order.getDoubleValue("freight")) > 0.001) {
                    reply.put("state", "301");
                    return reply;
                }
                u.put("integral", (int) Math.round(u.getIntValue("integral") - points));
                wallet.put("zbalance", Math.round((wallet.getDoubleValue("zbalance") - zbalance) * 100) / 100.0);
                wallet.put("commision", Math.round((wallet.getDoubleValue("commision") - commision) * 100) / 100.0);
                u.put("balance", Math.round((u.getDoubleValue("balance") - balance) * 100) / 100.0);
                order.put("status", 1);
                order.put("zdate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
                reply.put("state", "201");
                return reply;
            }
            reply.put("result", "1000001".equals(p.get("payType")) ? alipay(order, p.get("payment")) : wxPrepay(order));
            return reply;
        }));
        // the fresh pay server's word on an order: state 200 once paid, 201 while not (a test marks a WeChat payment paid)
        b.route("/pay/fresh/searchPay", Endpoints.signed(p -> {
            JSONObject order = Endpoints.one(b, "fresh_orders", "bid", p.get("orderId"));
            if (order == null) {
                return Backend.fail("订单不存在");
            }
            JSONObject reply = Backend.ok(null);
            reply.put("state", order.getIntValue("status") == 1 ? "200" : "201");
            return reply;
        }));
    }

    /** The bill's lines: the user's cart and buy-now lines by id, or the products of the user's order bid, in the cart's shape. */
    static JSONArray bill(Backend b, JSONObject u, String cartIds, String bid) {
        JSONObject order = bid == null || bid.isEmpty() || "null".equals(bid) ? null : fresh(b, u, bid);
        java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(cartIds).split(","));
        java.util.stream.Stream<JSONObject[]> picked = order != null
                ? order.getJSONArray("Product").stream().map(o -> new JSONObject[]{(JSONObject) o, MallEndpoints.product(b, ((JSONObject) o).getLongValue("codeId"))})
                : java.util.stream.Stream.concat(Endpoints.cart(b, u), Endpoints.rows(b, "buys").filter(c -> u.get("uid").equals(c.get("uid"))))
                        .filter(c -> ids.contains(c.getString(c.containsKey("cartId") ? "cartId" : "codeid"))).map(c -> new JSONObject[]{c, MallEndpoints.product(b, c.getLongValue("codeid"))});
        return Endpoints.list(picked.map(pair -> {
            JSONObject x = pair[1];
            JSONObject row = new JSONObject(true);
            row.put("id", pair[0].containsKey("cartId") ? pair[0].getString("cartId") : x.getString("codeid"));
            row.put("uid", u.getString("uid"));
            row.put("codeId", x.getString("codeid"));
            row.put("goodsName", x.getString("pname"));
            row.put("weight", x.getString("weight"));
            row.put("suttle", x.getString("weight"));
            row.put("breviary", x.getString("breviary"));
            row.put("discount", x.getString("discount"));
            row.put("cash", x.getString("cash"));
            row.put("integral", x.getString("integral"));
            row.put("num", pair[0].containsKey("num") ? pair[0].getIntValue("num") : pair[0].getIntValue("wareNum"));
            row.put("useNum", String.valueOf(MallEndpoints.stock(x)));
            return row;
        }));
    }

    static JSONObject fresh(Backend b, JSONObject u, String bid) {
        JSONObject order = Endpoints.one(b, "fresh_orders", "bid", bid);
        return order != null && u.getString("uid").equals(order.getString("uid")) ? order : null;
    }

    static JSONObject billed(JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("bid", order.getString("bid"));
        data.put("money", order.get("payment"));
        data.put("payment", Math.round((order.getDoubleValue("payment") + order.getDoubleValue("freight")) * 100) / 100.0);
        return data;
    }

    /** Delivery is free from 99 yuan on, else 8. */
    static double freight(double money) {
        return money >= 99 ? 0 : 8;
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

    /** The order string for the Alipay client: the order's bid and the amount it pays, kept on the order. */
    static String alipay(JSONObject order, String amount) {
        order.put("pay_info", "out_trade_no=\"" + order.getString("bid") + "\"&total_fee=\"" + amount + "\"");
        return order.getString("pay_info");
    }

    /** The pay request for the WeChat client: its prepay id is "wx" and the order's bid. */
    static String wxPrepay(JSONObject order) {
        JSONObject wx = new JSONObject(true);
        wx.put("appid", "wx-stand-in");
        wx.put("partnerid", "1000");
        wx.put("prepayid", "wx" + order.getString("bid"));
        wx.put("noncestr", Backend.md5(order.getString("bid")).substring(0, 16));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", "Sign=WXPay");
        wx.put("sign", Backend.md5(wx.toJSONString()));
        return wx.toJSONString();
    }
}
