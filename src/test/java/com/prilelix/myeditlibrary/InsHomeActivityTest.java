/*
 * Tests the home activity. On start it holds the app token and app info and shows the Follower
 * page in its logged-out state. Its five bottom tabs map to pager items and fragment classes, with
 * exactly one tab selected at a time. Its NoScrollViewPager follows a swipe once made scrollable.
 * A page removed from the home can still ask for the modal loading dialog without failing.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prilelix.myeditlibrary.basebase.RxBaseView;
import com.prilelix.myeditlibrary.httpbase.UserTokenManager;
import com.prilelix.myeditlibrary.recyviewview.NoScrollViewPager;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsFirstFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsFiveFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsMoreFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsSecondFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsThreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsHomeActivityTest {

    @Test
    public void startsWithTheAppTokenAndInfoOnFollowerAndTheTabsSwitchTheFivePages() {
        InsHomeActivity home = Ins.home();
        // The app-level token is already present before any user logs in.
        assertFalse(UserTokenManager.getInstance().getTokenAccessApp().isEmpty());
        View follower = Ins.page(home, 0).getView();
        assertEquals(Suppt.appInfoBean.contact_email, Ins.text(follower, R.id.tvContact));
        ViewPager vp = home.findViewById(R.id.vp);
        assertEquals(0, vp.getCurrentItem());
        assertTrue(home.findViewById(R.id.page_1_layout).isSelected());
        assertEquals("Follower", Ins.text(follower, R.id.tvTitle));
        assertEquals("Login", Ins.text(follower, R.id.tvUserName));
        assertEquals("0", Ins.text(follower, R.id.tvCoinsNum));

        int[] tabs = {R.id.page_1_layout, R.id.page_2_layout, R.id.page_3_layout, R.id.page_4_layout, R.id.page_5_layout};
        Class<?>[] pages = {InsFirstFragment.class, InsSecondFragment.class, InsFiveFragment.class, InsThreeFragment.class, InsMoreFragment.class};
        // Tabs are clicked from last to first, so every click starts from a different page. Item 2
        // is InsFiveFragment and item 3 is InsThreeFragment, so tab order differs from the class
        // names.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(i, vp.getCurrentItem());
            assertEquals(pages[i], Ins.page(home, i).getClass());
            // After each click, only the clicked tab is selected; every other tab must be
            // deselected.
            for (int tab : tabs) assertEquals(tab == tabs[i], home.findViewById(tab).isSelected());
        }
        View more = Ins.page(home, 4).getView();
        assertEquals("Login", Ins.text(more, R.id.tvUserName));
        assertEquals("0", Ins.text(more, R.id.tvCoinsNum));
        assertEquals(View.GONE, more.findViewById(R.id.tvLogout).getVisibility());
    }

    @Test
    public void thePagerFollowsASwipeOnceMadeScrollable() {
        NoScrollViewPager vp = Ins.home().findViewById(R.id.vp);
        // The test switches scrolling on first; the swipe below is only expected to move the pager
        // after this call.
        vp.setScrollable(true);
        int y = vp.getHeight() - 10, w = vp.getWidth();
        long t = SystemClock.uptimeMillis();
        // The drag runs along a row near the bottom edge, from w-10 through w-60 and w/2 to x=10.
        // It crosses more than half the width leftward, so the pager settles on item 1.
        int[][] moves = {{MotionEvent.ACTION_DOWN, w - 10}, {MotionEvent.ACTION_MOVE, w - 60}, {MotionEvent.ACTION_MOVE, w / 2}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}};
        // The first argument reads t before `t += 100` runs, so each event is stamped 100 ms after
        // the one before.
        for (int[] m : moves) vp.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, m[0], m[1], y, 0));
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void aPageNoLongerOnTheHomeCanStillAskForTheLoadingDialog() {
        InsHomeActivity home = Ins.home();
        Fragment page = Ins.page(home, 1);
        // commitNow removes the fragment at once, so showModalLoading runs on a page that is no
        // longer attached to the home and must not throw.
        home.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        ((RxBaseView) page).showModalLoading();
    }
}
