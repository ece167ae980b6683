/*
 * Robolectric tests of the behavior the eight warning screens share, each run on one screen opened
 * from the Warning tab after a sign-in. They cover paging, pull-to-refresh, a failed page, and the
 * search dialog with its area and status filters, reset, and presets for an area user. The
 * attachment checks cover an inline picture, a preview in a WebView, and a download to the SD
 * card. Warn keeps every opened controller in a static list, and close() tears them down after
 * each test.
 */
package com.calrelio.android.supervision.warnings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.AveragePriceWarningSupervisionActivity;
import com.calrelio.android.supervision.activity.MoneyWarningActivity;
import com.calrelio.android.supervision.activity.PreviewActivity;
import com.calrelio.android.supervision.utils.SDCardUtils;
import com.calrelio.android.supervision.view.BigBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the eight screens share, tried on one of them: paging and pull-to-refresh, the search dialog, the level presets, the attachments. */
@RunWith(RobolectricTestRunner.class)
public class WarningRulesTest {

    @After
    public void close() {
        // Warn.OPEN is static, so without this every screen opened by one test would stay alive
        // into the next.
        Warn.closeAll();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheTotalAndRefreshStartsOver() throws Exception {
        TestSupport.signIn("city", "City1234");
        // The city user's first page has 10 rows.
        AveragePriceWarningSupervisionActivity a = Warn.open(AveragePriceWarningSupervisionActivity.class, "均价预警", 10);
        scrollToEnd(a);
        // The second page adds 2 rows, making 12.
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 12 && !Warn.shownLoading());
        assertFalse(Warn.column(a, R.id.tv_organ_name_item_average).contains("姑苏区实验小学"));

        scrollToEnd(a);
        // At 12 rows another scroll asks for nothing more; it shows this toast and leaves the
        // count as it was.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, Warn.list(a).getAdapter().getItemCount());

        // Reads SwipeRefreshLayout's private listener field so the refresh callback can be fired
        // directly, as a finished pull would. This breaks if the library renames that field.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(Warn.find(a.getWindow().getDecorView(), SwipeRefreshLayout.class))).onRefresh();
        // A refresh starts over from page one, so the list is back to 10 rows rather than 12.
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 10 && !Warn.shownLoading());
    }

    @Test
    public void aNextPageThatFailsOnTheNetworkIsAskedForAgain() throws Exception {
        TestSupport.signIn("city", "City1234");
        AveragePriceWarningSupervisionActivity a = Warn.open(AveragePriceWarningSupervisionActivity.class, "均价预警", 10);
        // The next-page request fails while offline and no rows are added.
        TestSupport.offline(() -> scrollToEnd(a));
        assertEquals(10, Warn.list(a).getAdapter().getItemCount());
        scrollToEnd(a);
        // A later scroll asks for the same page again and gets its 2 rows, so the failed page was
        // not skipped.
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 12 && !Warn.shownLoading());
    }

    @Test
    public void searchNarrowsByAreaAndStatusAndResetClearsBoth() throws Exception {
        TestSupport.signIn("city", "City1234");
        AveragePriceWarningSupervisionActivity a = Warn.open(AveragePriceWarningSupervisionActivity.class, "均价预警", 10);
        Dialog search = Warn.search(a);
        AutoCompleteTextView area = search.findViewById(R.id.actv_area_search);
        AutoCompleteTextView status = search.findViewById(R.id.actv_status_search);
        // The dropdowns fill in after the dialog opens: 3 areas and 4 statuses for this city.
        TestSupport.waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3
                && status.getAdapter() != null && status.getAdapter().getCount() == 4);
        assertEquals("南京市", ((AutoCompleteTextView) search.findViewById(R.id.actv_city_search)).getText().toString());
        area.setText("鼓楼区");
        status.setText("处理中");
        search.findViewById(R.id.tv_search_average_warning_dia).performClick();
        // Area and status together narrow the list to 4 rows.
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 4 && !Warn.shownLoading());
        assertEquals(Arrays.asList("鼓楼区育才小学", "鼓楼区育才小学", "鼓楼区第一高级中学", "鼓楼区第一高级中学"),
                Warn.column(a, R.id.tv_organ_name_item_average));
        assertEquals(Collections.nCopies(4, "处理中"), Warn.column(a, R.id.tv_status_item));

        // The fields taken from the first dialog are the ones checked after reset, so the screen
        // reuses one dialog instance.
        Warn.search(a).findViewById(R.id.tv_reset_average_warning_dia).performClick();
        assertEquals("", area.getText().toString());
        assertEquals("", status.getText().toString());
        search.findViewById(R.id.tv_search_average_warning_dia).performClick();
        // With both filters cleared, the search returns the full first page of 10 rows.
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 10 && !Warn.shownLoading());
    }

    @Test
    public void anAreaUserSeesOnlyTheirAreasWarningsBeingHandled() throws Exception {
        TestSupport.signIn("area", "Area1234");
        MoneyWarningActivity a = Warn.open(MoneyWarningActivity.class, "菜金占比预警", 1);
        assertEquals("玄武区第一小学", Warn.text(Warn.row(a, 0), R.id.tv_school_name_money_warning_item));
        Dialog search = Warn.search(a);
        // For an area user, city and area are locked to the user's own area, and status is preset
        // to 处理中; the list then shows 1 row.
        assertFalse(search.findViewById(R.id.actv_city_search).isEnabled());
        assertFalse(search.findViewById(R.id.actv_area_search).isEnabled());
        assertEquals("玄武区", ((AutoCompleteTextView) search.findViewById(R.id.actv_area_search)).getText().toString());
        assertEquals("处理中", ((AutoCompleteTextView) search.findViewById(R.id.actv_status_search)).getText().toString());
    }

    @Test
    public void attachmentsShowInlineOpenInPreviewOrDownload() throws Exception {
        TestSupport.signIn("city", "City1234");
        AveragePriceWarningSupervisionActivity avg = Warn.open(AveragePriceWarningSupervisionActivity.class, "均价预警", 10);
        // Row 0 opens its review dialog through whichever button its status makes visible.
        Dialog dialog = Warn.review(avg, 0);
        // A hidden "no file" label means the row has an attachment; here it is a picture shown
        // inline.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_have_no_file).getVisibility());
        dialog.findViewById(R.id.img_pic_instruction).performClick();
        BigBanner banner = ShadowDialog.getLatestDialog().findViewById(R.id.xbanner_big_pic);
        // Tapping the picture opens a big-picture dialog holding one image.
        assertEquals(1, banner.getAdapter().getCount());

        MoneyWarningActivity money = Warn.open(MoneyWarningActivity.class, "菜金占比预警", 3);
        dialog = Warn.review(money, 0);
        assertEquals("查看附件", Warn.text(dialog.getWindow().getDecorView(), R.id.tv_watch_instruction));
        dialog.findViewById(R.id.tv_watch_instruction).performClick();
        Intent preview = shadowOf(money).getNextStartedActivity();
        String url = preview.getStringExtra("file_url");
        // rows = -1 starts the preview without waiting for a list, since it has none.
        WebView web = Warn.find(Warn.start(PreviewActivity.class, preview, -1).getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(TestSupport.request("GET", url, null).contains("整改报告.docx"));

        // Row 1's attachment is offered as a download rather than a preview.
        dialog = Warn.review(money, 1);
        assertEquals("下载附件", Warn.text(dialog.getWindow().getDecorView(), R.id.tv_watch_instruction));
        dialog.findViewById(R.id.tv_watch_instruction).performClick();
        File file = new File(SDCardUtils.getSDCardPath(), "价格台账.txt");
        // Polled until the success alert appears, then the file on the SD card is checked for its
        // content.
        TestSupport.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("价格台账.txt下载成功"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("猪里脊"));

        dialog = Warn.review(money, 2);
        // Row 2 has no attachment, so the "no file" label shows.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_have_no_file).getVisibility());
    }

    /** Brings the last row into view and lets the list come to rest, as a user's fling does. */
    private static void scrollToEnd(Activity a) {
        RecyclerView rv = Warn.list(a);
        // Laying out every row brings the last one into view.
        Warn.layoutAll(rv);
        rv.smoothScrollBy(0, 100);
        // smoothScrollBy puts the list in the settling state and stopScroll returns it to idle,
        // the state change a scroll listener sees at the end of a fling.
        rv.stopScroll();
    }
}
