package com.welleto.clinic.mvp.knowledge.content;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

/**
 * Holds the views of one gallery thumbnail. The layout must contain card_view, image_view.
 */
public class GalleryViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    CardView cv;

    GalleryViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        cv = itemView.findViewById(R.id.card_view);
    }
}
