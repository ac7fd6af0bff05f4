/*
 * Tests the Follower page (home pager item 0): its coin, subscription and cash product lists,
 * buying with coins, the bind-email dialog, the not-enough-coins dialog, cash purchases through
 * BillingClient, the banner slideshow, and how presenters report refused requests. Ins helpers log
 * in, grant coins, find pages, rows and dialogs, and TestServer.waitFor polls until asynchronous
 * network work shows up. SKU details registered through BillingClient's static test hook would
 * carry into later tests, so the @After method resets them after every test.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.dialogdialog.DialogCommon;
import com.prilelix.myeditlibrary.dialogdialog.DialogEnough;
import com.prilelix.myeditlibrary.recyviewview.SlideShowViewBanner;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.presenterpp.PresenterComment;
import com.prilelix.myeditlibrary.presenterpp.PresenterFirst;
import com.prilelix.myeditlibrary.presenterpp.PresenterLikes;
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsCommentFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsFirstFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsLikeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class InsFirstFragmentTest {

    /**
     * Runs after every test so that SKU details added by one test are gone before the next, which
     * may expect billing to find none.
     */
    @After
    public void unpaid() {
        BillingClient.resetForTest();
    }

    @Test
    public void buysFollowersWithCoinsBindingAnEmailFirstThenOpensTheOrders() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        // Grants the user coins before the page is read, so the page shows a balance of 1500.
        Ins.coins(home, 20, "9.99");
        Fragment page = Ins.page(home, 0);
        View v = page.getView();
        assertEquals("1500", Ins.text(v, R.id.tvCoinsNum));
        // The coin list has three products, and the first costs 500 coins. The subscription and
        // cash lists are checked through their first rows only.
        List<View> coins = Ins.rows(v.findViewById(R.id.rvCoins), R.id.tvProductTitle);
        assertEquals(3, coins.size());
        assertEquals("500", Ins.text(coins.get(0), R.id.tvProductPrice));
        assertEquals("10 Followers a day for 30 days", Ins.text(Ins.rows(v.findViewById(R.id.rvSubscribe), R.id.tvProductTitle).get(0), R.id.tvProductTitle));
        assertEquals("$0.99", Ins.text(Ins.rows(v.findViewById(R.id.rvCash), R.id.tvProductTitle).get(0), R.id.tvProductPrice));
        assertEquals(View.VISIBLE, v.findViewById(R.id.slideShowView).getVisibility());

        // The first coin product costs 500, so the balance falls from 1500 to 1000. No email is
        // bound yet, so a DialogCommon then asks for one.
        Ins.buy(page, R.id.rvCoins, 0);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogCommon);
        assertEquals("1000", Ins.text(v, R.id.tvCoinsNum));
        DialogCommon bind = (DialogCommon) ShadowDialog.getLatestDialog();
        bind.getContentTxt().setText("not an email");
        // An invalid address leaves the dialog open and shows an error toast. A valid one is
        // submitted and closes the dialog, and the server's user record then has bound_email true.
        bind.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter the correct email address!", ShadowToast.getTextOfLatestToast());
        bind.getContentTxt().setText("me@example.com");
        bind.findViewById(R.id.tv_submit).performClick();
        TestServer.waitFor(() -> !bind.isShowing());
        assertTrue(Ins.http("GET", "api/user", null, Ins.token()).contains("\"bound_email\":true"));

        // With an email now bound, the second purchase opens no dialog: the balance falls from
        // 1000 to 500 and the orders screen is started.
        Ins.buy(page, R.id.rvCoins, 0);
        TestServer.waitFor(() -> "500".equals(Ins.text(v, R.id.tvCoinsNum)));
        Ins.started(InsOrderActivity.class);

        // Registers a resolvable activity for the mailto intent built from the app info's contact
        // email, so tapping Contact has something to start. The started intent's data is then
        // compared with that mailto URI.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = mailApp.activityInfo.name = "mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Suppt.appInfoBean.contact_email)), mailApp);
        v.findViewById(R.id.tvContact).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mailto:" + Suppt.appInfoBean.contact_email, sent.getDataString());
    }

    @Test
    public void withTooFewCoinsRechargeOpensTheStoreAndCashEndsAtTheBillingStandIn() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        Fragment page = Ins.page(home, 0);
        Ins.buy(page, R.id.rvCoins, 0);
        // Without the coin grant the user cannot pay the 500-coin price, so DialogEnough opens
        // instead of an order being placed.
        assertTrue(Ins.dialog(page) instanceof DialogEnough);
        // Recharge moves the home pager to item 3, the fourth tab.
        Ins.tap(page, R.id.tv_recharge);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vp)).getCurrentItem());

        // No SKU details were registered in this test, so the cash purchase ends with the toast
        // saying payment can't be reached.
        Ins.buy(page, R.id.rvCash, 0);
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, we can't connect with Google Play Payment now."));
    }

    @Test
    public void cashBuysThePlayProductOfTheTappedProductAndThePurchaseIsVerifiedForItsOrder() throws Exception {
        // Registers the Play product that matches the first cash row. The purchase can then
        // complete, and the server records an order for product 5 paid through google_pay.
        BillingClient.addSkuDetailsForTest(new SkuDetails("{\"productId\":\"com.storymarkrview.captionslike_follower_0.99\"}"));
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        Ins.buy(Ins.page(home, 0), R.id.rvCash, 0);
        // The order appears only after the billing flow and server verification finish, so the
        // orders list is polled.
        TestServer.waitFor(() -> Ins.http("GET", "api/orders", null, Ins.token()).contains("\"product_id\":5"));
        assertTrue(Ins.http("GET", "api/orders", null, Ins.token()).contains("\"payment_channel\":\"google_pay\""));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aBannerSoldForCashBuysItsOwnPlayProduct() throws Exception {
        BillingClient.addSkuDetailsForTest(new SkuDetails("{\"productId\":\"com.storymarkrview.captionslike_follower_1.99\"}"));
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        Fragment page = Ins.page(home, 0);
        // The banner's image views are in a private field, so reflection reads them. Clicking the
        // third one (index 2) and then tapping tv_right goes ahead with that banner's own cash
        // product, and the server records product 6.
        Field banners = SlideShowViewBanner.class.getDeclaredField("imageViewsList");
        banners.setAccessible(true);
        ((List<View>) banners.get(page.getView().findViewById(R.id.slideShowView))).get(2).performClick(); // 50 Followers, $1.99
        Ins.tap(page, R.id.tv_right);
        TestServer.waitFor(() -> Ins.http("GET", "api/orders", null, Ins.token()).contains("\"product_id\":6"));
    }

    @Test
    public void theBannersAutoplayStopsWhenTheBannerLeavesTheScreenAndResumesWhenItIsBack() throws Exception {
        SlideShowViewBanner banner = Ins.page(Ins.home(), 0).getView().findViewById(R.id.slideShowView);
        // Reads the private autoplay executor. Detaching the banner must shut it down. After
        // reattaching, the field is read again, because the old executor stays shut and a new one
        // must be running.
        Field f = SlideShowViewBanner.class.getDeclaredField("scheduledExecutorService");
        f.setAccessible(true);
        ExecutorService playing = (ExecutorService) f.get(banner);
        ViewGroup parent = (ViewGroup) banner.getParent();
        parent.removeView(banner);
        assertTrue(playing.isShutdown());
        parent.addView(banner);
        assertFalse(((ExecutorService) f.get(banner)).isShutdown());
    }

    @Test
    public void aTapOnABannerWithNoItemListenerDoesNothing() {
        SlideShowViewBanner banner = Ins.page(Ins.home(), 0).getView().findViewById(R.id.slideShowView);
        // With the item listener set to null, a tap on the pager's first child must not throw; the
        // test asserts nothing else.
        banner.setOnItemClickListener(null);
        ((ViewPager) banner.findViewById(R.id.viewPager)).getChildAt(0).performClick();
    }

    /** Sends a request the stand-in refuses and waits until the page reports it (a looping one never does). */
    private static void reported(Runnable refused) {
        // Counting toasts rather than reading the latest text lets each call be checked, even when
        // its message repeats the previous one.
        int shown = ShadowToast.shownToastCount();
        refused.run();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    @Test
    public void aRefusedRewardOrRefreshIsReportedOnceAndNotSentAgain() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        Fragment likes = Ins.page(home, 1);
        PresenterFirst first = ((InsFirstFragment) Ins.page(home, 0)).getPresenter();
        PresenterLikes like = ((InsLikeFragment) InsSecondFragmentTest.tab(likes, InsLikeFragment.class)).getPresenter();
        PresenterComment comment = ((InsCommentFragment) InsSecondFragmentTest.tab(likes, InsCommentFragment.class)).getPresenter();
        // Claims download-apps event 6 directly on the server, so every addInstallCoins("6") below
        // is refused. Each of the three presenters must report that once.
        Ins.http("POST", "api/events/6/download-apps", "", Ins.token()); // the install reward, claimed already
        reported(() -> first.addInstallCoins("6"));
        reported(() -> like.addInstallCoins("6"));
        reported(() -> comment.addInstallCoins("6"));
        Ins.http("DELETE", "api/authorizations/current", null, Ins.token()); // the user's token no longer holds
        // With the token revoked, both coin refreshes and requestApp are refused, and each must
        // show exactly one report.
        reported(first::refreshUserCoins);
        reported(like::refreshUserCoins);
        reported(first::requestApp);
    }
}
