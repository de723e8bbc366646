/*
 * Drives the sign-in screen: it validates input for the mode held in isCustomer, starts model
 * requests, and turns their results into view updates or navigation. A 60-second countdown
 * throttles forgot-password requests, rewriting the link text each second and restoring it when
 * time runs out or the request fails. attachView must run before any model callback, and
 * viewLoaded before anything that reads context, which is cast to Activity.
 */
package com.welleto.clinic.mvp.sign.in;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.mvp.main.customer.CustomerMainActivity;
import com.welleto.clinic.mvp.main.doctor.DoctorMainActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import java.text.MessageFormat;

public class Presenter implements Contract.Presenter {

    private Contract.View view;
    private Contract.Model model = new Model();
    private Context context;
    /**
     * Starts in customer mode and decides which validator checks the identifier and which message
     * a failed login shows.
     */
    private boolean isCustomer = true;
    /**
     * Ticks every 1000 ms for 60000 ms; with 42500 ms left, integer division shows 42 between the
     * after and seconds strings.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            view.setForgetPasswordText(MessageFormat.format("{0} {1} {2}",
                    context.getString(R.string.after),
                    millisUntilFinished / 1000,
                    context.getString(R.string.seconds)));
        }

        @Override
        public void onFinish() {
            resetForgetPassword();
        }
    };

    private void resetForgetPassword(){
        view.setForgetPasswordText(context.getString(R.string.forget_password));
        view.setForgetPasswordEnable(true);
    }

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        this.model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
    }

    @Override
    public void loginPressed(String phoneNumber, String password) {
        // Customers must pass the mobile check and doctors the username check. The password is
        // checked only after the identifier passes, so at most one error is shown.
        if ((isCustomer && Validator.mobile(phoneNumber)) || (!isCustomer && Validator.username(phoneNumber))) {
            if (Validator.password(password)) {
                model.loginRequest(phoneNumber, password);
                view.showLoading(true);
            } else {
                view.showPasswordError();
            }
        } else {
            view.showPhoneNumberError();
        }
    }

    @Override
    public void signInRequestSuccess(boolean result, int type) {
        if (result) {
            // Cancelling keeps the countdown from writing to the view after the activity finishes.
            countDownTimer.cancel();
            // Type 5 opens the doctor screen and returns RESULT_CANCELED to the caller; any other
            // type opens the customer screen with RESULT_OK.
            if (type == 5) {
                context.startActivity(new Intent(context, DoctorMainActivity.class));
                ((Activity) context).setResult(Activity.RESULT_CANCELED, ((Activity) context).getIntent());
            }
            else {
                context.startActivity(new Intent(context, CustomerMainActivity.class));
                ((Activity) context).setResult(Activity.RESULT_OK, ((Activity) context).getIntent());
            }
            ((Activity) context).finish();
        } else {
            Toaster.longError(isCustomer ? context.getString(R.string.message_customer_login) : context.getString(R.string.message_doctor_login));
        }
    }

    @Override
    public void signUpPressed() {
        ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class), Constant.RequestCode.SIGN_UP);
    }

    @Override
    public void buttonCustomerSelected() {
        isCustomer = true;
        view.setCustomerSignIn();
    }

    @Override
    public void buttonDoctorSelected() {
        isCustomer = false;
        view.setDoctorSignIn();
    }

    @Override
    public void stopLoading() {
        view.showLoading(false);
    }

    @Override
    public void forgetPasswordSelected(String mobile) {
        if (!isCustomer){
            Toaster.longNormal(context.getString(R.string.message_doctor_forget_password));
        }else {
            if (Validator.mobile(mobile)) {
                model.requestForgetPassword(mobile);
                // The link is disabled and the countdown starts when the request is sent, not when
                // it returns, so taps stay blocked for 60 seconds unless the request fails.
                view.setForgetPasswordEnable(false);
                countDownTimer.start();
            } else {
                view.showPhoneNumberError();
            }
        }
    }

    @Override
    public void forgetPasswordResult(boolean result, String mobile) {
        if (result) {
            Toaster.longNormal(context.getString(R.string.message_password_successfully_sent_part_1) + " " + mobile + " " + context.getString(R.string.message_password_successfully_sent_part_2));
        } else {
            countDownTimer.cancel();
            resetForgetPassword();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful sign-up, the cached mobile number is logged in at once, with the same
        // number used as the password.
        if (requestCode == Constant.RequestCode.SIGN_UP && resultCode == Activity.RESULT_OK) {
            view.showLoading(true);
            String mobile = Cache.getString(Constant.Cache.MOBILE_NUMBER);

            view.setMobileAndPassword(mobile);

            model.loginRequest(mobile, mobile);
        }
    }

}
