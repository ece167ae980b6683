/*
 * Narrows DateTimePicker to date-only calls. The two-argument range setters fill in day 1 or day
 * 31. The shorter setSelectedItem overloads keep the stored hour and minute, and for year-month
 * also the day.
 */
package com.calrelio.android.supervision.ui.picker.picker;

import android.app.Activity;

/**
 * 日期选择框：mode YEAR_MONTH_DAY(0) 年月日，YEAR_MONTH(1) 年月。月份为 1-12。
 */
public class DatePicker extends DateTimePicker {

    public DatePicker(Activity activity, int mode) {
        super(activity, mode);
    }

    /**
     * 年月模式的开始范围（该月 1 日）。
     */
    public void setDateRangeStart(int year, int month) {
        setDateRangeStart(year, month, 1);
    }

    /**
     * 年月模式的结束范围（到该月最后一天）。
     */
    public void setDateRangeEnd(int year, int month) {
        // When a day column exists, updateDayRange caps 31 at the month length, e.g. (2024, 2)
        // ends on 29.
        setDateRangeEnd(year, month, 31);
    }

    public void setSelectedItem(int year, int month, int day) {
        setSelectedItem(year, month, day, mSelectedHour, mSelectedMinute);
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, mSelectedDay, mSelectedHour, mSelectedMinute);
    }
}
