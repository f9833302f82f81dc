package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * The signing-merchant endpoints of the new API: a partner signs a seller (a draft, or a submission
 * that opens the seller's signing-fee order), the order's payment state (paid only when a test
 * marks the order paid, or when the partner pays it from the own balance), the seller's pictures
 * and the picture upload.
 */
class SignMerchantEndpoints {

    static void register(Backend b) {
        // sendtype 0 keeps a draft (status 0), 1 submits (status 4: pictures still to come) and opens the fee order
        b.route("/api/saasSign", FindGuestEndpoints.xmer(b, (x, p) -> {
            for (String field : FORM) {
                if (p.getOrDefault(field, "").trim().isEmpty()) {
                    return Backend.state(101, "商户资料不完整", null);
                }
            }
            int type = Backend.toInt(p.get("sendtype"), -1);
            if (type != 0 && type != 1) {
                return Backend.state(101, "提交类型有误", null);
            }
            if (type == 1 && Backend.toInt(x.getString("stock"), 0) <= 0) {
                return Backend.state(325, "您的SaaS套餐已用完，请先购买", null);
            }
            JSONObject s = new JSONObject(true);
            s.put("sellerid", String.valueOf(50001 + b.list("xmk_sellers").size()));
            s.put("uid", x.getString("uid"));
            for (String field : FORM) {
                s.put(field, p.get(field));
            }
            s.put("tel", p.getOrDefault("tel", ""));
            s.put("provincenum", p.get("province"));
            s.put("citynum", p.get("city"));
            s.put("areanum", p.get("area"));
            s.put("status", type == 1 ? 4 : 0);
            s.put("isonline", "0");
            s.put("signdate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            s.put("sellerpic", new com.alibaba.fastjson.JSONArray());
            s.put("coinspic", new com.alibaba.fastjson.JSONArray());
            b.list("xmk_sellers").add(s);
            if (type == 0) {
                return Backend.state(100, "", Endpoints.pick(s, "sellerid"));
            }
            x.put("stock", String.valueOf(Backend.toInt(x.getString("stock"), 0) - 1));
            JSONObject order = new JSONObject(true);
            order.put("orderid", "S" + (200001 + b.list("xmk_sign_orders").size()));
            order.put("sellerid", s.getString("sellerid"));
            order.put("uid", x.getString("uid"));
            order.put("ordername", s.getString("sellername") + "签约服务费");
            order.put("amount", b.data.getDoubleValue("xmk_sign_fee"));
            order.put("paid", false);
            b.list("xmk_sign_orders").add(order);
            return Backend.state(100, "", Endpoints.pick(order, "orderid", "sellerid", "uid", "ordername", "amount"));
        }));
        // ispay 1: not paid yet, 2: paid; the same query answers the SaaS orders that XmkEndpoints keeps
        java.util.function.Function<java.util.Map<String, String>, Object> saas = b.routes.get("/api/queryPayResult");
        java.util.function.Function<java.util.Map<String, String>, Object> fee = FindGuestEndpoints.xmer(b, (x, p) -> {
            JSONObject order = Endpoints.one(b, "xmk_sign_orders", "orderid", p.get("orderid"));
            if (order == null) {
                return Backend.state(101, "订单不存在", null);
            }
            JSONObject r = new JSONObject(true);
            r.put("ispay", order.getBooleanValue("paid") ? 2 : 1);
            return Backend.state(100, "", r);
        });
        b.route("/api/queryPayResult", p -> saas != null && Endpoints.one(b, "xmk_sign_orders", "orderid", p.get("orderid")) == null
                ? saas.apply(p) : fee.apply(p));
        // the partner pays the fee from the own balance
        b.route("/api/anotherPay", FindGuestEndpoints.xmer(b, (x, p) -> {
            JSONObject order = Endpoints.one(b, "xmk_sign_orders", "orderid", p.get("bid"));
            if (order == null || order.getBooleanValue("paid")) {
                return Backend.state(101, "订单不存在或已支付", null);
            }
            JSONObject u = Endpoints.one(b, "users", "uid", x.getString("uid"));
            double amount = order.getDoubleValue("amount");
            if (u.getDoubleValue("balance") < amount) {
                return Backend.state(101, "余额不足", null);
            }
            u.put("balance", Math.round((u.getDoubleValue("balance") - amount) * 100) / 100.0);
            order.put("paid", true);
            return Backend.state(100, "", null);
        }));
        // a picture: the file part is kept as its size, its address is handed back
        b.route("/api/fileUpload", FindGuestEndpoints.xmer(b, (x, p) -> {
            String file = p.entrySet().stream().filter(e -> e.getValue().startsWith("file:")).map(java.util.Map.Entry::getKey)
                    .findFirst().orElse(null);
            if (file == null || "file:0".equals(p.get(file))) {
                return Backend.state(101, "没有上传的文件", null);
            }
            JSONObject r = new JSONObject(true);
            r.put("url", "http://img.service.example/xmk/" + b.list("xmk_uploads").size() + "_" + file);
            b.list("xmk_uploads").add(r.getString("url"));
            return Backend.state(100, "", r);
        }));
        // the seller's pictures; a seller waiting for them goes to review
        b.route("/api/addShopPic", FindGuestEndpoints.xmer(b, (x, p) -> {
            JSONObject s = FindGuestEndpoints.seller(b, x, p.get("sellerid"));
            if (s == null) {
                return Backend.state(101, "商家不存在", null);
            }
            for (String field : PICTURES) {
                if (p.getOrDefault(field, "").trim().isEmpty()) {
                    return Backend.state(101, "商户图片不完整", null);
                }
            }
            s.put("identitynurl", p.get("identitynurl"));
            s.put("identityzurl", p.get("identityzurl"));
            s.put("identityfurl", p.get("identityfurl"));
            s.put("licenseurl", p.get("licenseurl"));
            s.put("licensefurl", p.get("licensefurl"));
            s.put("logo", p.get("logo"));
            s.put("cover", p.get("coverpic"));
            s.put("status", 1);
            return Backend.state(100, "", null);
        }));
    }

    /** The form's fields that saasSign needs and keeps (the shop's own phone may be left out). */
    static final java.util.List<String> FORM = java.util.Arrays.asList("sellername", "province", "address", "latitude", "longitude",
            "category", "genre", "bewrite", "consume", "fullname", "phoneid", "svalidity", "evalidity", "agio", "sdate");

    static final java.util.List<String> PICTURES = java.util.Arrays.asList("identitynurl", "identityzurl", "identityfurl",
            "licenseurl", "licensefurl", "logo", "coverpic");
}
