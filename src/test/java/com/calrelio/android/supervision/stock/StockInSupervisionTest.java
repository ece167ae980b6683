/*
 * Covers the stock-in list screen for city and area accounts. The first test shows that the city's
 * first page holds ten rows from this month in two areas. Scrolling to the end adds the last two,
 * and a further scroll only toasts that there is no more data. The second test narrows the area
 * account's list to one row by school and food type, then opens that row's detail and checks the
 * loaded fields and both photo lists. It also opens a weighing photo, whose download must then
 * appear in the request log. The third test makes one page request fail offline and checks that
 * the next scroll still reaches 12 rows. It also checks that emptying or resetting the area field
 * adds no text watchers.
 */
package com.calrelio.android.supervision.stock;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.StockInDetailActivity;
import com.calrelio.android.supervision.activity.StockInSupervisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.calrelio.android.supervision.stock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 (stock-in): the month-to-date list of the user's scope, its filter, paging, a row's detail and photos. */
@RunWith(RobolectricTestRunner.class)
public class StockInSupervisionTest {

    @Test
    public void listsThisMonthOfTheUsersCityTenAtATime() throws Exception {
        TestSupport.signIn("city", "City1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_stockin);
        // The city scope has 12 rows this month, and the first request returns only ten of them.
        TestSupport.waitFor(() -> count(rv) == 10);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        for (int i = 0; i < 10; i++) {
            View row = row(rv, i);
            // Each row must date from the current month, matched as a yyyy-MM prefix, and must
            // belong to one of the city's two areas.
            assertTrue(text(row, R.id.tv_time_stockin_stockin_item).startsWith(month));
            assertTrue(text(row, R.id.tv_school_name_stockin_item).matches("(玄武|鼓楼)区.*"));
        }

        // scrollToEnd lays the list out so every row fits and then reports an idle scroll, which
        // loads the next page and brings the count to 12.
        scrollToEnd(rv);
        TestSupport.waitFor(() -> count(rv) == 12);
        scrollToEnd(rv);
        // With all 12 rows loaded, another end-of-list scroll gives the no-more-data toast.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolAndFoodTypeNarrowTheListAndARowShowsItsDetailAndPhotos() throws Exception {
        TestSupport.signIn("area", "Area1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_stockin);
        // The area account sees eight rows this month before any filter is applied.
        TestSupport.waitFor(() -> count(rv) == 8);

        a.findViewById(R.id.img_search).performClick();
        Dialog search = dialogWith(R.id.tv_search_stockin_dia);
        pick(search.findViewById(R.id.actv_school_search), "玄武区第一小学");
        pick(search.findViewById(R.id.actv_food_big_search), "蔬菜类");
        pick(search.findViewById(R.id.actv_food_middle_search), "叶菜类");
        search.findViewById(R.id.tv_search_stockin_dia).performClick();
        TestSupport.waitFor(() -> count(rv) == 1);
        assertEquals("玄武区第一小学", text(row(rv, 0), R.id.tv_school_name_stockin_item));
        assertEquals("上海青", text(row(rv, 0), R.id.tv_food_name_stockin_item));
        assertEquals("是", text(row(rv, 0), R.id.tv_one_click_storage_stockin_item));

        row(rv, 0).findViewById(R.id.tv_detail_stockin_item).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The mark is taken before the detail is built, so the photo download looked for below
        // must be logged after it.
        int mark = logMark();
        StockInDetailActivity d = Robolectric.buildActivity(StockInDetailActivity.class, next).setup().get();
        // The two acceptors come back joined by a comma, and waiting for them means the detail has
        // loaded before its other fields are read.
        TestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_acceptor).equals("王建国,陈秀英"));
        View v = d.getWindow().getDecorView();
        assertEquals("鲜丰农产品配送有限公司", text(v, R.id.acTv_supplier_detail));
        assertEquals("XF-A01", text(v, R.id.et_batch_detail));
        assertEquals("月结", text(v, R.id.tv_settlement_type_detail));
        assertEquals("叶菜新鲜", text(v, R.id.tv_remark_detail));
        // The detail lists two entries under rv_over_weight and one under rv_delivery.
        RecyclerView weighed = d.findViewById(R.id.rv_over_weight);
        assertEquals(2, count(weighed));
        assertEquals(1, count(d.findViewById(R.id.rv_delivery)));

        row(weighed, 0).performClick();
        // Tapping the first weighing entry opens a dialog whose pager holds both photos.
        ViewPager banner = dialogWith(R.id.xbanner_big_pic).findViewById(R.id.xbanner_big_pic);
        assertEquals(2, banner.getAdapter().getCount());
        // Instantiating page 1 makes the pager fetch the second photo, and the log must show that
        // download answered with 200.
        banner.getAdapter().instantiateItem(banner, 1);
        waitForRequest(mark, "/api-file/download", "weigh2.png", "-> 200");
    }

    @Test
    public void aFailedPageIsAskedForAgainAndEmptyingOrResettingTheAreaKeepsOneWatcher() throws Exception {
        TestSupport.signIn("city", "City1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_stockin);
        TestSupport.waitFor(() -> count(rv) == 10);
        // The page request made offline fails, and the next online scroll must ask for that page
        // again, so the list ends at exactly 12.
        TestSupport.offline(() -> scrollToEnd(rv));
        scrollToEnd(rv);
        // settle lets pending work finish, so the count is final rather than merely reached once.
        TestSupport.settle();
        assertEquals(12, count(rv));

        a.findViewById(R.id.img_search).performClick();
        AutoCompleteTextView area = dialogWith(R.id.tv_search_stockin_dia).findViewById(R.id.actv_area_search);
        TestSupport.waitFor(() -> area.getAdapter() != null);
        // The watchers are counted once the adapter is set, and clearing the text twice must leave
        // that count unchanged.
        int watchers = TestSupport.watchers(area);
        area.setText("");
        area.setText("");
        assertEquals(watchers, TestSupport.watchers(area));
        // The reset button is found through the area field's root view because the dialog itself
        // was not kept.
        TestSupport.resetKeepsTheWatchers(area.getRootView().findViewById(R.id.tv_reset_stockin_dia), R.id.actv_city_search, R.id.actv_area_search);
    }
}
