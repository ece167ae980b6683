/*
 * Video player widget: start sets the source and waits for onPrepared, which sizes the seek bar in
 * milliseconds and calls play. play starts a one-second timer whose ticks reach the handler to
 * refresh the bar and time label, and schedules the control panel to hide after five seconds.
 * Touches on the video show the panel and schedule the hide again, the buttons toggle play state
 * and full screen, and the host context must be an Activity for full screen to work.
 */
package com.calrelio.android.supervision.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrelio.android.supervision.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自主实现的播放视频的布局，封装在一起之后方便各个地方调用
 * <p>
 * 播放视频，拖动进度条，全屏功能
 */

public class MediaView extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnPreparedListener, View.OnTouchListener {

    private RelativeLayout rl_content;
    private Context context;
    private MyVideoView videoView;
    private SeekBar sb;
    private TextView tv_process_date;
    private TextView tv_all_date;
    private ImageView iv_full_screen;
    /**
     * Loading spinner, visible from start until play runs.
     */
    ProgressBar progress_bar;
    //非全屏时内容区域的高度
    private int mHeight;
    //判断是否全屏
    private boolean isFullScreen;
    /**
     * Decides which branch the play/pause button takes; play, onStopTrackingTouch and completion
     * also set it.
     */
    private boolean playing;
    /**
     * Replaced by each play call and cancelled by pause and on detach, so at most one timer ticks.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Handles two message codes: 1 refreshes progress, 2 hides the control panel.
     */
    private Handler handler;
    private int progress;
    //控制面板
    private RelativeLayout rl;
    private ImageView iv_play_or_pause;
    //控制面板是否正在显示
    private boolean showIng;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates into this FrameLayout, so every findViewById below needs its id in that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.my_mediacontroller_layout, this, true);
        videoView = view.findViewById(R.id.videoView);
        sb = view.findViewById(R.id.sb);
        sb.setOnSeekBarChangeListener(this);
        tv_process_date = view.findViewById(R.id.tv_process_date);
        tv_all_date = view.findViewById(R.id.tv_all_date);
        //切换全屏的图片
        iv_full_screen = view.findViewById(R.id.iv_full_screen);
        iv_full_screen.setOnClickListener(this);
        iv_play_or_pause = view.findViewById(R.id.iv_play_or_pause);
        iv_play_or_pause.setOnClickListener(this);
        rl = view.findViewById(R.id.rl);
        rl_content = view.findViewById(R.id.rl_content);
        progress_bar = view.findViewById(R.id.progress_bar);

        // onTouch returns true, so the video view consumes the whole gesture and the MOVE and UP
        // events reach it.
        videoView.setOnTouchListener(this);
        // The no-argument Handler binds to the constructing thread's Looper, so ticks sent from
        // the Timer thread run view updates there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // The bar holds milliseconds, as onStopTrackingTouch seeks to its value.
                    sb.setProgress(videoView.getCurrentPosition());
                    // getCurrentPosition is in milliseconds; getmin turns 75000 into "01:15".
                    tv_process_date.setText(getmin(String.valueOf(videoView.getCurrentPosition())));
                } else if (msg.what == 2) {
                    rl.setVisibility(View.GONE);
                    showIng = false;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Preparation is asynchronous; playback continues in onPrepared once the source is ready.
     */
    public void start(String url) {
        videoView.setVideoPath(url);
        progress_bar.setVisibility(VISIBLE);
        videoView.setOnPreparedListener(this);
    }

    public void play() {
        progress_bar.setVisibility(GONE);
        playing = true;
        videoView.start();
        // Every call makes a new Timer; the one before it, if any, is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                //每隔1秒获取播放进度
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // A zero delay makes the first tick fire at once, then one every 1000 ms.
        timer.schedule(task, 0, 1000);

        // Hides the control panel five seconds after playback starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }, 5000);
        iv_play_or_pause.setImageResource(R.mipmap.icon_pause);
    }

    /**
     * Leaves playing and the button icon unchanged; onClick updates those after calling this.
     */
    public void pause() {
        videoView.pause();
        Log.e("lee", "暂停的时候" + videoView.getCurrentPosition());
        // timer is null until play has run once.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The video stops with the window; play starts a new timer when it is prepared again.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //当用户开始拖动进度条的时候，调用此方法。
        videoView.pause();
    }

    //SeekBar.onStopTrackingTouch():当用户停止拖动进度条的时候，调用此方法。
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seek bar units are milliseconds because onPrepared set its max to the duration.
        videoView.seekTo(seekBar.getProgress());
        videoView.start();
        playing = true;
        iv_play_or_pause.setImageResource(R.mipmap.icon_pause);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_or_pause:
                if (playing) {
                    iv_play_or_pause.setImageResource(R.mipmap.icon_play);
                    // pause does not clear playing, so it is cleared here; play sets it itself.
                    pause();
                    playing = false;
                } else {
                    iv_play_or_pause.setImageResource(R.mipmap.icon_pause);
                    play();
                    playing = true;
                }
                break;

            case R.id.iv_full_screen:
                if (!isFullScreen) {
                    // Saved before resizing so the exit branch can restore it; that branch only
                    // runs after this one has set isFullScreen.
                    mHeight = rl_content.getHeight();
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rl_content
                            .getLayoutParams();
                    linearParams.height = LayoutParams.MATCH_PARENT;
                    linearParams.width = LayoutParams.MATCH_PARENT;
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // rl_content's layout params must be RelativeLayout params, or the cast above
                    // throws.
                    rl_content.setLayoutParams(linearParams);
                    isFullScreen = true;
                } else {
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rl_content
                            .getLayoutParams();
                    linearParams.height = mHeight;
                    linearParams.width = LayoutParams.MATCH_PARENT;
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    ((Activity) context).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    rl_content.setLayoutParams(linearParams);
                    isFullScreen = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Max is the duration in milliseconds, matching the positions the timer ticks and seekTo
        // use.
        sb.setMax(videoView.getDuration());
        play();
        //当视频播放结束的时候，调用此方法
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the video rewinds to the start and the panel stays visible with
                // the play icon, so one tap replays.
                videoView.seekTo(0);
                sb.setProgress(0);
                playing = false;
                rl.setVisibility(VISIBLE);
                showIng = true;
                iv_play_or_pause.setImageResource(R.mipmap.icon_play);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("lee", "ACTION_DOWN");
                // A touch always shows the panel, and any hide message already queued is dropped.
                rl.setVisibility(VISIBLE);
                showIng = true;
                if (showIng) {
                    handler.removeMessages(2);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("lee", "ACTION_MOVE");
                if (showIng) {
                    handler.removeMessages(2);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("lee", "ACTION_DOWN");
                // Schedules the panel to hide five seconds after the finger lifts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }, 5000);
                break;
        }
        return true;
    }

    /**
     * Formats a millisecond string as mm:ss by integer division: "999" gives "00:00", "5000" gives
     * "00:05", "45000" gives "00:45", "125000" gives "02:05", "3600000" gives "60:00" with no hour
     * field. A non-numeric string throws NumberFormatException.
     */
    public static String getmin(String str) {
        //毫秒字符串转成秒
        int totalSeconds = Integer.parseInt(str) / 1000;
        // Kept as the result only when the seconds are negative, since every other case overwrites
        // it.
        String result = str;
        if (totalSeconds == 0) {
            result = "00:00";
        } else if (totalSeconds > 0 && totalSeconds < 10) {
            result = "00:0" + totalSeconds;
        } else if (totalSeconds >= 10 && totalSeconds < 60) {
            result = "00:" + totalSeconds;
        } else if (totalSeconds >= 60) {
            // Minutes are not capped, so 600 s or more shows three-plus digits, as in "10:00".
            int min = totalSeconds / 60;
            int second = totalSeconds % 60;
            String secondText = "";
            if (second >= 10) {
                secondText = String.valueOf(second);
            } else {
                secondText = "0" + String.valueOf(second);
            }
            if (min < 10) {
                result = "0" + min + ":" + secondText;
            } else {
                result = min + ":" + secondText;
            }
        }
        return result;
    }
}
