/*
 * Declares the roles of the user's question-list screen. The view shows a list, a refresh
 * indicator and an empty state. The presenter loads and refreshes the list and reacts to
 * broadcasts. The model fetches the questions and reports success or failure back to the
 * presenter.
 */
package com.welleto.clinic.mvp.profile.questions;

import android.content.Context;

import com.welleto.clinic.model.MyQuestion;

import java.util.List;

public interface Contract {

    interface View {
        void setAdapter(List<MyQuestion> list);

        void loading(boolean isLoading);

        void showNoItem(boolean show);
    }

    interface Presenter {
        void attachView(View contractView);

        void newQuestionSelected();

        void viewLoaded(Context context);

        void myQuestionResult(List<MyQuestion> list);

        void resultQuestionsFailed();

        void refresh();

        void stopLoading();

        void receiveBroadCast(boolean success);
    }

    interface Model {
        void attachPresenter(Presenter contractPresenter);

        void getMyQuestions();
    }
}
