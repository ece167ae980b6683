/*
 * Robolectric test of the play-token rules, driven against the backend and checked through its log
 * and the token it saves per area. It reads the camera list directly, picks two cameras of one
 * area that has no saved token, and plays the first. It then checks that exactly one platform
 * login happens and that the token ends up in the URL and on the server. The test also checks a
 * signed keep-alive sent at once and again after one hour of looper time. Finally the second
 * camera plays with the same token and no new login.
 */
package com.calrelio.android.supervision.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.VideoView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.RealTimePlayActivity;
import com.calrelio.android.supervision.bean.MonitoringListBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.util.JsonUtil;
import com.calrelio.android.supervision.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The play token rules: the login chain when the area has no token, the hourly keep-alive, the saved token reused. */
@RunWith(RobolectricTestRunner.class)
public class TokenRulesTest {

    /**
     * The log line written for each platform login; counting it shows whether playing logged in.
     */
    private static final String LOGGED_IN = "video POST /admin/API/accounts/authorize -> 200";

    @Test
    public void anAreaWithoutTokenLogsInKeepsTheTokenAliveHourlyAndReusesIt() throws Exception {
        String accessToken = TestSupport.signIn("province", "Prov1234");
        String page = TestSupport.request("GET", Constants.BASEURL1
                + "/api-supervise/cameraConfig/list?page=1&limit=20&access_token=" + accessToken, null);
        MonitoringListBean cameras = JsonUtil.toBean(page, MonitoringListBean.class);
        // Indexes 8 and 9 of the first page are the two cameras of one area.
        MonitoringListBean.DataBean first = cameras.getData().get(8), second = cameras.getData().get(9);   // 5009, 5010: 吴中区
        assertEquals("5009", first.getId());
        // No saved token for area "7", so playing must go through the login chain.
        assertNull(VideoSupport.savedToken(accessToken, "7"));
        // The log persists across tests, so only the difference from this count is checked.
        long logins = VideoSupport.logCount(LOGGED_IN);

        ActivityController<RealTimePlayActivity> live = play(first);
        String url = VideoSupport.path((VideoView) live.get().findViewById(R.id.vider_real_time_play));
        // Skips the 6 characters of "token=".
        String token = url.substring(url.indexOf("token=") + 6);
        assertEquals(VideoSupport.LIVE + "ch5009/substream/1.m3u8?token=" + token, url);
        // Exactly one login for the first play.
        assertEquals(logins + 1, VideoSupport.logCount(LOGGED_IN));
        TestSupport.waitFor(() -> token.equals(VideoSupport.savedToken(accessToken, "7")));

        // keep-alive at once and every hour, signed MD5(fourMd5 + ":" + token)
        String fourMd5 = new JSONObject(TestSupport.request("GET", Constants.BASEURL1 + "/api-supervise/cameraConfig/getAuthParams?id=5009&cityCode=320500&access_token="
                + accessToken, null)).getJSONObject("datas").getString("fourMd5");
        // The log line expected for a keep-alive: MD5 of fourMd5, a colon and the play token, with
        // fourMd5 taken from the camera's auth params for city code 320500.
        String kept = "video POST /admin/API/accounts/updateToken -> 200  body={\"signature\":\"" + CommonUtils.MD5(fourMd5 + ":" + token) + "\"}";
        TestSupport.waitFor(() -> VideoSupport.logCount(kept) == 1);
        // Advancing the paused main looper by one hour runs the scheduled keep-alive once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        TestSupport.waitFor(() -> VideoSupport.logCount(kept) == 2);
        // The first screen is closed before the second camera is played.
        live.destroy();

        // another camera of the area plays the saved token, without a new login
        String url2 = VideoSupport.path((VideoView) play(second).get().findViewById(R.id.vider_real_time_play));
        assertEquals(VideoSupport.LIVE + "ch5010/substream/1.m3u8?token=" + token, url2);
        // The login count is unchanged, so the saved token was reused.
        assertEquals(logins + 1, VideoSupport.logCount(LOGGED_IN));
    }

    /** As MonitoringListActivity starts it: Bundle "bean" = the camera. */
    private static ActivityController<RealTimePlayActivity> play(MonitoringListBean.DataBean camera) {
        // The camera goes in as a Serializable under "bean", the key the play screen reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimePlayActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(RealTimePlayActivity.class, intent).setup();
    }
}
