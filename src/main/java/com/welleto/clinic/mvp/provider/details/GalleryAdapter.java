/*
 * Shows a provider's images as a row of thumbnails and passes a tapped thumbnail's position to the
 * presenter, which moves the large image pager to the same index. The presenter builds the adapter
 * over the provider's gallery list. The activity hands that same list, through getList, to the
 * pager, so thumbnail and pager positions point at the same entries.
 */
package com.welleto.clinic.mvp.provider.details;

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

    private Contract.Presenter presenter;
    private Context context;


    public GalleryAdapter(List<BaseModel> list, Contract.Presenter presenter) {
        super();

        this.list = list;
        this.presenter = presenter;

    }

    @NonNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured here so onBindViewHolder can hand it to Glide; a holder is
        // always created before it is bound, so the context is set by the time binding runs.
        context = parent.getContext();
        return new GalleryViewHolder(LayoutInflater.from(context).inflate(R.layout.row_gallery_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, final int position) {
        final BaseModel item = list.get(position);

        Glide.with(context).load(item.getImageUrl()).error(R.drawable.im_error_picture).placeholder(R.drawable.im_placeholder).into(holder.imageView);

        holder.cv.setOnClickListener(v -> presenter.selectedImagePosition(position));

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public List<BaseModel> getList() {
        return list;
    }
}
