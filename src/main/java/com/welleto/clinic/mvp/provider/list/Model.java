/*
 * Fetches providers and sends price requests through the Retrofit API client, and reads locations
 * and state names from the local Database helper. Network results arrive asynchronously through
 * mCallback listeners that call the attached presenter, so attachPresenter must run before any
 * request. getLocations stores the loaded location models, and getLocationIdByPosition reads from
 * that stored list, so a position refers to the most recent getLocations call.
 */
package com.welleto.clinic.mvp.provider.list;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.response.ProvidersResponse;
import com.welleto.clinic.model.response.UserResponse;

import java.util.ArrayList;
import java.util.List;

public class Model implements Contract.Model {
    private Contract.Presenter presenter;
    /**
     * Location models from the latest getLocations call. The titles returned to the spinner use
     * the same indexes.
     */
    private List<BaseModel> locations;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestCategoryDetails(String catId,String query,String price,int stateId,String location) {
        // The loading flag is set before the request starts and is cleared on both success and
        // failure.
        presenter.loading(true);
        String userId = Cache.getString(Constant.Cache.USER_ID);
        // When no user ID is cached, the request is sent with the user ID "0".
        if(userId.isEmpty()){
            userId = "0";
        }

        // With no location chosen, the category ID goes in the location argument. For example,
        // catId "5" with location "" sends "5".
        if(location.isEmpty()){
            location = catId;
        }
        ApiClient.getClient().create(ApiService.class).getProvider(userId,location,0,100,price,query,stateId)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<ProvidersResponse>() {
            @Override
            public void onSuccess(ProvidersResponse data) {
                presenter.loading(false);
                presenter.categoryDetailsResult(data);
            }

            @Override
            public void onFailure(Throwable error) {
                presenter.loading(false);
                presenter.resultCategoryDetailsFailed();
            }
        }));
    }

    @Override
    public void requestPrice(String providerId,boolean sendToRelated,int position) {
        // Unlike requestCategoryDetails, this sends the cached user ID unchanged and shows no
        // loading state. Only success or failure reaches the presenter, together with the row
        // position.
        ApiClient.getClient().create(ApiService.class).getPrice(Cache.getString(Constant.Cache.USER_ID),sendToRelated,providerId)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
            @Override
            public void onSuccess(UserResponse data) {
                presenter.resultPrice(true,position);
            }

            @Override
            public void onFailure(Throwable error) {
                presenter.resultPrice(false,position);
            }
        }));
    }

    @Override
    public List<String> getLocations(String query,int stateId) {
        locations = new ArrayList<>();
        locations = Database.getLocationList(query,stateId);
        List<String> titles = new ArrayList<>();
        for(BaseModel baseModel:locations){
            titles.add(baseModel.getTitle());
        }
        return  titles;
    }

    /**
     * Returns an empty string if the position is outside the stored list or no list has been
     * loaded. The caller then sends that empty value as the location.
     */
    @Override
    public String getLocationIdByPosition(int position) {
        try {
            return locations.get(position).getId();
        }catch (Exception e){
        }
        return "";
    }

    @Override
    public String getStateName(int stateId) {
        // The database lookup takes the state ID as a string.
        return Database.getStateName(String.valueOf(stateId));
    }
}
