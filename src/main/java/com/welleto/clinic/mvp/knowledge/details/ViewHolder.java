/*
 * Looks up the card, text views and circular image of one knowledge item row once, so Adapter can
 * fill them on each bind; the fields are package-private and read directly by Adapter.
 */
package com.welleto.clinic.mvp.knowledge.details;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ViewHolder extends RecyclerView.ViewHolder {

    CardView cardView;
    TextView textViewTitle;
    TextView textViewSubject;
    TextView textViewDate;
    TextView textViewStatus;
    CircleImageView imageView;

    ViewHolder(View itemView) {
        super(itemView);

        // Each id must exist in the inflated row layout, or the matching field is null.
        cardView = itemView.findViewById(R.id.card_view);
        textViewTitle = itemView.findViewById(R.id.text_view_title);
        textViewSubject = itemView.findViewById(R.id.text_view_subject);
        textViewDate = itemView.findViewById(R.id.text_view_date);
        textViewStatus = itemView.findViewById(R.id.text_view_status);
        imageView = itemView.findViewById(R.id.image_view);

    }
}
