/*
 * Robolectric tests of the main and flash screens against a test server reset before each test.
 * openMain builds MainActivity and must run before pager or tab is used. Where login matters,
 * signIn runs before it. Tests switch pages through the ViewPager, reach each page's views through
 * the fragment manager, wait with idleUntil until served data arrives, and then check the shown
 * dialog or the next started activity.
 */
package com.zenvalin.android;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvalin.android.tools.MessageNotifyTool;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.ui.activity.FlashActivity;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.NewsDetailsActivity;
import com.zenvalin.android.ui.dialog.NotLoginAlertDialog;
import com.zenvalin.android.ui.dialog.NotPartyMemberAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * main and pager are set only by openMain.
     */
    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.server().reset();
    }

    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = (ViewPager) main.findViewById(R.id.view_pager);
    }

    private View tab(int i) {
        // Returns the view of fragment i in the fragment manager's list.
        return ((MainActivity.class.cast(main)).getSupportFragmentManager().getFragments().get(i)).getView();
    }

    @Test
    public void wrongStoredPasswordClearsTheStoredLogin() {
        // A wrong password leaves the login flag false and empties both the stored mobile and the
        // stored password.
        TestSupport.signIn("13800000001", "bad");
        assertFalse(MessageNotifyTool.getIsLogin());
        assertEquals("", MessageNotifyTool.getLoginMobile());
        assertEquals("", MessageNotifyTool.getLoginPwd());
    }

    @Test
    public void homeShowsServedBannerAndArticles() {
        openMain();
        GridView grid = (GridView) tab(0).findViewById(R.id.gridview);
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() > 0);
        List<Map<String, Object>> banners = TestSupport.server().table("banners");
        BGABanner banner = (BGABanner) tab(0).findViewById(R.id.banner_main_default);
        // The banner shows one page per row of the server's banners table.
        assertEquals(banners.size(), banner.getItemCount());
        TextView title = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.title);
        assertEquals("社区春季运动会圆满落幕", title.getText().toString());
        // scrollY 0 shows that loading the content left the page at its top.
        assertEquals(0, tab(0).findViewById(R.id.myScrollView).getScrollY());
        banner.getViews().get(0).performClick();
        // A banner tap starts the article detail screen.
        assertEquals(NewsDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partyTabAsksASignedOutUserToSignIn() {
        openMain();
        pager.setCurrentItem(1);
        // Moving to page 1 while signed out shows the sign-in prompt.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotLoginAlertDialog);
        dialog.findViewById(R.id.btn_sign_in).performClick();
        // Tapping sign in returns the pager to page 0 and starts the sign-in screen.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(CSignInOrUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void partyTabTurnsAwayANonMember() {
        TestSupport.signIn("13800000002", "123456");
        openMain();
        pager.setCurrentItem(2);
        TextView name = (TextView) tab(2).findViewById(R.id.trueName);
        // Waits until the profile page shows 李四, so the page-1 check runs with the profile already
        // loaded.
        TestSupport.idleUntil(() -> "李四".equals(name.getText().toString()));
        pager.setCurrentItem(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotPartyMemberAlertDialog);
    }

    @Test
    public void memberSeesProfileAndRecommendedReading() {
        TestSupport.signIn("13800000001", "123456");
        openMain();
        pager.setCurrentItem(2);
        TextView name = (TextView) tab(2).findViewById(R.id.trueName);
        TestSupport.idleUntil(() -> "张三".equals(name.getText().toString()));
        assertEquals("第一党支部", ((TextView) tab(2).findViewById(R.id.organizationName)).getText().toString());
        pager.setCurrentItem(1);
        // For a member, moving to page 1 shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        GridView grid = (GridView) tab(1).findViewById(R.id.gridview);
        TestSupport.idleUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(0, tab(1).findViewById(R.id.myScrollView).getScrollY());
    }

    @Test
    public void flashRoutesByLoginState() {
        // With no one signed in, a tap on the first flash page leads to the sign-in screen.
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        BGABanner banner = (BGABanner) flash.findViewById(R.id.banner_main_default);
        banner.getViews().get(0).performClick();
        assertEquals(CSignInOrUpActivity.class.getName(), shadowOf(flash).getNextStartedActivity().getComponent().getClassName());
    }
}
