/*
 * Binds each BaseModel to a thumbnail row loaded with Glide, with placeholder and error drawables,
 * and reports taps back to the gallery Presenter by position so it can swap the large image and
 * caption.
 */
package com.welleto.clinic.mvp.knowledge.content.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.model.BaseModel;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryViewHolder> {

    private List<BaseModel> list;
    private Context context;
    private Contract.Presenter presenter;

    public GalleryAdapter(List<BaseModel> list, Contract.Presenter presenter) {
        this.list = list;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept from the parent here because onBindViewHolder needs it for Glide,
        // and a holder is always created before it is bound.
        this.context = parent.getContext();
        return new GalleryViewHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.row_gallery_bottom, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {

        BaseModel model = list.get(position);

        Glide.with(context)
                .load(model.getImageUrl())
                .error(R.drawable.im_error_picture)
                .placeholder(R.drawable.im_placeholder)
                .into(holder.imageView);

        // The presenter indexes this position into its own images list, which is the same list
        // this adapter was built with.
        holder.cv.setOnClickListener(view -> presenter.selectedImagePosition(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
