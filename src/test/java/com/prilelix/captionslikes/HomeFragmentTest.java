package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.TestServer;
import com.prilelix.captionslikes.edit.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The editor was opened on the picture saved at path. */
    private static void assertEditorOn(MainActivity main, String path) {
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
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
        TestServer.waitFor(() -> dots.getChildCount() == 6 && rows[0].getAdapter().getItemCount() == 6
                && rows[1].getAdapter().getItemCount() == 6 && rows[2].getAdapter().getItemCount() == 6);

        String[] firsts = {"pic_3001", "pic_3401", "pic_3101"};
        for (int i = 0; i < 3; i++) {
            RecyclerView row = rows[i];
            File saved = new File(Constants.filePath + firsts[i] + ".jpg");
            saved.delete();
            Captions.row(row, 0).findViewById(R.id.item).performClick();
            TestServer.waitFor(() -> saved.isFile() && Captions.row(row, 0).findViewById(R.id.ivDownload).getVisibility() == View.GONE);
        }
        Captions.row(rows[0], 0).findViewById(R.id.item).performClick();
        assertEditorOn(main, Constants.filePath + "pic_3001.jpg");

        File bannerPicture = new File(Constants.filePath + "pic_3701.jpg");
        bannerPicture.delete();
        View firstBanner = ((ViewGroup) banner.findViewById(R.id.viewPager)).getChildAt(0);
        firstBanner.performClick();
        TestServer.waitFor(bannerPicture::isFile);
        firstBanner.performClick();
        assertEditorOn(main, bannerPicture.getPath());
    }
}
