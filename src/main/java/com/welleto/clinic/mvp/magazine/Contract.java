/*
 * Declares the magazine screen's roles. The view shows the magazine, the user's membership or a
 * register prompt, and a loading state. The presenter takes taps, activity results and the model's
 * outcomes. The model fetches the data and reports back only through the attached presenter.
 */
package com.welleto.clinic.mvp.magazine;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.welleto.clinic.model.MagazineModel;
import com.welleto.clinic.model.MagazineUserModel;
import com.welleto.clinic.model.response.MagazineResponse;

public interface Contract {

    interface View {
        void showMagazine(MagazineModel magazineModel);

        void showUserMembership(MagazineUserModel magazineUserModel);

        void showUserRegister();

        void loading(boolean isLoading);

    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context);

        void addressPressed();

        void membershipPressed();

        void registerButtonPressed();

        /**
         * Receives the results forwarded from the activity's own onActivityResult.
         */
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void resultData(MagazineResponse response);

        void resultDataFailed();

        /**
         * The model calls this with true before a request and with false once it ends, whether it
         * succeeds or fails.
         */
        void requestStatus(boolean isRequesting);
    }

    interface Model {
        void attachPresenter(Presenter presenter);

        void getData();

        void requestDeactivateMagazineMembership();
    }

}
