/*
 * Builds a date-time dialog at show() from NumberPicker columns. It always shows year and month, a
 * day column unless mode is YEAR_MONTH, and hour and minute only in HOUR_24. Range and selection
 * setters only store fields, so they must be called before show(). While the dialog is open,
 * changing the year reruns updateMonthRange, which narrows months and then days, and changing the
 * month reruns updateDayRange. Confirm copies the column values back and calls every listener that
 * is set with zero-padded strings.
 */
package com.calrelio.android.supervision.ui.picker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框（NumberPicker 组成的对话框）。月份均为 1-12，回调的字符串补零到两位。
 * mode：YEAR_MONTH_DAY(0) 年月日；YEAR_MONTH(1) 年月；HOUR_24(3) 年月日时分。
 * 不显示时分的模式，回调里的时、分取 setSelectedItem 设置的值（默认 00）。
 */
public class DateTimePicker {

    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int HOUR_24 = 3;

    protected Activity mActivity;
    protected int mMode;

    /**
     * The default range is 2010-01-01 to 2030-12-31; show() clamps the selection into it.
     */
    protected int mStartYear = 2010, mStartMonth = 1, mStartDay = 1;
    protected int mEndYear = 2030, mEndMonth = 12, mEndDay = 31;
    /**
     * Hour and minute start at 0, because the constructor sets only the date from today.
     */
    protected int mSelectedYear, mSelectedMonth, mSelectedDay, mSelectedHour, mSelectedMinute;

    private OnYearMonthDayTimePickListener mYearMonthDayTimeListener;
    private OnYearMonthTimePickListener mYearMonthTimeListener;

    private NumberPicker mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    public interface OnYearMonthTimePickListener {
        void onDateTimePicked(String year, String month, String hour, String minute);
    }

    public DateTimePicker(Activity activity, int mode) {
        mActivity = activity;
        mMode = mode;
        Calendar calendar = Calendar.getInstance();
        mSelectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-11, so +1 matches the 1-12 values of the month column.
        mSelectedMonth = calendar.get(Calendar.MONTH) + 1;
        mSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public void setDateRangeStart(int year, int month, int day) {
        mStartYear = year;
        mStartMonth = month;
        mStartDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        mEndYear = year;
        mEndMonth = month;
        mEndDay = day;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
        mSelectedHour = hour;
        mSelectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        mYearMonthDayTimeListener = listener;
    }

    public void setOnDateTimePickListener(OnYearMonthTimePickListener listener) {
        mYearMonthTimeListener = listener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        mYearPicker = addPicker(layout, mStartYear, mEndYear, mSelectedYear);
        mMonthPicker = addPicker(layout, 1, 12, mSelectedMonth);
        // Any mode other than YEAR_MONTH gets a day column; onSubmit tells the modes apart by
        // these null pickers.
        mDayPicker = mMode == YEAR_MONTH ? null : addPicker(layout, 1, 31, mSelectedDay);
        if (mMode == HOUR_24) {
            mHourPicker = addPicker(layout, 0, 23, mSelectedHour);
            mMinutePicker = addPicker(layout, 0, 59, mSelectedMinute);
        } else {
            mHourPicker = null;
            mMinutePicker = null;
        }
        // The columns start at full ranges (months 1-12, days 1-31). This call narrows them to the
        // range limits and the selected month's length before the dialog appears.
        updateMonthRange();

        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange();
            }
        });
        mMonthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        });

        new AlertDialog.Builder(mActivity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .show();
    }

    private void onSubmit() {
        mSelectedYear = mYearPicker.getValue();
        mSelectedMonth = mMonthPicker.getValue();
        // Without a day column, the day passed on is the stored mSelectedDay, today's by default.
        if (mDayPicker != null) {
            mSelectedDay = mDayPicker.getValue();
        }
        if (mHourPicker != null) {
            mSelectedHour = mHourPicker.getValue();
            mSelectedMinute = mMinutePicker.getValue();
        }
        String year = String.valueOf(mSelectedYear);
        String month = pad(mSelectedMonth);
        String day = pad(mSelectedDay);
        String hour = pad(mSelectedHour);
        String minute = pad(mSelectedMinute);
        // Both listeners fire if both were set; the year-month one simply leaves out the day.
        if (mYearMonthDayTimeListener != null) {
            mYearMonthDayTimeListener.onDateTimePicked(year, month, day, hour, minute);
        }
        if (mYearMonthTimeListener != null) {
            mYearMonthTimeListener.onDateTimePicked(year, month, hour, minute);
        }
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mActivity);
        // Blocks focus on the picker's inner text field, so values change only by scrolling and no
        // keyboard opens.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return pad(value);
            }
        });
        setRange(picker, min, max, value);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 0, 12, 0);
        layout.addView(picker, params);
        return picker;
    }

    /**
     * 月份范围：开始年从 mStartMonth 起，结束年到 mEndMonth 止。
     */
    private void updateMonthRange() {
        int year = mYearPicker.getValue();
        // Example with a start of 2020-05-10: in year 2020 the months run 5-12, and a month of 3
        // is clamped to 5. Other years get 1-12 unless they are the end year.
        int min = year == mStartYear ? mStartMonth : 1;
        int max = year == mEndYear ? mEndMonth : 12;
        setRange(mMonthPicker, min, max, mMonthPicker.getValue());
        // The days must follow, since the month value may have just been clamped.
        updateDayRange();
    }

    /**
     * 日范围：当月天数，并受开始、结束日期限制。
     */
    private void updateDayRange() {
        if (mDayPicker == null) {
            return;
        }
        int year = mYearPicker.getValue();
        int month = mMonthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // clear() drops today's time fields, so only the date set next decides the result.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Days in that month, e.g. 29 for February 2024 and 28 for February 2023.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == mEndYear && month == mEndMonth) {
            max = Math.min(max, mEndDay);
        }
        // Both limits apply only in the boundary month; with the start above, May 2020 runs 10-31.
        int min = (year == mStartYear && month == mStartMonth) ? mStartDay : 1;
        setRange(mDayPicker, min, max, mDayPicker.getValue());
    }

    private static void setRange(NumberPicker picker, int min, int max, int value) {
        // If the new minimum is above the current maximum, the maximum is raised first, so the
        // minimum never exceeds the maximum between the two calls; otherwise the minimum goes
        // first.
        if (min > picker.getMaxValue()) {
            picker.setMaxValue(max);
            picker.setMinValue(min);
        } else {
            picker.setMinValue(min);
            picker.setMaxValue(max);
        }
        // The value is clamped into [min, max], e.g. day 31 in a 1-28 range becomes 28.
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    private static String pad(int value) {
        // Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%02d", value);
    }
}
