/*
 * Ties the clinic list's three roles together. The view notifies the presenter, and the presenter
 * pulls the clinic list from the model as a direct return value. The presenter then pushes that
 * list back to the view along with the loading state.
 */
package com.welleto.clinic.mvp.clinic.list;

import android.content.Context;

import com.welleto.clinic.model.BaseModel;

import java.util.List;

public interface Contract {

    interface Model {
        void attachPresenter(Presenter presenter);

        List<BaseModel> getClinic();
    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context);

        void stopLoading();

        void newQuestionSelected();
    }

    interface View {
        void setClinicAdapter(List<BaseModel> list);

        void loading(boolean isLoading);
    }
}
