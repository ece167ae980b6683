/*
 * Runs the food-sample list screen, signed in as the area or the city user, against backend data.
 * It covers row contents, the photo dialog, the detail screen, the search dialog with its
 * dropdowns and date pickers, paging, and recovery from failed loads. Each test calls open first,
 * which sets the shared activity and list fields. Row counts follow the user's scope: five for the
 * area user, and for the city user ten on the first page out of twelve in total. waitBanner is
 * also used by the accompanied-meal tests.
 */
package com.calrelio.android.supervision.sample;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.FoodSampleDetailActivity;
import com.calrelio.android.supervision.activity.SampleSupervisionActivity;
import com.calrelio.android.supervision.view.BigBanner;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import static com.calrelio.android.supervision.sample.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Jobs of the food-sample screens: the list of the user's scope, its search dialog, the photos and the detail. */
@RunWith(RobolectricTestRunner.class)
public class SampleSupervisionTest {

    private SampleSupervisionActivity activity;
    private RecyclerView list;

    /**
     * Unlike the accompanied-meal open, this does not wait for rows; each test waits for the count
     * it expects.
     */
    private void open(String user, String password) throws Exception {
        TestSupport.signIn(user, password);
        activity = Robolectric.buildActivity(SampleSupervisionActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_sample);
    }

    /**
     * dialogView throws AssertionError while no showing dialog holds the banner, so that case
     * counts as not yet, and polling goes on until the banner adapter has the expected page count.
     */
    static void waitBanner(int pages) {
        TestSupport.waitFor(() -> {
            try {
                BigBanner b = Ui.dialogView(R.id.xbanner_big_pic);
                return b.getAdapter() != null && b.getAdapter().getCount() == pages;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    @Test
    public void listShowsThisMonthsSamplesOfTheAreaNewestFirst() throws Exception {
        open("area", "Area1234");
        Ui.waitRows(list, 5);
        View first = Ui.row(list, 0);
        assertEquals("玄武区第一小学", text(first, R.id.tv_name_orgn_item_food_sample));
        assertEquals("学生食堂", text(first, R.id.tv_name_canteen_item_food_sample));
        assertEquals("红烧肉", text(first, R.id.tv_name_food_sample));
        assertEquals("成品留样", text(first, R.id.tv_type_food_sample));
        assertEquals("午餐", text(first, R.id.tv_meals_food_sample));
        assertEquals("王芳", text(first, R.id.tv_sampler_food_sample));
        // The sample time is today's date, so the list shows the current month's samples.
        assertEquals(LocalDate.now().toString(), text(first, R.id.tv_time_sample_food_sample));
        assertEquals("浏览", text(first, R.id.tv_browse_food_sample));
        // Row 1 has no photos, so it shows the no-picture label instead of the browse label.
        assertEquals("无图片", text(Ui.row(list, 1), R.id.tv_browse_food_sample));
        assertEquals("玄武区第二中学", text(Ui.row(list, 4), R.id.tv_name_orgn_item_food_sample));
    }

    @Test
    public void rowOpensItsPhotosAndItsDetail() throws Exception {
        open("area", "Area1234");
        Ui.waitRows(list, 5);
        Ui.click(Ui.row(list, 0), R.id.tv_browse_food_sample);
        waitBanner(2);

        Ui.click(Ui.row(list, 0), R.id.tv_operate_item_food_sample);
        FoodSampleDetailActivity detail = Ui.follow(activity, FoodSampleDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("详情", text(root, R.id.tv_title));
        assertEquals("成品留样", text(root, R.id.tv_type_sample_add));
        assertEquals("红烧肉", text(root, R.id.et_name_sample_add));
        assertEquals("午餐", text(root, R.id.tv_meals_sampme_add));
        assertEquals("留样柜一号", text(root, R.id.et_address_sample_add));
        assertEquals("王芳", text(root, R.id.tv_sampler_sample_add));
        assertEquals(LocalDate.now().plusDays(2) + " 08:57:00", text(root, R.id.tv_time_unblock_sample_add));
        assertEquals("李主任", text(root, R.id.tv_reviewer_sample_add));
        assertEquals("张师傅", text(root, R.id.tv_processor_sample_add));
        assertEquals("125克以上，冷藏48小时", text(root, R.id.et_remarker_sample_add));
        RecyclerView pics = detail.findViewById(R.id.rv_pic_sample_add);
        Ui.waitRows(pics, 2);
        // Tapping a photo in the detail opens the same big-picture dialog with both pictures.
        Ui.row(pics, 1).performClick();
        waitBanner(2);
    }

    @Test
    public void searchNarrowsByAreaSchoolCanteenAndName() throws Exception {
        open("city", "City1234");
        Ui.waitRows(list, 10);
        activity.findViewById(R.id.img_search).performClick();
        AutoCompleteTextView city = Ui.dialogView(R.id.actv_city_search);
        TestSupport.resetKeepsTheWatchers(city.getRootView().findViewById(R.id.tv_reset_sample_dia), R.id.actv_city_search, R.id.actv_area_search);
        assertEquals("南京市", city.getText().toString());
        // For a city user the city field comes filled in and disabled, so only the area and the
        // levels below it can be chosen.
        assertFalse(city.isEnabled());

        // a city user must choose an area (or 请选择) before searching
        Ui.click(Ui.dialogView(R.id.tv_search_sample_dia).getRootView(), R.id.tv_search_sample_dia);
        // The refusal is shown by a toast right after the click, with no reply awaited.
        assertEquals("请选择区", ShadowToast.getTextOfLatestToast());

        Ui.pick(Ui.dialogView(R.id.actv_area_search), "鼓楼区");
        Ui.pick(Ui.dialogView(R.id.actv_school_search), "鼓楼区第一高级中学");
        Ui.pick(Ui.dialogView(R.id.actv_canteen_search), "二号食堂");
        Ui.click(Ui.dialogView(R.id.tv_search_sample_dia).getRootView(), R.id.tv_search_sample_dia);
        // The area, school and canteen picks narrow the list to two samples.
        Ui.waitRows(list, 2);
        assertEquals("麻婆豆腐", text(Ui.row(list, 0), R.id.tv_name_food_sample));
        assertEquals("二号食堂", text(Ui.row(list, 1), R.id.tv_name_canteen_item_food_sample));

        activity.findViewById(R.id.img_search).performClick();
        EditText name = Ui.dialogView(R.id.et_food_name_search);
        name.setText("豆浆");
        // The name is entered in the reopened form and searched; one sample matches.
        Ui.click(name.getRootView(), R.id.tv_search_sample_dia);
        Ui.waitRows(list, 1);
        assertEquals("豆浆", text(Ui.row(list, 0), R.id.tv_name_food_sample));
    }

    @Test
    public void anEndDateBeforeTodayEmptiesTheListAndResetRestoresTheMonth() throws Exception {
        int day = LocalDate.now().getDayOfMonth();
        // The check runs before signing in, so a skipped run makes no requests; on the first day,
        // yesterday is in the previous month.
        Assume.assumeTrue("needs a day of the month before today", day > 1);
        open("area", "Area1234");
        Ui.waitRows(list, 5);
        activity.findViewById(R.id.img_search).performClick();
        View form = Ui.dialogView(R.id.tv_end_time_search).getRootView();
        Ui.click(form, R.id.tv_end_time_search);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(2)).setValue(day - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's callback write the date text before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(LocalDate.now().minusDays(1).toString(), text(form, R.id.tv_end_time_search));

        Ui.click(form, R.id.tv_search_sample_dia);
        // An end date of yesterday leaves out the samples dated today, so the no-data view shows.
        TestSupport.waitFor(() -> activity.findViewById(R.id.ll_have_nodata).getVisibility() == View.VISIBLE);

        Ui.click(form, R.id.tv_reset_sample_dia);
        Ui.click(form, R.id.tv_search_sample_dia);
        Ui.waitRows(list, 5);
        // After reset, the month's five rows return and the refresh layout is visible again
        // instead of the no-data view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sw_refresh_sample).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheTotal() throws Exception {
        open("city", "City1234");
        Ui.waitRows(list, 10);
        Ui.scrollToEnd(list);
        // Pages hold ten rows, so reaching the end loads the last two of twelve.
        Ui.waitRows(list, 12);
        assertEquals("青椒肉丝", text(Ui.row(list, 11), R.id.tv_name_food_sample));
        Ui.scrollToEnd(list);
        // A second scroll to the end finds nothing more: the no-more-data toast shows and the
        // count stays at 12.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedLoadsLeaveNoStaleOrBlockedRowsAndRecycledOrRefusedInputsActOnTheirOwn() throws Exception {
        open("area", "Area1234");
        Ui.waitRows(list, 5);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        // One holder bound to row 0 and then to row 1, as recycling does, must act for row 1. Row
        // 1 has no photos, so its browse tap opens no new dialog and the dialog count stays the
        // same.
        adapter.bindViewHolder(holder, 1);
        int dialogs = ShadowDialog.getShownDialogs().size();
        Ui.click(holder.itemView, R.id.tv_browse_food_sample);
        // settle gives any pending work time to run before the dialogs are counted again.
        TestSupport.settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        activity.findViewById(R.id.img_search).performClick();
        View form = Ui.dialogView(R.id.tv_search_sample_dia).getRootView();
        // With the search failing offline, the loop passes as long as tapping browse on each row
        // still on screen does not throw.
        TestSupport.offline(() -> Ui.click(form, R.id.tv_search_sample_dia));
        for (int i = 0; i < list.getChildCount(); i++) {
            Ui.click(list.getChildAt(i), R.id.tv_browse_food_sample);
        }

        // a refused start date is not sent by the next search
        activity.findViewById(R.id.img_search).performClick();
        // After the refused start date, the search returns the area's five rows, so the refused
        // date was not used.
        Ui.refuseAStartInNextYear(form);
        Ui.click(form, R.id.tv_search_sample_dia);
        Ui.waitRows(list, 5);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.sw_refresh_sample);
        TestSupport.offline(() -> TestSupport.pull(swipe));
        // The offline pull must leave the private refresh flag false.
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "mBIsRefresh"));
    }
}
