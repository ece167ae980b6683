package com.calrelio.android.supervision.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.LoginActivity;
import com.calrelio.android.supervision.network.util.SPUtils;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the start tests do: open screens as the program starts them, switch tabs, read and tap grids, type a login. */
final class Shell {

    /**
     * Every controller started through start(), so closeAll can destroy it. The list is static
     * across tests and emptied in closeAll.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Shell() {
    }

    /** Starts a screen with the Intent its caller built, as the system would. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        OPEN.add(c);
        return c.setup().get();
    }

    /** Takes the next start request and checks that it names the given screen. */
    static Intent next(Class<?> expected) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing names, with null when nothing was started, gives an assertion failure naming
        // the expected screen.
        assertEquals(expected.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** Follows the next start request, which must name the given screen. */
    static <T extends Activity> T follow(Class<T> type) {
        return start(type, next(type));
    }

    /**
     * Lets the app's calls in flight answer, then destroys every screen opened (their EventBus
     * subscriptions, the ActivityCollector and late answers would otherwise reach the next test).
     */
    static void closeAll() {
        // Answers in flight land while their screens still exist, before teardown.
        TestSupport.settle();
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or destroyed by its own finish
            }
        }
        OPEN.clear();
    }

    static Object pref(String key) {
        // A key that was never stored reads as "", not null.
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Taps a bottom-navigation item of MainActivity. */
    static void tab(MainActivity main, int id) {
        main.findViewById(R.id.bottomView).findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    /** The root view of one of MainActivity's tab fragments, by its field name. */
    static View tabView(MainActivity main, String fragment) {
        return ((Fragment) field(main, fragment)).getView();
    }

    /** Item i of a list, laid out tall enough that every item has a view. */
    static View item(RecyclerView rv, int i) {
        // The height of 6000 gives every item a view; findViewHolderForAdapterPosition returns
        // null for an item that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 6000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The labels of a menu grid once it has its adapter. */
    static List<String> tiles(View root, int grid) {
        RecyclerView rv = root.findViewById(grid);
        TestSupport.waitFor(() -> rv.getAdapter() != null);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            l.add(text(item(rv, i), R.id.tv_name_menu));
        }
        return l;
    }

    /** Taps the tile of a grid with this label, as a user does. */
    static void tapTile(View root, int grid, String label) {
        // A label not in the grid gives index -1, which has no view holder, so the tap fails
        // instead of hitting another tile.
        item(root.findViewById(grid), tiles(root, grid).indexOf(label)).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Whether a loading dialog is showing. */
    static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // isShowing is checked because a dismissed dialog can still be in the shown list.
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The newest shown DialogSureCancel whose content reads so, or null. */
    static Dialog shown(String content) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(R.id.tv_content_dialog_sure_cancel);
            if (d.isShowing() && v instanceof TextView && ((TextView) v).getText().toString().equals(content)) {
                // The last match is kept, so the newest dialog wins when several read the same.
                found = d;
            }
        }
        return found;
    }

    /** Waits for the DialogSureCancel whose content reads so and taps its sure (true) or cancel button. */
    static void answer(String content, boolean sure) {
        TestSupport.waitFor(() -> shown(content) != null);
        shown(content).findViewById(sure ? R.id.tv_sure_dialog_sure_cancel : R.id.tv_cancel_dialog_sure_cancel).performClick();
    }

    /** Fills the login form with the captcha the screen shows (or a wrong one) and taps 登录. */
    static void login(LoginActivity a, String user, String password, boolean rightCode) {
        type(a, R.id.et_name, user);
        type(a, R.id.et_psd, password);
        String device = (String) field(a, "mStrRandm");
        // Waits until the backend has drawn a captcha for this device id.
        TestSupport.waitFor(() -> code(device) != null);
        int code = Integer.parseInt(code(device));
        // %04d keeps four digits, so 42 becomes "0042". The wrong code wraps around: 9999 becomes
        // (9999 + 1) % 10000 = 0, typed as "0000", so it never equals the right one.
        type(a, R.id.et_code, String.format("%04d", rightCode ? code : (code + 1) % 10000));
        a.findViewById(R.id.btn_login).performClick();
    }

    /** Signs in through LoginActivity as a user does and opens the main screen it starts. */
    static MainActivity signIn(String user, String password) throws Exception {
        TestSupport.waitForServer();
        LoginActivity login = start(LoginActivity.class, new Intent());
        login(login, user, password, true);
        TestSupport.waitFor(login::isFinishing);
        return follow(MainActivity.class);
    }

    /** Lets the 100 ms pass after which a refused login shows a new captcha. */
    static void reloadCaptcha() {
        // 150 ms leaves a margin past the 100 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    /** Lets the two seconds pass after which the splash screen opens the next one. */
    static void splashTime() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The captcha the backend drew for the device id the login screen shows (its Glide load asked for it). */
    static String code(String device) {
        try {
            return TestSupport.captcha(device);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object o, String name) {
        // getDeclaredField sees only one class's own fields, so the search walks up the
        // superclasses.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Lets a private field be read.
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
