/*
 * Robolectric tests for the Me area: the collection and message lists with paging and retry after
 * a failed page, message deletion, the unread summary badges, and Getui push notifications. Each
 * test resets the shared stub server, signs in a fixed test account when it needs one, and drives
 * real activities or a fragment hosted in a bare FragmentActivity. Push delivery is imitated by
 * getuiDelivers, which sends the broadcast the Getui service would send when push is on. The
 * checks read posted notifications, started intents and rows of the stub server's tables.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.zenvalin.android.entity.SpecialArticleListJson;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.MyCollectListActivity;
import com.zenvalin.android.ui.activity.MyMessageListActivity;
import com.zenvalin.android.ui.activity.NewsDetailsActivity;
import com.zenvalin.android.ui.activity.SpecialArticleDetailsActivity;
import com.zenvalin.android.ui.activity.WebUrlActivity;
import com.zenvalin.android.ui.fragment.NotificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static com.zenvalin.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: my collection, my messages and their summary, push notifications (JOBS.md 49, 50, 56). */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so data changed by one test, such as a deleted message, does not
        // leak into the next.
        TestSupport.server().reset();
    }

    /** Job 49: Me -> 我的收藏 lists my collection page by page; an item opens by its type. */
    @Test
    public void myCollectionPagesAndOpensByType() {
        TestSupport.signIn("13800000004", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me entries appear only after the main screen's asynchronous load, so the tap waits
        // for the entry to exist.
        TestSupport.idleUntil(() -> find(main.getWindow().getDecorView(), "我的收藏") != null);
        tap(main.getWindow().getDecorView(), "我的收藏");
        MyCollectListActivity list = (MyCollectListActivity) start(main);
        RecyclerView rows = shownList(list);
        // The first page holds 10 rows. Loading more brings the total to 11, so the second page
        // holds a single item.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("二十大报告全文", text(row(rows, 0), R.id.title));
        assertEquals("社区消防安全演练", text(row(rows, 1), R.id.title));
        row(rows, 0).performClick();
        Intent special = shadowOf(list).getNextStartedActivity();
        assertEquals(SpecialArticleDetailsActivity.class.getName(), special.getComponent().getClassName());
        // The special-topic row passes its whole entity as the serializable extra "data", here id
        // 201.
        assertEquals(Long.valueOf(201), ((SpecialArticleListJson) special.getSerializableExtra("data")).id);
        row(rows, 1).performClick();
        // The second row's kind opens the news detail screen, so each row picks its screen by
        // type.
        assertEquals(NewsDetailsActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        ((BGARefreshLayout) list.findViewById(R.id.refreshLayout)).beginLoadingMore();
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 11);
    }

    /** Job 50: my messages of one type, page by page. */
    @Test
    public void myMessagesOfOneTypePageByPage() {
        TestSupport.signIn("13800000001", "123456");
        MyMessageListActivity list = openMessages("0");
        // The type extra "0" selects the heading shown in head_title.
        assertEquals("活动通知", text(list.getWindow().getDecorView(), R.id.head_title));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("暑期青少年托管班报名", text(row(rows, 0), R.id.title));
        ((BGARefreshLayout) list.findViewById(R.id.refreshLayout)).beginLoadingMore();
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 11);
    }

    /** Jobs 49 and 50: a failed load-more of my collection or my messages asks for the same page again. */
    @Test
    public void aFailedPageOfCollectionOrMessagesIsAskedAgain() {
        TestSupport.signIn("13800000004", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> find(main.getWindow().getDecorView(), "我的收藏") != null);
        tap(main.getWindow().getDecorView(), "我的收藏");
        // Run against each list. The first load-more fails with the server down; the second, with
        // it up again, must still reach 11 rows. That is only possible if the failed request did
        // not move the page on: with 10 items on page 1 and 1 on page 2, skipping to page 3 would
        // leave 10.
        java.util.function.Consumer<Activity> pageAgain = list -> {
            TestSupport.server().setDown(true);
            assertTrue(loadMore(list.findViewById(R.id.refreshLayout)));
            TestSupport.server().setDown(false);
            assertTrue(loadMore(list.findViewById(R.id.refreshLayout)));
            assertEquals(11, ((RecyclerView) list.findViewById(R.id.listView)).getAdapter().getItemCount());
        };
        Activity collect = start(main);
        shownList(collect);
        pageAgain.accept(collect);
        // Messages belong to this other account, so it signs in before opening them.
        TestSupport.signIn("13800000001", "123456");
        pageAgain.accept(openMessages("0"));
    }

    /** Job 50: a deleted message leaves the list and the server. */
    @Test
    public void deletedMessageLeavesList() {
        TestSupport.signIn("13800000001", "123456");
        MyMessageListActivity list = openMessages("2");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listView);
        assertEquals("4月5日召开支部党员大会，请准时参加", text(row(rows, 0), R.id.title));
        // The slide-out delete button of the first row, which holds message id 2.
        row(rows, 0).findViewById(R.id.sliding_del_Btn).performClick();
        TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 0);
        // The deletion must reach the stub server's messages table as well as the list.
        assertFalse(TestSupport.server().table("messages").stream().anyMatch(m -> m.get("id").equals(2)));
    }

    /** Job 50: the summary badges unread messages by kind and opens the list of that kind. */
    @Test
    public void messageSummaryBadgesUnreadByKind() {
        TestSupport.signIn("13800000001", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationFragment summary = NotificationFragment.getInstance();
        // commitNow attaches the fragment synchronously so its views exist for the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, summary).commitNow();
        // Done as the pager showing the fragment would; the test waits on the badge afterwards.
        summary.setUserVisibleHint(true);
        BGABadgeImageView general = (BGABadgeImageView) host.findViewById(R.id.icon_huo);
        TestSupport.idleUntil(general::isShowBadge);
        // Unread counts per kind as badge text: 11 on the first icon and 1 on each of the other
        // two.
        assertEquals("11", general.getBadgeViewHelper().getBadgeText());
        assertEquals("1", ((BGABadgeImageView) host.findViewById(R.id.icon_hui)).getBadgeViewHelper().getBadgeText());
        assertEquals("1", ((BGABadgeImageView) host.findViewById(R.id.icon_sheng)).getBadgeViewHelper().getBadgeText());
        host.findViewById(R.id.metting_lay).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MyMessageListActivity.class.getName(), next.getComponent().getClassName());
        // This entry opens the message list with the type extra as the string "2".
        assertEquals("2", next.getStringExtra("type"));
    }

    /** Job 56: a push while the app is not running posts 121; its tap opens my messages under MainActivity. */
    @Test
    public void pushOpensMyMessagesUnderMain() throws Exception {
        getuiDelivers("{\"title\":\"会议通知\",\"content\":\"周五下午开会\",\"type\":0}");
        // Both pushes in this class are looked up under notification id 121.
        Notification shown = shadowOf(notifications()).getNotification(121);
        assertEquals("会议通知", shadowOf(shown).getContentTitle().toString());
        assertEquals("周五下午开会", shadowOf(shown).getContentText().toString());
        // Sending the tap's PendingIntent starts two activities; the message list is read back
        // first, then MainActivity.
        shown.contentIntent.send();
        assertEquals(MyMessageListActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 56: with the app running a web push opens the page itself; a second push replaces the first. */
    @Test
    public void secondPushReplacesFirstAndOpensWebPage() throws Exception {
        // Only creates MainActivity, so the app counts as running when the pushes arrive.
        Robolectric.buildActivity(MainActivity.class).setup();
        getuiDelivers("{\"title\":\"通知一\",\"content\":\"第一条\",\"type\":0}");
        getuiDelivers("{\"title\":\"活动报名\",\"content\":\"点击查看\",\"type\":1,\"url\":\"http://127.0.0.1/a.htm\"}");
        // Both pushes use id 121, so the second replaces the first and one notification remains.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        Notification shown = shadowOf(notifications()).getNotification(121);
        assertEquals("点击查看", shadowOf(shown).getContentText().toString());
        shown.contentIntent.send();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), opened.getComponent().getClassName());
        // A type 1 payload carries a url; the tap opens it in WebUrlActivity with the payload's
        // title.
        assertEquals("http://127.0.0.1/a.htm", opened.getStringExtra("url"));
        assertEquals("活动报名", opened.getStringExtra("title"));
    }

    /** Job 52/56: push switched off in 系统设置 is applied at the next start, and then nothing arrives. */
    @Test
    public void pushSwitchedOffDeliversNothing() {
        TestSupport.signIn("13800000001", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> find(main.getWindow().getDecorView(), "系统设置") != null);
        tap(main.getWindow().getDecorView(), "系统设置");
        Dialog settings = ShadowDialog.getLatestDialog();
        // Taps the push switch in the settings dialog opened from 系统设置.
        settings.findViewById(R.id.notice_volice).performClick();
        // Runs Application.onCreate again as a new process start would, which is when the switch
        // takes effect.
        app().onCreate();
        getuiDelivers("{\"title\":\"通知\",\"content\":\"内容\",\"type\":0}");
        // getuiDelivers returned early because push is off, so nothing was posted under 121.
        assertNull(shadowOf(notifications()).getNotification(121));
    }

    // ---- the Getui service's side ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the Getui service does with a pass-through message: while push is on, broadcast it to the app's receiver. */
    private static void getuiDelivers(String payload) {
        // Checks the Getui SDK's own push flag, so the settings switch must reach the SDK for
        // delivery to stop.
        if (!com.igexin.sdk.PushManager.getInstance().isPushTurnedOn(app())) return;
        // setPackage limits the broadcast to receivers in this app.
        Intent push = new Intent("com.igexin.sdk.action.zenvalin").setPackage(app().getPackageName());
        // The extras mirror a pass-through message: an action code, the payload bytes and task and
        // message ids.
        push.putExtra("action", 10001);
        // getBytes() uses the platform default charset, so the receiver must decode the Chinese
        // text with the same charset.
        push.putExtra("payload", payload.getBytes());
        push.putExtra("taskid", "task-1");
        push.putExtra("messageid", "msg-1");
        app().sendBroadcast(push);
        TestSupport.idleUntil(() -> true);
    }

    private MyMessageListActivity openMessages(String type) {
        // The type is put as a String; the summary test shows the screens pass it the same way.
        Intent intent = new Intent(app(), MyMessageListActivity.class).putExtra("type", type);
        MyMessageListActivity list = Robolectric.buildActivity(MyMessageListActivity.class, intent).setup().get();
        // Blocks until the list is displayed, so callers can read rows straight away.
        shownList(list);
        return list;
    }
}
