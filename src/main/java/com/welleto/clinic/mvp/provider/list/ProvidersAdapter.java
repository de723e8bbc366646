/*
 * Binds each Provider to a row card showing its title, location, image, a badge for level 1 or 2,
 * price level icons and a price request button. Tapping the card opens ProviderDetailsActivity
 * with the provider's ID, image and title, plus the list's short title. Tapping the enabled
 * request button asks a signed-in user to confirm in a dialog and then tells the presenter, or
 * opens sign-up for anyone else. The presenter later calls changeItemButton with the result to
 * update that row.
 */
package com.welleto.clinic.mvp.provider.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.model.Provider;
import com.welleto.clinic.mvp.provider.details.ProviderDetailsActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import java.util.List;

public class ProvidersAdapter extends RecyclerView.Adapter<ProvidersViewHolder> implements Contract.Adapter {

    /**
     * changeItemButton edits these items in place before the row is rebound.
     */
    private List<Provider> list;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind. It is used for
     * dialogs, image loading and starting activities.
     */
    private Context context;
    private String shortTitle;
    private Contract.Presenter presenter;

    public ProvidersAdapter(Presenter presenter,List<Provider> list,String shortTitle){
        this.presenter = presenter;
        this.list = list;
        this.shortTitle = shortTitle;
    }

    @NonNull
    @Override
    public ProvidersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ProvidersViewHolder(LayoutInflater.from(context).inflate(R.layout.row_layout_provider,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProvidersViewHolder holder,final int position) {
        final Provider provider = list.get(position);
        holder.textViewTitle.setText(list.get(position).getTitle());
        holder.textViewLocation.setText(list.get(position).getLocation());
        // The badge is made visible first and then hidden for levels other than 1 and 2. This
        // resets recycled rows that were hidden before.
        holder.imageViewOffer.setVisibility(View.VISIBLE);
        switch (provider.getLevel()){
            case 1:
                holder.imageViewOffer.setImageResource(R.drawable.im_top_gold);
                break;
            case 2:
                holder.imageViewOffer.setImageResource(R.drawable.im_top_gray);
                break;
            default:
                holder.imageViewOffer.setVisibility(View.GONE);
        }
        // Price levels use the same codes 1 to 4 as the filter, for example "2,4". An empty part
        // or list shows nothing, as do codes outside 1 to 4. A non-numeric part makes parseInt
        // throw.
        holder.checkBoxPriceLow.setVisibility(View.GONE);
        holder.checkBoxPriceMedium.setVisibility(View.GONE);
        holder.checkBoxPriceHigh.setVisibility(View.GONE);
        holder.checkBoxPriceLux.setVisibility(View.GONE);
        // All four icons are hidden first because a recycled row would otherwise keep the icons of
        // the provider bound to it before.
        for(String value:provider.getPriceLevels().split(",")){
            switch (value.isEmpty() ? 0 : Integer.parseInt(value)){
                case 1:
                    holder.checkBoxPriceLow.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.checkBoxPriceMedium.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.checkBoxPriceHigh.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.checkBoxPriceLux.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The button is enabled only when the provider allows a price request.
        holder.buttonRequest.setEnabled(provider.isShowPriceRequest());
        // The clickable state follows the enabled state.
        holder.buttonRequest.setClickable(provider.isShowPriceRequest());
        holder.buttonRequest.setOnClickListener(v-> {
            // Sign-in is checked when the button is tapped, not when the row is bound.
            if(Cache.getBoolean(Constant.Cache.SIGNED_IN)) {
                @SuppressLint("InflateParams") final View root = View.inflate(context, R.layout.dialog_price_request, null);
                final CheckBox checkBox = root.findViewById(R.id.checkbox);
                // The checkbox result is sent as the sendToRelated flag of the request.
                checkBox.setText(shortTitle);
                final AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.title_price_request)
                        .setMessage(provider.getTitle())
                        .setView(root)
                        .setPositiveButton(R.string.title_submit_request, (dialog, which) -> {
                            // The button is disabled at once so the request cannot be submitted
                            // twice while it is pending. The result later sets the provider's flag
                            // so that a rebind shows the right state.
                            presenter.priceButtonPressed(provider.getId(),checkBox.isChecked(),position);
                            holder.buttonRequest.setEnabled(false);
                            holder.buttonRequest.setClickable(false);
                        }).create();
                // Lays the dialog out from right to left.
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                alertDialog.show();
            }else {
                ((Activity)context).startActivityForResult(new Intent(context, SignUpActivity.class),0);
            }
            // Logged on every tap, whether the dialog or sign-up was shown, together with the
            // sign-in flag.
            LogEvent.put(LogEvent.LogName.PRICE_REQUEST.toString(),"fromList USER_LOGGED_IN:"+Cache.getBoolean(Constant.Cache.SIGNED_IN));
        });
        // Shows a placeholder while the image loads and an error image if loading fails.
        Glide.with(context)
                .load(list.get(position).getImageUrl())
                .error(R.drawable.im_error_picture)
                .placeholder(R.drawable.im_placeholder)
                .into(holder.imageView);
        // The list's short title is passed on with the provider's ID, image URL and title.
        holder.cardView.setOnClickListener(v->context.startActivity(new Intent(context,ProviderDetailsActivity.class)
                .putExtra("id",provider.getId())
                .putExtra("imageUrl",provider.getImageUrl())
                .putExtra("title",provider.getTitle())
                .putExtra("shortTitle",shortTitle)));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void changeItemButton(boolean result,int position) {
        // A successful request (true) clears the provider's request flag, so the rebound row shows
        // a disabled button. A failed one (false) sets the flag and enables the button again.
        list.get(position).setShowPriceRequest(!result);
        notifyItemChanged(position);
    }
}
