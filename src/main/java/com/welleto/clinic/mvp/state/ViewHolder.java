/*
 * Holds the card, title and layout of one state row. They are looked up once when the holder is
 * created, so binding only sets text, selection and the click listener.
 */
package com.welleto.clinic.mvp.state;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    TextView textViewTitle;
    CardView cardView;
    RelativeLayout relativeLayout;

    ViewHolder(@NonNull View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        textViewTitle = itemView.findViewById(R.id.text_view_title);
        relativeLayout = itemView.findViewById(R.id.relative_layout);
    }

}
