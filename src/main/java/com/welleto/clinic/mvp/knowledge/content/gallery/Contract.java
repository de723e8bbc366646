/*
 * Defines the gallery screen's roles: the View shows a thumbnail adapter, one full image and its
 * caption, while the Presenter is told of the view, the load and each thumbnail choice.
 */
package com.welleto.clinic.mvp.knowledge.content.gallery;

import android.content.Context;

public interface Contract {
    interface View {

        void setRecyclerViewAdapter(GalleryAdapter adapter);

        void showImageUrl(String url);

        void setText(String text);
    }

    interface Presenter {

        void attachView(Contract.View view);

        void selectedImagePosition(int position);

        void viewLoaded(Context context);
    }


    interface Model {
        void attachPresenter(Contract.Presenter presenter);
    }

}
