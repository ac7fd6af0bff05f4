/*
 * A base RecyclerView adapter for single-layout lists. It inflates layoutId for every row, hands
 * each bound row and its item to the subclass's onBind, and reports row taps to one optional
 * OnItemClickListener. The CRUD methods edit the held list, then send the matching fine-grained
 * notify call, so RecyclerView updates only the rows that changed. The list is the caller's own
 * object unless null was passed, so edits made outside need a notify call before they show.
 */
package com.prilelix.myeditlibrary.adapteradapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelix.myeditlibrary.basebase.jiekou.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows all use one layout; subclasses fill a row in onBind. It works on the
 * list it is given (a new one when given null) and offers its edits through CRUD.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements CRUD<T> {
    private final Context context;
    private final List<T> list;
    private final int layoutId;
    /**
     * Optional; while none is set, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public SuperAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list == null ? new ArrayList<>() : list;
        this.layoutId = layoutId;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and not attached (false), since RecyclerView
        // attaches the row itself.
        SuperViewHolder holder = new SuperViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        // Attached once per holder, at creation; the position is looked up at tap time, so it
        // stays right after inserts and removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes up while a row is being removed or before layout has caught up
                // with a data change; such taps are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, viewType, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SuperViewHolder holder, int position) {
        // The layoutPosition handed to onBind is the adapter position at bind time, and the item
        // is read from the held list at that index.
        onBind(holder, holder.getItemViewType(), position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public Context getContext() {
        return context;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public int getCount() {
        return list.size();
    }

    public List<T> getList() {
        return list;
    }

    /**
     * A public alias for notifyDataSetChanged, which is final in RecyclerView.Adapter and cannot
     * be overridden.
     */
    public void notifyDataSetHasChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void set(int index, T data) {
        list.set(index, data);
        notifyItemChanged(index);
    }

    @Override
    public void set(T oldData, T newData) {
        // indexOf uses equals and takes the first match; an item not in the list is ignored.
        int index = list.indexOf(oldData);
        if (index >= 0) {
            set(index, newData);
        }
    }

    @Override
    public void add(T data) {
        list.add(data);
        // The new item is last: a list of 3 grows to 4 and row 3 is reported as inserted.
        notifyItemInserted(list.size() - 1);
    }

    @Override
    public void addAll(List<T> datas) {
        // The start is taken before adding: appending 2 items to a list of 5 reports rows 5 and 6.
        int start = list.size();
        list.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    @Override
    public void insert(int index, T data) {
        // index may run from 0 to size; outside that range, List.add throws
        // IndexOutOfBoundsException.
        list.add(index, data);
        notifyItemInserted(index);
    }

    @Override
    public void remove(T data) {
        // Removes only the first equal item; duplicates stay.
        int index = list.indexOf(data);
        if (index >= 0) {
            remove(index);
        }
    }

    @Override
    public void remove(int index) {
        // With T as Integer, an int argument reaches this method while a boxed Integer reaches
        // remove(T), because of Java's overload rules.
        list.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public boolean contains(T data) {
        return list.contains(data);
    }

    @Override
    public void replaceAll(List<T> datas) {
        // Guards against getList() being passed back in, since clearing first would empty the very
        // list being copied.
        if (list != datas) {
            list.clear();
            list.addAll(datas);
        }
        // A whole-list refresh, because the old and new contents may differ anywhere.
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
