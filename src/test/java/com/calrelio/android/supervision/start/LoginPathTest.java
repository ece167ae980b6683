/*
 * Robolectric tests that drive the launcher and login screens against the test backend, through
 * Shell and TestSupport. The stored "isLogin" preference decides where the splash goes once two
 * seconds of main-looper time pass. A token the server no longer accepts must end the session and
 * start exactly one login screen. The login form is then checked through its local refusals, a
 * wrong captcha, a wrong password and an account without permission, before a remembered sign-in
 * stores the profile.
 */
package com.calrelio.android.supervision.start;

import android.content.Intent;
import android.widget.CheckBox;

import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.LoginActivity;
import com.calrelio.android.supervision.activity.SplashActivity;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.calrelio.android.supervision.start.Shell.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launcher's routing by the stored flag, and the login screen's refusals and success. */
@RunWith(RobolectricTestRunner.class)
public class LoginPathTest {

    /**
     * One shared launcher Intent, like the one the system sends when the app icon is tapped; each
     * splash start reuses it.
     */
    private static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @After
    public void close() {
        // Runs after every test so that screens, subscriptions and late network answers from one
        // test cannot reach the next.
        Shell.closeAll();
    }

    @Test
    public void splashOpensMainOnceLoggedInAndLoginOtherwise() {
        // The flag is written directly, so this routing check needs no sign-in; "login" routes to
        // the main screen and "Logout" to the login screen.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isLogin", "login");
        // the splash shows for two seconds without holding the main thread, then opens the next screen
        SplashActivity splash = Shell.start(SplashActivity.class, LAUNCH);
        // Before the looper is advanced the splash must still be open, which shows that the delay
        // is posted rather than slept on the main thread.
        assertFalse(splash.isFinishing());
        Shell.splashTime();
        assertTrue(splash.isFinishing());
        // Shell.next only consumes and checks the start request, so the main screen is never built
        // here and sends no requests.
        Shell.next(MainActivity.class);
        SPUtils.put(RuntimeEnvironment.getApplication(), "isLogin", "Logout");
        splash = Shell.start(SplashActivity.class, LAUNCH);
        Shell.splashTime();
        assertTrue(splash.isFinishing());
        Shell.next(LoginActivity.class);
    }

    @Test
    public void aRefusedTokenEndsTheSessionOnceWithOneLoginScreen() throws Exception {
        TestSupport.signIn("area", "Area1234");
        // A second round checks that after a fresh sign-in the next refused token again yields one
        // login screen, with nothing left over from the first round.
        for (int round = 0; round < 2; round++) {
            // the server forgets the stored token; the launcher opens the main screen, whose tabs are all refused
            TestSupport.request("POST", Constants.LOGOUT + "?access_token=" + pref("access_token"), "");
            Shell.start(SplashActivity.class, LAUNCH);
            Shell.splashTime();
            MainActivity main = Shell.follow(MainActivity.class);
            TestSupport.settle();
            assertTrue(main.isFinishing());
            assertEquals("Logout", pref("isLogin"));
            Intent login = null;
            int logins = 0;
            // Drains every pending start request, because each refused tab could start its own
            // login screen; counting them is how "once" is checked, and the last match is kept to
            // open.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                    login = i;
                    logins++;
                }
            }
            assertEquals(1, logins);
            // the user signs in again and leaves the app
            LoginActivity screen = Shell.start(LoginActivity.class, login);
            Shell.login(screen, "area", "Area1234", true);
            TestSupport.waitFor(screen::isFinishing);
            Shell.next(MainActivity.class);
            assertEquals("login", pref("isLogin"));
            Shell.closeAll();
        }
    }

    @Test
    public void loginRefusesBadInputAndAnAccountWithoutPermissionThenStoresTheProfile() throws Exception {
        TestSupport.waitForServer();
        // a new user: the launcher sends them to the login screen
        Shell.start(SplashActivity.class, LAUNCH);
        Shell.splashTime();
        LoginActivity login = Shell.follow(LoginActivity.class);
        // With every field empty, each tap names the first empty field in the order account,
        // password, captcha, so filling one field at a time walks the three toasts.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        Shell.type(login, R.id.et_name, "area");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        Shell.type(login, R.id.et_psd, "Area1234");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // a wrong captcha is refused, and 100 ms later a new one is shown for a new device id
        String device = (String) Shell.field(login, "mStrRandm");
        // A wrong code is the right one plus one, modulo 10000, so it always differs; 0042 becomes
        // 0043 and 9999 wraps to 0000.
        Shell.login(login, "area", "Area1234", false);
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused login schedules a new captcha 100 ms later; idling 150 ms runs it, giving a
        // new device id and an empty code field.
        Shell.reloadCaptcha();
        assertNotEquals(device, Shell.field(login, "mStrRandm"));
        assertEquals("", Shell.text(login, R.id.et_code));

        Shell.login(login, "area", "Wrong1234", true);
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The new captcha must be loaded before the next Shell.login reads the device id.
        Shell.reloadCaptcha();

        // a school account signs in on the server but has no permission in the app
        Shell.login(login, "school", "School1234", true);
        Shell.answer("此账号没有权限，请换个账号登录", true);
        assertEquals(null, Shell.shown("此账号没有权限，请换个账号登录"));
        assertFalse(login.isFinishing());
        // The flag is compared with "login" rather than "Logout" because a new user may have no
        // flag at all, and pref then returns "".
        assertNotEquals("login", pref("isLogin"));

        ((CheckBox) login.findViewById(R.id.cb_remember_psd)).setChecked(true);
        Shell.login(login, "area", "Area1234", true);
        TestSupport.waitFor(login::isFinishing);
        Shell.next(MainActivity.class);
        assertEquals("login", pref("isLogin"));
        assertEquals("玄武区监管员", pref("nickname"));
        assertEquals("玄武区教育局", pref("organName"));
        assertEquals("area", pref("level"));
        assertEquals("区级监管员", pref("roles"));
        String token = (String) pref("access_token");
        // Asks the server who owns the stored token, proving that the token saved at login is live
        // and belongs to this account.
        assertEquals("area", new JSONObject(TestSupport.request("GET", Constants.BASEURL1
                + "/api-auth/oauth/userinfo?access_token=" + token, null)).getJSONObject("user").getString("username"));

        // the next login screen offers the remembered account and password
        LoginActivity again = Shell.start(LoginActivity.class, new Intent());
        assertEquals("area", Shell.text(again, R.id.et_name));
        assertEquals("Area1234", Shell.text(again, R.id.et_psd));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_psd)).isChecked());
    }
}
