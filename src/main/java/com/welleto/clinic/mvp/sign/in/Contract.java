/*
 * Defines the three roles of the sign-in screen and how they call one another. The view forwards
 * user actions to the presenter, which validates them and asks the model for network work. The
 * model reports results back through the presenter's callback methods, and those callbacks drive
 * the view.
 */
package com.welleto.clinic.mvp.sign.in;

import android.content.Context;
import android.content.Intent;

public interface Contract {

     interface View {
        void showPhoneNumberError();
        void showPasswordError();
        void setCustomerSignIn();
        void setDoctorSignIn();
        void showLoading(boolean show);
        void setForgetPasswordText(String text);
        void setForgetPasswordEnable(boolean enable);
        void setMobileAndPassword(String mobile);
    }

    interface Presenter {
        void attachView(View view);
        void viewLoaded(Context context);
        void loginPressed(String mobile, String password);
        /**
         * Called by the model after a login response; the presenter opens the doctor screen when
         * type is 5 and the customer screen otherwise.
         */
        void signInRequestSuccess(boolean result, int type);
        void signUpPressed();
        void buttonCustomerSelected();
        void buttonDoctorSelected();
        void stopLoading();
        void forgetPasswordSelected(String mobile);
        void forgetPasswordResult(boolean result, String mobile);
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface Model {
        void attachPresenter(Presenter presenter);
        void loginRequest(String mobile, String password);
        void requestForgetPassword(String mobile);
    }
}
