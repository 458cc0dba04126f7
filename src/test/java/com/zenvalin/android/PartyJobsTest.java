/*
 * Robolectric tests for party-affairs screens and widgets: study columns on the main pager,
 * picking and saving a meeting's study material, the member picker dialog, photo and video upload
 * tiles, and the sign-in QR code menu. Each test starts from a reset test server and signs in
 * through TestSupport where the server needs a user. It then drives the views by clicks and polls
 * with TestSupport.idleUntil until the asynchronous result is visible. Where a screen starts
 * another activity, the test reads the recorded intent instead of launching it. Where data is
 * saved, it reads the server's tables directly to check what was sent.
 */
package com.zenvalin.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zenvalin.android.entity.UpLoadImageBean;
import com.zenvalin.android.entity.UpLoadVideoBean;
import com.zenvalin.android.ui.activity.AddStudyMaterialsActivity;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.NewsListActivity;
import com.zenvalin.android.ui.activity.SignQrcodeActivity;
import com.zenvalin.android.util.CUrl;
import com.zenvalin.android.view.DelImageview;
import com.zenvalin.android.view.DelVideoview;
import com.zenvalin.android.view.SelectMemberView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import core.view.SearchEdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Party affairs (issue 6, JOBS.md 32-36): study columns, meeting study material, member picker, uploads, sign-in QR. */
@RunWith(RobolectricTestRunner.class)
public class PartyJobsTest {

    @Before
    public void setUp() {
        // Later tests register members and write uploads and study material, so a reset before
        // every test keeps lookups such as table("studyMaterials").get(0) pointing at this test's
        // rows.
        TestSupport.server().reset();
    }

    @Test
    public void studyColumnOfThePartyTabAsksForSignInThenListsItsArticles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The party tab loads its columns asynchronously, so the test waits for the 党课学习 label
        // before using it.
        TestSupport.idleUntil(() -> Screens.withText(main.getWindow().getDecorView(), "党课学习") != null);
        // The click goes to the label's parent view, the tile that holds the label.
        View dangke = (View) Screens.withText(main.getWindow().getDecorView(), "党课学习").getParent();
        dangke.performClick();
        // With nobody signed in, the tile leads to the sign-in screen instead of the list.
        assertEquals(CSignInOrUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("13800000001", "123456");
        dangke.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // After sign-in the same tile starts the list with column id "9" and canStudy true. The
        // list must show only articles of that column, not 两学一做：学党章党规.
        assertEquals("9", next.getStringExtra("cgId"));
        assertTrue(next.getBooleanExtra("canStudy", false));
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class, next).setup().get();
        TestSupport.idleUntil(() -> Screens.texts(list).contains("党课：学习党章 遵守党章"));
        List<String> shown = Screens.texts(list);
        assertTrue(shown.contains("党课：新时代党员的初心使命"));
        assertFalse(shown.contains("两学一做：学党章党规"));
    }

    @Test
    public void studyMaterialOfAMeetingIsPickedSavedAndShownAgain() {
        TestSupport.signIn("13800000003", "123456");
        // Collecting article 22 first gives the collections dialog an entry to pick. It is stored
        // as articleIds [22] in the saved row below.
        Screens.post(CUrl.collectArticle, "articleId", "22");
        AddStudyMaterialsActivity a = Screens.open(AddStudyMaterialsActivity.class, h -> AddStudyMaterialsActivity.toActivity(h, "7"));
        TestSupport.idleUntil(() -> true);
        a.findViewById(R.id.add_url_img).performClick();
        // getLatestDialog returns the link dialog that the add_url_img click just opened.
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.title)).setText("党建网");
        ((EditText) link.findViewById(R.id.content)).setText("www.dangjian.cn");
        link.findViewById(R.id.send_btn).performClick();
        a.findViewById(R.id.add_article_img).performClick();
        View collects = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestSupport.idleUntil(() -> Screens.withText(collects, "党课：学习党章 遵守党章") != null);
        // btn_select on the collected article's row picks it, and it then shows on the screen next
        // to the link.
        Screens.row(Screens.withText(collects, "党课：学习党章 遵守党章")).findViewById(R.id.btn_select).performClick();
        assertTrue(Screens.texts(a).containsAll(List.of("党课：学习党章 遵守党章", "党建网")));
        // btn_sign_in saves the material and closes the screen, which is why the test waits for
        // isFinishing before reading the table.
        a.findViewById(R.id.btn_sign_in).performClick();
        TestSupport.idleUntil(a::isFinishing);

        Map<String, Object> saved = TestSupport.server().table("studyMaterials").get(0);
        assertEquals("7", saved.get("meetingId"));
        assertEquals("[22]", saved.get("articleIds").toString());
        assertEquals("[{\"url\":\"http://www.dangjian.cn\",\"desc\":\"党建网\"}]", saved.get("urls").toString());
        // Reopening for the same meeting id 7 must load both saved items back from the server.
        AddStudyMaterialsActivity again = Screens.open(AddStudyMaterialsActivity.class, h -> AddStudyMaterialsActivity.toActivity(h, "7"));
        TestSupport.idleUntil(() -> Screens.texts(again).containsAll(List.of("党课：学习党章 遵守党章", "党建网")));
    }

    @Test
    public void aLinkWithoutTitleOrUrlIsRefused() {
        TestSupport.signIn("13800000003", "123456");
        AddStudyMaterialsActivity a = Screens.open(AddStudyMaterialsActivity.class, h -> AddStudyMaterialsActivity.toActivity(h, "7"));
        TestSupport.idleUntil(() -> true);
        a.findViewById(R.id.add_url_img).performClick();
        Dialog link = ShadowDialog.getLatestDialog();
        ((EditText) link.findViewById(R.id.content)).setText("www.dangjian.cn");
        link.findViewById(R.id.send_btn).performClick();
        // With only the URL filled, the title check fires. With the title filled and the URL
        // emptied, the URL check fires. Both times the dialog stays open and nothing is added to
        // the screen.
        assertEquals("网站标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.title)).setText("党建网");
        ((EditText) link.findViewById(R.id.content)).setText("");
        link.findViewById(R.id.send_btn).performClick();
        assertEquals("网站url地址不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(link.isShowing());
        assertFalse(Screens.texts(a).contains("党建网"));
    }

    @Test
    public void membersArePickedByNameAndAMemberPickedTwiceStaysOnce() {
        TestSupport.signIn("13800000003", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is built directly with a null attribute set and hosted in a plain Activity,
        // so it is tested apart from any app screen.
        SelectMemberView picker = new SelectMemberView(host, null);
        host.setContentView(picker);
        // The same member is picked in two passes, and the picker must still hold one entry for
        // that member.
        for (int i = 0; i < 2; i++) {
            picker.findViewById(R.id.add_tv).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            View w = d.getWindow().getDecorView();
            TestSupport.idleUntil(() -> Screens.texts(w).contains("钱七(离退休第一支部)"));
            ((SearchEdt) d.findViewById(R.id.mEtSearch)).getEt_search().setText("张");
            d.findViewById(R.id.head_operate).performClick();
            TestSupport.idleUntil(() -> Screens.texts(w).contains("张三(第一党支部)"));
            assertFalse(Screens.texts(w).contains("钱七(离退休第一支部)"));
            // Tapping the row picks the member and closes the dialog.
            Screens.tapRow(d.findViewById(R.id.listView), Screens.row(Screens.withText(w, "张三(第一党支部)")));
            assertFalse(d.isShowing());
        }
        assertEquals(1, Screens.texts(picker).stream().filter("张三"::equals).count());
        // getIds returns the picked member's id once, here "1".
        assertEquals("1", picker.getIds());
    }

    @Test
    public void memberPickerRecoversFromFailuresAndPagesAgainAfterItsEnd() {
        // Phones 13800000010 to 13800000015 each request a code and then register with the code
        // the server last issued for that phone. This adds members 党员10 to 党员15 to organisation 2.
        for (int i = 10; i < 16; i++) { // six more members, so the list has a second page
            String phone = "138000000" + i;
            Screens.post(CUrl.getMobileVerifyCode, "phone", phone, "type", "1");
            Screens.post(CUrl.register, "phone", phone, "code", TestSupport.server().lastCode(phone), "password", "123456",
                    "trueName", "党员" + i, "identityId", "1", "organizationId", "2");
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectMemberView picker = new SelectMemberView(host, null);
        host.setContentView(picker);
        // With the server down, the dialog's first load fails; the wait ends once the loading text
        // is gone.
        TestSupport.server().setDown(true);
        picker.findViewById(R.id.add_tv).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View w = d.getWindow().getDecorView();
        TestSupport.idleUntil(() -> !Screens.texts(w).contains("正在加载")); // the failed first load gives the list back
        BGARefreshLayout refresh = (BGARefreshLayout) d.findViewById(R.id.refreshLayout);
        TestSupport.server().setDown(false);
        // With the server back up, a pull refresh loads the first page, and the wait lasts until
        // 党员14 is listed.
        refresh.beginRefreshing();
        TestSupport.idleUntil(() -> Screens.texts(w).contains("党员14(第一党支部)"));

        // A load-more while the server is down fails. The retry with the server up must still
        // fetch the next page, which holds 党员15.
        TestSupport.server().setDown(true);
        Screens.loadMore(refresh);
        TestSupport.server().setDown(false);
        Screens.loadMore(refresh);
        assertTrue(Screens.texts(w).contains("党员15(第一党支部)"));
        // A further load-more goes past the end. A refresh then returns the list to its first page
        // without 党员15, and load-more must report true again and bring 党员15 back.
        Screens.loadMore(refresh); // past the end
        refresh.beginRefreshing();
        TestSupport.idleUntil(() -> !Screens.texts(w).contains("党员15(第一党支部)"));
        assertTrue(Screens.loadMore(refresh));
        assertTrue(Screens.texts(w).contains("党员15(第一党支部)"));
    }

    @Test
    public void tilesOfFilesAlreadyUploadedShowDoneNotUploading() {
        // Both beans already carry an id. After uploadFile(null) and uploadVideo with an empty
        // map, each tile must leave its progress frame invisible and its delete button visible.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpLoadImageBean image = new UpLoadImageBean();
        image.setId("1");
        image.setImageUrl("http://127.0.0.1/img/u1.jpg");
        DelImageview imageTile = new DelImageview(host);
        imageTile.setBean(image);
        imageTile.uploadFile(null);
        UpLoadVideoBean movie = new UpLoadVideoBean();
        movie.setId("2");
        DelVideoview videoTile = new DelVideoview(host);
        videoTile.setBean(movie);
        videoTile.uploadVideo(new HashMap<>(), null);
        for (View tile : new View[]{imageTile, videoTile}) {
            assertEquals(View.INVISIBLE, tile.findViewById(R.id.loding_fram).getVisibility());
            assertEquals(View.VISIBLE, tile.findViewById(R.id.del).getVisibility());
        }
    }

    @Test
    public void aPhotoIsResizedAndUploadedAndAVideoUploaded() throws Exception {
        TestSupport.signIn("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A 2400x1600 JPEG and a 4096-byte zero-filled video are written to the files directory as
        // upload sources.
        File photo = new File(host.getFilesDir(), "photo.jpg"), video = new File(host.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Files.write(video.toPath(), new byte[4096]);

        UpLoadImageBean image = new UpLoadImageBean();
        image.setImageUrl(photo.getPath());
        // With isCompress set, setBean replaces the bean's image path with a resized copy under
        // the cache directory, as the next assertion checks.
        image.setIsCompress(true);
        image.setUploadType("meeting");
        DelImageview imageTile = new DelImageview(host);
        imageTile.setBean(image);
        assertEquals(new File(host.getCacheDir(), "photo.jpg").getPath(), image.getImageUrl());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size and loads no pixels. The longer side, 2400 at the
        // source, must come out as 1080.
        BitmapFactory.decodeFile(image.getImageUrl(), size);
        assertEquals(1080, Math.max(size.outWidth, size.outHeight));
        imageTile.uploadFile(null);
        UpLoadVideoBean movie = new UpLoadVideoBean();
        movie.setVideoUrl(video.getPath());
        DelVideoview videoTile = new DelVideoview(host);
        videoTile.setBean(movie);
        videoTile.uploadVideo(new HashMap<>(), null);
        // Both uploads run asynchronously and fill in the bean ids when done, so the test waits
        // until both ids are set.
        TestSupport.idleUntil(() -> image.getId() != null && movie.getId() != null);

        // The row id is turned into a string with + "" before it is compared with the bean's
        // string id.
        Map<String, Object> up = TestSupport.server().table("uploads").stream().filter(u -> image.getId().equals(u.get("id") + "")).findFirst().get();
        // The photo row records kind photo and the bean's upload type "meeting"; the video row
        // keeps the original file name and its 4096-byte size.
        assertEquals("photo", up.get("kind"));
        assertEquals("meeting", up.get("type"));
        up = TestSupport.server().table("uploads").stream().filter(u -> movie.getId().equals(u.get("id") + "")).findFirst().get();
        assertEquals("clip.mp4", up.get("fileName"));
        assertEquals(4096, up.get("size"));
    }

    @Test
    public void signInQrCodeIsSharedOrSaved() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "file://" + png.getPath();
        SignQrcodeActivity a = Screens.open(SignQrcodeActivity.class, h -> SignQrcodeActivity.toActivity(h, url, "支部党员大会签到"));
        assertTrue(Screens.texts(a).containsAll(List.of("签到二维码", "支部党员大会签到")));

        // A long click on the image opens a popup menu. btn_share closes that menu and opens a
        // share grid, whose first item starts an activity that carries an ACTION_SEND intent as
        // EXTRA_INTENT, with the URL in its text.
        a.findViewById(R.id.qrcode_image).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_share).performClick();
        assertFalse(menu.isShowing());
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) share.getContentView().findViewById(R.id.share_gridview)).performItemClick(null, 0, 0);
        Intent sent = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        a.findViewById(R.id.qrcode_image).performLongClick();
        // btn_save, from a second long-click menu, writes the image to the external pictures
        // directory. After the 保存成功 toast, exactly one file must be there.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_save).performClick();
        TestSupport.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
    }
}
