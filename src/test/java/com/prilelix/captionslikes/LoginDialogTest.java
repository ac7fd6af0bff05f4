/*
 * Checks the login sheet opened from the More page. A right password stores the account, refreshes
 * the More and Store pages and closes the sheet. Empty fields and a wrong password are refused
 * with toasts, and the register button swaps the sheet for the register sheet. The tests also
 * check that a login answer arriving after the sheet closed still takes effect, and that an open
 * sheet survives activity recreation.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilelix.TestServer;
import com.prilelix.myeditlibrary.Suppt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Fills in both fields and taps login as a user would; the outcome arrives later as a toast.
     */
    private static void loginAs(View sheet, String name, String password) {
        ((EditText) sheet.findViewById(R.id.userName)).setText(name);
        ((EditText) sheet.findViewById(R.id.password)).setText(password);
        sheet.findViewById(R.id.login).performClick();
    }

    private static void waitForToast(String text) {
        // A toast marks the end of each login request, so tests wait for its exact text.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRightPasswordStoresTheUserRefreshesStoreAndMoreAndCloses() {
        MainActivity main = Captions.start();
        MoreFragment more = Captions.page(main, MoreFragment.class);
        more.getView().findViewById(R.id.login).performClick();
        LoginDialog login = Captions.dialog(more.getChildFragmentManager(), LoginDialog.class);
        // A freshly registered user has 0 coins, which the Store page is then checked to show.
        String name = Captions.newUser();
        loginAs(login.getView(), name, "pw");
        waitForToast("Login Success!");
        Captions.settle();
        assertNull(Captions.dialog(more.getChildFragmentManager(), LoginDialog.class));
        assertEquals(name, Suppt.sp.getString("account", ""));
        assertEquals(name, ((TextView) more.getView().findViewById(R.id.userName)).getText().toString());
        StoreFragment store = Captions.page(main, StoreFragment.class);
        assertEquals("0 Coins available", ((TextView) store.getView().findViewById(R.id.tvCoins)).getText().toString());
        assertEquals(View.GONE, more.getView().findViewById(R.id.login).getVisibility());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefusedAndRegisterOpensTheRegisterSheet() {
        MainActivity main = Captions.start();
        MoreFragment more = Captions.page(main, MoreFragment.class);
        more.getView().findViewById(R.id.login).performClick();
        LoginDialog login = Captions.dialog(more.getChildFragmentManager(), LoginDialog.class);
        View sheet = login.getView();
        loginAs(sheet, "", "pw");
        // Empty fields are refused before any request is made, so the toast is checked at once,
        // without waiting.
        assertEquals("please enter username", ShadowToast.getTextOfLatestToast());
        loginAs(sheet, "demo", "");
        assertEquals("please enter password", ShadowToast.getTextOfLatestToast());
        loginAs(sheet, "demo", "not-the-password");
        waitForToast("Wrong password");
        // After the wrong password, userid still reads back as the empty default, so no user id
        // was stored.
        assertEquals("", Suppt.sp.getString("userid", ""));
        assertNotNull(Captions.dialog(more.getChildFragmentManager(), LoginDialog.class));

        sheet.findViewById(R.id.register).performClick();
        // Register shows its sheet in the activity's own manager, while the login sheet in More's
        // child manager goes away.
        assertNotNull(Captions.dialog(main.getSupportFragmentManager(), RegisterDialog.class));
        assertNull(Captions.dialog(more.getChildFragmentManager(), LoginDialog.class));
    }

    /** A sheet closed before the answer still logs in; one open comes back with a recreated activity. */
    @Test
    public void aSheetClosedBeforeTheAnswerLogsInAndAnOpenOneIsRecreatedWithTheActivity() {
        Captions.start();
        // A second MainActivity is built through a controller so it can be recreated later; start
        // is still called for the server and the start-up data.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MoreFragment more = Captions.page(controller.get(), MoreFragment.class);
        more.getView().findViewById(R.id.login).performClick();
        LoginDialog login = Captions.dialog(more.getChildFragmentManager(), LoginDialog.class);
        String name = Captions.newUser();
        loginAs(login.getView(), name, "pw");
        login.getView().findViewById(R.id.close).performClick();
        // The close is executed at once, so the sheet is gone before the login answer comes back.
        more.getChildFragmentManager().executePendingTransactions();
        waitForToast("Login Success!");
        assertEquals(name, Suppt.sp.getString("account", ""));

        new LoginDialog(more).show(more.getChildFragmentManager(), null);
        Captions.settle();
        controller.recreate();
        // Recreation replaces the fragments, so the More page and its dialog are looked up again
        // before the restored sheet's register button is tapped.
        more = Captions.page(controller.get(), MoreFragment.class);
        Captions.dialog(more.getChildFragmentManager(), LoginDialog.class).getView().findViewById(R.id.register).performClick();
        assertNotNull(Captions.dialog(controller.get().getSupportFragmentManager(), RegisterDialog.class));
    }
}
