/*
 * Robolectric tests that drive the score screens the way a user reaches them. The user's own score
 * opens from the main screen's third pager page, another member's score from their avatar in a
 * branch detail, and the ranks from the organisation screen. Each test starts from freshly reset
 * back-end data and signs in where the screen needs a user. It waits with TestSupport.idleUntil
 * until an expected text is shown, then checks the texts that Screens.texts collects in layout
 * order. Several tests change scores by posting studies, so their expected totals hold only
 * because setUp resets the data first.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.zenvalin.android.ui.activity.ExhibitionOrganizationActivity;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.MyPartScoreActivity;
import com.zenvalin.android.ui.activity.OrganizationDetailActivity;
import com.zenvalin.android.ui.activity.OtherPartScoreActivity;
import com.zenvalin.android.ui.activity.PartyScoreRankActivity;
import com.zenvalin.android.util.CUrl;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Score (issue 8, JOBS.md 46-48): my score, another member's score, score ranks. */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobsTest {

    /**
     * Runs before every test, so no test sees studies or records posted by another.
     */
    @Before
    public void setUp() {
        TestSupport.server().reset();
    }

    /**
     * Opens the user's score as a tap would. Page 2 of the main pager holds the menu grid, and the
     * cell is the GridView's direct child, because performItemClick needs the item view to resolve
     * its position. It then builds the activity from the intent that the click started.
     */
    private static MyPartScoreActivity openMyScoreFromMe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        View cell = Screens.withText(main.getWindow().getDecorView(), "我的学分");
        while (!(cell.getParent() instanceof GridView)) cell = (View) cell.getParent();
        GridView menu = (GridView) cell.getParent();
        menu.performItemClick(cell, menu.getPositionForView(cell), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyPartScoreActivity.class, open).setup().get();
    }

    /**
     * Needs no sign-in: the click on parentGroup starts the rank screen, which is then built from
     * that intent.
     */
    private static PartyScoreRankActivity openRanks() {
        ExhibitionOrganizationActivity e = Robolectric.buildActivity(ExhibitionOrganizationActivity.class).setup().get();
        e.findViewById(R.id.parentGroup).performClick();
        return Robolectric.buildActivity(PartyScoreRankActivity.class, shadowOf(e).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myScoreShowsTotalRankInTheBranchAndRecords() {
        // Sign-in comes before opening, because the score screen loads the signed-in user's total
        // and records.
        TestSupport.signIn("13800000001", "123456");
        MyPartScoreActivity a = openMyScoreFromMe();
        TestSupport.idleUntil(() -> Screens.texts(a).contains("参加志愿服务"));
        // 张三 5+2+3 = 10, second in 第一党支部 behind 王五's 13.
        assertEquals("10", ((android.widget.TextView) a.findViewById(R.id.partyScore)).getText().toString());
        // Rank 2 of 2 (the 共2人 text), behind the 13-point member.
        assertEquals("2", ((android.widget.TextView) a.findViewById(R.id.rank)).getText().toString());
        assertTrue(Screens.texts(a).containsAll(List.of("共2人", "参加主题党日活动", "+2", "参加支部党员大会", "+5")));
    }

    @Test
    public void anotherMembersScoreOpensFromTheirAvatar() {
        // Branch id "2" is the branch whose detail lists the member tapped below.
        OrganizationDetailActivity d = Screens.open(OrganizationDetailActivity.class, h -> OrganizationDetailActivity.toActivity(h, "2"));
        TestSupport.idleUntil(() -> Screens.texts(d).contains("王五"));
        ((View) Screens.withText(d.getWindow().getDecorView(), "王五").getParent()).findViewById(R.id.photoUrl).performClick();
        OtherPartScoreActivity a = Robolectric.buildActivity(OtherPartScoreActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(a).contains("讲授党课"));
        // 13 and rank 1 are the other member's own total and place; the assertFalse at 79 shows
        // the screen does not show the signed-in user's records.
        assertTrue(Screens.texts(a).containsAll(List.of("王五", "13", "1", "共2人", "+8", "参加支部党员大会")));
        assertFalse(Screens.texts(a).contains("参加志愿服务"));
    }

    /** A branch or a member's score opened while another is on its way keeps its own. */
    @Test
    public void aSecondBranchOrMemberOpenedDoesNotTakeOverTheFirst() {
        // A bare host starts four screens in a row; then two are built out of order, to show that
        // a later launch does not redirect an earlier one's load.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrganizationDetailActivity.toActivity(host, "2");
        OrganizationDetailActivity.toActivity(host, "3");
        OtherPartScoreActivity.toActivity(host, "王五", "3");
        OtherPartScoreActivity.toActivity(host, "赵六", "4");
        shadowOf(host).getNextStartedActivity(); // the last started, 赵六's
        // Second pop: the first member's intent, built while the newer member's intent is
        // discarded.
        OtherPartScoreActivity a = Robolectric.buildActivity(OtherPartScoreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(host).getNextStartedActivity(); // 第二党支部
        // The fourth pop is the branch "2" intent, built last but for the earliest start.
        OrganizationDetailActivity d = Robolectric.buildActivity(OrganizationDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Both screens load at once. Each must show its own data: branch "2" lists its member, and
        // the score screen shows its own member at 95.
        TestSupport.idleUntil(() -> Screens.texts(d).contains("张三") && Screens.texts(a).contains("讲授党课"));
        assertTrue(Screens.texts(a).contains("王五"));
    }

    @Test
    public void ranksOfBranchesPersonsAndOrganisations() {
        PartyScoreRankActivity a = openRanks();
        // Waits for the first tab's branch rows before reading texts.
        TestSupport.idleUntil(() -> Screens.texts(a).contains("第一党支部"));
        // Branch averages: 第一 (10+13)/2, 第二 (8+0)/2, 离退休第一 4.
        assertTrue(Screens.texts(a).containsAll(List.of("支部排名", "平均学分", "11.5", "4.0")));
        // Reads the indicator's private mPath and mTriangleWidth by reflection. The path's bounds
        // having the triangle's width shows that the selected-tab mark is drawn as that triangle.
        Object tabs = a.findViewById(R.id.mIndicator); // its default style marks the tab with a triangle
        android.graphics.RectF mark = new android.graphics.RectF();
        ((android.graphics.Path) org.robolectric.util.ReflectionHelpers.getField(tabs, "mPath")).computeBounds(mark, true);
        assertEquals((int) org.robolectric.util.ReflectionHelpers.getField(tabs, "mTriangleWidth"), (int) mark.width());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 is the persons tab; its rows appear only after its own load.
        TestSupport.idleUntil(() -> Screens.texts(a).contains("王五"));
        List<String> shown = Screens.texts(a);
        // Persons are ordered by total, highest first: 13 before 10 before the lowest.
        assertTrue(shown.indexOf("王五") < shown.indexOf("张三") && shown.indexOf("张三") < shown.indexOf("孙八"));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 lists organisations; 7.0 is another one-decimal average.
        TestSupport.idleUntil(() -> Screens.texts(a).contains("宁电社区党委"));
        assertTrue(Screens.texts(a).containsAll(List.of("离退休党总支", "7.0")));
    }

    @Test
    public void aRankFollowsANewStudy() {
        // No one is signed in while the ranks load; the sign-in at 122 is needed only for the
        // study posts.
        PartyScoreRankActivity a = openRanks();
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        TestSupport.idleUntil(() -> Screens.texts(a).contains("王五"));
        TestSupport.signIn("13800000001", "123456");
        // Two studies by the signed-in member raise that member's total on the server; the open
        // list does not change until it refreshes.
        Screens.post(CUrl.studyArticle, "articleId", "22");
        Screens.post(CUrl.studyArticle, "articleId", "23");
        // The name leads to the BGARefreshLayout that wraps the persons list, because refreshing
        // that layout reloads this tab only.
        View persons = Screens.withText(a.getWindow().getDecorView(), "王五");
        while (!(persons instanceof BGARefreshLayout)) persons = (View) persons.getParent();
        ((BGARefreshLayout) persons).beginRefreshing();
        // Copies the reassigned variable into an effectively final one so the lambda can use it.
        View list = persons;
        TestSupport.idleUntil(() -> Screens.texts(list).contains("14.0"));
        List<String> shown = Screens.texts(list);
        // The rank text is collected just before the name in the row, so the item before the name
        // is its rank, now 1.
        assertEquals("1", shown.get(shown.indexOf("张三") - 1));
        assertTrue(shown.indexOf("张三") < shown.indexOf("王五"));
    }

    @Test
    public void scoreRecordsStopAtTheLastPage() {
        // The records are short enough that one load-more reaches the end.
        TestSupport.signIn("13800000001", "123456");
        MyPartScoreActivity a = openMyScoreFromMe();
        TestSupport.idleUntil(() -> Screens.texts(a).contains("参加志愿服务"));
        // The first load-more is accepted; the second returns false because the screen declines
        // once the last page is in.
        assertTrue(Screens.loadMore(a.findViewById(R.id.refreshLayout)));
        assertFalse(Screens.loadMore(a.findViewById(R.id.refreshLayout)));
        // Exactly one copy of the record shows that the extra page did not append page 1 again.
        assertEquals(1, Screens.texts(a).stream().filter("参加志愿服务"::equals).count());
    }

    /** My score and another member's: a failed load-more of records asks for the same page again. */
    @Test
    public void aFailedPageOfScoreRecordsIsAskedAgain() {
        TestSupport.signIn("13800000001", "123456");
        // Eight studies add eight records; with the existing ones that makes 11, so page 1 holds
        // 10 and page 2 holds one.
        for (int id = 1; id <= 8; id++) Screens.post(CUrl.studyArticle, "articleId", "" + id); // 11 records
        // Opens the signed-in member's branch so that the avatar below leads to the same member's
        // records on the other-member screen.
        OrganizationDetailActivity d = Screens.open(OrganizationDetailActivity.class, h -> OrganizationDetailActivity.toActivity(h, "2"));
        TestSupport.idleUntil(() -> Screens.texts(d).contains("张三"));
        ((View) Screens.withText(d.getWindow().getDecorView(), "张三").getParent()).findViewById(R.id.photoUrl).performClick();
        // Both record screens get the same check, one after the other: the user's own score, then
        // the other-member screen for that same member.
        for (android.app.Activity a : List.of(openMyScoreFromMe(),
                Robolectric.buildActivity(OtherPartScoreActivity.class, shadowOf(d).getNextStartedActivity()).setup().get())) {
            // Read from the screen each time, so the lambda below captures that screen's list.
            RecyclerView rows = (RecyclerView) a.findViewById(R.id.listView);
            TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 10);
            // With the server down, the load-more is still asked for (true) but fails.
            TestSupport.server().setDown(true);
            assertTrue(Screens.loadMore(a.findViewById(R.id.refreshLayout)));
            TestSupport.server().setDown(false);
            // Back up, the same page 2 is asked for again. Had the failed try advanced the page,
            // the next request would skip page 2 and the count would stay at 10, not reach 11.
            assertTrue(Screens.loadMore(a.findViewById(R.id.refreshLayout)));
            assertEquals(11, rows.getAdapter().getItemCount());
        }
    }
}
