/*
 * Sends the password-change request for the cached user id and reports back to the presenter. It
 * sends a loading-on signal before the call, then a loading-off signal and a true or false result
 * when the call ends. attachPresenter must run before requestChangePassword, since every callback
 * uses the stored presenter.
 */
package com.welleto.clinic.mvp.profile.password;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.BaseResponse;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter contractPresenter) {
        this.presenter = contractPresenter;
    }

    @Override
    public void requestChangePassword(String oldPass, String newPass) {
        // Loading is switched on before the call is queued, so the view swaps the submit button
        // for the progress bar while the request runs.
        presenter.requestStatus(true);
        ApiClient.getClient().create(ApiService.class).changePassword(Cache.getString(Constant.Cache.USER_ID), Converter.valueChecked(oldPass), Converter.valueChecked(newPass)).enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                presenter.requestStatus(false);
                // Only a response status of 1 counts as success; any other status is reported as
                // false, the same as a failed call.
                presenter.requestResult(response.getStatus() == 1);
            }

            @Override
            public void onFailure(Throwable t) {
                presenter.requestStatus(false);
                presenter.requestResult(false);
            }
        }));
    }

}
