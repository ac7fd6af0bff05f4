/*
 * Checks the home page. The banner and three rows each fill with six pictures from the server. A
 * first tap on a picture downloads it into Constants.filePath and hides its download mark, and a
 * tap on a picture already saved opens the editor on that file. The tests also check that storage
 * permissions are requested before a tap on home or category does anything else. Finally, they
 * check that the banner view turns pages on its timer only while it is attached.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilelix.TestServer;
import com.prilelix.captionslikes.edit.EditImageActivity;
import com.prilelix.captionslikes.entity.HomeEntity;
import com.prilelix.captionslikes.view.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The editor was opened on the picture saved at path. */
    private static void assertEditorOn(MainActivity main, String path) {
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // The editor's extra key is not fixed here, so the check passes if any extra equals the
        // path.
        assertTrue(editor.getExtras().keySet().stream().anyMatch(k -> path.equals(editor.getExtras().get(k))));
    }

    @Test
    public void bannerAndRowsFillAndATapDownloadsAPictureThenOpensTheEditorOnIt() {
        MainActivity main = Captions.start();
        View home = Captions.page(main, HomeFragment.class).getView();
        RecyclerView[] rows = {home.findViewById(R.id.recyclerOne), home.findViewById(R.id.recyclerTwo),
                home.findViewById(R.id.recyclerThree)};
        ViewGroup banner = home.findViewById(R.id.banner);
        ViewGroup dots = banner.findViewById(R.id.ll_parent);
        // Six dots in the banner's indicator strip are taken as the sign that six banner pages
        // arrived.
        TestServer.waitFor(() -> dots.getChildCount() == 6 && rows[0].getAdapter().getItemCount() == 6
                && rows[1].getAdapter().getItemCount() == 6 && rows[2].getAdapter().getItemCount() == 6);

        // Names of the first picture in each row; each file is deleted before the tap, so the tap
        // must download it again.
        String[] firsts = {"pic_3001", "pic_3401", "pic_3101"};
        for (int i = 0; i < 3; i++) {
            RecyclerView row = rows[i];
            File saved = new File(Constants.filePath + firsts[i] + ".jpg");
            saved.delete();
            Captions.row(row, 0).findViewById(R.id.item).performClick();
            // The download mark of row 0 turning GONE is the on-screen sign that the picture is
            // now saved.
            TestServer.waitFor(() -> saved.isFile() && Captions.row(row, 0).findViewById(R.id.ivDownload).getVisibility() == View.GONE);
        }
        // A second tap on a picture already saved opens the editor instead of downloading it.
        Captions.row(rows[0], 0).findViewById(R.id.item).performClick();
        assertEditorOn(main, Constants.filePath + "pic_3001.jpg");

        File bannerPicture = new File(Constants.filePath + "pic_3701.jpg");
        bannerPicture.delete();
        View firstBanner = ((ViewGroup) banner.findViewById(R.id.viewPager)).getChildAt(0);
        firstBanner.performClick();
        TestServer.waitFor(bannerPicture::isFile);
        // The first banner tap only downloads; the second one, after the file exists, opens the
        // editor.
        firstBanner.performClick();
        assertEditorOn(main, bannerPicture.getPath());
    }

    @Test
    public void withoutTheStoragePermissionsATapOnHomeOrCategoryAsksForThem() {
        MainActivity main = Captions.start();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The storage permissions granted by start are revoked here, so both taps below must stop
        // at the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        ViewGroup banner = Captions.page(main, HomeFragment.class).getView().findViewById(R.id.banner);
        TestServer.waitFor(() -> ((ViewGroup) banner.findViewById(R.id.ll_parent)).getChildCount() == 6);
        ((ViewGroup) banner.findViewById(R.id.viewPager)).getChildAt(0).performClick();
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        CategoryFragment category = Captions.page(main, CategoryFragment.class);
        RecyclerView grid = category.getView().findViewById(R.id.recyclerCategory);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 6);
        Captions.row(grid, 0).findViewById(R.id.item).performClick();
        // A grid tap while logged out opens the login sheet, so its absence shows that the
        // permission check runs first.
        assertNull(Captions.dialog(category.getChildFragmentManager(), LoginDialog.class));
        assertArrayEquals(storage, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    /** Turns every three seconds while attached; a smaller list replaces the live pages. */
    @Test
    public void theBannerTurnsOnlyWhileAttachedAndTakesASmallerList() {
        // A plain activity hosts the banner on its own, with three empty data items.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<HomeEntity.DataBean> three = Arrays.asList(new HomeEntity.DataBean(), new HomeEntity.DataBean(),
                new HomeEntity.DataBean());
        BannerView banner = new BannerView(activity);
        banner.init(activity, new ArrayList<>(three), true);
        ViewPager pager = banner.findViewById(R.id.viewPager);
        activity.setContentView(banner);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        // Swapping the content view detaches the banner: page 1 stays through six more seconds,
        // and reattaching lets it turn again to page 2.
        activity.setContentView(new View(activity));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        activity.setContentView(banner);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(2, pager.getCurrentItem());

        // A one-item list leaves the adapter with one page, and an empty list leaves the pager
        // with no child views.
        banner.setData(three.subList(0, 1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getAdapter().getCount());
        banner.setData(new ArrayList<>());
        ShadowLooper.idleMainLooper();
        assertEquals(0, pager.getChildCount());
    }
}
