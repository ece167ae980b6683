package com.calrelio.android.supervision.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.common.Constants;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the video tests: layout, the path a player was given, the backend's log and saved tokens. */
final class VideoSupport {

    /**
     * Base of every live play URL the tests expect.
     */
    static final String LIVE = "https://video-auth.example:9999/live/";

    private VideoSupport() {
    }

    /** Lays a view out at phone size, so a RecyclerView binds its rows. */
    static void layout(View v) {
        // An exact 720x1280 measure and layout. Without it, a RecyclerView under Robolectric
        // creates no row views.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** Taps the player's full-screen button twice: landscape full screen, then back to portrait. */
    static void togglesFullScreen(Activity screen) {
        View button = screen.findViewById(R.id.iv_full_screen);
        button.performClick();
        // The flag is masked out because the window carries other flags too. Full screen must also
        // request landscape, and the second tap must undo both.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        button.performClick();
        assertEquals(0, screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    /** Waits until the player was given a path, and returns it. */
    static String path(VideoView player) {
        // The path is set only after the token is known, which can happen after setup returns, so
        // the helper waits for it.
        TestSupport.waitFor(() -> shadowOf(player).getVideoPath() != null);
        return shadowOf(player).getVideoPath();
    }

    /** How many lines of the backend's log contain the text. */
    static long logCount(String text) {
        try {
            // The system property "stub.log" names the backend's log file. The whole file is
            // re-read on each call, so counts cover the entire run.
            return Files.readAllLines(Paths.get(System.getProperty("stub.log")), StandardCharsets.UTF_8)
                    .stream().filter(l -> l.contains(text)).count();
        } catch (Exception e) {
            // I/O and JSON errors become test failures, so callers need not declare them.
            throw new AssertionError(e);
        }
    }

    /** The play token the server holds for an area, or null. */
    static String savedToken(String accessToken, String area) {
        try {
            JSONObject o = new JSONObject(TestSupport.request("GET", Constants.BASEURL1
                    + "/api-user/index/getPlayToken?access_token=" + accessToken + "&area=" + area, null));
            // Null both when "datas" is JSON null and when it is absent.
            return o.isNull("datas") ? null : o.getString("datas");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The platform's answer to a play URL (a playlist for a live token). */
    static String stream(String url) throws Exception {
        return TestSupport.request("GET", url, null);
    }
}
