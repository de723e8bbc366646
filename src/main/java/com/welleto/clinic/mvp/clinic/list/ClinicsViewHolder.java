package com.welleto.clinic.mvp.clinic.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

/**
 * Holds the views of one clinic cell. The layout must contain card_view, image_view and text_view_title.
 */
public class ClinicsViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView imageView;
    CardView cv;

    ClinicsViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.text_view_title);
        imageView = itemView.findViewById(R.id.image_view);
        cv = itemView.findViewById(R.id.card_view);
    }
}
