package com.calrelio.android.supervision.video;

import android.content.Intent;
import android.widget.VideoView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.activity.PlayVideoActivity;
import com.calrelio.android.supervision.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(url, shadowOf((VideoView) activity.findViewById(R.id.videoView)).getVideoPath());
        VideoSupport.togglesFullScreen(activity);
    }
}
