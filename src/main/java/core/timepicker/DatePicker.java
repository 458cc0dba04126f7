/*
 * Wraps a platform DatePicker in a FrameLayout so callers set it from a Calendar and read the
 * choice back as a formatted string. The protected field lets a subclass move the inner picker.
 */
package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选日期，结果为 yyyy-MM-dd.
 */
public class DatePicker extends FrameLayout {
    protected final android.widget.DatePicker datePicker;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        datePicker = new android.widget.DatePicker(context);
        addView(datePicker);
    }

    public void setCalendar(Calendar calendar) {
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public String getDate() {
        // Months are zero-based in both the widget and Calendar, hence the +1. Locale.CHINA keeps
        // the digits ASCII whatever the default locale is.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }
}
