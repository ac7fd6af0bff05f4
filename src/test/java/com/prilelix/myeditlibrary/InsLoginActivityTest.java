/*
 * Tests signing in and out. The first test logs in with given credentials and compares the user
 * name, follower and following counts, and coin balance on several pages against the server's user
 * record. It then logs out from the More page and checks that the pages return to the logged-out
 * state. The second test gives the login WebView's JavaScript interface a page without profile
 * data and checks that login fails, the screen stays open, and no token is stored.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.beanbean.RefreshUserData;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsLoginActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsLoginActivityTest {

    @Test
    public void loginShowsTheUserOnThePagesAndLogOutOnMoreEndsIt() {
        InsHomeActivity home = Ins.home();
        Ins.login(home, "demo", "demo123");

        assertFalse(Ins.token().isEmpty());
        // The expected balance is read from the server's own user record rather than fixed, so the
        // check holds whatever the starting balance is.
        RefreshUserData user = new Gson().fromJson(Ins.http("GET", "api/user?include=account", null, Ins.token()), RefreshUserData.class);
        View follower = Ins.page(home, 0).getView();
        assertEquals("demo", Ins.text(follower, R.id.tvUserName));
        assertEquals("120", Ins.text(follower, R.id.tvFollowerNum));
        assertEquals("80", Ins.text(follower, R.id.tvFollowingNum));
        assertEquals(String.valueOf(user.account.amount.formatted), Ins.text(follower, R.id.tvCoinsNum));
        View more = Ins.page(home, 4).getView();
        assertEquals("demo", Ins.text(more, R.id.tvUserName));
        // Page 3 must show the same balance as the Follower page.
        assertEquals(String.valueOf(user.account.amount.formatted), Ins.text(Ins.page(home, 3).getView(), R.id.tvCoinsNum));

        more.findViewById(R.id.tvLogout).performClick();
        // The token is cleared asynchronously; Ins.settle then lets the pages redraw with Login, 0
        // coins and no logout button.
        TestServer.waitFor(() -> Ins.token().isEmpty());
        Ins.settle();
        assertEquals("Login", Ins.text(follower, R.id.tvUserName));
        assertEquals("0", Ins.text(follower, R.id.tvCoinsNum));
        assertEquals(View.GONE, more.findViewById(R.id.tvLogout).getVisibility());
    }

    @Test
    public void aPageWithoutProfileDataLeavesTheUserLoggedOutAndTheScreenOpen() {
        InsHomeActivity home = Ins.home();
        // Tapping llLogin on More starts the login screen. Ins.started returns that intent, which
        // is used to build the real activity.
        Ins.page(home, 4).getView().findViewById(R.id.llLogin).performClick();
        InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class, Ins.started(InsLoginActivity.class)).setup().get();
        WebView webView = login.findViewById(R.id.webView);
        ((InsLoginActivity.InJavaScriptLocalObj) shadowOf(webView).getJavascriptInterface("local_obj"))
                .showSource(Ins.http("GET", Suppt.appInfoBean.meta.insta_start_url, null, null));
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No profile data found in the page", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the failed login, so the user can try again.
        assertFalse(login.isFinishing());
        assertTrue(Ins.token().isEmpty());
    }
}
