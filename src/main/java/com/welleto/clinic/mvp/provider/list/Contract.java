/*
 * Declares the four roles of the provider list screen and how they call each other. The view
 * passes user actions to the presenter, and the presenter asks the model for data. The model
 * reports back through presenter callbacks such as loading, categoryDetailsResult and resultPrice.
 * The adapter role lets the presenter update one row after a price request finishes.
 */
package com.welleto.clinic.mvp.provider.list;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.welleto.clinic.model.response.ProvidersResponse;

import java.util.List;

public interface Contract {

    interface Model{
        void attachPresenter(Presenter presenter);
        /**
         * price is a comma-separated list of price codes such as "1,3". An empty location makes
         * the model send catId in its place.
         */
        void requestCategoryDetails(String catId,String query,String price,int stateId,String location);
        /**
         * position is not used in the request. It is passed back in resultPrice so the result
         * reaches the row that was tapped.
         */
        void requestPrice(String providerId,boolean sendToRelated,int position);
        List<String> getLocations(String query,int stateId);
        /**
         * position indexes the list loaded by the latest getLocations call.
         */
        String getLocationIdByPosition(int position);
        String getStateName(int stateId);

    }

    interface Presenter{
        void attachView(View view);
        void viewLoaded(Context context,String catId,String query,String shortTitle,int stateId);
        void categoryDetailsResult(ProvidersResponse body);
        void priceButtonPressed(String providerId,boolean sendToRelated,int position);
        void resultPrice(boolean result,int position);
        void filterChanged(boolean cheap, boolean medium, boolean expensive, boolean veryExpensive,int position);
        void loading(boolean value);
        void resultCategoryDetailsFailed();
        void stateSelected();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View{
        void setProviderAdapter(ProvidersAdapter adapter);
        void loading(boolean value);
        void setNoItemVisibility(boolean visibility);
        void setSpinnerAdapter(ArrayAdapter<String> adapter);
        void setState(String stateTitle);
        void locationVisible(boolean visibility);
    }

    interface Adapter{
        void changeItemButton(boolean result,int position);
    }

}
