/*
 * Drives the backend's token and user-info endpoints through HttpManager's asynchronous calls.
 * Each call is wrapped by call or get, which block on TestSupport.waitFor until the Result
 * callback marks itself done. A null body means the call ended in onError, so every refused login
 * is asserted as a null body.
 */
package com.calrelio.android.supervision.account;

import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.http.callback.OKHttpStringCallback;
import com.calrelio.android.supervision.utils.CommonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login rules of the backend replacement, reached through the app's own HttpManager. */
@RunWith(RobolectricTestRunner.class)
public class BackendLoginTest {

    @Test
    public void tokenNeedsTheShownCaptchaAndTheRightPassword() throws Exception {
        String device = "123457";
        String code = TestSupport.newCaptcha(device);
        // Sends a code that always differs from the one drawn: "1111" when the drawn code is
        // "0000", otherwise "0000".
        assertNull(call(tokenForm("city", "City1234", device, code.equals("0000") ? "1111" : "0000")).body);

        // A fresh captcha is drawn before each attempt, so the password is the only wrong field.
        code = TestSupport.newCaptcha(device);
        assertNull(call(tokenForm("city", "Wrong1234", device, code)).body);

        code = TestSupport.newCaptcha(device);
        assertTrue(new JSONObject(call(tokenForm("city", "City1234", device, code)).body).getString("access_token").length() > 0);
        // a captcha is used up by the login it served
        assertNull(call(tokenForm("city", "City1234", device, code)).body);
    }

    @Test
    public void userInfoTellsAnAccountWithoutPermissionApart() throws Exception {
        String code = TestSupport.newCaptcha("200001");
        String token = new JSONObject(call(tokenForm("school", "School1234", "200001", code)).body).getString("access_token");
        JSONObject user = new JSONObject(get(Constants.BASEURL1 + "/api-auth/oauth/userinfo?access_token=" + token).body)
                .getJSONObject("user");
        // Passes only when ascriptionType is not a substring of "0128": "3" passes, while "1" or
        // "12" would fail.
        assertFalse("0128".contains(user.getString("ascriptionType")));
    }

    private static Map<String, String> tokenForm(String user, String password, String device, String code) {
        Map<String, String> form = new HashMap<>();
        form.put("grant_type", "password");
        form.put("client_id", "app");
        form.put("client_secret", "app");
        form.put("scope", "app");
        form.put("username", user);
        form.put("deviceId", device);
        form.put("validCode", code);
        // Hashed twice with MD5, as TestSupport.signIn does for the same form.
        form.put("password", CommonUtils.MD5(CommonUtils.MD5(password)));
        return form;
    }

    private static Result call(Map<String, String> form) {
        Result result = new Result();
        HttpManager.postAsync(Constants.OAUTH_TOKEN, form, result);
        // Blocks the test thread, running the main looper, for up to 20 s until one of the
        // callbacks has fired.
        TestSupport.waitFor(() -> result.done);
        return result;
    }

    private static Result get(String url) {
        Result result = new Result();
        HttpManager.getAsync(url, result);
        TestSupport.waitFor(() -> result.done);
        return result;
    }

    /** Body of a 2xx answer, or null when the call ended in onError. */
    private static class Result extends OKHttpStringCallback {
        /**
         * Volatile so that the write made in the callback is seen by the polling lambda in
         * waitFor.
         */
        volatile boolean done;
        String body;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Leaves body null, which is how callers tell a failed call apart.
            done = true;
        }

        @Override
        public void onResponse(String response, int id) {
            body = response;
            done = true;
        }
    }
}
