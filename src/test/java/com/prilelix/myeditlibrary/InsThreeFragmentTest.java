package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.dialogdialog.DialogCommon;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsThreeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsThreeFragmentTest {
    private InsHomeActivity home;
    private View store;

    /** A new user on the Store page; returns its Buy (0) or Free (1) tab. */
    private Fragment open(int tab) {
        home = Ins.home();
        Ins.login(home);
        home.findViewById(R.id.page_4_layout).performClick();
        InsThreeFragment three = Ins.page(home, 3);
        store = three.getView();
        if (tab == 1) store.findViewById(R.id.llFree).performClick();
        assertEquals(tab, ((ViewPager) store.findViewById(R.id.vp)).getCurrentItem());
        return three.getChildFragmentManager().getFragments().get(tab);
    }

    /** The row of the Free tab's list (rvFreeCoins or rvAppCoins) whose task has this name. */
    private static View task(Fragment free, int list, String name) {
        ViewGroup rows = free.getView().findViewById(list);
        TestServer.waitFor(() -> Ins.rows(rows, R.id.tvTaskName).stream().anyMatch(r -> name.equals(Ins.text(r, R.id.tvTaskName))));
        return Ins.rows(rows, R.id.tvTaskName).stream().filter(r -> name.equals(Ins.text(r, R.id.tvTaskName))).findFirst().get();
    }

    private void coinsShown(String coins) {
        TestServer.waitFor(() -> coins.equals(Ins.text(store, R.id.tvCoinsNum)));
    }

    /** The view of the dialog the page shows, once it is up. */
    private static View dialog(Fragment page) {
        TestServer.waitFor(() -> Ins.dialog(page) != null && Ins.dialog(page).getView() != null);
        return Ins.dialog(page).getView();
    }

    private static void toast(String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyOrdersAPackageUpToBillingAndTheFreeTasksPay() {
        Fragment buy = open(0);
        ViewGroup packages = buy.getView().findViewById(R.id.rvBuyCoins);
        TestServer.waitFor(() -> Ins.rows(packages, R.id.tvProductTitle).size() == 4);
        View first = Ins.rows(packages, R.id.tvProductTitle).get(0);
        assertEquals("100 Coins $0.99", Ins.text(first, R.id.tvProductTitle) + " " + Ins.text(first, R.id.tvProductPrice));
        Ins.buy(buy, R.id.rvBuyCoins, 0);
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Sorry, we can't connect with Google Play Payment"));

        store.findViewById(R.id.llFree).performClick();
        Fragment free = Ins.page(home, 3).getChildFragmentManager().getFragments().get(1);
        task(free, R.id.rvFreeCoins, "Watch a video").performClick();
        assertEquals("No ads to watch.", ShadowToast.getTextOfLatestToast());

        task(free, R.id.rvFreeCoins, "Bind your email").performClick();
        DialogCommon bind = (DialogCommon) ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.contentTxt)).setText("nobody");
        bind.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter the correct email address!", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.contentTxt)).setText(" me@example.com ");
        bind.findViewById(R.id.tv_submit).performClick();
        coinsShown("30");
        assertFalse(bind.isShowing());

        task(free, R.id.rvFreeCoins, "Like posts").performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.vp)).getCurrentItem());
    }

    /** The Free page times the user's absence with System.currentTimeMillis: instrumented, it follows the looper's clock. */
    @Config(instrumentedPackages = "com.prilelix.myeditlibrary.uiui.fragmentfrag")
    @Test
    public void ratingIsCreditedOnlyWhenTheUserComesBackMoreThan15sLater() {
        Fragment free = open(1);
        String market = "market://details?id=com.prilelix.captionslikes";
        Ins.handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        task(free, R.id.rvFreeCoins, "Rate us 5 stars").performClick();
        assertEquals(market, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        Ins.awayFor(10);
        Ins.awayFor(3);
        assertEquals("0", Ins.text(store, R.id.tvCoinsNum));
        assertTrue(Ins.http("GET", "api/events/rewards", null, Ins.token()).contains("rate_this_app"));
        Ins.awayFor(3);
        coinsShown("20");
    }

    @Test
    public void anAdClosedBeforeItsRewardIsLoadedAgainForTheNextTap() {
        Fragment free = open(1);
        RewardedAd.setAdsAvailableForTest(true);
        Suppt.rewardedAd = new RewardedAd(home, "closed early") {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show(Activity activity, RewardedAdCallback callback) {
                callback.onRewardedAdOpened();
                callback.onRewardedAdClosed();
            }
        };
        try {
            task(free, R.id.rvFreeCoins, "Watch a video").performClick();
            Ins.settle();
            task(free, R.id.rvFreeCoins, "Watch a video").performClick();
            toast("Advertisement viewing completed!");
            coinsShown("5");
        } finally {
            RewardedAd.setAdsAvailableForTest(false);
        }
    }

    @Test
    public void dailyCheckInShowsTheStreakAndPaysOnceADay() {
        Fragment free = open(1);
        task(free, R.id.rvFreeCoins, "Daily check-in").performClick();
        View checkIn = dialog(free);
        assertEquals("Daily Check In Rewards: day 0", Ins.text(checkIn, R.id.tv_des));
        checkIn.findViewById(R.id.tv_check_in).performClick();
        coinsShown("10");

        Ins.settle();
        task(free, R.id.rvFreeCoins, "Daily check-in").performClick();
        checkIn = dialog(free);
        assertEquals("Daily Check In Rewards: day 1", Ins.text(checkIn, R.id.tv_des));
        checkIn.findViewById(R.id.tv_check_in).performClick();
        toast("You have already checked in today");
        assertEquals("10", Ins.text(store, R.id.tvCoinsNum));
    }

    @Test
    public void anAppTaskPaysOnlyOnceTheAppIsInstalled() {
        Fragment free = open(1);
        View app = task(free, R.id.rvAppCoins, "Install Photo Frames");
        app.performClick();
        assertEquals("market://details?id=com.example.photoframes", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        app.findViewById(R.id.tvTaskGet).performClick();
        assertEquals("You did not download the app, please download and try again！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Ins.text(store, R.id.tvCoinsNum));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.photoframes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        app.findViewById(R.id.tvTaskGet).performClick();
        coinsShown("50");
        TestServer.waitFor(() -> free.getView().findViewById(R.id.llApp).getVisibility() == View.GONE);
    }
}
