/*
 * Validates the phone number and activation code, starts the matching model request, and turns the
 * model's callbacks into view changes and toasts. One 60-second countdown ticks each second,
 * keeping the resend link disabled and showing the seconds left. It starts when a code is sent,
 * restarts on each resend, and is cancelled on a failed resend or a successful activation. The
 * context set by viewLoaded is used both for strings and as the Activity to finish.
 */
package com.welleto.clinic.mvp.sign.up;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.welleto.clinic.R;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;

import java.text.MessageFormat;

public class Presenter implements Contract.Presenter {
    private Context context;
    private Contract.View view;
    private final Contract.Model model = new Model();

    /**
     * onTick reads context, so viewLoaded must have run before the timer starts. For example, with
     * 42500 ms left, the integer division shows 42.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            view.setActivationCodeAgainText(MessageFormat.format("{0} {1} {2}",
                    context.getString(R.string.after), millisUntilFinished / 1000L, context.getString(R.string.seconds)));
        }

        @Override
        public void onFinish() {
            resetActivationCodeAgain();
        }
    };

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
    }

    @Override
    public void activationCodeEntered(String activationCode) {
        if (Validator.activationCode(activationCode)) {
            view.loading(true);
            model.requestActivation(activationCode);
        } else {
            view.showActivationCodeError();
        }
    }

    @Override
    public void phoneNumberEntered(String phoneNumber) {
        if (Validator.mobile(phoneNumber)) {
            view.loading(true);
            model.requestMobileRegisterValidation(phoneNumber);
        } else {
            view.showPhoneNumberError();
        }
    }

    @Override
    public void registerMobileRequestSuccess(int status) {
        // Statuses 1 and 5 both mean the code was sent. Any other status keeps the phone field
        // visible and shows a generic error toast.
        if (status == 1 || status == 5) {
            view.hideMobileLayout();
            view.visibleActivateLayout();
            waitingActivationCode();
            Toaster.longSuccess("کد فعالسازی از طریق پیامک برای شما ارسال شد");
        } else {
            Toaster.longError("خطایی رخ داده ‌است");
        }
    }

    @Override
    public void activateRequestSuccess(int status) {
        if (status == 1) {
            // The context is cast to Activity, so viewLoaded must receive the hosting Activity.
            // The OK result hands the activity's own launch intent back to its caller.
            countDownTimer.cancel();
            ((Activity) context).setResult(Activity.RESULT_OK, ((Activity) context).getIntent());
            ((Activity) context).finish();
        } else {
            Toaster.longError("کد فعالسازی معتبر نمی‌باشد");
        }
    }

    @Override
    public void finishLoading() {
        view.loading(false);
    }

    @Override
    public void sendCodeAgain() {
        model.requestSendActivationCodeAgain();
        // The countdown starts at once rather than waiting for the reply. activationCodeSent stops
        // it again if the request fails.
        waitingActivationCode();
    }

    private void waitingActivationCode() {
        view.sendActivationCodeAgainEnable(false);
        countDownTimer.start();
    }

    @Override
    public void activationCodeSent(boolean status) {
        if (status) {
            Toaster.longNormal("کد فعالسازی ارسال شد");
        } else {
            countDownTimer.cancel();
            resetActivationCodeAgain();
        }
    }

    private void resetActivationCodeAgain() {
        view.setActivationCodeAgainText("ارسال مجدد کد فعالسازی");
        view.sendActivationCodeAgainEnable(true);
    }
}
