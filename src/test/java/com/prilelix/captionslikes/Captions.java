/*
 * Brings tests to a running MainActivity, then creates and signs in accounts by calling the
 * backend with the app's own HTTP client and storing the same values the login sheet stores. Views
 * are reached by looking up fragments, dialogs that are actually showing, and rows of lists that
 * are measured and laid out on demand. Asynchronous results are awaited by idling the main looper,
 * either for a fixed stretch or until a condition holds.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelix.TestServer;
import com.prilelix.captionslikes.entity.UserInfoEntity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.myeditlibrary.Suppt;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Shared steps of the captions tests: the start to MainActivity, users, views. */
final class Captions {
    private Captions() {
    }

    /** Runs the start page against the stand-in until it opens MainActivity, and opens that. */
    static MainActivity start() {
        TestServer.start();
        // Camera and storage permissions are granted first, so code that checks them proceeds as
        // if the user had allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing Suppt.infoEntity before the page starts makes the wait below see the value this
        // start fetches, not one left by an earlier test.
        Suppt.infoEntity = null;
        StartPageActivity2 page = Robolectric.buildActivity(StartPageActivity2.class).setup().get();
        TestServer.waitFor(() -> Suppt.infoEntity != null);
        // Two more seconds of looper time let the page start MainActivity; the next line reads
        // that intent and fails if it was never started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /** Idles the main looper until the views are laid out and the HTTP answers are in. */
    static void settle() {
        // Ten rounds of 50 ms give the main looper 500 ms of clock in small steps, so delayed
        // posts come due in order.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Calls the stand-in as the app does and returns its answer. */
    static UserInfoEntity post(String url, String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("password", password);
        AtomicReference<String> answer = new AtomicReference<>();
        MyHttpUtils.getInstance().postByMap(url, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure becomes a JSON body with code -1, so the wait below always ends and
                // the caller always gets something to parse.
                answer.set("{\"code\":-1,\"message\":\"" + e + "\"}");
            }

            @Override
            public void onResponse(String response) {
                answer.set(response);
            }
        });
        TestServer.waitFor(() -> answer.get() != null);
        return new Gson().fromJson(answer.get(), UserInfoEntity.class);
    }

    /** Registers a new user (0 coins) and returns its name; the password is "pw". */
    static String newUser() {
        // System.nanoTime keeps names distinct between tests that share the same server.
        String name = "u" + System.nanoTime();
        assertEquals(0, post(HttpConstantUtils.urlRegister, name, "pw").getCode());
        return name;
    }

    /** Stores the user as the login sheet does and refreshes the pages. */
    static UserInfoEntity logIn(String name, String password) {
        UserInfoEntity user = post(HttpConstantUtils.urlLogin, name, password);
        assertEquals(0, user.getCode());
        // The values are committed before refreshUI, so the pages read the new user.
        Suppt.sp.edit().putString("userid", user.getId()).putString("account", user.getName())
                .putInt("goldcount", user.getDiamonds_num()).commit();
        MainActivity.getInstance().refreshUI();
        return user;
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Returns the first fragment of that type in MainActivity's own manager; child managers of
        // the fragments are not searched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The dialog of that type shown in the fragment manager, or null. */
    static <T extends DialogFragment> T dialog(FragmentManager fm, Class<T> type) {
        // Settling first lets a dialog that was just shown or dismissed reach its final state; a
        // fragment whose dialog is not showing counts as absent even while still attached.
        settle();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The row at position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates holders only once laid out, so the list is measured up to 1920 px
        // tall and laid out before the lookup; a row below that height has no holder and fails the
        // assert.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }
}
