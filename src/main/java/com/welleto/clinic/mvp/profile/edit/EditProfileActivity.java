/*
 * Renders the edit-profile form, passes every user action to its presenter, and receives results
 * through the Contract.View methods. A new picture comes from the pick-image dialog, whose result
 * reaches onPickResult, and from the crop screen, whose result reaches onActivityResult; both go
 * to the presenter. Each field error sets an error mark and moves focus to that field. Both the
 * submit and the image upload swap a control for a progress bar while a request runs.
 */
package com.welleto.clinic.mvp.profile.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.helper.Cache;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity extends mAppCompatActivity implements Contract.View, IPickResult {
    private TextInputEditText textInputEditTextFirstName;
    private TextInputEditText textInputEditTextLastName;
    private RadioButton radioButtonFemale;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonSingle;
    private RadioButton radioButtonMarried;
    private RadioButton radioButtonBroken;
    private EditText editTextBirthday;
    private EditText editTextDisplayName;
    private Button buttonSubmit;
    private ProgressBar progressBarSubmit;
    private CircleImageView circleImageViewProfile;
    private ProgressBar progressBarImage;
    /**
     * Created along with the field, so it already exists when attachViewToPresenter or
     * notifyPresenterViewLoaded runs.
     */
    private Contract.Presenter presenter = new Presenter();

    private void choosePicture() {
        // The pick result comes back to this activity through IPickResult, because show is given
        // this activity.
        PickImageDialog.build(new PickSetup()
                .setTitle(getString(R.string.title_choose_profile_image))
                .setProgressText(getString(R.string.title_incoming_resource))
                .setSystemDialog(true))
                .show(this);
    }

    @Override
    public void onPickResult(PickResult result) {
        presenter.pictureResult(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the base activity's own result handling; a cancelled crop or
        // any other request code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the image crop screen
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            presenter.croppedImage(data);
        }
    }

    @Override
    public void firstNameError() {
        textInputEditTextFirstName.setError(getString(R.string.error_first_name));
        textInputEditTextFirstName.requestFocus();
    }

    @Override
    public void lastNameError() {
        textInputEditTextLastName.setError(getString(R.string.error_last_name));
        textInputEditTextLastName.requestFocus();
    }

    @Override
    public void genderError() {
        // Only the first option of each group gets the mark and the focus: female for gender,
        // single for relationship.
        radioButtonFemale.setError("");
        radioButtonFemale.requestFocus();
    }

    @Override
    public void relationshipError() {
        radioButtonSingle.setError("");
        radioButtonSingle.requestFocus();
    }

    @Override
    public void birthdayError() {
        editTextBirthday.setError(getString(R.string.error_birthday));
        editTextBirthday.requestFocus();
    }

    @Override
    public void showLoading(boolean loading) {
        // The submit button is hidden while the progress bar shows, so it can't be pressed again
        // until loading stops.
        buttonSubmit.setVisibility(loading ? View.GONE : View.VISIBLE);
        progressBarSubmit.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBirthDay(String shamsiDate) {
        editTextBirthday.setText(shamsiDate);
    }

    @Override
    public void showUserInfo(String firstName, String lastName, String displayName, boolean gender, int relationshipStatus, String birthday) {
        textInputEditTextFirstName.setText(firstName);
        textInputEditTextLastName.setText(lastName);
        editTextDisplayName.setText(displayName);
        // true checks male and false checks female, matching the isMale flag of Contract.View.
        if (gender)
            radioButtonMale.setChecked(true);
        else
            radioButtonFemale.setChecked(true);
        // A value other than 1, 2 or 3 changes no status button, so none may be checked.
        switch (relationshipStatus) {
            case 1:
                radioButtonSingle.setChecked(true);
                break;
            case 2:
                radioButtonMarried.setChecked(true);
                break;
            case 3:
                radioButtonBroken.setChecked(true);
                break;
        }
        editTextBirthday.setText(birthday);
        // Glide failures are ignored so the form still fills in. The image comes from the cached
        // USER_IMAGE_URL.
        try {
            Glide.with(context)
                    .load(Cache.getString(Constant.Cache.USER_IMAGE_URL))
                    .placeholder(R.drawable.im_placeholder)
                    .error(R.drawable.im_error_picture)
                    .into(circleImageViewProfile);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void displayNameError() {
        editTextDisplayName.setError(getString(R.string.error_min_display_name));
        editTextDisplayName.requestFocus();
    }

    @Override
    public void updateUserProfile(Bitmap croppedImageBitmap) {
        // Sets the local bitmap directly on the image view; no cache value is read here.
        circleImageViewProfile.setImageBitmap(croppedImageBitmap);
    }

    /**
     * Success reloads from USER_IMAGE_URL, so the model must store the new URL before reporting success. The
     * first (true, true) call also reloads the current cached image while the spinner shows.
     */
    @Override
    public void showImageLoading(boolean loading, boolean success) {
        // A (false, false) call hides the spinner and shows the placeholder, so a failed upload
        // shows the placeholder rather than the old picture.
        progressBarImage.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (success)
            Glide.with(context)
                    .load(Cache.getString(Constant.Cache.USER_IMAGE_URL))
                    .placeholder(R.drawable.im_placeholder)
                    .error(R.drawable.im_error_picture)
                    .into(circleImageViewProfile);
        else
            circleImageViewProfile.setImageResource(R.drawable.im_placeholder);
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        presenter.viewLoaded(context);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void bindView() {
        textInputEditTextFirstName = findViewById(R.id.text_input_edit_text_first_name);
        textInputEditTextLastName = findViewById(R.id.text_input_edit_text_last_name);
        radioButtonFemale = findViewById(R.id.radio_button_female);
        radioButtonMale = findViewById(R.id.radio_button_male);
        radioButtonSingle = findViewById(R.id.radio_button_single);
        radioButtonMarried = findViewById(R.id.radio_button_married);
        radioButtonBroken = findViewById(R.id.radio_button_broken);
        editTextBirthday = findViewById(R.id.edit_text_birthday);
        buttonSubmit = findViewById(R.id.button_submit);
        progressBarSubmit = findViewById(R.id.progress_bar_submit);
        progressBarImage = findViewById(R.id.progress_bar_image);
        editTextDisplayName = findViewById(R.id.edit_text_display_name);
        circleImageViewProfile = findViewById(R.id.circle_image_view_profile_image);
    }

    @Override
    protected void setListener() {
        circleImageViewProfile.setOnClickListener(view -> choosePicture());
        editTextBirthday.setOnClickListener(view -> presenter.birthdaySelected());
        // No check is made here; the text is read when the button is clicked and passed to the
        // presenter as it stands, along with all five radio states.
        buttonSubmit.setOnClickListener(view -> presenter.submitSelected(textInputEditTextFirstName.getText().toString(), textInputEditTextLastName.getText().toString(), editTextDisplayName.getText().toString(), radioButtonFemale.isChecked(), radioButtonMale.isChecked(), radioButtonSingle.isChecked(), radioButtonMarried.isChecked(), radioButtonBroken.isChecked(), editTextBirthday.getText().toString()));
    }
}
