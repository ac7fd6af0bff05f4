/*
 * Checks the download-and-save helper against picture files served by the backend. A successful
 * save writes the picture into DCIM/Camera under FileUtil's path, shows a success toast and
 * broadcasts a media-scan request for the new file. Without that folder, the helper shows a
 * failure toast and sends no scan request. Each test gets a plain activity and the folder's path,
 * but the folder itself is not created.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.prilelix.TestServer;
import com.prilelix.captionslikes.utils.FileUtil;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DonwloadSaveImgTest {
    private Activity activity;
    private File camera;

    @Before
    public void setUp() {
        TestServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        camera = new File(FileUtil.getFilePath(activity), "DCIM/Camera");
    }

    @Test
    public void savesThePictureInTheCameraFolderAndTellsTheMediaScanner() throws IOException {
        // The success case must create the folder itself; mkdirs returning true also shows that
        // nothing existed there before.
        assertTrue(camera.mkdirs()); // a device's camera folder
        DonwloadSaveImg.donwloadImg(activity, HttpConstantUtils.baseUrl + "img/pic_3001.jpg");
        // Both outcomes end with a toast, so its appearance marks the end of the background
        // download.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so the scan request must be the final one sent.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void withoutTheCameraFolderItToastsTheFailure() {
        DonwloadSaveImg.donwloadImg(activity, HttpConstantUtils.baseUrl + "img/pic_3002.jpg");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("图片保存失败！", ShadowToast.getTextOfLatestToast());
        // Other broadcasts may be sent, but none of them may ask for a media scan.
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            assertTrue(!Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()));
        }
    }
}
