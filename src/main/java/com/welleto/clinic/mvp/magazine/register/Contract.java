/*
 * Declares the three roles of the magazine registration screen. The View renders steps, fields and
 * errors, and the Model supplies cached profile data and state titles and submits the form. The
 * Presenter receives every user event and decides what the other two do. The Model reports back
 * through requestStatus and resultPutData, so it needs attachPresenter before putData.
 */
package com.welleto.clinic.mvp.magazine.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welleto.clinic.model.response.BaseResponse;

public interface Contract {
    interface View {
        /**
         * The gender flag comes before mobile here but after it in putData, so arguments must be
         * matched by name, not position.
         */
        void showData(String firstName, String lastName, boolean gender, String mobile, String state, String address, String postalCode, String email, String weddingDate);
        void showFirstLayout();
        void showSecondLayout();
        void showThirdLayout();
        void showFirstNameError();
        void showLastNameError();
        void showAddressError();
        void showPostalCodeError();
        void showEmailError();
        void updateState(String state);
        void setAdapter(Adapter adapter);
        void setDate(String date);
        void loading(boolean loading);
    }

    interface Model {
        void attachPresenter(Presenter presenter);
        String getStateTitle(String id);
        String getMobile();
        boolean getGender();
        String getLastName();
        String getFirstName();
        String getEmail();
        void putData(String magazineId, String firstName, String lastName, String mobile, boolean gender, String address, String postalCode, String email, String date, String stateId);
    }

    interface Presenter {
        void attachView(View view);
        void viewLoaded(Context context, Bundle intentBundle);
        void onActivityResult(int requestCode, int resultCode, Intent data);
        void onBackPressed();
        void stateSelected();
        void dateSelected();
        /**
         * Receives every field on each step; only the current step's fields are checked.
         */
        void nextButtonPressed(String firstName, String lastName, String mobile, boolean gender, String address, String postalCode, String email, String weddingDate);
        void resultPutData(BaseResponse baseResponse);
        void requestStatus(boolean isLoading);
    }
}
