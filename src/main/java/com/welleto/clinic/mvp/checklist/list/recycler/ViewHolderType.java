/*
 * Holds the title view of a group header row. Adapter sets its text and background.
 */
package com.welleto.clinic.mvp.checklist.list.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

public class ViewHolderType extends RecyclerView.ViewHolder {
    TextView textViewTitle;


    ViewHolderType(View itemView) {
        super(itemView);
        textViewTitle = itemView.findViewById(R.id.text_view_title);
    }
}
