/*
 * Tests for the secretary mailbox, reached from the home menu's 书记信箱 cell. Letters are listed,
 * opened, written, replied to and deleted. Each test resets the back end and signs in before
 * opening the list; signed out, the cell leads to sign-in instead. The static helpers of Screens
 * (find, tap, start, row, text, shownList, loadMore, post) play the user's taps and waits. After
 * each change the tests read the server's letters and replies tables to check what was stored,
 * alongside what the screens show.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.SecretaryMailboxDetailActivity;
import com.zenvalin.android.ui.activity.SecretaryMailboxListActivity;
import com.zenvalin.android.ui.activity.WriteSecretaryMailboxActivity;
import com.zenvalin.android.util.CUrl;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zenvalin.android.Screens.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the secretary mailbox (JOBS.md 41-45), from the home menu's 书记信箱. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryMailboxJobsTest {

    /**
     * Resets the letters and replies tables, which tests change by writing, replying and deleting.
     */
    @Before
    public void setUp() {
        TestSupport.server().reset();
    }

    /** Job 41: the home menu opens my letters, newest first with their status; load-more fetches page 2. */
    @Test
    public void homeMenuOpensMyLettersWithStatusAndPaging() {
        // A full first page holds 10 letters; an eleventh exists, so load-more has something to
        // fetch.
        TestSupport.signIn("13800000001", "123456");
        SecretaryMailboxListActivity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Row 0 is the newest letter; its status reads 已回复, and the next one reads 待回复.
        assertEquals("感谢社区对困难家庭的帮扶，建议增加就业培训", text(row(rows, 0), R.id.title));
        assertEquals("已回复", text(row(rows, 0), R.id.status_tv));
        assertEquals("待回复", text(row(rows, 1), R.id.status_tv));
        ((BGARefreshLayout) list.findViewById(R.id.refreshLayout)).beginLoadingMore();
        // Waits for the single letter of page 2 to be appended.
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 11);
    }

    @Test
    public void homeMenuSendsSignedOutUserToSignIn() {
        // No sign-in here, so tapping the menu cell starts the sign-in screen and not the list.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> find(main.getWindow().getDecorView(), "书记信箱") != null);
        tap(main.getWindow().getDecorView(), "书记信箱");
        assertEquals(CSignInOrUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 42: an anonymous letter is stored and the open list, scrolled to page 2, shows page 1 anew with it. */
    @Test
    public void writeAnonymousLetterShowsInList() {
        TestSupport.signIn("13800000001", "123456");
        // The list ends at 11 rows, so the count of 10 at 416 shows that page 1 replaced the list
        // instead of being added to it (which would give 12).
        SecretaryMailboxListActivity list = openListToPage2();
        list.findViewById(R.id.head_operate).performClick();
        // head_operate starts the writing screen, and start builds it from that intent.
        WriteSecretaryMailboxActivity write = (WriteSecretaryMailboxActivity) start(list);
        ((TextView) write.findViewById(R.id.content)).setText("建议在小区门口增设公交站牌");
        // A click on this view marks the letter anonymous; the stored flag is checked at 418.
        write.findViewById(R.id.anonymous).performClick();
        // On this screen the btn_sign_in view submits the letter.
        write.findViewById(R.id.btn_sign_in).performClick();
        // The writing screen finishes once the letter is stored; the list reloads only after that.
        TestSupport.idleUntil(write::isFinishing);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        TestSupport.idleUntil(() -> "建议在小区门口增设公交站牌".equals(text(row(rows, 0), R.id.title)));
        assertEquals("待回复", text(row(rows, 0), R.id.status_tv));
        assertEquals(10, rows.getAdapter().getItemCount());
        Map<String, Object> stored = last(TestSupport.server().table("letters"));
        assertEquals(true, stored.get("anonymous"));
        // Even anonymous, the stored letter keeps the writer's uid, here 1 for the signed-in user.
        assertEquals(1L, ((Number) stored.get("uid")).longValue());
    }

    /** Job 43: a letter opens with its text and its replies. */
    @Test
    public void readLetterWithReplies() {
        // openFirstLetter signs in and waits until the letter's single reply is loaded.
        SecretaryMailboxDetailActivity detail = openFirstLetter();
        assertEquals("感谢社区对困难家庭的帮扶，建议增加就业培训", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("张三", text(detail.getWindow().getDecorView(), R.id.trueName_tv));
        GridView replies = (GridView) detail.findViewById(R.id.gridview);
        assertEquals(1, replies.getAdapter().getCount());
        // The adapter builds row 0 directly, so the reply can be read without laying out the grid.
        View reply = replies.getAdapter().getView(0, null, replies);
        assertEquals("王书记", text(reply, R.id.nickName));
        assertEquals("感谢来信，社区将联系人社部门开设培训班。", text(reply, R.id.content));
    }

    /** Job 44: a reply is stored and added under the letter; a too-short one is refused by the dialog. */
    @Test
    public void replyToLetterAndShortReplyRefused() {
        SecretaryMailboxDetailActivity detail = openFirstLetter();
        detail.findViewById(R.id.comment_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.message)).setText("好的");
        dialog.findViewById(R.id.send_btn).performClick();
        assertEquals("字数不能少于5个字符", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.message)).setText("好的，期待培训班早日开班");
        dialog.findViewById(R.id.send_btn).performClick();
        GridView replies = (GridView) detail.findViewById(R.id.gridview);
        // Two replies: the fixture's one plus the new one, which is appended last.
        TestSupport.idleUntil(() -> replies.getAdapter().getCount() == 2);
        // The dialog is dismissed only after a reply is accepted.
        assertFalse(dialog.isShowing());
        assertEquals("好的，期待培训班早日开班", text(replies.getAdapter().getView(1, null, replies), R.id.content));
        List<Map<String, Object>> stored = TestSupport.server().table("replies");
        assertEquals(2, stored.size());
        assertEquals("好的，期待培训班早日开班", last(stored).get("content"));
    }

    /** Job 45: 删除 asks, deletes the letter and the list, scrolled to page 2, shows page 1 anew without it. */
    @Test
    public void deleteLetterLeavesList() {
        TestSupport.signIn("13800000001", "123456");
        SecretaryMailboxListActivity list = openListToPage2();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        // Row 0 is the letter with one reply; deleting it should also remove that reply.
        row(rows, 0).performClick();
        SecretaryMailboxDetailActivity detail = (SecretaryMailboxDetailActivity) start(list);
        TestSupport.idleUntil(() -> detail.findViewById(R.id.gridview) != null
                && ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount() == 1);
        // parentGroup on the detail screen starts deletion, which first asks for confirmation.
        detail.findViewById(R.id.parentGroup).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The detail screen finishes after the delete; the list then reloads page 1.
        TestSupport.idleUntil(detail::isFinishing);
        // The next-newest letter moves to the top once the deleted one is gone.
        TestSupport.idleUntil(() -> "快递柜摆放占用消防通道".equals(text(row(rows, 0), R.id.title)));
        assertEquals(10, rows.getAdapter().getItemCount());
        // 11 stored letters drop to 10, and the replies table empties because its only reply
        // belonged to the deleted letter.
        assertEquals(10, TestSupport.server().table("letters").size());
        assertTrue(TestSupport.server().table("replies").isEmpty());
    }

    /** My letters and a letter's replies: a failed load-more asks for its page again; past the end a refresh pages anew. */
    @Test
    public void lettersAndRepliesPageAgainAfterAFailureAndAfterRefresh() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        // Ten more replies on letter 11 make 11, so its replies page like the letters: 10, then
        // one. The wait at 486 relies on letter 11 being row 0.
        for (int i = 0; i < 10; i++) post(CUrl.writeSecretaryMailboxReply, "mailboxId", "11", "content", "第" + i + "条回复");
        SecretaryMailboxListActivity list = openList();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        row(rows, 0).performClick();
        SecretaryMailboxDetailActivity detail = (SecretaryMailboxDetailActivity) start(list);
        GridView replies = (GridView) detail.findViewById(R.id.gridview);
        TestSupport.idleUntil(() -> replies.getAdapter().getCount() == 10);
        pagesAgain(list.findViewById(R.id.refreshLayout), () -> rows.getAdapter().getItemCount());
        pagesAgain(detail.findViewById(R.id.refreshLayout), () -> replies.getAdapter().getCount());
    }

    // ---- helpers ----

    /** Fails a load-more, loads page 2 (11 rows), runs past the end, refreshes to 10 rows and loads page 2 again. */
    private static void pagesAgain(View more, Callable<Integer> shown) throws Exception {
        // Each step waits for the load to end. A failed load-more must not advance the page, so
        // the retry brings page 2 (11 shown). A load-more past the end is still accepted (true).
        // The refresh resets paging, so page 1 returns (10) and the next load-more brings page 2
        // again (11).
        TestSupport.server().setDown(true);
        assertTrue(loadMore(more));
        TestSupport.server().setDown(false);
        assertTrue(loadMore(more));
        assertEquals(11, (int) shown.call());
        assertTrue(loadMore(more));
        ((BGARefreshLayout) more).beginRefreshing();
        TestSupport.idleUntil(() -> shown.call() == 10);
        assertTrue(loadMore(more));
        assertEquals(11, (int) shown.call());
    }

    /**
     * Waits for the menu text to be shown before tapping, then builds the started list and waits
     * for its first row to bind.
     */
    private SecretaryMailboxListActivity openList() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> find(main.getWindow().getDecorView(), "书记信箱") != null);
        tap(main.getWindow().getDecorView(), "书记信箱");
        SecretaryMailboxListActivity list = (SecretaryMailboxListActivity) start(main);
        shownList(list);
        return list;
    }

    /**
     * Loads page 2, then scrolls back, because row() returns null for a position whose holder is
     * not bound after scrolling away.
     */
    private SecretaryMailboxListActivity openListToPage2() {
        SecretaryMailboxListActivity list = openList();
        assertTrue(loadMore(list.findViewById(R.id.refreshLayout)));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        assertEquals(11, rows.getAdapter().getItemCount());
        rows.scrollToPosition(0);
        TestSupport.idleUntil(() -> row(rows, 0) != null);
        return list;
    }

    /**
     * rows.getContext() is the list activity the RecyclerView was inflated in, and the letter's
     * detail was started from it.
     */
    private SecretaryMailboxDetailActivity openFirstLetter() {
        TestSupport.signIn("13800000001", "123456");
        RecyclerView rows = (RecyclerView) openList().findViewById(R.id.listView);
        row(rows, 0).performClick();
        SecretaryMailboxDetailActivity detail = (SecretaryMailboxDetailActivity) start((Activity) rows.getContext());
        // The grid may be absent until the letter loads, hence the null check before reading its
        // adapter.
        TestSupport.idleUntil(() -> detail.findViewById(R.id.gridview) != null
                && ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount() == 1);
        return detail;
    }
}
