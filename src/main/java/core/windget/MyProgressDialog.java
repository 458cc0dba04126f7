/*
 * Title-less loading dialog that shows a message from its own layout. The static show creates,
 * shows and configures one instance and can block the back key. setMessage works only after
 * onCreate has found the text view.
 */
package core.windget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zxg.common.R;

public class MyProgressDialog extends Dialog {

	WindowManager.LayoutParams p;
	Context context;
	TextView id_tv_loadingmsg;

	public MyProgressDialog(Context context) {
		super(context, R.style.mydialog2);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_PROGRESS); // must requestFeature before setContentView
		this.setContentView(R.layout.m_myprogressbar);

		// The window is set to wrap content so the dialog size follows the layout rather than the
		// theme.
		p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		id_tv_loadingmsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
	}

	/**
	 * Shows a new dialog with the tips; unless isAllowBack, the back key does not close it.
	 */
	public static MyProgressDialog show(Context context, String tips, boolean isAllowBack) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		// show must come before setMessage, because onCreate runs during the first show and only
		// then is the message view found.
		dialog.show();
		dialog.setMessage(tips);
		dialog.setCanceledOnTouchOutside(false);
		if (!isAllowBack) {
			// With back not allowed, the dialog cannot be cancelled, and the key listener also
			// consumes every back key event.
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}
		return dialog;
	}

	/**
	 * Needs onCreate to have run first, or the text view field is still null.
	 */
	public void setMessage(String tips) {
		id_tv_loadingmsg.setText(tips);
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}

}
