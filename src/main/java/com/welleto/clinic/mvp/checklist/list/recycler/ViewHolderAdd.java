/*
 * Holds the label and the clickable container of an "add item" row. Adapter sets the label text
 * and opens the details screen when the container is tapped.
 */
package com.welleto.clinic.mvp.checklist.list.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

public class ViewHolderAdd extends RecyclerView.ViewHolder {
    TextView textView;
    ConstraintLayout constraintLayout;


    ViewHolderAdd(View itemView) {
        super(itemView);
        constraintLayout= itemView.findViewById(R.id.constraint_layout);
        textView = itemView.findViewById(R.id.text_view);
    }
}
