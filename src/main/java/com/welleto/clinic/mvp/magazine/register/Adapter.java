/*
 * Lists StateModel items in a RecyclerView and keeps at most one of them selected. Tapping a row's
 * card clears every item's flag, marks the tapped one and rebinds all rows. getSelectedItem then
 * reports the marked item, or null if none is marked. The list is shared with whoever passed it
 * in, so each mutator changes that list and then notifies the RecyclerView.
 */
package com.welleto.clinic.mvp.magazine.register;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.model.StateModel;

import java.util.List;

public class Adapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private List<T> list;

    private int resourceId;

    public Adapter(List<T> list, int resourceId) {
        this.list = list;
        this.resourceId = resourceId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every element must be a StateModel despite the type parameter; otherwise this cast and
        // those below throw ClassCastException.
        StateModel model = (StateModel) list.get(position);
        holder.textViewTitle.setText(model.getTitle());
        holder.relativeLayout.setSelected(model.isSelected());
        holder.cardView.setOnClickListener(v -> {
            for (int i = 0; i < getItemCount(); i++)
                ((StateModel) list.get(i)).setSelected(false);
            ((StateModel) list.get(position)).setSelected(true);
            // A full refresh is needed because the previously selected row, wherever it is, must
            // redraw as unselected.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Items are always appended at the end, so positionStart should be the size before the call
     * and itemCount the number appended, e.g. 5 and 3 when three items join five.
     */
    public void insert(List<T> list, int positionStart, int itemCount) {
        this.list.addAll(list);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void insert(int position, T data) {
        this.list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(T data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void insert(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void replace(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public StateModel getSelectedItem() {
        for (int i = 0; i < getItemCount(); i++) {
            StateModel model = (StateModel) list.get(i);
            if (model.isSelected())
                return model;
        }
        return null;
    }
}
