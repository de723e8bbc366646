/*
 * Hosts the sign-up screen and implements the view by showing, hiding and enabling its widgets.
 * Input is submitted automatically while the user types: the phone number once it reaches 11
 * characters, and the activation code once it reaches 4. Both are handed to the presenter for
 * validation. The overridden hooks attach the presenter, pass the context, supply the layout, find
 * the widgets and add the listeners. bindView has to run before setListener, because the listeners
 * go on the widgets it finds.
 */
package com.welleto.clinic.mvp.sign.up;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;

public class SignUpActivity extends mAppCompatActivity implements Contract.View {
    private AutoCompleteTextView autoCompleteTextViewPhoneNumber, autoCompleteTextViewActivationCode;
    private ProgressBar progressBar;
    private TextView textViewMobile, textViewSendCodeAgain;
    /**
     * Created with the activity. The presenter creates its own model in turn, so each screen
     * instance keeps its own sign-up state.
     */
    private final Contract.Presenter presenter = new Presenter();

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
        return R.layout.activity_sign_up;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void bindView() {
        autoCompleteTextViewPhoneNumber = findViewById(R.id.auto_complete_text_view_phone_number);
        autoCompleteTextViewActivationCode = findViewById(R.id.auto_complete_text_view_activation_code);
        progressBar = findViewById(R.id.progress_bar);
        textViewMobile = findViewById(R.id.text_view_mobile);
        textViewSendCodeAgain = findViewById(R.id.text_view_send_code_again);
    }

    @Override
    protected void setListener() {
        textViewSendCodeAgain.setOnClickListener(view -> presenter.sendCodeAgain());

        autoCompleteTextViewPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an exact length of 11 submits, so typing past it or deleting below it sends
                // nothing. Deleting the last digit and typing it again submits again.
                if (editable.toString().length() == 11) {
                    presenter.phoneNumberEntered(editable.toString());
                }
            }
        });

        autoCompleteTextViewActivationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code follows the same rule at length 4, so a code the server rejected can be
                // resubmitted by changing its last digit.
                if (editable.toString().length() == 4) {
                    presenter.activationCodeEntered(editable.toString());
                }
            }
        });
    }

    @Override
    public void showPhoneNumberError() {
        autoCompleteTextViewPhoneNumber.setError(getString(R.string.error_mobile));
        autoCompleteTextViewPhoneNumber.requestFocus();
    }

    @Override
    public void showActivationCodeError() {
        autoCompleteTextViewActivationCode.setError(getString(R.string.error_activation_code));
        autoCompleteTextViewActivationCode.requestFocus();
    }

    @Override
    public void hideMobileLayout() {
        autoCompleteTextViewPhoneNumber.setVisibility(View.GONE);
    }

    @Override
    public void visibleActivateLayout() {
        autoCompleteTextViewActivationCode.setVisibility(View.VISIBLE);
        textViewSendCodeAgain.setVisibility(View.VISIBLE);
        textViewMobile.setVisibility(View.VISIBLE);
        // The message reads the phone field's current text. That is still the submitted number,
        // because hideMobileLayout only hides the field.
        textViewMobile.setText("کد فعالسازی به شماره " + autoCompleteTextViewPhoneNumber.getText().toString() + " ارسال شد");
    }

    @Override
    public void loading(boolean isLoading) {
        // Both input fields are disabled while a request runs, so neither can trigger another
        // submission until finishLoading re-enables them.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        autoCompleteTextViewPhoneNumber.setEnabled(!isLoading);
        autoCompleteTextViewActivationCode.setEnabled(!isLoading);
    }

    @Override
    public void setActivationCodeAgainText(String text) {
        textViewSendCodeAgain.setText(text);
    }

    @Override
    public void sendActivationCodeAgainEnable(boolean enable) {
        textViewSendCodeAgain.setEnabled(enable);
        // Enabled and clickable are both set, so the link's click listener does not fire while the
        // countdown runs.
        textViewSendCodeAgain.setClickable(enable);
    }
}
