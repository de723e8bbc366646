/*
 * Shows the provider list screen and acts as its view. It binds the widgets, reads the category,
 * search text, short title and state from the launching intent, and passes user actions to the
 * presenter. The setup hooks are overrides of mAppCompatActivity: attachViewToPresenter attaches
 * the presenter, and notifyPresenterViewLoaded calls viewLoaded and then registers the filter
 * listeners. All four price checkboxes and the location spinner lead to one filterChanged call
 * carrying their current values. A menu item shows or hides the filter card.
 */
package com.welleto.clinic.mvp.provider.list;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProviderListActivity extends mAppCompatActivity implements Contract.View{
    private TextView textViewState;
    private TextView textViewCityTitle;
    private CardView cardViewFilter;
    private TextView textViewTitle;
    private TextView textViewNoItem;
    private CircleImageView imageViewLogo;
    private RecyclerView recyclerViewDoctors;
    private ProgressBar progressBar;
    /**
     * Created with the activity. The presenter creates its own Model.
     */
    private Contract.Presenter presenter = new Presenter();
    private AppCompatCheckBox checkBoxPriceLow;
    private AppCompatCheckBox checkBoxPriceMedium;
    private AppCompatCheckBox checkBoxPriceHigh;
    private AppCompatCheckBox checkBoxPriceLux;
    private Spinner spinner;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_provider_list;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void bindView() {
        recyclerViewDoctors = findViewById(R.id.recycler_view_doctors);
        textViewState = findViewById(R.id.text_view_state);
        textViewCityTitle = findViewById(R.id.text_view_city_title);
        imageViewLogo = findViewById(R.id.image_view_logo);
        progressBar = findViewById(R.id.progress_bar);
        textViewTitle = findViewById(R.id.text_view_title);
        checkBoxPriceLow = findViewById(R.id.check_box_price_low);
        checkBoxPriceMedium = findViewById(R.id.check_box_price_medium);
        checkBoxPriceHigh = findViewById(R.id.check_box_price_high);
        checkBoxPriceLux = findViewById(R.id.check_box_price_lux);
        textViewNoItem = findViewById(R.id.text_view_no_item);
        cardViewFilter = findViewById(R.id.card_view_filter);
        spinner = findViewById(R.id.spinner);
    }

    @Override
    protected void setListener() {
        // Tapping the state text starts state selection. The chosen state comes back through
        // onActivityResult.
        textViewState.setOnClickListener(v-> presenter.stateSelected());
        // The title and logo come from the launching intent's extras.
        textViewTitle.setText(getIntent().getExtras().getString("title"));
        Glide.with(context)
                .load(getIntent().getExtras().getString("imageUrl"))
                .into(imageViewLogo);
    }

    /**
     * Sends the state of all four checkboxes and the spinner position together, so any single
     * change resends the full filter.
     */
    private void changeFilter(){
        presenter.filterChanged(checkBoxPriceLow.isChecked(),checkBoxPriceMedium.isChecked(),checkBoxPriceHigh.isChecked(),checkBoxPriceLux.isChecked(),spinner.getSelectedItemPosition());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The filter item toggles the filter card. Every other item, including the home button,
        // goes to the superclass.
        if(item.getItemId() == R.id.menu_filter){
            filter(item);
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // Missing extras fall back to id "0", query "", shortTitle "" and stateId 0.
        presenter.viewLoaded(context,getIntent().getExtras().getString("id","0"),
                getIntent().getExtras().getString("query",""),
                getIntent().getExtras().getString("shortTitle",""),
                getIntent().getExtras().getInt("stateId",0));
        // Listeners are registered after viewLoaded. One shared listener makes each checkbox
        // toggle rebuild and resend the whole filter.
        CompoundButton.OnCheckedChangeListener changeListener = (buttonView, isChecked) -> changeFilter();
        checkBoxPriceLow.setOnCheckedChangeListener(changeListener);
        checkBoxPriceMedium.setOnCheckedChangeListener(changeListener);
        checkBoxPriceHigh.setOnCheckedChangeListener(changeListener);
        checkBoxPriceLux.setOnCheckedChangeListener(changeListener);
        // Each spinner selection reruns the filter, and the selected position becomes the location
        // index.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changeFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Toggles the filter card and swaps the menu icon: the clear icon while the card is open, the
     * filter-list icon while it is hidden.
     */
    private void filter(MenuItem item){
        if(cardViewFilter.getVisibility() == View.VISIBLE){
            item.setIcon(R.drawable.ic_filter_list);
            cardViewFilter.setVisibility(View.GONE);
        }else {
            item.setIcon(R.drawable.ic_clear);
            cardViewFilter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setProviderAdapter(ProvidersAdapter adapter) {
        // A one-column grid layout manager is set again each time a new adapter arrives.
        recyclerViewDoctors.setLayoutManager(new GridLayoutManager(context,1));
        recyclerViewDoctors.setAdapter(adapter);
    }

    @Override
    public void loading(boolean value) {
        // The progress bar and the list are shown in turn, never both at once.
        progressBar.setVisibility(value ? View.VISIBLE : View.GONE);
        recyclerViewDoctors.setVisibility(value ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setNoItemVisibility(boolean visibility) {
        textViewNoItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSpinnerAdapter(ArrayAdapter<String> adapter) {
        spinner.setAdapter(adapter);
    }

    @Override
    public void setState(String stateTitle) {
        textViewState.setText(stateTitle);
    }

    @Override
    public void locationVisible(boolean visibility) {
        // The spinner and its title label are shown or hidden together.
        spinner.setVisibility(visibility ? View.VISIBLE : View.GONE);
        textViewCityTitle.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter handles only its own request code and ignores other results.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode,resultCode,data);
    }
}
