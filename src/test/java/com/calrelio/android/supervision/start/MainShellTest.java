/*
 * Robolectric tests of the main screen after a real sign-in as a user does it. The tab fragments
 * are reached by reflection on MainActivity's fields. Their content loads asynchronously, so every
 * check polls with TestSupport.waitFor, and expected values such as the newest notice are fetched
 * from the backend with the same token rather than fixed in the test. Further tests check that
 * every grid tile starts its own registered screen, that recreation keeps one visible tab, and
 * that back pressed twice exits.
 */
package com.calrelio.android.supervision.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.MainActivity;
import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.AccompanySupervisionActivity;
import com.calrelio.android.supervision.activity.ComplaintAndFeedbackActivity;
import com.calrelio.android.supervision.activity.ComplaintSupplierActivity;
import com.calrelio.android.supervision.activity.FinancialStatementsActivity;
import com.calrelio.android.supervision.activity.MonitoringListActivity;
import com.calrelio.android.supervision.activity.NoticeDetailActivity;
import com.calrelio.android.supervision.activity.NoticeMoreActivity;
import com.calrelio.android.supervision.activity.PlayVideoActivity;
import com.calrelio.android.supervision.activity.ProvenceCityIncomeStatementActivity;
import com.calrelio.android.supervision.activity.SampleSupervisionActivity;
import com.calrelio.android.supervision.activity.StockInSupervisionActivity;
import com.calrelio.android.supervision.activity.StockOutSupervisionActivity;
import com.calrelio.android.supervision.activity.ViolationDisciplineActivity;
import com.calrelio.android.supervision.base.BaseFragment;
import com.calrelio.android.supervision.bean.SnRecentlyBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.view.MyBanner;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.calrelio.android.supervision.start.Shell.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3-5: the main screen's four tabs and their content, the warning badge, every tile's screen, and back (a refused token: LoginPathTest). */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @After
    public void close() {
        Shell.closeAll();
    }

    @Test
    public void eachTabShowsItsContentAndTheBadgeCountsTheOpenWarnings() throws Exception {
        // The city account is used because its organisation, nickname and role are asserted below.
        MainActivity main = Shell.signIn("city", "City1234");
        String token = (String) Shell.pref("access_token");

        // Home: organisation, banner of the last three videos, newest notice, counters, charts, functions, forced update
        View home = Shell.tabView(main, "mHomeFragment");
        assertEquals("南京市教育局", text(home, R.id.tv_name_orgn));
        MyBanner banner = home.findViewById(R.id.banner_home);
        // The banner gets one page per recent video; it is polled until the adapter holds three.
        TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // The expected title comes from the first entry of "datas" in the same endpoint the home
        // tab calls, so the check follows whatever notice the server holds.
        String notice = JsonParser.parseString(TestSupport.request("GET", Constants.BASEURL1
                + "/api-system/systemNotice/getSnRecently?access_token=" + token, null)).getAsJsonObject()
                .getAsJsonArray("datas").get(0).getAsJsonObject().get("title").getAsString();
        TestSupport.waitFor(() -> text(home, R.id.tv_info).equals(notice));
        RecyclerView counters = home.findViewById(R.id.rv_num);
        // The counter list is expected to hold eleven items once its data arrives.
        TestSupport.waitFor(() -> counters.getAdapter() != null && counters.getAdapter().getItemCount() == 11);
        PieChart levels = home.findViewById(R.id.pie_level);
        // The chart's data field stays null until the chart has been filled, so reflection is the
        // only way to wait for it.
        TestSupport.waitFor(() -> Shell.field(levels, "data") != null);
        List<String> slices = new ArrayList<>();
        for (PieEntry e : ((PieData) Shell.field(levels, "data")).getDataSet().getEntries()) {
            slices.add(e.getLabel());
        }
        // At least two slices, the first labelled name, colon, count, then a percentage with two
        // decimals in brackets, for example "A:12(34.50%)"; the labels are the failure message.
        assertTrue(slices.toString(), slices.size() > 1 && slices.get(0).matches(".+:\\d+\\(\\d+\\.\\d\\d%\\)"));
        RecyclerView types = home.findViewById(R.id.rv_school_type);
        TestSupport.waitFor(() -> types.getAdapter().getItemCount() > 0);
        // Shell.tiles lays the grid out and returns the labels in adapter order, so this checks
        // the order as well as the set.
        assertEquals(Arrays.asList("入库监管", "出库监管", "陪餐监管", "留样监管", "通知公告"), Shell.tiles(home, R.id.rv_home_function));
        // The server names a newer version than the app, so the home tab must be showing the
        // upgrade dialog; shown returns null when none matches.
        assertNotNull(Shell.shown("请升级版本"));
        // a tap on the notice opens it; a tap on a banner page plays that video
        home.findViewById(R.id.ll_notice).performClick();
        // The start request is consumed without being opened; its extras carry the origin "home"
        // and the serialized notice.
        Intent detail = Shell.next(NoticeDetailActivity.class);
        assertEquals("home", detail.getStringExtra("from"));
        assertEquals(notice, ((SnRecentlyBean.DatasBean) detail.getSerializableExtra("noticeList")).getTitle());
        // Without an explicit measure and layout the banner has no child page to click; 720 by 300
        // pixels is enough for one page.
        banner.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 720, 300);
        banner.getChildAt(0).performClick();
        String video = Shell.next(PlayVideoActivity.class).getStringExtra("file_url");
        // The played address must be https and carry the signed-in user's token as a query
        // parameter.
        assertTrue(video, video.startsWith("https://") && video.contains("access_token=" + token));

        Shell.tab(main, R.id.tab_work);
        View work = Shell.tabView(main, "mWorkFragment");
        assertEquals("工作监管", text(work, R.id.tv_title));
        assertEquals(Arrays.asList("入库监管", "出库监管", "视频监控"), Shell.tiles(work, R.id.rv_work_canteen));
        assertEquals(Arrays.asList("收支报表", "财务报表"), Shell.tiles(work, R.id.rv_fund));

        // Warning: eight counters; the badge on the bottom bar shows their sum
        Shell.tab(main, R.id.tab_warning);
        RecyclerView warnings = main.findViewById(R.id.rv_warning_fragment);
        // The warning tab has eight counters, and the bottom badge must show their sum as a
        // decimal string.
        TestSupport.waitFor(() -> warnings.getAdapter() != null && warnings.getAdapter().getItemCount() == 8);
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            // Shell.item lays the list out 6000 pixels tall so that every one of the eight items
            // has a view holder.
            sum += Integer.parseInt(text(Shell.item(warnings, i), R.id.tv_num_warning_item));
        }
        assertTrue(sum > 0);
        assertEquals(String.valueOf(sum), text(main.findViewById(R.id.bottomView), R.id.tv_num_todo));

        Shell.tab(main, R.id.tab_me);
        assertEquals("南京市监管员", Shell.text(main, R.id.tv_nick_name));
        assertEquals("市级监管员", Shell.text(main, R.id.tv_roles));
        assertEquals("1.0.0", Shell.text(main, R.id.tv_version_code));

        // tabs are shown and hidden, not made anew
        Shell.tab(main, R.id.tab_home);
        // The same view object proves the home fragment was shown again rather than built anew.
        assertSame(home, Shell.tabView(main, "mHomeFragment"));
        assertFalse(((Fragment) Shell.field(main, "mHomeFragment")).isHidden());
        assertTrue(((Fragment) Shell.field(main, "mMineFragment")).isHidden());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyTileOfTheWorkAndHomeGridsOpensItsScreen() throws Exception {
        MainActivity main = Shell.signIn("city", "City1234");
        // a start request for a screen the manifest does not register fails, as on a device
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Shell.tab(main, R.id.tab_work);
        View work = Shell.tabView(main, "mWorkFragment");
        // Each row is a grid id, a tile label and the screen the tile must start; tiles are found
        // by label, so their position in the grid does not matter.
        Object[][] tiles = {
            {R.id.rv_work_canteen, "入库监管", StockInSupervisionActivity.class},
            {R.id.rv_work_canteen, "出库监管", StockOutSupervisionActivity.class},
            {R.id.rv_work_canteen, "视频监控", MonitoringListActivity.class},
            {R.id.rv_work_accompany_manager, "陪餐监管", AccompanySupervisionActivity.class},
            {R.id.rv_work_food_safety, "留样监管", SampleSupervisionActivity.class},
            {R.id.rv_fund, "收支报表", ProvenceCityIncomeStatementActivity.class},
            {R.id.rv_fund, "财务报表", FinancialStatementsActivity.class},
            {R.id.rv_complaint, "投诉与反馈", ComplaintAndFeedbackActivity.class},
            {R.id.rv_complaint, "投诉供应商", ComplaintSupplierActivity.class},
            {R.id.rv_complaint, "违规违纪", ViolationDisciplineActivity.class}};
        for (Object[] t : tiles) {
            Shell.tapTile(work, (Integer) t[0], (String) t[1]);
            // opens consumes this tile's start request before the next tap, so each tap is checked
            // against its own screen.
            opens((Class<? extends Activity>) t[2]);
        }
        Shell.tab(main, R.id.tab_home);
        View home = Shell.tabView(main, "mHomeFragment");
        Object[][] functions = {{"入库监管", StockInSupervisionActivity.class}, {"出库监管", StockOutSupervisionActivity.class},
            {"陪餐监管", AccompanySupervisionActivity.class}, {"留样监管", SampleSupervisionActivity.class},
            {"通知公告", NoticeMoreActivity.class}};
        for (Object[] t : functions) {
            Shell.tapTile(home, R.id.rv_home_function, (String) t[0]);
            opens((Class<? extends Activity>) t[1]);
        }
    }

    @Test
    public void aRecreatedMainScreenShowsOneTab() throws Exception {
        TestSupport.signIn("area", "Area1234");
        // Built outside Shell.start, so Shell.closeAll will not destroy it; it is torn down by
        // hand before the assertion, so a failing count still leaves no screen behind.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Shell.tab(c.get(), R.id.tab_work);
        TestSupport.settle();
        // Recreation destroys the activity and restores its fragments from saved state; if the
        // activity also added its tabs anew, more than one tab fragment would be visible.
        c.recreate();   // as after a rotation
        TestSupport.settle();
        int shown = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Only BaseFragment instances count as tabs; fragments of other types are ignored.
            shown += f instanceof BaseFragment && !f.isHidden() ? 1 : 0;
        }
        c.pause().stop().destroy();
        assertEquals(1, shown);
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = Shell.signIn("area", "Area1234");
        // The first back press only shows a toast and keeps the screen; the second, sent right
        // after it, must finish it.
        main.onBackPressed();
        assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Starts the screen a tile asked for and lets it load; it must stay open. */
    private static void opens(Class<? extends Activity> screen) {
        Activity a = Shell.follow(screen);
        TestSupport.waitFor(() -> !Shell.loading());
        assertFalse(screen.getSimpleName(), a.isFinishing());
    }
}
