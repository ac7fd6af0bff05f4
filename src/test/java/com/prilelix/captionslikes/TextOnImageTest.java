/*
 * Follows Home's text-on-image flow. A tap starts SelectPictureActivity for a result, or requests
 * read permission when it is denied. The picker lists media store pictures and returns the picked
 * one as the "imgPath" extra. MainActivity then starts EditImageActivity, which shows that
 * picture. Native graphics mode makes bitmaps real, so a JPEG written to disk decodes to its true
 * width. The main field holds the activity that the current test started.
 */
package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.captionslikes.edit.EditImageActivity;
import com.prilelix.captionslikes.edit.SelectPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Home's "text on image": the picture picker, then the editor on the picked picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOnImageTest {
    /**
     * Set by openPicker or by the permission test. Each test starts its own activity.
     */
    private MainActivity main;

    @Test
    public void thePickedPictureOpensInTheEditor() throws IOException {
        // The picture is inserted before the picker starts so that the picker's media query finds
        // it.
        String path = devicePicture();
        Intent toPicker = openPicker();
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class, toPicker).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rvPicture);
        // Exactly one item, the row devicePicture inserted.
        assertEquals(1, grid.getAdapter().getItemCount());
        Captions.row(grid, 0).performClick();
        // The picker returns the file path read from the media store's DATA column, not a content
        // URI.
        assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra("imgPath"));
        // The result is handed to MainActivity by hand, together with the original request intent,
        // so its request code matches what HomeFragment sent.
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), toEditor.getComponent().getClassName());
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, toEditor).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
        // 240 is the width devicePicture wrote, so the editor decoded the picked file itself.
        assertEquals(240, shown.getWidth());
    }

    @Test
    public void aCancelledPickOpensNoEditor() {
        Intent toPicker = openPicker();
        // A cancelled pick comes back with no data intent.
        shadowOf(main).receiveResult(toPicker, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutReadPermissionItAsksInsteadOfOpeningThePicker() {
        main = Captions.start();
        // Permission is denied after start, so it is the tap that meets the missing permission,
        // not the launch.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.textOnImage).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(HomeFragment.REQUEST_PERMISSON_SORAGE, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Drains every started activity; none may be the picker. String.valueOf keeps a null
        // component from throwing.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(SelectPictureActivity.class.getName(), String.valueOf(next.getComponent()));
        }
    }

    /** A picture the camera added: a media store row and its JPEG file; returns its path. */
    private static String devicePicture() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        String path;
        // Inserting the row makes the media store assign it a DATA path, which the query reads
        // back. The cursor is closed by try-with-resources.
        try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        // The assigned path's folders need not exist yet, so they are created before writing.
        new File(path).getParentFile().mkdirs();
        // A 240 by 160 yellow bitmap saved as a quality-90 JPEG gives a file of known size.
        Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    /** Starts the app and taps "text on image"; returns the intent that opened the picker. */
    private Intent openPicker() {
        main = Captions.start();
        main.findViewById(R.id.textOnImage).performClick();
        // A start for a result appears in both shadow queues. This one supplies the request code,
        // and the next line's queue supplies the component.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HomeFragment.SELECT_GALLERY_IMAGE_CODE, started.requestCode);
        assertEquals(SelectPictureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return started.intent;
    }
}
