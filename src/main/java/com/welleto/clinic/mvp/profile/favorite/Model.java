/*
 * Fetches the current user's favorites with Retrofit, using the user id held in Cache, and reports
 * back to the presenter. The loading status is set to true before the request. In both callbacks
 * it is set back to false before the presenter gets the result or the failure. attachPresenter has
 * to be called before getFavoriteList.
 */
package com.welleto.clinic.mvp.profile.favorite;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.FavoriteListResponse;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void getFavoriteList() {
        presenter.requestStatus(true);
        // The request is queued asynchronously with enqueue; its outcome arrives in the listener
        // below, not as a return value.
        ApiClient.getClient()
                .create(ApiService.class)
                .getFavoriteList(Cache.getString(Constant.Cache.USER_ID))
                .enqueue(new mCallback<>(
                        new mCallback.OnResponseListener<FavoriteListResponse>() {
                            @Override
                            public void onSuccess(FavoriteListResponse response) {
                                presenter.requestStatus(false);
                                presenter.resultFavoriteList(response);
                            }


                            @Override
                            public void onFailure(Throwable error) {
                                presenter.requestStatus(false);
                                presenter.resultFavoriteListFailed();
                            }
                        }
                ));
    }




}
