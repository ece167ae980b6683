/*
 * Signs in as the city user and opens the violation list. It checks the first rows' title, origin
 * and type texts and a row without attachments. It also checks that a row's picture link opens a
 * dialog whose banner has one page.
 */
package com.calrelio.android.supervision.complaints;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrelio.android.supervision.R;
import com.calrelio.android.supervision.TestSupport;
import com.calrelio.android.supervision.activity.ViolationDisciplineActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.calrelio.android.supervision.complaints.Screens.click;
import static com.calrelio.android.supervision.complaints.Screens.dialogView;
import static com.calrelio.android.supervision.complaints.Screens.row;
import static com.calrelio.android.supervision.complaints.Screens.rows;
import static com.calrelio.android.supervision.complaints.Screens.text;
import static org.junit.Assert.assertEquals;

/** Job 15: the violations of the user's scope, with their attachments. */
@RunWith(RobolectricTestRunner.class)
public class ViolationDisciplineTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void cityUserSeesTheViolationsOfItsCityAndTheirAttachments() throws Exception {
        Screens.signIn("city", "City1234");
        ViolationDisciplineActivity a = Screens.start(ViolationDisciplineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViolationDisciplineActivity.class));
        // rows waits for the list to reach four rows before any row is read.
        RecyclerView rv = rows(a, R.id.rv_list, 4);
        View first = row(rv, 0);
        assertEquals("未按规定留样", text(first, R.id.tv_title_item));
        assertEquals("玄武区第一小学", text(first, R.id.tv_orgin_item));
        assertEquals("一般", text(first, R.id.tv_type_item));
        // Row 1 has no attachment, so its picture cell shows 无图片. Row 3 has one and is clicked
        // below.
        assertEquals("无图片", text(row(rv, 1), R.id.tv_pic_item));
        assertEquals("食品过期", text(row(rv, 3), R.id.tv_title_item));

        click(row(rv, 3), R.id.tv_pic_item);
        // The dialog is shown after the click returns, so the wait checks that it exists and holds
        // the banner.
        TestSupport.waitFor(() -> !ShadowDialog.getShownDialogs().isEmpty()
                && ShadowDialog.getLatestDialog().findViewById(R.id.xbanner_big_pic) != null);
        assertEquals(1, ((ViewPager) dialogView(R.id.xbanner_big_pic)).getAdapter().getCount());
    }
}
