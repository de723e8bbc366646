/*
 * Fetches a clinic's details through the Retrofit service built by ApiClient and forwards a
 * successful ClinicResponse to the attached presenter. The call is enqueued, so the result arrives
 * later. attachPresenter has to run before requestClinicDetails, because the success callback
 * reads the stored presenter.
 */
package com.welleto.clinic.mvp.clinic.details;

import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.ClinicResponse;

public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void requestClinicDetails(String clinicId) {
        ApiClient.getClient().create(ApiService.class).getClinic(clinicId).enqueue(new mCallback<>(new mCallback.OnResponseListener<ClinicResponse>() {
            public void onSuccess(ClinicResponse clinicResponse) {
                Model.this.presenter.clinicDetailsResult(clinicResponse);
            }

            public void onFailure(Throwable throwable) {
            }
        }));
    }
}
