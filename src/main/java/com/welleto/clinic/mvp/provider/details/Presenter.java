/*
 * Holds the provider-details screen state and sits between the activity and the network Model.
 * attachView must run first, because it also connects this presenter to the Model. viewLoaded then
 * stores the context, id and short title, reads the screen size and starts the fetch.
 * resultGetProvider keeps the returned provider in item, and the price request, like and comments
 * actions read it, so they depend on a successful fetch. A like made while signed out is sent
 * again from onActivityResult once sign-in succeeds.
 */
package com.welleto.clinic.mvp.provider.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Caller;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.ProviderModel;
import com.welleto.clinic.model.response.ProviderResponse;
import com.welleto.clinic.mvp.comment.CommentActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import java.util.ArrayList;

public class Presenter implements Contract.Presenter {

    private final Contract.Model model = new Model();

    private Contract.View view;
    private Context context;
    /**
     * The current provider; only resultGetProvider replaces it, and likeChanged edits it in place.
     */
    private ProviderModel item;
    private String id, shortTitle;
    private int screenHeight, screenWidth;
    private int commentsCount;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;

        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context, String id, String shortTitle) {
        this.context = context;
        this.id = id;
        this.shortTitle = shortTitle;

        // The context must be an Activity, because the sign-up and finish paths cast it the same
        // way. The pixel sizes are read once here and reused for every showDetails call.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        model.requestGetProvider(id);
    }

    @Override
    public void loading(boolean show) {
        view.loading(show);
    }

    @Override
    public void resultGetProvider(ProviderResponse response) {
        this.item = response.getItem();

        this.commentsCount = response.getItem().getCommentsCount();

        view.showDetails(response.getItem(), screenWidth, screenHeight);

        // Makes sure there is a list that can take the insert below; an empty list from the server
        // is replaced as well.
        if (null == item.getGallery() || item.getGallery().isEmpty())
            item.setGallery(new ArrayList<>());

        // When a body image URL exists, an entry built from the body and title image URLs is
        // inserted at index 0. For example, two gallery images plus a body image give three
        // entries, with the new entry at position 0 in both the thumbnails and the pager.
        if (null != item.getBodyImageUrl() && !item.getBodyImageUrl().isEmpty())
            item.getGallery().add(0, new BaseModel("0", item.getBodyImageUrl() , item.getTitleImageUrl()));

        // The adapter wraps item's own gallery list, and the activity later hands that same list
        // to the pager.
        view.setImagePreviewAdapter(new GalleryAdapter(item.getGallery(), this));
    }

    @Override
    public void requestPrice() {
        // Signed-in users get a confirmation dialog. Everyone else goes to sign-up with request
        // code 0, which onActivityResult does not act on, so no price request follows the sign-in.
        if (Cache.getBoolean(Constant.Cache.SIGNED_IN)) {

            View v = View.inflate(context, R.layout.dialog_price_request, null);
            CheckBox checkbox = v.findViewById(R.id.checkbox);
            checkbox.setText(shortTitle);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.title_price_request)
                    .setMessage(item.getTitle())
                    .setView(v)
                    .setPositiveButton(R.string.title_submit_request, (dialog1, which) -> model.requestPrice(checkbox.isChecked(), id))
                    .create();

            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.show();
        } else
            ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class), 0);

        LogEvent.put(LogEvent.LogName.PRICE_REQUEST.toString(), "fromDetail USER_LOGGED_IN:" + Cache.getBoolean(Constant.Cache.SIGNED_IN));
    }

    @Override
    public void priceRequestVisible(boolean visible) {
        view.setPriceRequestFabVisible(visible);
    }

    @Override
    public void favoriteSelected() {
        // The current like state is passed as it stands and the Model inverts it. Signed-out users
        // go to sign-up with a code that onActivityResult later replays.
        if (Cache.getBoolean(Constant.Cache.SIGNED_IN))
            model.requestChangeLike(item.isLikeByCurrentUser(), item.getId());
        else
            gotoSignIn(Constant.RequestCode.SIGN_IN_FROM_SUBMIT_LIKE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful sign-in that was started by favoriteSelected: the like toggle
        // that was waiting for it is sent now.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.RequestCode.SIGN_IN_FROM_SUBMIT_LIKE: {
                    model.requestChangeLike(item.isLikeByCurrentUser(), item.getId());
                    break;
                }
            }
        }
    }

    @Override
    public void showComments() {
        context.startActivity(new Intent(context, CommentActivity.class)
                .putExtra("id", item.getId())
                .putExtra("commentsCount", commentsCount));
    }

    @Override
    public void likeChanged(boolean likeByCurrentUser) {
        item.setLikeByCurrentUser(likeByCurrentUser);
        // The count is adjusted locally instead of fetched again: liking at 10 gives 11, unliking
        // at 10 gives 9. The whole details view is then redrawn.
        item.setLikes(likeByCurrentUser ? item.getLikes() + 1 : item.getLikes() - 1);
        view.showDetails(item, screenWidth, screenHeight);
    }

    @Override
    public void callSelected() {
        LogEvent.put(LogEvent.LogName.CALL_TO_PROVIDER.toString(),"");

        // Logs that the number list was shown, with an empty number; call later logs the chosen
        // number with the action "before", ahead of dialing.
        model.putLog(id, "", "show");

        view.showNumbers();
    }

    @Override
    public void call(CharSequence number) {
        model.putLog(id, number.toString(), "before");

        Caller.callTo(context, "", number.toString());
    }

    @Override
    public void resultGetProviderFailed() {
        ((Activity) context).finish();
    }

    @Override
    public void selectedImagePosition(int position) {
        view.setImage(position);
    }

    private void gotoSignIn(int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class), requestCode);
    }
}
