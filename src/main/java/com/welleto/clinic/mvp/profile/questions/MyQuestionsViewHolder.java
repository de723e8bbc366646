/*
 * Holds the views of one question row, looked up once when the row is inflated, so each bind can
 * set them directly. The fields are package-private, so the adapter in this package reads and
 * writes them without accessors.
 */
package com.welleto.clinic.mvp.profile.questions;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welleto.clinic.R;

class MyQuestionsViewHolder extends RecyclerView.ViewHolder {

    CardView cardView;
    TextView textViewTitle;
    TextView textViewSubject;
    TextView textViewPrivacy;
    TextView textViewStatus;
    TextView textViewDate;
    FloatingActionButton floatingActionButtonAnswer;

    /**
     * Expects the row layout the adapter inflates; if an id is missing from it, findViewById
     * leaves the matching field null.
     */
    MyQuestionsViewHolder(View view) {
        super(view);
        cardView = view.findViewById(R.id.card_view);
        textViewTitle = view.findViewById(R.id.text_view_title);
        textViewSubject = view.findViewById(R.id.text_view_subject);
        textViewPrivacy = view.findViewById(R.id.text_view_privacy);
        textViewStatus = view.findViewById(R.id.text_view_status);
        textViewDate = view.findViewById(R.id.text_view_date);
        floatingActionButtonAnswer = view.findViewById(R.id.floating_action_button_answer);
    }

}
