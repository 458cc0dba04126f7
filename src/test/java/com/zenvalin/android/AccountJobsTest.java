/*
 * Robolectric tests that drive the account screens the way a user would. They type into fields,
 * click with spacing and wait through TestSupport.idleUntil, then check both what the screen shows
 * and what the StubServer recorded. The helpers share a static click clock, and each test resets
 * the server first. The job tests cover sign-in, SMS codes, registration, password reset, hobbies,
 * profile, settings, logout and feedback. They are followed by refusal cases checked on the client
 * or the server.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.zenvalin.android.tools.MessageNotifyTool;
import com.zenvalin.android.ui.CAppContext;
import com.zenvalin.android.ui.activity.CChangePasswordActivity;
import com.zenvalin.android.ui.activity.CSelectOrganizationActivity;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.PerfectActivity;
import com.zenvalin.android.ui.dialog.FeedbackDialog;
import com.zenvalin.android.ui.dialog.SelectDateDialog;
import com.zenvalin.android.ui.dialog.SelectDialog;
import com.zenvalin.android.ui.dialog.SelectHobbyDialog;
import com.zenvalin.android.ui.dialog.SelectInputDialog;
import com.zenvalin.android.ui.dialog.SettingDialog;
import com.zenvalin.android.ui.fragment.CBindMobileFragment;
import com.zenvalin.android.ui.fragment.CFindPasswordFragment;
import com.zenvalin.android.ui.fragment.CRegFragment;
import com.zenvalin.android.ui.fragment.CSignInFragment;
import com.zenvalin.android.ui.fragment.MeFragment;
import com.zenvalin.android.ui.fragment.SelectHobbyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.cookie.DbCookieStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Predicate;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs (JOBS.md 2-11, 51, 52) through their screens, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Shared server handle; setUp fetches it and resets it before each test.
     */
    private StubServer server;
    /**
     * Wall-clock time of the last click(View). It is static, so the spacing also holds across
     * tests in one run.
     */
    private static long lastClick;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
    }

    // ---- helpers ----

    /** Clicks as a user would: xUtils drops a click that comes within 300 ms (wall clock) of the last one. */
    private static void click(View v) {
        try {
            // Sleeps whatever remains of 310 ms since the last click: clicked 100 ms ago means a
            // 210 ms sleep, and past 310 ms max gives 0. The extra 10 ms is margin over the 300 ms
            // window.
            Thread.sleep(Math.max(0, lastClick + 310 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        // Recorded after the click, so the next wait is measured from when this one finished.
        lastClick = System.currentTimeMillis();
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    /**
     * Sets the text directly; no key or editor-action events are sent.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /**
     * Resetting first means a toast from an earlier step cannot be mistaken for this action's. It
     * then waits until some toast appears and returns its text.
     */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Fragment shown(CSignInOrUpActivity a) {
        // Whatever fragment the activity currently shows in its container.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The view of the fragment CSignInOrUpActivity shows, once it is of the given kind. */
    private static View screen(CSignInOrUpActivity a, Class<? extends Fragment> kind) {
        // A fragment switch can still be pending, so this waits for both the expected class and a
        // created view.
        TestSupport.idleUntil(() -> kind.isInstance(shown(a)) && shown(a).getView() != null);
        return shown(a).getView();
    }

    private static CSignInOrUpActivity signInScreen() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(CSignInOrUpActivity.class).setup().get();
    }

    private static void submitSignIn(CSignInOrUpActivity a, String user, String pwd) {
        View v = screen(a, CSignInFragment.class);
        type(v, R.id.edit_mobile, user);
        type(v, R.id.edit_pwd, pwd);
        click(v, R.id.btn_sign_in);
    }

    private Map<String, Object> account(String userName) {
        // Linear scan of the server's accounts table by userName; null when no row matches.
        // Registered accounts are found here by their mobile.
        for (Map<String, Object> m : server.table("accounts")) if (userName.equals(m.get("userName"))) return m;
        return null;
    }

    /** Opens Main as the given user and taps the Me tab's menu item at the given position. */
    private static MainActivity tapMeMenu(String phone, int position) {
        TestSupport.signIn(phone, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.fade_tab_indicator)).getChildAt(2).performClick();
        // After tapping the third tab (child index 2), waits until the user detail JSON is loaded
        // before tapping the menu item, with a null view.
        TestSupport.idleUntil(() -> CAppContext.getsUserdetailJson() != null);
        GridView menu = MeFragment.mFragment.getView().findViewById(R.id.menu);
        menu.performItemClick(null, position, position);
        return main;
    }

    private static <T extends Dialog> T shownDialog(Class<T> kind) {
        T last = null;
        // Keeps the last match in the shown-dialogs list; null if none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (kind.isInstance(d)) last = kind.cast(d);
        return last;
    }

    /** The first view under v that matches. */
    private static View find(View v, Predicate<View> p) {
        // Depth-first, parent before children, so the first match in layout order wins.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    private static View withText(View v, String text) {
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // Returns the direct child of the RecyclerView that contains v.
        return v;
    }

    private static void checkHobbies(View root, String... titles) {
        // Waits until all seven hobby views exist, then toggles each named one and submits through
        // the button with id btn_sign_in.
        TestSupport.idleUntil(() -> ((ViewGroup) root.findViewById(R.id.hobby_contain)).getChildCount() == 7);
        for (String t : titles) withText(root.findViewById(R.id.hobby_contain), t).performClick();
        click(root, R.id.btn_sign_in);
    }

    // ---- jobs ----

    @Test
    public void signInStoresLoginAndGoesOnByReply() {
        CSignInOrUpActivity a = signInScreen();
        // A wrong password gets the server's error toast and leaves the stored login flag unset.
        assertEquals("用户名或密码错误", toastAfter(() -> submitSignIn(a, "13800000001", "bad")));
        assertFalse(MessageNotifyTool.getIsLogin());

        submitSignIn(a, "13800000001", "123456");
        // Success finishes the sign-in screen and starts Main; uid and password are then stored
        // through MessageNotifyTool.
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MessageNotifyTool.getIsLogin());
        assertEquals("1", MessageNotifyTool.getUid());
        assertEquals("123456", MessageNotifyTool.getLoginPwd());

        // A fresh sign-in screen for the second account, which goes to CBindMobileFragment instead
        // of Main.
        CSignInOrUpActivity b = signInScreen();
        submitSignIn(b, "sunba", "123456");
        screen(b, CBindMobileFragment.class);
    }

    @Test
    public void bindPhoneWithSmsCode() {
        CSignInOrUpActivity a = signInScreen();
        submitSignIn(a, "sunba", "123456");
        View bind = screen(a, CBindMobileFragment.class);
        type(bind, R.id.phone, "13900000006");
        assertEquals("验证码已发送", toastAfter(() -> click(bind, R.id.btn_getcode)));
        // Uses the code the server last issued for that number.
        type(bind, R.id.code, server.lastCode("13900000006"));
        assertEquals("绑定成功", toastAfter(() -> click(bind, R.id.btn_sign_in)));
        // On success the bind screen finishes the activity and the account row gets the new
        // mobile.
        assertTrue(a.isFinishing());
        assertEquals("13900000006", account("sunba").get("mobile"));
    }

    @Test
    public void registerWithSmsCodeAndPickedOrganisationThenFirstSignInAsksHobbies() {
        CSignInOrUpActivity a = signInScreen();
        // tv_sign_up switches the activity to the registration fragment.
        click(screen(a, CSignInFragment.class), R.id.tv_sign_up);
        View reg = screen(a, CRegFragment.class);
        type(reg, R.id.mobile, "13900000009");
        assertEquals("验证码已发送", toastAfter(() -> click(reg, R.id.btn_getcode)));
        type(reg, R.id.code, server.lastCode("13900000009"));
        type(reg, R.id.password, "abc123");
        type(reg, R.id.rpassword, "abc123");
        type(reg, R.id.trueName, "周九");
        type(reg, R.id.identificationCard, "320102199001010099");

        click(reg, R.id.choose_identity);
        TestSupport.idleUntil(() -> shownDialog(AlertDialog.class) != null);
        // Picks the first identity in the list dialog; the field then shows its label and the
        // account later gets identityId 1.
        shownDialog(AlertDialog.class).getListView().performItemClick(null, 0, 0);
        assertEquals("中共党员", text(reg, R.id.identity));

        click(reg, R.id.choose_organization);
        // The organisation picker is started for a result. It is built here from that intent and
        // run as its own activity.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        CSelectOrganizationActivity org = Robolectric.buildActivity(CSelectOrganizationActivity.class, pick).setup().get();
        TestSupport.idleUntil(() -> withText(root(org), "宁电社区党委") != null);
        // Tapping a parent row opens its children, and selected_tv on a child row picks that child
        // and finishes the picker.
        rowOf(withText(root(org), "宁电社区党委")).performClick();
        TestSupport.idleUntil(() -> withText(root(org), "第一党支部") != null);
        rowOf(withText(root(org), "第一党支部")).findViewById(R.id.selected_tv).performClick();
        assertTrue(org.isFinishing());
        // The picker's result intent is handed back to the sign-in activity by hand.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(org).getResultIntent());
        assertEquals("第一党支部", text(reg, R.id.organization));

        assertEquals("注册成功", toastAfter(() -> click(reg, R.id.btn_sign_in)));
        Map<String, Object> created = account("13900000009");
        assertEquals("周九", created.get("trueName"));
        assertEquals("abc123", created.get("password"));
        // organizationId 2 is the branch chosen above.
        assertEquals(2L, ((Number) created.get("organizationId")).longValue());
        assertEquals(1, ((Number) created.get("identityId")).intValue());

        // The first sign-in of the new account leads to the hobby picker.
        submitSignIn(a, "13900000009", "abc123");
        screen(a, SelectHobbyFragment.class);
    }

    @Test
    public void twoRequestsAtOnceLeaveNoProgressDialogShown() {
        CSignInOrUpActivity a = signInScreen();
        click(screen(a, CSignInFragment.class), R.id.tv_sign_up);
        View reg = screen(a, CRegFragment.class);
        type(reg, R.id.mobile, "13900000009");
        ShadowToast.reset();
        // Starts the identity request and, before its reply arrives, the code request, so the two
        // requests overlap.
        click(reg, R.id.choose_identity);
        click(reg, R.id.btn_getcode); // before the identities arrive
        // Both replies have arrived once the list dialog and a toast are both present; after that
        // no MyProgressDialog may still be showing.
        TestSupport.idleUntil(() -> shownDialog(AlertDialog.class) != null && ShadowToast.getLatestToast() != null);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof core.windget.MyProgressDialog && d.isShowing()));
    }

    @Test
    public void resetPasswordWithSmsCode() {
        CSignInOrUpActivity a = signInScreen();
        click(screen(a, CSignInFragment.class), R.id.tv_forgot_pwd);
        View f = screen(a, CFindPasswordFragment.class);
        type(f, R.id.phone, "13800000002");
        assertEquals("验证码已发送", toastAfter(() -> click(f, R.id.btn_getcode)));
        type(f, R.id.code, server.lastCode("13800000002"));
        // Step one checks the code and reveals step2_lay for the new password.
        assertEquals("验证通过", toastAfter(() -> click(f, R.id.btn_step1)));
        assertEquals(View.VISIBLE, f.findViewById(R.id.step2_lay).getVisibility());
        type(f, R.id.password, "newpass");
        type(f, R.id.rpassword, "newpass");
        assertEquals("密码重置成功", toastAfter(() -> click(f, R.id.btn_step2)));
        // After the reset the activity goes back to the sign-in fragment.
        screen(a, CSignInFragment.class);
        assertEquals("newpass", account("13800000002").get("password"));
    }

    @Test
    public void chooseHobbiesAfterFirstSignIn() {
        TestSupport.signIn("sunba", "123456");
        CSignInOrUpActivity a = signInScreen();
        // Opens the hobby fragment directly for an already signed-in user.
        a.onSelecyHobby();
        checkHobbies(screen(a, SelectHobbyFragment.class), "党建理论", "文化体育");
        TestSupport.idleUntil(a::isFinishing);
        // The stored ids are those of the two titles clicked.
        assertEquals(Arrays.asList(1L, 3L), account("sunba").get("hobbyIds"));
    }

    @Test
    public void editProfileFromMe() {
        MainActivity main = tapMeMenu("13800000001", 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        PerfectActivity p = Robolectric.buildActivity(PerfectActivity.class, next).setup().get();
        // The profile counts as loaded once the real-name field is filled in.
        TestSupport.idleUntil(() -> "张三".equals(text(root(p), R.id.trueName)));

        click(root(p), R.id.nickName);
        Dialog input = shownDialog(SelectInputDialog.class);
        type(root(input), R.id.message, "老张");
        // The positive button is pressed directly, outside the click spacing.
        root(input).findViewById(R.id.positiveButton).performClick();
        TestSupport.idleUntil(() -> "老张".equals(text(root(p), R.id.nickName)));

        click(root(p), R.id.emSex);
        ((ListView) root(shownDialog(SelectDialog.class)).findViewById(R.id.message)).performItemClick(null, 1, 1);
        // Row 1 of the list dialog is the second sex option, which the profile then shows.
        TestSupport.idleUntil(() -> "女".equals(text(root(p), R.id.emSex)));

        click(root(p), R.id.joinTime);
        Dialog date = shownDialog(SelectDateDialog.class);
        ((DatePicker) find(root(date), x -> x instanceof DatePicker)).updateDate(2010, 6, 1);
        // DatePicker months are zero-based, so month 6 shows as 07 in the field.
        click(root(date), R.id.positiveButton);
        TestSupport.idleUntil(() -> "2010-07-01".equals(text(root(p), R.id.joinTime)));

        click(root(p), R.id.hobbyStr);
        checkHobbies(root(shownDialog(SelectHobbyDialog.class)), "志愿服务", "亲子教育");
        // The chosen hobbies appear comma-joined in the profile field.
        TestSupport.idleUntil(() -> "志愿服务,亲子教育".equals(text(root(p), R.id.hobbyStr)));

        // The server row must hold every edit made above.
        Map<String, Object> me = account("13800000001");
        assertEquals("老张", me.get("nickName"));
        assertEquals("女", me.get("emSex"));
        assertEquals(Arrays.asList(2L, 7L), me.get("hobbyIds"));
    }

    @Test
    public void changePassword() {
        TestSupport.signIn("13800000001", "123456");
        CChangePasswordActivity c = Robolectric.buildActivity(CChangePasswordActivity.class).setup().get();
        type(root(c), R.id.oldpassword, "123456");
        type(root(c), R.id.password, "654321");
        type(root(c), R.id.rpassword, "654321");
        assertEquals("密码修改成功", toastAfter(() -> click(root(c), R.id.btn_step2)));
        assertTrue(c.isFinishing());
        assertEquals("654321", account("13800000001").get("password"));
    }

    @Test
    public void settingsTogglePushShowVersionAndClearCache() throws Exception {
        // A 1 MiB file in the cache dir (1024 × 1024 bytes) makes the settings dialog report
        // 1.00M.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
            f.setLength(1024 * 1024);
        }
        // Menu item 3 opens the settings dialog.
        tapMeMenu("13800000001", 3);
        Dialog settings = shownDialog(SettingDialog.class);
        assertEquals("1.0", text(root(settings), R.id.version));
        assertEquals("1.00M", text(root(settings), R.id.cache_size));

        assertEquals("清除缓存成功", toastAfter(() -> click(root(settings), R.id.clear_cache)));
        assertFalse(junk.exists());

        // notice_volice switches the stored message setting off.
        click(root(settings), R.id.notice_volice);
        assertFalse(MessageNotifyTool.getMessageState());
        RuntimeEnvironment.getApplication().onCreate(); // the stored flag is applied at the next start
        assertFalse(PushManager.getInstance().isPushTurnedOn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void logOutFromSettings() {
        tapMeMenu("13800000001", 3);
        Dialog settings = shownDialog(SettingDialog.class);
        TestSupport.idleUntil(() -> "张三".equals(text(MeFragment.mFragment.getView(), R.id.trueName)));
        click(root(settings), R.id.btn_login_out);
        assertFalse(settings.isShowing());
        assertEquals("未登录", text(MeFragment.mFragment.getView(), R.id.trueName));
        // The cookie store is polled until it is empty; after that the stored login data must be
        // cleared.
        TestSupport.idleUntil(() -> DbCookieStore.INSTANCE.getCookies().isEmpty());
        assertFalse(MessageNotifyTool.getIsLogin());
        assertEquals("", MessageNotifyTool.getLoginMobile());
        assertEquals("", MessageNotifyTool.getLoginPwd());
        assertNull(CAppContext.getsUserdetailJson());
    }

    @Test
    public void writeFeedback() {
        TestSupport.signIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is built directly on a signed-in Main, and the stored row's uid is that
        // user's id.
        FeedbackDialog d = new FeedbackDialog(main);
        d.show();
        type(root(d), R.id.content, "希望增加夜间模式");
        assertEquals("感谢您的反馈", toastAfter(() -> click(root(d), R.id.submmit)));
        assertFalse(d.isShowing());
        Map<String, Object> row = server.table("feedback").get(0);
        assertEquals("希望增加夜间模式", row.get("content"));
        assertEquals(1L, ((Number) row.get("uid")).longValue());
    }

    // ---- checks the screens rest on ----

    @Test
    public void wrongVerificationCodeIsRefused() {
        CSignInOrUpActivity a = signInScreen();
        click(screen(a, CSignInFragment.class), R.id.tv_forgot_pwd);
        View f = screen(a, CFindPasswordFragment.class);
        type(f, R.id.phone, "13800000002");
        toastAfter(() -> click(f, R.id.btn_getcode));
        // Chooses a code that must differ from the issued one: 000000, or 111111 if 000000 was the
        // code issued.
        type(f, R.id.code, "000000".equals(server.lastCode("13800000002")) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(f, R.id.btn_step1)));
        // A refused code keeps step two hidden.
        assertEquals(View.GONE, f.findViewById(R.id.step2_lay).getVisibility());
    }

    @Test
    public void mismatchedNewPasswordIsNotSent() {
        TestSupport.signIn("13800000001", "123456");
        CChangePasswordActivity c = Robolectric.buildActivity(CChangePasswordActivity.class).setup().get();
        type(root(c), R.id.oldpassword, "123456");
        type(root(c), R.id.password, "654321");
        type(root(c), R.id.rpassword, "654320");
        // The mismatch is caught before anything is sent: the activity stays open and the server
        // password is unchanged.
        assertEquals("两次密码输入不一致", toastAfter(() -> click(root(c), R.id.btn_step2)));
        assertFalse(c.isFinishing());
        assertEquals("123456", account("13800000001").get("password"));
    }

    @Test
    public void badPhoneNumberGetsNoCode() {
        CSignInOrUpActivity a = signInScreen();
        click(screen(a, CSignInFragment.class), R.id.tv_sign_up);
        View reg = screen(a, CRegFragment.class);
        // Seven digits fail the phone format check.
        type(reg, R.id.mobile, "1380000");
        assertEquals("'手机号码'格式不正确", toastAfter(() -> click(reg, R.id.btn_getcode)));
        // No code was issued for the rejected number.
        assertNull(server.lastCode("1380000"));
    }
}
