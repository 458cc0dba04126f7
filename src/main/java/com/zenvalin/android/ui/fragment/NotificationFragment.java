/*
 * Shows three message categories, each with an unread badge, and opens the message list for
 * whichever row is tapped. initView binds each row to MyMessageListActivity with a category code:
 * meeting "2", general "0", birthday "1". initData posts to the message-info endpoint and sets a
 * numeric badge on the matching icon for each positive count. A count of zero or below leaves that
 * badge unchanged, so a badge shown earlier is not cleared.
 */
package com.zenvalin.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.zenvalin.android.R;
import com.zenvalin.android.entity.UserMessageInfo;
import com.zenvalin.android.ui.CBaseFragment;
import com.zenvalin.android.ui.activity.MyMessageListActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class NotificationFragment extends CBaseFragment {

    /**
     * Carries the meeting count badge.
     */
    @ViewInject(R.id.icon_hui)
    BGABadgeImageView icon_hui;

    /**
     * Carries the general-message count badge.
     */
    @ViewInject(R.id.icon_huo)
    BGABadgeImageView icon_huo;

    /**
     * Carries the birthday count badge.
     */
    @ViewInject(R.id.icon_sheng)
    BGABadgeImageView icon_sheng;

    public static NotificationFragment getInstance() {
        NotificationFragment fragment = new NotificationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_fragment, container, false);
    }

    protected void initView() {
        super.initView();
        setHeadText("通知");
        head_goback.setVisibility(View.INVISIBLE);
        // getView() is used here, so this must run after onCreateView has returned the inflated
        // layout.
        getView().findViewById(R.id.metting_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMessageListActivity.toActivity(context, "2");
            }
        });
        getView().findViewById(R.id.general_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMessageListActivity.toActivity(context, "0");
            }
        });
        getView().findViewById(R.id.birthday_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMessageListActivity.toActivity(context, "1");
            }
        });
    }

    @Override
    public void initData() {
        intMessageInfoData();
    }

    private void intMessageInfoData() {
        String url = CUrl.myMessageInfo;
        Map<String, String> post = new HashMap<>();
        HttpUtil.post(post, url, new BaseParser<UserMessageInfo>() {

            @Override
            public void pareserAll(CoreDomain obj, UserMessageInfo info) {
                // For example, meeting = 3 shows the badge text "3", while meeting = 0 skips the
                // call entirely.
                if (info.meeting > 0) {
                    icon_hui.showTextBadge("" + info.meeting);
                }
                if (info.general > 0) {
                    icon_huo.showTextBadge("" + info.general);
                }
                if (info.birthday > 0) {
                    icon_sheng.showTextBadge("" + info.birthday);
                }
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                // On failure the inherited isDataLoad flag is cleared and the badges are left as
                // they are.
                isDataLoad = false;
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibleToUser) {

    }


}
