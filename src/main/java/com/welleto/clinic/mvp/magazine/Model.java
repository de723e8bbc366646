/*
 * Fetches the magazine data for the cached user through Retrofit and reports back to the attached
 * presenter. The presenter is told a request is running before the call, and that it has stopped
 * before the result or the failure is passed on. attachPresenter must be called before getData,
 * which uses the presenter at once.
 */
package com.welleto.clinic.mvp.magazine;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.MagazineResponse;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getData() {

        presenter.requestStatus(true);

        // A new service is created on every call, including reloads after registration.
        ApiService service = ApiClient.getClient().create(ApiService.class);

        // The request sends the cached user id.
        service.getMagazine(Cache.getString(Constant.Cache.USER_ID)).enqueue(new mCallback<>(new mCallback.OnResponseListener<MagazineResponse>() {
            @Override
            public void onSuccess(MagazineResponse response) {
                // Loading is cleared first, so the overlay is gone before the data is shown or the
                // screen closes.
                presenter.requestStatus(false);

                presenter.resultData(response);
            }

            @Override
            public void onFailure(Throwable t) {
                presenter.requestStatus(false);

                presenter.resultDataFailed();
            }
        }));

    }

    @Override
    public void requestDeactivateMagazineMembership() {

    }

}
