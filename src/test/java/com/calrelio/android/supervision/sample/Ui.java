package com.calrelio.android.supervision.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of this area do as a user would: read rows, tap, pick from dropdowns, follow started screens. */
final class Ui {

    private Ui() {
    }

    /** The row at a position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so the list
        // is scrolled and the looper idled first.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller reads the screen.
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the list holds n rows (after its reply has come). */
    static void waitRows(RecyclerView rv, int n) {
        // Waits for exactly n rows, so it also serves for lists that shrink after a filter.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
    }

    /** Picks a start date in next year on the search form: the screen refuses it, saying so. */
    static void refuseAStartInNextYear(View form) {
        click(form, R.id.tv_start_time_search);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // A year past the end date makes the screen refuse the start and show the toast awaited
        // below.
        TestSupport.firstPicker(picker).setValue(LocalDate.now().getYear() + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "开始时间不能大于结束时间".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A view of the most recent showing dialog that holds the id. */
    @SuppressWarnings("unchecked")
    static <T extends View> T dialogView(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first. Dialogs that were dismissed stay in the shown list, so only those still
        // showing are searched.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) {
                return (T) v;
            }
        }
        throw new AssertionError("no showing dialog holds the view");
    }

    /** Waits for the dropdown to offer the name, then chooses it as a tap on that item does. */
    static void pick(AutoCompleteTextView field, String name) {
        // An array so the lambda can record the index it finds.
        int[] at = {-1};
        TestSupport.waitFor(() -> {
            ListAdapter a = field.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                if (name.equals(a.getItem(i))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        field.setText(name, false);
        if (field.getOnItemClickListener() != null) {
            // The listener is called directly with a null parent, as no dropdown popup is tapped.
            // Position and id are both the found index.
            field.getOnItemClickListener().onItemClick(null, field, at[0], at[0]);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls to the end of the list as a swipe does, so its load-more listener runs. */
    static void scrollToEnd(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        // `&&` binds tighter than `||`, so the loop always runs once. After that it idles in steps
        // of 200 ms while the list scrolls, for at most 20 rounds, or 4 seconds of looper time.
        for (int i = 0; i < 20 && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || i == 0; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
    }

    /** Starts the screen the activity just asked for, with the intent it built. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the activity made, so any extras it set reach the
        // new screen.
        return Robolectric.buildActivity(cls, next).setup().get();
    }
}
