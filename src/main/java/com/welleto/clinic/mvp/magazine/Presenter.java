/*
 * Coordinates the magazine screen. attachView links the view and points the model back at this
 * presenter, so it must come before viewLoaded, which stores the context and starts the first
 * fetch. A user item in the response shows the membership and stores its fields to prefill the
 * registration screen; without one, the register prompt is shown. An OK result from that screen
 * triggers a reload.
 */
package com.welleto.clinic.mvp.magazine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.welleto.clinic.model.response.MagazineResponse;
import com.welleto.clinic.mvp.magazine.register.MagazineRegisterActivity;

public class Presenter implements Contract.Presenter{

    private Contract.Model model = new Model();
    private Contract.View view;
    private Context context;

    /**
     * Starts as "0" and is sent unchanged whenever no user item has been received yet.
     */
    private String id = "0";
    private String stateId;
    private String address;
    private String postalCode;
    private String date;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
        model.getData();
    }

    /**
     * Before any user item arrives, stateId, address, postalCode and date are still null when
     * passed to the intent.
     */
    @Override
    public void addressPressed() {
        ((Activity)context).startActivityForResult(MagazineRegisterActivity.getMagazineRegisterActivityIntent(context, id, "", stateId, address, postalCode, date), 4);
    }

    @Override
    public void membershipPressed() {

    }

    @Override
    public void registerButtonPressed() {
        ((Activity)context).startActivityForResult(MagazineRegisterActivity.getMagazineRegisterActivityIntent(context, id, "", stateId, address, postalCode, date), 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 4 is the one both buttons use to start the registration screen.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            model.getData();
        }
    }

    @Override
    public void resultData(MagazineResponse response) {
        // A null response changes nothing on screen; the loading overlay has already been hidden
        // by then.
        if (response != null) {

            if (response.getMagazine() != null) {
                view.showMagazine(response.getMagazine());
            }

            if (response.getUserItem() != null) {

                view.showUserMembership(response.getUserItem());

                // These values replace the previous ones on every reload, so the next registration
                // intent carries the latest data.
                stateId = response.getUserItem().getStateId();
                id = response.getUserItem().getId();
                address = response.getUserItem().getAddress();
                postalCode = response.getUserItem().getPostalCode();
                date = response.getUserItem().getWeddingDate();
            } else {
                view.showUserRegister();
            }
        }
    }

    @Override
    public void requestStatus(boolean isRequesting) {
        view.loading(isRequesting);
    }

    /**
     * A failed fetch closes the screen instead of showing an error.
     */
    @Override
    public void resultDataFailed() {
        ((Activity)context).finish();
    }

}
