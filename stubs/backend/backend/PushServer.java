package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push server (push.app.example:9501, sent to 127.0.0.1 by stubs/hosts), on
 * Java-WebSocket's own WebSocketServer. A client logs in with the JSON it sends first
 * ({version, uid, usertype, code, isPush}); uid 0 is a device without a signed-in user, any other
 * uid must carry its user's session code (the backend's "users"), else the login is refused with
 * {"status":false} and the connection closed. A logged-in client gets each of the backend's
 * "push_messages" meant for it (uid "0": every device) that its uid has not had yet, as
 * {"status":true,"data":{...}}; push() saves a new message and sends it to the clients online.
 */
public class PushServer extends WebSocketServer {

    static final int PORT = 9501;

    private static PushServer running;

    private final Backend b;
    /** The login of each open connection. */
    private final Map<WebSocket, JSONObject> logins = new LinkedHashMap<>();
    /** What the stand-in did, "login uid", "refused uid", "sent uid tid", "closed uid", for tests to read. */
    public final List<String> log = new ArrayList<>();

    /** Starts the push stand-in once per JVM, on the backend's records, and returns it once it listens. */
    public static synchronized PushServer start(Backend b) throws Exception {
        if (running == null) {
            PushServer server = new PushServer(b);
            server.start();
            for (int i = 0; ; i++) {
                try (Socket probe = new Socket("127.0.0.1", PORT)) {
                    break;
                } catch (java.io.IOException notYet) {
                    if (i == 100) {
                        throw notYet;
                    }
                    Thread.sleep(50);
                }
            }
            running = server;
        }
        return running;
    }

    private PushServer(Backend b) {
        super(new InetSocketAddress("127.0.0.1", PORT));
        this.b = b;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    /** The client sends its login as a binary frame of UTF-8 JSON. */
    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        onMessage(conn, new String(bytes, StandardCharsets.UTF_8));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        List<String> out = new ArrayList<>();
        boolean refused;
        synchronized (b) {
            JSONObject login;
            try {
                login = JSON.parseObject(message);
            } catch (Exception e) {
                login = null;
            }
            String uid = login == null ? null : login.getString("uid");
            JSONObject user = uid == null ? null : Endpoints.one(b, "users", "uid", uid);
            refused = uid == null || !"0".equals(uid) && (user == null || !user.getString("code").equals(login.getString("code")));
            if (refused) {
                log.add("refused " + uid);
                JSONObject refusal = new JSONObject(true);
                refusal.put("status", false);
                refusal.put("msg", "登录失败");
                out.add(refusal.toJSONString());
            } else {
                logins.put(conn, login);
                log.add("login " + uid);
                for (Object m : b.list("push_messages")) {
                    deliver(out, uid, (JSONObject) m);
                }
            }
        }
        // the socket is written outside the records' lock: the selector thread closes a
        // connection holding its lock and then asks for the records' lock in onClose
        for (String text : out) {
            conn.send(text);
        }
        if (refused) {
            conn.close(1008);
        }
    }

    /** Saves a message (its uid: the user it is for, "0" every device) and sends it to the clients online. */
    public void push(JSONObject message) {
        Map<WebSocket, List<String>> out = new LinkedHashMap<>();
        synchronized (b) {
            b.list("push_messages").add(message);
            for (Map.Entry<WebSocket, JSONObject> online : logins.entrySet()) {
                List<String> texts = new ArrayList<>();
                deliver(texts, online.getValue().getString("uid"), message);
                out.put(online.getKey(), texts);
            }
        }
        out.forEach((conn, texts) -> texts.forEach(conn::send));
    }

    /** Closes, from the server's side, the connections of this uid. */
    public void drop(String uid) {
        List<WebSocket> closing = new ArrayList<>();
        synchronized (b) {
            for (Map.Entry<WebSocket, JSONObject> online : logins.entrySet()) {
                if (uid.equals(online.getValue().getString("uid"))) {
                    closing.add(online.getKey());
                }
            }
        }
        closing.forEach(conn -> conn.close(1000));
    }

    /** Adds the message to out when it is for this uid and the uid has not had it yet. */
    private void deliver(List<String> out, String uid, JSONObject message) {
        JSONArray sent = message.getJSONArray("sent");
        if (sent == null) {
            sent = new JSONArray();
            message.put("sent", sent);
        }
        if (!("0".equals(message.getString("uid")) || uid.equals(message.getString("uid"))) || sent.contains(uid)) {
            return;
        }
        JSONObject data = new JSONObject(true);
        data.putAll(message);
        data.remove("uid");
        data.remove("sent");
        JSONObject reply = new JSONObject(true);
        reply.put("status", true);
        reply.put("data", data);
        out.add(reply.toJSONString());
        sent.add(uid);
        log.add("sent " + uid + " " + message.get("tid"));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (b) {
            JSONObject login = logins.remove(conn);
            if (login != null) {
                log.add("closed " + login.getString("uid"));
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
