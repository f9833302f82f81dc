package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The fresh orders' endpoints: the user's orders by tab (paged), one order, cancel, confirm the
 * receipt, its logistics; and the user's ratings of sellers (the "stars" of the records "orders",
 * as /api/cateComment saves them), listed and deleted. Fresh orders are the records "fresh_orders":
 * billtype 0 special, 1 a points main order (status 0 to pay, 1 paid, 2 cancelled, 3 completed),
 * 2 a child order (0 and 4 to ship, 1 shipped, 2 cancelled, 3 refund asked, 5 received, 6 refunded).
 */
class MallOrderEndpoints {

    static void register(Backend b) {
        // a tab of the user's fresh orders, newest first: type 0 all, 1 to pay, 2 to ship, 3 shipped
        b.route("/fresh/billList.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            String type = p.getOrDefault("type", "0");
            JSONArray all = Endpoints.list(orders(b, u).filter(o -> inTab(o, type))
                    .sorted(Comparator.comparing((JSONObject o) -> o.getString("sdate")).reversed())
                    .map(o -> {
                        JSONObject row = Endpoints.pick(o, "bid", "billtype", "status", "payment", "integral", "freight", "Product");
                        row.put("StatusTitle", title(o));
                        return row;
                    }));
            int length = Math.max(1, Backend.toInt(p.get("length"), 10));
            JSONObject reply = Backend.ok(Backend.page(all, p, "page", "length", 10));
            reply.put("PageCount", String.valueOf((all.size() + length - 1) / length));
            return reply;
        }));
        // one of the user's orders (new API)
        b.route("/api/order/view", p -> {
            JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            JSONObject o = order(b, u, p.get("bid"));
            if (o == null) {
                return Backend.state(321, "订单不存在", null);
            }
            JSONObject view = Endpoints.pick(o, "bid", "username", "mobile", "address", "integral", "freight", "sdate", "zdate", "status", "Product");
            view.put("money", o.get("payment"));
            view.put("realpayment", Math.round((o.getDoubleValue("payment") + o.getDoubleValue("freight")) * 100) / 100.0);
            view.put("ordersource", o.getIntValue("billtype") == 2 ? 1 : 0);
            return Backend.state(100, "", view);
        });
        // cancel an order not paid yet
        b.route("/api/close", p -> change(b, p, o -> o.getIntValue("billtype") != 2 && o.getIntValue("status") == 0, 2, "订单已取消", "该订单不能取消"));
        // the user got a shipped child order
        b.route("/api/pickUpConfirm", p -> change(b, p, o -> o.getIntValue("billtype") == 2 && o.getIntValue("status") == 1, 5, "确认收货成功", "该订单不能确认收货"));
        // a shipped order's tracking, newest step first
        b.route("/api/express/view", p -> {
            JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            JSONObject o = order(b, u, p.get("bid"));
            if (o == null || o.getJSONObject("express") == null) {
                return Backend.state(301, "暂无物流信息", null);
            }
            JSONObject e = o.getJSONObject("express");
            JSONObject result = new JSONObject(true);
            result.put("number", e.get("number"));
            result.put("list", e.get("list"));
            JSONObject express = new JSONObject(true);
            express.put("express_name", e.get("express_name"));
            express.put("status", 1);
            express.put("msg", "ok");
            express.put("result", result);
            JSONObject response = new JSONObject(true);
            response.put("express", express);
            return Backend.state(100, "", response);
        });

        // the user's ratings, newest first, ten a page; cid is the rated order's place in "orders" from 1
        b.route("/api/cateCommentList", p -> {
            JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            JSONArray orders = b.list("orders");
            JSONArray all = Endpoints.list(rated(b, u).sorted(Comparator.comparing((JSONObject o) -> o.getString("sdate")).reversed()).map(o -> {
                JSONObject seller = Endpoints.one(b, "sellers", "sellerid", o.getString("sellerid"));
                JSONObject row = new JSONObject(true);
                row.put("cid", orders.indexOf(o) + 1);
                row.put("sellername", seller == null ? "" : seller.getString("sellername"));
                row.put("picurl", seller == null ? "" : seller.getString("picurl"));
                row.put("Stade", o.getString("sdate"));
                row.putAll(o.getJSONObject("stars"));
                row.put("status", 1);
                return row;
            }));
            JSONObject response = new JSONObject(true);
            response.put("cateComments", Backend.page(all, p, "page", "pageSize", 10));
            return Backend.state(100, "", response);
        });
        b.route("/api/dedeteCateComment", p -> {
            JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            int at = Backend.toInt(p.get("id"), 0) - 1;
            JSONArray orders = b.list("orders");
            JSONObject o = at >= 0 && at < orders.size() ? orders.getJSONObject(at) : null;
            if (o == null || !rated(b, u).anyMatch(r -> r == o)) {
                return Backend.state(301, "评价不存在", null);
            }
            o.remove("stars");
            return Backend.state(100, "删除成功", null);
        });
    }

    static Stream<JSONObject> orders(Backend b, JSONObject u) {
        return Endpoints.rows(b, "fresh_orders").filter(o -> u.get("uid").equals(o.get("uid")));
    }

    static JSONObject order(Backend b, JSONObject u, String bid) {
        return orders(b, u).filter(o -> o.getString("bid").equals(bid)).findFirst().orElse(null);
    }

    static Stream<JSONObject> rated(Backend b, JSONObject u) {
        return Endpoints.rows(b, "orders").filter(o -> u.get("uid").equals(o.get("uid")) && o.get("stars") != null);
    }

    static boolean inTab(JSONObject o, String type) {
        int bill = o.getIntValue("billtype");
        int status = o.getIntValue("status");
        switch (type) {
            case "1":
                return bill != 2 && status == 0;
            case "2":
                return bill == 2 && (status == 0 || status == 4);
            case "3":
                return bill == 2 && status == 1;
            default:
                return true;
        }
    }

    static String title(JSONObject o) {
        String[] main = {"待付款", "已付款", "已取消", "已完成"};
        String[] child = {"待发货", "待收货", "已取消", "退款中", "待发货", "已完成", "已退款"};
        int status = o.getIntValue("status");
        String[] titles = o.getIntValue("billtype") == 2 ? child : main;
        return status >= 0 && status < titles.length ? titles[status] : "已关闭";
    }

    /** Moves the user's order to the status when it may, else refuses. */
    static JSONObject change(Backend b, java.util.Map<String, String> p, java.util.function.Predicate<JSONObject> may, int status, String done, String refused) {
        JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
        if (u == null) {
            return Backend.state(102, "登录已失效，请重新登录", null);
        }
        JSONObject o = order(b, u, p.get("bid"));
        if (o == null || !may.test(o)) {
            return Backend.state(301, refused, null);
        }
        o.put("status", status);
        return Backend.state(100, done, null);
    }
}
