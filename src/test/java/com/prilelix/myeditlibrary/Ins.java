/*
 * Helpers shared by the library's tests. home starts InsHomeActivity against TestServer and keeps
 * its controller in a static field, so awayFor can later pause and resume that same activity.
 * login goes through the Follower page and InsLoginActivity, and http calls the server directly.
 * coins and paidOrder build purchases out of those calls. The view helpers lay lists out at fixed
 * sizes and find the dialog a page shows. Clicks guarded by AppGongju.isFastClick go through tap,
 * which advances the clock a second first.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.beanbean.CreateOrderData;
import com.prilelix.myeditlibrary.adapteradapter.InsPagerFragmentAda;
import com.prilelix.myeditlibrary.httpbase.UserTokenManager;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsLoginActivity;
import com.prilelix.myeditlibrary.utilutil.AppGongju;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** Shared steps of the library half's tests: the home, login, views, the stand-in over HTTP. */
public final class Ins {
    /**
     * Controller of the most recent home. awayFor uses it, so home must have been called first.
     */
    private static ActivityController<InsHomeActivity> controller;

    private Ins() {
    }

    /** Starts InsHomeActivity against the stand-in and waits until its pages are up. */
    public static InsHomeActivity home() {
        TestServer.start();
        // Cleared so the home fetches app info afresh rather than reuse a value left by an earlier
        // test.
        Suppt.appInfoBean = null;
        resetFastClick();
        controller = Robolectric.buildActivity(InsHomeActivity.class).setup();
        InsHomeActivity home = controller.get();
        ViewPager vp = home.findViewById(R.id.vp);
        // The pager gets its adapter only once the home has its data, so the helper waits on that
        // before settling.
        TestServer.waitFor(() -> vp.getAdapter() != null);
        settle();
        return home;
    }

    /** AppGongju.isFastClick keeps the last click's clock time; the clock starts again in each test. */
    private static void resetFastClick() {
        try {
            // The field is static, so null is the target object. A missing field turns into an
            // AssertionError.
            Field last = AppGongju.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the home (another app or screen covers it) and comes back after this many seconds. */
    public static void awayFor(int seconds) {
        // Pause then stop, and later restart, start and resume, follow the lifecycle order. Idling
        // between them runs the looper work due during the given seconds away.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        controller.restart().start().resume();
        settle();
    }

    /** Clicks a view a second after the last click, so AppGongju.isFastClick lets it through. */
    public static void tap(View view) {
        // Advancing before the click, not after, keeps any two taps at least a second apart.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** Installs an app (com.example.handler) that handles this intent's action and data. */
    public static void handledBy(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // Any activity entry resolves the intent; the name only has to be non-empty for the entry
        // to look like a real one.
        app.activityInfo.packageName = "com.example.handler";
        app.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /** The home's page at index (0 Follower … 4 More). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(InsHomeActivity home, int index) {
        ViewPager vp = home.findViewById(R.id.vp);
        // The fragment comes from the adapter's getItem, so the index follows the adapter's page
        // order.
        return (T) ((InsPagerFragmentAda) vp.getAdapter()).getItem(index);
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the views out and idles the main looper until the HTTP answers are in. */
    public static void settle() {
        // Ten steps of 50 ms give 500 ms of looper time. Each step runs the tasks due by then,
        // including ones posted by the step before.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The started activity the app asked for last, checked to be of the given class. */
    public static Intent started(Class<?> activity) {
        // getNextStartedActivity removes the intent from the queue, so each start is read once. If
        // nothing was started, the next line throws.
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
        // Eight characters of a random UUID give a new user name on each call.
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        login(home, name, "pw");
        return name;
    }

    public static void login(InsHomeActivity home, String name, String password) {
        page(home, 0).getView().findViewById(R.id.llLogin).performClick();
        InsLoginActivity login = Robolectric.buildActivity(InsLoginActivity.class, started(InsLoginActivity.class)).setup().get();
        String end = Suppt.appInfoBean.meta.insta_end_url;
        // The server login comes first so that the profile page then returns that user's HTML.
        http("POST", end + "accounts/login/", "username=" + name + "&password=" + password, null);
        String html = http("GET", end + name + "/", null, null);
        WebView webView = login.findViewById(R.id.webView);
        // The login screen must have loaded the configured start URL before the source is handed
        // over.
        assertEquals(Suppt.appInfoBean.meta.insta_start_url, shadowOf(webView).getLastLoadedUrl());
        ((InsLoginActivity.InJavaScriptLocalObj) shadowOf(webView).getJavascriptInterface("local_obj")).showSource(html);
        // The login activity finishes once it has processed the source, and that is the sign the
        // login is done.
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
            // A relative path is appended to baseUrl; for example "api/orders" becomes baseUrl
            // plus "api/orders".
            HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : HttpConstantUtils.baseUrl + url).openConnection();
            c.setRequestMethod(method);
            // Redirects are not followed, so a 3xx answer's own body is returned.
            c.setInstanceFollowRedirects(false);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Codes of 400 and above read the error stream. A missing stream yields an empty
            // string.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any IOException becomes a test failure rather than a checked exception for callers.
            throw new AssertionError(e);
        }
    }

    /** The rows a list shows: its laid-out children that hold a view with this id. */
    public static List<View> rows(ViewGroup list, int id) {
        // 1920 pixels is the default height of the layout pass.
        return rows(list, id, 1920);
    }

    /** The same, with the list laid out this many pixels tall. */
    public static List<View> rows(ViewGroup list, int id, int height) {
        layOut(list, height);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children containing the id count, so the result lists just the item rows that
            // fit in the laid-out height.
            if (list.getChildAt(i).findViewById(id) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    public static void layOut(View view, int height) {
        // Both dimensions are exact, 1080 pixels wide and the given height, so a list lays out the
        // same in every test.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /**
     * Gives the logged-in user coins as a verified Play purchase of a coin package does (product 19:
     * 700 coins, Play id ..._4.99; 20: 1500, ..._9.99), then lets the home fetch the user again.
     */
    public static void coins(InsHomeActivity home, int product, String price) {
        // The balance before the purchase. The wait below ends only when the refetched value
        // differs from it.
        int before = UserTokenManager.getInstance().getFormatted();
        paidOrder(product, price);
        home.refreshUserInfo();
        TestServer.waitFor(() -> UserTokenManager.getInstance().getFormatted() != before);
    }

    /** Orders a coin package and pays it with a verified Play receipt; the stand-in adds a message for it. */
    public static CreateOrderData paidOrder(int product, String price) {
        CreateOrderData order = new Gson().fromJson(http("POST", "api/orders", "product_id=" + product + "&product_quantity=1", token()), CreateOrderData.class);
        // productId ends in the price, for example "4.99" for product 19. A random purchaseToken
        // makes each receipt distinct.
        String receipt = "{\"obfuscatedExternalProfileId\":\"" + order.id + "\",\"purchaseToken\":\"" + UUID.randomUUID()
                + "\",\"productId\":\"com.storymarkrview.captionslike_" + price + "\",\"purchaseState\":0}";
        // URL-encoded because the receipt JSON contains quotes, braces and colons.
        http("POST", "api/payments/google-pay/notifications", "receipt=" + URLEncoder.encode(receipt, StandardCharsets.UTF_8), token());
        return order;
    }

    /** The dialog a page (or tab) shows now on its child fragment manager (DialogMsg, DialogEnough…), or null. */
    public static DialogFragment dialog(Fragment page) {
        // Idling first lets a dialog added by a just-posted transaction show up in the list.
        ShadowLooper.idleMainLooper();
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            // Returns the first added DialogFragment in the manager's order. Dialogs no longer
            // added are skipped.
            if (f instanceof DialogFragment && f.isAdded()) return (DialogFragment) f;
        }
        return null;
    }

    /** Taps a product of a page's grid and SURE on its confirm dialog. */
    public static void buy(Fragment page, int grid, int row) {
        // The row index counts only rows that hold tvProductTitle.
        rows(page.getView().findViewById(grid), R.id.tvProductTitle).get(row).performClick();
        tap(page, R.id.tv_right);
    }

    /** Taps the view with this id in the dialog the page shows now. */
    public static void tap(Fragment page, int id) {
        // Throws if the page shows no dialog now.
        dialog(page).getView().findViewById(id).performClick();
        // Idles so the work the click posted runs before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }
}
