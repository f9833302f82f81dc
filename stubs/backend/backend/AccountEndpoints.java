package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;

/**
 * The stand-in's login and registration endpoints: password and captcha login, the captchas that
 * would go out by SMS or voice (kept in the records under "captchas", phone to code, for a run to
 * read), captcha check, registration and password reset.
 */
class AccountEndpoints {

    static final Random RANDOM = new Random();

    static void register(Backend b) {
        // pwdtype 0: password as the app sends it (MD5 hex with its first and last six characters
        // swapped); pwdtype 1: the captcha sent by /user/sendRandPassword.html.
        b.route("/user/login.html", Endpoints.signed(p -> {
            JSONObject u = byPhone(b, p.get("phone"));
            if (u == null) {
                return Backend.fail("该手机号未注册");
            }
            if ("1".equals(p.get("pwdtype"))) {
                if (!captchaMatches(b, p.get("phone"), p.get("password"))) {
                    return Backend.fail("验证码错误");
                }
                captchas(b).remove(p.get("phone"));
            } else if (!u.getString("password").equals(unswap(p.get("password")))) {
                return Backend.fail("密码错误");
            }
            return Backend.ok(Endpoints.pick(u, "uid", "code", "usertype"));
        }));
        b.route("/user/sendRandPassword.html", Endpoints.signed(p -> sendCaptcha(b, p.get("phone"), true)));
        b.route("/user/sendCaptchaUser.html", Endpoints.signed(p -> sendCaptcha(b, p.get("phone"), true)));
        b.route("/user/sendCaptchaNoUser.html", Endpoints.signed(p -> sendCaptcha(b, p.get("phone"), false)));
        // The voice call reads out the captcha already sent.
        b.route("/user/sendVoiceCaptcha.html", Endpoints.signed(p -> captchas(b).containsKey(p.get("phone"))
                ? Backend.ok(null) : Backend.fail("请先获取验证码")));
        // A right captcha is exchanged for the pcode that registration and reset carry.
        b.route("/user/verifyCaptcha.html", Endpoints.signed(p -> {
            if (!captchaMatches(b, p.get("phone"), p.get("pcode"))) {
                return Backend.fail("验证码错误");
            }
            JSONObject data = new JSONObject(true);
            data.put("pcode", pcode(b, p.get("phone")));
            return Backend.ok(data);
        }));
        b.route("/user/register.html", Endpoints.signed(p -> {
            Object refused = checkNewPassword(b, p);
            if (refused != null) {
                return refused;
            }
            if (byPhone(b, p.get("phone")) != null) {
                return Backend.fail("该手机号已注册");
            }
            JSONObject u = new JSONObject(true);
            u.put("uid", String.valueOf(20001 + b.list("users").size()));
            u.put("code", Long.toHexString(RANDOM.nextLong() | Long.MIN_VALUE));
            u.put("phone", p.get("phone"));
            u.put("password", unswap(p.get("password")));
            u.put("usertype", "1");
            u.put("nname", "");
            u.put("sign", "");
            u.put("avatar", "");
            u.put("sex", 0);
            u.put("jobaddr", "");
            u.put("interest", "");
            u.put("integral", 0);
            u.put("balance", 0);
            u.put("prizeByAid", "false");
            for (String flag : new String[] {"isxmer", "isinfointact", "isbuy", "isrelieve", "isrecommend"}) {
                u.put(flag, 0);
            }
            b.list("users").add(u);
            captchas(b).remove(p.get("phone"));
            return Backend.ok(Endpoints.pick(u, "uid", "code"));
        }));
        b.route("/user/resetPassword.html", Endpoints.signed(p -> {
            Object refused = checkNewPassword(b, p);
            if (refused != null) {
                return refused;
            }
            JSONObject u = byPhone(b, p.get("phone"));
            if (u == null) {
                return Backend.fail("该手机号未注册");
            }
            u.put("password", unswap(p.get("password")));
            captchas(b).remove(p.get("phone"));
            return Backend.ok(Endpoints.pick(u, "uid", "code"));
        }));
    }

    static JSONObject byPhone(Backend b, String phone) {
        return Endpoints.one(b, "users", "phone", phone);
    }

    static JSONObject captchas(Backend b) {
        JSONObject captchas = b.data.getJSONObject("captchas");
        if (captchas == null) {
            captchas = new JSONObject(true);
            b.data.put("captchas", captchas);
        }
        return captchas;
    }

    /** A new six-digit captcha for the phone; registration wants a new phone, the others a user's. */
    static Object sendCaptcha(Backend b, String phone, boolean mustBeUser) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return Backend.fail("手机号码格式不正确");
        }
        if (mustBeUser != (byPhone(b, phone) != null)) {
            return Backend.fail(mustBeUser ? "该手机号未注册" : "该手机号已注册");
        }
        captchas(b).put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return Backend.ok(null);
    }

    static boolean captchaMatches(Backend b, String phone, String code) {
        String sent = captchas(b).getString(phone);
        return sent != null && sent.equals(code);
    }

    /** The token for a checked captcha: it holds only while that captcha is the phone's latest. */
    static String pcode(Backend b, String phone) {
        return Backend.md5(phone + captchas(b).getString(phone));
    }

    static Object checkNewPassword(Backend b, Map<String, String> p) {
        if (!captchas(b).containsKey(p.get("phone")) || !pcode(b, p.get("phone")).equals(p.get("pcode"))) {
            return Backend.fail("验证码已失效，请重新获取");
        }
        if (p.get("password") == null || !p.get("password").equals(p.get("password2"))) {
            return Backend.fail("两次输入的密码不一致");
        }
        return null;
    }

    /** The app sends MD5 hex with its first and last six characters swapped; swapping again restores it. */
    static String unswap(String sent) {
        if (sent == null || sent.length() < 12) {
            return "";
        }
        return sent.substring(sent.length() - 6) + sent.substring(6, sent.length() - 6) + sent.substring(0, 6);
    }
}
