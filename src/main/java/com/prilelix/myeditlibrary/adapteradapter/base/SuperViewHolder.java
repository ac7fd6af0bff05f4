/*
 * Caches a row's child views by id, so binding a row searches its view tree once per id. setText
 * builds on getView and returns the holder, so calls chain, e.g. holder.setText(a, x).setText(b,
 * y).
 */
package com.prilelix.myeditlibrary.adapteradapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row's holder that finds (and remembers) the row's views by id. */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A missing id is stored as null, and a null reads as a miss, so that id is searched again
        // on the next call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked: the type the caller expects must match the actual view, or the
        // ClassCastException surfaces at the call site.
        return (T) view;
    }

    public SuperViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }
}
