package com.welleto.clinic.mvp.knowledge.details;

import android.content.Context;

import com.welleto.clinic.model.response.ItemListResponse;

/**
 * Defines the knowledge details screen's roles: the presenter starts a Model request on load, the
 * Model reports progress through loading and results through detailsResult, and the presenter
 * drives the View's adapter, spinner and empty-state image.
 */
public interface Contract {
    interface View {

        void setAdapter(Adapter adapter);

        void loading(boolean visibility);

        void setNoItemVisibility(boolean visibility);
    }

    interface Presenter {

        void attachView(Contract.View view);

        void viewLoaded(Context context, String id, String query);

        void detailsResult(ItemListResponse response);

        void loading(boolean visibility);
    }


    interface Model {

        void attachPresenter(Contract.Presenter presenter);

        void requestDetails(String id, String query);
    }

}
