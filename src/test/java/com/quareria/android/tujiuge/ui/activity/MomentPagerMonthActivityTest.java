/*
 * Follows the month path: the pager's month list opens a month chooser, then that month's moment
 * list, then a month pager at the tapped moment. A like made in that pager must stay on its moment
 * and be stored by the backend. Each screen is taken with Phone.next, and asynchronous data is
 * waited for before it is read.
 */
package com.quareria.android.tujiuge.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;

public class MomentPagerMonthActivityTest extends AppTest {
    @Test
    public void aMonthsMomentOpensInAPagerWhoseLikesLandOnTheMomentShown() throws Exception {
        Activity pager = MomentPagerAllActivityTest.openMoments(
                MomentPagerAllActivityTest.signedInRestart("xiaoming", "123456"));
        pager.findViewById(R.id.moment_pager_activity_month_list).performClick();
        Activity chooser = Phone.next(pager);
        RecyclerView months = chooser.findViewById(R.id.month_chooser_activity_recycler_view);
        // The chooser lists two months, with the current one first under the label 本月.
        Phone.waitFor(() -> months.getAdapter().getItemCount() == 2);
        assertEquals("本月", ((TextView) Phone.item(months, 0).findViewById(R.id.month_item_text)).getText().toString());
        TextView november = Phone.item(months, 1).findViewById(R.id.month_item_text);
        assertEquals("2026年11月", november.getText().toString());

        Phone.item(months, 1).performClick();
        Activity list = Phone.next(chooser);
        assertEquals("2026年11月", ((Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView moments = list.findViewById(R.id.month_moment_list_activity_recycler_view);
        // The month holds five moments. Tapping row 2 should open the month pager at index 2,
        // whose moment has 31 likes.
        Phone.waitFor(() -> moments.getAdapter().getItemCount() == 5);
        assertEquals("把日子过成诗，也把诗过成日子。", ((TextView) Phone.item(moments, 2)
                .findViewById(R.id.month_moment_item_text)).getText().toString());

        Phone.item(moments, 2).performClick();
        Activity monthPager = Phone.next(list);
        assertEquals(MomentPagerMonthActivity.class, monthPager.getClass());
        ViewPager viewPager = monthPager.findViewById(R.id.moment_pager_activity_view_pager);
        TextView count = monthPager.findViewById(R.id.moment_pager_activity_up_count);
        Phone.waitFor(() -> count.getText().toString().equals("31"));
        assertEquals(2, viewPager.getCurrentItem());

        viewPager.setCurrentItem(3); // moment 2, 18 likes
        assertEquals("18", count.getText().toString());
        // The like raises the moment at index 3 from 18 to 19.
        monthPager.findViewById(R.id.moment_pager_activity_up_layout).performClick();
        Phone.waitFor(() -> count.getText().toString().equals("19"));
        // Moving away and back checks that the pager kept 19 on the moment that was liked, while
        // its neighbour still reads 31.
        viewPager.setCurrentItem(2);
        assertEquals("31", count.getText().toString());
        viewPager.setCurrentItem(3);
        assertEquals("19", count.getText().toString());
        // The regex finds the object with id "2" and checks that its likes are 19. [^}]* keeps the
        // match inside that one object.
        String november2 = ApiClient.downloadString("http://app.example/index.php/getOnemomentByMonth?date=2026-11");
        assertTrue(november2, november2.matches(".*\"id\":\"2\"[^}]*\"likes\":\"19\".*"));
    }
}
