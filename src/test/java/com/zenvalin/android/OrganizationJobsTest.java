/*
 * Robolectric tests that drive the organisation screens against a test server that is reset before
 * each test. Each test builds an activity and uses TestSupport.idleUntil to wait for the expected
 * row text. It then clicks a row, or a view inside a row, found through the Screens text helpers.
 * Robolectric records the next activity's intent without launching it, so the test builds that
 * activity from the intent and checks what it shows. The last test pages the member list through
 * Screens.loadMore on its refresh layout.
 */
package com.zenvalin.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvalin.android.ui.activity.ExhibitionOrganizationActivity;
import com.zenvalin.android.ui.activity.OrganizationDetailActivity;
import com.zenvalin.android.ui.activity.OrganizationUserListActivity;
import com.zenvalin.android.ui.activity.PartyScoreRankActivity;
import com.zenvalin.android.ui.activity.ZhiBuOrganizationListActivity;
import com.zenvalin.android.ui.activity.ZhiBuOrganizationListActivity1;
import com.zenvalin.android.view.CustomImageView;
import com.zenvalin.android.view.NineGridlayout;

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

/** Organisations (issue 6, JOBS.md 37-40): branch showcase, organisation tree, detail, members. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationJobsTest {

    @Before
    public void setUp() {
        // The server is shared by all tests, so resetting it here keeps each test's data
        // independent of the order the tests run in.
        TestSupport.server().reset();
    }

    @Test
    public void branchShowcaseTabsListBranchesAndOpenTheirDetail() {
        ZhiBuOrganizationListActivity a = Robolectric.buildActivity(ZhiBuOrganizationListActivity.class).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(a).contains("离退休第一支部"));
        // The second branch belongs to the second tab, so it must not appear until the pager moves
        // to item 1.
        assertFalse(Screens.texts(a).contains("第二党支部"));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        TestSupport.idleUntil(() -> Screens.texts(a).contains("第二党支部"));
        assertFalse(Screens.texts(a).contains("宁电社区居委会"));
        Screens.row(Screens.withText(a.getWindow().getDecorView(), "第二党支部")).performClick();
        // The detail screen is built from the recorded intent, so finding member 赵六 shows that the
        // clicked branch's id travelled in that intent.
        OrganizationDetailActivity d = Robolectric.buildActivity(OrganizationDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(d).contains("赵六"));
    }

    @Test
    public void organisationTreeDrillsDownAndOpensABranch() {
        ZhiBuOrganizationListActivity1 a = Robolectric.buildActivity(ZhiBuOrganizationListActivity1.class).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(a).contains("宁电社区党委"));
        // On this tree screen, flow_tv on a row drills into that organisation's children.
        Screens.row(Screens.withText(a.getWindow().getDecorView(), "宁电社区党委")).findViewById(R.id.flow_tv).performClick();
        TestSupport.idleUntil(() -> Screens.texts(a).contains("离退休党总支"));
        // fengcai_tv on a row starts the detail screen for that branch instead of drilling down.
        Screens.row(Screens.withText(a.getWindow().getDecorView(), "第一党支部")).findViewById(R.id.fengcai_tv).performClick();
        OrganizationDetailActivity d = Robolectric.buildActivity(OrganizationDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(d).contains("张三"));
        // 返回上级 and the back key go up one level at a time; back at the top closes the screen.
        Screens.row(Screens.withText(a.getWindow().getDecorView(), "离退休党总支")).findViewById(R.id.flow_tv).performClick();
        // Drilling into 离退休党总支 makes the tree two levels deep, and the steps below undo those
        // levels one at a time.
        TestSupport.idleUntil(() -> Screens.texts(a).contains("离退休第一支部"));
        Screens.tap(a.getWindow().getDecorView(), "返回上级");
        TestSupport.idleUntil(() -> !Screens.texts(a).contains("离退休第一支部"));
        assertTrue(Screens.texts(a).contains("离退休党总支"));
        // The first back press climbs to the top level, so the screen must not be finishing yet;
        // only the second press at the top closes it.
        a.onBackPressed();
        TestSupport.idleUntil(() -> !Screens.texts(a).contains("离退休党总支"));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void organisationDetailShowsItsTextCreditsMembersAndCertificates() {
        // The screen is opened through its own toActivity starter with id "2", so this test also
        // covers the extras that the starter puts in the intent.
        OrganizationDetailActivity a = Screens.open(OrganizationDetailActivity.class, h -> OrganizationDetailActivity.toActivity(h, "2"));
        TestSupport.idleUntil(() -> Screens.texts(a).contains("张三"));
        List<String> shown = Screens.texts(a);
        // The trailing space is part of the expected description text. shown.toString() is passed
        // as the failure message, so a mismatch prints everything that was shown.
        assertTrue(shown.toString(), shown.containsAll(List.of("第一党支部负责社区东片区。 ", "2023年度五好党支部", "王五")));
        NineGridlayout photos = (NineGridlayout) a.findViewById(R.id.photos);
        // Two certificate images are expected in the grid; child 1 is the second one, and its URL
        // is checked.
        assertEquals(2, photos.getChildCount());
        assertEquals("http://127.0.0.1/img/cert3.jpg", ((CustomImageView) photos.getChildAt(1)).getUrl());
    }

    @Test
    public void organisationMembersOpenFromTheTreeAndRanksFromTheHeader() {
        ExhibitionOrganizationActivity a = Robolectric.buildActivity(ExhibitionOrganizationActivity.class).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(a).contains("宁电社区党委"));
        // On this screen, selected_tv on a tree row starts the member list for that organisation.
        Screens.row(Screens.withText(a.getWindow().getDecorView(), "宁电社区党委")).findViewById(R.id.selected_tv).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        OrganizationUserListActivity list = Robolectric.buildActivity(OrganizationUserListActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(list).contains("钱七"));
        // The subtitle joins party age and branch name with two spaces between them.
        assertTrue(Screens.texts(list).containsAll(List.of("张三", "王五", "赵六", "孙八", "党龄48岁  离退休第一支部")));
        // The header's parentGroup view starts the score ranking screen; only the started
        // component's class name is compared.
        a.findViewById(R.id.parentGroup).performClick();
        assertEquals(PartyScoreRankActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void organisationMembersStopAtTheLastPage() {
        // The intent carries orgId "1" directly and skips the tree.
        Intent open = new Intent().putExtra("orgId", "1");
        OrganizationUserListActivity list = Robolectric.buildActivity(OrganizationUserListActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(list).contains("钱七"));
        // The first load-more reports true and the second reports false, which shows the list
        // stops at its last page.
        assertTrue(Screens.loadMore(list.findViewById(R.id.refreshLayout)));
        assertFalse(Screens.loadMore(list.findViewById(R.id.refreshLayout)));
        // 钱七 being shown exactly once shows that no page was appended twice while paging.
        assertEquals(1, Screens.texts(list).stream().filter("钱七"::equals).count());
    }
}
