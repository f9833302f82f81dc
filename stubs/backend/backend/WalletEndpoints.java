/*
 * Serves the old API's wallet and partner-home routes from lists held in memory by the Backend.
 * Each handler looks up the user from the "code" parameter and answers 710002 when no user
 * matches, then reads or edits rows in lists such as "wallets", "incomes", "bank_accounts" and
 * "withdrawals". The record method creates wallet and partner-home rows on first read, so later
 * calls edit those same objects. The withdrawal password is stored in the wallet row as given and
 * checked with equals. A withdrawal lowers the user's balance, adds a withdrawal row in state 1
 * and adds an expense row of type 2 to "incomes".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The wallet's endpoints (income records, the withdrawal password, the balance, bank cards and
 * withdrawals) and the partner home's (its counters and service area), from the records "wallets",
 * "incomes", "banks", "bank_accounts", "withdrawals" and "honey_members", the users' "balance",
 * and the captchas that the login area's stand-in keeps.
 */
class WalletEndpoints {

    static final String LOGIN_LOST = "登录已失效，请重新登录";

    static void register(Backend b) {
        // ---- income and expense records ("type" 1 / 2), newest first; date_type 1 or 2 keeps that type only ----
        b.route("/index/getIncomeList.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            String kind = p.getOrDefault("date_type", "");
            JSONArray all = Endpoints.list(incomes(b, u).filter(r -> kind.isEmpty() || kind.equals(r.getString("type")))
                    .map(r -> Endpoints.pick(r, "sellername", "date", "money", "type", "phoneid")));
            JSONObject data = new JSONObject(true);
            data.put("zf_money", money(incomes(b, u).filter(r -> "1".equals(r.getString("type"))).mapToDouble(r -> r.getDoubleValue("money")).sum()));
            data.put("tx_money", money(u.getDoubleValue("balance")));
            data.put("yj_money", money(wallet(b, u).getDoubleValue("commision")));
            data.put("my_fl", Backend.page(all, p, "page", "pageLen", 10));
            return paged(data, all, p);
        }));

        // ---- the withdrawal password: how often it was set (0 = never), set, check, reset by a captcha ----
        b.route("/payment/getUpdatePwdNum.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            JSONObject data = new JSONObject(true);
            data.put("num", String.valueOf(wallet(b, u).getIntValue("pwd_num")));
            return Backend.ok(data);
        }));
        b.route("/payment/setWalletPwd.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            String pwd = p.getOrDefault("pwd", "");
            if (pwd.isEmpty() || !pwd.equals(p.get("cpwd"))) {
                return Backend.fail("两次密码不一致");
            }
            JSONObject wallet = wallet(b, u);
            if (wallet.getIntValue("pwd_num") > 0) {
                return Backend.fail("提现密码已设置");
            }
            setPassword(wallet, pwd);
            return Backend.ok(null);
        }));
        b.route("/payment/checkWalletPwd.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            return passwordIs(wallet(b, u), p.get("pwd")) ? Backend.ok(null) : Backend.fail("验证失败");
        }));
        b.route("/payment/sendCaptcha.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            if (!u.getString("phone").equals(p.get("phone"))) {
                return Backend.fail("该手机号码不是您绑定的号码");
            }
            return AccountEndpoints.sendCaptcha(b, u.getString("phone"), true);
        }));
        b.route("/payment/resetPwdByPhone.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            String phone = u.getString("phone");
            if (!phone.equals(p.get("phone")) || !AccountEndpoints.captchaMatches(b, phone, p.get("pcode"))) {
                return Backend.fail("验证码错误");
            }
            AccountEndpoints.captchas(b).remove(phone);
            setPassword(wallet(b, u), p.get("pwd"));
            return Backend.ok(null);
        }));

        // ---- balance: total = balance + commission; zbalance is the gift balance; the user's points ----
        b.route("/payment/getWalletBalance.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            JSONObject wallet = wallet(b, u);
            JSONObject data = new JSONObject(true);
            data.put("total", money(u.getDoubleValue("balance") + wallet.getDoubleValue("commision")));
            data.put("balance", money(u.getDoubleValue("balance")));
            data.put("commision", money(wallet.getDoubleValue("commision")));
            data.put("zbalance", money(wallet.getDoubleValue("zbalance")));
            data.put("integral", String.valueOf(u.getIntValue("integral")));
            return Backend.ok(data);
        }));

        // ---- banks and the user's bank cards ----
        b.route("/payment/getBankList.html", Endpoints.signed(p -> Backend.ok(Endpoints.list(Endpoints.rows(b, "banks")
                .sorted(Comparator.comparingInt(x -> x.getIntValue("sorting")))))));
        b.route("/payment/getBankAccountList.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            return Backend.ok(Endpoints.list(cards(b, u).map(c -> Endpoints.pick(c, "id", "uid", "type", "account", "cardtype",
                    "username", "bankname", "bank", "mobileid", "province", "cityname"))));
        }));
        b.route("/payment/addBankAccount.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            String account = p.getOrDefault("account", "");
            if (account.isEmpty() || p.getOrDefault("user_name", "").isEmpty() || p.getOrDefault("bank_name", "").isEmpty()) {
                return Backend.fail("银行卡信息不完整");
            }
            if (Endpoints.rows(b, "bank_accounts").anyMatch(c -> account.equals(c.getString("account")))) {
                return Backend.fail("该银行卡已被绑定");
            }
            JSONObject card = new JSONObject(true);
            card.put("id", String.valueOf(Endpoints.rows(b, "bank_accounts").mapToInt(c -> c.getIntValue("id")).max().orElse(0) + 1));
            card.put("uid", u.getString("uid"));
            card.put("type", p.get("type"));
            card.put("account", account);
            card.put("cardtype", p.get("card_type"));
            card.put("username", p.get("user_name"));
            card.put("bank", p.get("bank_name"));
            card.put("abbrev", p.get("abbrev"));
            card.put("bankname", p.get("branch_name"));
            card.put("identity", p.get("identity"));
            card.put("province", p.get("province"));
            card.put("cityname", p.get("city"));
            card.put("mobileid", p.get("phone"));
            b.list("bank_accounts").add(card);
            return Backend.ok(null);
        }));
        b.route("/payment/deleteBankAccount.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            JSONObject card = cards(b, u).filter(c -> c.getString("id").equals(p.get("id"))).findFirst().orElse(null);
            if (card == null) {
                return Backend.fail("银行卡不存在");
            }
            b.list("bank_accounts").remove(card);
            return Backend.ok(null);
        }));

        // ---- withdrawals: apply (password, card, amount within the balance), list by state, one of them ----
        b.route("/payment/withdraw.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            if (!passwordIs(wallet(b, u), p.get("pwd"))) {
                return Backend.fail("提现密码错误");
            }
            JSONObject card = cards(b, u).filter(c -> c.getString("id").equals(p.get("account_id"))).findFirst().orElse(null);
            if (card == null) {
                return Backend.fail("请添加提现银行卡");
            }
            double amount = Endpoints.num(p.get("fl_amount")) + Endpoints.num(p.get("yj_amount"));
            double balance = u.getDoubleValue("balance");
            if (amount <= 0) {
                return Backend.fail("提现金额不正确");
            }
            if (amount > balance + 0.001) {
                return Backend.fail("可提现余额不足");
            }
            u.put("balance", Math.round((balance - amount) * 100) / 100.0);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JSONObject w = new JSONObject(true);
            w.put("id", String.valueOf(Endpoints.rows(b, "withdrawals").mapToInt(x -> x.getIntValue("id")).max().orElse(0) + 1));
            w.put("uid", u.getString("uid"));
            w.put("date", now);
            w.put("money", money(amount));
            w.put("balance", money(u.getDoubleValue("balance")));
            w.put("usertype", "1");
            w.put("state", "1");
            w.put("type", card.getString("type"));
            w.put("account", card.getString("account"));
            w.put("bankname", card.getString("bank"));
            b.list("withdrawals").add(w);
            JSONObject out = new JSONObject(true);
            out.put("uid", u.getString("uid"));
            out.put("sellername", "提现");
            out.put("date", now);
            out.put("money", money(amount));
            out.put("type", "2");
            b.list("incomes").add(out);
            return Backend.ok(null);
        }));
        // type 0 = all, 1 = processing (state 1), 2 = paid out (state 2)
        b.route("/index/getWithdrawList.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            String type = p.getOrDefault("type", "0");
            JSONArray all = Endpoints.list(Endpoints.rows(b, "withdrawals").filter(w -> u.get("uid").equals(w.get("uid"))
                    && ("0".equals(type) || type.equals(w.getString("state"))))
                    .sorted(Comparator.comparing((JSONObject w) -> w.getString("date")).reversed())
                    .map(w -> Endpoints.pick(w, "id", "date", "balance", "money", "usertype", "state", "type", "account")));
            return paged(Backend.page(all, p, "page", "pageLen", 10), all, p);
        }));
        b.route("/index/getWithdrawInfo.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            return Endpoints.rows(b, "withdrawals").filter(w -> u.get("uid").equals(w.get("uid")) && w.getString("id").equals(p.get("id")))
                    .findFirst().<Object>map(w -> Backend.ok(Endpoints.pick(w, "money", "date", "bankname", "account", "state")))
                    .orElse(Backend.fail("提现记录不存在"));
        }));

        // ---- the partner home: counters and the service area (set once, to an area of the stand-in's cities) ----
        b.route("/honey/getHoneyMemberInfo.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            JSONObject honey = honey(b, u);
            JSONObject data = new JSONObject(true);
            for (String key : new String[] {"member", "expenses", "notice"}) {
                JSONObject counter = new JSONObject(true);
                counter.put("news", honey.getIntValue(key + "_news"));
                counter.put("total", honey.getIntValue(key + "_total"));
                data.put(key, counter);
            }
            data.put("city", honey.getString("city"));
            data.put("area", honey.getString("area"));
            return Backend.ok(data);
        }));
        b.route("/honey/setHoneyArea.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            JSONObject honey = honey(b, u);
            JSONObject area = Endpoints.one(b, "areas", "area_id", p.get("areaid"));
            if (!honey.getString("city").isEmpty()) {
                return Backend.fail("区域已经设置，不能更改");
            }
            if (area == null) {
                return Backend.fail("请选择区域");
            }
            honey.put("city", Endpoints.one(b, "cities", "area_id", area.getString("city_id")).getString("title"));
            honey.put("area", area.getString("title"));
            JSONObject data = new JSONObject(true);
            data.put("tel", u.getString("phone"));
            return Backend.ok(data);
        }));
    }

    /** An old-API reply with the list's page count beside its data. */
    static JSONObject paged(Object data, JSONArray all, Map<String, String> p) {
        JSONObject reply = Backend.ok(data);
        int length = Math.max(1, Backend.toInt(p.get("pageLen"), 10));
        reply.put("pageCount", String.valueOf((all.size() + length - 1) / length));
        return reply;
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    /** The user's wallet record, made empty (no password) on first use. */
    static JSONObject wallet(Backend b, JSONObject u) {
        return record(b, "wallets", u, "pwd", "");
    }

    static JSONObject honey(Backend b, JSONObject u) {
        JSONObject honey = record(b, "honey_members", u, "city", "");
        honey.putIfAbsent("area", "");
        return honey;
    }

    static JSONObject record(Backend b, String name, JSONObject u, String key, String empty) {
        JSONObject r = Endpoints.one(b, name, "uid", u.getString("uid"));
        if (r == null) {
            r = new JSONObject(true);
            r.put("uid", u.getString("uid"));
            r.put(key, empty);
            b.list(name).add(r);
        }
        return r;
    }

    static boolean passwordIs(JSONObject wallet, String pwd) {
        String set = wallet.getString("pwd");
        return set != null && !set.isEmpty() && set.equals(pwd);
    }

    static void setPassword(JSONObject wallet, String pwd) {
        wallet.put("pwd", pwd);
        wallet.put("pwd_num", wallet.getIntValue("pwd_num") + 1);
    }

    static Stream<JSONObject> incomes(Backend b, JSONObject u) {
        return Endpoints.rows(b, "incomes").filter(r -> u.get("uid").equals(r.get("uid")))
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("date")).reversed());
    }

    static Stream<JSONObject> cards(Backend b, JSONObject u) {
        return Endpoints.rows(b, "bank_accounts").filter(c -> u.get("uid").equals(c.get("uid")));
    }
}
