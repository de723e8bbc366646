/*
 * Defines the roles of the doctor details screen: the model fetches a doctor by id for the
 * presenter, the presenter takes view events and both ids, and the view renders the response and
 * the photo.
 */
package com.welleto.clinic.mvp.clinic.doctors;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welleto.clinic.model.response.DoctorResponse;

public interface Contract {
    public interface Model {
        void attachPresenter(Contract.Presenter presenter);

        void requestDoctorDetails(String doctorId);
    }

    public interface Presenter {
        void attachView(Contract.View view);

        void doctorDetailsResult(DoctorResponse doctorResponse);

        void newQuestionSelected();

        void viewLoaded(Context context, String clinicId, String doctorId);
    }

    public interface View {
        void showDetails(DoctorResponse doctorResponse);

        void showLogo(Drawable drawable);
    }
}
