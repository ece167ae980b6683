package com.calrelio.android.supervision.finance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrelio.android.supervision.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.NumberFormat;
import java.text.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the finance tests: starting screens, reading list rows, the search and picker dialogs. */
final class Screens {

    /**
     * Not instantiable; the class only holds static helpers.
     */
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, or fails. */
    static Intent next(Activity a) {
        // Robolectric removes the intent it returns, so a second call yields the screen started
        // after it.
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) {
            throw new AssertionError("no screen started");
        }
        return i;
    }

    /** Waits until the list holds more than {@code after} rows, then lays all rows out; returns the row count. */
    static int rows(Activity a, int listId, int after) {
        RecyclerView rv = a.findViewById(listId);
        // The null check keeps the wait from throwing before the screen has set an adapter.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > after);
        // Measured at 1080 by 40000 exactly so that every row gets a view. Then findViewByPosition
        // in cell can reach any position, not just those a phone screen would show.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv.getAdapter().getItemCount();
    }

    /** A view of a laid-out row. */
    static TextView cell(Activity a, int listId, int position, int viewId) {
        RecyclerView rv = a.findViewById(listId);
        // findViewByPosition gives null for a row that is not laid out, so call rows first.
        return rv.getLayoutManager().findViewByPosition(position).findViewById(viewId);
    }

    static String text(Activity a, int listId, int position, int viewId) {
        return cell(a, listId, position, viewId).getText().toString();
    }

    /** A number as the reports show it (NumberFormat of the default locale). */
    static double number(String shown) {
        try {
            // Uses the same default-locale format as shown. Note that format keeps at most three
            // fraction digits, so shown(x) parses back to x only for such amounts.
            return NumberFormat.getInstance().parse(shown).doubleValue();
        } catch (ParseException e) {
            throw new AssertionError(shown, e);
        }
    }

    static String shown(double amount) {
        return NumberFormat.getInstance().format(amount);
    }

    /** Taps the search icon and returns the search dialog it shows. */
    static Dialog searchDialog(Activity a, int searchIconId) {
        a.findViewById(searchIconId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a date field, sets the picker's year and confirms. */
    static void pickYear(TextView field, int value) {
        field.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup custom = (ViewGroup) picker.findViewById(android.R.id.custom);
        // The year picker is taken as the first child of the custom view's first child. Any change
        // to that dialog layout breaks these casts.
        NumberPicker year = (NumberPicker) ((ViewGroup) custom.getChildAt(0)).getChildAt(0);
        year.setValue(value);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** A pull on the list: the spinner turns and the screen's refresh listener runs. */
    static void pull(Activity a, int swipeId) {
        TestSupport.pull(a.findViewById(swipeId));
    }

    /** Runs a step while the app's calls fail, the list laid out at its size on screen as a user sees it. */
    static void offline(Activity a, int listId, Runnable step) {
        // The layout pass run here lays the list out again at the size the window gives it. That
        // replaces the 40000-pixel layout that rows forces.
        a.findViewById(listId).requestLayout();
        ShadowLooper.idleMainLooper();
        TestSupport.offline(step);
    }

    /** The user scrolls the list after its data was emptied: no row of the old data is left on screen. */
    static void noRowsLeft(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        // Scrolling makes the list lay out again from its now empty adapter, so no child view
        // should remain.
        rv.scrollBy(0, 300);
        assertEquals(0, rv.getChildCount());
    }

    /** After a failed load: the spinner stopped, list touches are let through again, and no stale row is left. */
    static void freed(Activity a, int swipeId, int listId) {
        assertFalse(((SwipeRefreshLayout) a.findViewById(swipeId)).isRefreshing());
        // Reads the private field mBIsRefresh by name. Renaming it breaks this helper when the
        // test runs, not when it compiles.
        assertFalse((Boolean) ReflectionHelpers.getField(a, "mBIsRefresh"));
        noRowsLeft(a, listId);
    }

    /** Once its choices have loaded, a field cleared twice keeps as many text watchers as before. */
    static void clearingKeepsTheWatchers(Dialog dialog, int fieldId) {
        AutoCompleteTextView field = dialog.findViewById(fieldId);
        TestSupport.waitFor(() -> field.getAdapter() != null);
        int before = TestSupport.watchers(field);
        // Two rounds, so a watcher added on each clear shows up as growth in the count.
        for (int i = 0; i < 2; i++) {
            field.setText("x");
            field.setText("");
        }
        assertEquals(before, TestSupport.watchers(field));
    }
}
