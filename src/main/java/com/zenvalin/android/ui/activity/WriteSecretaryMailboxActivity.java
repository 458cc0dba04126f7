/*
 * Form for writing a letter to the secretary mailbox, with an anonymity toggle. Submitting posts
 * the toggle as "true" or "false" along with the typed text. On success it reloads
 * SecretaryMailboxListActivity if that screen is running and then closes. On failure it stays open
 * and shows the server message.
 */
package com.zenvalin.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvalin.android.R;
import com.zenvalin.android.ui.CBaseActivity;
import com.zenvalin.android.util.CUrl;
import org.xutils.view.annotation.ViewInject;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;

public class WriteSecretaryMailboxActivity extends CBaseActivity {

	@ViewInject(R.id.anonymous)
	ImageView anonymous;
	@ViewInject(R.id.btn_sign_in)
	Button btn_sign_in;
	@ViewInject(R.id.content)
	EditText content;

	/**
	 * Starts false; each tap on the anonymous image flips it and swaps the image to the open or
	 * closed check drawable to match.
	 */
	Boolean isanonymous = false;

	public static void toActivity(Context context) {
		Intent intent = new Intent(context, WriteSecretaryMailboxActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int getContentView() {
		return R.layout.writesecretarymailbox_activity;
	}

	@Override
	protected void setView() {
		setHeadText("写信");

		anonymous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isanonymous = !isanonymous;
				anonymous
						.setImageResource(isanonymous ? R.drawable.check_btn_open
								: R.drawable.check_btn_close);

			}
		});
		btn_sign_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSubmmit();
			}
		});
	}

	@Override
	public void initData() {

	}

	private void doSubmmit() {
		HashMap<String, String> post = new HashMap<>();
		// String concatenation turns the flag into the text "true" or "false" for the request.
		post.put("anonymous", "" + isanonymous);
		post.put("content", content.getText().toString());
		showProgressDialog("正在提交数据", false);
		HttpUtil.post(post, CUrl.writeSecretaryMailbox,
				new BaseParser<String>() {

					@Override
					public void pareserError(CoreDomain coreDomain,
							String msg) {
						// Only the dialog closes, so the typed letter is still there for another
						// attempt.
						closeProgressDialog();
						showToastMsg("" + msg);
					}

					@Override
					public void pareserAll(CoreDomain coreDomain,
							String object) {
						closeProgressDialog();
						// Reloads the open mailbox list through its initData, so the new letter
						// appears once this screen finishes.
						if (appContext.isActivityRuning(SecretaryMailboxListActivity.class)) {
							SecretaryMailboxListActivity act = (SecretaryMailboxListActivity) appContext
									.getRuningActivity(SecretaryMailboxListActivity.class);
							act.initData();
						}
						finish();

					}
				});
	}
}
