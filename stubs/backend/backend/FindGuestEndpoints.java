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
    }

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
