/*
 * Declares the three roles of the knowledge content screen. The Presenter drives the View's
 * loading overlay, content and gallery, and the Model answers requestItem through the Presenter's
 * loading, contentResult and requestFailed. attachView and attachPresenter have to run before any
 * request.
 */
package com.welleto.clinic.mvp.knowledge.content;

import android.content.Context;

import com.welleto.clinic.model.Item;
import com.welleto.clinic.model.response.ContentResponse;

public interface Contract {
    interface View {
        void loading(boolean isLoading);

        void showContent(Item item, int width, int height);

        void setGalleryAdapter(GalleryAdapter galleryAdapter);
    }

    interface Model {
        void attachPresenter(Contract.Presenter presenter);

        void requestItem(String id);
    }

    interface Presenter {
        void viewLoaded(Context context, String id);

        void attachView(Contract.View view);

        void contentResult(ContentResponse contentResponse);

        void loading(boolean isLoading);

        void requestFailed();

        void commentButtonSelected();
    }
}
