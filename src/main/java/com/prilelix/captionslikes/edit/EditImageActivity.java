/*
 * Lets the user put one caption on a picture and save it. start() opens the editor for a result
 * with the source and destination paths as extras, and onCreate decodes the source and shows it.
 * The text button fetches a caption from TextCategoryActivity, and the save button writes the
 * shown bitmap out. The untouched picture and the captioned copy are kept apart, so each new
 * caption is drawn over the clean original. The caller gets RESULT_OK only after a successful
 * write, and a decode failure closes the screen without setting a result.
 */
package com.prilelix.captionslikes.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prilelix.captionslikes.R;
import com.prilelix.captionslikes.TextCategoryActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture editor: shows the picture at imagePath, draws the caption chosen in
 * TextCategoryActivity on it, and saves the result as a JPEG to outputPath.
 */
public class EditImageActivity extends AppCompatActivity {
    /**
     * Intent extra keys written by start() and read back in onCreate and save.
     */
    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";
    /**
     * Request code for the caption picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_CODE_TEXT = 1;
    private ImageView image;
    /**
     * The decoded source, never drawn on, so every caption starts from it.
     */
    private Bitmap picture;
    /** The picture as it will be saved: with the chosen caption, if any. */
    private Bitmap edited;

    /** Opens the editor for a result; context is the Activity that gets it. */
    public static void start(Context context, String imagePath, String outputPath, int requestCode) {
        // The cast means context must be an Activity, and the result comes back to that Activity's
        // onActivityResult with requestCode.
        Intent intent = new Intent(context, EditImageActivity.class)
                .putExtra(FILE_PATH, imagePath).putExtra(EXTRA_OUTPUT, outputPath);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unreadable file is caught below, and an undecodable one makes decodeStream return
        // null; either way picture stays null and is handled next.
        try (FileInputStream in = new FileInputStream(getIntent().getStringExtra(FILE_PATH))) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // no picture: told below
        }
        // Checked before setContentView, so no layout is built for a screen that is closing; the
        // return keeps the listeners below from being wired.
        if (picture == null) {
            Toast.makeText(this, R.string.editor_no_picture, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_edit_image);
        // Until a caption is chosen, saving writes the original picture.
        edited = picture;
        image = findViewById(R.id.image);
        image.setImageBitmap(edited);
        findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen caption comes back as the "text" extra in onActivityResult.
                startActivityForResult(new Intent(EditImageActivity.this, TextCategoryActivity.class), REQUEST_CODE_TEXT);
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the current picture as it is.
        if (requestCode == REQUEST_CODE_TEXT && resultCode == RESULT_OK && data != null) {
            // A new caption replaces the previous one: it is drawn on the original picture.
            edited = drawCaption(picture, data.getStringExtra("text"));
            image.setImageBitmap(edited);
        }
    }

    /** White text with a dark shadow, wrapped to nine tenths of the width, centred. */
    private static Bitmap drawCaption(Bitmap picture, String caption) {
        // A mutable ARGB_8888 copy, because a Canvas can only draw on a mutable bitmap and picture
        // must stay untouched.
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size follows the width: a picture 1400 pixels wide gets 100-pixel text.
        paint.setTextSize(out.getWidth() / 14f);
        paint.setShadowLayer(3, 1, 1, Color.BLACK);
        // Integer arithmetic: for a width of 1000 the text box is 900 wide, which leaves 50 on
        // each side.
        int width = out.getWidth() * 9 / 10;
        // A spacing multiplier of 1 and an extra of 0 keep the normal line height; the caption
        // wraps into as many lines as it needs, and their total height drives the centring below.
        StaticLayout text = new StaticLayout(caption, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        Canvas canvas = new Canvas(out);
        // For a 1000 by 800 picture and a layout 300 high, the box starts at (50, 250).
        canvas.translate((out.getWidth() - width) / 2f, (out.getHeight() - text.getHeight()) / 2f);
        text.draw(canvas);
        return out;
    }

    private void save() {
        // Replaces any file already at the output path.
        try (FileOutputStream out = new FileOutputStream(getIntent().getStringExtra(EXTRA_OUTPUT))) {
            edited.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On failure the editor stays open with no result set, so the user can try again.
            Toast.makeText(this, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
