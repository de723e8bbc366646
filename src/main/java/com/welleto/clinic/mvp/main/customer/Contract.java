/*
 * Declares the three roles of the customer main screen in MVP form. The model builds or fetches
 * lists and user info and pushes them to the presenter through callbacks instead of return values.
 * The presenter receives lifecycle, menu, permission and activity-result events from the view and
 * then drives it through the View methods. The view only renders adapters, profile details,
 * loading state and menu visibility.
 */
package com.welleto.clinic.mvp.main.customer;

import android.content.Context;
import android.content.Intent;

import com.welleto.clinic.model.BaseModel;

import java.util.List;

public interface Contract {
    interface Model {
        void attachPresenter(Presenter presenter);

        /**
         * The reply arrives later through Presenter.stopLoading and servicesResult, not as a
         * return value.
         */
        void requestList();

        void getProviders();

        void getCategory();

        void getOther();

        boolean hasProviderList();

        String getUserName();

        String getUserProfileUrl();
    }


    interface View {
        void setProfileInfo(boolean isLoggedIn, String userName, String urlProfile);

        void setCategoryAdapter(CategoryAdapter adapter);

        void setOtherAdapter(CategoryAdapter adapter);

        void setProviderAdapter(CategoryAdapter adapter);

        void loading(boolean isLoading);

        void showPresenterInMenu();
    }

    interface Presenter {
        void navigationItemSelected(int id);

        void profileSelected();

        void categoryList(List<BaseModel> list);

        void otherList(List<BaseModel> list);

        void providerList(List<BaseModel> list);

        void servicesResult(List<BaseModel> list);

        void stopLoading();

        void exitApp();

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onResume();

        void activityResult(int requestCode, int resultCode, Intent data);

        void attachView(View view);

        void viewLoaded(Context context);
    }
}
