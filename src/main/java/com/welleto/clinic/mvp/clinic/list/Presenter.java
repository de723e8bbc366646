/*
 * Drives the clinic list. attachView links the view and registers itself with a fresh model.
 * viewLoaded hands the model's clinics to the view and hides the progress bar. The question button
 * leads to a question dialog or to sign-up, depending on the cached sign-in flag.
 */
package com.welleto.clinic.mvp.clinic.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.dialog.mDialogQuestion;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

public class Presenter implements Contract.Presenter {

    private final Contract.Model model = new Model();
    /**
     * Set only in viewLoaded. newQuestionSelected needs it, and casts it to Activity when the user
     * is not signed in.
     */
    private Context context;
    private Contract.View view;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
        view.setClinicAdapter(model.getClinic());
        stopLoading();
    }

    @Override
    public void stopLoading() {
        view.loading(false);
    }

    @Override
    public void newQuestionSelected() {
        // With cache flag SIGNED_IN set, the question dialog opens. Otherwise SignUpActivity starts for
        // a result with request code 0.
        if (Cache.getBoolean(Constant.Cache.SIGNED_IN))
            new mDialogQuestion(context, "", "", "کلینیک", ContextCompat.getDrawable(context, R.drawable.im_wedding_clinic));
        else ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class), 0);

        // Logged after either branch, recording the sign-in flag as read at that moment.
        LogEvent.put(LogEvent.LogName.CLINIC_ASK.toString(), "fromClinicsList | USER_LOGGED_IN:" + Cache.getBoolean(Constant.Cache.SIGNED_IN));
    }
}
