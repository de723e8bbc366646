/*
 * Binds clinic models to grid cells. Each row shows the title and a Glide-loaded image with
 * placeholder and error drawables. A tap opens ClinicDetailsActivity with the clinic id, image URL
 * and title as extras. The adapter holds the caller's list reference itself, so insert and remove
 * change that list and notify the RecyclerView of the single position that changed.
 */
package com.welleto.clinic.mvp.clinic.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.mvp.clinic.details.ClinicDetailsActivity;

import java.util.List;

public class ClinicsAdapter extends RecyclerView.Adapter<ClinicsViewHolder> {

    private List<BaseModel> list;
    /**
     * Must be an Activity, because the click handler casts it to run the fade transition after
     * starting the details screen.
     */
    private Context context;

    public ClinicsAdapter(List<BaseModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ClinicsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_layout_grid, viewGroup, false);
        return new ClinicsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClinicsViewHolder viewHolder, int position) {
        BaseModel item = list.get(position);
        viewHolder.title.setText(item.getTitle());

        Glide.with(context)
                .load(item.getImageUrl())
                .error(R.drawable.im_error_picture)
                .placeholder(R.drawable.im_placeholder)
                .into(viewHolder.imageView);

        // The listener captures this position's item, so rebinding a recycled holder replaces it
        // with the new row's listener.
        viewHolder.cv.setOnClickListener(view -> {
            context.startActivity(new Intent(context, ClinicDetailsActivity.class)
                    .putExtra("clinicId", item.getId())
                    .putExtra("imageUrl", item.getImageUrl())
                    .putExtra("title", item.getTitle())
            );
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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

    public void insert(int position, BaseModel item) {
        list.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in the list. indexOf gives -1 for a missing item, and list.remove(-1)
     * throws.
     */
    public void remove(BaseModel item) {
        int position = list.indexOf(item);
        list.remove(position);
        notifyItemRemoved(position);
    }
}
