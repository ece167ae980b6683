/*
 * Drives the change-user-info screen against the live backend. The test signs in, waits for the
 * account's nickname to load, checks that a blank nickname is refused, and feeds a gallery pick
 * back as an activity result so the head image uploads. It then saves a new nickname and expects
 * the screen to finish after posting one event. The test reads the user record back from the
 * server and the values SPUtils holds to confirm both changes. Two direct PUTs then check the
 * server's empty-name rule and restore the account for other tests.
 */
package com.calrelio.android.supervision.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.ChangeUserInfoActivity;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's "change user info": own nickname and head image, stored on the backend, then "refreash". */
@RunWith(RobolectricTestRunner.class)
public class ChangeUserInfoTest {

    /**
     * Messages of EventMessageBean posts seen while this test is registered; it is filled only
     * between register and unregister, so posts from earlier steps are not recorded.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessageBean bean) {
        events.add(bean.getMessage());
    }

    @Test
    public void newNicknameAndHeadImageReachTheBackendAndRefreshTheMeTab() throws Exception {
        // Signs in as the city account; the returned token authorises the direct backend reads and
        // writes at the end of the test.
        String token = TestSupport.signIn("city", "City1234");
        String me = Constants.USER_ME + "?access_token=" + token;
        ChangeUserInfoActivity screen = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        EditText nick = screen.findViewById(R.id.et_nick_name_change);
        // The field is filled asynchronously, so the test waits until it shows the nickname stored
        // for this account before editing it.
        TestSupport.waitFor(() -> nick.getText().toString().equals("南京市监管员"));
        assertEquals("city", ((TextView) screen.findViewById(R.id.tv_user_name_change)).getText().toString());

        // A single space counts as no nickname, and saving is refused with a toast.
        nick.setText(" ");
        screen.findViewById(R.id.btn_save_change).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // a picture from the gallery is uploaded at once
        screen.findViewById(R.id.rl_head_change).performClick();
        // Tapping the head row must start an activity for result; the captured intent is the one
        // answered below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("head", ".png");
        // A four-byte file that opens with the PNG signature bytes; its file Uri is handed back as
        // the picked image.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload shows a dialog, and the test treats its closing as the end of the upload
        // before the nickname is saved.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Registration covers only the save, so exactly the posts that the save triggers end up in
        // events.
        EventBus.getDefault().register(this);
        try {
            nick.setText("南京市监管员王五");
            screen.findViewById(R.id.btn_save_change).performClick();
            TestSupport.waitFor(screen::isFinishing);
            // Exactly one event is expected, with the message as the app spells it.
            assertEquals("[refreash]", events.toString());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        JSONObject user = new JSONObject(TestSupport.request("GET", me, null)).getJSONObject("datas");
        assertEquals("南京市监管员王五", user.getString("nickname"));
        String head = user.getString("headImgPath");
        assertTrue(head, head.startsWith("headImg/") && head.endsWith(".png"));
        // The upload must have produced a new path rather than leaving the account's original head
        // image.
        assertNotEquals("headImg/city.png", head);
        assertEquals("南京市监管员王五", SPUtils.get(RuntimeEnvironment.getApplication(), "nickname", ""));
        assertEquals(head, SPUtils.get(RuntimeEnvironment.getApplication(), "headImgPath", ""));

        // the backend refuses an empty nickname; then the account is put back for other tests
        assertEquals(1, put(me, "{\"nickname\":\"\"}").getInt("resp_code"));
        // Restores the nickname and head path that other tests expect; resp_code 0 means the
        // server accepted the change and 1 means it refused it.
        assertEquals(0, put(me, "{\"nickname\":\"南京市监管员\",\"headImgPath\":\"headImg/city.png\"}").getInt("resp_code"));
    }

    /**
     * Sends a raw JSON PUT outside the app's HttpManager; an error HTTP status makes
     * getInputStream throw, which fails the test.
     */
    private static JSONObject put(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
