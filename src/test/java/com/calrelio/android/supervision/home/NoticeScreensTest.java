/*
 * Covers the notice list screen and the notice detail screen against the live backend. The list
 * test loads the first page of ten, finds the urgent newest notice on top, and drives the scroll
 * state to fetch the remaining page. Tapping a row then starts the detail screen. The detail tests
 * build the screen from a Bundle that carries a "from" tag and a serialized notice. The tag sets
 * the title and source: the list, the home ticker with the latest notice, or the ticker before any
 * notice exists. A further test shows that an area account sees only its own regions' notices and
 * is refused a notice by id from elsewhere.
 */
package com.calrelio.android.supervision.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.NoticeDetailActivity;
import com.calrelio.android.supervision.activity.NoticeMoreActivity;
import com.calrelio.android.supervision.bean.SnRecentlyBean;
import com.calrelio.android.supervision.common.Constants;
import com.calrelio.android.supervision.network.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notices list (home grid tile) and one notice (from the list, the home ticker, or nothing yet). */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {

    @Test
    public void listPagesThroughTheNoticesNewestFirstAndOpensOne() throws Exception {
        TestSupport.signIn("province", "Prov1234");
        NoticeMoreActivity list = Robolectric.buildActivity(NoticeMoreActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_notice);
        // The first page holds ten rows; the wait covers the asynchronous load.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Rows are bound after layout, so the holder at position 0 can be missing right after the
        // data arrives.
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("紧急：暂停使用某批次问题食用油", text(first.itemView, R.id.tv_title_notice_item));
        // The newest notice is urgent, so its row shows the urgent marker.
        assertTrue(first.itemView.findViewById(R.id.tv_urgent_notice_item).isShown());

        // scrolled to the end, the next page follows, up to all 13 notices of the province
        rv.scrollToPosition(9);
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(9) != null);
        // setScrollState is private, so reflection is used to report a drag followed by idle to
        // the list's scroll listeners while the last row is bound, the same sequence a real scroll
        // produces.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        // Thirteen rows means the second page of three was appended, not swapped in for the first
        // page.
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 13);

        first.itemView.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row hands on "from" = "more", which the detail screen reads along with the notice.
        assertEquals("more", next.getStringExtra("from"));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, next).setup().get();
        assertEquals("紧急：暂停使用某批次问题食用油", text(detail, R.id.tv_notice_title));
        assertTrue(text(detail, R.id.tv_notice_content).startsWith("经检测某批次食用油"));
    }

    @Test
    public void areaUserSeesOnlyItsRegionsAndTheTickerOpensTheLatest() throws Exception {
        String token = TestSupport.signIn("area", "Area1234");
        NoticeMoreActivity list = Robolectric.buildActivity(NoticeMoreActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_notice);
        // province (3), Nanjing (3) and Xuanwu (2) notices; none of Suzhou or Gulou
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 8);

        // the home ticker hands on the first notice of getSnRecently, as HomeFragment reads it
        SnRecentlyBean recent = JsonUtil.toBean(TestSupport.request("GET",
                Constants.BASEURL1 + "/api-system/systemNotice/getSnRecently?access_token=" + token, null), SnRecentlyBean.class);
        assertEquals("玄武区食堂冬季用气安全提醒", recent.getDatas().get(0).getTitle());
        // The notice bean itself is serialized into the detail intent, the same way the ticker
        // passes it on.
        NoticeDetailActivity detail = open("home", recent.getDatas().get(0));
        assertEquals("最新公告", text(detail, R.id.tv_title));
        // The publisher and time line is filled after a separate fetch, hence the wait.
        TestSupport.waitFor(() -> text(detail, R.id.tv_notice_info).equals("玄武区教育局  2026-12-01 08:00:00"));
    }

    @Test
    public void detailShowsWhatTheServerHoldsForTheIdAndCopesWithNone() throws Exception {
        TestSupport.signIn("area", "Area1234");
        // Only the id is set, so the title and content shown must come from the server rather than
        // from the passed bean.
        NoticeDetailActivity byId = open("more", JsonUtil.toBean("{\"id\":4}", SnRecentlyBean.DatasBean.class));
        TestSupport.waitFor(() -> text(byId, R.id.tv_notice_title).equals("南京市学校食堂大宗食材集中采购说明"));
        assertTrue(text(byId, R.id.tv_notice_content).startsWith("大宗食材"));

        // a Suzhou notice is not the area user's to read
        open("more", JsonUtil.toBean("{\"id\":13,\"title\":\"x\"}", SnRecentlyBean.DatasBean.class));
        TestSupport.waitFor(() -> "公告不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));

        // tapped on the home ticker before any notice arrived
        assertEquals("暂无公告", text(open("home", null), R.id.tv_notice_title));
    }

    /**
     * Builds the detail screen from a Bundle holding "from" and the serialized notice under
     * "noticeList"; notice may be null.
     */
    private static NoticeDetailActivity open(String from, Serializable notice) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putSerializable("noticeList", notice);
        Intent intent = new Intent().putExtras(bundle);
        NoticeDetailActivity a = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        assertNotNull(a);
        return a;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity overload, but it looks inside one row's view.
     */
    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
