/*
 * Renders the magazine screen: a magazine card, either the user's membership with their postal
 * address or a register prompt, and a loading overlay. Every show method is driven by the
 * presenter. The activity only forwards taps and activity results to it and passes its own context
 * on load. setListener uses views found in bindView, so bindView must run first.
 */
package com.welleto.clinic.mvp.magazine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.MagazineModel;
import com.welleto.clinic.model.MagazineUserModel;

public class MagazineActivity extends mAppCompatActivity implements Contract.View{

    /**
     * The presenter creates its own Model, so this activity never talks to the model directly.
     */
    private Contract.Presenter presenter = new Presenter();

    private MaterialCardView cardViewMagazine;
    private ImageView imageView;
    private TextView textViewReleaseDate;
    private TextView textViewSendDate;
    private RelativeLayout relativeLayoutMembership;
    private TextView textViewMembershipMonths;
    private TextView textViewAddress;
    private RelativeLayout relativeLayoutNotMembership;
    private Button buttonRegister;
    private RelativeLayout relativeLayoutLoading;
    private RelativeLayout relativeLayoutAddress;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_magazine;
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // The presenter casts this context to Activity so it can start the registration screen and
        // finish this one.
        presenter.viewLoaded(context);
    }

    @Override
    protected void bindView() {
        // Every view used by the show methods is looked up here; a show method called before this
        // would hit null fields.
        cardViewMagazine = findViewById(R.id.card_view_magazine);
        imageView = findViewById(R.id.image_view);
        textViewReleaseDate = findViewById(R.id.text_view_release_date);
        textViewSendDate = findViewById(R.id.text_view_send_date);

        relativeLayoutMembership = findViewById(R.id.relative_layout_member);
        textViewMembershipMonths = findViewById(R.id.text_view_membership_months);
        textViewAddress = findViewById(R.id.text_view_address);

        relativeLayoutNotMembership = findViewById(R.id.relative_layout_not_member);
        buttonRegister = findViewById(R.id.button_register);

        relativeLayoutLoading = findViewById(R.id.relative_layout_loading);

        relativeLayoutAddress = findViewById(R.id.relative_layout_address);
    }

    @Override
    protected void setListener() {

        // The register button and the address row both open the same registration screen through
        // the presenter, with request code 4.
        buttonRegister.setOnClickListener(v -> presenter.registerButtonPressed());

        relativeLayoutAddress.setOnClickListener(v -> presenter.addressPressed());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The presenter reloads the data only when request code 4 comes back with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMagazine(MagazineModel magazineModel) {
        // The card is shown as long as at least one of its parts is available
        boolean hasMagazine = false;

        // A null or empty value hides only its own view, and a present one shows it again. The card
        // disappears only when all three parts are missing.
        if (magazineModel.getImageUrl() != null && !magazineModel.getImageUrl().isEmpty()) {
            // Glide loads the image asynchronously; the view is made visible at once and fills in
            // when loading finishes.
            Glide.with(context).load(magazineModel.getImageUrl()).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            hasMagazine = true;
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (magazineModel.getPublishDate() != null && !magazineModel.getPublishDate().isEmpty()) {
            textViewReleaseDate.setText(magazineModel.getPublishDate());
            textViewReleaseDate.setVisibility(View.VISIBLE);
            hasMagazine = true;
        } else {
            textViewReleaseDate.setVisibility(View.GONE);
        }

        if (magazineModel.getSendDate() != null && !magazineModel.getSendDate().isEmpty()) {
            textViewSendDate.setText(magazineModel.getSendDate());
            textViewSendDate.setVisibility(View.VISIBLE);
            hasMagazine = true;
        } else {
            textViewSendDate.setVisibility(View.GONE);
        }

        cardViewMagazine.setVisibility(hasMagazine ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showUserMembership(MagazineUserModel magazineUserModel) {
        // The member and non-member layouts are always toggled as a pair, so at most one of them
        // is visible.
        relativeLayoutMembership.setVisibility(View.VISIBLE);
        relativeLayoutNotMembership.setVisibility(View.GONE);

        // The address is appended to a fixed label; string concatenation prints "null" when the
        // address is null.
        textViewAddress.setText("آدرس پستی شما: " +magazineUserModel.getAddress());
    }

    @Override
    public void showUserRegister() {
        relativeLayoutNotMembership.setVisibility(View.VISIBLE);
        relativeLayoutMembership.setVisibility(View.GONE);
    }

    @Override
    public void loading(boolean isLoading) {
        // The overlay follows requestStatus, so it shows for the whole of each fetch.
        relativeLayoutLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

}
