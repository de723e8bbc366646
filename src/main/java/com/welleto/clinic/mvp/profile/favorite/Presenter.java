/*
 * Loads favorites once the view is ready and turns the response into an Adapter for the view. Each
 * successful result builds a new Adapter over the response's items with the grid row layout, so
 * nothing is merged with earlier results. If the request fails, the screen is closed, which relies
 * on the context from viewLoaded being an Activity.
 */
package com.welleto.clinic.mvp.profile.favorite;

import android.app.Activity;
import android.content.Context;

import com.welleto.clinic.R;
import com.welleto.clinic.model.response.FavoriteListResponse;

public class Presenter implements Contract.Presenter {

    private Adapter adapter;

    private Contract.View view;
    private Contract.Model model;

    private Context context;


    //constructor
    public Presenter() {
        // The model gets its presenter only in attachView, which therefore has to run before
        // viewLoaded starts the request.
        model = new Model();
    }


    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }


    @Override
    public void viewLoaded(Context mContext) {
        context = mContext;
        model.getFavoriteList();
    }


    @Override
    public void resultFavoriteList(FavoriteListResponse response) {
        adapter = new Adapter<>(response.getItems(), R.layout.row_layout_grid_favorite);
        view.setAdapter(adapter);
    }


    @Override
    public void resultFavoriteListFailed() {
        ((Activity) context).finish();
    }


    @Override
    public void requestStatus(boolean isLoading) {
        view.loading(isLoading);
    }


}
