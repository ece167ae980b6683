/*
 * Runs the app end to end under Robolectric against a running backend. It waits for the server,
 * lets the splash screen's delayed work run, and then builds each next screen from the intent the
 * previous one started. The login step reads the screen's private device string by reflection so
 * the matching captcha answer can be fetched from the server. Each picture is taken only once the
 * screen has shown its loaded data.
 */
package com.calrelio.android.supervision.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.LoginActivity;
import com.calrelio.android.supervision.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program as a user starts it: the launcher's SplashActivity, the login with an account of the
 * backend's data, then the main screen's Home tab. Pictures of both screens are left in target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void fromTheLauncherANewUserLogsInAndSeesTheHomeTab() throws Exception {
        TestSupport.waitForServer();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by two seconds of virtual time so that any delayed start posted
        // by the splash screen runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // The captcha is tied to this random device string that the login screen generated, so it
        // is read from the private field before the server is asked for the answer.
        String device = ReflectionHelpers.getField(login, "mStrRandm");
        // The captcha helper below returns null while no answer is available, so this polls until
        // the server has one for the device.
        TestSupport.waitFor(() -> captcha(device) != null);
        ((EditText) login.findViewById(R.id.et_name)).setText("city");
        ((EditText) login.findViewById(R.id.et_psd)).setText("City1234");
        ((EditText) login.findViewById(R.id.et_code)).setText(captcha(device));
        // Saving before the captcha image arrives would capture an empty image box.
        TestSupport.waitFor(() -> ((ImageView) login.findViewById(R.id.img_code)).getDrawable() != null);
        save(login, "login.png");

        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously; peek leaves the intent queued, so the next line
        // can still take it.
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        RecyclerView counters = main.findViewById(R.id.rv_num);
        // The Home picture is taken only after the counter list has at least one item.
        TestSupport.waitFor(() -> counters.getAdapter() != null && counters.getAdapter().getItemCount() > 0);
        save(main, "home.png");
    }

    /**
     * Turns any failure of the lookup into null, so it can serve as a waitFor condition that
     * simply tries again.
     */
    private static String captcha(String device) {
        try {
            return TestSupport.captcha(device);
        } catch (Exception e) {
            return null;
        }
    }

    /** Draws the screen into target/screens/NAME. */
    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap size, and createBitmap throws if either
        // size is zero; NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is ignored because the folder may already exist, so later runs
        // overwrite the same files.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
