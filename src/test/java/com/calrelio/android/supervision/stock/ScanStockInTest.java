/*
 * Drives the stock-in screen's scan button from start to finish under Robolectric. The scan helper
 * clicks the button and checks that the scanner is launched for a result with request code 100. It
 * builds the scanning activity from that intent, types a code, confirms, and hands the result back
 * to the screen. The helper then returns whatever the screen started next. The first test follows
 * a full delivery code to the received-goods list and one row's detail. The second shows that
 * codes which are not delivery codes start nothing, and that a delivery code with missing fields
 * gives an empty list and a toast naming organId. The third reloads while offline and checks that
 * the refresh flag and the loading dialog are cleared.
 */
package com.calrelio.android.supervision.stock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.ScanStockInDetailActivity;
import com.calrelio.android.supervision.activity.StockInDetailActivity;
import com.calrelio.android.supervision.activity.StockInSupervisionActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.calrelio.android.supervision.stock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 6's scan: a type-2 delivery code, typed into the scan stand-in, lists its received goods; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ScanStockInTest {

    /**
     * The complete delivery code. The second test keeps only type, cityCode and ocId from it and
     * expects the toast to name organId as missing.
     */
    private static final String DELIVERY = "{\"type\":\"2\",\"id\":\"77\",\"cityCode\":\"320100\",\"organId\":\"1001\","
            + "\"ocId\":\"2001\",\"supplierId\":\"3001\",\"maxId\":\"5004\",\"minId\":\"5001\"}";

    /** Scans the text from the stock-in screen as a user does; returns the screen it opened, or null. */
    private static Intent scan(StockInSupervisionActivity a, String code) {
        a.findViewById(R.id.img_scan).performClick();
        // Robolectric's receiveResult later finds the request code by this same intent, so
        // forResult.intent must be the one passed back below.
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, forResult.requestCode);
        // Draining the plain list here means the final getNextStartedActivity returns only what
        // the screen starts after the result, or null when it starts nothing.
        shadowOf(a).getNextStartedActivity();   // the same start, also kept in the plain list
        // The scanner is built from the launch intent, so it sees every extra the screen set, and
        // setup() brings it far enough for its input view to exist.
        ScanKitActivity kit = Robolectric.buildActivity(ScanKitActivity.class, forResult.intent).setup().get();
        ((EditText) kit.findViewById(android.R.id.input)).setText(code);
        // button1 confirms the typed text, and the RESULT_OK check below separates a code the
        // screen refuses from one the scanner never handed back.
        kit.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(kit).getResultCode());
        // This delivers the scanner's result intent to the stock-in screen together with the
        // request code it was started with.
        shadowOf(a).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(kit).getResultIntent());
        // This is null when the code started nothing, which is what the second test expects for
        // codes that are not delivery codes.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aDeliveryCodeListsItsReceivedGoodsAndARowOpensItsDetail() throws Exception {
        TestSupport.signIn("area", "Area1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        Intent list = scan(a, DELIVERY);
        // The list screen is built from the intent the scan produced, so whatever the scan put in
        // it reaches the list screen unchanged.
        ScanStockInDetailActivity s = Robolectric.buildActivity(ScanStockInDetailActivity.class, list).setup().get();
        assertEquals("收货清单", text(s.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rv = s.findViewById(R.id.rv_list);
        // Rows arrive asynchronously, so the test polls until all three are present before reading
        // any of them.
        TestSupport.waitFor(() -> count(rv) == 3);
        // row binds a fresh view holder, so it works even though the RecyclerView was never laid
        // out.
        View first = row(rv, 0);
        assertEquals("上海青", text(first, R.id.tv_name_product_item));
        assertEquals("90.00", text(first, R.id.tv_totalprice_item));
        assertEquals("鲜丰农产品配送有限公司", text(row(rv, 2), R.id.tv_supplier_item));

        // The link on the third row starts the detail, and that start is read from the list
        // screen, not from the stock-in screen.
        row(rv, 2).findViewById(R.id.tv_detail1_item).performClick();
        StockInDetailActivity d = Robolectric.buildActivity(StockInDetailActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // The acceptor is awaited because it appears only once the detail has loaded, and the food
        // name is checked after it.
        TestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_acceptor).equals("陈秀英"));
        assertEquals("猪里脊", text(d.getWindow().getDecorView(), R.id.acTv_food_name_detail));
    }

    @Test
    public void otherCodesOpenNothingAndAnIncompleteDeliveryCodeSaysWhatIsMissing() throws Exception {
        TestSupport.signIn("area", "Area1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        // These four codes are another type, a URL, text that is not JSON, and JSON without a
        // type, and each must start no screen.
        assertNull(scan(a, "{\"type\":\"1\",\"id\":\"5001\"}"));
        assertNull(scan(a, "https://example.org/not-a-delivery"));
        assertNull(scan(a, "type: 2"));
        assertNull(scan(a, "{\"kind\":\"type\"}"));

        // A type-2 code with fields missing still opens the list screen, and it is that screen
        // that reports the gap.
        Intent list = scan(a, "{\"type\":\"2\",\"cityCode\":\"320100\",\"ocId\":\"2001\"}");
        ScanStockInDetailActivity s = Robolectric.buildActivity(ScanStockInDetailActivity.class, list).setup().get();
        // The toast is polled because it appears after setup, and contains() allows text around
        // the field name.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("缺少organId"));
        // count gives 0 both for a null adapter and for an empty one.
        assertEquals(0, count(s.findViewById(R.id.rv_list)));
    }

    @Test
    public void aReloadThatFailsHidesTheLoadingAndLeavesTheListToTouch() throws Exception {
        TestSupport.signIn("area", "Area1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        ScanStockInDetailActivity s = Robolectric.buildActivity(ScanStockInDetailActivity.class, scan(a, DELIVERY)).setup().get();
        TestSupport.waitFor(() -> count(s.findViewById(R.id.rv_list)) == 3);
        // The refresh view and the fields read below are private, so they are reached by
        // reflection, and the pull happens while requests fail.
        TestSupport.offline(() -> TestSupport.pull(ReflectionHelpers.getField(s, "mSwRefresh")));
        // After the failed reload, both the refresh flag and the loading dialog must be off again.
        assertFalse(ReflectionHelpers.<Boolean>getField(s, "mBIsRefresh"));
        assertFalse(ReflectionHelpers.<ProgressDialog>getField(s, "mLoadingDialog").isShowing());
    }
}
