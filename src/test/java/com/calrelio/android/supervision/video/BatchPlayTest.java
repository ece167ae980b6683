/*
 * Drives several camera streams from the monitoring list. The first test, as the city account,
 * shows that batch play with nothing ticked only toasts. It then ticks the last two of six rows
 * and builds the grid from the started intent's list of two cameras. It reads each cell's stream
 * URL, fetches it to find a playlist, and opens the second cell full screen in landscape, where
 * the same button finishes that screen. The second test fetches the camera list directly and
 * starts a batch screen and a live screen on cameras with no saved token. It destroys both at
 * once, then waits for each one's runnable and checks that the runnable is not queued on its
 * handler.
 */
package com.calrelio.android.supervision.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.BatchPlayActivity;
import com.calrelio.android.supervision.activity.FullScreenPlayActivity;
import com.calrelio.android.supervision.activity.MonitoringListActivity;
import com.calrelio.android.supervision.activity.RealTimePlayActivity;
import com.calrelio.android.supervision.bean.MonitoringListBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.view.BatchMediaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Several cameras in the batch grid, one of them full screen. */
@RunWith(RobolectricTestRunner.class)
public class BatchPlayTest {

    @Test
    public void checkedCamerasPlayInTheGridAndOneOpensFullScreen() throws Exception {
        TestSupport.signIn("city", "City1234");
        MonitoringListActivity list = MonitoringListTest.openList();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The six rows are awaited before the batch button is tried with nothing ticked.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 6);   // 玄武区 and 鼓楼区
        list.findViewById(R.id.tv_batch_play).performClick();
        assertEquals("请勾选要播放的摄像头", ShadowToast.getTextOfLatestToast());
        // Nothing was ticked, so no screen starts.
        assertNull(shadowOf(list).getNextStartedActivity());

        // After layout the rows exist as children of the list, so their check boxes can be clicked
        // through getChildAt.
        VideoSupport.layout(rows);
        ((CheckBox) rows.getChildAt(4).findViewById(R.id.cb_check)).performClick();   // 鼓楼区 5005, 5006
        ((CheckBox) rows.getChildAt(5).findViewById(R.id.cb_check)).performClick();
        list.findViewById(R.id.tv_batch_play).performClick();
        Intent batch = shadowOf(list).getNextStartedActivity();
        // The batch intent carries the ticked cameras as one serializable list under bean.
        assertEquals(2, ((List<?>) batch.getExtras().getSerializable("bean")).size());

        BatchPlayActivity grid = Robolectric.buildActivity(BatchPlayActivity.class, batch).setup().get();
        RecyclerView cells = grid.findViewById(R.id.rv_list);
        TestSupport.waitFor(() -> cells.getAdapter().getItemCount() == 2);
        VideoSupport.layout(cells);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            urls.add(VideoSupport.path((VideoView) cells.getChildAt(i).findViewById(R.id.videoView)));
        }
        for (String url : urls) {
            // Each URL must be a substream playlist for channel 5005 or 5006 with a token query,
            // and fetching it must return a playlist starting with the #EXTM3U header.
            assertTrue(url, url.matches(VideoSupport.LIVE + "ch500[56]/substream/1\\.m3u8\\?token=\\w+"));
            assertTrue(VideoSupport.stream(url).startsWith("#EXTM3U"));
        }
        // Exactly one of the two URLs holds ch5005, so the two cells play different cameras.
        assertTrue(urls.get(0).contains("ch5005") != urls.get(1).contains("ch5005"));

        ((BatchMediaView) cells.getChildAt(1).findViewById(R.id.video_item)).iv_full_screen.performClick();
        Intent full = shadowOf(grid).getNextStartedActivity();
        // The full-screen screen gets the exact URL of the cell it came from.
        assertEquals(urls.get(1), full.getStringExtra("playUrl"));
        FullScreenPlayActivity screen = Robolectric.buildActivity(FullScreenPlayActivity.class, full).setup().get();
        assertEquals(urls.get(1), VideoSupport.path((VideoView) screen.findViewById(R.id.videoView)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // The same button on the full-screen screen closes it.
        screen.findViewById(R.id.iv_full_screen).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPlayTokenThatAnswersAfterTheScreenClosedStartsNoHourlyRefresh() throws Exception {
        // signIn returns the access token, which is used here to call the camera list directly.
        String accessToken = TestSupport.signIn("province", "Prov1234");
        List<MonitoringListBean.DataBean> cameras = JsonUtil.toBean(TestSupport.request("GET", Constants.BASEURL1
                + "/api-supervise/cameraConfig/list?page=1&limit=20&access_token=" + accessToken, null), MonitoringListBean.class).getData();
        // 5007, 5008: 姑苏区, no saved token, so both screens take the login chain; each is left at once
        Bundle batch = new Bundle(), live = new Bundle();
        // subList(6, 7) holds only the seventh camera and is copied into an ArrayList for the
        // batch screen, while the live screen gets the eighth camera as a single bean.
        batch.putSerializable("bean", new ArrayList<>(cameras.subList(6, 7)));
        live.putSerializable("bean", cameras.get(7));
        // Each screen is set up and then destroyed at once, so its token answer arrives after it
        // has closed.
        List<ActivityController<?>> left = Arrays.asList(
                Robolectric.buildActivity(BatchPlayActivity.class, new Intent().putExtras(batch)).setup().destroy(),
                Robolectric.buildActivity(RealTimePlayActivity.class, new Intent().putExtras(live)).setup().destroy());
        for (ActivityController<?> c : left) {
            // The test waits until the late answer has created the runnable, then idles the looper
            // so that work posted now runs, while a delayed hourly refresh would stay queued.
            TestSupport.waitFor(() -> ReflectionHelpers.getField(c.get(), "mRunnable") != null);
            shadowOf(Looper.getMainLooper()).idle();
            Handler handler = ReflectionHelpers.getField(c.get(), "mHadler");
            // hasCallbacks is true while the runnable is still queued on mHadler, and a closed
            // screen must have none.
            assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(c.get(), "mRunnable")));
        }
    }
}
