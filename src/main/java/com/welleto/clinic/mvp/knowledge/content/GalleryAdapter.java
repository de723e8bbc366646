/*
 * Shows image models as gallery thumbnails loaded with Glide, and opens the full gallery screen at
 * the tapped position with the whole list. The context is taken from the parent in
 * onCreateViewHolder, so binding depends on a holder having been created first, which RecyclerView
 * always does before it binds one.
 */
package com.welleto.clinic.mvp.knowledge.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.mvp.knowledge.content.gallery.GalleryActivity;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    private List<BaseModel> list;
    private Context context;
    private int screenWidth;
    private int screenHeight;

    public GalleryAdapter(List<BaseModel> list, int screenWidth, int screenHeight) {
        this.list = list;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new GalleryViewHolder(
                LayoutInflater.from(context).inflate(R.layout.row_gallery,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, final int position) {
        final BaseModel model = list.get(position);

        // Glide replaces any earlier request on the same ImageView, so a recycled holder does not
        // keep the previous row's picture. The placeholder shows until loading ends, and the error
        // drawable replaces it if the load fails.
        Glide.with(context)
                .load(model.getImageUrl())
                .error(R.drawable.im_error_picture)
                .placeholder(R.drawable.im_placeholder)
                .into(holder.imageView);

        //Add item click listener
        holder.cv.setOnClickListener(view -> context.startActivity(GalleryActivity.getIntent(context, list, position)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
