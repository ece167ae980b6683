/*
 * Robolectric tests that sign in as the city account before each test, open warning screens
 * through the Warn helper and compare the texts shown in list rows and search dialogs with
 * expected values. Single-screen tests check the first page and one filter per screen. Three tests
 * loop over the EIGHT table, so every screen gets the same checks: an offline reload, the watchers
 * on its filter fields, and a failed review. Each loop pass opens a fresh screen. The @After hook
 * closes all of them, so screens from one test are not found by the next.
 */
package com.calrelio.android.supervision.warnings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** Each warning screen opened from its tab item by a 南京市 user: the city's warnings of its kind (苏州 ones left out), and its own filter. */
@RunWith(RobolectricTestRunner.class)
public class WarningScreensTest {

    /**
     * Expected school names, in row order, for the screens whose first page has three rows;
     * shows() and the expired-food test compare school columns with this list or a slice of it.
     */
    static final List<String> SCHOOLS = Arrays.asList("玄武区第一小学", "鼓楼区育才小学", "鼓楼区第一高级中学");
    /**
     * Expected status badges for those same three rows, row by row: the first two in progress, the
     * third done.
     */
    static final List<String> BADGES = Arrays.asList("处理中", "处理中", "已完成");

    /** The eight screens: class, tab label, rows of page 1, a row's opinion text, the search button. */
    static final Object[][] EIGHT = {
        {AveragePriceWarningSupervisionActivity.class, "均价预警", 10, R.id.tv_opinions_item_average, R.id.tv_search_average_warning_dia, R.id.tv_reset_average_warning_dia},
        {ExpiredWarningActivity.class, "食品过期预警", 3, R.id.tv_opinions_expired_item, R.id.tv_search_expired_warning_dia, R.id.tv_reset_expired_warning_dia},
        {MoneyWarningActivity.class, "菜金占比预警", 3, R.id.tv_opinions_money_warning_item, R.id.tv_search_money_warning_dia, R.id.tv_reset_money_warning_dia},
        {ArtificialWarningActivity.class, "人工占比预警", 3, R.id.tv_opinions_money_artificial_item, R.id.tv_search_money_warning_dia, R.id.tv_reset_money_warning_dia},
        {CareWarningActivity.class, "看护费占比预警", 3, R.id.tv_opinions_money_care_item, R.id.tv_search_money_warning_dia, R.id.tv_reset_money_warning_dia},
        {BuyWarningActivity.class, "购置占比预警", 3, R.id.tv_opinions_money_buy_item, R.id.tv_search_money_warning_dia, R.id.tv_reset_money_warning_dia},
        {RepairWarningActivity.class, "维修占比预警", 3, R.id.tv_opinions_money_repair_item, R.id.tv_search_money_warning_dia, R.id.tv_reset_money_warning_dia},
        {TodoWarningActivity.class, "代办预警", 3, R.id.tv_opinions_todo_item, R.id.tv_search_todo_warning_dia, R.id.tv_reset_todo_warning_dia}};

    /**
     * Runs before every test, so each test starts signed in as the city-level account whose rows
     * the assertions expect.
     */
    @Before
    public void signIn() throws Exception {
        TestSupport.signIn("city", "City1234");
    }

    /**
     * Closing every opened screen after each test keeps its activities and dialogs out of the next
     * test's lookups.
     */
    @After
    public void close() {
        Warn.closeAll();
    }

    @Test
    public void moneyShareListsTypeTwoAndFiltersByMonth() {
        // Opens the money-share screen and expects three rows on its first page; unfiltered, the
        // month column mixes 2025-04 and 2025-05.
        MoneyWarningActivity a = Warn.open(MoneyWarningActivity.class, "菜金占比预警", 3);
        assertEquals(SCHOOLS, Warn.column(a, R.id.tv_school_name_money_warning_item));
        assertEquals(Arrays.asList("2025-04", "2025-05", "2025-04"), Warn.column(a, R.id.tv_month_warning_item));

        Dialog search = Warn.search(a);
        search.findViewById(R.id.tv_time_search).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The month picker's custom view holds a LinearLayout whose first child picks the year and
        // whose second picks the month; setting 2025 and 5 and confirming should write 2025-05
        // into the time field.
        LinearLayout pickers = (LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(2025);
        ((NumberPicker) pickers.getChildAt(1)).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the picker's confirm posts, before the field's
        // text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("2025-05", ((TextView) search.findViewById(R.id.tv_time_search)).getText().toString());
        search.findViewById(R.id.tv_search_money_warning_dia).performClick();
        // The search reloads asynchronously, so the test polls until exactly one row is shown and
        // loading has ended; only the second row has month 2025-05, which leaves 鼓楼区育才小学.
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 1 && !Warn.shownLoading());
        assertEquals(Collections.singletonList("鼓楼区育才小学"), Warn.column(a, R.id.tv_school_name_money_warning_item));
    }

    @Test
    public void artificialShareListsTypeThree() {
        // The four share screens below use their own school-name view ids, but shows() expects the
        // same three schools and badges on each.
        shows(Warn.open(ArtificialWarningActivity.class, "人工占比预警", 3), R.id.tv_school_name_money_artificial_item);
    }

    @Test
    public void careShareListsTypeFour() {
        shows(Warn.open(CareWarningActivity.class, "看护费占比预警", 3), R.id.tv_school_name_money_care_item);
    }

    @Test
    public void buyShareListsTypeFive() {
        shows(Warn.open(BuyWarningActivity.class, "购置占比预警", 3), R.id.tv_school_name_money_buy_item);
    }

    @Test
    public void repairShareListsTypeSix() {
        shows(Warn.open(RepairWarningActivity.class, "维修占比预警", 3), R.id.tv_school_name_money_repair_item);
    }

    @Test
    public void expiredFoodNeedsCityAndAreaToSearch() {
        ExpiredWarningActivity a = Warn.open(ExpiredWarningActivity.class, "食品过期预警", 3);
        shows(a, R.id.tv_school_name_expired_item);
        // The expired-food screen also lists each row's food, in the same order as the schools.
        assertEquals(Arrays.asList("菜籽油", "东北粳米", "五花肉"), Warn.column(a, R.id.tv_food_name_expired_item));

        Dialog search = Warn.search(a);
        AutoCompleteTextView area = search.findViewById(R.id.actv_area_search);
        // The area choices load asynchronously; waiting for three entries makes sure the area
        // field is filled before the first search.
        TestSupport.waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        search.findViewById(R.id.tv_search_expired_warning_dia).performClick();
        // Searching with no district chosen only gives a toast that asks for one.
        assertEquals("请选择区", ShadowToast.getTextOfLatestToast());
        area.setText("鼓楼区");
        search.findViewById(R.id.tv_search_expired_warning_dia).performClick();
        // Filtering by 鼓楼区 keeps the two 鼓楼 schools, rows two and three, so the expected column is
        // SCHOOLS.subList(1, 3).
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 2 && !Warn.shownLoading());
        assertEquals(SCHOOLS.subList(1, 3), Warn.column(a, R.id.tv_school_name_expired_item));
    }

    @Test
    public void agencyListsAndSearchesByActivityName() {
        TodoWarningActivity a = Warn.open(TodoWarningActivity.class, "代办预警", 3);
        assertEquals(Arrays.asList("玄武区第二中学", "鼓楼区育才小学", "鼓楼区第一高级中学"), Warn.column(a, R.id.tv_school_name_todo_item));
        assertEquals(BADGES, Warn.column(a, R.id.tv_status_item));

        Dialog search = Warn.search(a);
        ((TextView) search.findViewById(R.id.actv_activity_name_search_dia)).setText("教辅");
        search.findViewById(R.id.tv_search_todo_warning_dia).performClick();
        TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == 1 && !Warn.shownLoading());
        // Searching by the partial name 教辅 leaves a single row, whose full activity name is
        // 教辅资料代办.
        assertEquals("教辅资料代办", Warn.text(Warn.row(a, 0), R.id.tv_activity_name_todo_item));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReloadThatFailsLeavesNoStaleRowsAndFreesTheList() {
        // Each screen gets a refresh and then a filtered search, both made to fail offline. After
        // each failure, tapping the opinion text on the rows still shown must not throw. After the
        // refresh, the list must also load its full page again once it is back online.
        for (Object[] s : EIGHT) {
            Activity a = Warn.open((Class<Activity>) s[0], (String) s[1], (int) s[2]);
            // Laying out all rows first means that row views for the whole first page exist when
            // the reload fails.
            Warn.layoutAll(Warn.list(a));
            TestSupport.offline(() -> Warn.refresh(a));
            // The screen's mBIsRefresh field, read by reflection, must be false again once the
            // failed refresh has ended.
            assertFalse((String) s[1], ReflectionHelpers.<Boolean>getField(a, "mBIsRefresh"));
            Warn.tapShownRows(a, (int) s[3]);
            Warn.refresh(a);
            // Back online, the refresh must restore the page size given in s[2]: 10 rows for the
            // average-price screen and 3 rows for the others.
            TestSupport.waitFor(() -> Warn.list(a).getAdapter().getItemCount() == (int) s[2] && !Warn.shownLoading());

            Dialog search = Warn.search(a);
            // The expired-food screen does not search without a district (see the toast check
            // above), so an area is filled in to make the offline search actually reload.
            if (a instanceof ExpiredWarningActivity) {
                AutoCompleteTextView area = search.findViewById(R.id.actv_area_search);
                TestSupport.waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
                area.setText("鼓楼区");
            }
            Warn.layoutAll(Warn.list(a));
            // s[4] is the search button of this screen's dialog; clicking it while offline makes
            // the filtered reload fail.
            TestSupport.offline(() -> search.findViewById((int) s[4]).performClick());
            Warn.tapShownRows(a, (int) s[3]);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void clearingOrResettingAFilterFieldKeepsItsWatchers() {
        for (Object[] s : EIGHT) {
            Dialog search = Warn.search(Warn.open((Class<Activity>) s[0], (String) s[1], (int) s[2]));
            // Settling lets the dialog's fields finish their setup before their watcher counts are
            // taken as the baseline.
            TestSupport.settle();
            for (int id : new int[]{R.id.actv_city_search, R.id.actv_area_search, R.id.actv_status_search}) {
                AutoCompleteTextView field = search.findViewById(id);
                int before = TestSupport.watchers(field);
                // Clearing twice covers a change to empty and then an empty field being cleared
                // again; the watcher count must be unchanged either way.
                field.setText("");
                field.setText("");
                // The failure message names the screen and the field's hint.
                assertEquals(s[1] + " " + field.getHint(), before, TestSupport.watchers(field));
            }
            // s[5] is the dialog's reset button; the helper checks the city and area fields across
            // a reset.
            TestSupport.resetKeepsTheWatchers(search.findViewById((int) s[5]), R.id.actv_city_search, R.id.actv_area_search);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReviewThatFailsOnTheNetworkSaysSoAndLeavesTheRow() {
        for (Object[] s : EIGHT) {
            Activity a = Warn.open((Class<Activity>) s[0], (String) s[1], (int) s[2]);
            // On row 0, reject and then pass are each tried offline with an instruction typed in,
            // and each must show its own failure toast.
            for (int button : new int[]{R.id.tv_back_instruction, R.id.tv_pass_instruction}) {
                Dialog review = Warn.review(a, 0);
                ((EditText) review.findViewById(R.id.et_instruction_instruction)).setText("请补充材料");
                TestSupport.offline(() -> review.findViewById(button).performClick());
                assertEquals((String) s[1], button == R.id.tv_back_instruction ? "驳回失败，请重试" : "通过失败，请重试",
                        ShadowToast.getTextOfLatestToast());
            }
            // After both failures, row 0 in the screen's mListBean must not hold the typed
            // instruction, so a failed review leaves the row's data as it was.
            Object row = ReflectionHelpers.<List<?>>getField(a, "mListBean").get(0);
            assertNotEquals((String) s[1], "请补充材料", ReflectionHelpers.callInstanceMethod(row, "getSuperiorInstructions"));
        }
    }

    /**
     * Checks the school column of a three-row screen, under that screen's own view id, against
     * SCHOOLS, and its status badges against BADGES.
     */
    private static void shows(Activity a, int schoolId) {
        assertEquals(SCHOOLS, Warn.column(a, schoolId));
        assertEquals(BADGES, Warn.column(a, R.id.tv_status_item));
    }
}
