/*
 * Binds a list of items, each cast to BaseModel, into rows inflated from a caller-given layout.
 * Each row shows the title and a Glide-loaded image, and a tap opens KnowledgeDetailsActivity with
 * the item's id, title and image URL. The context is captured when a holder is created, and
 * binding and the tap handler both use it. The insert and remove methods change the backing list
 * first and then notify the RecyclerView.
 */
package com.welleto.clinic.mvp.knowledge.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.mvp.knowledge.details.KnowledgeDetailsActivity;

import java.util.List;

public class Adapter <T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Held by reference, so the insert and remove methods change the caller's list too.
     */
    private List<T> list;
    private int mLayoutResource;
    private Context context;

    public Adapter(List<T> list, int mLayoutResource) {
        this.list = list;
        this.mLayoutResource = mLayoutResource;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Kept for the Glide load and the click handler in onBindViewHolder; holders are always
        // created before they are bound.
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(mLayoutResource, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // T must be a BaseModel at runtime, or this cast throws ClassCastException.
        BaseModel model = (BaseModel) list.get(position);
        holder.title.setText(model.getTitle());

        // Glide throws IllegalArgumentException when asked to load for a destroyed activity; the
        // row then stays bound without an image.
        try{
            Glide.with(context)
                    .load(model.getImageUrl())
                    .error(R.drawable.im_error_picture)
                    .placeholder(R.drawable.im_placeholder)
                    .into(holder.imageView);
        }catch (IllegalArgumentException e){}

        holder.cv.setOnClickListener(v -> context.startActivity(new Intent(context, KnowledgeDetailsActivity.class)
                .putExtra("id", model.getId())
                .putExtra("title", model.getTitle())
                .putExtra("imageUrl", model.getImageUrl())));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void insert(List<T> received, int position, int count) {
        // The received items are appended at the end; position and count are only passed on to the
        // notification.
        list.addAll(received);
        notifyItemRangeInserted(position, count);
    }

    public void insert(int position, T data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    public void remove(T data) {
        // data must be in the list; indexOf returns -1 otherwise and the removal throws.
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void insert(List<T> received) {
        list.addAll(received);
        // Rebinds every row, unlike the range-based insert above.
        notifyDataSetChanged();
    }

}
