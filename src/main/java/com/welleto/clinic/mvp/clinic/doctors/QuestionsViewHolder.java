/*
 * Holds the card and title views of one question row, looked up once when the row is created so
 * that each later bind reuses them.
 */
package com.welleto.clinic.mvp.clinic.doctors;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

public class QuestionsViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    TextView textViewTitle;

    QuestionsViewHolder(View view) {
        super(view);
        this.cardView = view.findViewById(R.id.card_view);
        this.textViewTitle = view.findViewById(R.id.text_view_title);
    }
}
