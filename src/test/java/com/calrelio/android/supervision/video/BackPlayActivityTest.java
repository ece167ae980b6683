/*
 * Checks the two time pickers on the playback screen, which is reached from the monitoring list's
 * playback button. Confirming a picker fills its field as yyyy-MM-dd HH:mm:00 in the current year.
 * An end picked one year earlier is refused with a toast and leaves the end empty. After a new
 * start, an end picked in this year falls on the start's date. confirm clicks the positive button
 * and idles the main looper, so the field text and the toast are set before the assertions run.
 */
package com.calrelio.android.supervision.video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.BackPlayActivity;
import com.calrelio.android.supervision.activity.MonitoringListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackPlayActivityTest {

    @Test
    public void pickersFillBothTimesAndRefuseAnEndBeforeTheStartWithoutKeepingIt() throws Exception {
        TestSupport.signIn("area", "Area1234");
        MonitoringListActivity list = MonitoringListTest.openList();
        list.findViewById(R.id.tv_back_play).performClick();
        // The playback screen is built from the intent that the list's button started.
        BackPlayActivity activity = Robolectric.buildActivity(BackPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView start = activity.findViewById(R.id.tv_start_time);
        TextView end = activity.findViewById(R.id.tv_end_time);
        int year = Calendar.getInstance().get(Calendar.YEAR);

        start.performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // The start picker is confirmed without changes, so it holds the current year, and the
        // pattern requires the seconds to be 00.
        assertTrue(start.getText().toString(), start.getText().toString().matches(year + "-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));

        end.performClick();
        AlertDialog endDialog = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.firstPicker(endDialog).setValue(year - 1);
        confirm(endDialog);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // The refused end leaves the field empty rather than holding the rejected value.
        assertEquals("", end.getText().toString());
        // the refused end is not kept: a new start is taken as the first one was
        start.performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(start.getText().toString(), start.getText().toString().startsWith(year + "-"));

        end.performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.firstPicker(again).setValue(year);
        confirm(again);
        // Only the first ten characters, the yyyy-MM-dd part, are compared, because with the same
        // year picked the end lands on the start's date while the times may differ.
        assertEquals(start.getText().toString().substring(0, 10), end.getText().toString().substring(0, 10));
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
