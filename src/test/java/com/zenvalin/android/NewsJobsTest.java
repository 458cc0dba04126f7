/*
 * Robolectric tests for the news features: category lists and paging, notices, micro-community
 * tiles, article detail screens with study, like, collect and share, special topics, the second
 * detail screen, and WebUrlActivity with its deep link and photo viewer. Static helpers, also used
 * by CommentJobsTest, start an activity, take the intent it launched and build the next one, wait
 * on conditions while moving the main looper's clock, lay out lists so rows exist, and report page
 * loads to the web view. The stub server is reset before each test, and several checks read its
 * tables through rows.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvalin.android.entity.SpecialArticleListJson;
import com.zenvalin.android.ui.activity.ArticleDetailsNoStudyActivity;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.ui.activity.CommunityMienActivity;
import com.zenvalin.android.ui.activity.ConvenienceNoticeListActivity;
import com.zenvalin.android.ui.activity.MicroCommunityActivity;
import com.zenvalin.android.ui.activity.NewsDetails2Activity;
import com.zenvalin.android.ui.activity.NewsDetailsActivity;
import com.zenvalin.android.ui.activity.NewsListActivity;
import com.zenvalin.android.ui.activity.NewsListWithCategoryActivity;
import com.zenvalin.android.ui.activity.SpecialArticleDetailsActivity;
import com.zenvalin.android.ui.activity.SpecialArticleListActivity;
import com.zenvalin.android.ui.activity.WebUrlActivity;
import com.zenvalin.android.ui.dialog.SeePhotoDialog;
import com.zenvalin.android.ui.fragment.SpecialTopicListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import core.webview.TencentWebView;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: news lists, article detail (study, like, collect, share), special topics, Article2, web pages. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * The shared stub server from TestSupport; tests read its tables to confirm writes.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.reset();
    }

    // ---- helpers shared with CommentJobsTest ----

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and visible, so views and click handlers are ready on
        // return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Builds the activity the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Reads back the newest intent still queued, so two starts from one host come back newest
        // first. It fails if none was started or it targets another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /** Waits for the reply; the clock moves on slowly, so short delayed posts (the detail screens' 100 ms) run. */
    static void await(Callable<Boolean> condition) {
        // A 10-second wall-clock deadline; the condition is polled at most every round.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                // AssertionError is an Error, not an Exception, so the timeout failure passes the
                // catch below unwrapped.
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                // Each round advances the main looper's clock by 10 ms and sleeps 10 ms of real
                // time, so replies on other threads can arrive and short delayed posts come due.
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition itself fail the test with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** Waits until the list (swapped out while loading) shows count rows, then lays it out so they can be clicked. */
    static RecyclerView shown(Activity a, int count) {
        // The count must match exactly; a list that passes it never matches and runs into the
        // timeout.
        await(() -> a.findViewById(R.id.listView) != null
                && ((RecyclerView) a.findViewById(R.id.listView)).getAdapter().getItemCount() == count);
        return laidOut((RecyclerView) a.findViewById(R.id.listView));
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // Exact 480×8000 specs give the RecyclerView room for its child views, so getChildAt(i)
        // finds a row. Rows beyond that height would have no child.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    /** The page in the screen's web view reports it has loaded, as the browser engine would. */
    static android.webkit.WebView loadPage(Activity a) {
        // Reads the activity's private field named "webView" by reflection, so a renamed field
        // breaks every caller.
        TencentWebView w = ReflectionHelpers.getField(a, "webView");
        android.webkit.WebView sys = (android.webkit.WebView) w.getView();
        // Progress 100 is what the screens treat as the page having finished loading.
        shadowOf(sys).getWebChromeClient().onProgressChanged(sys, 100);
        return sys;
    }

    static String text(View root, int id) {
        return Screens.text(root, id);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps a view bound by @Event; xUtils drops a tap within 300 ms (wall clock) of the one before. */
    static void click(Activity a, int id) {
        try {
            // 310 ms clears the 300 ms window with 10 ms to spare, and every click costs that much
            // wall time.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // performClick is true only when a click listener ran, so an unbound view fails here.
        assertTrue(a.findViewById(id).performClick());
    }

    static String toast() {
        // Null until a toast is shown after the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    static List<Map<String, Object>> rows(String table, String key, Object value) {
        List<Map<String, Object>> rows = TestSupport.server().table(table);
        // Keys are compared as strings, so an int 30, a long 30 and "30" all match a stored 30,
        // whatever number type the table keeps.
        rows.removeIf(m -> !String.valueOf(value).equals(String.valueOf(m.get(key))));
        return rows;
    }

    static NewsDetailsActivity openArticle(String id, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes through the screen's own toActivity launcher from a bare host, as the app does.
        NewsDetailsActivity.toActivity(host, id, "http://127.0.0.1/zenvalinApp/detail_article.htm?id=" + id, title);
        NewsDetailsActivity a = next(host, NewsDetailsActivity.class);
        // The study label is filled once the detail reply is bound, which signals the screen is
        // ready.
        await(() -> !text(a, R.id.study_tv).isEmpty());
        // Reports the page as loaded so the screen's loaded state is reached.
        loadPage(a);
        return a;
    }

    static android.webkit.WebView webView(Activity a) {
        // Looks the view up by id, unlike loadPage, which reads the field.
        return (android.webkit.WebView) ((TencentWebView) a.findViewById(R.id.webview)).getView();
    }

    // ---- jobs ----

    @Test
    public void newsByCategoryListsPinnedItemsThenSwitchesCategory() {
        NewsListWithCategoryActivity a = start(NewsListWithCategoryActivity.class,
                intent(NewsListWithCategoryActivity.class).putExtra("classId", "1").putExtra("title", "社区新闻"));
        // Position 0 has view type 0, the banner; article rows start at position 1.
        RecyclerView rv = shown(a, 11); // the pinned banner and a page of 10
        RecyclerView cats = laidOut((RecyclerView) a.findViewById(R.id.sortHeadView));
        assertEquals("社区动态", text(cats.getChildAt(0), R.id.title));
        assertEquals(0, rv.getAdapter().getItemViewType(0));
        assertEquals("社区春季运动会圆满落幕", text(rv.getChildAt(1), R.id.title));

        cats.getChildAt(1).performClick(); // 党建要闻
        // The new category shows the banner plus two articles.
        rv = shown(a, 3);
        laidOut(cats);
        assertNotEquals(Color.RED, ((TextView) cats.getChildAt(0).findViewById(R.id.title)).getCurrentTextColor());
        // Only the chosen category's title is red.
        assertEquals(Color.RED, ((TextView) cats.getChildAt(1).findViewById(R.id.title)).getCurrentTextColor());
        assertEquals("党员干部走访困难群众", text(rv.getChildAt(1), R.id.title));
        rv.getChildAt(1).performClick();
        NewsDetailsActivity d = next(a, NewsDetailsActivity.class);
        // The detail page URL carries the tapped article's id, 14.
        assertEquals("http://127.0.0.1/zenvalinApp/detail_article.htm?id=14", shadowOf(loadPage(d)).getLastLoadedUrl());
    }

    @Test
    public void pagingStopsAtTheEnd() {
        NewsListWithCategoryActivity a = start(NewsListWithCategoryActivity.class,
                intent(NewsListWithCategoryActivity.class).putExtra("classId", "1").putExtra("title", "社区新闻"));
        RecyclerView rv = shown(a, 11);
        BGARefreshLayout refresh = (BGARefreshLayout) a.findViewById(R.id.refreshLayout);
        refresh.beginLoadingMore();
        // Page 2 adds two rows: 11 + 2 = 13.
        await(() -> rv.getAdapter().getItemCount() == 13 && !refresh.isLoadingMore());
        refresh.beginLoadingMore(); // page 3 is past the end: an empty page
        await(() -> !refresh.isLoadingMore());
        refresh.beginLoadingMore();
        assertFalse(refresh.isLoadingMore()); // no further page is asked for
        // The count is unchanged by the empty page.
        assertEquals(13, rv.getAdapter().getItemCount());
    }

    @Test
    public void noticesOpenTheArticleWhichCanBeStudied() {
        TestSupport.signIn("13800000002", "123456");
        ConvenienceNoticeListActivity a = start(ConvenienceNoticeListActivity.class, intent(ConvenienceNoticeListActivity.class));
        // Notices show two rows; the first is article 30.
        shown(a, 2).getChildAt(0).performClick();
        ArticleDetailsNoStudyActivity d = next(a, ArticleDetailsNoStudyActivity.class);
        await(() -> !text(d, R.id.study_tv).isEmpty());
        assertEquals("http://127.0.0.1/zenvalinApp/detail_article.htm?id=30", shadowOf(loadPage(d)).getLastLoadedUrl());
        assertEquals("0", text(d, R.id.zan));
        // Ten seconds of looper time pass the study timer; the refusal test shows that five are
        // not enough.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        click(d, R.id.study_lay);
        await(() -> "已学".equals(text(d, R.id.study_tv)));
        // Exactly one study record is written for article 30.
        assertEquals(1, rows("studies", "articleId", 30).size());
    }

    @Test
    public void microCommunityTileOpensItsCategory() {
        MicroCommunityActivity a = start(MicroCommunityActivity.class, intent(MicroCommunityActivity.class));
        RecyclerView tiles = shown(a, 6);
        // Index 5 is the sixth of the six tiles.
        tiles.getChildAt(5).performClick(); // 劳动就业
        NewsListActivity l = next(a, NewsListActivity.class);
        RecyclerView rv = shown(l, 1);
        // The list screen's title is the tile's category.
        assertEquals("劳动就业", text(l, R.id.head_title));
        assertEquals("春季招聘会岗位信息", text(rv.getChildAt(0), R.id.title));
        rv.getChildAt(0).performClick();
        assertEquals(ArticleDetailsNoStudyActivity.class.getName(),
                shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void communityMienShowsIntroPageAndActivityRecords() {
        CommunityMienActivity a = start(CommunityMienActivity.class, intent(CommunityMienActivity.class));
        // Lets the 100 ms of delayed work run so the intro page is loaded into the web view.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        TencentWebView intro = (TencentWebView) a.findViewById(R.id.webview);
        assertEquals("http://portal.example:8080/mobileApp/detail_webpage.htm?id=1",
                shadowOf((android.webkit.WebView) intro.getView()).getLastLoadedUrl());
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        // The second pager page shows the activity records list, two rows.
        assertEquals("社区读书会第十期", text(shown(a, 2).getChildAt(0), R.id.title));
    }

    @Test
    public void readArticleShowsCountsCommentsAndMarks() {
        NewsDetailsActivity a = openArticle("1", "社区举办迎新春文艺汇演");
        assertEquals("http://127.0.0.1/zenvalinApp/detail_article.htm?id=1", shadowOf(webView(a)).getLastLoadedUrl());
        // Comment and like counts and the study label come from the detail reply.
        assertEquals("16", text(a, R.id.commment));
        assertEquals("0", text(a, R.id.zan));
        assertEquals("学习", text(a, R.id.study_tv));
        // The grid shows 10 entries.
        assertEquals(10, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());
        android.webkit.WebView page = webView(a); // a link to an eqxiu page opens in its own screen
        // Calls the client's link hook directly, as the engine would for a tapped link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://h5.eqxiu.com/s/abc");
        assertEquals("http://h5.eqxiu.com/s/abc", next(a, WebUrlActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void studyAfterTheTimerAddsToTheScore() {
        TestSupport.signIn("13800000002", "123456");
        NewsDetailsActivity a = openArticle("22", "党课：学习党章 遵守党章");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        click(a, R.id.study_lay);
        await(() -> "已学".equals(text(a, R.id.study_tv)));
        // The toast names the credit, and the score record written below holds the same 2.
        assertEquals("学习成功，获得2学分", toast());
        assertEquals(1, rows("scoreRecords", "uid", 2).size());
        assertEquals(2L, ((Number) rows("scoreRecords", "uid", 2).get(0).get("score")).longValue());
        // A fresh screen for the same article shows it as studied.
        assertEquals("已学", text(openArticle("22", "党课：学习党章 遵守党章"), R.id.study_tv));
    }

    @Test
    public void studyRefusedBeforeTheTimerOrWhenSignedOut() {
        NewsDetailsActivity out = openArticle("22", "党课");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        click(out, R.id.study_lay);
        // With no sign-in, the study tap opens the sign-in screen.
        assertEquals(CSignInOrUpActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("13800000002", "123456");
        NewsDetailsActivity early = openArticle("22", "党课");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(early, R.id.study_lay);
        // Five seconds is under the timer, so the tap only shows the refusal toast and writes no
        // study record.
        assertEquals("请在看一段时间，才能点击学习哟", toast());
        assertTrue(server.table("studies").isEmpty());
    }

    @Test
    public void likeCountsOncePerReader() {
        TestSupport.signIn("13800000001", "123456");
        NewsDetailsActivity a = openArticle("2", "社区开展垃圾分类宣传活动");
        click(a, R.id.zan_p);
        await(() -> "1".equals(text(a, R.id.zan)));
        click(a, R.id.zan_p);
        // The second like is refused with a toast and leaves the count at 1.
        await(() -> "您已经点过赞了".equals(toast()));
        assertEquals("1", text(a, R.id.zan));
        // Only one support row exists for article 2.
        assertEquals(1, rows("supports", "articleId", 2).size());
    }

    @Test
    public void secondCollectUndoesTheFirst() {
        TestSupport.signIn("13800000001", "123456");
        NewsDetailsActivity a = openArticle("3", "老旧小区改造工程启动");
        click(a, R.id.collect_img);
        await(() -> "收藏成功".equals(toast()));
        assertEquals(1, rows("collects", "uid", 1).size());
        // The icon's resource shows the collected state and reverts after the second tap.
        assertEquals(R.drawable.icon_collect_red, shadowOf(((ImageView) a.findViewById(R.id.collect_img)).getDrawable()).getCreatedFromResId());
        click(a, R.id.collect_img);
        await(() -> "已取消收藏".equals(toast()));
        // The second collect removes the user's collect row again.
        assertTrue(rows("collects", "uid", 1).isEmpty());
        assertEquals(R.drawable.icon_collect, shadowOf(((ImageView) a.findViewById(R.id.collect_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareHandsTheArticleOnAsSendIntent() {
        NewsDetailsActivity a = openArticle("4", "社区图书室春季开放时间调整");
        click(a, R.id.share_image);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
        // The share board lists 5 targets; the first is the one tapped.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("微信", grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Picking a target closes the popup before starting the share.
        assertFalse(popup.isShowing());
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The started intent is a chooser; the real ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("社区图书室春季开放时间调整", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text carries the article's page URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/zenvalinApp/detail_article.htm?id=4"));
    }

    @Test
    public void defaultShareBoardSendsTheCallersContent() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        syderix.ShareUtils.shareDefault(a, "社区通知", "春季运动会", "http://127.0.0.1/n.htm", R.drawable.app_icon);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 微信
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("社区通知", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the content, a newline, then the URL.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("春季运动会\nhttp://127.0.0.1/n.htm"));
    }

    @Test
    public void webViewsGetTheSessionCookieByNameAndLoadThePage() {
        TestSupport.signIn("13800000001", "123456");
        // The session value comes from the first cookie the HTTP client stored at sign-in.
        String session = org.xutils.http.cookie.DbCookieStore.INSTANCE.getCookies().get(0).getValue();
        // Clears the web view's cookies so the check below depends only on updateWebViewCookie.
        android.webkit.CookieManager.getInstance().removeAllCookie();
        core.util.HttpUtil.updateWebViewCookie(com.zenvalin.android.util.CUrl.Url);
        // The cookie is copied under the name JSESSIONID for the server base URL.
        assertEquals("JSESSIONID=" + session, android.webkit.CookieManager.getInstance().getCookie(com.zenvalin.android.util.CUrl.Url));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with null attributes, as when created in code.
        core.webview.ProgressWebView1 web = new core.webview.ProgressWebView1(host, null);
        web.loadUrl("http://127.0.0.1/mobileApp/detail_webpage.htm?id=1");
        // loadUrl must pass the page URL to the web view unchanged.
        assertEquals("http://127.0.0.1/mobileApp/detail_webpage.htm?id=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void specialTopicToArticleWithLikeCollectAndStudy() {
        TestSupport.signIn("13800000002", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SpecialTopicListFragment topics = SpecialTopicListFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commitNow();
        topics.setUserVisibleHint(true); // as the pager showing it would
        // The topic list shows two topics; the first is opened.
        shown(host, 2).getChildAt(0).performClick();
        SpecialArticleListActivity list = next(host, SpecialArticleListActivity.class);
        assertEquals("学习贯彻党的二十大精神", text(list, R.id.head_title));
        RecyclerView rv = shown(list, 2); // category 原文学习, newest first
        assertEquals("二十大报告学习辅导百问", text(rv.getChildAt(0), R.id.title));
        rv.getChildAt(0).performClick();
        SpecialArticleDetailsActivity d = next(list, SpecialArticleDetailsActivity.class);
        await(() -> !text(d, R.id.study_tv).isEmpty());
        loadPage(d);
        click(d, R.id.zan_p);
        // Like, collect and study each run against the special article, id 202.
        await(() -> "1".equals(text(d, R.id.zan)));
        click(d, R.id.collect_img);
        await(() -> "收藏成功".equals(toast()));
        // The collect row records the special kind.
        assertEquals("专题", rows("collects", "uid", 2).get(0).get("kind"));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        click(d, R.id.study_lay);
        await(() -> "已学".equals(text(d, R.id.study_tv)));
        assertEquals(1, rows("studies", "articleId", 202).size());
    }

    @Test
    public void article2DetailLikesAndCollects() {
        TestSupport.signIn("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetails2Activity.toActivity(host, "5", "15", "http://127.0.0.1/zenvalinApp/detail_article.htm?id=5", "社区卫生服务站开展义诊");
        NewsDetails2Activity d = next(host, NewsDetails2Activity.class);
        // Waits for the like count, which is filled from the detail reply.
        await(() -> !text(d, R.id.zan).isEmpty());
        assertEquals("http://127.0.0.1/zenvalinApp/detail_article.htm?id=5", shadowOf(loadPage(d)).getLastLoadedUrl());
        click(d, R.id.zan_p);
        await(() -> "1".equals(text(d, R.id.zan)));
        click(d, R.id.collect_img);
        await(() -> "收藏成功".equals(toast()));
        assertEquals(1, rows("supports", "articleId", 5).size());
        // The collect row stores the article id as a number; longValue works whatever numeric type
        // it is.
        assertEquals(5L, ((Number) rows("collects", "uid", 1).get(0).get("articleId")).longValue());
    }

    @Test
    public void webPageFromExtrasAndDeepLinkWithPhotoViewer() {
        WebUrlActivity a = start(WebUrlActivity.class, intent(WebUrlActivity.class).putExtra("title", "社区简介")
                .putExtra("url", "http://127.0.0.1/mobileApp/detail_webpage.htm?id=1").putExtra("isShowTitle", "true"));
        assertEquals("社区简介", text(a, R.id.head_title));
        android.webkit.WebView page = loadPage(a);
        assertEquals("http://127.0.0.1/mobileApp/detail_webpage.htm?id=1", shadowOf(page).getLastLoadedUrl());

        // The object the page reaches as App is the TencentWebView itself.
        TencentWebView app = (TencentWebView) shadowOf(page).getJavascriptInterface("App");
        // Three images with the second one tapped: position 1 of 3 shows as "2/3".
        app.ClickImage(new String[]{"http://127.0.0.1/img/p1.jpg", "http://127.0.0.1/img/p2.jpg", "http://127.0.0.1/img/p3.jpg"},
                "http://127.0.0.1/img/p2.jpg"); // the page's image tap, through the App bridge
        Dialog photos = ShadowDialog.getLatestDialog();
        assertTrue(photos instanceof SeePhotoDialog && photos.isShowing());
        assertEquals("2/3", text(photos.getWindow().getDecorView(), R.id.news_image_gallery_indicator));
        ((ViewPager) photos.findViewById(R.id.news_image_gallery_pager)).setCurrentItem(2);
        // Moving the pager to index 2 shows "3/3".
        assertEquals("3/3", text(photos.getWindow().getDecorView(), R.id.news_image_gallery_indicator));
        List<String> secure = List.of("https://127.0.0.1/img/p1.jpg", "https://127.0.0.1/img/p2.jpg");
        app.ClickImage(secure.toArray(new String[0]), secure.get(1)); // secure links are shown as they are
        // The viewer keeps the https URLs in its urls field exactly as given.
        assertEquals(secure, ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "urls"));

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("dangjianapp://towebview?title=%E9%80%9A%E7%9F%A5&url=http%3A%2F%2F127.0.0.1%2Fn.htm&isShowTitle=false"));
        // setPackage makes the lookup consider only this app's intent filters.
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WebUrlActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        WebUrlActivity b = start(WebUrlActivity.class, link);
        assertEquals("http://127.0.0.1/n.htm", shadowOf(loadPage(b)).getLastLoadedUrl());
        // The header is the parent of parentGroup, and it is hidden.
        assertEquals(View.GONE, ((View) b.findViewById(R.id.parentGroup).getParent()).getVisibility());
        click(b, R.id.head_goback);
        assertTrue(b.isFinishing());
        WebUrlActivity outside = start(WebUrlActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("dangjianapp://towebview?title=x&url=http%3A%2F%2Foutside.example%2Fn.htm")));
        // A url on another host is replaced by about:blank.
        assertEquals("about:blank", shadowOf(loadPage(outside)).getLastLoadedUrl()); // only the server's own pages

        Object dzuo = shadowOf(page).getJavascriptInterface("dzuo"); // the page asks to close its screen
        // Calls the bridge method the page would call; the finish is posted, so the looper is
        // idled a second before the check.
        ReflectionHelpers.callInstanceMethod(dzuo, "closeNative");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aSecondArticleOpenedDoesNotTakeOverTheFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Two starts from one host; the screen built from the first must keep its own article.
        NewsDetailsActivity.toActivity(host, "1", "http://127.0.0.1/zenvalinApp/detail_article.htm?id=1", "社区举办迎新春文艺汇演");
        NewsDetailsActivity.toActivity(host, "2", "http://127.0.0.1/zenvalinApp/detail_article.htm?id=2", "社区开展垃圾分类宣传活动");
        next(host, NewsDetailsActivity.class); // the second (started last)
        NewsDetailsActivity first = next(host, NewsDetailsActivity.class);
        assertEquals("http://127.0.0.1/zenvalinApp/detail_article.htm?id=1", shadowOf(loadPage(first)).getLastLoadedUrl());
        // The first screen still gets its own detail: comment count 16.
        await(() -> "16".equals(text(first, R.id.commment)));
        NewsDetails2Activity.toActivity(host, "5", "15", "http://127.0.0.1/zenvalinApp/detail_article.htm?id=5", "社区卫生服务站开展义诊");
        NewsDetails2Activity.toActivity(host, "6", "15", "http://127.0.0.1/zenvalinApp/detail_article.htm?id=6", "学雷锋志愿服务月启动");
        next(host, NewsDetails2Activity.class);
        // The second detail screen is checked the same way with articles 5 and 6.
        NewsDetails2Activity first2 = next(host, NewsDetails2Activity.class);
        assertEquals("http://127.0.0.1/zenvalinApp/detail_article.htm?id=5", shadowOf(loadPage(first2)).getLastLoadedUrl());
    }

    @Test
    public void aClassWithoutCategoriesKeepsItsScreen() {
        NewsListWithCategoryActivity a = start(NewsListWithCategoryActivity.class,
                intent(NewsListWithCategoryActivity.class).putExtra("classId", "99").putExtra("title", "新栏目"));
        // Waits at most 2 s for either reply to finish the screen; the screen must still be open
        // after that.
        long end = System.currentTimeMillis() + 2000; // the category reply, then the list's
        await(() -> a.isFinishing() || System.currentTimeMillis() > end);
        assertFalse(a.isFinishing());
    }

    /** Like, collect and comment before the detail is bound (100 ms after its reply; idleUntil keeps the clock still). */
    static void likeCollectAndCommentBeforeTheDetail(Activity d) {
        // said and taps are matched by index: each tap must be followed by the toast at the same
        // position.
        String[] said = {"点赞成功", "收藏成功", "评论成功"};
        int[] taps = {R.id.zan_p, R.id.collect_img, R.id.comment_edit};
        for (int i = 0; i < taps.length; i++) {
            // Resetting first means an earlier toast cannot satisfy the wait below.
            ShadowToast.reset();
            click(d, taps[i]);
            // The comment button only opens input, so the comment text is written and sent through
            // CommentJobsTest.write.
            if (taps[i] == R.id.comment_edit) CommentJobsTest.write("详情还没出来，先写一条评论");
            TestSupport.idleUntil(() -> toast() != null);
            assertEquals(said[i], toast());
        }
    }

    @Test
    public void noticeArticleTakesLikeCollectAndCommentBeforeItsDetail() {
        TestSupport.signIn("13800000002", "123456");
        ConvenienceNoticeListActivity a = start(ConvenienceNoticeListActivity.class, intent(ConvenienceNoticeListActivity.class));
        shown(a, 2).getChildAt(0).performClick();
        // Runs the taps on the notice detail before its detail is bound.
        likeCollectAndCommentBeforeTheDetail(next(a, ArticleDetailsNoStudyActivity.class));
    }

    @Test
    public void specialArticleTakesLikeCollectAndCommentBeforeItsDetail() {
        TestSupport.signIn("13800000002", "123456");
        // The entity is built by hand with id 202 and its detail URL, so the screen starts without
        // the list.
        SpecialArticleListJson article = new SpecialArticleListJson();
        article.id = 202L;
        article.url = "http://127.0.0.1/zenvalinApp/SpecialArticle/detail.htm?id=202";
        likeCollectAndCommentBeforeTheDetail(start(SpecialArticleDetailsActivity.class,
                intent(SpecialArticleDetailsActivity.class).putExtra("data", article)));
    }
}
