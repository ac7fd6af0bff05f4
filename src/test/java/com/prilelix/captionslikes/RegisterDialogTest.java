/*
 * Drives RegisterDialog opened by MainActivity.showRegister. A blank name or blank password only
 * gets a prompt toast. A fresh name registers, closes the sheet and can then log in. Registering
 * that same name again gets the server's taken-name toast. Toasts that follow HTTP answers are
 * polled with TestServer.waitFor, since they do not appear at the click.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.prilelix.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterDialogTest {

    /**
     * Opens the sheet and returns its root view. assertNotNull fails the test if showRegister
     * added no RegisterDialog.
     */
    private static View openSheet(MainActivity main) {
        main.showRegister();
        RegisterDialog sheet = Captions.dialog(main.getSupportFragmentManager(), RegisterDialog.class);
        assertNotNull(sheet);
        return sheet.getView();
    }

    /**
     * Fills both fields and presses the sheet's login button, which submits the registration.
     */
    private static void register(View sheet, String name, String password) {
        ((EditText) sheet.findViewById(R.id.userName)).setText(name);
        ((EditText) sheet.findViewById(R.id.password)).setText(password);
        sheet.findViewById(R.id.login).performClick();
    }

    @Test
    public void aNewNameRegistersAndATakenOneShowsTheStandInsMessage() {
        MainActivity main = Captions.start();
        View sheet = openSheet(main);
        register(sheet, "", "pw");
        assertEquals("please enter username", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the name differ on each run, so it is not one already registered.
        String name = "r" + System.nanoTime();
        register(sheet, name, "");
        assertEquals("please enter password", ShadowToast.getTextOfLatestToast());
        register(sheet, name, "pw");
        TestServer.waitFor(() -> "Register Success!".equals(ShadowToast.getTextOfLatestToast()));
        // A successful registration dismisses the sheet, so no RegisterDialog is found afterwards.
        assertNull(Captions.dialog(main.getSupportFragmentManager(), RegisterDialog.class));
        // Code 0 from the login endpoint confirms the account now exists with that password.
        assertEquals(0, Captions.post(com.prilelix.myeditlibrary.utilutil.HttpConstantUtils.urlLogin, name, "pw").getCode());

        // A new sheet with the same name and a different password must be refused by the server.
        register(openSheet(main), name, "other");
        TestServer.waitFor(() -> "The name has already been taken".equals(ShadowToast.getTextOfLatestToast()));
    }
}
