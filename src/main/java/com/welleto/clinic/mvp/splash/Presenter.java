/*
 * Drives the splash screen. On load it checks the local database, starts the server sync and fades
 * in the text. It then routes to sign-in or the main screen by the sync result, or offers retry
 * when the call fails. The model holds this presenter from attachView on. The context kept in
 * viewLoaded is cast to Activity for navigation, so attachView and viewLoaded must both run before
 * any result arrives.
 */
package com.welleto.clinic.mvp.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.mvp.main.customer.CustomerMainActivity;
import com.welleto.clinic.mvp.main.doctor.DoctorMainActivity;
import com.welleto.clinic.mvp.sign.in.SignInActivity;

public class Presenter implements Contract.Presenter {

    private Contract.View view;

    private final Contract.Model model = new Model();

    private Context context;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
        Database.checkDatabase();
        model.checkUpdates();
        view.showAnimationText();
    }

    @Override
    public void requestResult(boolean result) {
        // Navigation waits 1734 ms whatever the result, unless the splash is gone by then. False
        // opens sign-in and true opens the main screen (the doctor's one for a doctor).
        new Handler().postDelayed(() -> {
            if (((Activity) context).isDestroyed()) return;
            if (!result) {
                gotoSignIn();
            } else {
                gotoMain();
            }
        }, 1734);
    }

    @Override
    public void checkFailed() {
        view.showRetry();
    }

    @Override
    public void retryPressed() {
        // Starts a fresh sync whose outcome again comes back through requestResult or checkFailed,
        // so each new failure shows retry again.
        model.checkUpdates();
    }

    private void gotoSignIn() {
        context.startActivity(new Intent(context, SignInActivity.class));
        ((Activity) context).finish();
    }

    private void gotoMain() {
        // The cached doctor flag picks the main screen. Finishing the splash afterwards closes it,
        // so back does not return to it.
        context.startActivity(new Intent(context, Cache.getBoolean(Constant.Cache.IS_DOCTOR) ? DoctorMainActivity.class : CustomerMainActivity.class));
        ((Activity) context).finish();
    }
}
