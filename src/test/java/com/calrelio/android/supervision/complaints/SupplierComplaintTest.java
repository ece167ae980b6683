/*
 * Drives the supplier complaint screens under Robolectric as the area user, checking both what
 * they show and what the server stores. The complaint list opens a photo dialog and a reply
 * screen. The reply screen adds, edits and deletes replies through a dialog, and that dialog
 * starts the photo selector for a result. Stored replies are read back with Screens.get on the
 * reply list endpoint for a complaint's scId, and the tests rely on data[0] being the reply just
 * written. Images must be in the Pictures folder before the selector opens, so pictures runs ahead
 * of any pick.
 */
package com.calrelio.android.supervision.complaints;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.ComplaintSupplierActivity;
import com.calrelio.android.supervision.activity.PhotoSelectorActivity;
import com.calrelio.android.supervision.activity.SupplierComplaintReplayActivity;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static com.calrelio.android.supervision.complaints.Screens.click;
import static com.calrelio.android.supervision.complaints.Screens.dialogView;
import static com.calrelio.android.supervision.complaints.Screens.row;
import static com.calrelio.android.supervision.complaints.Screens.rows;
import static com.calrelio.android.supervision.complaints.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: supplier complaints of the user's scope, and replies to one with photos from the photo selector. */
@RunWith(RobolectricTestRunner.class)
public class SupplierComplaintTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Signs in as the area user first, so the list loads for that user's scope, then starts the
     * complaint list with an explicit intent.
     */
    private static ComplaintSupplierActivity open() throws Exception {
        Screens.signIn("area", "Area1234");
        return Screens.start(ComplaintSupplierActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComplaintSupplierActivity.class));
    }

    /**
     * Picks two of three prepared pictures for a new reply, saves it, then checks the stored reply
     * and that the complaint list behind the reply screen reloaded.
     */
    @Test
    public void replyWithPickedPhotosReachesTheServerAndTheListReloads() throws Exception {
        // Exactly three images are written, because pick waits for the selector to show three
        // rows.
        pictures("a.png", "b.png", "c.png");
        ComplaintSupplierActivity list = open();
        // rows is given the row count the list must reach: four complaints for this user, the
        // first still 待处理.
        RecyclerView rv = rows(list, R.id.rv_list, 4);
        assertEquals("鲜丰农产品配送有限公司", text(row(rv, 0), R.id.tv_supplier_name_item));
        assertEquals("待处理", text(row(rv, 0), R.id.tv_status_item));
        // Row 0's picture link opens a dialog whose banner has one page. The dialog is not yet
        // shown when the click returns, hence the wait.
        click(row(rv, 0), R.id.tv_pic_item);
        TestSupport.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getLatestDialog().findViewById(R.id.xbanner_big_pic) != null);
        assertEquals(1, ((ViewPager) dialogView(R.id.xbanner_big_pic)).getAdapter().getCount());

        // Complaint 1 has no replies yet, so the reply screen settles on its empty view rather
        // than on rows.
        click(row(rv, 0), R.id.tv_replay_item);
        SupplierComplaintReplayActivity replay = Screens.next(list, SupplierComplaintReplayActivity.class);
        TestSupport.waitFor(() -> replay.findViewById(R.id.ll_have_nodata).getVisibility() == View.VISIBLE);
        replay.findViewById(R.id.tv_add_replay).performClick();
        pick(replay, 2);

        ((EditText) dialogView(R.id.et_content_dia)).setText("已要求供应商更换蔬菜");
        // Clicking radio_btn_yes is what makes the stored isBlack read "1" below.
        dialogView(R.id.radio_btn_yes).performClick();
        dialogView(R.id.tv_save_dia).performClick();
        // After the toast, rows waits for the reloaded list to hold the one new reply.
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        rows(replay, R.id.rv_list, 1);
        JsonObject held = Screens.get("api-work/supplierComplaintsReply/list?scId=1").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("已要求供应商更换蔬菜", held.get("replyContent").getAsString());
        assertEquals("1", held.get("isBlack").getAsString());
        // urls is one comma-joined string. Two picked photos give two uploaded paths under
        // supplierComplaintsReply/, and urls[0] doubles as the failure message.
        String[] urls = held.get("urls").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].startsWith("supplierComplaintsReply/") && urls[0].endsWith(".png"));
        // "refreashList" made the list reload: opening the replies moved the complaint on from 待处理
        TestSupport.waitFor(() -> !"待处理".equals(text(row(rows(list, R.id.rv_list, 4), 0), R.id.tv_status_item)));
    }

    /**
     * Edits a reply of complaint 3, adds a new one, checks that a failed refresh clears the
     * refresh flag, then deletes the new reply.
     */
    @Test
    public void editKeepsPhotosAndFlagThenANewReplyStartsEmptyAndIsDeleted() throws Exception {
        ComplaintSupplierActivity list = open();
        // Row 2 of the list is the complaint read back below with scId=3; it already has two
        // replies.
        click(row(rows(list, R.id.rv_list, 4), 2), R.id.tv_replay_item);
        SupplierComplaintReplayActivity replay = Screens.next(list, SupplierComplaintReplayActivity.class);
        RecyclerView replies = rows(replay, R.id.rv_list, 2);
        // The second reply has ll_deal_item GONE, so editing and deleting are done on row 0.
        assertEquals(View.GONE, row(replies, 1).findViewById(R.id.ll_deal_item).getVisibility());

        click(row(replies, 0), R.id.tv_change_item);
        // The edit dialog is filled from the reply: its text, its one stored photo, and
        // radio_btn_no checked.
        assertEquals("后续跟踪送货时间", ((EditText) dialogView(R.id.et_content_dia)).getText().toString());
        assertEquals(1, ((RecyclerView) dialogView(R.id.rv_pic_list_dia)).getAdapter().getItemCount());
        assertTrue(((RadioButton) dialogView(R.id.radio_btn_no)).isChecked());
        dialogView(R.id.radio_btn_yes).performClick();
        // An edit commits with tv_commit_dia and toasts 修改成功, where a new reply saves with
        // tv_save_dia and toasts 保存成功.
        dialogView(R.id.tv_commit_dia).performClick();
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.settle();   // the edit's reload answers before the next reply clears the list again
        JsonObject edited = Screens.get("api-work/supplierComplaintsReply/list?scId=3").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("5", edited.get("status").getAsString());
        assertEquals("1", edited.get("isBlack").getAsString());
        // No photos were picked during the edit, so urls keeps the single path the reply already
        // had, while isBlack moves to "1" from the radio click.
        assertEquals("upload/placeholder.png", edited.get("urls").getAsString());

        replay.findViewById(R.id.tv_add_replay).performClick();
        ((EditText) dialogView(R.id.et_content_dia)).setText("再次提醒");
        dialogView(R.id.tv_save_dia).performClick();
        TestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject added = Screens.get("api-work/supplierComplaintsReply/list?scId=3").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("再次提醒", added.get("replyContent").getAsString());
        // No radio was clicked for this reply, so isBlack stays "0". With no photos picked, urls
        // is stored as JSON null.
        assertEquals("0", added.get("isBlack").getAsString());
        assertTrue(added.get("urls").isJsonNull());

        TestSupport.settle();   // a refresh that fails leaves the list free to touch and pulled again
        TestSupport.offline(() -> TestSupport.pull(replay.findViewById(R.id.sw_refresh)));
        // mBIsRefresh is private, so it is read by reflection; false after the offline pull means
        // the failure path reset it.
        assertFalse((Boolean) ReflectionHelpers.getField(replay, "mBIsRefresh"));
        TestSupport.pull(replay.findViewById(R.id.sw_refresh));
        // After the good pull the list holds three replies, the new one at row 0. Its delete goes
        // through DialogSureCancel, whose sure button is clicked next.
        click(row(rows(replay, R.id.rv_list, 3), 0), R.id.tv_del_item);
        ((DialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        rows(replay, R.id.rv_list, 2);
        JsonArray left = Screens.get("api-work/supplierComplaintsReply/list?scId=3").getAsJsonArray("data");
        assertEquals(2, left.size());
        assertNotEquals("再次提醒", left.get(0).getAsJsonObject().get("replyContent").getAsString());
    }

    /**
     * Checks that the selector caps a pick at its limit extra and returns that many photos.
     */
    @Test
    public void photoSelectorReturnsAtMostTheLimit() throws Exception {
        // Four files are written, yet three rows are expected, so notes.txt is left out although
        // pictures writes PNG bytes into it.
        pictures("x.png", "y.png", "z.jpg", "notes.txt");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectorActivity.class).putExtra("limit", 2);
        PhotoSelectorActivity picker = Screens.start(PhotoSelectorActivity.class, intent);
        RecyclerView rv = rows(picker, R.id.rv_photos, 3);
        // With limit 2 the third click is refused with a toast, and the confirm label counts 2 of
        // 2.
        for (int i = 0; i < 3; i++) {
            row(rv, i).performClick();
        }
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2/2)", text(picker.getWindow().getDecorView(), R.id.tv_confirm_photos));
        picker.findViewById(R.id.tv_confirm_photos).performClick();
        // The chosen photos come back as a Serializable list in the photos extra of a RESULT_OK
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<?> photos = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("photos");
        assertEquals(2, photos.size());
    }

    /** Puts small images (and other files) into the device's Pictures folder, readable by the app. */
    static void pictures(String... names) throws Exception {
        // Grants the storage read permission on the shadow application, so a permission check in
        // the app passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String n : names) {
            // Each file gets a 40 by 30 RGB image, written as JPEG when the name ends in jpg and
            // as PNG otherwise.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), n.endsWith("jpg") ? "jpg" : "png", new File(dir, n));
        }
    }

    /** From the open reply dialog: 选择图片, ticks the first n pictures, confirms, and waits for their upload. */
    private static void pick(SupplierComplaintReplayActivity replay, int n) {
        dialogView(R.id.tv_choose_pic_dia).performClick();
        // The dialog starts the selector for a result. The recorded intent must carry limit 10 and
        // is started here by hand.
        Intent request = shadowOf(replay).getNextStartedActivity();
        assertEquals(10, request.getIntExtra("limit", 0));
        PhotoSelectorActivity picker = Screens.start(PhotoSelectorActivity.class, request);
        // Waits for three rows, so the Pictures folder must hold the three images made by the
        // first test's pictures call.
        RecyclerView photos = rows(picker, R.id.rv_photos, 3);
        for (int i = 0; i < n; i++) {
            row(photos, i).performClick();
        }
        picker.findViewById(R.id.tv_confirm_photos).performClick();
        // Robolectric does not pass the picker's result back on its own, so it is handed to the
        // reply screen with the same request intent.
        shadowOf(replay).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView grid = dialogView(R.id.rv_pic_list_dia);
        // The grid fills only after the chosen photos are handled, so this waits for n items.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == n);
    }
}
