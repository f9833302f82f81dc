package backend;

import static backend.Endpoints.fail;
import static backend.Endpoints.list;
import static backend.Endpoints.one;
import static backend.Endpoints.pick;
import static backend.Endpoints.rows;
import static backend.Endpoints.signed;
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
            data.put("areaname", one(b, "areas", "area_id", s.getString("area_id")).getString("title"));
            JSONObject bargain = rows(b, "bargains").filter(x -> s.get("sellerid").equals(x.get("seller_id"))).findFirst().orElse(null);
            data.put("is_open_booking", bargain == null ? "0" : "1");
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
                data.put("isbargain", "1");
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
