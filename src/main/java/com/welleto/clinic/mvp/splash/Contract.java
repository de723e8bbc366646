/*
 * Declares the splash screen's three roles. The view reports that it has loaded or that retry was
 * pressed to the presenter, which asks the model to sync and receives the outcome back.
 */
package com.welleto.clinic.mvp.splash;

import android.content.Context;

public interface Contract {

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context);

        void requestResult(boolean result);

        void checkFailed();

        void retryPressed();
    }

    interface Model {
        void attachPresenter(Presenter presenter);

        boolean isUserSignedIn();

        void checkUpdates();
    }

    interface View {
        void showRetry();

        void showAnimationText();
    }
}
