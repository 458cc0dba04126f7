/*
 * Shows one mailbox entry passed in through the "mailbox" Intent extra, and pages its replies into
 * a grid through the BGARefreshLayout delegate callbacks. Pull-to-refresh and load-more each set
 * currentPage and flag, then call initListData; its handler uses flag to choose between replacing
 * and appending, and records in isHasMore whether paging should go on. The delete action and the
 * reply box each send their own request: a delete reloads the list screen if it is running and
 * closes this one, while a new reply is appended locally. setView assigns mailbox and adapter,
 * which the request code reads, so it must run before initData.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zenvalin.android.R;
import com.zenvalin.android.adapter.SecretaryMailboxReplyListAdapter;
import com.zenvalin.android.entity.SecretaryMailboxJson;
import com.zenvalin.android.entity.SecretaryMailboxReplyJson;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.ui.dialog.WriteSecretaryMailboxReplyDialog;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;
import core.windget.MyGridview;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书记信箱详情
 *
 */
public class SecretaryMailboxDetailActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    @ViewInject(R.id.myScrollView)
    ScrollView myScrollView;

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    @ViewInject(R.id.gridview)
    MyGridview gridview;
    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;
    @ViewInject(R.id.trueName_tv)
    TextView trueName_tv;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.pubTime_tv)
    TextView pubTime_tv;

    @ViewInject(R.id.comment_edit)
    View comment_edit;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    /**
     * Returned to BGARefreshLayout on load-more; cleared when a page comes back empty, or when
     * error code -3 arrives while replies are already shown.
     */
    private boolean isHasMore = true;
    /**
     * Only requests made while this is true show the full-screen loading state; it is cleared on
     * the first successful response, not on an error.
     */
    private boolean isFirstLoad = true;

    /**
     * 0 marks a refresh, which replaces the adapter contents; 1 marks a load-more, which appends
     * and, on error, steps currentPage back.
     */
    private int flag = 0;//加载的标准
    private int currentPage = 1;

    SecretaryMailboxReplyListAdapter adapter;

    SecretaryMailboxJson mailbox;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    /**
     * The entry travels as a Serializable extra; setView reads its fields without a null check, so
     * callers must pass a non-null mailbox.
     */
    public static void toActivity(Context context, SecretaryMailboxJson mailbox) {
        Intent intent = new Intent(context, SecretaryMailboxDetailActivity.class);
        intent.putExtra("mailbox", mailbox);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.secretarymailbox_detail_activity;
    }

    @Override
    protected void setView() {
        setHeadText("信息详情");
        mailbox = (SecretaryMailboxJson) getIntent().getSerializableExtra("mailbox");
        // Empties the header group and puts a white 14sp text label in it, so the whole group
        // works as the delete button.
        parentGroup.removeAllViews();
        TextView tv = new TextView(context);
        tv.setTextColor(0xffffffff);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(0, 0, 9, 0);
        tv.setText("删除");
        parentGroup.addView(tv);


        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setMessage("确认删除此信息吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The server delete runs only when the positive button is pressed;
                                // either button closes the dialog.
                                if (mailbox != null) {
                                    deleteData(mailbox);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Taps on a reply are received but do nothing.
        adapter = new SecretaryMailboxReplyListAdapter(context, new SecretaryMailboxReplyListAdapter.OnClickListener() {
            @Override
            public void onClick(SecretaryMailboxReplyJson data) {
            }
        });
        gridview.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // Concatenating with "" shows the text "null" when the field is null.
        trueName_tv.setText(mailbox.userName + "");
        photoUrl.load(mailbox.photoUrl);
        title.setText(mailbox.content + "");
        if (mailbox.addTime != null) {
            pubTime_tv.setText(formateDate.format(mailbox.addTime));
        } else {
            pubTime_tv.setText("");
        }

        comment_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login; for signed-in users the dialog hands the typed text to
                // addComment, which checks it for emptiness.
                if (!appContext.isLogin()) {
                    startLogin();
                } else {
                    new WriteSecretaryMailboxReplyDialog(context, "", new WriteSecretaryMailboxReplyDialog.OnSelectSuccess() {
                        @Override
                        public void succress(String content) {
                            addComment(content);
                        }
                    }, 5).show();
                }
            }
        });

    }


    @Override
    public void initData() {
        // beginRefreshing makes BGARefreshLayout call onBGARefreshLayoutBeginRefreshing, which
        // loads page 1.
        refreshLayout.beginRefreshing();
    }

    /**
     * Posts mailboxId and currentPage. On success it ends both indicators, clears the adapter on a
     * refresh and appends the page. On error it undoes the page step of a load-more: if loading
     * page 3 fails, currentPage returns to 2, so the next load-more asks for page 3 again.
     */
    protected void initListData() {
        String url = CUrl.getSecretaryMailboxReply;
        Map<String, String> post = new HashMap<>();
        post.put("mailboxId", mailbox.id + "");
        post.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(post, url, new BaseParser<SecretaryMailboxReplyJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<SecretaryMailboxReplyJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page marks the end of the replies; list is dereferenced here, so it is
                // assumed non-null.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                helper.restore();
                if (flag == 1) {
                    currentPage--;
                }
                // Code -3 with replies already shown stops further load-more; with none shown it
                // only restores the view.
                if (obj != null && obj.getCode() == -3) {
                    if (adapter.getCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        helper.restore();
                    }
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }


    /**
     * Posts mailboxId to the delete URL. On success it shows the server message, makes a running
     * list screen reload from page 1 through its initData, then closes this screen. On error it
     * shows the server message if a response object exists, else the local message.
     */
    protected void deleteData(SecretaryMailboxJson data) {
        String url = CUrl.deleteSecretaryMailbox;
        Map<String, String> post = new HashMap<>();
        post.put("mailboxId", data.id + "");
        showProgressDialog("正在删除", false);
        HttpUtil.post(post, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String object) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (appContext.isActivityRuning(SecretaryMailboxListActivity.class)){
                    SecretaryMailboxListActivity act=(SecretaryMailboxListActivity) appContext.getRuningActivity(SecretaryMailboxListActivity.class);
                    act.initData();
                }
                finish();
            }

            @Override
            public void pareserError(CoreDomain obj, String message) {
                closeProgressDialog();
                if (obj != null) {
                    showToastMsg(obj.getMessage());
                } else {
                    showToastMsg(message);
                }
            }
        });
    }

    /**
     * 添加评论
     */
    private void addComment(String content) {
        // The empty-content check happens before any request, so empty text only produces a toast.
        Map<String, String> post = new HashMap<>();
        post.put("mailboxId", mailbox.id + "");
        post.put("content", content + "");
        if (CommonUtil.isNullOrEmpty(content)) {
            showToastMsg("内容不能为空");
        } else {
            showProgressDialog("正在提交", false);
            HttpUtil.post(post, CUrl.writeSecretaryMailboxReply, new BaseParser<SecretaryMailboxReplyJson>() {
                @Override
                public void pareserAll(CoreDomain coreDomain, SecretaryMailboxReplyJson object) {
                    super.pareserAll(coreDomain, object);
                    showToastMsg(coreDomain.getMessage());
                    closeProgressDialog();
                    // The returned reply is appended at the end of the adapter rather than
                    // triggering a reload; a null result adds nothing.
                    if (object != null) {
                        adapter.add(object);
                    }
                }

                @Override
                public void pareserError(CoreDomain coreDomain, String message) {
                    super.pareserError(coreDomain, message);
                    closeProgressDialog();
                    showToastMsg(message);

                }
            });
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts from page 1 and re-enables load-more, so earlier end-of-list
        // state does not carry over.
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number advances and a request is sent even when isHasMore is false; the
        // returned value decides whether BGARefreshLayout shows its loading-more state.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}
