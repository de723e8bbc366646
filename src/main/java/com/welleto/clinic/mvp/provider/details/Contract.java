/*
 * Declares the provider-details screen's three roles: a View that renders, a Presenter that holds
 * screen state and reacts to user actions, and a Model that makes the network requests. Calls run
 * from View to Presenter to Model, and results come back as Presenter callbacks such as
 * resultGetProvider, resultGetProviderFailed, likeChanged and priceRequestVisible, which then
 * drive View methods.
 */
package com.welleto.clinic.mvp.provider.details;

import android.content.Context;
import android.content.Intent;

import com.welleto.clinic.model.ProviderModel;
import com.welleto.clinic.model.response.ProviderResponse;

public interface Contract {

    interface View {
        void loading(boolean show);

        /**
         * screenWidth receives a pixel width.
         */
        void showDetails(ProviderModel body, int screenWidth, int screenHeight);

        void setPriceRequestFabVisible(boolean visible);

        void showNumbers();

        void setImagePreviewAdapter(GalleryAdapter galleryAdapter);

        void setImage(int position);
    }

    interface Presenter {
        void attachView(View view);

        void requestPrice();

        void priceRequestVisible(boolean visible);

        void favoriteSelected();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void viewLoaded(Context context, String id, String shortTitle);

        void loading(boolean show);

        void resultGetProvider(ProviderResponse response);

        void showComments();

        void likeChanged(boolean likeByCurrentUser);

        void callSelected();

        void call(CharSequence number);

        void resultGetProviderFailed();

        void selectedImagePosition(int position);
    }

    /**
     * attachPresenter must be called before requestGetProvider, requestPrice or requestChangeLike,
     * because each of them reports back through the stored presenter; putLog never touches it.
     */
    interface Model {

        void requestGetProvider(String id);

        void attachPresenter(Presenter presenter);

        /**
         * sendToRelated carries the checkbox state from the price request dialog.
         */
        void requestPrice(boolean sendToRelated, String id);

        void requestChangeLike(boolean likeByCurrentUser, String id);

        void putLog(String providerId, String number, String action);
    }
}
