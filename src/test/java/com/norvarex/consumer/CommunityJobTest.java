/*
 * Drives the community, message, member and growth-topic screens under Robolectric after logging
 * in one fixed account, then checks both what each screen shows and what ended up in backend.data.
 * A test opens a screen with open or a helper and polls with until for rows, toasts or logged
 * requests that arrive asynchronously. It clicks views, then looks up records with record to
 * confirm praises, reports, comments, reads and deletions. A screen that a click starts is taken
 * with next, and a child screen's result goes back by hand through receiveResult, as
 * deleteFromDetail does for message details. The row counting and device photos come from
 * CouponRatingJobTest by static import.
 */
package com.norvarex.consumer;

import static com.norvarex.consumer.AppRun.*;
import static com.norvarex.consumer.CouponRatingJobTest.photosOnTheDevice;
import static com.norvarex.consumer.CouponRatingJobTest.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvarex.consumer.view.activity.GrowUpActivity;
import com.norvarex.consumer.view.activity.GrowUpRecordActivity;
import com.norvarex.consumer.view.activity.MemberListActivity;
import com.norvarex.consumer.view.activity.MessageActivity;
import com.norvarex.consumer.view.activity.MessageDetailActivity;
import com.norvarex.consumer.view.activity.MessageListActivity;
import com.norvarex.consumer.view.activity.MyCircleActivity;
import com.norvarex.consumer.view.activity.MyCircleCommentActivity;
import com.norvarex.consumer.view.activity.MyCircleFatieActivity;
import com.norvarex.consumer.view.activity.MyPostsActivity;
import com.norvarex.consumer.view.activity.MyRatingPhotoActivity;
import com.norvarex.consumer.view.activity.PhotoGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Community posts, growth records and messages against the backend stand-in, after a login through
 * the app's own login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

    @Before
    public void start() throws Exception {
        newProcess();
        // Each test expects login to answer null for this account, so anything else fails the test
        // before any screen opens.
        assertNull(login("13800138001", "xm123456"));
        // Reset after the login so that no toast raised while logging in can satisfy a later check
        // of the latest toast text.
        ShadowToast.reset();
    }

    /**
     * Starts a screen through AppRun's launch with a bare Intent carrying no extras, so it only
     * suits screens that need nothing from their caller.
     */
    static <T extends android.app.Activity> T open(Class<T> screen) throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Row n (from 0) of a list, as the list shows it. */
    static View row(ListView list, int n) {
        // Adapter positions count header views, so the header count is added: with one header,
        // row(list, 0) asks the adapter for position 1. A null convertView makes the adapter build
        // a fresh view from its current data, which is why rows are fetched again after each
        // change instead of kept.
        return list.getAdapter().getView(n + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Scans one array of backend.data for the first object whose key field, read as a string,
     * equals value, and returns null when none does; the deletion checks rely on that null. value
     * must not be null, because equals is called on it.
     */
    static JSONObject record(String list, String key, String value) {
        for (Object r : backend.data.getJSONArray(list)) {
            if (value.equals(((JSONObject) r).getString(key))) {
                return (JSONObject) r;
            }
        }
        return null;
    }

    @Test
    public void circleListsPostsWhichArePraisedReportedAndOpened() throws Exception {
        // set(0, ...) replaces post 3's existing first picture with a URL the backend serves, so
        // waiting on served below proves that the row loads its pictures.
        record("posts", "tid", "3").getJSONArray("pics").set(0, "http://www.app.example/img/p3_1.jpg");
        MyCircleActivity circle = open(MyCircleActivity.class);
        ListView list = (ListView) circle.findViewById(R.id.lv_mycircle);
        until(() -> rows(list) == 3);
        // a post's pictures are fetched for its row
        until(() -> served("/img/p3_1.jpg"));
        // describe flattens the screen's texts, so comparing indexOf positions checks the order of
        // the posts: the first quoted post must come before the second.
        String shown = describe(circle);
        assertTrue(shown, shown.indexOf("新开的火锅店排队两小时") < shown.indexOf("周末去白云山，空气真好"));

        // Row 0 is post 3: its thumb icon praises it, which the toast confirms, and 20001 joins
        // the post's praises array in backend.
        row(list, 0).findViewById(R.id.iv_good).performClick();
        until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(record("posts", "tid", "3").getJSONArray("praises").contains("20001"));
        // The row is rebuilt on each poll until the adapter's data shows the new praise count of
        // 2.
        until(() -> "2".equals(((android.widget.TextView) row(list, 0).findViewById(R.id.tv_good_number)).getText().toString()));
        // On row 2, post 1, the count text itself acts as a toggle: the post already holds 20001's
        // praise, so the click withdraws it.
        row(list, 2).findViewById(R.id.tv_good_number).performClick();
        until(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(record("posts", "tid", "1").getJSONArray("praises").contains("20001"));

        // a report without a reason is refused; with one it is recorded
        row(list, 0).findViewById(R.id.tv_jubao).performClick();
        // The first report is confirmed with no reason picked; the test only waits for the request
        // to be served, and the count of stored reports below shows that it left no record.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until(() -> served("/seller/insertPostReport.html"));
        row(list, 0).findViewById(R.id.tv_jubao).performClick();
        // Picking rb_mingan before confirming is what makes the stored report carry reasonid 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_mingan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one stored report, and that one with reasonid 2, proves the reasonless request
        // was refused while the reasoned one was kept.
        JSONArray reports = backend.data.getJSONArray("post_reports");
        assertEquals(1, reports.size());
        assertEquals("2", reports.getJSONObject(0).getString("reasonid"));
        // a later report without a reason sends none, not the earlier one
        row(list, 1).findViewById(R.id.tv_jubao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The log is read under a lock on backend and the list rebuilt on every poll, until three
        // report requests have been logged: the reasonless, the reasoned and the one just sent.
        java.util.List<String> sent = new java.util.ArrayList<>();
        until(() -> {
            synchronized (backend) {
                sent.clear();
                backend.log.stream().filter(line -> line.startsWith("/seller/insertPostReport.html ")).forEach(sent::add);
            }
            return sent.size() == 3;
        });
        // Log lines carry the request's parameters after the path, so the third request must not
        // repeat the reason picked for the second.
        assertFalse(sent.get(2), sent.get(2).contains("reasonid=2"));

        // performItemClick wants the adapter position, so the header count is added to row 1,
        // which is post 2; tapping the row body opens its comments screen.
        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(row(list, 1), position, list.getAdapter().getItemId(position));
        MyCircleCommentActivity comments = next();
        until(() -> describe(comments).contains("粤香楼的虾饺不错"));

        // the more menu opens writing a post and my posts
        circle.findViewById(R.id.iv_head_right).performClick();
        // The same PopupWindow object is used after the menu is opened a second time, so the test
        // relies on the screen showing one popup again rather than building a new one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_posts).performClick();
        assertTrue(next() instanceof MyCircleFatieActivity);
        circle.findViewById(R.id.iv_head_right).performClick();
        menu.getContentView().findViewById(R.id.tv_myposts).performClick();
        assertTrue(next() instanceof MyPostsActivity);
    }

    /** The comments of post 2 (the user's own, one comment with a reply), as the circle row's comment count opens them. */
    static MyCircleCommentActivity commentsOfMyPost() throws Exception {
        MyCircleActivity circle = open(MyCircleActivity.class);
        ListView list = (ListView) circle.findViewById(R.id.lv_mycircle);
        until(() -> rows(list) == 3);
        // The comment-count view on the row opens the comments screen directly, without an item
        // click on the row.
        row(list, 1).findViewById(R.id.tv_words_number).performClick();
        return next();
    }

    @Test
    public void aPostsCommentsAreWrittenRepliedAndDeleted() throws Exception {
        // Post 2 has one top-level comment carrying one reply; the reply shows in the form of
        // "name 回复 name" under the comment it answers.
        MyCircleCommentActivity comments = commentsOfMyPost();
        ListView list = (ListView) comments.findViewById(R.id.lv_comment);
        until(() -> rows(list) == 1);
        String shown = describe(comments);
        assertTrue(shown, shown.contains("求推荐天河附近好吃的早茶") && shown.contains("粤香楼的虾饺不错")
                && shown.contains("小林 回复 阿杰") && shown.contains("谢谢，周末去试试"));

        // The header's comment icon reveals the reply box; sending it empty is refused at once
        // with a toast.
        comments.findViewById(R.id.iv_comment).performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.rl_reply).getVisibility());
        comments.findViewById(R.id.tv_reply).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_reply)).setText("体育西那家也不错");
        comments.findViewById(R.id.tv_reply).performClick();
        // A comment on the post itself adds a second top-level row, and the success toast is
        // checked after the list has grown.
        until(() -> rows(list) == 2);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(describe(comments).contains("体育西那家也不错"));

        // a reply to the other user's comment
        View first = row(list, 1);
        // The new comment takes row 0, so the other user's earlier comment is now row 1; its own
        // comment icon aims the reply at it.
        first.findViewById(R.id.iv_comment).performClick();
        ((EditText) comments.findViewById(R.id.et_reply)).setText("同意");
        comments.findViewById(R.id.tv_reply).performClick();
        until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // describe is taken twice per poll, so both texts must be on screen in the same pass.
        until(() -> describe(comments).contains("小林 回复 阿杰") && describe(comments).contains("同意"));

        // the post's writer deletes a comment with its replies after the question
        int position = list.getHeaderViewsCount() + 1;
        // The long-click listener is called directly with the adapter position, and confirming the
        // question's dialog with dialog_ok deletes the comment.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), position, list.getAdapter().getItemId(position));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> rows(list) == 1);
        // Comment 1 and its reply, comment 2, are both gone from backend, so deleting a comment
        // takes its replies with it.
        assertNull(record("post_comments", "id", "1"));
        assertNull(record("post_comments", "id", "2"));
    }

    @Test
    public void aPostWithFiveAlbumPhotosRefusesASixthAndIsListedAsMine() throws Exception {
        // Six pictures, so that one is left beyond the limit of five the writing screen keeps.
        photosOnTheDevice(6);
        MyCircleFatieActivity write = open(MyCircleFatieActivity.class);
        // Publishing with no content is refused by toast before anything is sent.
        write.findViewById(R.id.iv_head_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_fatie_comment)).setText("白云山的杜鹃开了");
        // The first photo slot offers a dialog; its album entry starts the folder screen.
        write.findViewById(R.id.iv_photo1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ia_photo_album).performClick();
        MyRatingPhotoActivity folders = next();
        GridView grid = (GridView) folders.findViewById(R.id.photo_select_gridview1);
        // Folder 0 is the single Camera folder that photosOnTheDevice filled.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The request Intent is peeked before next takes the picture screen, so the grid's result
        // can later be delivered to the folder screen by hand.
        Intent toPictures = shadowOf(folders).peekNextStartedActivityForResult().intent;
        PhotoGridActivity pictures = next();
        GridView pics = (GridView) pictures.findViewById(R.id.photo_select_gridview2);
        // Five taps on the image views pick five pictures, exactly the limit.
        for (int i = 0; i < 5; i++) {
            pics.getAdapter().getView(i, null, pics).findViewById(R.id.image).performClick();
        }
        pictures.findViewById(R.id.iv_head_right).performClick();
        // Delivering the grid's result ends the chain: the first writing screen finishes and a new
        // one opens with the text kept and the count at 5/5.
        shadowOf(folders).receiveResult(toPictures, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertTrue(write.isFinishing());
        MyCircleFatieActivity again = next();
        String shown = describe(again);
        assertTrue(shown, shown.contains("白云山的杜鹃开了") && shown.contains("5/5"));
        again.findViewById(R.id.iv_photo1).performClick();
        // With five photos a sixth is refused by toast before any picker opens.
        assertEquals("已经选择了五张照片，请删除不需要的照片后继续添加", ShadowToast.getTextOfLatestToast());

        again.findViewById(R.id.iv_head_right).performClick();
        // Publishing stores the post with all five picture entries in backend, found by its
        // content.
        until(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject post = record("posts", "content", "白云山的杜鹃开了");
        assertEquals(5, post.getJSONArray("pics").size());
        // After publishing my posts opens, listing the new post above the older one.
        MyPostsActivity mine = next();
        ListView list = (ListView) mine.findViewById(R.id.lv_mysendposts);
        until(() -> rows(list) == 2);
        assertTrue(describe(mine).indexOf("白云山的杜鹃开了") < describe(mine).indexOf("求推荐天河附近好吃的早茶"));
    }

    @Test
    public void myPostIsDeletedAfterTheQuestion() throws Exception {
        // Gives post 2 a picture, so the row's image load can be awaited before the delete is
        // tried.
        record("posts", "tid", "2").getJSONArray("pics").add("http://www.app.example/img/p2_1.jpg");
        MyPostsActivity mine = open(MyPostsActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.lv_mysendposts);
        until(() -> rows(list) == 1);
        until(() -> served("/img/p2_1.jpg"));
        // Only the user's own post is listed; a post seen in the circle list is absent here.
        assertFalse(describe(mine).contains("周末去白云山"));
        // The row's delete icon asks first, and dialog_ok confirms.
        row(list, 0).findViewById(R.id.iv_comment_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both the post and its comments with tid 2 disappear from backend.
        assertEquals(0, rows(list));
        assertNull(record("posts", "tid", "2"));
        assertNull(record("post_comments", "tid", "2"));
    }

    /** Confirms deleting the message that a detail screen shows and hands its answer to the caller. */
    static String deleteFromDetail(android.app.Activity caller) throws Exception {
        // Peeked from the caller before next, so the detail's result can be handed back with the
        // Intent that asked for it.
        Intent asked = shadowOf(caller).peekNextStartedActivityForResult().intent;
        MessageDetailActivity detail = next();
        String shown = describe(detail);
        detail.findViewById(R.id.iv_head_right).performClick();
        // the dialog's buttons: "取消" keeps it, "确定" deletes
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(detail.isFinishing());
        // Hands the detail's result code and Intent back to the caller as a return from that
        // screen would, so the caller can update its list.
        shadowOf(caller).receiveResult(asked, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The detail's text is captured before the delete, so a caller can check which message was
        // shown.
        return shown;
    }

    @Test
    public void noticesByKindAreReadAndDeleted() throws Exception {
        // The notice screen opens on its first kind, with two rows.
        MessageActivity notices = open(MessageActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.msg_list);
        until(() -> rows(list) == 2);
        assertTrue(describe(notices).contains("您在粤香楼茶餐厅消费获得68积分"));
        // The left tab switches to the other kind of notice, whose first row shows its picture
        // view.
        notices.findViewById(R.id.sys_msg_left).performClick();
        until(() -> describe(notices).contains("端午节活动六月开启"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.msg_img).getVisibility());

        // Here the id passed equals the position, and row 0's position is just the header count.
        int position = list.getHeaderViewsCount();
        list.performItemClick(row(list, 0), position, position);
        // Opening a notice marks message 4 as read in backend.
        until(() -> record("messages", "id", "4").getIntValue("read") == 1);
        assertTrue(deleteFromDetail(notices).contains("端午节活动六月开启"));
        until(() -> rows(list) == 1);
        assertNull(record("messages", "id", "4"));

        // the edit mode deletes the picked notices, and wants one picked
        notices.findViewById(R.id.iv_head_right).performClick();
        notices.findViewById(R.id.ll_msg_del).performClick();
        assertEquals("您未选择数据，请选择后点击删除", ShadowToast.getTextOfLatestToast());
        // In edit mode an item click picks the row rather than opening a detail screen.
        list.performItemClick(row(list, 0), position, position);
        notices.findViewById(R.id.ll_msg_del).performClick();
        // The dialog removes message 2, the last notice, so the empty-list view appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        until(() -> notices.findViewById(R.id.tv_no_msg).getVisibility() == View.VISIBLE);
        assertNull(record("messages", "id", "2"));
    }

    /** Waits until the message list was fetched this often and its answers have landed. */
    static void fetched(long times) throws Exception {
        // An exact count is awaited, so an extra fetch makes the wait fail rather than pass.
        until(() -> {
            synchronized (backend) {
                return backend.log.stream().filter(l -> l.startsWith("/seller/getMessageList.html")).count() == times;
            }
        });
        // The pause and a condition that holds at once give the fetched answers time to be applied
        // before the caller counts rows.
        Thread.sleep(300);
        until(() -> true);
    }

    @Test
    public void messageListDeletesFromTheDetailAndAllAtOnce() throws Exception {
        // as XiangMiKeMainActivity opens it: the system messages
        MessageListActivity messages = open(MessageListActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.Message_list);
        // the screen fetches its list when created and again whenever resumed
        fetched(2);
        until(() -> rows((ListView) messages.findViewById(R.id.Message_list)) == 2);
        // Row 1 is the welcome message that the detail screen then deletes.
        int position = list.getHeaderViewsCount() + 1;
        list.performItemClick(row(list, 1), position, position);
        assertTrue(deleteFromDetail(messages).contains("欢迎使用本地生活服务"));
        until(() -> record("messages", "id", "2") == null);
        // After returning to the list, its third fetch leaves one message.
        returnTo(messages);
        fetched(3);
        until(() -> rows((ListView) messages.findViewById(R.id.Message_list)) == 1);

        // Edit mode then select-all picks the one row left, which the header reports as one
        // picked.
        messages.findViewById(R.id.iv_head_right).performClick();
        messages.findViewById(R.id.sel_all).performClick();
        assertTrue(describe(messages).contains("已选中1个"));
        messages.findViewById(R.id.ll_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Only message 4, the one listed, is deleted; message 5 stays in backend, so select-all
        // covers what the list holds, not every stored message.
        until(() -> record("messages", "id", "4") == null && rows((ListView) messages.findViewById(R.id.Message_list)) == 0);
        assertNotNull(record("messages", "id", "5"));
    }

    @Test
    public void membersAreSortedByLetterWithTheLetterBar() throws Exception {
        // as XiangMiKeMainActivity opens it
        MemberListActivity members = open(MemberListActivity.class);
        ListView list = (ListView) members.findViewById(R.id.member_list);
        until(() -> list.getAdapter() != null && rows(list) == 6);
        String shown = describe(members);
        // The expected order follows each name's first letter from A to Z, and the name starting
        // with a digit comes last; each neighbouring pair is compared by indexOf.
        String[] order = {"Amy", "陈静", "李娜", "王芳", "张伟", "9号小店"};
        for (int i = 1; i < order.length; i++) {
            assertTrue(shown, shown.indexOf(order[i - 1]) < shown.indexOf(order[i]));
        }
        assertTrue(shown.contains("2016-05-12"));
        // a touch on the bar's "L" shows the letter
        View bar = members.findViewById(R.id.member_sidrbar);
        // The touch lands at 11.5/27 of the bar's height, the middle of slot 11 of 27 equal slots;
        // counting A as slot 0, slot 11 is L. For a bar 270 pixels high, y is 115.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 11.5f / 27, 0));
        assertEquals("L", ((android.widget.TextView) members.findViewById(R.id.member_dialog)).getText().toString());

        // a user without members sees the notice
        assertNull(login("13922224567", "abc12345"));
        // The second account has no members, so the screen shows its empty notice and hides the
        // member frame.
        MemberListActivity none = open(MemberListActivity.class);
        until(() -> none.findViewById(R.id.rl_no_members).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.fl_member).getVisibility());
    }

    @Test
    public void growthTopicsPageAndOneTakesPraiseAndComments() throws Exception {
        // as the home page opens it
        GrowUpActivity topics = open(GrowUpActivity.class);
        ListView list = (ListView) topics.findViewById(R.id.lv_growup);
        // The first page holds three topics; the adapter's last view is the footer, and clicking
        // it loads one more.
        until(() -> rows(list) == 3);
        assertFalse(describe(topics).contains("第一家合作商户上线"));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        until(() -> rows(list) == 4);
        assertTrue(describe(topics).contains("第一家合作商户上线"));

        // Praising row 0 raises topic 4's praise_no to 6 in backend and on the row; both must hold
        // in the same poll.
        row(list, 0).findViewById(R.id.tv_good_number).performClick();
        until(() -> record("topics", "id", "4").getIntValue("praise_no") == 6
                && "6".equals(((TextView) row(list, 0).findViewById(R.id.tv_good_number)).getText().toString()));
        // A second praise of the same topic is refused by toast.
        row(list, 0).findViewById(R.id.tv_good_number).performClick();
        assertEquals("您已经赞过此贴！", ShadowToast.getTextOfLatestToast());

        int position = list.getHeaderViewsCount();
        // Tapping row 0 opens the topic's own screen, which shows its comments with a reply.
        list.performItemClick(row(list, 0), position, position);
        GrowUpRecordActivity topic = next();
        until(() -> describe(topic).contains("天河城常去，支持") && describe(topic).contains("谢谢支持"));
        assertTrue(describe(topic).contains("广州天河城商圈全面覆盖"));
        // An empty comment is refused by toast before anything is sent.
        topic.findViewById(R.id.btn_growup_send).performClick();
        assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
        // the screen takes the user's nickname from the stand-in before a comment goes out
        until(() -> "小林".equals(com.norvarex.consumer.Controller.system.SharePrefHelper.getString("nickname")));
        ((EditText) topic.findViewById(R.id.tv_growup_msg)).setText("期待更多商圈");
        topic.findViewById(R.id.btn_growup_send).performClick();
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The sent comment shows as [小林] and is stored with that nname.
        until(() -> describe(topic).contains("[小林]"));
        assertEquals("小林", record("topic_comments", "content", "期待更多商圈").getString("nname"));

        // back on the list, a topic takes a comment from its row's comment count
        row(list, 1).findViewById(R.id.tv_words_number).performClick();
        // The row's comment count opens a comment box on the list screen itself.
        assertEquals(View.VISIBLE, topics.findViewById(R.id.ll_grop_up).getVisibility());
        ((EditText) topics.findViewById(R.id.et_growup_msg)).setText("水果很新鲜");
        topics.findViewById(R.id.btn_growup_send).performClick();
        // Sending hides the box again; the comment is stored against topic 3, and row 1's count
        // becomes 1.
        until(() -> topics.findViewById(R.id.ll_grop_up).getVisibility() == View.GONE);
        assertEquals("3", record("topic_comments", "content", "水果很新鲜").getString("topic"));
        assertEquals("1", ((android.widget.TextView) row(list, 1).findViewById(R.id.tv_words_number)).getText().toString());
    }
}
