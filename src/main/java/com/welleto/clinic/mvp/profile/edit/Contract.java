/*
 * Declares the three roles of the edit-profile screen. The view marks field errors and shows data.
 * The presenter takes user actions and model callbacks. The model reads cached profile values and
 * sends updates. The model's getGender result feeds showUserInfo's isMale flag, and the view maps
 * relationship status 1, 2 and 3 to single, married and broken.
 */
package com.welleto.clinic.mvp.profile.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.vansuita.pickimage.bean.PickResult;

public interface Contract {
    interface View {
        void firstNameError();

        void lastNameError();

        void genderError();

        void relationshipError();

        void birthdayError();

        void showLoading(boolean loading);

        void setBirthDay(String birthday);

        void showUserInfo(String firstName, String lastName, String displayName, boolean isMale, int relationshipStatus, String birthday);

        void displayNameError();

        void updateUserProfile(Bitmap croppedImageBitmap);

        void showImageLoading(boolean loading, boolean success);
    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context);

        void birthdaySelected();

        /**
         * Takes raw field text and the checked state of all five radio buttons, while the model's
         * requestProfileUpdate takes one gender flag and one status int.
         */
        void submitSelected(String firstName, String lastName, String displayName, boolean female, boolean male, boolean single, boolean married, boolean broken, String birthday);

        void stopLoading();

        void updateSuccess();

        void pictureResult(PickResult result);

        void croppedImage(Intent data);

        /**
         * Takes the same loading and success flags as the view's showImageLoading.
         */
        void imageUploadResult(boolean loading, boolean success);

        void imageUpdated();
    }

    interface Model {
        void attachPresenter(Presenter presenter);

        String getFirstName();

        String getLastName();

        boolean getGender();

        int getRelationshipStatus();

        String getBirthday();

        void requestProfileUpdate(String firstName, String lastName, String displayName, boolean male, int relationshipStatus, String birthday);

        String getDisplayName();

        void requestImageUpdate(String imagePath);
    }
}
