package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.beanbean.CreateOrderData;
import com.prilelix.myeditlibrary.beanbean.MorePostsData;
import com.prilelix.myeditlibrary.beanbean.UserPostData;
import com.prilelix.myeditlibrary.dialogdialog.DialogCommon;
import com.prilelix.myeditlibrary.dialogdialog.DialogMsg;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderDetailActivity;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsCommentFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsLikeFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsSecondFragment;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsSecondFragmentTest {

    static Fragment tab(Fragment likes, Class<?> c) {
        for (Fragment f : likes.getChildFragmentManager().getFragments()) if (c.isInstance(f)) return f;
        throw new AssertionError(c);
    }

    static List<View> posts(Fragment likes) {
        return Ins.rows(likes.getView().findViewById(R.id.recyclerView), R.id.tvPostLikeNum);
    }

    static List<UserPostData> standInPosts(int page) {
        return new Gson().fromJson(Ins.http("GET", "api/posts?page=" + page, null, Ins.token()), MorePostsData.class).data;
    }

    /** Opens the picker from a tab and taps the post at row. */
    static void choose(Fragment tab, Fragment likes, int row) {
        tab.getView().findViewById(R.id.llChangePost).performClick();
        assertEquals(View.VISIBLE, likes.getView().findViewById(R.id.llSelectPost).getVisibility());
        posts(likes).get(row).performClick();
    }

    @Test
    public void aChosenVideoPostGetsLikesCommentsAndViewsBoughtWithCoins() {
        InsHomeActivity home = Ins.home();
        Ins.login(home, "sunny.days", "sunny123");
        Ins.coins(home, 20, "9.99");
        int coins = Integer.parseInt(Ins.text(Ins.page(home, 0).getView(), R.id.tvCoinsNum));
        Fragment likes = Ins.page(home, 1);
        TestServer.waitFor(() -> posts(likes).size() == 5);
        List<UserPostData> mine = standInPosts(1);
        Fragment[] tabs = {tab(likes, InsLikeFragment.class), tab(likes, InsCommentFragment.class), tab(likes, InsVideoFragment.class)};
        assertEquals("" + mine.get(0).likes_count, Ins.text(tabs[0].getView(), R.id.tvPostLike));
        assertEquals(3, Ins.rows(tabs[0].getView().findViewById(R.id.rvCoins), R.id.tvProductTitle).size());
        assertEquals("5 Comments", Ins.text(Ins.rows(tabs[1].getView().findViewById(R.id.rv_two), R.id.tvProductTitle).get(0), R.id.tvProductTitle));
        for (Fragment t : tabs) assertEquals(View.VISIBLE, t.getView().findViewById(R.id.ivBanner).getVisibility());

        choose(tabs[1], likes, 3);
        assertEquals("video", mine.get(3).type);
        assertEquals(View.GONE, likes.getView().findViewById(R.id.llSelectPost).getVisibility());
        assertEquals("" + mine.get(3).likes_count, Ins.text(tabs[0].getView(), R.id.tvPostLike));
        assertEquals("" + mine.get(3).comments_count, Ins.text(tabs[1].getView(), R.id.tvPostComments));
        assertEquals("" + mine.get(3).video_views, Ins.text(tabs[2].getView(), R.id.tvPostComments));

        tabs[0].getView().findViewById(R.id.ivBanner).performClick();
        assertTrue(((DialogMsg) Ins.dialog(tabs[0])).getTvContent().getText().toString().startsWith("500 Likes"));
        Ins.tap(tabs[0], R.id.tv_left);
        int[] grids = {R.id.rvCoins, R.id.rv_two, R.id.rv_two};
        for (int i = 0; i < 3; i++) {
            Ins.buy(tabs[i], grids[i], 0);
            TestServer.waitFor(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
            Ins.started(InsOrderActivity.class);
        }
        assertEquals("" + (coins - 200 - 300 - 100), Ins.text(likes.getView(), R.id.tvCoinsNum));
        String orders = Ins.http("GET", "api/orders", null, Ins.token());
        assertEquals(3, orders.split("\"post_id\":" + mine.get(3).id + ",").length - 1);
    }

    @Test
    public void errorAnswersToCoinPaymentsAndOrderDetailsAreNotTakenAsSuccess() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        Ins.coins(home, 19, "4.99");
        // the user spends 500 of the 700 coins elsewhere: the app still counts 700, the stand-in 200
        CreateOrderData spent = new Gson().fromJson(Ins.http("POST", "api/orders", "product_id=1&product_quantity=1", Ins.token()), CreateOrderData.class);
        Ins.http("POST", "api/orders/" + spent.id + "/payments", "payment_channel=coin_pay", Ins.token());
        Fragment likes = Ins.page(home, 1);
        TestServer.waitFor(() -> !posts(likes).isEmpty());
        Fragment[] pages = {Ins.page(home, 0), tab(likes, InsLikeFragment.class), tab(likes, InsCommentFragment.class)};
        int[][] buys = {{R.id.rvCoins, 0}, {R.id.rvCoins, 1}, {R.id.rv_two, 0}}; // 500, 350 and 300 coins
        for (int i = 0; i < 3; i++) {
            ShadowToast.reset();
            Ins.buy(pages[i], buys[i][0], buys[i][1]);
            TestServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network error, please try again"));
            assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
        }
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogCommon);
        // the detail of an order the stand-in does not have (404) shows nothing
        InsOrderDetailActivity detail = Robolectric.buildActivity(InsOrderDetailActivity.class, new Intent().putExtra("orderId", "0")).setup().get();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", Ins.text(detail.getWindow().getDecorView(), R.id.tv_order_number));
    }

    @Test
    public void theViewsTabTakesOnlyAVideoPost() {
        InsHomeActivity home = Ins.home();
        Ins.login(home, "sunny.days", "sunny123");
        Fragment likes = Ins.page(home, 1);
        TestServer.waitFor(() -> posts(likes).size() == 5);
        likes.getView().findViewById(R.id.tab3).performClick();
        Fragment views = tab(likes, InsVideoFragment.class);
        assertEquals(View.VISIBLE, views.getView().findViewById(R.id.tvNoPost).getVisibility());
        Ins.rows(views.getView().findViewById(R.id.rv_two), R.id.tvProductTitle).get(0).performClick();
        assertEquals("Please choose a video", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Ins.dialog(views));

        choose(views, likes, 1);
        assertEquals(View.VISIBLE, likes.getView().findViewById(R.id.llSelectPost).getVisibility());
        assertEquals(View.VISIBLE, views.getView().findViewById(R.id.tvNoPost).getVisibility());
    }

    @Test
    public void postsLoadPageByPageAndSyncDropsThePostsGoneFromInstagram() throws Exception {
        InsHomeActivity home = Ins.home();
        String token = new Gson().fromJson(Ins.http("POST", "api/authorizations", "client_id=1&client_secret=captions-stand-in-secret&username=demo", null),
                com.prilelix.myeditlibrary.beanbean.TokenData.class).access_token;
        StringBuilder gone = new StringBuilder(); // posts the stand-in has and Instagram no longer: 11 in all
        for (int i = new Gson().fromJson(Ins.http("GET", "api/posts", null, token), MorePostsData.class).meta.pagination.total; i < 11; i++)
            gone.append(gone.length() == 0 ? "" : ",").append("{\"node\":{\"id\":\"9" + i + "\",\"shortcode\":\"GONE" + i + "\",\"is_video\":false}}");
        Ins.http("POST", "api/posts", "body=" + URLEncoder.encode("window._sharedData = {\"graphql\":{\"user\":{\"id\":\"0\",\"username\":\"demo\","
                + "\"edge_owner_to_timeline_media\":{\"page_info\":{\"has_next_page\":false},\"edges\":[" + gone + "]}}}};", StandardCharsets.UTF_8), token);
        Ins.login(home, "demo", "demo123");

        Fragment likes = Ins.page(home, 1);
        RecyclerView list = likes.getView().findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> posts(likes).size() == 10);
        Ins.layOut(list, 300);
        list.scrollBy(0, 100_000);
        TestServer.waitFor(() -> posts(likes).size() == 11);

        likes.getView().findViewById(R.id.llSyncIns).performClick();
        Ins.tap(likes, R.id.tv_right);
        assertEquals("SYNCING", Ins.text(likes.getView(), R.id.tvSync));
        String end = Suppt.appInfoBean.meta.insta_end_url;
        showSource(likes, "webView", end + "demo/");
        showSource(likes, "webViewPost", end + "demo/posts/?after=6");
        TestServer.waitFor(() -> "SYNC".equals(Ins.text(likes.getView(), R.id.tvSync)) && posts(likes).size() == 9);
        assertEquals(9, standInPosts(1).size());
    }

    /** Hands the page the fragment's web view loaded to its "local_obj" bridge, as the WebView would. */
    static void showSource(Fragment likes, String field, String url) throws Exception {
        java.lang.reflect.Field f = InsSecondFragment.class.getDeclaredField(field);
        f.setAccessible(true);
        WebView webView = (WebView) f.get(likes);
        TestServer.waitFor(() -> url.equals(shadowOf(webView).getLastLoadedUrl()));
        Object bridge = shadowOf(webView).getJavascriptInterface("local_obj");
        bridge.getClass().getMethod("showSource", String.class).invoke(bridge, Ins.http("GET", url, null, null));
    }
}
