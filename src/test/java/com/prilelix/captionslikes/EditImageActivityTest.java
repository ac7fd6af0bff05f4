/*
 * Checks the picture editor end to end. A caption picked through the category and caption lists is
 * drawn on a solid blue picture, and Save writes a JPEG of the same width, then closes with
 * RESULT_OK. An output path that cannot be written leaves the editor open with a failure toast.
 * Each activity started for a result is built from its starting intent, and its result is handed
 * back through receiveResult, so the whole chain runs as it would on a device.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.TestServer;
import com.prilelix.captionslikes.edit.EditImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void theChosenCaptionIsDrawnOnThePictureAndSavedAsJpeg() throws IOException {
        MainActivity main = Captions.start();
        File output = new File(dir, "edited.jpg");
        // Captions.start runs first and also starts the server from which the caption categories
        // are loaded.
        EditImageActivity editor = openEditor(main, bluePicture(), output.getPath());

        editor.findViewById(R.id.btnText).performClick();
        Intent toCategories = shadowOf(editor).getNextStartedActivityForResult().intent;
        TextCategoryActivity categories = Robolectric.buildActivity(TextCategoryActivity.class, toCategories).setup().get();
        RecyclerView categoryList = categories.findViewById(R.id.rvCategory);
        // The first category is tapped only once the list has loaded items from the server.
        TestServer.waitFor(() -> categoryList.getAdapter().getItemCount() > 0);
        Captions.row(categoryList, 0).findViewById(R.id.item).performClick();
        Intent toCaptions = shadowOf(categories).getNextStartedActivityForResult().intent;
        TextListActivity captions = Robolectric.buildActivity(TextListActivity.class, toCaptions).setup().get();
        Captions.row(captions.findViewById(R.id.rvCategory), 0).findViewById(R.id.item).performClick();
        // Results are passed back innermost first: the caption list answers the categories, which
        // finish on receiving it, and then the categories answer the editor.
        shadowOf(categories).receiveResult(toCaptions, shadowOf(captions).getResultCode(), shadowOf(captions).getResultIntent());
        assertTrue(categories.isFinishing());
        assertFalse(editor.isFinishing());
        shadowOf(editor).receiveResult(toCategories, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The source is uniformly blue, so more than 100 near-white pixels come from the drawn
        // caption.
        assertTrue(whitePixels(shown) > 100);
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(output)) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the format is checked by content rather
        // than by file name.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(output)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // A width of 300 equals the source picture's width, so the saved image keeps the original
        // width.
        assertEquals(300, saved.getWidth());
        assertTrue(whitePixels(saved) > 100);
    }

    @Test
    public void anOutputThatCannotBeWrittenKeepsTheEditorOpen() throws IOException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The missing subfolder is never created, so writing the output fails.
        EditImageActivity editor = openEditor(host, bluePicture(), new File(dir, "missing/edited.jpg").getPath());
        editor.findViewById(R.id.btnSave).performClick();
        assertFalse(editor.isFinishing());
        assertEquals("Saving failed", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the editor as Home and Category do: EditImageActivity.start from their activity. */
    private static EditImageActivity openEditor(Activity host, String picture, String output) {
        // Started for a result from host with the home fragment's request code; the intent it
        // starts is then built into the editor.
        EditImageActivity.start(host, picture, output, HomeFragment.ACTION_REQUEST_EDITIMAGE);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    private String bluePicture() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A mid blue of 40, 90, 160 has no channel above 200, so whitePixels counts none before a
        // caption is drawn.
        bitmap.eraseColor(Color.rgb(40, 90, 160));
        File file = new File(dir, "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    private static int whitePixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts as white only when all three channels exceed 200, which leaves
                // room for JPEG smoothing around the text.
                if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) count++;
            }
        }
        return count;
    }
}
