package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The endpoints of the backend stand-in, each reading or changing the records from the request's
 * parameters, in the JSON shape that the app's code parses.
 */
class Endpoints {

    static void register(Backend b) {
        // HTTPDNS: dn is the DES-hex of a host name; the answer is the DES-hex of "ip,ttl".
        b.route("/d", p -> {
            JSONObject dns = b.data.getJSONObject("httpdns");
            String host = Backend.des(String.valueOf(p.get("dn")), false, dns.getString("key"));
            String ip = host == null ? null : dns.getJSONObject("hosts").getString(host);
            return ip == null ? "" : Backend.des(ip + "," + p.getOrDefault("ttl", "1"), true, dns.getString("key"));
        });
        // The old API's version check: series, and whether this version is the newest.
        b.route("/user/getAppVersion.html", p -> {
            if (!Backend.signed(p)) {
                return Backend.fail("签名错误");
            }
            JSONObject app = b.data.getJSONObject("app");
            JSONObject data = new JSONObject(true);
            data.put("series", app.getString("series"));
            data.put("issame", newest(app, p.get("version_id")) ? 1 : 0);
            return Backend.ok(data);
        });
        // The new API's update check.
        b.route("/api/appUpdate", p -> {
            JSONObject app = b.data.getJSONObject("app");
            JSONObject response = new JSONObject(true);
            response.put("issame", newest(app, p.get("version_id")) ? 1 : 0);
            response.put("mustupdate", app.getIntValue("mustupdate"));
            response.put("url", app.getString("url"));
            response.put("content", app.getString("content"));
            response.put("series", app.getString("series"));
            return Backend.state(100, "", response);
        });
    }

    /** A request without a version counts as the newest one. */
    static boolean newest(JSONObject app, String versionId) {
        return versionId == null || Backend.toInt(versionId, 0) >= app.getIntValue("version_code");
    }
}
