/*
 * Shows favorites as cards, each with a title and an image loaded by Glide, and opens the provider
 * details screen for the tapped item. The class is generic, but binding casts each element to
 * FavoriteModel and getSelectedItem casts to StateModel. The list must therefore hold the type the
 * called method expects. The list passed to the constructor is kept and changed in place by the
 * insert, remove and replace methods, and each of them notifies the RecyclerView.
 */
package com.welleto.clinic.mvp.profile.favorite;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.model.FavoriteModel;
import com.welleto.clinic.model.StateModel;
import com.welleto.clinic.mvp.provider.details.ProviderDetailsActivity;

import java.util.List;

public class Adapter<T> extends RecyclerView.Adapter<ViewHolder> {

    //var
    private List<T> list;
    private int resourceId;
    /**
     * Taken from the parent in onCreateViewHolder and reused when binding rows and when starting
     * the details activity.
     */
    private Context context;

    //constructor
    public Adapter(List<T> list, int resourceId) {
        this.list = list;
        this.resourceId = resourceId;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(resourceId, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FavoriteModel model = (FavoriteModel) list.get(position);
        holder.title.setText(model.getTitle());
        // Shows a placeholder while the image loads and a fixed error image if loading fails.
        Glide.with(context)
                .load(model.getImageUrl())
                .error(R.drawable.im_error_picture)
                .placeholder(R.drawable.im_placeholder)
                .into(holder.imageView);

        // The details screen receives id, imageUrl and title, plus a short title looked up from
        // the item's type.
        holder.cv.setOnClickListener(v -> {
            context.startActivity(
                    new Intent(context, ProviderDetailsActivity.class)
                            .putExtra("id", model.getObjectId())
                            .putExtra("imageUrl", model.getImageUrl())
                            .putExtra("title", model.getTitle())
                            .putExtra("shortTitle",
                                    Database.getProviderShortTitle(
                                            model.getType()
                                    )
                            )
            );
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
     * Items are always appended at the end, so positionStart should be the list size before the
     * call and itemCount the size of itemList. For example, 10 items plus 5 new ones needs (10, 5)
     * for the notification to match.
     */
    public void insert(List<T> itemList, int positionStart, int itemCount) {
        list.addAll(itemList);
        notifyItemRangeInserted(positionStart, itemCount);
    }


    public void insert(int position, T item) {
        list.add(position, item);
        notifyItemInserted(position);
    }


    public void remove(T item) {
        // If the item is not in the list, indexOf gives -1 and remove throws
        // IndexOutOfBoundsException.
        int position = list.indexOf(item);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void insert(List<T> itemList) {
        list.addAll(itemList);
        notifyDataSetChanged();
    }

    public void replace(List<T> itemList) {
        list.clear();
        list.addAll(itemList);
        notifyDataSetChanged();
    }

    public StateModel getSelectedItem() {
        // Returns the first item marked selected, or null when none is.
        for (int i = 0; i < getItemCount(); i++) {
            if (((StateModel) list.get(i)).isSelected()) {
                return (StateModel) list.get(i);
            }
        }
        return null;
    }


}
