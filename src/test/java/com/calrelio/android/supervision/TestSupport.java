package com.calrelio.android.supervision;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.http.HttpManager;
import com.calrelio.android.supervision.network.util.SPUtils;
import com.calrelio.android.supervision.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: waiting for the app's asynchronous calls, and signing in against the backend replacement. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline of 20 s of wall time, checked after each pass.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs work posted to the main looper before each check, so callbacks delivered there
            // can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            try {
                // Gives background threads time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app's HTTP calls have all answered and their callbacks have run. */
    public static void settle() {
        // Read by reflection on every call, so the field name must match HttpManager and a client
        // swapped in by offline is the one observed.
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpManager.class, "mClient");
        // Idle only when no call is running or waiting in the client's dispatcher.
        waitFor(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        // One more pass so callbacks posted just as the last call finished also run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action while the app's HTTP calls fail as with no network, lets them answer, then restores the client. */
    public static void offline(Runnable action) {
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpManager.class, "mClient");
        // newBuilder keeps the same dispatcher, so settle still sees these calls; every request
        // fails with IOException before reaching the network.
        ReflectionHelpers.setStaticField(HttpManager.class, "mClient", client.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        try {
            action.run();
            settle();
        } finally {
            ReflectionHelpers.setStaticField(HttpManager.class, "mClient", client);
        }
    }

    /** Pulls the list down as a user does: the spinner shows and the layout's refresh listener runs. */
    public static void pull(SwipeRefreshLayout swipe) {
        // setRefreshing alone does not call the listener, so it is invoked directly.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** How many TextWatchers a field has. */
    public static int watchers(TextView field) {
        // Reads TextView's private listener list by reflection.
        return ReflectionHelpers.<List<?>>getField(field, "mListeners").size();
    }

    /** Taps reset three times, each reload of the choices answered: every field keeps as many text watchers as before. */
    public static void resetKeepsTheWatchers(View reset, int... fieldIds) {
        // Lets earlier loads finish so the counts are taken at rest.
        settle();
        int[] before = new int[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++) {
            before[i] = watchers(reset.getRootView().findViewById(fieldIds[i]));
        }
        // Three taps make a watcher added per reset show as a difference of three.
        for (int i = 0; i < 3; i++) {
            reset.performClick();
            settle();
        }
        for (int i = 0; i < fieldIds.length; i++) {
            // Looked up again through the root view in case the fields were replaced.
            assertEquals(before[i], watchers(reset.getRootView().findViewById(fieldIds[i])));
        }
    }

    /** The first wheel (the year) of a date picker's dialog. */
    public static NumberPicker firstPicker(AlertDialog dialog) {
        // Relies on the picker layout: custom frame, its first child, then that child's first
        // wheel.
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.R.id.custom);
        return (NumberPicker) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
    }

    /** The captcha the backend replacement drew for a device id, read from its log. */
    public static String captcha(String deviceId) throws Exception {
        String code = null;
        // The log path comes from the system property stub.log; the read fails if it is unset.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.log")), StandardCharsets.UTF_8);
        for (String line : lines) {
            // Lines read "CAPTCHA <device> <code>"; the last matching line wins, so the newest
            // code is returned, or null if none.
            if (line.startsWith("CAPTCHA " + deviceId + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Fetches a captcha image for the device id (the server draws and logs a new code) and returns the code. */
    public static String newCaptcha(String deviceId) throws Exception {
        // The server must be up before the image request.
        waitForServer();
        request("GET", Constants.CODE_URL + deviceId, null);
        return captcha(deviceId);
    }

    /** Signs in as LoginActivity does and stores the same profile in the preferences; returns the token. */
    public static String signIn(String username, String password) throws Exception {
        // A random id from 100000 to 199998 so each sign-in gets its own captcha line.
        String deviceId = String.valueOf(100000 + (int) (Math.random() * 99999));
        String code = newCaptcha(deviceId);
        String form = "grant_type=password&client_id=app&client_secret=app&scope=app&username=" + enc(username)
                + "&validCode=" + code + "&deviceId=" + deviceId
                + "&password=" + CommonUtils.MD5(CommonUtils.MD5(password));
        String token = JsonParser.parseString(request("POST", Constants.OAUTH_TOKEN, form))
                .getAsJsonObject().get("access_token").getAsString();
        JsonObject user = JsonParser.parseString(request("GET",
                Constants.BASEURL1 + "/api-auth/oauth/userinfo?access_token=" + token, null))
                .getAsJsonObject().getAsJsonObject("user");
        JsonObject org = user.getAsJsonObject("sysOrganization");
        Context c = RuntimeEnvironment.getApplication();
        SPUtils.put(c, "access_token", token);
        SPUtils.put(c, "isLogin", "login");
        for (String key : new String[]{"id", "nickname", "username", "cityCode", "organName", "headImgPath"}) {
            // JSON null is stored as an empty string for these keys.
            SPUtils.put(c, key, user.get(key).isJsonNull() ? "" : user.get(key).getAsString());
        }
        SPUtils.put(c, "organId", user.get("organId").getAsInt());
        String area = org.get("area").isJsonNull() ? null : org.get("area").getAsString();
        SPUtils.put(c, "area", area);
        SPUtils.put(c, "areaText", org.get("areaText").isJsonNull() ? null : org.get("areaText").getAsString());
        SPUtils.put(c, "parentId", org.get("parentId").getAsInt());
        SPUtils.put(c, "city", org.get("city").getAsInt());
        SPUtils.put(c, "cityText", org.get("cityText").isJsonNull() ? null : org.get("cityText").getAsString());
        // parentId -1 gives "provence", a non-empty area gives "area", anything else "city".
        SPUtils.put(c, "level", org.get("parentId").getAsInt() == -1 ? "provence"
                : area != null && !area.isEmpty() ? "area" : "city");
        return token;
    }

    /** A plain HTTPS call to the backend replacement; returns the body (of an error answer too). */
    public static String request(String method, String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if (form != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Codes of 400 and up are read from the error stream, so error bodies are returned too; a
        // missing stream gives "".
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at end, which stops the loop.
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Waits until the backend replacement, started by the build, accepts connections. */
    public static void waitForServer() throws Exception {
        // Up to 60 s, polling every 200 ms.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket ignored = new Socket("supervision.example", 9200)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) {
                    // After the deadline the last connection failure is rethrown.
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
