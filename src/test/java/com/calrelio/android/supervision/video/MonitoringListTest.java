/*
 * Robolectric tests of the camera list and live play, each signing in through TestSupport first so
 * that the list loads the rows the backend gives that user. The first test lays out the list, taps
 * a row and builds the play screen from the Intent the list started. It then checks that the
 * player's path is the live playlist URL carrying the play token the server saved for the user's
 * area, that the URL answers, and that full screen toggles. The second test checks paging.
 */
package com.calrelio.android.supervision.video;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.MonitoringListActivity;
import com.calrelio.android.supervision.activity.RealTimePlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera list (Work tab, 视频监控) and live play of one camera. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringListTest {

    /**
     * Since setup() runs the activity to resumed, the list request is already sent when this
     * returns; rows still arrive later, so callers poll for them.
     */
    static MonitoringListActivity openList() {
        // as WorkFragment starts it: a plain Intent, no extras
        return Robolectric.buildActivity(MonitoringListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MonitoringListActivity.class)).setup().get();
    }

    @Test
    public void areaUserSeesItsCamerasAndOneIsPlayedLiveWithAPlatformToken() throws Exception {
        String accessToken = TestSupport.signIn("area", "Area1234");
        MonitoringListActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);   // 玄武区 only
        // Rows get views only after a layout; getChildAt(1) and getChildAt(2) below would be null
        // without it.
        VideoSupport.layout(rv);
        assertEquals("食堂售卖区", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("玄武区第二中学", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_school)).getText().toString());

        rv.getChildAt(0).performClick();
        // Robolectric records the started Intent instead of launching it, so the play screen is
        // built here from that Intent and its extras.
        Intent live = shadowOf(list).getNextStartedActivity();
        RealTimePlayActivity play = Robolectric.buildActivity(RealTimePlayActivity.class, live).setup().get();
        String url = VideoSupport.path((VideoView) play.findViewById(R.id.vider_real_time_play));

        String prefix = VideoSupport.LIVE + "ch5001/substream/1.m3u8?token=";
        assertTrue(url, url.startsWith(prefix));
        String token = url.substring(prefix.length());
        // Polled, so the test still passes if the saved token only shows up on the server after
        // the player got its path.
        TestSupport.waitFor(() -> token.equals(VideoSupport.savedToken(accessToken, "4")));
        // An HLS playlist starts with "#EXTM3U", so a live token gets a playlist back rather than
        // an error body.
        assertTrue(VideoSupport.stream(url).startsWith("#EXTM3U"));
        VideoSupport.togglesFullScreen(play);
    }

    @Test
    public void provinceListLoadsTheNextPageAtTheEnd() throws Exception {
        TestSupport.signIn("province", "Prov1234");
        RecyclerView rv = openList().findViewById(R.id.rv_list);
        // The province user's first page holds 10 rows.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        VideoSupport.layout(rv);
        rv.smoothScrollBy(0, 5000);
        // The main looper is paused in Robolectric; idling two seconds runs the smooth scroll to
        // its end, where the list asks for the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One more row means the second page held a single row.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }
}
