/*
 * Fetches a doctor's details through the Retrofit service built by ApiClient and passes a
 * successful DoctorResponse to the attached presenter. The call is enqueued, so the result arrives
 * later. attachPresenter has to come first because the success callback reads the stored
 * presenter.
 */
package com.welleto.clinic.mvp.clinic.doctors;

import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.DoctorResponse;

public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void requestDoctorDetails(String doctorId) {
        ApiClient.getClient().create(ApiService.class).getDoctor(doctorId).enqueue(new mCallback<>(new mCallback.OnResponseListener<DoctorResponse>() {
            public void onSuccess(DoctorResponse doctorResponse) {
                Model.this.presenter.doctorDetailsResult(doctorResponse);
            }

            public void onFailure(Throwable throwable) {
            }
        }));
    }
}
