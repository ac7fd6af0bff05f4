/*
 * Lets the user pick a caption in two steps and returns it to whoever started this screen.
 * onCreate sets up a two-column grid, and intData loads the caption categories into mlist. Tapping
 * a category opens TextListActivity for a result, passing that category along. When the list
 * reports a chosen text, onActivityResult passes it back under the same "text" key and closes this
 * screen as well, so both screens close together.
 */
package com.prilelix.captionslikes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.prilelix.captionslikes.adapter.OnItemClick;
import com.prilelix.captionslikes.adapter.TextCategoryAdapter;
import com.prilelix.captionslikes.entity.TextCategotyEntity;
import com.prilelix.captionslikes.h.MyHttpUtils;
import com.prilelix.captionslikes.h.ResultCallback;
import com.prilelix.myeditlibrary.utilutil.HttpConstantUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextCategoryActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list, so the list is changed in place and the adapter is then
     * notified.
     */
    private List<TextCategotyEntity.DataBean> mlist;
    private TextCategoryAdapter textCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_category);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rvCategory);
        mlist = new ArrayList<>();
        textCategoryAdapter = new TextCategoryAdapter(mlist,this);
        textCategoryAdapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(TextCategoryActivity.this,TextListActivity.class);
                // The whole category object travels as the "title" extra, and TextListActivity
                // reads its title and detail strings from it.
                intent.putExtra("title",mlist.get(position));
                startActivityForResult(intent,REQUEST_CODE_TEXT);
            }
        });
        recyclerView.setAdapter(textCategoryAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        intData();
    }

    private void intData() {
        Map<String,String> params = new HashMap<>();
        // The type value is sent exactly as written, trailing space included.
        params.put("type","captions ");
        MyHttpUtils.getInstance().getAsyn(HttpConstantUtils.urlCategory, params, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On an error the exception's text is shown in a toast and the grid keeps its
                // current content.
                Toast.makeText(TextCategoryActivity.this, ""+e, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response) {
                Log.e("s","response : "+response);
                TextCategotyEntity textCategotyEntity = new Gson().fromJson(response,TextCategotyEntity.class);
                if (textCategotyEntity.getCode() == 0){
                    // Clearing first means a repeated load replaces the categories instead of
                    // adding duplicates.
                    mlist.clear();
                    mlist.addAll(textCategotyEntity.getData());
                    textCategoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Instance fields are set before onCreate runs, so this code is ready by the time a category
     * is tapped.
     */
    private int REQUEST_CODE_TEXT = 99 ;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this screen's own request is forwarded; leaving the list with
        // back returns here without closing this screen.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TEXT){
            Intent intent = new Intent();
            intent.putExtra("text",data.getStringExtra("text"));
            // The caller gets the same "text" extra it would have got from TextListActivity
            // directly.
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
