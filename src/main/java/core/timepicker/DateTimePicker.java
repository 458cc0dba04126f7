/*
 * Adds a 24-hour TimePicker stacked below the inherited date picker. Both setCalendar and getDate
 * call the parent first, then handle hour and minute.
 */
package core.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选日期和时间，结果为 yyyy-MM-dd HH:mm.
 */
public class DateTimePicker extends DatePicker {
    private final TimePicker timePicker;

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view can have only one parent, so the date picker that the super constructor added
        // must be detached before it goes into the vertical layout.
        removeView(datePicker);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        layout.addView(datePicker);
        layout.addView(timePicker);
        addView(layout);
    }

    @Override
    public void setCalendar(Calendar calendar) {
        super.setCalendar(calendar);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    public String getDate() {
        // Appends " HH:mm" to the parent's date, with both fields zero-padded.
        return super.getDate() + String.format(Locale.CHINA, " %02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }
}
