package com.calrelio.android.supervision.stock;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.TestSupport;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** What the stock tests do on screens: read list rows, find the filter dialog, pick, scroll to the end. */
final class Screens {

    private Screens() {
    }

    static int count(RecyclerView rv) {
        // An adapter is set only after the first load, so no adapter counts as zero rows.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Row i as the adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int i) {
        // A fresh holder is bound rather than reading laid-out children, so rows never laid out
        // can be read. The returned view is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The index of the first row whose view id shows the text; -1 if none. */
    static int find(RecyclerView rv, int id, String value) {
        for (int i = 0; i < count(rv); i++) {
            if (text(row(rv, i), id).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The shown dialog that holds a view of this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // This looks newest first, so a dialog opened later wins. Dismissed dialogs stay in the
        // shadow's list, hence the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** Waits until the dropdown holds the name, then picks it as a user does. */
    static void pick(AutoCompleteTextView field, String name) {
        TestSupport.waitFor(() -> field.getAdapter() != null && position(field, name) >= 0);
        int p = position(field, name);
        // Passing false keeps the view from filtering and popping the dropdown again. setText does
        // not fire the item listener, so it is called directly below.
        field.setText(name, false);
        if (field.getOnItemClickListener() != null) {
            // Parent and view are passed as null, and the position is also passed as the id.
            field.getOnItemClickListener().onItemClick(null, null, p, p);
        }
    }

    private static int position(AutoCompleteTextView field, String name) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // Items are matched by their String.valueOf text, not by identity.
            if (name.equals(String.valueOf(field.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Lays the list out tall enough to show every row, and ends a scroll there. */
    static void scrollToEnd(RecyclerView rv) {
        // A 200000 px tall layout puts every row on screen, so the last one counts as visible. The
        // idle state then is what a load-more scroll listener reacts to.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 200000);
        ReflectionHelpers.callInstanceMethod(rv, "dispatchOnScrollStateChanged",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }

    /** Lines in the backend replacement's request log so far. */
    static int logMark() throws Exception {
        // The mark is the line count, so later waits only look at lines written after it.
        return Files.readAllLines(Paths.get(System.getProperty("stub.log")), StandardCharsets.UTF_8).size();
    }

    /** Waits until the backend replacement logs, after the mark, a request line containing all the parts. */
    static String waitForRequest(int mark, String... parts) {
        // The one-element array lets the lambda hand the matching line back out.
        String[] found = new String[1];
        TestSupport.waitFor(() -> {
            try {
                List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.log")), StandardCharsets.UTF_8);
                // Lines are searched newest to oldest, stopping at the mark. A line must hold
                // every part, e.g. the path, a file name and "-> 200" together.
                for (int i = lines.size() - 1; i >= mark; i--) {
                    boolean all = true;
                    for (String p : parts) {
                        all &= lines.get(i).contains(p);
                    }
                    if (all) {
                        found[0] = lines.get(i);
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // An unreadable log fails the test at once instead of waiting on.
                throw new AssertionError(e);
            }
        });
        return found[0];
    }
}
