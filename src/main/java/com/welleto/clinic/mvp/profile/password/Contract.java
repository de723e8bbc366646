/*
 * Declares the three roles of the password-change screen: the view shows per-field errors and the
 * loading state, the presenter checks the three entries and relays request progress, and the model
 * sends the change request and answers through the presenter.
 */
package com.welleto.clinic.mvp.profile.password;

import android.content.Context;

public interface Contract {

    interface View{

        void loading(boolean isLoading);

        void showOldPasswordError();

        void showNewPasswordError();

        void showRepeatNewPasswordError();
    }

    interface Presenter{
        void attachView(View contractView);

        void submitButtonPressed(String oldPass, String newPass, String repeatPass);

        void viewLoaded(Context context);

        void requestStatus(boolean showLoading);

        void requestResult(boolean success);
    }

    interface Model{
        void attachPresenter(Presenter contractPresenter);

        void requestChangePassword(String oldPass, String newPass);
    }
}
