/*
 * Runs the accompanied-meal plan screens as signed-in users of two scopes against backend data.
 * Each test calls open first, which signs in, builds the list screen, and sets the shared activity
 * and list fields that the helpers use. A row's operate button opens a popup whose entries start
 * the detail or evaluation screen, and that screen is then built from the started intent. Several
 * tests also check two things: rows disappear the moment a list is cleared, and a refresh
 * attempted offline leaves the screen's refresh flag and spinner off.
 */
package com.calrelio.android.supervision.sample;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.AccompanyDetailActivity;
import com.calrelio.android.supervision.activity.AccompanySupervisionActivity;
import com.calrelio.android.supervision.activity.AssessActivity;
import com.calrelio.android.supervision.activity.SchoolMenuDetailActivity;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import static com.calrelio.android.supervision.sample.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the accompanied-meal screens: the plan list, its popup's detail (recipe dishes, dish detail, evaluations by kind) and evaluations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AccompanySupervisionTest {

    /**
     * ISO yyyy-MM-dd text of the run day, so the expected row times follow whatever day the suite
     * runs on.
     */
    private static final String TODAY = LocalDate.now().toString();
    private AccompanySupervisionActivity activity;
    private RecyclerView list;

    /**
     * Signing in before the build means the screen's first load uses that user's session. Here
     * rows is 3 for the city user and 2 for the area user.
     */
    private void open(String user, String password, int rows) throws Exception {
        TestSupport.signIn(user, password);
        activity = Robolectric.buildActivity(AccompanySupervisionActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_accompany);
        Ui.waitRows(list, rows);
    }

    /** Taps the row's operate button, then one entry of the popup it opens; returns the screen started. */
    private <T extends android.app.Activity> T operate(int row, int entry, Class<T> screen) {
        // The popup is not part of the activity's view tree, so it is taken as the application's
        // latest popup window. Its entry is clicked in the popup's content view, and follow then
        // fails unless exactly the expected screen was started.
        Ui.click(Ui.row(list, row), R.id.tv_operate_item_accompany);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.click(pop.getContentView(), entry);
        return Ui.follow(activity, screen);
    }

    private AccompanyDetailActivity planOneDetail() throws Exception {
        // The area user's row 1 is the plan the detail tests rely on; the school check stops a
        // different order from quietly opening another plan.
        open("area", "Area1234", 2);
        assertEquals("玄武区第一小学", text(Ui.row(list, 1), R.id.tv_school_item_accompany));
        return operate(1, R.id.tv_detail_pop_accompany, AccompanyDetailActivity.class);
    }

    @Test
    public void listShowsThisMonthsPlansOfTheCityWithTheirPhotos() throws Exception {
        open("city", "City1234", 3);
        View first = Ui.row(list, 0);
        assertEquals("玄武区第二中学", text(first, R.id.tv_school_item_accompany));
        // The time is today's date plus the plan's fixed clock time, which shows the list holds
        // plans of the current month.
        assertEquals(TODAY + " 17:30:00", text(first, R.id.tv_time_item_accompany));
        assertEquals("刘校长", text(first, R.id.tv_persons_item_accompany));
        assertEquals("无图片", text(first, R.id.tv_browse_item_accompany));
        assertEquals("鼓楼区育才小学", text(Ui.row(list, 2), R.id.tv_school_item_accompany));
        // Browsing a row that has photos opens the big-picture dialog, and waitBanner(2) waits
        // until its banner holds two pages.
        Ui.click(Ui.row(list, 1), R.id.tv_browse_item_accompany);
        SampleSupervisionTest.waitBanner(2);
    }

    @Test
    public void searchNarrowsByAreaAndSchool() throws Exception {
        open("city", "City1234", 3);
        activity.findViewById(R.id.img_search).performClick();
        // The dialog's root is kept as form and used again after the second tap on the search icon
        // at the later step.
        View form = Ui.dialogView(R.id.actv_area_search).getRootView();
        TestSupport.resetKeepsTheWatchers(form.findViewById(R.id.tv_reset_accompany_dia), R.id.actv_city_search, R.id.actv_area_search);
        Ui.pick(Ui.dialogView(R.id.actv_area_search), "鼓楼区");
        Ui.click(form, R.id.tv_search_accompany_dia);
        // Filtering by that area leaves one of the three plans.
        Ui.waitRows(list, 1);
        assertEquals("鼓楼区育才小学", text(Ui.row(list, 0), R.id.tv_school_item_accompany));

        activity.findViewById(R.id.img_search).performClick();
        Ui.pick(Ui.dialogView(R.id.actv_area_search), "玄武区");
        // pick polls the school dropdown until it offers the name, so this step also waits for the
        // school list to be present after the area choice.
        Ui.pick(Ui.dialogView(R.id.actv_school_search), "玄武区第一小学");
        Ui.click(form, R.id.tv_search_accompany_dia);
        Ui.waitRows(list, 1);
        assertEquals("张校长、李老师", text(Ui.row(list, 0), R.id.tv_persons_item_accompany));
    }

    @Test
    public void detailShowsThePlanItsDishNamesPhotosAndEvaluationsByKind() throws Exception {
        AccompanyDetailActivity detail = planOneDetail();
        View root = detail.getWindow().getDecorView();
        assertEquals("张校长、李老师", text(root, R.id.et_accompanyer_add_accompany));
        assertEquals("学生食堂一楼", text(root, R.id.et_address_add_accompany));
        assertEquals("检查午餐菜品与分量", text(root, R.id.et_content_accompany_add));
        assertEquals(TODAY + " 11:30:00", text(root, R.id.tv_time_accompany_accompany));
        assertEquals("家长代表同行", text(root, R.id.et_remark_accompany_add));
        // The dish names fill in later than the plan fields, so the text is compared only once it
        // is non-empty.
        TestSupport.waitFor(() -> text(root, R.id.tv_food_menu_add_accompany).length() > 0);
        assertEquals("米饭、红烧肉、清炒上海青、番茄蛋汤、土豆烧鸡", text(root, R.id.tv_food_menu_add_accompany));
        Ui.waitRows(detail.findViewById(R.id.rv_pic_accompany_add), 2);

        RecyclerView evaluations = detail.findViewById(R.id.rv_list_access);
        RecyclerView kinds = detail.findViewById(R.id.rv_list_kind);
        // Five evaluations in all; the four kinds start with the all entry, and the later steps
        // split them as 1 unhappy plus 3 satisfied plus 1 other.
        Ui.waitRows(evaluations, 5);
        Ui.waitRows(kinds, 4);
        assertEquals("全部", text(Ui.row(kinds, 0), R.id.tv_kind_item));
        View unhappy = Ui.row(kinds, 3);
        assertEquals("不满意", text(unhappy, R.id.tv_kind_item));
        // Tapping a kind reloads the evaluations for that level only: 5 narrows to 1.
        unhappy.performClick();
        Ui.waitRows(evaluations, 1);
        assertEquals("红烧肉太油", text(Ui.row(evaluations, 0), R.id.tv_detail_item_assess));
        Ui.row(kinds, 1).performClick();
        Ui.waitRows(evaluations, 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("满意", text(Ui.row(evaluations, i), R.id.tv_level_item_assess));
        }
        // Kind 0 brings back all five.
        Ui.row(kinds, 0).performClick();
        Ui.waitRows(evaluations, 5);
    }

    @Test
    public void recipeDialogListsDishesByTypeAndOpensADishAndItsPhotos() throws Exception {
        AccompanyDetailActivity detail = planOneDetail();
        detail.findViewById(R.id.tv_watch_food).performClick();
        RecyclerView dishes = Ui.dialogView(R.id.rv_food);
        Ui.waitRows(dishes, 5);
        Ui.pick(Ui.dialogView(R.id.actv_food_type), "荤菜");
        // The type filter narrows the five dishes to two.
        Ui.waitRows(dishes, 2);
        View pork = Ui.row(dishes, 0);
        assertEquals("红烧肉", text(pork, R.id.tv_food_name_item));
        assertEquals("荤菜", text(pork, R.id.tv_food_type_item));
        assertEquals("土豆烧鸡", text(Ui.row(dishes, 1), R.id.tv_food_name_item));
        Ui.click(pork, R.id.tv_browse_item);
        SampleSupervisionTest.waitBanner(2);

        // The row is looked up again rather than reusing pork, because Ui.row scrolls it back into
        // view and returns the holder's current view.
        Ui.click(Ui.row(dishes, 0), R.id.tv_detail_item);
        SchoolMenuDetailActivity dish = Ui.follow(detail, SchoolMenuDetailActivity.class);
        View root = dish.getWindow().getDecorView();
        assertEquals("荤菜", text(root, R.id.tv_food_type_detail));
        assertEquals("红烧肉", text(root, R.id.tv_food_name_detail));
        assertEquals("五花肉", text(root, R.id.tv_ingredients_detail));
        assertEquals("冰糖、酱油", text(root, R.id.tv_accessories_detail));
        assertEquals("红烧", text(root, R.id.tv_cook_method_detail));
        assertEquals("蛋白质、脂肪", text(root, R.id.tv_instroduction_detail));
        assertEquals("少油", text(root, R.id.tv_remark_detail));
        Ui.waitRows(dish.findViewById(R.id.rv_pic_detail), 2);

        // opened again, the dialog starts over: all dish types, first page
        detail.findViewById(R.id.tv_watch_food).performClick();
        // Five rows again, not the two of the type filter, show that the type and page were reset.
        Ui.waitRows(Ui.dialogView(R.id.rv_food), 5);
    }

    @Test
    public void assessListsThePlansEvaluationsByLevelAndShowsOnesText() throws Exception {
        open("area", "Area1234", 2);
        AssessActivity assess = operate(1, R.id.tv_assess_pop_accompany, AssessActivity.class);
        RecyclerView rows = assess.findViewById(R.id.rv_assess);
        Ui.waitRows(rows, 5);
        assertEquals("王家长", text(Ui.row(rows, 0), R.id.tv_parent_item_assess));
        // The level filter narrows the five evaluations to one.
        Ui.pick(assess.findViewById(R.id.actv_assess), "一般");
        Ui.waitRows(rows, 1);
        View row = Ui.row(rows, 0);
        assertEquals("赵家长", text(row, R.id.tv_parent_item_assess));
        Ui.click(row, R.id.tv_operate_item_accompany);
        // The operate tap in an evaluation row shows a DialogSureCancel, which is taken as the
        // latest dialog; its content holds that evaluation's text.
        DialogSureCancel dialog = (DialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("详情", dialog.getTitleView().getText().toString());
        assertEquals("汤偏咸", dialog.getContentView().getText().toString());
    }

    /** No rows left to tap that the list no longer holds, and no touches blocked after a failed refresh. */
    private static void usable(android.app.Activity screen, SwipeRefreshLayout swipe) {
        // The pull is made with the network off; afterwards the private refresh flag, read by
        // reflection, must be false and the spinner stopped.
        TestSupport.offline(() -> TestSupport.pull(swipe));
        assertFalse((Boolean) ReflectionHelpers.getField(screen, "mBIsRefresh"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aRefusedSearchDropsItsRowsAndAFailedRefreshLeavesTheListUsable() throws Exception {
        open("city", "City1234", 3);
        // Calling row first makes sure a holder exists at position 0, so the null check below
        // shows the refused search cleared the list, not that the row was never laid out.
        Ui.row(list, 0);
        activity.findViewById(R.id.img_search).performClick();
        AutoCompleteTextView city = Ui.dialogView(R.id.actv_city_search);
        // With the city emptied, the search is refused with a toast and no reply is awaited.
        city.setText("");
        city.getRootView().findViewById(R.id.tv_search_accompany_dia).performClick();
        assertEquals("请选择市", ShadowToast.getTextOfLatestToast());
        assertNull(list.findViewHolderForAdapterPosition(0));
        usable(activity, activity.findViewById(R.id.sw_refresh_accompany));
    }

    @Test
    public void detailListsDropClearedRowsAtOnceAndAFailedRefreshLeavesThemUsable() throws Exception {
        AccompanyDetailActivity detail = planOneDetail();
        RecyclerView evaluations = detail.findViewById(R.id.rv_list_access);
        RecyclerView kinds = detail.findViewById(R.id.rv_list_kind);
        Ui.waitRows(evaluations, 5);
        Ui.waitRows(kinds, 4);
        View unhappy = Ui.row(kinds, 3);
        // Same pattern: row 0 is laid out first so the null check right after the click proves the
        // clear happened at once.
        Ui.row(evaluations, 0);
        unhappy.performClick();
        assertNull(evaluations.findViewHolderForAdapterPosition(0));
        Ui.waitRows(evaluations, 1);
        usable(detail, detail.findViewById(R.id.sw_refresh_assess));

        detail.findViewById(R.id.tv_watch_food).performClick();
        RecyclerView dishes = Ui.dialogView(R.id.rv_food);
        Ui.waitRows(dishes, 5);
        Ui.row(dishes, 0);
        // A pull in the dish dialog drops its rows immediately and then reloads the same five.
        TestSupport.pull(Ui.dialogView(R.id.sw_refresh));
        assertNull(dishes.findViewHolderForAdapterPosition(0));
        Ui.waitRows(dishes, 5);
        // The dialog's refresh must leave the detail screen's own refresh flag false.
        assertFalse((Boolean) ReflectionHelpers.getField(detail, "mBIsRefresh"));   // the evaluations stay touchable
    }

    @Test
    public void assessDropsItsRowsWhileALevelLoadsAndAFailedRefreshLeavesTheListUsable() throws Exception {
        open("area", "Area1234", 2);
        AssessActivity assess = operate(1, R.id.tv_assess_pop_accompany, AssessActivity.class);
        RecyclerView rows = assess.findViewById(R.id.rv_assess);
        Ui.waitRows(rows, 5);
        AutoCompleteTextView level = assess.findViewById(R.id.actv_assess);
        // The level choices arrive by a reply, so the listener is called only after the adapter
        // exists.
        TestSupport.waitFor(() -> level.getAdapter() != null);
        Ui.row(rows, 0);
        level.setText("满意", false);
        // setText with filtering off keeps the dropdown closed. The listener is called as a tap on
        // position 1 would call it, which loads the three satisfied evaluations.
        level.getOnItemClickListener().onItemClick(null, level, 1, 1);
        assertNull(rows.findViewHolderForAdapterPosition(0));
        Ui.waitRows(rows, 3);
        usable(assess, assess.findViewById(R.id.sw_refresh_assess));
    }

    @Test
    public void aRefusedStartDateStaysOutOfTheSearchAndResetRestoresTheMonth() throws Exception {
        open("city", "City1234", 3);
        activity.findViewById(R.id.img_search).performClick();
        View form = Ui.dialogView(R.id.tv_start_time_search).getRootView();
        // After a refused start date, the search still returns all three plans, showing that the
        // refused date was not sent.
        Ui.refuseAStartInNextYear(form);
        Ui.click(form, R.id.tv_search_accompany_dia);
        Ui.waitRows(list, 3);

        int day = LocalDate.now().getDayOfMonth();
        // On the first day of the month, yesterday lies in the previous month and cannot be chosen
        // with the day spinner alone, so the test is skipped rather than failed.
        Assume.assumeTrue("needs a day of the month before today", day > 1);
        Ui.click(form, R.id.tv_end_time_search);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(2)).setValue(day - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> LocalDate.now().minusDays(1).toString().equals(text(form, R.id.tv_end_time_search)));
        Ui.click(form, R.id.tv_search_accompany_dia);
        // With the end date before today, the plans dated today fall outside the range and the
        // no-data view shows.
        TestSupport.waitFor(() -> activity.findViewById(R.id.ll_have_nodata).getVisibility() == View.VISIBLE);
        // Reset restores the current month's range, so the next search returns the three plans
        // again.
        Ui.click(form, R.id.tv_reset_accompany_dia);
        Ui.click(form, R.id.tv_search_accompany_dia);
        Ui.waitRows(list, 3);
    }
}
