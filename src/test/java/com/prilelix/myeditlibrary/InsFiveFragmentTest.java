/*
 * Tests home pager item 2, which shows a random post and pays coins when the user likes it. The
 * fragment loads the post's link with a suffix in its WebView, and under Robolectric no page
 * script runs. So pageLoaded fetches that same URL from the test server and passes the JSON,
 * wrapped in HTML, to the WebView's local_obj JavaScript interface. like() posts a like with the
 * user's cookie, and Ins.awayFor marks the user leaving the app and coming back between steps.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.beanbean.RandomPostBean;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.fragmentfrag.InsFiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class InsFiveFragmentTest {

    /** Hands the post's JSON page to the fragment's WebView bridge, as the page's script would. */
    private static void pageLoaded(InsFiveFragment five, String link) {
        // Checks that the WebView was last asked for exactly this URL, then feeds the server's
        // reply inside a pre element. Ins.settle runs pending work so the outcome is on screen.
        assertEquals(link + "/?__a=1", shadowOf(five.getPostWebView()).getLastLoadedUrl());
        String json = Ins.http("GET", link + "/?__a=1", null, null);
        ((InsFiveFragment.PostJavaScript) shadowOf(five.getPostWebView()).getJavascriptInterface("local_obj"))
                .showSource("<head><head></head><body><pre>" + json + "</pre></body></head>");
        Ins.settle();
    }

    /** The user taps Like on the Instagram stand-in's post page. */
    private static void like(String link, String user) throws Exception {
        // Redirects are not followed, so the 302 reply itself shows that the like was accepted.
        HttpURLConnection c = (HttpURLConnection) new URL(link + "/like/").openConnection();
        c.setRequestMethod("POST");
        c.setInstanceFollowRedirects(false);
        c.setRequestProperty("Cookie", "insta_user=" + user);
        assertEquals(302, c.getResponseCode());
    }

    @Test
    public void getCoinsPaysOnlyWhenThePostsLikesGrewWhileAwayAndSkipShowsAnother() throws Exception {
        InsHomeActivity home = Ins.home();
        String name = Ins.login(home);
        InsFiveFragment five = Ins.page(home, 2);
        View page = five.getView();
        RandomPostBean loggedOut = five.getRandomPostBean();
        Ins.awayFor(1); // back from the login screen: a post for this user
        // Coming back after login replaces the logged-out post with one fetched for this user,
        // which is worth 3 coins.
        TestServer.waitFor(() -> five.getRandomPostBean() != loggedOut);
        RandomPostBean post = five.getRandomPostBean();
        assertEquals("3 coins", Ins.text(page, R.id.tvCoinsNumPost));

        Ins.tap(page.findViewById(R.id.tvCoinsNumPost));
        pageLoaded(five, post.link);
        // Tapping the reward opens the post's link in another app through ACTION_VIEW.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + post.link, opened.getAction() + " " + opened.getDataString());
        // Coming back without a like leaves the balance at 0 and keeps the same post, so there is
        // nothing to claim.
        Ins.awayFor(5); // came back without liking: nothing to claim
        pageLoaded(five, post.link);
        assertEquals("0", Ins.text(page, R.id.tvCoinsNum));
        assertEquals(post, five.getRandomPostBean());

        Ins.tap(page.findViewById(R.id.tvCoinsNumPost));
        pageLoaded(five, post.link);
        // After the like, the reloaded JSON shows the post gained a like while the user was away.
        // The 3 coins are then credited with a success toast, and a new post replaces this one.
        like(post.link, name);
        Ins.awayFor(5);
        pageLoaded(five, post.link);
        TestServer.waitFor(() -> "3".equals(Ins.text(page, R.id.tvCoinsNum)));
        assertEquals("Claim reward coins success", ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> five.getRandomPostBean() != post);

        RandomPostBean shown = five.getRandomPostBean();
        // Skip replaces the post without paying anything.
        Ins.tap(page.findViewById(R.id.tvSkip));
        TestServer.waitFor(() -> five.getRandomPostBean() != shown);
    }

    @Test
    public void aLoginPageInsteadOfThePostAsksToLogInAgain() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        InsFiveFragment five = Ins.page(home, 2);
        TestServer.waitFor(() -> five.getRandomPostBean() != null);
        Ins.tap(five.getView().findViewById(R.id.tvCoinsNumPost));
        // Feeds the login page's HTML in place of the post JSON. The fragment takes this as a lost
        // session and asks the user to log in again with another user.
        String login = Ins.http("GET", Suppt.appInfoBean.meta.insta_start_url, null, null);
        ((InsFiveFragment.PostJavaScript) shadowOf(five.getPostWebView()).getJavascriptInterface("local_obj"))
                .showSource("<head>" + login + "</head>");
        assertEquals("Something went wrong, please switch to another Instagram User and re-login the app.", ShadowToast.getTextOfLatestToast());
    }
}
