/*
 * Lets the user pick a start and an end date-time, each with its own picker opened by tapping its
 * label. A pick is taken at once if the other bound is unset. Otherwise it is taken only if
 * TimeUtils.compareTime does not return 1 for the start-end pair and both share the same year;
 * else a toast is shown and the earlier value kept. Each accepted value goes into both its string
 * field and its label, and each check reads the other bound from its label.
 */
package com.calrelio.android.supervision.activity;

import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.base.BaseActivity;
import com.calrelio.android.supervision.ui.picker.picker.DateTimePicker;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.calrelio.android.supervision.utils.TimeUtils;

import butterknife.BindView;

public class BackPlayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.statusBarView)
    View statusBar;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;


    /**
     * Both pickers are built once in initTime and reused by every tap.
     */
    private DateTimePicker mStartTimePicker;
    private DateTimePicker mEndTimePicker;

    private Time mNowTime;
    /**
     * "" means the bound is not yet chosen, which the listeners test by length.
     */
    private String mStrStartTime = "";
    private String mStrEndTime = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_back_play;
    }

    @Override
    protected void initView() {
        mTvTitle.setText("视频监控");
        mImgBack.setVisibility(View.VISIBLE);
        // The spacer view is sized to the status bar height so the title sits below it.
        statusBar.getLayoutParams().height = CommonUtils.getStatusBarHeight(mContext);
    }

    @Override
    protected void initData() {
        // The current time is read once, and both pickers' ranges and first selections come from
        // it.
        mNowTime = TimeUtils.getNowTime();
        setListener();
        initTime();
    }

    private void setListener() {
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
    }

    /*
     * 时间选择
     * */
    private void initTime() {
        // 选择开始时间
        mStartTimePicker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        // Start picks may go back ten years to the first of January.
        mStartTimePicker.setDateRangeStart(mNowTime.year - 10, 01, 01);
        mStartTimePicker.setDateRangeEnd(mNowTime.year, mNowTime.month, mNowTime.monthDay);
        mStartTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, mNowTime.monthDay, mNowTime.hour, mNowTime.minute);

        mStartTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // The picked parts are joined into year-month-day hour:minute with seconds fixed
                // at 00, the form the checks compare.
                String strStartTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                // Checks against the accepted end, which the label shows. A rejected start is kept
                // in neither mStrStartTime nor the label.
                if (mStrEndTime.length() > 0) {
                    //结束时间长度大于0
                    if (TimeUtils.compareTime(strStartTime, mTvEndTime.getText().toString()) != 1) {
                        // The first four characters are the year, so a start and end in different
                        // years are refused.
                        if (strStartTime.substring(0, 4).equals(mTvEndTime.getText().toString().substring(0, 4))) {
                            mStrStartTime = strStartTime;
                            mTvStartTime.setText(mStrStartTime);
                        } else {
                            showToast("开始时间与结束时间不能跨年");
                        }
                    } else {
                        showToast("开始时间不能大于结束时间");
                    }
                } else {
                    // With no end chosen yet, any start is taken.
                    mStrStartTime = strStartTime;
                    mTvStartTime.setText(mStrStartTime);
                }


            }
        });

        // 选择结束时间
        mEndTimePicker = new DateTimePicker(this, DateTimePicker.YEAR_MONTH_DAY);
        // The end picker reaches back only five years and is built with YEAR_MONTH_DAY rather than
        // HOUR_24.
        mEndTimePicker.setDateRangeStart(mNowTime.year - 5, 01, 01);
        mEndTimePicker.setDateRangeEnd(mNowTime.year, mNowTime.month, mNowTime.monthDay);
        mEndTimePicker.setSelectedItem(mNowTime.year, mNowTime.month, mNowTime.monthDay, mNowTime.hour, mNowTime.minute);

        mEndTimePicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                String strEndTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                // Mirrors the start-time check: only an accepted end is kept.
                if (mStrStartTime.length() > 0) {
                    // Arguments go start first, as in the start listener, so both checks use one
                    // order.
                    if (TimeUtils.compareTime(mTvStartTime.getText().toString(), strEndTime) != 1) {
                        if (strEndTime.substring(0, 4).equals(mTvStartTime.getText().toString().substring(0, 4))) {
                            mStrEndTime = strEndTime;
                            mTvEndTime.setText(mStrEndTime);
                        } else {
                            showToast("结束时间与开始时间不能跨年");
                        }
                    } else {
                        showToast("结束时间不能小于开始时间");
                    }
                } else {
                    // With no start chosen yet, any end is taken.
                    mStrEndTime = strEndTime;
                    mTvEndTime.setText(mStrEndTime);
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each label opens its own picker; other views are ignored.
        switch (v.getId()) {
            case R.id.tv_start_time:
                mStartTimePicker.show();
                break;
            case R.id.tv_end_time:
                mEndTimePicker.show();
                break;
            default:
                break;
        }
    }
}
