/*
 * Declares the state picker's roles. The view shows the adapter and the loading state, the
 * presenter takes text changes and submit taps, and the model lists, filters and submits states.
 */
package com.welleto.clinic.mvp.state;

import android.content.Context;

import com.welleto.clinic.model.StateModel;

import java.util.List;

public interface Contract {

    interface View {
        void setStateAdapter(Adapter<StateModel> adapter);

        void loading(boolean isLoading);
    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context, int position);

        void stateTextChanged(String text);

        void submitButtonSelected();

        void loading(boolean isLoading);

        void stateSubmitted(StateModel stateModel);
    }

    interface Model {
        void attachPresenter(Presenter presenter);

        List<StateModel> getStates();

        void requestSubmitState(StateModel stateModel) ;

        List<StateModel> getFilteredStates(String text);
    }
}
