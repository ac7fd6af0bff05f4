/*
 * Drives the More page of MainActivity. After a new user logs in through Captions.logIn, the login
 * row hides and the user's name shows. The update, privacy and write rows are then clicked in
 * turn. Each started intent is taken from the shadow activity's queue in click order, so every
 * check reads the start caused by the click just before it.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prilelix.myeditlibrary.Suppt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Test
    public void loggingInShowsTheNameAndUpdatePrivacyAndWriteOpenTheirPages() {
        MainActivity main = Captions.start();
        MoreFragment more = Captions.page(main, MoreFragment.class);
        View page = more.getView();
        String name = Captions.newUser();
        Captions.logIn(name, "pw");
        assertEquals(View.GONE, page.findViewById(R.id.login).getVisibility());
        TextView userName = page.findViewById(R.id.userName);
        assertEquals(View.VISIBLE, userName.getVisibility());
        assertEquals(name, userName.getText().toString());

        // update: nothing to show the store page yet, then a store app
        page.findViewById(R.id.update).performClick();
        // No activity resolves the store view intent yet, so this click must start nothing at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.android.vending";
        app.activityInfo.name = "com.android.vending.Store";
        // Registering this ResolveInfo for an intent equal to the one the page builds is what lets
        // the second click resolve. The URI ends in the app's own package name.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(store, app);
        page.findViewById(R.id.update).performClick();
        // Only the URI is compared, not the whole intent.
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());

        page.findViewById(R.id.privacy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        // The privacy URL travels as the "content" extra of an explicit PrivacyActivity intent.
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        String url = Suppt.infoEntity.getMeta().getPrivacy_policy_url();
        assertEquals(url, privacy.getStringExtra("content"));
        // Building PrivacyActivity from that same intent shows the extra ends up as the URL its
        // WebView loads.
        PrivacyActivity shown = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertEquals(url, shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl());

        page.findViewById(R.id.write).performClick();
        // Write also goes through a chooser, so the mail intent is its EXTRA_INTENT, with the
        // contact address as a one-element EXTRA_EMAIL array.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{Suppt.infoEntity.getContact_email()}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Pins the address to the value the test server's app info serves, so reading the wrong
        // field above cannot pass by matching itself.
        assertEquals("service@support.example", Suppt.infoEntity.getContact_email());
    }
}
