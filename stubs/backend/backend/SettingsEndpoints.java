package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in's account and settings endpoints: the user's profile (nickname, signature, gender,
 * interests, avatar), logout, feedback (kept under "feedbacks"), the login password and the
 * change of the withdrawal password (WalletEndpoints' "wallets" records).
 */
class SettingsEndpoints {

    static final String LOGIN_LOST = WalletEndpoints.LOGIN_LOST;

    static void register(Backend b) {
        // One field per call: nname, sign (the signature's text here), interest or sex. The request
        // is signed by csign: the MD5 of the other values (sign left out) sorted by key.
        b.route("/user/setUserInfo.html", p -> {
            Map<String, String> signed = new HashMap<>(p);
            signed.remove("sign");
            String csign = signed.remove("csign");
            signed.put("sign", csign);
            if (csign == null || !Backend.signed(signed)) {
                return Backend.fail("签名错误");
            }
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            if (p.containsKey("nname")) {
                String name = p.get("nname").trim();
                if (name.isEmpty() || name.length() > 10) {
                    return Backend.fail("昵称长度为1-10个字");
                }
                u.put("nname", name);
            }
            if (p.containsKey("sign")) {
                if (p.get("sign").trim().length() > 30) {
                    return Backend.fail("签名不能超过30个字");
                }
                u.put("sign", p.get("sign"));
            }
            if (p.containsKey("interest")) {
                u.put("interest", p.get("interest"));
            }
            if (p.containsKey("sex")) {
                int sex = Backend.toInt(p.get("sex"), -1);
                if (sex < 0 || sex > 2) {
                    return Backend.fail("性别不正确");
                }
                u.put("sex", sex);
            }
            return Backend.ok(null);
        });
        // The avatar arrives as the multipart file "file1"; the other parts are signed. The upload
        // server then serves the picture at the avatar's address.
        b.route("/user/uploadVatar.html", p -> {
            Map<String, String> text = new HashMap<>(p);
            String file = text.remove("file1");
            if (!Backend.signed(text)) {
                return Backend.fail("签名错误");
            }
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            if (file == null || !file.startsWith("file:") || Backend.toInt(file.substring(5), 0) == 0) {
                return Backend.fail("请选择头像图片");
            }
            JSONObject avatar = new JSONObject(true);
            avatar.put("uid", u.getString("uid"));
            avatar.put("size", Backend.toInt(file.substring(5), 0));
            b.list("avatars").add(avatar);
            String path = "/avatar/" + u.getString("uid") + "_" + b.list("avatars").size() + ".jpg";
            String url = "http://upload.service.example" + path;
            avatar.put("url", url);
            byte[] picture = Backend.FILES.get().get("file1");
            b.route(path, q -> picture);
            u.put("avatar", url);
            return Backend.ok(url);
        });
        // A session ends: the user's code is replaced, so the old one no longer signs anyone in.
        b.route("/user/logout.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            u.put("code", Long.toHexString(AccountEndpoints.RANDOM.nextLong() | Long.MIN_VALUE));
            return Backend.ok(null);
        }));
        b.route("/user/feedback.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (p.getOrDefault("content", "").trim().isEmpty()) {
                return Backend.fail("反馈意见不能为空");
            }
            JSONObject feedback = new JSONObject(true);
            feedback.put("uid", u == null ? "" : u.getString("uid"));
            feedback.put("content", p.get("content"));
            feedback.put("tel", p.getOrDefault("tel", ""));
            feedback.put("source", p.getOrDefault("source", ""));
            feedback.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("feedbacks").add(feedback);
            return Backend.ok(null);
        }));
        // Passwords as the app sends them: MD5 hex with its first and last six characters swapped.
        b.route("/user/updatePassword.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            if (!u.getString("password").equals(AccountEndpoints.unswap(p.get("password")))) {
                return Backend.fail("原密码错误");
            }
            String password = AccountEndpoints.unswap(p.get("newPassword"));
            if (password.isEmpty() || !password.equals(AccountEndpoints.unswap(p.get("newPassword2")))) {
                return Backend.fail("两次输入的密码不一致");
            }
            u.put("password", password);
            return Backend.ok(null);
        }));

        // ---- the withdrawal password (WalletEndpoints' records): changed with the old one ----
        b.route("/payment/updateWalletPwd.html", Endpoints.signed(p -> {
            JSONObject u = Endpoints.user(b, p.get("code"));
            if (u == null) {
                return Endpoints.fail("710002", LOGIN_LOST);
            }
            JSONObject wallet = WalletEndpoints.wallet(b, u);
            if (!WalletEndpoints.passwordIs(wallet, p.get("opwd"))) {
                return Backend.fail("验证失败");
            }
            String pwd = p.getOrDefault("pwd", "");
            if (pwd.isEmpty() || !pwd.equals(p.get("cpwd"))) {
                return Backend.fail("两次密码不一致");
            }
            WalletEndpoints.setPassword(wallet, pwd);
            return Backend.ok(null);
        }));
    }
}
