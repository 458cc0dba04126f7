/*
 * Prompts for one line of text, optionally limited to a given set of characters, and returns it
 * through OnSelectSuccess. One constructor sets a preset text and the mydialog2 style. The other
 * sets custom button labels and the mydialog style, with an empty starting text. onCreate sizes
 * the window to most of the screen width, and initView fills the views, installs the character
 * filter and wires the buttons. The positive button reports the text only when it is not empty;
 * the negative button just closes.
 */
package com.zenvalin.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zenvalin.android.R;

import core.util.CommonUtil;

import java.util.regex.Pattern;

public class SelectInputDialog extends Dialog {

	private String positive = "确定";
	private String negative = "取消";
	private String hint;
	private String defaultString = "";
	private EditText message;
	Context context;
	Button positiveButton;
	Button negativeButton;
	/**
	 * Every character the field may accept; a string that is blank after trimming means no filter.
	 * It must not be null, since initView trims it.
	 */
	private String acceptedChars;

	private OnSelectSuccess listener;

	public interface OnSelectSuccess {
		void succress(String result);
	}

	WindowManager.LayoutParams layoutParams;

	public SelectInputDialog(Context context, String acceptedChars,
			String hint, String defaultString, OnSelectSuccess listener) {
		super(context, R.style.mydialog2);
		this.context = context;
		this.acceptedChars = acceptedChars;
		this.listener = listener;
		this.hint = hint;
		// defaultString must not be null, because initView reads its length to place the cursor.
		this.defaultString = defaultString;
	}

	public SelectInputDialog(Context context, String acceptedChars,
			String hint, String positive, String negative,
			OnSelectSuccess listener) {
		super(context, R.style.mydialog);
		this.context = context;
		this.positive = positive;
		this.negative = negative;
		this.acceptedChars = acceptedChars;
		this.listener = listener;
		this.hint = hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.customer_dialog_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		layoutParams = getWindow().getAttributes();
		// 95% of the screen width, truncated; a 1080-pixel-wide screen gives 1026.
		layoutParams.width = (int) (screenWidth * 0.95);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		initView();
	}

	private void initView() {
		positiveButton = (Button) this.findViewById(R.id.positiveButton);
		negativeButton = (Button) this.findViewById(R.id.negativeButton);
		message = (EditText) this.findViewById(R.id.message);
		message.setHint(hint);
		message.setText(defaultString);
		// Puts the cursor after the preset text, e.g. at index 5 for "hello".
		message.setSelection(defaultString.length());
		positiveButton.setText(positive);
		negativeButton.setText(negative);

		if (acceptedChars.trim().length() > 0) {
			message.setKeyListener(new NumberKeyListener() {
				@Override
				protected char[] getAcceptedChars() {
					// Only these characters can be typed; the untrimmed string is used, so any
					// spaces in it are accepted too.
					return acceptedChars.toCharArray();
				}

				@Override
				public int getInputType() {
					// Only digits and dots bring up a numeric keyboard: "0123456789." gives
					// TYPE_CLASS_NUMBER, while "abc" gives TYPE_CLASS_TEXT.
					boolean result = Pattern
							.matches("[0-9.]+", acceptedChars);
					return result ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
				}
			});
		}

		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty field, as judged by CommonUtil.isNullOrEmpty, shows a toast and keeps
				// the dialog open.
				if (CommonUtil.isNullOrEmpty(message)) {
					CommonUtil.showToast(context, "输入文字不能为空");
				} else {
					if (listener != null) {
						listener.succress(message.getText().toString());
					}
					dismiss();
				}
			}
		});

		negativeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
