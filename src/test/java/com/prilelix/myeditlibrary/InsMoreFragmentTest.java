/*
 * Tests the More page (home item 4). It shows the logged-in user and a logout button, and its
 * rvTool rows open, in order, Orders, a Subscribe bind-email dialog, Messages, the FAQ web page,
 * Feedback, a share chooser, and a mail app for Contact us. Each tap runs through the tap helper,
 * which idles the main looper first and looks the rows up again.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.dialogdialog.DialogCommon;
import com.prilelix.myeditlibrary.uiui.activityact.InsBaseWebViewActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsFeedBackActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsMessageActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsOrderActivity;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InsMoreFragmentTest {

    @Test
    public void showsTheUserAndTheAppInfosToolsOpenTheirScreens() {
        InsHomeActivity home = Ins.home();
        String name = Ins.login(home);
        home.findViewById(R.id.page_5_layout).performClick();
        View more = Ins.page(home, 4).getView();
        assertEquals(name, Ins.text(more, R.id.tvUserName));
        assertEquals(View.VISIBLE, more.findViewById(R.id.tvLogout).getVisibility());
        ViewGroup list = more.findViewById(R.id.rvTool);
        // A second after the last click (AppGongju.isFastClick); the rows are laid out anew as the screen comes back.
        IntConsumer tap = i -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Ins.rows(list, R.id.tvTool).get(i).performClick();
        };
        // The tool labels in order; the indices tapped below follow this order, 0 for Orders
        // through 6 for Contact us.
        assertEquals("Orders,Subscribe,Notifications,FAQs,Feedback,Share,Contact us",
                Ins.rows(list, R.id.tvTool).stream().map(t -> Ins.text(t, R.id.tvTool)).collect(Collectors.joining(",")));

        tap.accept(0);
        Ins.started(InsOrderActivity.class);
        tap.accept(1);
        // With no email bound, Subscribe shows the bind dialog. A valid address closes it with a
        // Success toast, and the server's user record then has bound_email true.
        DialogCommon bind = (DialogCommon) ShadowDialog.getLatestDialog();
        assertEquals("Bind your email to hear about your orders.", Ins.text(bind.getWindow().getDecorView(), R.id.tv_des));
        ((EditText) bind.findViewById(R.id.contentTxt)).setText("me@example.com");
        bind.findViewById(R.id.tv_submit).performClick();
        TestServer.waitFor(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isShowing());
        assertTrue(Ins.http("GET", "api/user", null, Ins.token()).contains("\"bound_email\":true"));
        tap.accept(2);
        Ins.started(InsMessageActivity.class);
        tap.accept(3);
        // FAQs opens the web view screen on the base URL's pages/faq path, passed in the whichUrl
        // extra.
        assertEquals(HttpConstantUtils.baseUrl + "pages/faq", Ins.started(InsBaseWebViewActivity.class).getStringExtra("whichUrl"));
        tap.accept(4);
        Ins.started(InsFeedBackActivity.class);

        tap.accept(5);
        // Share starts a chooser that wraps an ACTION_SEND intent, whose text is the app info's
        // share_content.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, chooser.getAction() + " " + share.getAction());
        assertEquals(Suppt.appInfoBean.share_content, share.getStringExtra(Intent.EXTRA_TEXT));

        String mailto = "mailto:" + Suppt.appInfoBean.contact_email;
        // Ins.handledBy first makes the mailto intent resolvable, so tapping Contact us can start
        // it, with the contact email as its data.
        Ins.handledBy(new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto)));
        tap.accept(6);
        assertEquals(mailto, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
