/*
 * Defines the three roles of the clinic details screen: the model fetches a clinic by id and
 * reports to the presenter, the presenter reacts to view events and results, and the view renders
 * the details and the logo.
 */
package com.welleto.clinic.mvp.clinic.details;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.welleto.clinic.model.response.ClinicResponse;

public interface Contract {
    public interface Model {
        void attachPresenter(Contract.Presenter presenter);

        void requestClinicDetails(String clinicId);
    }

    public interface Presenter {
        void attachView(Contract.View view);

        void clinicDetailsResult(ClinicResponse clinicResponse);

        void newQuestionSelected();

        void onBackPressed();

        void viewLoaded(Context context, String clinicId);
    }

    public interface View {
        void showDetails(ClinicResponse clinicResponse);

        void showLogo(Drawable drawable);
    }
}
