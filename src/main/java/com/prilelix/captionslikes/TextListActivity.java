/*
 * Lists the caption texts of one category and returns the tapped text to the caller. onCreate
 * reads the category passed as "title", shows its title and fills the list from its details. A tap
 * sets RESULT_OK with the text under "text" and finishes, and TextCategoryActivity then forwards
 * that result.
 */
package com.prilelix.captionslikes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.captionslikes.adapter.OnItemClick;
import com.prilelix.captionslikes.adapter.TextListAdapter;
import com.prilelix.captionslikes.entity.TextCategotyEntity;

import java.util.ArrayList;
import java.util.List;

public class TextListActivity extends AppCompatActivity {

    private List<String> mlist;
    private TextListAdapter textListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_list);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = findViewById(R.id.tvTitle);
        RecyclerView recyclerView = findViewById(R.id.rvCategory);
        // The activity must be started with a "title" extra holding a category; without it mTitle
        // is null and getTitle throws.
        TextCategotyEntity.DataBean mTitle = (TextCategotyEntity.DataBean) getIntent().getSerializableExtra("title");
        textView.setText(mTitle.getTitle());
        mlist = new ArrayList<>();
        // The detail strings are copied into a separate list for the adapter, so the category
        // object itself is never changed.
        mlist.addAll(mTitle.getDetails());
        textListAdapter = new TextListAdapter(mlist,this);
        textListAdapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent();
                // The selected string is returned as is, whereas the back button finishes without
                // setting any result.
                intent.putExtra("text",mlist.get(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        recyclerView.setAdapter(textListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
}
