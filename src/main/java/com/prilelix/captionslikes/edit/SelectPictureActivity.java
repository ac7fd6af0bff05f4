/*
 * Builds a three-column grid of every image the MediaStore lists, newest first, and returns the
 * tapped one. The query runs once, on the main thread, in onCreate and fills a path list that the
 * anonymous adapter reads. Each cell is a bare ImageView that Glide loads from the file path. A
 * tap sets the result and closes the screen.
 */
package com.prilelix.captionslikes.edit;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prilelix.captionslikes.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lists the device's pictures, newest first, and returns the tapped one's path in "imgPath". */
public class SelectPictureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        List<String> paths = new ArrayList<>();
        // Only the DATA column is requested, so getString(0) below reads the file path; sorting by
        // DATE_ADDED descending puts the newest first.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty and the grid blank.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        RecyclerView list = findViewById(R.id.rvPicture);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The item layout's root must itself be an ImageView, because onBindViewHolder
                // casts itemView to one.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_select_picture, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String path = paths.get(position);
                Glide.with(SelectPictureActivity.this).load(new File(path)).into((ImageView) holder.itemView);
                // Set on every bind, so a recycled cell returns the path it shows now, not the one
                // it showed first.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK, new Intent().putExtra("imgPath", path));
                        finish();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return paths.size();
            }
        });
    }
}
