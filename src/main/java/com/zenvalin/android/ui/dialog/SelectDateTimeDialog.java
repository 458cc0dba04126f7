/*
 * Centered dialog for picking a date and time with a DateTimePicker, opened at the given Calendar
 * or at the current moment when it is null. The positive button sends the picker's result as a
 * string to the listener when one is set and closes the dialog either way.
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
import core.timepicker.DateTimePicker;

import java.util.Calendar;

public class SelectDateTimeDialog extends BaseDialog {
	private Calendar date;
	@ViewInject(R.id.dateTimePicker)
	private DateTimePicker dateTimePicker;
	@ViewInject(R.id.positiveButton)
	private Button positiveButton;

	public SelectDateTimeDialog(Context context, Calendar date,OnselectListener listener) {
		super(context, 0.97, WindowManager.LayoutParams.WRAP_CONTENT);
		this.date = date;
		this.listener = listener;
	}
	@Override
	protected int getContentViewId() {
		return R.layout.select_datetimepicker_dialog;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  
		layoutParams.gravity=Gravity.CENTER;
		getWindow().setAttributes(layoutParams);
		// Without a starting Calendar the picker opens at Calendar.getInstance(), now in the
		// default time zone and locale.
		if (date == null) {
			dateTimePicker.setCalendar(Calendar.getInstance());
		} else {
			dateTimePicker.setCalendar(date);
		}
	}

    /**
     * xUtils routes clicks on positiveButton here; the listener gets the date before the dialog is
     * dismissed.
     */
    @Event(value = {R.id.positiveButton})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton:
                if (listener != null) {
                    listener.commplete(dateTimePicker.getDate());
                }
                dismiss();
                break;
        }
    }

	private OnselectListener listener;

	public interface OnselectListener {
		/**
		 * Gets the date and time as the String that DateTimePicker.getDate returns.
		 */
		void commplete(String date);
	}


}
