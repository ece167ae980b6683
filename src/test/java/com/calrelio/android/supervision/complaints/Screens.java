package com.calrelio.android.supervision.complaints;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.common.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the complaints tests: screens started and closed, rows and dialogs found, the backend read back. */
final class Screens {

    /**
     * Every screen started by start, so closeAll can destroy them.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    /**
     * Token of the last signIn, appended by get.
     */
    static String token;

    private Screens() {
    }

    static void signIn(String user, String password) throws Exception {
        token = TestSupport.signIn(user, password);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume, as a user opening the screen.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    /** The screen the given one started last, started with the same Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails unless the last started Intent targets cls; starting it consumes it from the
        // queue.
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + i);
        }
        return start(cls, i);
    }

    /** Destroys the screens a test started, so they leave EventBus. */
    static void closeAll() {
        // Lets pending calls answer first so their callbacks do not land on destroyed screens.
        TestSupport.settle();
        for (ActivityController<?> c : OPEN) {
            // Screens a test already finished are skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        OPEN.clear();
    }

    /** Waits until the list shows n rows, lays them all out and returns the list. */
    static RecyclerView rows(Activity a, int listId, int n) {
        RecyclerView rv = a.findViewById(listId);
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        // A 30000 px tall exact size lays out every row, so findViewHolderForAdapterPosition finds
        // any position, not only the visible ones.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Throws NullPointerException when the position is not laid out, e.g. on a list cleared
        // since the last rows call.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // The condition holds at once, so this only idles the main looper for the click's work.
        TestSupport.waitFor(() -> true);
    }

    /** A view of the latest shown dialog that holds it. */
    @SuppressWarnings("unchecked")
    static <V extends View> V dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, skipping dismissed dialogs, so the dialog on top wins when two hold the
        // same id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                return (V) v;
            }
        }
        throw new AssertionError("no shown dialog holds view " + id);
    }

    /** GET of the app's API (module path and query) with the signed-in token, parsed. */
    static JsonObject get(String pathAndQuery) throws Exception {
        return JsonParser.parseString(TestSupport.request("GET", Constants.BASEURL1 + "/" + pathAndQuery
                + (pathAndQuery.contains("?") ? "&" : "?") + "access_token=" + token, null)).getAsJsonObject();
    }
}
