/*
 * Checks the stock-out list screen and its detail screen. The first test, as the area account,
 * finds a row without photos whose browse link opens no dialog. It then filters by school while a
 * refused start date leaves the shown range in force. From the remaining row it opens the
 * one-photo pager and then the detail, which is started with from=detail. The second test builds
 * the detail from only a city code and a stock-out id, first for a record that exists and then for
 * one that only produces a not-found toast.
 */
package com.calrelio.android.supervision.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.StockOutDetailActivity;
import com.calrelio.android.supervision.activity.StockOutSupervisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.calrelio.android.supervision.stock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the stock-out list of the user's scope, its filter and date checks, a row's photos and its detail, and the detail opened by id. */
@RunWith(RobolectricTestRunner.class)
public class StockOutSupervisionTest {

    @Test
    public void listsThisMonthOfTheAreaKeepsItOverARefusedPickShowsPhotosAndOpensARowsDetail() throws Exception {
        TestSupport.signIn("area", "Area1234");
        StockOutSupervisionActivity a = Robolectric.buildActivity(StockOutSupervisionActivity.class).setup().get();
        // The stock-out screen's list uses the rv_stockin id.
        RecyclerView rv = a.findViewById(R.id.rv_stockin);
        TestSupport.waitFor(() -> count(rv) == 4);

        // Rows are found by food name, so the test does not rely on their order.
        View noPhotos = row(rv, find(rv, R.id.tv_food_name_stockout_item, "猪里脊"));
        assertEquals("无图片", text(noPhotos, R.id.tv_browse_item));
        // Counting the shown dialogs before and after the tap proves that a row without photos
        // opens none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        noPhotos.findViewById(R.id.tv_browse_item).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        a.findViewById(R.id.img_search).performClick();
        Dialog search = dialogWith(R.id.tv_search_stockout_dia);
        pick(search.findViewById(R.id.actv_school_search), "玄武区第二中学");
        // a start after the shown end is refused, and the search keeps the shown range
        search.findViewById(R.id.tv_start_time_search).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Setting the year to next year puts the start after the shown end, so the pick is
        // refused.
        TestSupport.firstPicker(picker).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "开始时间不能大于结束时间".equals(ShadowToast.getTextOfLatestToast()));
        // The search runs on the shown range plus the chosen school, which gives two rows.
        search.findViewById(R.id.tv_search_stockout_dia).performClick();
        TestSupport.waitFor(() -> count(rv) == 2);
        View row = row(rv, find(rv, R.id.tv_food_name_stockout_item, "鸡腿"));
        assertEquals("玄武区第二中学", text(row, R.id.tv_school_name_stockout_item));

        row.findViewById(R.id.tv_browse_item).performClick();
        ViewPager banner = dialogWith(R.id.xbanner_big_pic).findViewById(R.id.xbanner_big_pic);
        // The photo dialog's pager holds this row's single photo.
        assertEquals(1, banner.getAdapter().getCount());

        row.findViewById(R.id.tv_detail_stockout_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The list screen tells the detail where it was opened from.
        assertEquals("detail", next.getStringExtra("from"));
        View d = Robolectric.buildActivity(StockOutDetailActivity.class, next).setup().get().getWindow().getDecorView();
        assertEquals("鸡腿", text(d, R.id.tv_food_name_stockout_detail));
        assertEquals("刘强", text(d, R.id.tv_collar_stockout_detail));
        assertEquals("学生食堂", text(d, R.id.tv_canteen_stockout_detail));
        assertEquals(1, count(d.findViewById(R.id.rv_enclosure_stockout_detail)));
    }

    @Test
    public void theDetailGivenOnlyCityCodeAndSoIdLoadsThatRecord() throws Exception {
        TestSupport.signIn("city", "City1234");
        // Only cityCode and soId are passed, with no row data, so the detail has to load the
        // record itself.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), StockOutDetailActivity.class)
                .putExtra("cityCode", "320100").putExtra("soId", "6007");
        View d = Robolectric.buildActivity(StockOutDetailActivity.class, byId).setup().get().getWindow().getDecorView();
        // The food name is awaited because it arrives from a request after setup.
        TestSupport.waitFor(() -> text(d, R.id.tv_food_name_stockout_detail).equals("鸡腿"));
        assertEquals("鼓楼区第一高级中学", text(d, R.id.tv_school_stockout_detail));
        assertEquals("吴磊", text(d, R.id.tv_collar_stockout_detail));

        // This is a copy of the intent with an id that matches no record, and the screen must
        // toast that the record was not found.
        Intent unknown = new Intent(byId).putExtra("soId", "9999");
        Robolectric.buildActivity(StockOutDetailActivity.class, unknown).setup();
        TestSupport.waitFor(() -> "未找到该出库记录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
