/*
 * Centered dialog for picking a date with a DatePicker, seeded from the given Calendar or from the
 * current time when it is null. Pressing the positive button passes the picker's date string to
 * the listener, if one is set, and then always dismisses.
 */
package com.zenvalin.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zenvalin.android.R;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.timepicker.DatePicker;

import java.util.Calendar;

public class SelectDateDialog extends BaseDialog {
	private Calendar date;
	@ViewInject(R.id.dateTimePicker)
	private DatePicker dateTimePicker;
	@ViewInject(R.id.positiveButton)
	private Button positiveButton;

	public SelectDateDialog(Context context, Calendar date,OnselectListener listener) {
		super(context, 0.97, WindowManager.LayoutParams.WRAP_CONTENT);
		this.date = date;
		this.listener = listener;
	}
	@Override
	protected int getContentViewId() {
		return R.layout.select_datepicker_dialog;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  
		layoutParams.gravity=Gravity.CENTER;
		getWindow().setAttributes(layoutParams);
		// A null Calendar falls back to Calendar.getInstance(), the current moment in the default
		// time zone.
		if (date == null) {
			dateTimePicker.setCalendar(Calendar.getInstance());
		} else {
			dateTimePicker.setCalendar(date);
		}
	}

    /**
     * xUtils binds this method to clicks on positiveButton; the switch has only that one case.
     */
    @Event(value = {R.id.positiveButton})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                if (listener != null) {
                    listener.commplete(dateTimePicker.getDate());
                }
                // Dismissal follows the listener call, so the listener runs while the dialog is
                // still shown.
                dismiss();
                break;
        }
    }

	private OnselectListener listener;

	public interface OnselectListener {
		void commplete(String date);
	}


}
