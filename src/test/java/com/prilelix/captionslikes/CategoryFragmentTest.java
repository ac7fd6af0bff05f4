/*
 * Checks the category page. Each tab reloads its grid to six locked pictures, and a tap while
 * logged out opens the login sheet. A signed-in user can buy a picture for 15 coins, but only when
 * the account holds enough. Each purchase is checked on screen, through a row's lock and download
 * marks, and on the server, by logging in again to read the coin count.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    private static RecyclerView showTab(CategoryFragment category, int tab) {
        RecyclerView grid = category.getView().findViewById(R.id.recyclerCategory);
        // The grid must be empty right after the tap, which shows that the tab clears the old list
        // before its request; the wait then needs all six new items.
        category.getView().findViewById(tab).performClick();
        assertEquals(0, grid.getAdapter().getItemCount());
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        return grid;
    }

    private static int mark(RecyclerView grid, int position, int id) {
        return Captions.row(grid, position).findViewById(id).getVisibility();
    }

    /** Taps the picture, checks the price question and answers "sure". */
    private static void buy(RecyclerView grid, int position) {
        Captions.row(grid, position).findViewById(R.id.item).performClick();
        // The latest AlertDialog is taken to be the price question raised by the tap.
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need 15 coins,confirm?", shadowOf(tip).getMessage().toString());
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void theTabsLoadLockedGridsAndALoggedInUserBuysAPictureForFifteenCoins() {
        MainActivity main = Captions.start();
        CategoryFragment category = Captions.page(main, CategoryFragment.class);
        // layout1 comes last, so the grid ends on the tab that is reused further down.
        for (int tab : new int[]{R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout1}) {
            RecyclerView grid = showTab(category, tab);
            assertEquals(View.VISIBLE, mark(grid, 0, R.id.ivLock));
            assertEquals(View.GONE, mark(grid, 0, R.id.ivDownload));
        }
        RecyclerView grid = category.getView().findViewById(R.id.recyclerCategory);
        Captions.row(grid, 0).findViewById(R.id.item).performClick();
        assertNotNull(Captions.dialog(category.getChildFragmentManager(), LoginDialog.class));

        int coins = Captions.logIn("demo", "demo123").getDiamonds_num();
        showTab(category, R.id.layout1);
        int locked = 0;
        while (mark(grid, locked, R.id.ivLock) != View.VISIBLE) locked++;
        final int position = locked;
        buy(grid, position);
        // The item count is tested first, so mark is only called once the reload has put six items
        // back.
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 6 && mark(grid, position, R.id.ivLock) == View.GONE);
        assertEquals(View.VISIBLE, mark(grid, position, R.id.ivDownload));
        assertEquals(coins - 15, Captions.post(HttpConstantUtils.urlLogin, "demo", "demo123").getDiamonds_num());
    }

    @Test
    public void withTooFewCoinsNothingIsBought() {
        MainActivity main = Captions.start();
        CategoryFragment category = Captions.page(main, CategoryFragment.class);
        String name = Captions.newUser();
        Captions.logIn(name, "pw");
        RecyclerView grid = showTab(category, R.id.layout1);
        buy(grid, 0);
        // The refusal shows only in the buyImage log, so the test waits for that message before
        // checking that nothing changed.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("buyImage").stream().anyMatch(l -> l.msg.contains("Not enough coins")));
        Captions.settle();
        assertEquals(View.VISIBLE, mark(grid, 0, R.id.ivLock));
        assertEquals(0, Captions.post(HttpConstantUtils.urlLogin, name, "pw").getDiamonds_num());
    }
}
