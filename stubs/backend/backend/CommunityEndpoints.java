package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

/**
 * Community posts, growth records and messages: the circle's posts and my posts, praising,
 * reporting and deleting a post, writing one, its comments and replies.
 */
class CommunityEndpoints {

    static void register(Backend b) {
        // ---- the circle: every post, newest first; the user's own ones ----
        b.route("/seller/getPostList.html", Endpoints.signedIn(b, (u, p) -> {
            return posts(b, u, newest(Endpoints.rows(b, "posts")));
        }));
        b.route("/seller/getMyPostList.html", Endpoints.signedIn(b, (u, p) -> {
            return posts(b, u, newest(Endpoints.rows(b, "posts").filter(t -> u.get("uid").equals(t.get("uid")))));
        }));
        // praising a post the user praised takes the praise back
        b.route("/seller/updatePostPraise.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject post = Endpoints.one(b, "posts", "tid", p.get("tid"));
            if (post == null) {
                return Backend.fail("帖子不存在");
            }
            JSONArray praises = post.getJSONArray("praises");
            if (!praises.remove(u.get("uid"))) {
                praises.add(u.get("uid"));
            }
            JSONObject data = new JSONObject(true);
            data.put("postId", post.getString("tid"));
            return Backend.ok(data);
        }));
        b.route("/seller/insertPostReport.html", Endpoints.signedIn(b, (u, p) -> {
            if (Endpoints.one(b, "posts", "tid", p.get("tid")) == null) {
                return Backend.fail("帖子不存在");
            }
            if (!p.getOrDefault("reasonid", "").matches("[1-5]")) {
                return Backend.fail("请选择举报原因");
            }
            JSONObject report = new JSONObject(true);
            report.put("postReportId", String.valueOf(b.list("post_reports").size() + 1));
            report.put("uid", u.get("uid"));
            report.put("tid", p.get("tid"));
            report.put("reasonid", p.get("reasonid"));
            b.list("post_reports").add(report);
            return Backend.ok(Endpoints.pick(report, "postReportId"));
        }));
        b.route("/seller/delPost.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject post = Endpoints.one(b, "posts", "tid", p.get("tid"));
            if (post == null || !u.get("uid").equals(post.get("uid"))) {
                return Backend.fail("帖子不存在");
            }
            b.list("posts").remove(post);
            b.list("post_comments").removeIf(c -> post.get("tid").equals(((JSONObject) c).get("tid")));
            return Backend.ok(Endpoints.pick(post, "tid"));
        }));
        // a new post; "image" is a JSON array of {"picurl"} or the text "null"
        b.route("/seller/postings.html", Endpoints.signedIn(b, (u, p) -> {
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            JSONArray pics = new JSONArray();
            String image = p.getOrDefault("image", "null");
            if (!"null".equals(image)) {
                for (Object o : JSON.parseArray(image)) {
                    pics.add(((JSONObject) o).getString("picurl"));
                }
            }
            if (pics.size() > 5) {
                return Backend.fail("最多五张照片");
            }
            JSONObject post = new JSONObject(true);
            post.put("tid", String.valueOf(Endpoints.rows(b, "posts").mapToInt(t -> t.getIntValue("tid")).max().orElse(0) + 1));
            post.put("uid", u.get("uid"));
            post.put("content", content);
            post.put("sdate", now());
            post.put("pics", pics);
            post.put("praises", new JSONArray());
            b.list("posts").add(post);
            return Backend.ok(Endpoints.pick(post, "tid"));
        }));

        // ---- a post's comments (cid "0") with the replies to each (cid = the comment replied to) ----
        b.route("/seller/getPostComment.html", Endpoints.signedIn(b, (u, p) -> {
            String tid = p.getOrDefault("tid", "");
            return Backend.ok(Endpoints.list(Endpoints.rows(b, "post_comments").filter(c -> tid.equals(c.getString("tid")) && "0".equals(c.getString("fid")))
                    .sorted(Comparator.comparing((JSONObject c) -> c.getString("sdate")).reversed()).map(c -> {
                        JSONObject row = comment(b, c);
                        row.put("fid", c.getString("fid"));
                        row.put("replays", Endpoints.list(Endpoints.rows(b, "post_comments").filter(r -> c.getString("id").equals(r.getString("fid")))
                                .sorted(Comparator.comparing(r -> r.getString("sdate"))).map(r -> comment(b, r))));
                        return row;
                    })));
        }));
        b.route("/seller/commentPost.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject post = Endpoints.one(b, "posts", "tid", p.get("tid"));
            String fid = p.getOrDefault("cid", "0");
            if (post == null || (!"0".equals(fid) && Endpoints.one(b, "post_comments", "id", fid) == null)) {
                return Backend.fail("帖子不存在");
            }
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                return Backend.fail("内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("id", String.valueOf(Endpoints.rows(b, "post_comments").mapToInt(x -> x.getIntValue("id")).max().orElse(0) + 1));
            c.put("tid", post.getString("tid"));
            c.put("uid", u.get("uid"));
            c.put("fid", fid);
            c.put("content", content);
            c.put("sdate", now());
            c.put("hname", p.getOrDefault("hname", ""));
            b.list("post_comments").add(c);
            JSONObject data = new JSONObject(true);
            data.put("cid", c.getString("id"));
            return Backend.ok(data);
        }));
        // the writer of a comment or of its post deletes it, with the replies to it
        b.route("/seller/delPostCommon.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject c = Endpoints.one(b, "post_comments", "id", p.get("cid"));
            JSONObject post = c == null ? null : Endpoints.one(b, "posts", "tid", c.getString("tid"));
            if (c == null || !(u.get("uid").equals(c.get("uid")) || post != null && u.get("uid").equals(post.get("uid")))) {
                return Backend.fail("评论不存在");
            }
            b.list("post_comments").removeIf(x -> x == c || c.getString("id").equals(((JSONObject) x).getString("fid")));
            return Backend.ok(Endpoints.pick(c, "id"));
        }));

        // ---- messages: type "0" member notices, "1" system notices, newest first ----
        b.route("/seller/getMessageList.html", Endpoints.signedIn(b, (u, p) -> {
            String notice = "1".equals(p.get("type")) ? "system" : "member";
            return Backend.ok(Endpoints.list(newest(Endpoints.rows(b, "messages").filter(m -> u.get("uid").equals(m.get("uid"))
                    && notice.equals(m.getString("notice")))).map(m -> {
                        JSONObject row = Endpoints.pick(m, "id", "sid", "content", "sdate");
                        row.put("isshow", m.getString("read"));
                        row.put("type", "system".equals(notice) ? "0" : "1");
                        return row;
                    })));
        }));
        // recordid lists the user's messages ("[1, 2]"): operate "0" marks them read, "1" removes them
        b.route("/seller/updatePushRecord.html", Endpoints.signedIn(b, (u, p) -> {
            java.util.List<String> ids = java.util.Arrays.asList(p.getOrDefault("recordid", "").replaceAll("[\\[\\] ]", "").split(","));
            java.util.List<JSONObject> mine = Endpoints.rows(b, "messages").filter(m -> u.get("uid").equals(m.get("uid"))
                    && ids.contains(m.getString("id"))).collect(java.util.stream.Collectors.toList());
            if (mine.isEmpty() || !p.getOrDefault("operate", "").matches("[01]")) {
                return Backend.fail("消息不存在");
            }
            for (JSONObject m : mine) {
                if ("0".equals(p.get("operate"))) {
                    m.put("read", 1);
                } else {
                    b.list("messages").remove(m);
                }
            }
            return Backend.ok(null);
        }));

        // ---- the members the user brought in; sort "nt": the newest first ----
        b.route("/honey/getHoneyList.html", Endpoints.signedIn(b, (u, p) -> {
            Stream<JSONObject> mine = Endpoints.rows(b, "honeys").filter(h -> u.get("uid").equals(h.get("uid")));
            return Backend.ok(Endpoints.list(("nt".equals(p.get("sort")) ? newest(mine) : mine).map(h -> Endpoints.pick(h, "userid", "nname", "sdate"))));
        }));

        // ---- growth topics: the newest first, paged; one topic with its comments (paged) and the replies to them ----
        b.route("/topic/gettoplist.html", Endpoints.signed(p -> {
            JSONArray all = Endpoints.list(Endpoints.rows(b, "topics").sorted(Comparator.comparing((JSONObject t) -> t.getString("time")).reversed())
                    .map(t -> topic(b, t)));
            JSONObject reply = Backend.ok(Backend.page(all, p, "page", "pageSize", TOPIC_PAGE));
            reply.put("pageCount", String.valueOf((all.size() + TOPIC_PAGE - 1) / TOPIC_PAGE));
            return reply;
        }));
        b.route("/topic/getXmnTopic.html", Endpoints.signed(p -> {
            JSONObject t = Endpoints.one(b, "topics", "id", p.get("id"));
            if (t == null) {
                return Backend.fail("成长记不存在");
            }
            JSONObject data = topic(b, t);
            JSONArray comments = Endpoints.list(Endpoints.rows(b, "topic_comments").filter(c -> t.get("id").equals(c.get("topic")) && "0".equals(c.getString("fid")))
                    .sorted(Comparator.comparing((JSONObject c) -> c.getString("time")).reversed()).map(c -> {
                        JSONObject row = Endpoints.pick(c, "id", "content", "userid", "nname", "time");
                        row.put("type", "0");
                        row.put("reply", Endpoints.list(Endpoints.rows(b, "topic_comments").filter(r -> c.get("id").equals(r.get("fid"))).map(r -> {
                            JSONObject answer = Endpoints.pick(r, "id", "content", "userid", "time");
                            answer.put("nname", c.getString("nname"));
                            answer.put("type", "1");
                            return answer;
                        })));
                        return row;
                    }));
            data.put("topcomm", Backend.page(comments, p, "page", "pageSize", 10));
            return Backend.ok(data);
        }));
        b.route("/topic/sendpraise.html", Endpoints.signed(p -> {
            JSONObject t = Endpoints.one(b, "topics", "id", p.get("id"));
            if (t == null) {
                return Backend.fail("成长记不存在");
            }
            t.put("praise_no", t.getIntValue("praise_no") + 1);
            return Backend.ok(null);
        }));
        b.route("/topic/insertXmnComm.html", Endpoints.signedIn(b, (u, p) -> {
            JSONObject t = Endpoints.one(b, "topics", "id", p.get("id"));
            String comment = p.getOrDefault("comment", "").trim();
            if (t == null || comment.isEmpty()) {
                return Backend.fail(t == null ? "成长记不存在" : "请输入评论内容");
            }
            JSONObject c = new JSONObject(true);
            c.put("id", String.valueOf(Endpoints.rows(b, "topic_comments").mapToInt(x -> x.getIntValue("id")).max().orElse(0) + 1));
            c.put("topic", t.getString("id"));
            c.put("fid", "0");
            c.put("userid", u.get("uid"));
            c.put("nname", u.getString("nname"));
            c.put("content", comment);
            c.put("time", now());
            b.list("topic_comments").add(c);
            return Backend.ok(null);
        }));
    }

    /** Growth topics per page of their list (the app sends no page length). */
    static final int TOPIC_PAGE = 3;

    static JSONObject topic(Backend b, JSONObject t) {
        JSONObject row = Endpoints.pick(t, "id", "content", "time");
        row.put("praise_no", String.valueOf(t.getIntValue("praise_no")));
        row.put("comm_no", String.valueOf(Endpoints.rows(b, "topic_comments").filter(c -> t.get("id").equals(c.get("topic")) && "0".equals(c.getString("fid"))).count()));
        JSONArray img = new JSONArray();
        for (Object url : t.getJSONArray("img")) {
            JSONObject pic = new JSONObject(true);
            pic.put("img", url);
            img.add(pic);
        }
        row.put("img", img);
        return row;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Stream<JSONObject> newest(Stream<JSONObject> rows) {
        return rows.sorted(Comparator.comparing((JSONObject r) -> r.getString("sdate")).reversed());
    }

    /** The post list's shape: {"data": {"data": [post...]}}, counts and the user's praise per post. */
    static JSONObject posts(Backend b, JSONObject u, Stream<JSONObject> posts) {
        JSONObject data = new JSONObject(true);
        data.put("data", Endpoints.list(posts.map(t -> {
            JSONObject writer = Endpoints.one(b, "users", "uid", t.getString("uid"));
            JSONObject row = Endpoints.pick(t, "tid", "uid", "content", "sdate");
            row.put("nname", writer.getString("nname"));
            row.put("avatar", writer.getString("avatar"));
            JSONArray pics = new JSONArray();
            for (Object url : t.getJSONArray("pics")) {
                JSONObject pic = new JSONObject(true);
                pic.put("picname", String.valueOf(url).substring(String.valueOf(url).lastIndexOf('/') + 1));
                pic.put("picurl", url);
                pic.put("picsurl", url);
                pics.add(pic);
            }
            row.put("pics", pics);
            row.put("count", String.valueOf(Endpoints.rows(b, "post_comments").filter(c -> t.get("tid").equals(c.get("tid"))).count()));
            row.put("number", String.valueOf(t.getJSONArray("praises").size()));
            row.put("ispraise", t.getJSONArray("praises").contains(u.get("uid")) ? "1" : "0");
            return row;
        })));
        return Backend.ok(data);
    }

    /** A comment or reply as the comment list shows it; remarks names who replied to whom. */
    static JSONObject comment(Backend b, JSONObject c) {
        JSONObject writer = Endpoints.one(b, "users", "uid", c.getString("uid"));
        JSONObject row = Endpoints.pick(c, "id", "tid", "content", "sdate", "uid");
        row.put("nname", writer.getString("nname"));
        row.put("avatar", writer.getString("avatar"));
        String to = c.getString("hname");
        row.put("remarks", to == null || to.isEmpty() ? writer.getString("nname") : writer.getString("nname") + " 回复 " + to);
        return row;
    }
}
