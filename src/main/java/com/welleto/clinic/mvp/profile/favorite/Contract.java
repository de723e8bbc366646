/*
 * Defines the view, presenter and model roles of the favorites screen. The view shows an adapter
 * and a loading state, the model fetches the list, and the presenter sits between them, receiving
 * the model's results and request status.
 */
package com.welleto.clinic.mvp.profile.favorite;

import android.content.Context;

import com.welleto.clinic.model.response.FavoriteListResponse;

public interface Contract {
    interface View {
        void setAdapter(Adapter adapter);
        void loading(boolean isLoading);
    }
    interface Presenter {
        void attachView(Contract.View view);
        void viewLoaded(Context context);

        void resultFavoriteList(FavoriteListResponse response);
        void resultFavoriteListFailed();
        void requestStatus(boolean isLoading);
    }
    interface Model {
        void attachPresenter(Contract.Presenter presenter);
        void getFavoriteList();

    }
}
