/*
 * Robolectric tests of the banner video screen, which starts with a "file_url" extra. The first
 * test checks that the player's path equals that extra and that full screen toggles. The second
 * feeds a prepared event, then checks that a java.util.Timer keeps the seek bar on the playing
 * position and that a drag seeks the video. Threads named "Timer-" are counted before and after,
 * so a replay leaves one extra timer and closing the screen ends it.
 */
package com.calrelio.android.supervision.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.PlayVideoActivity;
import com.calrelio.android.supervision.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's video banner: PlayVideoActivity plays the "file_url" it is started with, inline or full screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    @Test
    public void playsTheFileUrlItIsStartedWithAndTogglesFullScreen() {
        // as HomeFragment builds it for a banner video
        String url = CommonUtils.strPath("", "video\\canteen.mp4", "t0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("file_url", url);
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        // Equality shows the activity hands the extra to setVideoPath unchanged.
        assertEquals(url, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoPath());
        VideoSupport.togglesFullScreen(activity);
    }

    @Test
    public void theSeekBarShowsAndMovesThePositionAndOneTimerRunsUntilTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("file_url", CommonUtils.strPath("", "video\\canteen.mp4", "t0"));
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        VideoView player = c.get().findViewById(R.id.videoView);
        SeekBar bar = c.get().findViewById(R.id.sb);
        // Baseline of live timer threads, since timers from other code may already run.
        long timers = timers();
        shadowOf(player).setDuration(60000);
        MediaPlayer mp = new MediaPlayer();
        // Fires the activity's prepared listener with a fresh MediaPlayer, as the platform would
        // when the file is ready; this is what sets up the bar and its timer.
        shadowOf(player).getOnPreparedListener().onPrepared(mp);
        player.seekTo(30000);
        // The bar reaches 30000 only once a timer tick copies the player's position into it.
        TestSupport.waitFor(() -> bar.getProgress() == 30000);
        // a drag of the bar seeks the video
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(45000);
        // Stopping the drag is what seeks: the player moves to the bar's 45000.
        drag.onStopTrackingTouch(bar);
        assertEquals(45000, player.getCurrentPosition());
        // played to the end, then played again: still one timer
        shadowOf(mp).getOnCompletionListener().onCompletion(mp);
        c.get().findViewById(R.id.iv_play_or_pause).performClick();
        // After end and replay there is exactly one timer above the baseline, not two.
        TestSupport.waitFor(() -> timers() == timers + 1);
        c.pause().stop().destroy();
        // Destroying the screen must end its timer, bringing the count back to the baseline.
        TestSupport.waitFor(() -> timers() == timers);
    }

    private static long timers() {
        // java.util.Timer names its threads "Timer-" plus a number, so this counts the live ones.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }
}
