/*
 * Coordinates the knowledge content screen. attachView links the view and the model; viewLoaded
 * records the context, item id and display size and starts the request. contentResult then pushes
 * the item to the view and keeps its comment count for the comments screen.
 */
package com.welleto.clinic.mvp.knowledge.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.welleto.clinic.model.response.ContentResponse;
import com.welleto.clinic.mvp.comment.CommentActivity;

public class Presenter implements Contract.Presenter {
    private Contract.Model model = new Model();
    private Contract.View view;
    private Context context;
    private int screenHeight;
    private int screenWidth;
    private String id = "0";
    private int commentsCount = 0;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context, String id) {
        this.context = context;
        this.id = id;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        model.requestItem(id);
    }

    @Override
    public void loading(boolean isLoading) {
        view.loading(isLoading);
    }

    @Override
    public void contentResult(ContentResponse contentResponse) {
        view.showContent(contentResponse.getItem(), screenWidth, screenHeight);
        commentsCount = contentResponse.getItem().getCommentsCount();
        // The gallery is set up only when the item has at least one image.
        if (contentResponse.getItem().getImages() != null && contentResponse.getItem().getImages().size() > 0)
            view.setGalleryAdapter(new GalleryAdapter(
                    contentResponse.getItem().getImages(), screenWidth, screenHeight));
    }

    @Override
    public void commentButtonSelected() {
        // Passes the id from viewLoaded and the count from the last contentResult; before any
        // result arrives the count is 0.
        context.startActivity(new Intent(context, CommentActivity.class)
                .putExtra("id", id)
                .putExtra("commentsCount", commentsCount));
    }

    @Override
    public void requestFailed() {
        ((Activity) context).finish();
    }

}
