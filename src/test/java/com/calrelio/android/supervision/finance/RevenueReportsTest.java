/*
 * Drives the income and expenditure reports under Robolectric: the city report, the area report
 * with its 合计 row, the school report, a school's income and spending records, and their detail
 * screens down to a stock-out. Each drill-down click only records the next intent, which
 * Screens.next returns and the test starts by hand. Parent screens therefore stay open and can
 * still be clicked, searched or refreshed. Totals at each level are checked against the row
 * clicked above, and a chosen start date must travel down in the intent. Failed loads must empty
 * or free each list, and cleared search fields must keep their watchers.
 */
package com.calrelio.android.supervision.finance;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.AreaIncomeStatementActivity;
import com.calrelio.android.supervision.activity.ExpDetailActivity;
import com.calrelio.android.supervision.activity.StockOutDetailActivity;
import com.calrelio.android.supervision.activity.ExpenditureActivity;
import com.calrelio.android.supervision.activity.IncomeActivity;
import com.calrelio.android.supervision.activity.IncomeDetailActivity;
import com.calrelio.android.supervision.activity.ProvenceCityIncomeStatementActivity;
import com.calrelio.android.supervision.activity.SchoolIncomeStatementActivity;
import com.calrelio.android.supervision.bean.AreaRevenueExpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.calrelio.android.supervision.finance.Screens.cell;
import static com.calrelio.android.supervision.finance.Screens.number;
import static com.calrelio.android.supervision.finance.Screens.rows;
import static com.calrelio.android.supervision.finance.Screens.shown;
import static com.calrelio.android.supervision.finance.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the income and expenditure reports, from city to area, school, records and a spending's stock-out. */
@RunWith(RobolectricTestRunner.class)
public class RevenueReportsTest {

    /**
     * Follows the first row from 南京市 down to one school's records, checking at each step that the
     * rows add up to the row that was clicked.
     */
    @Test
    public void cityUserDrillsDownAndEveryLevelAddsUp() throws Exception {
        TestSupport.signIn("city", "City1234");
        ProvenceCityIncomeStatementActivity cities = Screens.start(ProvenceCityIncomeStatementActivity.class, fromWork());
        // The city report has two rows; row 0's totals are kept to check the area level.
        assertEquals(2, rows(cities, R.id.rv_list, 0));
        assertEquals("南京市", text(cities, R.id.rv_list, 0, R.id.tv_area_item));
        // Report totals are read through Screens.number, while the record lists below are parsed
        // with Double.parseDouble.
        double cityIncome = number(text(cities, R.id.rv_list, 0, R.id.tv_income_total_item));
        double cityExp = number(text(cities, R.id.rv_list, 0, R.id.tv_exp_total_item));

        cell(cities, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        AreaIncomeStatementActivity areas = Screens.start(AreaIncomeStatementActivity.class, Screens.next(cities));
        // Three rows: two areas and the 合计 row at index 2.
        assertEquals(3, rows(areas, R.id.rv_list, 0));
        assertEquals("玄武区", text(areas, R.id.rv_list, 0, R.id.tv_area_item));
        assertEquals("合计", text(areas, R.id.rv_list, 2, R.id.tv_area_item));
        // With total 2, rows 0 and 1 must sum to the city's totals, and row 2 must equal them.
        assertSums(areas, R.id.rv_list, 2, cityIncome, cityExp);
        double areaIncome = number(text(areas, R.id.rv_list, 0, R.id.tv_income_total_item));
        double areaExp = number(text(areas, R.id.rv_list, 0, R.id.tv_exp_total_item));

        cell(areas, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        SchoolIncomeStatementActivity schools = Screens.start(SchoolIncomeStatementActivity.class, Screens.next(areas));
        // The school report has two rows and no 合计 row, so assertSums only checks that both
        // schools sum to 玄武区's totals.
        assertEquals(2, rows(schools, R.id.rv_list, 0));
        assertSums(schools, R.id.rv_list, 2, areaIncome, areaExp);
        assertEquals("玄武区第一小学", text(schools, R.id.rv_list, 0, R.id.tv_area_item));
        double schoolIncome = number(text(schools, R.id.rv_list, 0, R.id.tv_income_total_item));
        double schoolExp = number(text(schools, R.id.rv_list, 0, R.id.tv_exp_total_item));

        // The school's income cell opens its income records, whose amounts must add up to that
        // school's income within 0.001.
        cell(schools, R.id.rv_list, 0, R.id.tv_income_total_item).performClick();
        IncomeActivity incomes = Screens.start(IncomeActivity.class, Screens.next(schools));
        int n = rows(incomes, R.id.rv_income, 0);
        double sum = 0;
        for (int i = 0; i < n; i++) {
            sum += Double.parseDouble(text(incomes, R.id.rv_income, i, R.id.tv_total_money_income_item));
        }
        assertEquals(schoolIncome, sum, 0.001);
        // the newest record is an agency income: its activity is looked up by asId
        assertEquals("代办业务收入", text(incomes, R.id.rv_income, 0, R.id.tv_income_type_income_item));
        cell(incomes, R.id.rv_income, 0, R.id.tv_operate_income_item).performClick();
        IncomeDetailActivity income = Screens.start(IncomeDetailActivity.class, Screens.next(incomes));
        TextView activity = income.findViewById(R.id.tv_activity_detail);
        // The activity name fills in after the screen opens, so the wait is for non-empty text.
        TestSupport.waitFor(() -> activity.getText().length() > 0);
        assertEquals("春季研学活动", activity.getText().toString());
        assertEquals(View.VISIBLE, income.findViewById(R.id.ll_choose_activity).getVisibility());

        // The school report is still open, so its spending cell is clicked on the same row.
        cell(schools, R.id.rv_list, 0, R.id.tv_exp_total_item).performClick();
        ExpenditureActivity spendings = Screens.start(ExpenditureActivity.class, Screens.next(schools));
        n = rows(spendings, R.id.rv_expenditure, 0);
        sum = 0;
        // food stays -1 if no record has 12000 left; the cell lookup below would then fail.
        int food = -1;
        for (int i = 0; i < n; i++) {
            sum += Double.parseDouble(text(spendings, R.id.rv_expenditure, i, R.id.tv_money_expenditure_item));
            // 52000 spent less 40000 settled leaves 12000, which is how the food record is found
            // among the spendings.
            if (text(spendings, R.id.rv_expenditure, i, R.id.tv_todo_money_expenditure_item).equals("12000")) {
                food = i;
            }
        }
        assertEquals(schoolExp, sum, 0.001);

        // 52000 spent on food, 40000 settled: its detail shows its picture and links to its stock-out
        cell(spendings, R.id.rv_expenditure, food, R.id.tv_detail_expenditure_item).performClick();
        ExpDetailActivity spending = Screens.start(ExpDetailActivity.class, Screens.next(spendings));
        assertEquals("52000", ((TextView) spending.findViewById(R.id.tv_exp_money_detail)).getText().toString());
        RecyclerView pictures = spending.findViewById(R.id.rv_pic_detail);
        // The single picture appears after the detail loads, so the wait is on the grid's adapter
        // count.
        TestSupport.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1);
        View stockOut = spending.findViewById(R.id.tv_stockout_detail);
        assertEquals(View.VISIBLE, stockOut.getVisibility());
        stockOut.performClick();
        Intent toStockOut = Screens.next(spending);
        // The stock-out link must pass the record's soId and its cityCode as string extras.
        assertEquals("com.calrelio.android.supervision.activity.StockOutDetailActivity", toStockOut.getComponent().getClassName());
        assertEquals("6001", toStockOut.getStringExtra("soId"));
        assertEquals("320100", toStockOut.getStringExtra("cityCode"));
        // The stock-out screen started with that intent shows the school name once its load
        // answers.
        TextView school = Screens.start(StockOutDetailActivity.class, toStockOut).findViewById(R.id.tv_school_stockout_detail);
        TestSupport.waitFor(() -> "玄武区第一小学".equals(school.getText().toString()));
    }

    /**
     * Checks that the stored user level picks what the first report covers and locks its search
     * fields, and that clicking the total row starts nothing.
     */
    @Test
    public void storedLevelFixesWhatTheFirstReportCoversAndTheTotalRowIsNoLink() throws Exception {
        // a city user: WorkFragment opens the city report
        TestSupport.signIn("city", "City1234");
        ProvenceCityIncomeStatementActivity cities = Screens.start(ProvenceCityIncomeStatementActivity.class, fromWork());
        assertEquals(2, rows(cities, R.id.rv_list, 0));
        assertEquals("南京市", text(cities, R.id.rv_list, 0, R.id.tv_area_item));
        // For the city user the city field is filled with 南京市 and disabled.
        TextView city = Screens.searchDialog(cities, R.id.img_search).findViewById(R.id.actv_city_search);
        assertEquals("南京市", city.getText().toString());
        assertFalse(city.isEnabled());

        // an area user: WorkFragment opens the area report, on the user's own area
        TestSupport.signIn("area", "Area1234");
        // Signing in again as the area user, with the city screen still open, makes the area
        // report cover only 玄武区.
        AreaIncomeStatementActivity areas = Screens.start(AreaIncomeStatementActivity.class, fromWork());
        assertEquals(2, rows(areas, R.id.rv_list, 0));
        assertEquals("玄武区", text(areas, R.id.rv_list, 0, R.id.tv_area_item));
        // With one area, the 合计 row at index 1 repeats row 0's income.
        assertEquals(text(areas, R.id.rv_list, 0, R.id.tv_income_total_item), text(areas, R.id.rv_list, 1, R.id.tv_income_total_item));
        Dialog search = Screens.searchDialog(areas, R.id.img_search);
        assertFalse(search.findViewById(R.id.actv_city_search).isEnabled());
        TextView area = search.findViewById(R.id.actv_area_search);
        assertEquals("玄武区", area.getText().toString());
        assertFalse(area.isEnabled());
        search.dismiss();

        // Row 1 is the 合计 row; clicking it starts no activity, so getNextStartedActivity returns
        // null.
        cell(areas, R.id.rv_list, 1, R.id.tv_area_item).performClick();
        assertNull(shadowOf(areas).getNextStartedActivity());
        cell(areas, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        Intent toSchools = Screens.next(areas);
        assertEquals(SchoolIncomeStatementActivity.class.getName(), toSchools.getComponent().getClassName());
        // Row 0's bean goes to the school report in the areaBean extra, and its area is asserted
        // as "4".
        assertEquals("4", ((AreaRevenueExpBean.DataBean) toSchools.getSerializableExtra("areaBean")).getArea());
    }

    /**
     * Checks that both date pickers refuse a range whose start is after its end, then that a start
     * a year back widens the totals and is passed to the area report.
     */
    @Test
    public void dateRangeRefusesAStartAfterTheEndAndIsCarriedDown() throws Exception {
        TestSupport.signIn("city", "City1234");
        ProvenceCityIncomeStatementActivity cities = Screens.start(ProvenceCityIncomeStatementActivity.class, fromWork());
        rows(cities, R.id.rv_list, 0);
        // this month's records of 南京市
        assertEquals(shown(323900), text(cities, R.id.rv_list, 0, R.id.tv_income_total_item));
        assertEquals(shown(234700), text(cities, R.id.rv_list, 0, R.id.tv_exp_total_item));

        Dialog search = Screens.searchDialog(cities, R.id.img_search);
        TextView start = search.findViewById(R.id.tv_start_time_search);
        TextView end = search.findViewById(R.id.tv_end_time_search);
        String firstOfMonth = start.getText().toString();
        // The start field shows the first of this month and begins with the four-digit year.
        int year = Integer.parseInt(firstOfMonth.substring(0, 4));
        // A start a year after the end is refused with a toast, and the start text stays as it
        // was.
        Screens.pickYear(start, year + 1);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(firstOfMonth, start.getText().toString());
        Screens.pickYear(end, year - 1);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());

        // from a year back: the two months before this one count too
        Screens.pickYear(start, year - 1);
        String yearBack = start.getText().toString();
        search.findViewById(R.id.tv_search_area_dia).performClick();
        TestSupport.waitFor(() -> ((RecyclerView) cities.findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2);
        rows(cities, R.id.rv_list, 0);
        // The two earlier months add 602770 − 323900 = 278870 income and 409700 − 234700 = 175000
        // spending.
        assertEquals(shown(602770), text(cities, R.id.rv_list, 0, R.id.tv_income_total_item));
        assertEquals(shown(409700), text(cities, R.id.rv_list, 0, R.id.tv_exp_total_item));

        cell(cities, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        Intent toAreas = Screens.next(cities);
        // The area report gets the chosen start in its startTime extra, and its last row, the 合计,
        // shows the widened income.
        assertEquals(yearBack, toAreas.getStringExtra("startTime"));
        AreaIncomeStatementActivity areas = Screens.start(AreaIncomeStatementActivity.class, toAreas);
        assertEquals(shown(602770), text(areas, R.id.rv_list, rows(areas, R.id.rv_list, 0) - 1, R.id.tv_income_total_item));
    }

    /**
     * Each child screen is opened while its parent still has rows, because the parent list is then
     * emptied by a failed search or refresh.
     */
    @Test
    public void failedLoadsLeaveNoStaleRowsAndFreeTheLists() throws Exception {
        TestSupport.signIn("city", "City1234");
        ProvenceCityIncomeStatementActivity cities = Screens.start(ProvenceCityIncomeStatementActivity.class, fromWork());
        rows(cities, R.id.rv_list, 0);
        cell(cities, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        AreaIncomeStatementActivity areas = Screens.start(AreaIncomeStatementActivity.class, Screens.next(cities));
        failedSearch(cities, R.id.tv_search_area_dia, R.id.rv_list);
        rows(areas, R.id.rv_list, 0);
        cell(areas, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        SchoolIncomeStatementActivity schools = Screens.start(SchoolIncomeStatementActivity.class, Screens.next(areas));
        failedSearch(areas, R.id.tv_search_area_dia, R.id.rv_list);

        rows(schools, R.id.rv_list, 0);
        cell(schools, R.id.rv_list, 0, R.id.tv_income_total_item).performClick();
        IncomeActivity incomes = Screens.start(IncomeActivity.class, Screens.next(schools));
        cell(schools, R.id.rv_list, 0, R.id.tv_exp_total_item).performClick();
        ExpenditureActivity spendings = Screens.start(ExpenditureActivity.class, Screens.next(schools));
        // A failed pull on the school report must leave no rows, and a good pull brings them back
        // before the failed search.
        Screens.offline(schools, R.id.rv_list, () -> Screens.pull(schools, R.id.sw_refresh));
        Screens.noRowsLeft(schools, R.id.rv_list);
        Screens.pull(schools, R.id.sw_refresh);
        rows(schools, R.id.rv_list, 0);
        failedSearch(schools, R.id.tv_search_dia, R.id.rv_list);

        // The income and spending screens opened earlier from the school report now go through the
        // same failures.
        failedRefreshAndSearch(incomes, R.id.sw_refresh_income, R.id.rv_income);
        failedRefreshAndSearch(spendings, R.id.sw_refresh_expenditure, R.id.rv_expenditure);
    }

    /**
     * As the province user, clears one search field on each report level, then the type and
     * canteen fields of both record lists.
     */
    @Test
    public void clearedSearchFieldsKeepTheirWatchers() throws Exception {
        TestSupport.signIn("province", "Prov1234");
        ProvenceCityIncomeStatementActivity cities = Screens.start(ProvenceCityIncomeStatementActivity.class, fromWork());
        Screens.clearingKeepsTheWatchers(Screens.searchDialog(cities, R.id.img_search), R.id.actv_city_search);
        rows(cities, R.id.rv_list, 0);
        cell(cities, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        AreaIncomeStatementActivity areas = Screens.start(AreaIncomeStatementActivity.class, Screens.next(cities));
        Screens.clearingKeepsTheWatchers(Screens.searchDialog(areas, R.id.img_search), R.id.actv_area_search);
        rows(areas, R.id.rv_list, 0);
        cell(areas, R.id.rv_list, 0, R.id.tv_area_item).performClick();
        SchoolIncomeStatementActivity schools = Screens.start(SchoolIncomeStatementActivity.class, Screens.next(areas));
        Screens.clearingKeepsTheWatchers(Screens.searchDialog(schools, R.id.img_search), R.id.actv_school_search);
        rows(schools, R.id.rv_list, 0);
        cell(schools, R.id.rv_list, 0, R.id.tv_income_total_item).performClick();
        IncomeActivity incomes = Screens.start(IncomeActivity.class, Screens.next(schools));
        cell(schools, R.id.rv_list, 0, R.id.tv_exp_total_item).performClick();
        ExpenditureActivity spendings = Screens.start(ExpenditureActivity.class, Screens.next(schools));
        // Both record screens use the same ids for their search fields, so one loop covers them.
        for (android.app.Activity a : new android.app.Activity[]{incomes, spendings}) {
            Dialog search = Screens.searchDialog(a, R.id.img_search);
            Screens.clearingKeepsTheWatchers(search, R.id.actv_expenditure_type_search);
            Screens.clearingKeepsTheWatchers(search, R.id.actv_canteen_search);
        }
    }

    /** An income or spending list: a failed refresh frees it, a good one fills it again, a failed search empties it. */
    private static void failedRefreshAndSearch(android.app.Activity a, int swipeId, int list) {
        // rows first waits for the list to load, so the offline pull fails against a filled list.
        rows(a, list, 0);
        Screens.offline(a, list, () -> Screens.pull(a, swipeId));
        Screens.freed(a, swipeId, list);
        Screens.pull(a, swipeId);
        rows(a, list, 0);
        // Both record screens start their search with tv_search_exp_dia.
        failedSearch(a, R.id.tv_search_exp_dia, list);
    }

    /** A search that fails as with no network empties the list: no row of the old answer stays on screen. */
    private static void failedSearch(android.app.Activity a, int searchId, int list) {
        Dialog search = Screens.searchDialog(a, R.id.img_search);
        // Screens.offline runs the search click with the network down, then noRowsLeft checks the
        // list.
        Screens.offline(a, list, () -> search.findViewById(searchId).performClick());
        Screens.noRowsLeft(a, list);
    }

    /** The extras WorkFragment gives both report screens. */
    private static Intent fromWork() {
        return new Intent().putExtra("from", "fragment");
    }

    /** The rows above {@code total} add up to the given income and spending, and so does the row at {@code total} if it is "合计". */
    private static void assertSums(android.app.Activity a, int list, int total, double income, double exp) {
        // The areas call with total 2 sums rows 0 and 1, and its adapter holds 3, so row 2 is
        // compared too. The schools call holds 2 rows and skips that check.
        double in = 0, out = 0;
        for (int i = 0; i < total; i++) {
            in += number(text(a, list, i, R.id.tv_income_total_item));
            out += number(text(a, list, i, R.id.tv_exp_total_item));
        }
        // Sums of doubles are compared within 0.001, so rounding in the additions does not fail
        // the check.
        assertEquals(income, in, 0.001);
        assertEquals(exp, out, 0.001);
        if (((RecyclerView) a.findViewById(list)).getAdapter().getItemCount() > total) {
            assertEquals(income, number(text(a, list, total, R.id.tv_income_total_item)), 0.001);
            assertEquals(exp, number(text(a, list, total, R.id.tv_exp_total_item)), 0.001);
        }
    }
}
