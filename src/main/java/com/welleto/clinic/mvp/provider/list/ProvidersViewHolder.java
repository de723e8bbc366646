/*
 * Holds the views of one provider row, looked up once when the row is created. ProvidersAdapter
 * can then fill them on each bind without searching the layout again. The fields are
 * package-private so the adapter can use them directly.
 */
package com.welleto.clinic.mvp.provider.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;

public class ProvidersViewHolder extends RecyclerView.ViewHolder{
    CardView cardView;
    TextView textViewTitle;
    TextView textViewLocation;
    ImageView imageView;
    ImageView imageViewOffer;
    /**
     * The four price checkboxes stand for codes 1 to 4 in the order low, medium, high, lux.
     */
    AppCompatCheckBox checkBoxPriceLow;
    AppCompatCheckBox checkBoxPriceMedium;
    AppCompatCheckBox checkBoxPriceHigh;
    AppCompatCheckBox checkBoxPriceLux;
    /**
     * Its enabled state is set again on each bind from the provider's price request flag.
     */
    Button buttonRequest;

    ProvidersViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_view);
        textViewTitle = itemView.findViewById(R.id.text_view_title);
        textViewLocation = itemView.findViewById(R.id.text_view_location);
        imageView = itemView.findViewById(R.id.image_view);
        imageViewOffer = itemView.findViewById(R.id.image_view_offer);
        checkBoxPriceLow = itemView.findViewById(R.id.check_box_price_low);
        checkBoxPriceMedium = itemView.findViewById(R.id.check_box_price_medium);
        checkBoxPriceHigh = itemView.findViewById(R.id.check_box_price_high);
        checkBoxPriceLux = itemView.findViewById(R.id.check_box_price_lux);
        buttonRequest = itemView.findViewById(R.id.button_request);
    }
}
