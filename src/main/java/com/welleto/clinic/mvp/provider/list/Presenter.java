/*
 * Coordinates the provider list screen. It keeps the current category, search text, price filter,
 * state and location, and builds the provider request from them whenever the view loads, a filter
 * changes or a new state is picked. Each provider result creates a new ProvidersAdapter for the
 * view, and price request results go to that adapter for the tapped row. Picking a state opens
 * StateActivity for a result, and onActivityResult then reloads the location list and the
 * providers.
 */
package com.welleto.clinic.mvp.provider.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.welleto.clinic.R;
import com.welleto.clinic.model.response.ProvidersResponse;
import com.welleto.clinic.mvp.state.StateActivity;

import java.util.List;

public class Presenter implements Contract.Presenter{
    private Contract.View view;
    private Contract.Model model = new Model();
    private Contract.Adapter adapter;
    private Context context;
    private String id = "0";
    /**
     * Location ID chosen in the spinner. Empty means none is chosen, which makes the model send
     * the category ID instead.
     */
    private String location = "";
    private String query = "";
    /**
     * Comma-separated price codes. The starting value selects all four codes, 1 to 4.
     */
    private String filter = "1,2,3,4";
    private int stateId;
    private String shortTitle;
    /**
     * Titles from the model's latest location load. An empty list hides the spinner.
     */
    private List<String> locations;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context,String catId,String query,String shortTitle,int stateId) {
        this.context = context;
        this.id = catId;
        this.query = query;
        this.stateId = stateId;
        this.shortTitle = shortTitle;
        // The provider request is sent before the location list is read, so it uses the location
        // field's current value, which is empty at start.
        model.requestCategoryDetails(id,query,filter,stateId,location);

        locations = model.getLocations(query,stateId);
        if(locations.isEmpty()){
            view.locationVisible(false);
        }else {
            view.locationVisible(true);
            view.setSpinnerAdapter(new ArrayAdapter<>(context,R.layout.row_layout_spinner,locations));
        }
    }

    @Override
    public void categoryDetailsResult(ProvidersResponse body) {
        // Each result builds a new adapter that replaces the old one, so later price results go to
        // the rows of the newest list.
        ProvidersAdapter mAdapter = new ProvidersAdapter(this,body.getItems(),shortTitle);
        adapter = mAdapter;
        view.setProviderAdapter(mAdapter);
        view.setState(model.getStateName(stateId));
        view.setNoItemVisibility(body.getItems().size() == 0);
    }

    @Override
    public void priceButtonPressed(String providerId,boolean sendToRelated,int position) {
        model.requestPrice(providerId,sendToRelated,position);
    }

    @Override
    public void resultPrice(boolean result, int position) {
        // This is the adapter from the most recent categoryDetailsResult.
        adapter.changeItemButton(result,position);
    }

    @Override
    public void filterChanged(boolean cheap, boolean medium, boolean expensive, boolean veryExpensive,int position) {
        // Rebuilds the code list from the checkboxes. For example, cheap and expensive give
        // "1,3,", and the trailing comma is then cut to leave "1,3". With no box checked the
        // filter stays empty.
        filter = "";
        if(cheap) filter = filter + ("1,");
        if(medium) filter = filter + ("2,");
        if(expensive) filter = filter + ("3,");
        if(veryExpensive) filter = filter + ("4,");
        if(filter.length()>0 && filter.substring(filter.length()-1).equals(",")){
            filter = filter.substring(0,filter.length()-1);
        }
        // The spinner position is used only when locations exist. Otherwise the stored location
        // stays as it is.
        if(!locations.isEmpty()){
            location = model.getLocationIdByPosition(position);
        }
        model.requestCategoryDetails(id,query,filter,stateId,location);
    }

    @Override
    public void loading(boolean value) {
        view.loading(value);
    }

    @Override
    public void resultCategoryDetailsFailed() {
        ((Activity)context).finish();
    }

    @Override
    public void stateSelected() {
        Intent intent = new Intent(context,StateActivity.class);
        ((Activity)context).startActivityForResult(intent,898);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 898 must match the request code used in stateSelected.
        if(requestCode == 898 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            // The state ID arrives as a string extra and is parsed to an int. The location is
            // cleared because spinner positions from the old state no longer apply.
            stateId = Integer.valueOf(data.getExtras().getString("stateId"));
            location = "";
            locations = model.getLocations(query,stateId);
            if(locations.isEmpty()){
                view.locationVisible(false);
            }else {
                view.locationVisible(true);
                view.setSpinnerAdapter(new ArrayAdapter<>(context,R.layout.row_layout_spinner,locations));
            }
            view.setState(data.getExtras().getString("stateTitle"));

            // Providers are requested only after the new location list is in place, with no
            // location selected.
            model.requestCategoryDetails(id,query,filter,stateId,location);

        }
    }
}
