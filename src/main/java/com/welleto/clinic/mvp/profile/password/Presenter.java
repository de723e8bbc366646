/*
 * Checks the three password entries in order (old, then new, then repeat against new) and only
 * then asks the model to send the change. It also turns the model's progress and result signals
 * into view calls. On success it shows a toast and finishes the context as an Activity, so
 * viewLoaded must have supplied an Activity before any result arrives.
 */
package com.welleto.clinic.mvp.profile.password;

import android.app.Activity;
import android.content.Context;

import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;

public class Presenter implements Contract.Presenter{

    private Contract.View view;
    private Contract.Model model = new Model();
    private Context context;

    @Override
    public void attachView(Contract.View contractView) {
        this.view = contractView;
        model.attachPresenter(this);
    }

    @Override
    public void submitButtonPressed(String oldPass, String newPass, String repeatPass) {
        // Stops at the first failure. For example, an invalid old password shows only its own
        // error, even if the repeat field also mismatches.
        if (!Validator.password(oldPass))
            view.showOldPasswordError();
        else if (!Validator.password(newPass))
            view.showNewPasswordError();
        else if (!Validator.match(newPass, repeatPass))
            view.showRepeatNewPasswordError();
        else model.requestChangePassword(oldPass, newPass);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
    }

    @Override
    public void requestStatus(boolean showLoading) {
        view.loading(showLoading);
    }

    @Override
    public void requestResult(boolean success) {
        // A false result changes nothing here; the model has already turned loading off, so the
        // user can retry.
        if (success) {
            Toaster.longNormal("کلمه عبور شما تغییر یافت");
            ((Activity) context).finish();
        }
    }
}
