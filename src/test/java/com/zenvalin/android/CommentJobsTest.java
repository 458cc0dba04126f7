/*
 * Robolectric tests for the comment screens, run against a test server that setUp resets before
 * each test. Most tests sign in, open an article detail or comment list, tap to open the write
 * dialog, then type and send through write. They then wait for the screen and check the rows the
 * server stored, read through comments and rows. write and hint read whichever dialog was shown
 * last, so each call must follow the tap that opens its dialog.
 * pagesAgainAfterAFailureAndAfterARefresh holds the paging steps shared by three list tests.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvalin.android.adapter.TopicsCommentGridListAdapter;
import com.zenvalin.android.entity.SpecialArticleListJson;
import com.zenvalin.android.entity.TopicsCommentListJson;
import com.zenvalin.android.entity.VolunteerArticleListJson;
import com.zenvalin.android.ui.activity.ArticleCommentListActivity;
import com.zenvalin.android.ui.activity.ArticleCommentListActivity2;
import com.zenvalin.android.ui.activity.NewsDetails2Activity;
import com.zenvalin.android.ui.activity.NewsDetailsActivity;
import com.zenvalin.android.ui.activity.OtherPartScoreActivity;
import com.zenvalin.android.ui.activity.SpecialArticleCommentListActivity;
import com.zenvalin.android.ui.activity.SpecialArticleDetailsActivity;
import com.zenvalin.android.ui.activity.VolunteerArticleCommentListActivity;
import com.zenvalin.android.ui.dialog.WriteCommentDialog;

import com.zenvalin.android.util.CUrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.zenvalin.android.NewsJobsTest.await;
import static com.zenvalin.android.NewsJobsTest.click;
import static com.zenvalin.android.NewsJobsTest.intent;
import static com.zenvalin.android.NewsJobsTest.next;
import static com.zenvalin.android.NewsJobsTest.openArticle;
import static com.zenvalin.android.NewsJobsTest.rows;
import static com.zenvalin.android.NewsJobsTest.shown;
import static com.zenvalin.android.NewsJobsTest.start;
import static com.zenvalin.android.NewsJobsTest.text;
import static com.zenvalin.android.NewsJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 5: writing, replying to, listing and expanding comments, in the article, special, volunteer, Article2 and topics variants. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    @Before
    public void setUp() {
        // Without this reset, rows written by an earlier test would break counts such as the
        // isEmpty check in the short-comment test and the size() == 2 wait in the special-article
        // test.
        TestSupport.server().reset();
    }

    /** Types into the comment dialog the last tap opened and sends it; returns the dialog. */
    static Dialog write(String content) {
        // getLatestDialog returns the most recently shown dialog, so if the caller's tap did not
        // open one, this would pick up a dialog from an earlier step.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails fast when the latest dialog is some other dialog or one already dismissed, instead
        // of typing into the wrong window.
        assertTrue(dialog instanceof WriteCommentDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.message)).setText(content);
        // The send tap runs the dialog's length check. The dialog is returned so the caller can
        // see whether it closed (accepted) or stayed open (refused, as in the too-short test).
        dialog.findViewById(R.id.send_btn).performClick();
        return dialog;
    }

    /**
     * Returns the hint of the latest dialog's message box, which tells a new comment (the
     * minimum-length hint) from a reply ("@" plus the writer's name).
     */
    static String hint() {
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getHint().toString();
    }

    /**
     * Keeps the rows of table "comments" whose kind matches and whose articleId equals the given
     * id. For example, comments("资讯", 2) drops every row of another kind or article.
     */
    static List<Map<String, Object>> comments(String kind, long articleId) {
        List<Map<String, Object>> rows = rows("comments", "kind", kind);
        // articleId is read as Number and compared through longValue, so the match holds whether
        // the server stored it as an Integer or a Long.
        rows.removeIf(m -> ((Number) m.get("articleId")).longValue() != articleId);
        return rows;
    }

    /** A comment row's reply lines, as its child list shows them. */
    static GridView replies(View row) {
        // Looks up childView first, so the grid found is the reply grid nested in this row and not
        // another grid elsewhere in the layout.
        return (GridView) row.findViewById(R.id.childView).findViewById(R.id.gridview);
    }

    static Activity host() {
        // A bare Activity, built and set up only to be the context that toActivity launchers start
        // from. next(host, ...) then picks up what was started.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static ArticleCommentListActivity commentsOfArticle1() {
        Activity host = host();
        // Article 1's list is the fixture used by the paging, expanding and avatar tests below.
        ArticleCommentListActivity.toActivity(host, "1");
        return next(host, ArticleCommentListActivity.class);
    }

    @Test
    public void commentOnAnArticle() {
        TestSupport.signIn("13800000001", "123456");
        NewsDetailsActivity a = openArticle("2", "社区开展垃圾分类宣传活动");
        click(a, R.id.comment_edit);
        assertEquals("评论不能少于10个字符", hint());
        Dialog dialog = write("垃圾分类从我做起，支持社区");
        // Sending reaches the server asynchronously, so the test waits for the comment count label
        // to read "1" before checking the dialog, the toast and the grid.
        await(() -> "1".equals(text(a, R.id.commment)));
        assertFalse(dialog.isShowing());
        assertEquals("评论成功", toast());
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        List<Map<String, Object>> stored = comments("资讯", 2);
        assertEquals("垃圾分类从我做起，支持社区", stored.get(0).get("content"));
        // The stored row carries the uid of the signed-in account, 1 here, and not a value typed
        // into the dialog.
        assertEquals(1L, ((Number) stored.get(0).get("uid")).longValue());
    }

    /** A written comment whose reply carries no data is a success with no comment object, not an error. */
    @Test
    public void replyWithoutDataIsSuccessWithoutObject() {
        // A one-slot array lets the anonymous parser write a result. The starting value "none"
        // tells a callback that received null apart from no callback at all.
        Object[] got = {"none"};
        new core.parser.BaseParser<com.zenvalin.android.entity.ArticleCommentListJson>() {
            @Override
            public void pareserAll(core.po.CoreDomain d, com.zenvalin.android.entity.ArticleCommentListJson c) {
                got[0] = c;
            }

            @Override
            public void pareserError(core.po.CoreDomain d, String message) {
                got[0] = message;
            }
        }.onSuccess("{\"result\":true,\"code\":1,\"message\":\"评论成功\"}");
        assertEquals(null, got[0]);
    }

    @Test
    public void commentShorterThanTheDialogAllowsIsRefused() {
        TestSupport.signIn("13800000001", "123456");
        NewsDetailsActivity a = openArticle("2", "社区开展垃圾分类宣传活动");
        click(a, R.id.comment_edit);
        // "太短了" is 3 characters, below the 10 the hint asks for. The dialog stays open, its
        // counter reads 3 and no row reaches the server.
        Dialog dialog = write("太短了");
        assertEquals("字数不能少于10个字符", toast());
        assertTrue(dialog.isShowing());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.size_tv)).getText().toString());
        assertTrue(comments("资讯", 2).isEmpty());
    }

    @Test
    public void replyLandsUnderItsComment() {
        TestSupport.signIn("13800000002", "123456");
        ArticleCommentListActivity a = commentsOfArticle1();
        RecyclerView rv = shown(a, 10);
        // Row 0 is read from the RecyclerView returned by shown(a, 10).
        View first = rv.getChildAt(0); // 赵六's comment, newest first, with 3 of its 4 replies
        assertEquals("期待下一次社区文艺汇演", text(first, R.id.content));
        // Tapping a comment's body opens the dialog as a reply to its writer, which the "@赵六" hint
        // confirms.
        first.findViewById(R.id.comment_lay).performClick();
        assertEquals("@赵六", hint());
        write("说得真好呀");
        // Row 0 is fetched again through laidOut instead of reusing first, and the wait ends when
        // its count goes from 4 to 5.
        await(() -> "5".equals(text(NewsJobsTest.laidOut(rv).getChildAt(0), R.id.comment)));
        assertEquals(4, replies(rv.getChildAt(0)).getAdapter().getCount());
        Map<String, Object> reply = rows("comments", "content", "说得真好呀").get(0);
        // The reply is stored with the id of the comment it was written under as parentId, and
        // with that comment's writer as toNickName.
        assertEquals(12L, ((Number) reply.get("parentId")).longValue());
        assertEquals("赵六", reply.get("toNickName"));
    }

    @Test
    public void allCommentsPageToTheEnd() {
        ArticleCommentListActivity a = commentsOfArticle1();
        RecyclerView rv = shown(a, 10);
        BGARefreshLayout refresh = (BGARefreshLayout) a.findViewById(R.id.refreshLayout);
        // The first page shows 10 rows, and one load-more brings the adapter to 12.
        refresh.beginLoadingMore();
        await(() -> rv.getAdapter().getItemCount() == 12 && !refresh.isLoadingMore());
        refresh.beginLoadingMore(); // past the end: code 3
        await(() -> !refresh.isLoadingMore());
        refresh.beginLoadingMore();
        // After the end is reached, a further beginLoadingMore does not start loading, which is
        // checked at once and without a wait.
        assertFalse(refresh.isLoadingMore());
        // Row 11, the last of the 12, is the oldest comment because the list runs newest first.
        assertEquals("节目很精彩，社区越来越有活力了", text(NewsJobsTest.laidOut(rv).getChildAt(11), R.id.content));
    }

    @Test
    public void expandingACommentShowsAllItsReplies() {
        ArticleCommentListActivity a = commentsOfArticle1();
        View first = shown(a, 10).getChildAt(0);
        assertEquals(3, replies(first).getAdapter().getCount());
        assertEquals("查看全部4条回复", text(first, R.id.total_tv));
        // seeall fetches the remaining replies, taking the grid from 3 to 4 lines. Once every
        // reply shows, the load-more area is hidden.
        first.findViewById(R.id.seeall_tv).performClick();
        await(() -> replies(first).getAdapter().getCount() == 4);
        assertEquals(View.GONE, first.findViewById(R.id.loadmore_lay).getVisibility());
    }

    @Test
    public void aRowRecycledWhileItsRepliesLoadShowsOnlyItsOwn() {
        ArticleCommentListActivity a = commentsOfArticle1();
        RecyclerView rv = shown(a, 10);
        View first = rv.getChildAt(0);
        first.findViewById(R.id.seeall_tv).performClick();
        // Rebinds the same row to position 1 while the reply fetch for position 0 is still
        // running, as happens when a row is recycled during scrolling.
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(first), 1); // the row now shows the next comment
        await(() -> first.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // When loading ends, the row, now showing comment 1, still has no reply lines, so the
        // fetched replies did not land in the wrong row.
        assertEquals(0, replies(first).getAdapter().getCount());
        rv.getAdapter().onBindViewHolder(rv.getChildViewHolder(first), 0);
        // Binding back to position 0 shows all 4 replies, so the fetched replies were kept with
        // the comment that asked for them.
        assertEquals(4, replies(first).getAdapter().getCount());
    }

    @Test
    public void avatarOpensTheWritersScore() {
        ArticleCommentListActivity a = commentsOfArticle1();
        // The avatar tap opens the writer's score screen, titled with the writer's nickname.
        shown(a, 10).getChildAt(0).findViewById(R.id.photoUrl).performClick();
        OtherPartScoreActivity s = next(a, OtherPartScoreActivity.class);
        assertEquals("赵六", text(s, R.id.head_title));
        shown(s, 2); // 赵六's score records
    }

    @Test
    public void specialArticleCommentsWriteAndReply() {
        TestSupport.signIn("13800000003", "123456");
        SpecialArticleListJson article = new SpecialArticleListJson();
        article.id = 203L;
        article.title = "专家谈中国式现代化";
        article.url = "http://127.0.0.1/zenvalinApp/SpecialArticle/detail.htm?id=203";
        SpecialArticleDetailsActivity d = start(SpecialArticleDetailsActivity.class,
                intent(SpecialArticleDetailsActivity.class).putExtra("data", article));
        // Waits until the detail screen has filled study_tv before tapping its comment button.
        await(() -> !text(d, R.id.study_tv).isEmpty());
        click(d, R.id.commment_p);
        SpecialArticleCommentListActivity a = next(d, SpecialArticleCommentListActivity.class);
        // The list view must exist before comment_edit is tapped.
        await(() -> a.findViewById(R.id.listView) != null);
        click(a, R.id.comment_edit);
        write("专家的解读深入浅出，受益匪浅");
        RecyclerView rv = shown(a, 1);
        rv.getChildAt(0).findViewById(R.id.comment_lay).performClick();
        write("同感，说得好");
        // Both the comment and the reply are sent asynchronously, so the test waits until the
        // server holds both rows for article 203.
        await(() -> comments("专题", 203).size() == 2);
        await(() -> replies(NewsJobsTest.laidOut(rv).getChildAt(0)).getAdapter().getCount() == 1);
        // The reply's parentId equals the id of the first comment, so the reply hangs under the
        // comment written just before it.
        assertEquals(rows("comments", "content", "专家的解读深入浅出，受益匪浅").get(0).get("id"),
                rows("comments", "content", "同感，说得好").get(0).get("parentId"));
    }

    @Test
    public void volunteerCommentsExpandAndWrite() {
        TestSupport.signIn("13800000001", "123456");
        VolunteerArticleListJson article = new VolunteerArticleListJson();
        article.id = 1L;
        article.title = "关爱空巢老人";
        VolunteerArticleCommentListActivity a = start(VolunteerArticleCommentListActivity.class,
                intent(VolunteerArticleCommentListActivity.class).putExtra("data", article));
        // Volunteer article 1 opens with a single comment, which carries 4 replies.
        View first = shown(a, 1).getChildAt(0);
        assertEquals("查看全部4条回复", text(first, R.id.total_tv));
        first.findViewById(R.id.seeall_tv).performClick();
        await(() -> replies(first).getAdapter().getCount() == 4);
        click(a, R.id.comment_edit);
        write("我也想参加下一次的志愿活动");
        shown(a, 2);
        // parentId 0 marks a top-level comment. The 4 replies are left out, leaving the one
        // existing comment plus the one just written.
        assertEquals(2, comments("volunteer", 1).stream().filter(m -> ((Number) m.get("parentId")).longValue() == 0).count());
    }

    @Test
    public void article2CommentsFromItsDetail() {
        TestSupport.signIn("13800000004", "123456");
        Activity host = host();
        // The detail screen is started with article id "6", and the comment written from its list
        // is stored under kind "资讯" and article 6, the same kind the first variant uses.
        NewsDetails2Activity.toActivity(host, "6", "15", "http://127.0.0.1/zenvalinApp/detail_article.htm?id=6", "学雷锋志愿服务月启动");
        NewsDetails2Activity d = next(host, NewsDetails2Activity.class);
        click(d, R.id.commment_p);
        ArticleCommentListActivity2 a = next(d, ArticleCommentListActivity2.class);
        await(() -> a.findViewById(R.id.listView) != null);
        click(a, R.id.comment_edit);
        write("学雷锋，做好事，从身边小事做起");
        assertEquals("学雷锋，做好事，从身边小事做起", text(shown(a, 1).getChildAt(0), R.id.content));
        assertEquals(1, comments("资讯", 6).size());
    }

    @Test
    public void topicsCommentRowsExpandTheirReplies() {
        Activity host = host();
        TopicsCommentListJson[] picked = new TopicsCommentListJson[1];
        // The adapter is tested without an activity. Its listener stores the comment whose row was
        // tapped in a one-slot array.
        TopicsCommentGridListAdapter adapter = new TopicsCommentGridListAdapter(host, data -> picked[0] = data);
        TopicsCommentListJson comment = new TopicsCommentListJson();
        comment.id = 12L;
        comment.nickName = "赵六";
        comment.content = "期待下一次社区文艺汇演";
        comment.childCount = 4;
        adapter.add(comment);
        // A null convertView makes getView inflate a fresh row, and the GridView serves only as
        // its parent.
        View row = adapter.getView(0, null, new GridView(host));
        assertEquals("查看全部4条回复", text(row, R.id.total_tv));
        row.findViewById(R.id.comment_lay).performClick();
        // Tapping the body hands the listener the very comment object that was added.
        assertEquals(comment, picked[0]);
        row.findViewById(R.id.seeall_tv).performClick();
        await(() -> replies(row).getAdapter().getCount() == 4);
        // Expanding stores the fetched replies in the comment object itself, not only in the row's
        // grid.
        assertEquals(4, comment.getChilds().size());
    }

    /** A failed load-more is asked again when the network is back; after the end, a refresh pages again. */
    static void pagesAgainAfterAFailureAndAfterARefresh(Activity a, int first, int all) {
        // first is the size of the first page. all is the adapter count after one more page.
        RecyclerView rv = shown(a, first);
        View refresh = a.findViewById(R.id.refreshLayout);
        // With the server down, the first load-more fails, and the next one must ask for the same
        // page again.
        TestSupport.server().setDown(true);
        Screens.loadMore(refresh);
        TestSupport.server().setDown(false);
        // After the server is back, this load-more brings the list to all rows.
        Screens.loadMore(refresh);
        assertEquals(all, rv.getAdapter().getItemCount());
        Screens.loadMore(refresh); // past the end
        assertFalse(Screens.loadMore(refresh));
        ((BGARefreshLayout) refresh).beginRefreshing();
        shown(a, first);
        assertTrue(Screens.loadMore(refresh));
    }

    @Test
    public void articleCommentsPageAgainAndKeepTheirArticle() {
        ArticleCommentListActivity a = commentsOfArticle1();
        Activity host = host();
        // A second list, for article 2, is opened after a. Paging a must still reach 12 rows of
        // article 1, so its article id is kept per screen.
        ArticleCommentListActivity.toActivity(host, "2"); // a second list, of another article
        next(host, ArticleCommentListActivity.class);
        pagesAgainAfterAFailureAndAfterARefresh(a, 10, 12);
    }

    @Test
    public void article2CommentsPageAgainAndKeepTheirArticle() {
        Activity host = host();
        ArticleCommentListActivity2.toActivity(host, "1");
        ArticleCommentListActivity2.toActivity(host, "2");
        next(host, ArticleCommentListActivity2.class); // the second (started last)
        // This second call yields the list for article 1, the one that is paged.
        ArticleCommentListActivity2 a = next(host, ArticleCommentListActivity2.class);
        pagesAgainAfterAFailureAndAfterARefresh(a, 10, 12);
    }

    @Test
    public void specialArticleCommentsPageAgain() {
        TestSupport.signIn("13800000003", "123456");
        // Posts 11 comments to special article 203, so the first page shows 10 and one load-more
        // brings the total to 11.
        for (int i = 1; i <= 11; i++) Screens.post(CUrl.writeSpecialArticleCommentList, "id", "203", "content", "第" + i + "条学习体会，写给专题");
        SpecialArticleListJson article = new SpecialArticleListJson();
        article.id = 203L;
        pagesAgainAfterAFailureAndAfterARefresh(start(SpecialArticleCommentListActivity.class,
                intent(SpecialArticleCommentListActivity.class).putExtra("data", article)), 10, 11);
    }
}
