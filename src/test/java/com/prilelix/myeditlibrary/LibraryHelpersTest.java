package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prilelix.TestServer;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.myeditlibrary.httpbase.HtmlServiceGet;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;
import com.prilelix.myeditlibrary.utilutil.SentryUtils;
import com.squareup.okhttp.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The library's helpers nothing calls yet: HtmlServiceGet and SentryUtils, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static AtomicReference<Object> getHtml(String url) {
        AtomicReference<Object> result = new AtomicReference<>();
        HtmlServiceGet.getHtml(url, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                result.set(e);
            }

            @Override
            public void onResponse(String response) {
                result.set(response);
            }
        });
        TestServer.waitFor(() -> result.get() != null);
        return result;
    }

    @Test
    public void getHtmlHandsThePageTextToItsCallback() {
        Object page = getHtml(HttpConstantUtils.baseUrl + "pages/faq").get();
        assertTrue(String.valueOf(page), page instanceof String && ((String) page).contains("How do I get coins?"));
    }

    @Test
    public void getHtmlReportsAnErrorStatusAsAnError() {
        assertTrue(getHtml(HttpConstantUtils.baseUrl + "pages/nothing-here").get() instanceof Exception);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void sentryReportsReachTheStandInsStore() throws Exception {
        // The stand-in TestServer started is not reachable from here, so this test starts its own.
        Class<?> server = ClassLoader.getSystemClassLoader().loadClass("ApiServer");
        Object sentry = server.getMethod("start", int.class).invoke(null, 0);
        try {
            int port = (int) server.getMethod("port").invoke(sentry);
            SentryUtils.init(RuntimeEnvironment.getApplication(), "http://public:secret@localhost:" + port + "/1");
            SentryUtils.sendSentryExcepiton("HelperTag", new IllegalStateException("helper failed"));
            TestServer.waitFor(() -> {
                try {
                    return !((List<String>) server.getMethod("sentryEvents").invoke(sentry)).isEmpty();
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            List<String> events = (List<String>) server.getMethod("sentryEvents").invoke(sentry);
            assertEquals(1, events.size());
            assertTrue(events.get(0), events.get(0).contains("helper failed") && events.get(0).contains("HelperTag")
                    && events.get(0).contains("warning"));
        } finally {
            server.getMethod("stop").invoke(sentry);
        }
    }
}
