/*
 * Defines the three roles of the mobile sign-up screen. The view shows fields and errors, the
 * presenter validates input and reacts to results, and the model makes the network calls and
 * reports back through the presenter. The presenter needs a view before input arrives, because
 * attaching the view is also when it attaches itself to the model.
 */
package com.welleto.clinic.mvp.sign.up;

import android.content.Context;

public interface Contract {
    interface View {
        void showPhoneNumberError();

        void showActivationCodeError();

        void hideMobileLayout();

        void visibleActivateLayout();

        void loading(boolean isLoading);

        void setActivationCodeAgainText(String text);

        void sendActivationCodeAgainEnable(boolean enable);
    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context);

        void activationCodeEntered(String activationCode);

        void phoneNumberEntered(String phoneNumber);

        void registerMobileRequestSuccess(int status);

        void activateRequestSuccess(int status);

        void finishLoading();

        void sendCodeAgain();

        void activationCodeSent(boolean status);
    }

    interface Model {
        void attachPresenter(Presenter presenter);

        void requestMobileRegisterValidation(String mobile);

        void requestActivation(String activationCode);

        void requestSendActivationCodeAgain();
    }
}
