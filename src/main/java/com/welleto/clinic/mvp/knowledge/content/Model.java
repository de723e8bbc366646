/*
 * Fetches one content item from the API and reports the outcome to the attached presenter, showing
 * the loading state while the call runs. attachPresenter must run before requestItem, which uses
 * the presenter straight away.
 */
package com.welleto.clinic.mvp.knowledge.content;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.ContentResponse;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestItem(String id) {
        presenter.loading(true);
        // The request sends the cached user id along with the item id. On either callback, loading
        // is switched off before the result or failure is passed on.
        ApiClient.getClient()
                .create(ApiService.class)
                .getItem(Cache.getString(Constant.Cache.USER_ID), id)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<ContentResponse>() {
                    @Override
                    public void onSuccess(ContentResponse response) {
                        presenter.loading(false);
                        presenter.contentResult(response);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        presenter.loading(false);
                        presenter.requestFailed();
                    }
                }));
    }

}
