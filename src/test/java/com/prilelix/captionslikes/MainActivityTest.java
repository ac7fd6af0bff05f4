/*
 * Checks MainActivity's bottom bar. Clicking each tab icon moves the ViewPager to that icon's page
 * and switches every icon to its chosen or unchosen image. The share icon then starts a chooser
 * whose send intent carries the app info's share text. Captions.start builds the activity, and
 * Captions.settle lets the pager finish switching before each check.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.prilelix.myeditlibrary.Suppt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomIconsSwitchThePagesAndMarkTheChosenOneAndShareSendsTheShareText() {
        MainActivity main = Captions.start();
        ViewPager pager = main.findViewById(R.id.viewpager);
        int[] icons = {R.id.viewHome, R.id.viewCategory, R.id.viewStore, R.id.viewMore};
        // on[i] is the image icon i must show while page i is current, and off[i] is the image it
        // shows otherwise. Both are compared by the resource id the drawable was created from.
        int[] on = {R.mipmap.rest6b4exmfvg, R.mipmap.f06h1menq41t9pb95ntit1bpcqgkjg, R.mipmap.tflerdtvdsieiiohcgdo,
                R.mipmap.tvq6jgqn9aarpi9qmaadybd4l7};
        int[] off = {R.mipmap.t7thx6da5n1i, R.mipmap.jeiwa4ky79xuxy8o5dbk2l2dr0, R.mipmap.shyg3ojvb1e4d83bienwgqtnkime4,
                R.mipmap.lyw8u43x5169tcecwt8mf};
        // The order 2, 3, 1, 0 starts away from page 0, so every click is a real move. The last
        // click returns to the first page, which the check after share relies on.
        for (int page : new int[]{2, 3, 1, 0}) {
            main.findViewById(icons[page]).performClick();
            Captions.settle();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                ImageView icon = main.findViewById(icons[i]);
                assertEquals("icon " + i + " on page " + page, i == page ? on[i] : off[i],
                        shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }

        main.findViewById(R.id.viewShare).performClick();
        // Share goes through a chooser, so the send intent is the chooser's EXTRA_INTENT, not the
        // started intent itself.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Suppt.infoEntity.getShare_content(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Captions, pictures and likes"));
        // Sharing must leave the pager where the last loop pass put it, on page 0.
        assertEquals(0, pager.getCurrentItem());
    }
}
