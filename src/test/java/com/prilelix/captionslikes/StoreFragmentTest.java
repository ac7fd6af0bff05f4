/*
 * Checks the store page. It covers the coin balance line before and after login and the four
 * packages loaded from the server. Tapping a package opens LoginDialog when no one is logged in.
 * When a user is logged in, the tap ends at the toast saying Google Play Payment cannot be
 * reached.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.TestServer;
import com.prilelix.captionslikes.entity.UserInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @Test
    public void showsCoinsAndPackagesAndAPackageAsksForLoginThenEndsAtTheBillingStandIn() {
        MainActivity main = Captions.start();
        StoreFragment store = Captions.page(main, StoreFragment.class);
        TextView coins = store.getView().findViewById(R.id.tvCoins);
        // With no user logged in, the balance reads 0.
        assertEquals("0 Coins available", coins.getText().toString());
        RecyclerView list = store.getView().findViewById(R.id.recyclerStore);
        // The package list fills only after an HTTP answer, so the test waits until it holds four
        // items.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        View first = Captions.row(list, 0);
        // The first package, as the test server serves it, is priced 0.99 for 100 coins.
        assertEquals("0.99", ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("100", ((TextView) first.findViewById(R.id.tvCoins)).getText().toString());

        first.findViewById(R.id.item).performClick();
        // The login sheet is looked for on the store fragment's child manager, not the activity's.
        LoginDialog login = Captions.dialog(store.getChildFragmentManager(), LoginDialog.class);
        assertNotNull(login);
        // Dismissed so the next tap is not made behind an open login sheet.
        login.dismiss();

        UserInfoEntity user = Captions.logIn(Captions.newUser(), "pw");
        // After login, the line shows the user's diamonds_num, so the page updates on login
        // without being reopened.
        assertEquals(user.getDiamonds_num() + " Coins available", coins.getText().toString());
        // The row is looked up again rather than reusing the earlier view.
        Captions.row(list, 0).findViewById(R.id.item).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("can't connect with Google Play Payment"));
    }
}
