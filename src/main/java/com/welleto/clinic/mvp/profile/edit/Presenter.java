/*
 * Drives the profile edit screen: it fills the form from the model, opens a Persian date picker
 * for the birthday, validates and submits the form, and runs the profile picture flow from pick to
 * crop to upload. The model calls back into this class through stopLoading, updateSuccess,
 * imageUpdated and imageUploadResult, and those results are forwarded to the view. attachView must
 * come first so the model has its presenter. viewLoaded must run before any method that uses
 * context, and that context is cast to Activity to close the screen or launch the cropper.
 */
package com.welleto.clinic.mvp.profile.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.welleto.clinic.R;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;
import com.vansuita.pickimage.bean.PickResult;
import com.yalantis.ucrop.UCrop;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class Presenter implements Contract.Presenter {
    private Contract.View view;
    private Contract.Model model;
    /**
     * Set in viewLoaded and null until then, so birthdaySelected, updateSuccess, pictureResult and
     * croppedImage fail if called earlier.
     */
    private Context context;

    //constructor
    public Presenter() {
        model = new Model();
    }


    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        // Links the model back to this presenter so its request callbacks have a target.
        model.attachPresenter(this);
    }


    @Override
    public void viewLoaded(Context mContext) {
        context = mContext;
        view.showUserInfo(model.getFirstName(),
                model.getLastName(),
                model.getDisplayName(),
                model.getGender(),
                model.getRelationshipStatus(),
                model.getBirthday());

    }


    @Override
    public void birthdaySelected() {

        // Starts as a fresh calendar, then is set either from the stored birthday or to a fixed
        // fallback date.
        PersianCalendar persianCalendar = new PersianCalendar();
        // Any failure here lands in the catch and uses the fallback date instead; this covers a
        // null birthday, fewer than three parts or a non-numeric part.
        try {
            // The separator comes from a string resource and split treats it as a regular
            // expression; the parts are read in year, month, day order.
            String[] date = model.getBirthday()
                    .split(context.getString(R.string.value_date_split));

            persianCalendar.setPersianDate(
                    Integer.parseInt(date[0]),
                    Integer.parseInt(date[1]),
                    Integer.parseInt(date[2]));

        } catch (Exception e) {
            persianCalendar.setPersianDate(1370, 1, 1);
        }

        // The picker opens on the parsed or fallback date with years from 1300 upward. Its result
        // goes only to the view and is not saved to the model.
        PersianDatePickerDialog datePickerDialog = new PersianDatePickerDialog(context)
                .setPositiveButtonString(context.getString(R.string.title_submit_birthday))
                .setNegativeButton(context.getString(R.string.title_cancel))
                .setTodayButtonVisible(false)
                .setMaxYear(-1)
                .setMinYear(1300)
                .setActionTextColor(Color.GRAY)
                .setInitDate(persianCalendar, true)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {

                        // Month and day are zero-padded to two digits so the text keeps the
                        // year-separator-month-separator-day shape. For year 1375, month 3, day 12
                        // this gives "1375", "03" and "12" joined by the separator.
                        String month = String.valueOf(persianCalendar.getPersianMonth());
                        if (month.length() != 2) month = "0" + month;
                        String day = String.valueOf(persianCalendar.getPersianDay());
                        if (day.length() != 2) day = "0" + day;

                        String date =
                                persianCalendar.getPersianYear()
                                        + context.getString(R.string.value_date_split)
                                        + month
                                        + context.getString(R.string.value_date_split)
                                        + day;
                        //show in edit text
                        view.setBirthDay(date);
                    }

                    @Override
                    public void onDismissed() {
                    }
                });
        datePickerDialog.show();

    }


    @Override
    public void submitSelected(String firstname,
                               String lastname,
                               String displayName,
                               boolean genderFemale,
                               boolean genderMale,
                               boolean relationshipSingle,
                               boolean relationshipMarried,
                               boolean relationshipDivorced,
                               String birthday) {

        // The checks run in order, and only the first failing field is logged and reported, so the
        // user sees one error at a time.
        if (!Validator.name(firstname)) {
            LogEvent.put(LogEvent.LogName.EDIT_PROFILE_ERROR.toString(),
                    "firstname");
            view.firstNameError();
        } else if (!Validator.name(lastname)) {
            LogEvent.put(LogEvent.LogName.EDIT_PROFILE_ERROR.toString(),
                    "lastname");
            view.lastNameError();
        } else if (!displayName.isEmpty() && !Validator.name(displayName)) {
            LogEvent.put(LogEvent.LogName.EDIT_PROFILE_ERROR.toString(),
                    "displayName");
            view.displayNameError();
        } else if (!genderFemale && !genderMale) {
            LogEvent.put(LogEvent.LogName.EDIT_PROFILE_ERROR.toString(),
                    "gender");
            view.genderError();
        } else if (!relationshipSingle && !relationshipMarried && !relationshipDivorced) {
            LogEvent.put(LogEvent.LogName.EDIT_PROFILE_ERROR.toString(),
                    "relation");
            view.relationshipError();
        } else if (!Validator.date(birthday)) {
            LogEvent.put(LogEvent.LogName.EDIT_PROFILE_ERROR.toString(),
                    "birthday");
            view.birthdayError();
        } else {

            LogEvent.put(LogEvent.LogName.EDIT_PROFILE_SUCCESS.toString(),
                    "");

            // The loading indicator stays on until the model calls stopLoading.
            view.showLoading(true);

            // 1 = single, 2 = married, 3 = divorced
            int relationship = 1;
            // If more than one status flag is true, divorced takes precedence over married. Single
            // is the default when neither is set.
            if (relationshipDivorced) relationship = 3;
            else if (relationshipMarried) relationship = 2;
            model.requestProfileUpdate(
                    firstname,
                    lastname,
                    displayName,
                    genderMale,
                    relationship,
                    birthday
            );

        }

    }


    @Override
    public void stopLoading() {
        view.showLoading(false);
    }


    @Override
    public void updateSuccess() {
        // Runs after a successful profile update and closes the screen, so context has to be an
        // Activity.
        Toaster.longNormal(
                context.getString(
                        R.string.message_your_data_successfully_submit
                )
        );
        ((Activity) context).finish();
    }


    @Override
    public void pictureResult(PickResult result) {
        try {
            // The crop target sits next to the picked file, named by appending "1.png" to its
            // path. createNewFile returns false if that file already exists.
            File croppedImageFile = new File(result.getPath() + "1.png");
            croppedImageFile.createNewFile();
            // Starts UCrop from the activity with a square frame and output capped at 400 by 400
            // pixels. croppedImage expects the result Intent that UCrop produces.
            UCrop.of(
                    Uri.fromFile(new File(result.getPath())),
                    Uri.fromFile(croppedImageFile)
            )
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(400, 400)
                    .start(((Activity) context));

            LogEvent.put(LogEvent.LogName.PROFILE_PICTURE.toString(),
                    "selecting");
        } catch (Exception ignore) {
            LogEvent.put(LogEvent.LogName.PROFILE_PICTURE.toString(),
                    "selecting error");
            Toaster.longNormal(context.getString(R.string.error_selecting_image));
        }
    }


    @Override
    public void imageUpdated() {
        LogEvent.put(LogEvent.LogName.PROFILE_PICTURE.toString(),
                "success");
        Toaster.longNormal(context.getString(R.string.message_your_picture_successfully_submit));
    }


    @Override
    public void imageUploadResult(boolean isLoading, boolean result) {
        // The view receives both flags as they are. A failure is logged only once loading has
        // ended and the result is false.
        view.showImageLoading(isLoading, result);
        if (!isLoading && !result) {
            LogEvent.put(LogEvent.LogName.PROFILE_PICTURE.toString(),
                    "failure");
        }
    }


    @Override
    public void croppedImage(Intent data) {
        try {
            // Reads the cropped image URI from UCrop's result Intent and loads it as a Bitmap
            // through the content resolver.
            Uri resultUri = UCrop.getOutput(data);
            Bitmap bitmap = MediaStore.Images.Media
                    .getBitmap(context.getContentResolver(), resultUri);
            // The new picture is shown right away, before the upload finishes.
            view.updateUserProfile(bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is encoded as full-quality JPEG and then as Base64 with Android's DEFAULT
            // flag, which wraps the string sent to the model with line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            model.requestImageUpdate(encodedImage);

            LogEvent.put(LogEvent.LogName.PROFILE_PICTURE.toString(),
                    "cropped");
        } catch (IOException e) {
            e.printStackTrace();
            LogEvent.put(LogEvent.LogName.PROFILE_PICTURE.toString(),
                    "cropping error");
        }
    }


}
