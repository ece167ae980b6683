/*
 * Each test signs in as a role account, opens the complaint list through Screens and waits for the
 * expected row count. It then works taps, dialogs and the load-more listener. Results are checked
 * on screen, through toasts, and by reading the backend with Screens.get under the same token.
 * tearDown runs after every test, so the screens a test started are destroyed before the next
 * sign-in.
 */
package com.calrelio.android.supervision.complaints;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.ComplaintAndFeedbackActivity;
import com.calrelio.android.supervision.activity.ComplaintFeedbackManagerActivity;
import com.calrelio.android.supervision.listener.OnLoadMoreListener;
import com.calrelio.android.supervision.ui.dialog.DialogSureCancel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static com.calrelio.android.supervision.complaints.Screens.click;
import static com.calrelio.android.supervision.complaints.Screens.dialogView;
import static com.calrelio.android.supervision.complaints.Screens.row;
import static com.calrelio.android.supervision.complaints.Screens.rows;
import static com.calrelio.android.supervision.complaints.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Job 13: the complaint list of the user's scope, its filters and paging, attachments, urging, and replies. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintFeedbackTest {

    /**
     * The complaint RecyclerView; it is read again through Screens.rows after every reload because
     * its rows are rebound.
     */
    private static final int LIST = R.id.rv_list_complaint_feedback;

    @After
    public void tearDown() {
        // closeAll first waits for pending HTTP calls, so no late callback reaches a destroyed
        // screen.
        Screens.closeAll();
    }

    private static ComplaintAndFeedbackActivity open(String user, String password) throws Exception {
        // Signing in stores the token and profile in preferences before the activity starts, so
        // its first load is made for that account.
        Screens.signIn(user, password);
        return Screens.start(ComplaintAndFeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComplaintAndFeedbackActivity.class));
    }

    @Test
    public void areaUserSeesItsComplaintsTheirAttachmentsAndUrgesOne() throws Exception {
        ComplaintAndFeedbackActivity a = open("area", "Area1234");
        // The area account sees six complaints: row 0 has pictures, and row 1 has none and has
        // already been urged.
        RecyclerView rv = rows(a, LIST, 6);
        View first = row(rv, 0);
        assertEquals("午餐米饭夹生", text(first, R.id.tv_content_item));
        assertEquals("玄武区第一小学", text(first, R.id.tv_orgin_item));
        assertEquals("预览", text(first, R.id.tv_pic_item));
        assertEquals("无图片", text(row(rv, 1), R.id.tv_pic_item));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_todo_item).getVisibility());   // already urged

        click(first, R.id.tv_pic_item);
        // The preview dialog is waited for rather than read at once; it counts as ready once it
        // holds the big-picture pager.
        TestSupport.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getLatestDialog().findViewById(R.id.xbanner_big_pic) != null);
        ViewPager banner = dialogView(R.id.xbanner_big_pic);
        // Two pages, one per attachment of the first complaint.
        assertEquals(2, banner.getAdapter().getCount());

        // Urges row 4 and confirms in the sure/cancel dialog; the toast shows that it succeeded.
        click(row(rv, 4), R.id.tv_todo_item);
        ((DialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        TestSupport.waitFor(() -> "督促成功".equals(ShadowToast.getTextOfLatestToast()));
        // The rows are fetched again after the reload; row 4 now shows its status label and hides
        // the urge button.
        rv = rows(a, LIST, 6);
        assertEquals(View.VISIBLE, row(rv, 4).findViewById(R.id.tv_status_btn_item).getVisibility());
        assertEquals(View.GONE, row(rv, 4).findViewById(R.id.tv_todo_item).getVisibility());
        // Row 4 of the backend's first page records the urge and the organisation that made it.
        JsonObject urged = Screens.get("api-work/complaintFeedback/list?page=1&limit=10").getAsJsonArray("data").get(4).getAsJsonObject();
        assertEquals("1", urged.get("isSupervise").getAsString());
        assertEquals("玄武区教育局", urged.get("superviseOrgName").getAsString());
    }

    @Test
    public void cityListPagesAndFiltersByAreaAndType() throws Exception {
        ComplaintAndFeedbackActivity a = open("city", "City1234");
        RecyclerView rv = rows(a, LIST, 10);
        // Reads the private load-more listener so the test can signal the end of a scroll without
        // scrolling.
        OnLoadMoreListener more = field(a, "mListener");
        // An idle scroll state loads page 2, and 10 rows become 12.
        more.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        rv = rows(a, LIST, 12);
        // A third call finds no more pages and only shows a toast.
        more.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.img_search).performClick();
        AutoCompleteTextView area = dialogView(R.id.actv_area_search);
        AutoCompleteTextView type = dialogView(R.id.actv_feedback_dia);
        // Both filter fields must have their suggestion adapters before reset is tried.
        TestSupport.waitFor(() -> area.getAdapter() != null && type.getAdapter() != null);
        // Three resets must not add text watchers to the city field or the area field.
        TestSupport.resetKeepsTheWatchers(area.getRootView().findViewById(R.id.tv_reset_accompany_dia), R.id.actv_city_search, R.id.actv_area_search);
        area.setText("鼓楼区");
        type.setText("食品安全");
        dialogView(R.id.tv_search_accompany_dia).performClick();
        // The area and type filters together leave a single complaint.
        rv = rows(a, LIST, 1);
        assertEquals("水果不新鲜", text(row(rv, 0), R.id.tv_content_item));
        assertEquals("食品安全", text(row(rv, 0), R.id.tv_feedback_type_item));
    }

    @Test
    public void aFailedPageIsAskedForAgainARefusedSearchDropsItsRowsAndAFailedRefreshFreesTheList() throws Exception {
        ComplaintAndFeedbackActivity a = open("city", "City1234");
        RecyclerView rv = rows(a, LIST, 10);
        OnLoadMoreListener more = field(a, "mListener");
        // The second page fails while offline, and the list keeps its ten rows.
        TestSupport.offline(() -> more.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE));
        // Asking again after the failure succeeds, so the failed page was not skipped: 10 rows
        // become 12.
        more.onScrollStateChanged(rows(a, LIST, 10), RecyclerView.SCROLL_STATE_IDLE);
        rows(a, LIST, 12);

        a.findViewById(R.id.img_search).performClick();
        ((AutoCompleteTextView) dialogView(R.id.actv_city_search)).setText("");
        // With the city emptied, the search is refused with a toast and the earlier rows are
        // dropped, so row 0 has no holder.
        dialogView(R.id.tv_search_accompany_dia).performClick();
        assertEquals("请选择市", ShadowToast.getTextOfLatestToast());
        assertNull(rv.findViewHolderForAdapterPosition(0));

        // A refresh pulled while offline fails; the refresh flag must be cleared once it has
        // failed.
        TestSupport.offline(() -> TestSupport.pull(a.findViewById(R.id.sr_list_complaint_feedback)));
        assertFalse((Boolean) ReflectionHelpers.getField(a, "mBIsRefresh"));
    }

    @Test
    public void replyIsAddedEditedAndDeletedAndTheListFollows() throws Exception {
        ComplaintAndFeedbackActivity list = open("area", "Area1234");
        RecyclerView rv = rows(list, LIST, 6);
        click(row(rv, 0), R.id.tv_replay_item);
        ComplaintFeedbackManagerActivity m = Screens.next(list, ComplaintFeedbackManagerActivity.class);
        // The no-data view shows that the complaint has no replies yet.
        TestSupport.waitFor(() -> m.findViewById(R.id.ll_have_nodata).getVisibility() == View.VISIBLE);

        // Empty content is refused with a toast and leaves the dialog open, so it is closed by
        // hand.
        reply(m, "", R.id.tv_save_dia);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        dialogView(R.id.img_close_dia).performClick();
        // Saving keeps the reply editable, so its change and delete row is visible.
        reply(m, "已转学校整改", R.id.tv_save_dia);
        RecyclerView replies = rows(m, R.id.rv_list, 1);
        assertEquals(View.VISIBLE, row(replies, 0).findViewById(R.id.ll_deal_item).getVisibility());

        click(row(replies, 0), R.id.tv_change_item);
        EditText content = dialogView(R.id.et_content_dia);
        assertEquals("已转学校整改", content.getText().toString());
        content.setText("学校已整改完毕");
        // Commit, unlike save, hides the reply's change and delete row.
        dialogView(R.id.tv_commit_dia).performClick();
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        replies = rows(m, R.id.rv_list, 1);
        assertEquals(View.GONE, row(replies, 0).findViewById(R.id.ll_deal_item).getVisibility());
        // the list screen reloaded on "refreashStatus": the complaint is now answered
        TestSupport.waitFor(() -> "已回复".equals(text(row(rows(list, LIST, 6), 0), R.id.tv_status_item)));

        // A second saved reply appears first; deleting row 0 removes it and leaves the committed
        // one.
        reply(m, "补充说明", R.id.tv_save_dia);
        replies = rows(m, R.id.rv_list, 2);
        click(row(replies, 0), R.id.tv_del_item);
        ((DialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        replies = rows(m, R.id.rv_list, 1);
        // Only the committed reply remains on the backend.
        JsonArray held = Screens.get("api-work/complaintFeedbackReply/list?cfId=1").getAsJsonArray("data");
        assertEquals(1, held.size());
        assertEquals("学校已整改完毕", held.get(0).getAsJsonObject().get("replyContent").getAsString());
        assertEquals("5", held.get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void submittedRepliesCannotBeChangedOrDeleted() throws Exception {
        ComplaintAndFeedbackActivity list = open("area", "Area1234");
        // The complaint in row 2 starts with two replies: the first still editable, the second
        // submitted.
        click(row(rows(list, LIST, 6), 2), R.id.tv_replay_item);
        ComplaintFeedbackManagerActivity m = Screens.next(list, ComplaintFeedbackManagerActivity.class);
        RecyclerView replies = rows(m, R.id.rv_list, 2);
        assertEquals(View.VISIBLE, row(replies, 0).findViewById(R.id.ll_deal_item).getVisibility());
        assertEquals(View.GONE, row(replies, 1).findViewById(R.id.ll_deal_item).getVisibility());

        // Deletes reply 1 straight through the API, bypassing the hidden buttons; the backend must
        // refuse it and still count two replies.
        String deleted = TestSupport.request("DELETE", com.calrelio.android.supervision.common.Constants.COMPLAINTFEEDBACK_DELETE
                + "1?access_token=" + Screens.token, null);
        assertEquals(true, deleted.contains("已提交的回复不能删除"));
        assertEquals(2, Screens.get("api-work/complaintFeedbackReply/list?cfId=3").get("count").getAsInt());
    }

    /** Opens the add dialog, types the content and presses save or commit. */
    private static void reply(ComplaintFeedbackManagerActivity m, String content, int button) {
        TestSupport.settle();   // earlier reloads answer before a save clears the list again
        m.findViewById(R.id.tv_add_replay).performClick();
        EditText et = dialogView(R.id.et_content_dia);
        et.setText(content);
        dialogView(button).performClick();
        // Only non-empty content is expected to save; for empty content the caller checks the
        // refusal toast itself.
        if (!content.isEmpty()) {
            TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Reads a private field by reflection. getDeclaredField looks only at the object's own class,
     * not its superclasses. The unchecked cast fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
