/*
 * Robolectric tests of the Me tab after a real sign-in. One test walks the change-password screen
 * through its local checks and a refused old password, then a successful change that ends the
 * session and leaves only the new password working on the login screen. Because the change is made
 * on the shared backend, a finally block restores the old password for later tests. The other test
 * covers the profile and dial rows, the update check that downloads and hands the package to the
 * installer, cache cleaning, and logout, after which the server rejects the old token.
 */
package com.calrelio.android.supervision.start;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.ChangePasswordActivity;
import com.calrelio.android.supervision.activity.ChangeUserInfoActivity;
import com.calrelio.android.supervision.activity.LoginActivity;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.utils.SDCardUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the Me tab's change password, update, cache, service number and logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @After
    public void close() {
        Shell.closeAll();
    }

    @Test
    public void aChangedPasswordSendsTheUserToLoginWhereOnlyTheNewOneWorks() throws Exception {
        MainActivity main = Shell.signIn("province", "Prov1234");
        // The password changes on the server, so restore must run even if an assertion fails
        // part-way; otherwise later sign-ins with the old password would fail.
        try {
            Shell.tab(main, R.id.tab_me);
            main.findViewById(R.id.rl_change_user_password).performClick();
            ChangePasswordActivity left = Shell.follow(ChangePasswordActivity.class);
            // The first opening is left through its back button, showing that leaving it changes
            // nothing.
            left.findViewById(R.id.img_back).performClick();
            assertTrue(left.isFinishing());
            main.findViewById(R.id.rl_change_user_password).performClick();
            ChangePasswordActivity change = Shell.follow(ChangePasswordActivity.class);
            assertEquals("修改密码", Shell.text(change, R.id.tv_title));
            // With all fields empty, the first refusal is about the old password.
            confirm(change, "", "", "");
            assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
            // Eight digits and no letters break the rule of 8 to 16 characters with upper case,
            // lower case and digits.
            confirm(change, "Prov1234", "12345678", "12345678");
            assertEquals("密码必须8到16位，包含大小写字母和数字", ShadowToast.getTextOfLatestToast());
            confirm(change, "Prov1234", "Prov5678", "Prov5679");
            assertEquals("新密码和确认新密码不一致", ShadowToast.getTextOfLatestToast());
            // the server refuses a wrong old password; the screen stays
            confirm(change, "Prov9999", "Prov5678", "Prov5678");
            TestSupport.waitFor(() -> !Shell.loading());
            assertFalse(change.isFinishing());

            // A successful change finishes both this screen and the main screen and starts a login
            // screen.
            confirm(change, "Prov1234", "Prov5678", "Prov5678");
            TestSupport.waitFor(change::isFinishing);
            assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
            assertTrue(main.isFinishing());
            LoginActivity login = Shell.follow(LoginActivity.class);
            Shell.login(login, "province", "Prov1234", true);
            // The old password is now refused; a new captcha has to be loaded before the next
            // attempt.
            TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            Shell.reloadCaptcha();
            Shell.login(login, "province", "Prov5678", true);
            TestSupport.waitFor(login::isFinishing);
            Shell.follow(MainActivity.class);
        } finally {
            restore();
        }
    }

    /** Puts the account's password back for the other tests, if it was changed. */
    private static void restore() throws Exception {
        String token;
        try {
            // A sign-in with the new password fails with a RuntimeException when the password was
            // never changed, and then there is nothing to put back.
            token = TestSupport.signIn("province", "Prov5678");
        } catch (RuntimeException e) {
            return;
        }
        // Changes the password back through the same endpoint the screen uses; a resp_code of 0
        // means the server accepted it.
        assertEquals(0, new JSONObject(TestSupport.request("PUT", Constants.USER_PASSWORD + "?access_token=" + token,
                "{\"id\":\"1\",\"oldPassword\":\"Prov5678\",\"newPassword\":\"Prov1234\",\"rePassword\":\"Prov1234\"}")).getInt("resp_code"));
    }

    /**
     * Types all three fields on every call, empty strings included, so no text is left over from
     * the previous attempt before the confirm tap.
     */
    private static void confirm(ChangePasswordActivity a, String old, String neu, String again) {
        Shell.type(a, R.id.et_old_psd, old);
        Shell.type(a, R.id.et_new_psd, neu);
        Shell.type(a, R.id.et_confirm_psd, again);
        a.findViewById(R.id.btn_confirm_change_psd).performClick();
    }

    @Test
    public void updateCheckInstallsTheNewVersionCacheIsCleanedAndLogoutEndsTheToken() throws Exception {
        MainActivity main = Shell.signIn("city", "City1234");
        String token = (String) Shell.pref("access_token");
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "old.bin");
        // A 4096-byte file in the cache directory makes the shown cache size non-zero before
        // cleaning.
        Files.write(cached.toPath(), new byte[4096]);
        Shell.tab(main, R.id.tab_me);
        assertNotEquals("0KB", Shell.text(main, R.id.tv_cache_size));

        main.findViewById(R.id.rl_change_user_info).performClick();
        Shell.next(ChangeUserInfoActivity.class);
        main.findViewById(R.id.tv_phone_num).performClick();
        // The service-number row starts a dial Intent; action and data are joined into one string
        // so a single assertion checks both.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-555-0100", dial.getAction() + " " + dial.getData());

        // the server names 1.0.1, newer than the app's 1.0.0: download it and hand it to the installer
        // (the Home tab showed the same dialog earlier; once the Me tab's check has answered, its dialog is the newest)
        TestSupport.settle();
        main.findViewById(R.id.rl_check_update).performClick();
        TestSupport.settle();
        Shell.answer("请升级版本", true);
        // the newest start is the installer's (Home's permission request stays below it)
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved under the SD card path with the new version in its name and must
        // not be empty.
        assertTrue(new File(SDCardUtils.getSDCardPath() + "监管V1.0.1.apk").length() > 0);

        main.findViewById(R.id.rl_clean_cache).performClick();
        Shell.answer("是否清理缓存？", true);
        assertEquals("0KB", Shell.text(main, R.id.tv_cache_size));
        // Cleaning after confirmation must reset the shown size to "0KB" and delete the planted
        // file.
        assertFalse(cached.exists());

        main.findViewById(R.id.btn_logOut).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        // The logout dialog is the newest shown one; its sure button confirms.
        logout.findViewById(R.id.tv_sure_dialog_sure_cancel).performClick();
        TestSupport.waitFor(main::isFinishing);
        assertEquals("Logout", Shell.pref("isLogin"));
        Shell.next(LoginActivity.class);
        // The server reports 401 in the body's resp_code for the token held before logout, proving
        // logout ended it on the server too.
        assertEquals(401, new JSONObject(TestSupport.request("GET", Constants.BASEURL1
                + "/api-auth/oauth/userinfo?access_token=" + token, null)).getInt("resp_code"));
    }
}
