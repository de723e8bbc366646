/*
 * RecyclerView adapter that shows each item's title and keeps a single-choice selection. A tap
 * clears every flag, marks the tapped item and redraws the list. Bind, the click handler and
 * getSelectedItem cast items to StateModel, so every item must be one. It changes the list it was
 * given in place, so additions, removals and replacements also change the caller's list, and each
 * of them notifies the RecyclerView.
 */
package com.welleto.clinic.mvp.state;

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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(resourceId, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int listPosition) {

        // Selection is read from the model, so a recycled holder shows the flag of the item it now
        // holds.
        final StateModel stateModel = (StateModel) list.get(listPosition);

        viewHolder.textViewTitle.setText(stateModel.getTitle());
        viewHolder.relativeLayout.setSelected(stateModel.isSelected());

        // listPosition is captured at bind time. notifyDataSetChanged rebinds every row, so the
        // captured positions are refreshed after each tap.
        viewHolder.cardView.setOnClickListener(view -> {

            for (int position = 0; position < getItemCount(); position ++) {
                ((StateModel) list.get(position)).setSelected(false);
            }

            ((StateModel) list.get(listPosition)).setSelected(true);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Appends at the end. positionStart and itemCount must equal the old size and items.size() to
     * keep the RecyclerView in step.
     */
    public void insert(List<T> items, int positionStart, int itemCount) {
        list.addAll(items);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void insert(int pos, T item) {
        list.add(pos, item);
        notifyItemInserted(pos);
    }

    public void remove(T item) {
        // The item must be in the list. Otherwise indexOf returns -1 and removing index -1 throws.
        int position = list.indexOf(item);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void insert(List<T> items) {
        // Unlike the ranged insert, this one redraws everything, so the caller passes no
        // positions.
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void replace(List<T> items) {
        // The new items bring their own selection flags, so the old selection survives only if the
        // new items carry it.
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    public StateModel getSelectedItem() {
        // Returns the first selected item, or null when the list is empty or nothing is selected.
        // The tap handler keeps at most one item selected.
        for (int i = 0; i < getItemCount(); i ++) {
            if (((StateModel) list.get(i)).isSelected()) {
                return ((StateModel) list.get(i));
            }
        }
        return null;
    }
}
