/*
 * Drives the financial statement list and detail screens under Robolectric as the city user. The
 * list shows ten statements a page and loads the next page when dragged at its end. A row's detail
 * link opens the detail screen, whose items are summed here to match the row's balances. A search
 * dialog filters by area and refuses to search without one. Failed loads must leave the list
 * usable, with the next refresh or scroll fetching again, and cleared or reset search fields must
 * keep their text watchers.
 */
package com.calrelio.android.supervision.finance;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.FinancialDetailActivity;
import com.calrelio.android.supervision.activity.FinancialStatementsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.YearMonth;

import static com.calrelio.android.supervision.finance.Screens.rows;
import static com.calrelio.android.supervision.finance.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: the financial statements (one row per canteen and month) and a statement's detail. */
@RunWith(RobolectricTestRunner.class)
public class FinancialStatementsTest {

    /**
     * Opens the first statement's detail and checks that its header and its items agree with the
     * list row.
     */
    @Test
    public void cityUserOpensTheStatementsAndOneStatementsDetail() throws Exception {
        TestSupport.signIn("city", "City1234");
        FinancialStatementsActivity list = Screens.start(FinancialStatementsActivity.class, new Intent());
        // the city's 11 statements, 10 a page, newest month first
        assertEquals(10, rows(list, R.id.rview, 0));
        assertEquals("学生食堂", text(list, R.id.rview, 0, R.id.tv_canteen_name_item));
        assertEquals("玄武区第一小学", text(list, R.id.rview, 0, R.id.tv_school_name_item));
        // The newest statement is for the current month, so the expected month comes from
        // YearMonth.now() in yyyy-MM form.
        String month = YearMonth.now().toString();
        assertEquals(month, text(list, R.id.rview, 0, R.id.tv_month_item));
        // this month: income 80000 + 3000, spending 52000 + 18000
        assertEquals("13000.00", text(list, R.id.rview, 0, R.id.tv_month_balance_item));
        // The term balance is not fixed here; it is kept to compare with the detail header and the
        // items' term sum.
        String term = text(list, R.id.rview, 0, R.id.tv_term_balance_item);

        Screens.cell(list, R.id.rview, 0, R.id.tv_detail_item).performClick();
        // next returns the intent the row click started, which is checked and then started by
        // hand.
        Intent toDetail = Screens.next(list);
        assertEquals(FinancialDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("detail", toDetail.getStringExtra("from"));

        FinancialDetailActivity detail = Screens.start(FinancialDetailActivity.class, toDetail);
        LinearLayout items = detail.findViewById(R.id.ll_items_detail);
        // The items are added to the layout after loading, so the wait is for its first child.
        TestSupport.waitFor(() -> items.getChildCount() > 0);
        assertEquals("学生食堂", ((TextView) detail.findViewById(R.id.tv_canteen_name_detail)).getText().toString());
        assertEquals(month, ((TextView) detail.findViewById(R.id.tv_month_detail)).getText().toString());
        assertEquals(term, ((TextView) detail.findViewById(R.id.tv_term_balance_detail)).getText().toString());
        // the items add up to the statement's balances: income less spending
        BigDecimal monthly = BigDecimal.ZERO, semester = BigDecimal.ZERO;
        // Each item adds its month and term amounts when its type is 收入 and subtracts them
        // otherwise.
        for (int i = 0; i < items.getChildCount(); i++) {
            String type = ((TextView) items.getChildAt(i).findViewById(R.id.tv_type_item)).getText().toString();
            BigDecimal m = new BigDecimal(((TextView) items.getChildAt(i).findViewById(R.id.tv_amount_month_item)).getText().toString());
            BigDecimal s = new BigDecimal(((TextView) items.getChildAt(i).findViewById(R.id.tv_amount_term_item)).getText().toString());
            monthly = type.equals("收入") ? monthly.add(m) : monthly.subtract(m);
            semester = type.equals("收入") ? semester.add(s) : semester.subtract(s);
        }
        // BigDecimal.equals also compares scale, so the shown amounts must keep two decimals for
        // the sum to equal 13000.00.
        assertEquals(new BigDecimal("13000.00"), monthly);
        assertEquals(new BigDecimal(term), semester);
    }

    /**
     * Pages through the eleven statements, then checks that the search needs an area and filters
     * the list to it.
     */
    @Test
    public void listLoadsTheNextPageAndTheSearchNeedsAnArea() throws Exception {
        TestSupport.signIn("city", "City1234");
        FinancialStatementsActivity list = Screens.start(FinancialStatementsActivity.class, new Intent());
        assertEquals(10, rows(list, R.id.rview, 0));
        dragAtTheEnd(list.findViewById(R.id.rview));
        // Index 10 is the first row of the second page; with it loaded the list holds all 11.
        assertEquals(11, rows(list, R.id.rview, 10));
        dragAtTheEnd(list.findViewById(R.id.rview));
        // A third drag finds nothing left and toasts 没有更多数据了.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        Dialog search = Screens.searchDialog(list, R.id.img_search);
        AutoCompleteTextView area = search.findViewById(R.id.actv_area_search);
        // The area field's adapter is set once its choices load, so the wait comes before any
        // search click.
        TestSupport.waitFor(() -> area.getAdapter() != null);
        search.findViewById(R.id.tv_search_financial_dia).performClick();
        assertEquals("请选择区", ShadowToast.getTextOfLatestToast());

        area.setText("玄武区");
        search.findViewById(R.id.tv_search_financial_dia).performClick();
        // With 玄武区 the list shrinks to seven statements, each with a school name starting with the
        // area name.
        TestSupport.waitFor(() -> ((RecyclerView) list.findViewById(R.id.rview)).getAdapter().getItemCount() == 7);
        rows(list, R.id.rview, 0);
        for (int i = 0; i < 7; i++) {
            assertTrue(text(list, R.id.rview, i, R.id.tv_school_name_item).startsWith("玄武区"));
        }
    }

    @Test
    public void failedLoadsFreeTheListAndClearedOrResetFieldsKeepTheirWatchers() throws Exception {
        TestSupport.signIn("city", "City1234");
        FinancialStatementsActivity list = Screens.start(FinancialStatementsActivity.class, new Intent());
        assertEquals(10, rows(list, R.id.rview, 0));
        Screens.offline(list, R.id.rview, () -> Screens.pull(list, R.id.sw_refresh));
        // Screens.freed checks that the swipe layout and list are usable again after the offline
        // pull.
        Screens.freed(list, R.id.sw_refresh, R.id.rview);

        // a second page that failed is asked for again by the next scroll
        Screens.pull(list, R.id.sw_refresh);
        assertEquals(10, rows(list, R.id.rview, 0));
        // The offline drag fails to load page two. The next drag must ask for it again, bringing
        // the count to 11.
        TestSupport.offline(() -> dragAtTheEnd(list.findViewById(R.id.rview)));
        dragAtTheEnd(list.findViewById(R.id.rview));
        assertEquals(11, rows(list, R.id.rview, 10));

        Dialog search = Screens.searchDialog(list, R.id.img_search);
        AutoCompleteTextView area = search.findViewById(R.id.actv_area_search);
        TestSupport.waitFor(() -> area.getAdapter() != null);
        area.setText("玄武区");
        // Fires the area field's item click listener directly with position and id 1 and null
        // parent and view, standing in for a picked suggestion.
        area.getOnItemClickListener().onItemClick(null, null, 1, 1);
        for (int field : new int[]{R.id.actv_city_search, R.id.actv_area_search, R.id.actv_school_search}) {
            Screens.clearingKeepsTheWatchers(search, field);
        }
        TestSupport.resetKeepsTheWatchers(search.findViewById(R.id.tv_reset_financial_dia), R.id.actv_city_search, R.id.actv_area_search);
    }

    /** A slow drag on the list: its scroll state goes from dragging back to idle with the last row in view. */
    private static void dragAtTheEnd(RecyclerView rv) {
        // All three events share the down time t; the move and the up come 1000 and 2000 ms later.
        long t = SystemClock.uptimeMillis();
        // The pointer goes from y 300 to 200, moving up 100 px, so the content scrolls toward the
        // end.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 200, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 200, 0));
    }
}
