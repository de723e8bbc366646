/*
 * Drives the doctor details screen. viewLoaded stores both ids and the context and requests the
 * doctor. doctorDetailsResult shows the response, keeps the full name and loads the photo from the
 * activity's imageUrl extra, which DoctorsAdapter sets. Glide decodes the photo off the calling
 * thread, and the photo is handed to the view on the UI thread, where it is also kept for the
 * question dialog. attachView must come before viewLoaded so that the model has a presenter and
 * results have a view.
 */
package com.welleto.clinic.mvp.clinic.doctors;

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
import com.welleto.clinic.model.response.DoctorResponse;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

public class Presenter implements Contract.Presenter {
    private String clinicId;
    /**
     * Must be an Activity, because it is cast to one to read the intent, post work to the UI
     * thread and start sign-up.
     */
    private Context context;
    private String doctorId;
    /**
     * Stays null until doctorDetailsResult runs.
     */
    private String doctorName;
    private Drawable logo;
    private final Contract.Model model = new Model();
    private Contract.View view;

    public void attachView(Contract.View view) {
        this.view = view;
        this.model.attachPresenter(this);
    }

    public void viewLoaded(Context context, String clinicId, String doctorId) {
        this.clinicId = clinicId;
        this.doctorId = doctorId;
        this.context = context;
        this.model.requestDoctorDetails(doctorId);
    }

    public void doctorDetailsResult(DoctorResponse response) {
        this.view.showDetails(response);
        this.doctorName = response.getFullName();
        // Exceptions thrown while building the Glide request, such as one from a missing extra,
        // are caught and dropped, which leaves the photo unset.
        AsyncTask.execute(() -> {
            try {
                Glide.with(this.context).asBitmap().load(((Activity) this.context).getIntent().getExtras().getString("imageUrl")).into(new CustomTarget<Bitmap>() {
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(Presenter.this.context.getResources(), resource);
                        ((Activity) Presenter.this.context).runOnUiThread(() -> {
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
        // When the cached SIGNED_IN flag is set, the dialog opens with both ids. Otherwise
        // SignUpActivity starts with request code 0.
        if (Cache.getBoolean(Constant.Cache.SIGNED_IN)) {
            // Unlike on the clinic screen, the dialog gets the doctor id and uses the doctor's
            // full name as its title.
            new mDialogQuestion(this.context, this.clinicId, this.doctorId, this.doctorName, this.logo);
        } else {
            ((Activity) this.context).startActivityForResult(new Intent(this.context, SignUpActivity.class), 0);
        }
        LogEvent.put(LogEvent.LogName.CLINIC_ASK.toString(), "fromDoctor" + this.doctorName + " | USER_LOGGED_IN:" + Cache.getBoolean(Constant.Cache.SIGNED_IN));
    }
}
