package com.prilelix.captionslikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelix.captionslikes.entity.TextCategotyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextListActivityTest {

    @Test
    public void showsTheCaptionsAndReturnsTheTappedOne() {
        TextCategotyEntity.DataBean category = new Gson().fromJson(
                "{\"title\":\"Love\",\"details\":[\"first\",\"second\",\"third\"]}",
                TextCategotyEntity.DataBean.class);
        Intent intent = new Intent().putExtra("title", category);
        ActivityController<TextListActivity> controller =
                Robolectric.buildActivity(TextListActivity.class, intent).setup();
        TextListActivity activity = controller.get();

        assertEquals("Love", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rvCategory);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.text);
            assertEquals(category.getDetails().get(i), row.getText().toString());
        }

        list.getChildAt(1).findViewById(R.id.item).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("second", shadow.getResultIntent().getStringExtra("text"));
    }
}
