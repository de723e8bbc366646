/*
 * Holds one RecyclerView row and looks up its text_view child once, at construction, keeping it
 * for later binding.
 */
package com.welleto.clinic.mvp.main.customer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

public class CategoryHeaderViewHolder extends RecyclerView.ViewHolder {

    TextView textView;

    CategoryHeaderViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.text_view);
    }
}
