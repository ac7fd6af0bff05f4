/*
 * Tests the messages screen, opened from the message icon on the Follower page, which holds a
 * Notifications list (pager item 0) and a Messages list (item 1). Each paid order adds a message,
 * so the tests build a known list. They then check paging 10 at a time, pull-to-refresh going back
 * to the first page, a row opening InsMsgDetailActivity, load-more calls made while a page is
 * still loading, and the adapter's setData and addData. rows() waits for a list to fill, and
 * titles() reads every bound row.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.adapteradapter.InsNotificationAda;
import com.prilelix.myeditlibrary.recyviewview.loadmore.OnLoadMoreListener;
import com.prilelix.myeditlibrary.recyviewview.loadmore.RxRecyclerView;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsMsgDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsMessageActivityTest {

    /**
     * The list fills only after a network reply, so this waits until a row with tv_title exists
     * and then reads the rows again.
     */
    private static List<View> rows(Fragment page) {
        ViewGroup list = page.getView().findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> !Ins.rows(list, R.id.tv_title).isEmpty());
        return Ins.rows(list, R.id.tv_title);
    }

    /** The titles of every row the list holds, laid out tall enough to show them all. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Laying the list out this tall binds every item, so the count follows what the adapter
        // holds rather than what fits on screen.
        for (View row : Ins.rows(list, R.id.tv_title, 100_000)) {
            titles.add(Ins.text(row, R.id.tv_title));
        }
        return titles;
    }

    @Test
    public void theMessagesIconOpensNotificationsAndMessagesPagedOnceEachAndARowOpensItsDetail() {
        InsHomeActivity home = Ins.home();
        String name = Ins.login(home);
        List<String> newestFirst = new ArrayList<>();
        // Each order's title is put at the front, so after 11 orders the list runs newest first.
        // The welcome message is the oldest, giving 12 messages in all.
        for (int i = 0; i < 11; i++) {
            newestFirst.add(0, "Order " + Ins.paidOrder(19, "4.99").sn + " paid");
        }
        newestFirst.add("Welcome, @" + name);
        Ins.page(home, 0).getView().findViewById(R.id.rlMessage).performClick();
        InsMessageActivity messages = Robolectric.buildActivity(InsMessageActivity.class, Ins.started(InsMessageActivity.class)).setup().get();
        ViewPager vp = messages.findViewById(R.id.vp);
        Fragment notifications = messages.getSupportFragmentManager().getFragments().get(0);
        // The welcome notification is the last and oldest row of the Notifications list.
        assertEquals("Welcome to Captions Likes", Ins.text(rows(notifications).get(rows(notifications).size() - 1), R.id.tv_title));

        messages.findViewById(R.id.ll_indoor).performClick();
        assertEquals(1, vp.getCurrentItem());
        Fragment mine = messages.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = mine.getView().findViewById(R.id.recyclerView);
        rows(mine);
        // Messages load 10 per page, so the first page holds the newest 10 of the 12.
        assertEquals(newestFirst.subList(0, 10), titles(list));

        // The list is laid out 480 tall and scrolled far past its end, which triggers load-more
        // and brings in the last 2, making 12.
        Ins.layOut(list, 480);
        list.scrollBy(0, 10_000);
        TestServer.waitFor(() -> titles(list).size() > 10);
        assertEquals(newestFirst, titles(list));

        ((SwipeRefreshLayout.OnRefreshListener) mine).onRefresh();
        TestServer.waitFor(() -> titles(list).size() != 12);
        assertEquals(newestFirst.subList(0, 10), titles(list));

        // The first row is the newest paid-order message. Its detail must show the same title and
        // time, with content ending ": Coins added.".
        View row = list.getChildAt(0);
        String time = Ins.text(row, R.id.tv_time);
        row.performClick();
        InsMsgDetailActivity detail = Robolectric.buildActivity(InsMsgDetailActivity.class, Ins.started(InsMsgDetailActivity.class)).setup().get();
        TestServer.waitFor(() -> !Ins.text(detail.getWindow().getDecorView(), R.id.tvMessageTitle).isEmpty());
        View shown = detail.getWindow().getDecorView();
        assertEquals(newestFirst.get(0), Ins.text(shown, R.id.tvMessageTitle));
        assertEquals(time, Ins.text(shown, R.id.tvMessageTime));
        assertTrue(Ins.text(shown, R.id.tvMessageContent).endsWith(": Coins added."));
        assertFalse(time.isEmpty());
    }

    /** A new user with this many paid orders, on the Messages screen; page 0 Notifications, 1 Messages. */
    private static Fragment messagesPage(int orders, int page) {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        // Each paid order adds one message, so the Messages list ends up with this many plus the
        // welcome message.
        for (int i = 0; i < orders; i++) Ins.paidOrder(19, "4.99");
        Ins.page(home, 0).getView().findViewById(R.id.rlMessage).performClick();
        InsMessageActivity messages = Robolectric.buildActivity(InsMessageActivity.class, Ins.started(InsMessageActivity.class)).setup().get();
        // ll_indoor switches the pager to Messages before the chosen list is read; getFragments()
        // indexes 0 and 1 follow the pager order.
        messages.findViewById(R.id.ll_indoor).performClick();
        Fragment shown = messages.getSupportFragmentManager().getFragments().get(page);
        rows(shown);
        return shown;
    }

    @Test
    public void aLoadMoreWhileAPageIsLoadingSkipsNoPage() {
        // 20 orders plus the welcome message make 21 messages, which is three pages of 10, 10 and
        // 1.
        Fragment mine = messagesPage(20, 1);
        RecyclerView list = mine.getView().findViewById(R.id.recyclerView);
        ((OnLoadMoreListener) mine).onLoadMore(list);
        ((OnLoadMoreListener) mine).onLoadMore(list);
        TestServer.waitFor(() -> titles(list).size() == 20);
        ((OnLoadMoreListener) mine).onLoadMore(list);
        TestServer.waitFor(() -> titles(list).size() == 21);
    }

    @Test
    public void theAdaptersSetDataShowsTheNewListAndAddDataAppendsToIt() {
        // Page 0 is Notifications, used here only for its adapter and whatever it already loaded.
        RecyclerView list = messagesPage(0, 0).getView().findViewById(R.id.recyclerView);
        InsNotificationAda adapter = (InsNotificationAda) ((RxRecyclerView) list).getIAdapter();
        // setData with a one-item copy replaces the whole list. addData with a copy of that list
        // then appends it, doubling the count to 2.
        adapter.setData(new ArrayList<>(adapter.getList().subList(0, 1)));
        assertEquals(1, titles(list).size());
        adapter.addData(new ArrayList<>(adapter.getList()));
        assertEquals(2, titles(list).size());
    }
}
