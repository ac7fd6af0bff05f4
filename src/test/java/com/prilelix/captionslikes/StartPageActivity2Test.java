package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.Suppt;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivity2Test {

    @Test
    public void getsTheTokenAndTheAppInfoThenOpensMainActivityTwoSecondsLater() {
        TestServer.start();
        Suppt.infoEntity = null;
        StartPageActivity2 page = Robolectric.buildActivity(StartPageActivity2.class).setup().get();
        TestServer.waitFor(() -> Suppt.infoEntity != null);
        assertNotNull(Suppt.getInstance().getToken().getAccess_token());
        assertEquals("Captions Likes", Suppt.infoEntity.getName());
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(page).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** The backend is down: every call reaches only a gateway that answers 503. */
    @Test
    public void staysOnTheStartPageWhenTheBackendIsDown() throws IOException {
        TestServer.start();
        Suppt.infoEntity = null;
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", x -> {
            x.sendResponseHeaders(503, -1);
            x.close();
        });
        gateway.start();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, gateway.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            StartPageActivity2 page = Robolectric.buildActivity(StartPageActivity2.class).setup().get();
            TestServer.waitFor(() -> ShadowLog.getLogsForTag("getStarPage").stream().anyMatch(l -> l.msg.contains("503")));
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertNull(shadowOf(page).getNextStartedActivity());
            assertFalse(page.isFinishing());
            assertNull(Suppt.infoEntity);
        } finally {
            ProxySelector.setDefault(system);
            gateway.stop(0);
        }
    }
}
