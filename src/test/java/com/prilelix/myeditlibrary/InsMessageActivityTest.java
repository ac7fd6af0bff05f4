package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsMsgDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsMessageActivityTest {

    private static List<View> rows(Fragment page) {
        ViewGroup list = page.getView().findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> !Ins.rows(list, R.id.tv_title).isEmpty());
        return Ins.rows(list, R.id.tv_title);
    }

    @Test
    public void theMessagesIconOpensNotificationsAndMessagesAndARowOpensItsDetail() {
        InsHomeActivity home = Ins.home();
        String name = Ins.login(home);
        Ins.page(home, 0).getView().findViewById(R.id.rlMessage).performClick();
        InsMessageActivity messages = Robolectric.buildActivity(InsMessageActivity.class, Ins.started(InsMessageActivity.class)).setup().get();
        ViewPager vp = messages.findViewById(R.id.vp);
        Fragment notifications = messages.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Welcome to Captions Likes", Ins.text(rows(notifications).get(rows(notifications).size() - 1), R.id.tv_title));

        messages.findViewById(R.id.ll_indoor).performClick();
        assertEquals(1, vp.getCurrentItem());
        Fragment mine = messages.getSupportFragmentManager().getFragments().get(1);
        View row = rows(mine).get(0);
        assertEquals("Welcome, @" + name, Ins.text(row, R.id.tv_title));
        String time = Ins.text(row, R.id.tv_time);
        row.performClick();

        InsMsgDetailActivity detail = Robolectric.buildActivity(InsMsgDetailActivity.class, Ins.started(InsMsgDetailActivity.class)).setup().get();
        TestServer.waitFor(() -> !Ins.text(detail.getWindow().getDecorView(), R.id.tvMessageTitle).isEmpty());
        View shown = detail.getWindow().getDecorView();
        assertEquals("Welcome, @" + name, Ins.text(shown, R.id.tvMessageTitle));
        assertEquals(time, Ins.text(shown, R.id.tvMessageTime));
        assertEquals("Your account is ready. Check in every day for free coins.", Ins.text(shown, R.id.tvMessageContent));
        assertFalse(time.isEmpty());
    }
}
