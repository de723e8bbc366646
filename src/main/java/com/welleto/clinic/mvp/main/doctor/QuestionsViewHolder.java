/*
 * Holds the views of one doctor question row, looked up once when the holder is created so that
 * QuestionsAdapter can fill them directly on each bind.
 */
package com.welleto.clinic.mvp.main.doctor;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welleto.clinic.R;

public class QuestionsViewHolder extends RecyclerView.ViewHolder {
    CardView cardView;
    TextView textViewTitle, textViewSubject, textViewDate, textViewStatus;
    FloatingActionButton floatingActionButtonAnswer;

    /**
     * Package-private, so only QuestionsAdapter in this package creates holders, from the
     * row_layout_question_doctor layout.
     */
    QuestionsViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        textViewTitle = itemView.findViewById(R.id.text_view_title);
        textViewSubject = itemView.findViewById(R.id.text_view_subject);
        textViewDate = itemView.findViewById(R.id.text_view_date);
        textViewStatus = itemView.findViewById(R.id.text_view_status);
        floatingActionButtonAnswer = itemView.findViewById(R.id.floating_action_button_answer);
    }
}
