/*
 * Drives the clinic details screen. viewLoaded stores the clinic id and context and asks the model
 * for data. clinicDetailsResult shows the response, keeps the clinic title and loads the logo from
 * the activity's imageUrl extra. Glide decodes the logo off the calling thread, and the logo is
 * handed to the view on the UI thread, where it is also kept for the question dialog. attachView
 * must come before viewLoaded so that the model has a presenter and results have a view.
 */
package com.welleto.clinic.mvp.clinic.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welleto.clinic.Constant;
import com.welleto.clinic.custom.dialog.mDialogQuestion;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.model.response.ClinicResponse;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

public class Presenter implements Contract.Presenter {
    private String clinicId;
    private Context context;
    private Drawable logo;
    private final Contract.Model model = new Model();
    /**
     * Starts empty so that the dialog title and log entry still get a string before the response
     * arrives.
     */
    private String clinicName = "";
    private Contract.View view;

    public void attachView(Contract.View view) {
        this.view = view;
        this.model.attachPresenter(this);
    }

    public void viewLoaded(Context context, String clinicId) {
        this.clinicId = clinicId;
        this.context = context;
        this.model.requestClinicDetails(clinicId);
    }

    public void clinicDetailsResult(ClinicResponse response) {
        this.view.showDetails(response);
        this.clinicName = response.getTitle();
        // Glide setup runs on a background thread. Any exception thrown while building the
        // request, such as one from a missing extra, is caught and dropped, and the logo then
        // stays unset.
        AsyncTask.execute(() -> {
            try {
                Glide.with(this.context).asBitmap().load(((Activity) this.context).getIntent().getExtras().getString("imageUrl")).into(new CustomTarget<Bitmap>() {
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(Presenter.this.context.getResources(), resource);
                        ((Activity) Presenter.this.context).runOnUiThread(() -> {
                            // Stored on the UI thread, so a later question click on that thread
                            // sees the decoded logo. Until then it is null.
                            Presenter.this.logo = drawable;
                            Presenter.this.view.showLogo(Presenter.this.logo);
                        });
                    }

                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            } catch (Exception ignore) {
            }
        });
    }

    public void newQuestionSelected() {
        // When the cached SIGNED_IN flag is set, the question dialog opens. Otherwise SignUpActivity
        // starts with request code 0.
        if (Cache.getBoolean(Constant.Cache.SIGNED_IN)) {
            // The title is a fixed prefix followed by the clinic name, and the doctor id argument
            // is empty here, unlike on the doctor screen.
            new mDialogQuestion(this.context, this.clinicId, "", "کلینیک " + this.clinicName, this.logo);
        } else {
            ((Activity) this.context).startActivityForResult(new Intent(this.context, SignUpActivity.class), 0);
        }
        // Logged whether or not the user is signed in, with the sign-in flag appended after the
        // clinic name.
        LogEvent.put(LogEvent.LogName.CLINIC_ASK.toString(), "fromClinic" + this.clinicName + " | USER_LOGGED_IN:" + Cache.getBoolean(Constant.Cache.SIGNED_IN));
    }

    public void onBackPressed() {
        ((Activity) this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ((Activity) this.context).finish();
    }
}
