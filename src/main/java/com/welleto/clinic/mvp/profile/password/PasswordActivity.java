/*
 * Password-change screen. It binds three password fields, a submit button and a progress bar, and
 * passes the raw field texts to its presenter on each submit press. It then shows the presenter's
 * field errors and loading state. It creates its own presenter and hands it itself and its context
 * through the overridden base-class hooks.
 */
package com.welleto.clinic.mvp.profile.password;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;

public class PasswordActivity extends mAppCompatActivity implements Contract.View {

    /**
     * Created together with the activity; the presenter in turn creates its own model, so this
     * field is the only reference to the whole chain.
     */
    private Contract.Presenter presenter = new Presenter();
    private TextInputEditText editTextOldPass;
    private TextInputEditText editTextNewPass;
    private TextInputEditText editTextRepeatNewPass;
    private Button buttonSubmit;
    private ProgressBar progressBarSubmit;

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
        return R.layout.activity_password;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void bindView() {
        editTextOldPass = findViewById(R.id.edit_text_old_password);
        editTextNewPass = findViewById(R.id.edit_text_new_password);
        editTextRepeatNewPass = findViewById(R.id.edit_text_repeat_new_password);
        buttonSubmit = findViewById(R.id.button_submit);
        progressBarSubmit = findViewById(R.id.progress_bar_submit);
    }

    @Override
    protected void setListener() {
        // Texts are passed without any checks. The presenter tests the fields in order, so only
        // the first failing field receives an error and focus.
        buttonSubmit.setOnClickListener(view -> {
            presenter.submitButtonPressed(
                    editTextOldPass.getText().toString(),
                    editTextNewPass.getText().toString(),
                    editTextRepeatNewPass.getText().toString()
            );
        });
    }

    @Override
    public void showOldPasswordError() {
        // The old and new fields share the same error string; only the repeat field uses the
        // mismatch string.
        editTextOldPass.setError(getString(R.string.error_password_min));
        editTextOldPass.requestFocus();
    }

    @Override
    public void showNewPasswordError() {
        editTextNewPass.setError(getString(R.string.error_password_min));
        editTextNewPass.requestFocus();
    }

    @Override
    public void showRepeatNewPasswordError() {
        editTextRepeatNewPass.setError(getString(R.string.error_password_match));
        editTextRepeatNewPass.requestFocus();
    }

    @Override
    public void loading(boolean isLoading) {
        // The progress bar and the button swap places, so the button cannot be pressed again while
        // a request is pending.
        progressBarSubmit.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        buttonSubmit.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
