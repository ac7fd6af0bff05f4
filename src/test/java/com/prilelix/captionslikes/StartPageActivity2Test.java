/*
 * Tests the start screen. With the test server up, the screen fetches a token and then the app
 * info into Suppt.infoEntity. It opens MainActivity two seconds of main-looper time later and
 * finishes itself. The second test puts an HTTP proxy in front of every connection; the proxy
 * answers 503 for chosen paths. That test checks that the screen stays put, tries again every two
 * seconds, and moves on once the app info answers.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.Suppt;
import com.squareup.okhttp.ConnectionPool;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivity2Test {

    @Test
    public void getsTheTokenAndTheAppInfoThenOpensMainActivityTwoSecondsLater() {
        TestServer.start();
        // Cleared so waitFor sees the value this start fetches, not one left from an earlier test.
        Suppt.infoEntity = null;
        StartPageActivity2 page = Robolectric.buildActivity(StartPageActivity2.class).setup().get();
        TestServer.waitFor(() -> Suppt.infoEntity != null);
        assertNotNull(Suppt.getInstance().getToken().getAccess_token());
        assertEquals("Captions Likes", Suppt.infoEntity.getName());
        // The 1900 ms plus 100 ms split brackets the two-second delay. Nothing may start before it
        // ends, and MainActivity must start once it does.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(page).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /**
     * Every call goes through a gateway that answers 503 for the paths that hold down and hands
     * the others to the backend: first all is down, then only the app info, then nothing.
     */
    @Test
    public void staysOnTheStartPageWhileTheBackendIsDownAndTriesAgainUntilItIsBack() throws IOException {
        TestServer.start();
        Suppt.infoEntity = null;
        // The path fragment the gateway refuses. "/api/" matches every API call, so at first every
        // call fails.
        AtomicReference<String> down = new AtomicReference<>("/api/");
        // Port 0 lets the system pick a free port, which gateway.getAddress later reports to the
        // proxy selector.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", x -> {
            URI uri = x.getRequestURI();
            if (uri.getPath().contains(down.get())) {
                x.sendResponseHeaders(503, -1);
                x.close();
                return;
            }
            // A proxied request carries the absolute URI, so the gateway forwards straight to it.
            // NO_PROXY keeps that forward from looping back through the replaced default selector.
            HttpURLConnection backend = (HttpURLConnection) uri.toURL().openConnection(Proxy.NO_PROXY);
            backend.setRequestMethod(x.getRequestMethod());
            // Only Authorization is copied, plus Content-Type and the body for POST requests. All
            // other request headers are dropped.
            backend.setRequestProperty("Authorization", x.getRequestHeaders().getFirst("Authorization"));
            if ("POST".equals(x.getRequestMethod())) {
                backend.setRequestProperty("Content-Type", x.getRequestHeaders().getFirst("Content-Type"));
                backend.setDoOutput(true);
                x.getRequestBody().transferTo(backend.getOutputStream());
            }
            // The body is read in full first so its length can be given to sendResponseHeaders.
            byte[] body = backend.getInputStream().readAllBytes();
            x.sendResponseHeaders(backend.getResponseCode(), body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        gateway.start();
        // Evicting pooled connections makes the next calls open new ones, and those consult the
        // proxy selector set below.
        ConnectionPool.getDefault().evictAll();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, including the test server's own, is sent through the gateway.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, gateway.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            StartPageActivity2 page = Robolectric.buildActivity(StartPageActivity2.class).setup().get();
            // Waits for a 503 logged under "getStarPage", so at least one try has failed before
            // anything is checked.
            TestServer.waitFor(() -> ShadowLog.getLogsForTag("getStarPage").stream().anyMatch(l -> l.msg.contains("503")));
            // Five seconds of looper time pass without the screen starting MainActivity,
            // finishing, or storing app info.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertNull(shadowOf(page).getNextStartedActivity());
            assertFalse(page.isFinishing());
            assertNull(Suppt.infoEntity);

            // Now only the versions path fails, so the token call goes through while the app info
            // still fails.
            down.set("/api/versions/");
            // Clearing the log before each round means each wait can only be met by a new 503 from
            // a new try.
            ShadowLog.clear();
            for (int i = 0; i < 2; i++) {
                // Each two-second step lets the screen's retry run once, and the wait confirms
                // that retry failed again.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                TestServer.waitFor(() -> ShadowLog.getLogsForTag("getStarPage").stream().anyMatch(l -> l.msg.contains("503")));
                ShadowLog.clear();
            }
            // The token arrived even though the app info is still refused.
            assertNotNull(Suppt.getInstance().getToken().getAccess_token());
            assertNull(shadowOf(page).getNextStartedActivity());

            // "nothing" matches no path, so every call now passes through to the backend.
            down.set("nothing");
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            // The retry after the next two seconds fetches the app info. Two more seconds then
            // cover the delay before MainActivity starts.
            TestServer.waitFor(() -> Suppt.infoEntity != null);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored in finally even if a check fails, because the default ProxySelector is
            // JVM-wide and would otherwise reroute later tests.
            ProxySelector.setDefault(system);
            gateway.stop(0);
        }
    }
}
