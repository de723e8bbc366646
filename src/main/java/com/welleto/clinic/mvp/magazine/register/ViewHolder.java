/*
 * Holds one grid row's card, which takes the click, its title text and the layout whose selected
 * state marks the chosen option; the row layout must contain all three ids.
 */
package com.welleto.clinic.mvp.magazine.register;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    CardView cardView;
    TextView textViewTitle;
    RelativeLayout relativeLayout;

    ViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        textViewTitle = itemView.findViewById(R.id.text_view_title);
        relativeLayout = itemView.findViewById(R.id.relative_layout);
    }
}
