/*
 * Exercises the stock search dialog's rules on the stock-in and stock-out screens. pickYear opens
 * a date field's picker, sets the year on its first number picker and confirms. It then idles the
 * main looper so that toasts and field text are in place before the assertions. The tests check
 * three things: each out-of-order or cross-year date is refused with a toast and leaves the shown
 * dates unchanged; choosing an area or a top food type clears the fields beneath it and reloads
 * their choices; and reset restores this month's start date and clears the choices while keeping
 * the fields' text watchers, so the next logged search request carries that start date.
 */
package com.calrelio.android.supervision.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.StockInSupervisionActivity;
import com.calrelio.android.supervision.activity.StockOutSupervisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.calrelio.android.supervision.stock.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The filter dialog's rules: date order within one year, the place and food-type cascades, reset. */
@RunWith(RobolectricTestRunner.class)
public class StockFilterRulesTest {

    /**
     * The year is taken from the device clock once, and the date tests pick one year either side
     * of it to break the rules.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /** Opens a date field's picker, sets its year and confirms. */
    private static void pickYear(TextView field, int year) {
        // The click opens the date picker, which is then read back as the newest alert dialog.
        field.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's content sits under android.R.id.custom, and the year spinner is taken as
        // the first child of its first child, so another layout there would fail this cast.
        ViewGroup custom = (ViewGroup) picker.findViewById(android.R.id.custom);
        ((NumberPicker) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).setValue(year);
        // Confirming runs the dialog's own check of the date against the other field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work, so the toast and the field text are set when the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void datesMustStayInOrderAndInOneYear() throws Exception {
        TestSupport.signIn("area", "Area1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        a.findViewById(R.id.img_search).performClick();
        // dialogWith takes the newest showing dialog that contains the search button, so any other
        // open dialog is skipped.
        Dialog search = dialogWith(R.id.tv_search_stockin_dia);
        TextView start = search.findViewById(R.id.tv_start_time_search);
        TextView end = search.findViewById(R.id.tv_end_time_search);
        // These are the values both fields must still show at the end, which proves that none of
        // the four refused picks was kept.
        String monthStart = new SimpleDateFormat("yyyy-MM-01").format(new Date());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // A start next year lies after the shown end of today, so the pick is refused as starting
        // after the end.
        pickYear(start, YEAR + 1);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        // A start last year lies before the end but in another year, so it is refused as crossing
        // years.
        pickYear(start, YEAR - 1);
        assertEquals("开始时间与结束时间不能跨年", ShadowToast.getTextOfLatestToast());
        // An end last year lies before the start of this month, so it is refused.
        pickYear(end, YEAR - 1);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // An end next year lies after the start but crosses into another year, so it is refused.
        pickYear(end, YEAR + 1);
        assertEquals("结束时间与开始时间不能跨年", ShadowToast.getTextOfLatestToast());
        assertEquals(monthStart, start.getText().toString());
        assertEquals(today, end.getText().toString());
    }

    @Test
    public void choosingAPlaceOrFoodTypeReloadsAndClearsWhatLiesBelowIt() throws Exception {
        // With the city account, the lines below expect the city field to be disabled and the area
        // choices to be loaded for the user.
        TestSupport.signIn("city", "City1234");
        StockInSupervisionActivity a = Robolectric.buildActivity(StockInSupervisionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_stockin);
        a.findViewById(R.id.img_search).performClick();
        Dialog search = dialogWith(R.id.tv_search_stockin_dia);
        AutoCompleteTextView area = search.findViewById(R.id.actv_area_search);
        AutoCompleteTextView school = search.findViewById(R.id.actv_school_search);
        assertFalse(search.findViewById(R.id.actv_city_search).isEnabled());

        // typed "鼓": the dropdown shows one entry, at position 0
        TestSupport.waitFor(() -> area.getAdapter() != null && area.getAdapter().getCount() == 3);
        // Passing false sets the text without filtering, so the click listener is called directly,
        // as the dropdown would call it.
        area.setText("鼓楼区", false);
        area.getOnItemClickListener().onItemClick(null, null, 0, 0);
        pick(school, "鼓楼区育才小学");
        // After the area choice, the school list holds only that area's three schools.
        assertEquals(3, school.getAdapter().getCount());
        pick(search.findViewById(R.id.actv_supplier_search), "绿源蔬菜专业合作社");

        // Switching the area must empty the school already chosen beneath it.
        pick(area, "玄武区");
        assertEquals("", school.getText().toString());
        // The new area's schools are loaded in place of the old ones, again three of them.
        pick(school, "玄武区第一小学");
        assertEquals(3, school.getAdapter().getCount());
        school.setText("", false);

        AutoCompleteTextView middle = search.findViewById(R.id.actv_food_middle_search);
        AutoCompleteTextView small = search.findViewById(R.id.actv_food_small_search);
        AutoCompleteTextView name = search.findViewById(R.id.actv_food_name_search);
        // The food types cascade over four levels, and each pick waits until its level's list
        // holds the name, since that list loads from the choice above.
        pick(search.findViewById(R.id.actv_food_big_search), "肉禽类");
        pick(middle, "猪肉");
        pick(small, "鲜猪肉");
        pick(name, "五花肉");
        // Changing the top level must clear all three levels below it, and the joined text is
        // empty only if each of them is.
        pick(search.findViewById(R.id.actv_food_big_search), "蔬菜类");
        assertEquals("", middle.getText().toString() + small.getText() + name.getText());
        pick(middle, "根茎类");
        // The middle level now lists the vegetable group's three entries, which shows it was
        // reloaded and not kept from the meat choice.
        assertEquals(3, middle.getAdapter().getCount());

        // The search applies the dialog's remaining choices, and the list narrows to one row.
        search.findViewById(R.id.tv_search_stockin_dia).performClick();
        TestSupport.waitFor(() -> count(rv) == 1);
        assertEquals("土豆", text(row(rv, 0), R.id.tv_food_name_stockin_item));
    }

    @Test
    public void resetBringsBackThisMonthsDatesClearsTheChoicesAndKeepsTheirWatchers() throws Exception {
        TestSupport.signIn("area", "Area1234");
        StockOutSupervisionActivity a = Robolectric.buildActivity(StockOutSupervisionActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_stockin);
        TestSupport.waitFor(() -> count(rv) == 4);
        a.findViewById(R.id.img_search).performClick();
        Dialog search = dialogWith(R.id.tv_search_stockout_dia);
        // This check runs before any choice is made, on the reset button and the three fields
        // whose watchers must outlive a reset.
        TestSupport.resetKeepsTheWatchers(search.findViewById(R.id.tv_reset_stockout_dia), R.id.actv_area_search, R.id.actv_school_search, R.id.actv_supplier_search);
        // A start next year is refused, so the start field still holds this month's first day when
        // reset runs.
        pickYear(search.findViewById(R.id.tv_start_time_search), YEAR + 1);
        pick(search.findViewById(R.id.actv_school_search), "玄武区第二中学");

        search.findViewById(R.id.tv_reset_stockout_dia).performClick();
        assertEquals("", ((TextView) search.findViewById(R.id.actv_school_search)).getText().toString());
        // The log's current line count means waitForRequest only looks at requests sent by the
        // search below.
        int mark = logMark();
        search.findViewById(R.id.tv_search_stockout_dia).performClick();
        TestSupport.waitFor(() -> count(rv) == 4);
        String line = waitForRequest(mark, "/api-supervise/stockOut/list");
        // The whole line is the failure message, so a mismatch shows the full request, and
        // beginTime must be the month's first day.
        assertTrue(line, line.contains("beginTime=" + new SimpleDateFormat("yyyy-MM-01").format(new Date())));
    }
}
