package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.adapteradapter.InsPagerFragmentAda;
import com.prilelix.myeditlibrary.httpbase.UserTokenManager;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsLoginActivity;
import com.prilelix.myeditlibrary.utilutil.AppGongju;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Shared steps of the library half's tests: the home, login, views, the stand-in over HTTP. */
public final class Ins {
    private Ins() {
    }

    /** Starts InsHomeActivity against the stand-in and waits until its pages are up. */
    public static InsHomeActivity home() {
        TestServer.start();
        Suppt.appInfoBean = null;
        resetFastClick();
        InsHomeActivity home = Robolectric.buildActivity(InsHomeActivity.class).setup().get();
        ViewPager vp = home.findViewById(R.id.vp);
        TestServer.waitFor(() -> vp.getAdapter() != null);
        settle();
        return home;
    }

    /** AppGongju.isFastClick keeps the last click's clock time; the clock starts again in each test. */
    private static void resetFastClick() {
        try {
            Field last = AppGongju.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The home's page at index (0 Follower … 4 More). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(InsHomeActivity home, int index) {
        ViewPager vp = home.findViewById(R.id.vp);
        return (T) ((InsPagerFragmentAda) vp.getAdapter()).getItem(index);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the views out and idles the main looper until the HTTP answers are in. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The started activity the app asked for last, checked to be of the given class. */
    public static Intent started(Class<?> activity) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Logs in as a new Instagram user of the stand-in through the real login screen: the Follower
     * page's "Login" opens it, and the profile page's HTML goes through its "local_obj" bridge, as
     * the WebView would hand it over. Returns the user's name.
     */
    public static String login(InsHomeActivity home) {
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        login(home, name, "pw");
        return name;
    }

    public static void login(InsHomeActivity home, String name, String password) {
        page(home, 0).getView().findViewById(R.id.llLogin).performClick();
        InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class, started(InsLoginActivity.class)).setup().get();
        String end = Suppt.appInfoBean.meta.insta_end_url;
        http("POST", end + "accounts/login/", "username=" + name + "&password=" + password, null);
        String html = http("GET", end + name + "/", null, null);
        WebView webView = login.findViewById(R.id.webView);
        assertEquals(Suppt.appInfoBean.meta.insta_start_url, shadowOf(webView).getLastLoadedUrl());
        ((InsLoginActivity.InJavaScriptLocalObj) shadowOf(webView).getJavascriptInterface("local_obj")).showSource(html);
        TestServer.waitFor(login::isFinishing);
        settle();
    }

    /** The logged-in user's token, as the app saved it. */
    public static String token() {
        return UserTokenManager.getInstance().getTokenAccess();
    }

    /** Calls the stand-in (a path under HttpConstantUtils.baseUrl, or a full URL) and returns the body. */
    public static String http(String method, String url, String form, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : HttpConstantUtils.baseUrl + url).openConnection();
            c.setRequestMethod(method);
            c.setInstanceFollowRedirects(false);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows a list shows: its laid-out children that hold a view with this id. */
    public static List<View> rows(ViewGroup list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
