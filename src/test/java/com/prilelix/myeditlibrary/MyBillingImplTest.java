package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsThreeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBillingImplTest {

    @After
    public void unpaidAgain() {
        BillingClient.resetForTest();
    }

    @Test
    public void aPlayPurchaseIsVerifiedForItsOrderConsumedAndTheCoinsShow() throws Exception {
        // Play has the 100-coin package before the app's billing client asks for its products.
        BillingClient.addSkuDetailsForTest(new SkuDetails("{\"productId\":\"com.storymarkrview.captionslike_0.99\"}"));
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        home.findViewById(R.id.page_4_layout).performClick();
        View store = Ins.page(home, 3).getView();
        Fragment buy = ((InsThreeFragment) Ins.page(home, 3)).getChildFragmentManager().getFragments().get(0);
        ViewGroup packages = buy.getView().findViewById(R.id.rvBuyCoins);
        TestServer.waitFor(() -> !Ins.rows(packages, R.id.tvProductTitle).isEmpty());
        Ins.buy(buy, R.id.rvBuyCoins, 0);

        TestServer.waitFor(() -> "100".equals(Ins.text(store, R.id.tvCoinsNum)));
        TestServer.waitFor(() -> BillingClient.getPurchasesForTest().isEmpty());
        String orders = Ins.http("GET", "api/orders", null, Ins.token());
        assertTrue(orders, orders.contains("\"status\":\"completed\"") && orders.contains("\"payment_channel\":\"google_pay\""));
        assertEquals("100", Ins.text(Ins.page(home, 0).getView(), R.id.tvCoinsNum));
    }
}
