/*
 * Defines the three roles of the doctor's main screen. The view forwards user events to the
 * presenter, the presenter asks the model for questions, and the model reports back through
 * stopLoading and questionsResult. attachView and attachPresenter must run first, because each
 * implementation keeps the other side in a field.
 */
package com.welleto.clinic.mvp.main.doctor;

import android.content.Context;

import com.welleto.clinic.model.Question;

import java.util.List;

public interface Contract {
    interface Model {
        void attachPresenter(Presenter presenter);

        /**
         * status is a question status code; the presenter sends 1, 5 or 2 for the three filters.
         */
        void requestQuestion(int status);

        List<Question> getQuestion();

        String getName();

        String getProfileImage();
    }

    interface View {
        void setQuestionAdapter(List<Question> questionList);

        void loading(boolean isLoading);

        void setUserProfileDetails(String name, String profileImage);

        void showNoItem(boolean isShow);

        void refresh();
    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context);

        void questionsResult(List<Question> list);

        void stopLoading();

        void newQuestionSelected();

        void navigationItemSelected(int itemId);

        void questionFilterChanged(int position);

        void receiveBroadCast(boolean isSuccess);

        void onResume();

        void activityResult(int requestCode, int resultCode);

        void exitApp();

        void profileSelected();
    }
}
