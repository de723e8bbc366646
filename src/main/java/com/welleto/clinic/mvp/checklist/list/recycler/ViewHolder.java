/*
 * Looks up the child views of a checklist item row once, so the Adapter can fill in title, status,
 * cost, date and image and attach the click and delete handlers without searching the layout
 * again.
 */
package com.welleto.clinic.mvp.checklist.list.recycler;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.view.mPriceTextView;

/**
 * The fields are package-private so Adapter can read them directly.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView textViewDate, textViewStatus, textViewTitle, textViewHint, textViewRealCostUnit;
    /**
     * The cost uses the custom mPriceTextView type, so its layout view must be of that class for
     * the cast to succeed.
     */
    mPriceTextView textViewRealCost;
    ConstraintLayout constraintLayout;
    ImageButton imageButtonDelete;

    ViewHolder(View itemView) {
        super(itemView);
        constraintLayout = itemView.findViewById(R.id.constraint_layout);
        imageView = itemView.findViewById(R.id.image_view);
        // The edit_text ids are read as plain TextViews.
        textViewHint = itemView.findViewById(R.id.edit_text_hint);
        textViewDate = itemView.findViewById(R.id.edit_text_date);
        textViewTitle = itemView.findViewById(R.id.text_view_title);
        textViewStatus = itemView.findViewById(R.id.text_view_status);
        textViewRealCost = itemView.findViewById(R.id.text_view_real_cost);
        imageButtonDelete= itemView.findViewById(R.id.image_button_delete);
        textViewRealCostUnit = itemView.findViewById(R.id.text_view_real_cost_unit);
    }
}
