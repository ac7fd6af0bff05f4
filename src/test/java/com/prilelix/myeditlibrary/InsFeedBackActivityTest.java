/*
 * Drives the feedback screen under Robolectric against the test server: it fills the text and
 * email fields, clicks the title bar's title_r button, and reads each outcome from the latest
 * toast. The first test checks that a bad email and blank text are each refused, then that a valid
 * pair is sent. The second ends the user's server session before sending, so the request fails,
 * and checks that the send button can be used again.
 */
package com.prilelix.myeditlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.uiui.activityact.InsFeedBackActivity;
import com.prilelix.myeditlibrary.uiui.activityact.InsHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InsFeedBackActivityTest {

    @Test
    public void refusesABadEmailAndAnEmptyTextAndSendsAValidOne() {
        // The home activity is brought up first and its result is unused here; the feedback screen
        // is then built on its own with Robolectric.
        Ins.home();
        InsFeedBackActivity feedback = Robolectric.buildActivity(InsFeedBackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.et_feedback);
        EditText email = feedback.findViewById(R.id.et_feedback_email);

        text.setText("More likes please");
        email.setText("not-an-email");
        // The text is filled in, so the toast shows that the email alone is enough to refuse the
        // send.
        feedback.findViewById(R.id.title_r).performClick();
        assertEquals("Please enter the correct email address!", ShadowToast.getTextOfLatestToast());

        email.setText("me@example.com");
        // Text of only spaces counts as empty: a valid email does not let blank feedback through.
        text.setText("   ");
        feedback.findViewById(R.id.title_r).performClick();
        assertEquals("Please enter your feedback!", ShadowToast.getTextOfLatestToast());

        text.setText("More likes please");
        feedback.findViewById(R.id.title_r).performClick();
        // The send is asynchronous, so the test polls for the success toast. Afterwards only the
        // feedback text is cleared, the email is kept for the next message, and the button is
        // enabled again.
        TestServer.waitFor(() -> "Submit successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text.getText().toString());
        assertEquals("me@example.com", email.getText().toString());
        assertTrue(feedback.findViewById(R.id.title_r).isEnabled());
    }

    @Test
    public void aFailedSubmissionLetsTheUserSendAgain() {
        InsHomeActivity home = Ins.home();
        Ins.login(home);
        Ins.http("DELETE", "api/authorizations/current", null, Ins.token()); // the session ended on the server
        InsFeedBackActivity feedback = Robolectric.buildActivity(InsFeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("More likes please");
        View sure = feedback.findViewById(R.id.title_r);
        sure.performClick();
        // The refused request shows the net_err string as a toast. The button must then be
        // enabled, or the user could not retry.
        TestServer.waitFor(() -> feedback.getString(R.string.net_err).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sure.isEnabled());
    }
}
