package com.calrelio.android.supervision.warnings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.fragment.WarningFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the Warning tab: the tab hosted as MainActivity hosts it, its screens, their rows and dialogs. */
final class Warn {

    /**
     * Every controller these helpers start. closeAll destroys them after each test so no screen
     * outlives it.
     */
    static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Warn() {
    }

    /** WarningFragment in a plain AppCompatActivity, its eight counters loaded. */
    static AppCompatActivity tab() {
        // A plain host stands in for MainActivity. The AppCompat theme is set before setup, while
        // the content view is still to be created.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        OPEN.add(c.setup());
        // commitNow, so the fragment's views exist before the lookups below.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WarningFragment()).commitNow();
        RecyclerView grid = c.get().findViewById(R.id.rv_warning_fragment);
        // The adapter may still be null until the counters load, and the tab must then show all
        // eight items.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
        return c.get();
    }

    /** Taps the tab's item whose label is given; the Intent it started. */
    static Intent tap(AppCompatActivity tab, String label) {
        RecyclerView grid = tab.findViewById(R.id.rv_warning_fragment);
        // A tall layout gives every item a view holder. Otherwise findViewHolderForAdapterPosition
        // returns null for off-screen items.
        layoutAll(grid);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            if (text(item, R.id.tv_name_warning_item).equals(label)) {
                item.performClick();
                // Null if the tap started nothing.
                return shadowOf(tab).getNextStartedActivity();
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** The count the tab shows for a label. */
    static String count(AppCompatActivity tab, String label) {
        RecyclerView grid = tab.findViewById(R.id.rv_warning_fragment);
        layoutAll(grid);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            if (text(item, R.id.tv_name_warning_item).equals(label)) {
                return text(item, R.id.tv_num_warning_item);
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Opens a screen from the tab, as a user does, and waits for its first page of rows. */
    static <T extends Activity> T open(Class<T> screen, String label, int rows) {
        // Each call builds a fresh tab host, which is also added to OPEN.
        Intent intent = tap(tab(), label);
        // Fails early if the label leads to a different screen than the caller expects.
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError(label + " started " + intent.getComponent());
        }
        return start(screen, intent, rows);
    }

    /** Starts a screen with the Intent its caller built; with rows >= 0, waits for that many rows. */
    static <T extends Activity> T start(Class<T> screen, Intent intent, int rows) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        OPEN.add(c.setup());
        // A negative count is for screens without a list, such as the preview.
        if (rows >= 0) {
            RecyclerView list = list(c.get());
            // Both conditions are needed: the rows can arrive before the loading dialog is
            // dismissed.
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows && !shownLoading());
        }
        return c.get();
    }

    static void closeAll() {
        // Lifecycle order: pause, then stop, then destroy.
        for (ActivityController<?> c : OPEN) {
            c.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The screen's list (each screen binds its own id). */
    static RecyclerView list(Activity a) {
        return find(a.getWindow().getDecorView(), RecyclerView.class);
    }

    /**
     * Depth-first search that returns the view itself if it matches, the first match among its
     * descendants otherwise, and null if none match.
     */
    static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the list out tall enough to hold every row, so each row has a view. */
    static void layoutAll(RecyclerView rv) {
        // At 60000 px tall, every row of any page fits on screen at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 60000);
    }

    static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        layoutAll(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of one field in every row. */
    static List<String> column(Activity a, int id) {
        List<String> l = new ArrayList<>();
        // row() lays the list out again on every call, so each index has a view.
        for (int i = 0; i < list(a).getAdapter().getItemCount(); i++) {
            l.add(text(row(a, i), id));
        }
        return l;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the row's 批示 button (status 2) or its 查看 button (status 3); the dialog it opened. */
    static Dialog review(Activity a, int position) {
        View row = row(a, position);
        View deal = row.findViewById(R.id.rl_deal_item);
        (deal.getVisibility() == View.VISIBLE ? deal : row.findViewById(R.id.rl_watch_item)).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static boolean shownLoading() {
        // Only the latest dialog is checked, so a loading dialog still showing under a newer
        // dialog is not seen.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.app.ProgressDialog && d.isShowing();
    }

    /** Pulls the screen's list down, as a swipe does. */
    static void refresh(Activity a) {
        SwipeRefreshLayout sw = find(a.getWindow().getDecorView(), SwipeRefreshLayout.class);
        TestSupport.pull(sw);
    }

    /** Taps the view with this id in every row the list shows. */
    static void tapShownRows(Activity a, int id) {
        RecyclerView rv = list(a);
        layoutAll(rv);
        // Covers only rows that have views. After layoutAll, that is every row.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rv.getChildAt(i).findViewById(id).performClick();
        }
    }

    /** Opens the screen's search dialog. */
    static Dialog search(Activity a) {
        a.findViewById(R.id.img_search).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
