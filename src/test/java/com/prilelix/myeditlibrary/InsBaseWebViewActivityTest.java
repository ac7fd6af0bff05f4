/*
 * Checks that the Follower page's FAQ link starts InsBaseWebViewActivity titled "FAQ" and loading
 * the server's pages/faq URL. It also checks that the same URL really serves the FAQ text.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.prilelix.myeditlibrary.uiui.activityact.InsBaseWebViewActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsBaseWebViewActivityTest {

    @Test
    public void faqOnTheFollowerPageShowsTheFaqPage() {
        InsHomeActivity home = Ins.home();
        Ins.page(home, 0).getView().findViewById(R.id.tvFaq).performClick();
        // The activity is built from the very intent the click started, so the title and URL come
        // from its extras.
        InsBaseWebViewActivity faq = Robolectric.buildActivity(InsBaseWebViewActivity.class, Ins.started(InsBaseWebViewActivity.class)).setup().get();
        // The title is looked up through the window's decor view.
        assertEquals("FAQ", Ins.text(faq.getWindow().getDecorView(), R.id.title_recent));
        String url = HttpConstantUtils.baseUrl + "pages/faq";
        assertEquals(url, shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
        // Fetching the URL directly shows the WebView points at a page that exists, not just a
        // string that happens to match.
        assertTrue(Ins.http("GET", url, null, null).contains("How do I get coins?"));
    }
}
