/*
 * Fetches a knowledge entry's items over the API for the cached user id, the entry id and the
 * query, and reports to its attached presenter; attachPresenter must be called before
 * requestDetails.
 */
package com.welleto.clinic.mvp.knowledge.details;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.ItemListResponse;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestDetails(String id, String query) {

        // Loading is switched on before the request and off again in both the success and the
        // failure callback.
        this.presenter.loading(true);
        ApiClient.getClient()
                .create(ApiService.class)
                .getItems(Cache.getString(Constant.Cache.USER_ID), id, 0, 100, query)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<ItemListResponse>() {
                    @Override
                    public void onSuccess(ItemListResponse body) {
                        presenter.loading(false);
                        presenter.detailsResult(body);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure only ends loading; detailsResult is not called, so no adapter
                        // is set.
                        presenter.loading(false);
                    }
                }));
    }
}
