/*
 * Shows the user's profile header (name, organization, avatar) above a grid of personal menu
 * entries. initData posts to the user-center endpoint. On success setData fills the header, stores
 * the profile in CAppContext and marks the app as logged in; on error with a non-null result the
 * name shows the not-logged-in label. Login and logout events re-run the fetch or reset the
 * header, each only once isViewLoad is set, so the injected views are touched only after they
 * exist.
 */
package com.zenvalin.android.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.GridMenuListAdapter;
import com.zenvalin.android.entity.GridMenu;
import com.zenvalin.android.entity.UserdetailJson;
import com.zenvalin.android.tools.MenuTools;
import com.zenvalin.android.ui.CAppContext;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.CSignInOrUpActivity;
import com.zenvalin.android.ui.activity.MainActivity;
import com.zenvalin.android.ui.activity.MyCollectListActivity;
import com.zenvalin.android.ui.activity.MyMessageListActivity;
import com.zenvalin.android.ui.activity.MyPartScoreActivity;
import com.zenvalin.android.ui.activity.PerfectActivity;
import com.zenvalin.android.ui.dialog.FeedbackDialog;
import com.zenvalin.android.ui.dialog.SettingDialog;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends CBaseFragment {
    /**
     * Reassigned on every onCreateView, so it refers to the most recently created instance.
     */
    public static MeFragment mFragment;
    private static final String TAG = "MeFragment";

    /**
     * Set only when the context is a MainActivity; otherwise it stays null.
     */
    private MainActivity activity;
    GridMenuListAdapter adapter;

    @ViewInject(R.id.photoUrl)
    CircleImageView photoUrl;

    @ViewInject(R.id.trueName)
    TextView trueName;

    @ViewInject(R.id.organizationName)
    TextView organizationName;

    @ViewInject(R.id.menu)
    GridView menu;

    /**
     * Null until the first successful profile fetch; the feedback entry does nothing while it is
     * null.
     */
    private UserdetailJson userdetailJson;


    /**
     * Built once in initView and reused for every avatar load in setPhoto.
     */
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Event registration happens before inflation, so the login and logout callbacks below can
        // arrive once the fragment exists.
        initEventBus();
        mFragment = this;
        return inflater.inflate(R.layout.me_fragment, container, false);
    }

    @Override
    public void initData() {
        initUserData();
    }

    @Override
    protected void startLogin() {
        // Overrides the inherited login start so that it opens the sign-in/sign-up screen
        // directly.
        startActivity(new Intent(context, CSignInOrUpActivity.class));
    }

    protected void initUserData() {
        String url = CUrl.usercenter;
        Map<String, String> post = new HashMap<>();
        HttpUtil.post(post, url, new BaseParser<UserdetailJson>() {

            @Override
            public void pareserAll(CoreDomain obj, UserdetailJson data) {
                setData(data);
                // The login flag is set only after the profile has actually come back and been
                // displayed.
                appContext.setIsLogin(true);
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                isDataLoad = false;
                // With a null result the name label is left as it was; only a non-null error
                // response shows the not-logged-in text.
                if (obj != null) {
                    trueName.setText("未登录");

                }
            }
        });
    }

    protected void setData(UserdetailJson obj) {
        this.userdetailJson = obj;
        // Concatenating with an empty string turns a null field into the text "null" instead of
        // throwing.
        trueName.setText("" + obj.trueName);
        organizationName.setText("" + obj.organizationName);
        setPhoto(obj.photoUrl);
        // Publishes the profile statically so that other screens can read it through CAppContext.
        CAppContext.setsUserdetailJson(obj);
    }

    public void setPhoto(String url) {

        ImageLoader.getInstance().displayImage(
                url, photoUrl, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A completed load with no bitmap falls back to the app icon, just as a
                        // failed load does.
                        if (null == loadedImage) {
                            photoUrl.setImageResource(R.drawable.app_icon);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        photoUrl.setImageResource(R.drawable.app_icon);
                    }
                });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {
        if (isViewLoad && isVisibleToUser && !appContext.isLogin()) {
            trueName.setText("未登录");
        }
    }

    @Override
    protected void initView() {
        // Shows app_icon while loading, caches avatars in memory and on disk, and respects EXIF
        // orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        // The adapter receives the black colour resource, which it presumably uses to tint its
        // entries.
        adapter = new GridMenuListAdapter(context, R.color.black);

        menu.setAdapter(adapter);

        List<GridMenu> list = MenuTools.getMePage1();
        adapter.addAll(list);


        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GridMenu vo = (GridMenu) parent.getAdapter().getItem(position);
                // Disabled entries only show the coming-soon toast and never navigate, whatever
                // their title.
                if (!vo.getEnable()) {
                    showToastMsg("计划于六月下旬上线，敬请期待");
                } else {
                    // Five of the entries need login: when the check fails, startLogin runs and
                    // the break inside the if skips the launch.
                    switch (vo.getTitle()) {
                        case "个人资料":
                            if (!appContext.isLogin()) {
                                startLogin();
                                break;
                            }
                            startActivity(new Intent(context, PerfectActivity.class));
                            break;
                        case "我的收藏":
                            if (!appContext.isLogin()) {
                                startLogin();
                                break;
                            }
                            startActivity(new Intent(context, MyCollectListActivity.class));
                            break;
                        case "我的消息":
                            if (!appContext.isLogin()) {
                                startLogin();
                                break;
                            }
                            startActivity(new Intent(context, MyMessageListActivity.class));
                            break;
                        case "我的学分":
                            if (!appContext.isLogin()) {
                                startLogin();
                                break;
                            }
                            startActivity(new Intent(context, MyPartScoreActivity.class));
                            break;
                        case "系统设置":
                            if (!appContext.isLogin()) {
                                startLogin();
                                break;
                            }
                            new SettingDialog(context).show();
                            break;
                        // Feedback needs a loaded profile first and only then checks login, so
                        // before any successful fetch tapping it does nothing.
                        case "意见反馈":
                            if (userdetailJson != null) {
                                if (!appContext.isLogin()) {
                                    startLogin();
                                    break;
                                }
                                new FeedbackDialog(context).show();
                            }
                            break;
                        // Titles outside the known set are ignored.
                        default:

                            break;
                    }

                }
            }
        });
    }


    /**
     * 未登录事件
     */
    @Override
    protected void onNoLoginInEvent() {
        // Resets the name and avatar only once the views are bound; an event before that leaves
        // them untouched.
        if (isViewLoad) {
            trueName.setText("未登录");
            photoUrl.setImageResource(R.drawable.app_icon);
        }
    }

    /**
     * 已登录事件：目前主要是切换用户资料
     */
    @Override
    protected void onLoginInEvent() {
        if (isViewLoad) {
            // A login, for example after switching user, refetches the profile so that the header
            // shows the new account.
            initData();
        }
    }
}
