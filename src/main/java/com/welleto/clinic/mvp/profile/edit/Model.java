/*
 * Reads profile fields from the cache and sends profile and picture updates to the server through
 * Retrofit, reporting back to the attached presenter. A presenter must be attached before any
 * request, since every callback uses it. A profile save writes the sent values to the cache only
 * on success; a failure only stops the loading state. A picture upload signals its start, then
 * success or failure, through imageUploadResult.
 */
package com.welleto.clinic.mvp.profile.edit;

import com.welleto.clinic.App;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.SendImage;
import com.welleto.clinic.model.response.ProfileImageResponse;
import com.welleto.clinic.model.response.UserResponse;

public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getFirstName() {
        return Cache.getString(Constant.Cache.FIRST_NAME);
    }

    @Override
    public String getLastName() {
        return Cache.getString(Constant.Cache.LAST_NAME);
    }

    @Override
    public boolean getGender() {
        return Cache.getBoolean(Constant.Cache.GENDER);
    }

    /**
     * Returns whatever int is cached; the edit view checks a status button only for 1, 2 or 3.
     */
    @Override
    public int getRelationshipStatus() {
        return Cache.getInt(Constant.Cache.RELATIONSHIP_STATUS);
    }

    @Override
    public String getBirthday() {
        // If the cached BIRTHDAY value does not pass Validator.date, the placeholder text is returned
        // instead of a date.
        return (Validator.date(Cache.getString(Constant.Cache.BIRTHDAY))) ? Cache.getString(Constant.Cache.BIRTHDAY) : App.getContext().getString(R.string.place_holder_choose_birthday);
    }

    @Override
    public void requestProfileUpdate(final String firstName, final String lastName, final String displayName, final boolean gender, final int relationshipStatus, final String birthday) {
        // The cached PROFILE_ID value goes first in every profile request. Display name and birthday
        // pass through Converter.valueChecked first.
        ApiClient.getClient().create(ApiService.class).saveProfile(
                Cache.getString(Constant.Cache.PROFILE_ID),
                firstName,
                lastName,
                Converter.valueChecked(displayName),
                gender,
                relationshipStatus,
                Converter.valueChecked(birthday)
        ).enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                // Loading stops first. The cache then stores the values as typed, not the
                // valueChecked versions that were sent. updateSuccess runs last, so anything it
                // reads from the cache sees the new profile.
                presenter.stopLoading();
                Cache.set(Constant.Cache.BIRTHDAY, birthday);
                Cache.set(Constant.Cache.FIRST_NAME, firstName);
                Cache.set(Constant.Cache.LAST_NAME, lastName);
                Cache.set(Constant.Cache.DISPLAY_NAME, displayName);
                Cache.set(Constant.Cache.GENDER, gender);
                Cache.set(Constant.Cache.RELATIONSHIP_STATUS, relationshipStatus);
                presenter.updateSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the cache keeps the old profile and updateSuccess is not called.
                presenter.stopLoading();
            }
        }));
    }

    @Override
    public String getDisplayName() {
        return Cache.getString(Constant.Cache.DISPLAY_NAME);
    }

    @Override
    public void requestImageUpdate(String imagePath) {
        // Called before the request is queued, so the spinner shows for the whole upload.
        presenter.imageUploadResult(true, true);
        ApiClient.getClient().create(ApiService.class).updateImageProfile(new SendImage(Cache.getString(Constant.Cache.PROFILE_ID), imagePath)).enqueue(new mCallback<>(new mCallback.OnResponseListener<ProfileImageResponse>() {
            @Override
            public void onSuccess(ProfileImageResponse response) {
                presenter.imageUpdated();
                // Must come before imageUploadResult(false, true), because the view reloads the
                // picture from USER_IMAGE_URL.
                Cache.set(Constant.Cache.USER_IMAGE_URL, response.getImageUrl());
                presenter.imageUploadResult(false, true);
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure USER_IMAGE_URL keeps its old value and the view shows the
                // placeholder.
                presenter.imageUploadResult(false, false);
            }
        }));
    }
}
