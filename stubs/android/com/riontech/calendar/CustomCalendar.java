// Stand-in for the riontech calendar widget: shows a month with the framework's CalendarView.
package com.riontech.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

public class CustomCalendar extends FrameLayout {
    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new CalendarView(context));
    }
}
