/*
 * Robolectric tests of the Warning tab for the city account. They check the counter on each item
 * and which activity each item starts, and that passing a warning is stored on the server and
 * lowers the average-price counter. They also check that a failed counter reload leaves the grid
 * consistent. NAME_ASCENDING fixes the run order a, b, c, so the pass in test b, which changes
 * server data, runs after test a reads the counters: a expects 8 average-price warnings and b
 * expects 7 after one is passed.
 */
package com.calrelio.android.supervision.warnings;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.ArtificialWarningActivity;
import com.calrelio.android.supervision.activity.AveragePriceWarningSupervisionActivity;
import com.calrelio.android.supervision.activity.BuyWarningActivity;
import com.calrelio.android.supervision.activity.CareWarningActivity;
import com.calrelio.android.supervision.activity.ExpiredWarningActivity;
import com.calrelio.android.supervision.activity.MoneyWarningActivity;
import com.calrelio.android.supervision.activity.RepairWarningActivity;
import com.calrelio.android.supervision.activity.TodoWarningActivity;
import com.calrelio.android.supervision.bean.EventMessageBean;
import com.calrelio.android.supervision.common.Constants;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Warning tab: its counters for a city-level user, the screens its items open, and a review that reloads them. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WarningTabTest {

    /**
     * Closes the tab and the screens that a test opened before the next test starts.
     */
    @After
    public void close() {
        Warn.closeAll();
    }

    @Test
    public void a_countsTheCitysWarningsBeingHandledAndEachItemOpensItsScreen() throws Exception {
        TestSupport.signIn("city", "City1234");
        AppCompatActivity tab = Warn.tab();
        // Each item lists its tab label, the counter text expected and the activity it must start;
        // the average-price counter is 8 and every other counter is 2 before test b runs.
        Object[][] items = {{"均价预警", "8", AveragePriceWarningSupervisionActivity.class},
            {"菜金占比预警", "2", MoneyWarningActivity.class}, {"人工占比预警", "2", ArtificialWarningActivity.class},
            {"看护费占比预警", "2", CareWarningActivity.class}, {"购置占比预警", "2", BuyWarningActivity.class},
            {"维修占比预警", "2", RepairWarningActivity.class}, {"食品过期预警", "2", ExpiredWarningActivity.class},
            {"代办预警", "2", TodoWarningActivity.class}};
        for (Object[] item : items) {
            assertEquals((String) item[0], item[1], Warn.count(tab, (String) item[0]));
            // Tapping an item yields the Intent it started; its component class must be the screen
            // listed for that item.
            Intent started = Warn.tap(tab, (String) item[0]);
            assertEquals(((Class<?>) item[2]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void b_passingAWarningSettlesItOnTheServerAndTheCountersReload() throws Exception {
        String token = TestSupport.signIn("city", "City1234");
        AppCompatActivity tab = Warn.tab();
        // Starts the average-price screen from the intent fired by its tab item and expects a
        // first page of 10 rows.
        AveragePriceWarningSupervisionActivity screen = Warn.start(AveragePriceWarningSupervisionActivity.class,
                Warn.tap(tab, "均价预警"), 10);
        assertEquals("处理中", Warn.text(Warn.row(screen, 0), R.id.tv_status_item));

        Dialog dialog = Warn.review(screen, 0);
        dialog.findViewById(R.id.tv_back_instruction).performClick();
        // Rejecting with an empty instruction only shows a toast asking for one, and the dialog
        // stays open for input.
        assertEquals("请输入批示", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_instruction_instruction)).setText("同意，按期整改");
        dialog.findViewById(R.id.tv_pass_instruction).performClick();

        // After the pass, the list reloads to 10 rows, with row 0 now marked done and showing the
        // typed instruction.
        TestSupport.waitFor(() -> Warn.list(screen).getAdapter().getItemCount() == 10
                && Warn.text(Warn.row(screen, 0), R.id.tv_status_item).equals("已完成"));
        assertEquals("同意，按期整改", Warn.text(Warn.row(screen, 0), R.id.tv_instruction_item_average));
        // Reads the first average-price warning straight from the server with the same token, so
        // the check covers what was stored and not only what the screen shows.
        JsonObject stored = JsonParser.parseString(TestSupport.request("GET", Constants.BASEURL1
                + "/api-supervise/avgPriceWarning/list?limit=1&access_token=" + token, null))
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("3", stored.get("status").getAsString());
        assertEquals("同意，按期整改", stored.get("superiorInstructions").getAsString());
        // The tab's counter of warnings in progress must drop from 8 to 7 once the counters reload
        // after the pass.
        TestSupport.waitFor(() -> Warn.count(tab, "均价预警").equals("7"));
    }

    @Test
    public void c_aCountReloadThatFailsLeavesNoTilesTheGridNoLongerHolds() throws Exception {
        TestSupport.signIn("city", "City1234");
        RecyclerView grid = Warn.tab().findViewById(R.id.rv_warning_fragment);
        Warn.layoutAll(grid);
        // Posting refreashNum on the default EventBus while offline makes the tab's counter reload
        // fail.
        TestSupport.offline(() -> EventBus.getDefault().post(new EventMessageBean("refreashNum")));
        Warn.layoutAll(grid);
        // After the grid is laid out again, it must hold exactly one child view per adapter item,
        // so no tiles remain for items the failed reload dropped.
        assertEquals(grid.getAdapter().getItemCount(), grid.getChildCount());
    }
}
