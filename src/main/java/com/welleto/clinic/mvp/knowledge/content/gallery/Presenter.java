/*
 * Reads the image list and start index from the hosting activity's Intent, gives the view a
 * thumbnail adapter wired back to this presenter, and shows the chosen image with its title.
 * attachView must run before viewLoaded because both paths use view; missing extras or an empty
 * list end the activity instead.
 */
package com.welleto.clinic.mvp.knowledge.content.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Presenter implements Contract.Presenter {

    private Contract.View view;
    private Contract.Model model = new Model();
    private Context context;

    private List<BaseModel> images = new ArrayList<>();

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        this.model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;

        // The context must be an Activity, since the Intent is read from it and error() finishes
        // it.
        Intent intent = ((Activity) context).getIntent();

        if (intent != null && intent.getExtras() != null) {

            this.images = intent.getExtras().getParcelableArrayList("images");

            if (this.images != null && this.images.size() > 0) {

                view.setRecyclerViewAdapter(new GalleryAdapter(this.images, this));
                // Starts on the passed index, or 0 when absent; with three images and selected 2,
                // the third image's URL and title are shown.
                selectedImagePosition(intent.getExtras().getInt("selected",0));
            } else {
                error();
            }
        }else
            error();
    }

    @Override
    public void selectedImagePosition(int position) {
        view.showImageUrl(images.get(position).getImageUrl());
        view.setText(images.get(position).getTitle());
    }

    private void error(){
        Toaster.longNormal("اشکال در تصاویر انتخابی");
        ((Activity) context).finish();
    }
}
