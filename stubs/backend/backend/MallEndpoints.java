/*
 * Registers the mall requests for products, points records, specials, delivery addresses, regions
 * and cart lines, each one answering from or changing the backend's in-memory lists. Products are
 * matched by codeid, and a product with no "stock" counts as 999 in stock; its detail carries a
 * fixed delivery note and only the list picture. Saving marks a user's first address as the
 * default, and choosing a default rewrites isDefault on all of that user's addresses. Regions are
 * the provinces, a province's cities by its first two digits, or a city's districts by its id.
 * Cart lines hold only a codeid and a quantity, so listing joins each line to its product and
 * works out the line total as cash times quantity.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The fresh and points mall's endpoints beside the mall tab's (in Endpoints): a category's
 * products, the user's points record, the cart's lines (list, change a quantity within the
 * product's stock, delete), delivery addresses and the regions they pick from, from the records
 * "products", "integral_details", "carts", "addresses", "provinces", "cities" and "areas".
 */
class MallEndpoints {

    static void register(Backend b) {
        // a mall city's products whose name holds the keyword, or of a category: classa alone, or classa with
        // the sub-category "secondary"; the city is its mall id or the id of its city record
        b.route("/fresh/getList.html", Endpoints.signed(p -> {
            JSONObject record = Endpoints.one(b, "cities", "area_id", p.get("city_id"));
            int city = record != null && record.containsKey("fresh_id") ? record.getIntValue("fresh_id") : Backend.toInt(p.get("city_id"), 0);
            int classa = Backend.toInt(p.get("classa"), 0);
            String secondary = p.get("secondary"), keyword = p.get("keyword");
            JSONArray all = Endpoints.list(Endpoints.rows(b, "products").filter(x -> x.getJSONArray("cities").contains(city)
                    && (keyword != null ? x.getString("pname").contains(keyword)
                    : secondary == null ? x.getIntValue("trade") == classa : secondary.equals(x.getString("secondary"))))
                    .map(x -> {
                        JSONObject row = Endpoints.pick(x, "pname", "weight", "breviary", "price", "discount", "cash", "integral");
                        row.put("suttle", x.getString("weight"));
                        row.put("pid", x.get("id"));
                        row.put("codeId", x.get("codeid"));
                        return row;
                    }));
            JSONObject reply = Backend.ok(Backend.page(all, p, "page", "pageSize", Endpoints.MARKET_PAGE));
            reply.put("PageCount", (all.size() + Endpoints.MARKET_PAGE - 1) / Endpoints.MARKET_PAGE);
            return reply;
        }));

        // a product's detail: its prices, stock, pictures (the list picture above) and delivery note
        b.route("/fresh/getDetail.html", Endpoints.signed(p -> {
            JSONObject x = product(b, (long) Endpoints.num(p.get("codeId")));
            if (x == null) {
                return Backend.fail("商品不存在");
            }
            JSONObject data = Endpoints.pick(x, "pname", "cash", "integral", "discount", "price", "weight");
            data.put("codeId", x.get("codeid"));
            data.put("store", stock(x));
            data.put("salesInfo", x.getString("salesInfo"));
            data.put("delivery_str", "满99元包邮，当日下单次日送达");
            data.put("pics", Endpoints.list(java.util.stream.Stream.of(x.getString("breviary"))));
            data.put("imgs", new JSONArray());
            return Backend.ok(data);
        }));

        // a seller's points special: its name, picture, price before and price in points
        b.route("/seller/getSpecial.html", Endpoints.signed(p -> {
            JSONObject special = Endpoints.one(b, "specials", "id", p.get("special_id"));
            return special == null ? Backend.fail("该特价商品不存在")
                    : Backend.ok(Endpoints.pick(special, "id", "sellerid", "pname", "image", "original_price", "price"));
        }));

        // the user's points record (new API), newest first, ten a page
        b.route("/api/integralRecode", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("sessiontoken"));
            if (u == null) {
                return Backend.state(102, "登录已失效，请重新登录", null);
            }
            JSONArray all = Endpoints.list(Endpoints.rows(b, "integral_details").filter(r -> u.get("uid").equals(r.get("uid")))
                    .sorted(java.util.Comparator.comparing((JSONObject r) -> r.getString("sdate")).reversed())
                    .map(r -> Endpoints.pick(r, "sdate", "description", "integral")));
            JSONObject response = new JSONObject(true);
            response.put("integrals", Backend.page(all, p, "page", "pageSize", 10));
            return Backend.state(100, "", response);
        }));

        // ---- delivery addresses: list, save (id "0" adds one; the first one is the default), default, delete ----
        b.route("/user/getAddressList.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            return u == null ? Endpoints.fail("710002", "请先登录") : Backend.ok(Endpoints.list(addresses(b, u)
                    .map(a -> Endpoints.pick(a, "id", "username", "province", "provinceId", "city", "cityId", "areaname", "areaId",
                            "address", "phoneId", "tel", "isDefault"))));
        }));
        b.route("/user/saveAddress.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            for (String key : new String[] {"username", "provinceId", "cityId", "address"}) {
                if (p.getOrDefault(key, "").isEmpty()) {
                    return Backend.fail("收货地址信息不完整");
                }
            }
            if (!p.getOrDefault("phoneId", "").matches("1\\d{10}")) {
                return Backend.fail("手机号码格式不正确");
            }
            JSONObject a;
            if ("0".equals(p.get("id"))) {
                a = new JSONObject(true);
                a.put("id", String.valueOf(Endpoints.rows(b, "addresses").mapToInt(x -> x.getIntValue("id")).max().orElse(0) + 1));
                a.put("uid", u.getString("uid"));
                a.put("isDefault", addresses(b, u).count() == 0 ? "1" : "0");
                b.list("addresses").add(a);
            } else {
                a = addresses(b, u).filter(x -> x.getString("id").equals(p.get("id"))).findFirst().orElse(null);
                if (a == null) {
                    return Backend.fail("收货地址不存在");
                }
            }
            for (String key : new String[] {"username", "province", "provinceId", "city", "cityId", "areaname", "areaId", "address", "phoneId"}) {
                a.put(key, p.getOrDefault(key, ""));
            }
            return Backend.ok(null);
        }));
        b.route("/user/defaultAddress.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            if (addresses(b, u).noneMatch(x -> x.getString("id").equals(p.get("id")))) {
                return Backend.fail("收货地址不存在");
            }
            addresses(b, u).forEach(x -> x.put("isDefault", x.getString("id").equals(p.get("id")) ? "1" : "0"));
            return Backend.ok(null);
        }));
        b.route("/user/delAddress.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            return b.list("addresses").removeIf(x -> u.get("uid").equals(((JSONObject) x).get("uid")) && ((JSONObject) x).getString("id").equals(p.get("id")))
                    ? Backend.ok(null) : Backend.fail("收货地址不存在");
        }));
        // regions under a pid: "0" the provinces, a province its cities (same first two digits), a city its districts
        b.route("/index/getAddressList.html", Endpoints.signed(p -> {
            String pid = p.getOrDefault("pid", "0");
            java.util.stream.Stream<JSONObject> regions = "0".equals(pid) ? Endpoints.rows(b, "provinces")
                    : pid.endsWith("0000") ? Endpoints.rows(b, "cities").filter(c -> c.getString("area_id").startsWith(pid.substring(0, 2)))
                    : Endpoints.rows(b, "areas").filter(a -> pid.equals(a.getString("city_id")));
            return Backend.ok(Endpoints.list(regions.map(r -> {
                JSONObject row = Endpoints.pick(r, "area_id", "title", "firstletter", "hot");
                row.put("pid", pid);
                return row;
            })));
        }));

        // ---- the cart: a line's id is its product's codeid ----
        b.route("/fresh/getCartList.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            JSONArray lines = Endpoints.list(Endpoints.cart(b, u).map(c -> {
                JSONObject x = product(b, c.getLongValue("codeid"));
                JSONObject row = new JSONObject(true);
                row.put("id", c.getString("codeid"));
                row.put("uid", u.getString("uid"));
                row.put("codeId", c.getString("codeid"));
                row.put("goodsName", x.getString("pname"));
                row.put("weight", x.getString("weight"));
                row.put("breviary", x.getString("breviary"));
                row.put("price", x.get("price"));
                row.put("discount", x.get("discount"));
                row.put("salePrice", x.get("cash"));
                row.put("cash", x.get("cash"));
                row.put("integral", x.get("integral"));
                row.put("num", c.getIntValue("num"));
                row.put("balance", Math.round(c.getIntValue("num") * x.getDoubleValue("cash") * 100) / 100.0);
                row.put("wareNum", stock(x));
                return row;
            }));
            JSONObject reply = Backend.ok(null);
            reply.put("CartList", lines);
            return reply;
        }));
        b.route("/fresh/upCart.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            JSONObject line = Endpoints.cart(b, u).filter(c -> c.getString("codeid").equals(p.get("id"))).findFirst().orElse(null);
            int num = Backend.toInt(p.get("num"), 0);
            if (line == null) {
                return Backend.fail("购物车中没有该商品");
            }
            if (num < 1) {
                return Backend.fail("商品数量不能少于1件");
            }
            if (num > stock(product(b, line.getLongValue("codeid")))) {
                return Backend.fail("库存不足");
            }
            line.put("num", num);
            return Backend.ok(null);
        }));
        b.route("/fresh/delCart.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", "请先登录");
            }
            List<String> ids = Arrays.asList(p.getOrDefault("ids", "").split(","));
            if (!b.list("carts").removeIf(c -> u.get("uid").equals(((JSONObject) c).get("uid")) && ids.contains(((JSONObject) c).getString("codeid")))) {
                return Backend.fail("请选择要删除的商品");
            }
            return Backend.ok(null);
        }));
    }

    static java.util.stream.Stream<JSONObject> addresses(Backend b, JSONObject u) {
        return Endpoints.rows(b, "addresses").filter(a -> u.get("uid").equals(a.get("uid")));
    }

    static JSONObject product(Backend b, long codeId) {
        return Endpoints.rows(b, "products").filter(x -> x.getLongValue("codeid") == codeId).findFirst().orElse(null);
    }

    /** A product without a "stock" has plenty. */
    static int stock(JSONObject product) {
        return product.containsKey("stock") ? product.getIntValue("stock") : 999;
    }
}
