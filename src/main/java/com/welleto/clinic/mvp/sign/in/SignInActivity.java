/*
 * Hosts the sign-in screen as the presenter's passive view. The base activity's overridden hooks
 * supply the layout, bind widgets, wire listeners and attach the presenter. Each Contract.View
 * method only changes widgets, while clicks and the Enter key on the password field become
 * presenter calls. Results coming back from the sign-up screen are forwarded to the presenter.
 */
package com.welleto.clinic.mvp.sign.in;

import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;

public class SignInActivity extends mAppCompatActivity implements Contract.View {

     /**
      * Each activity instance gets its own presenter, which in turn builds its own Model.
      */
     private Contract.Presenter presenter = new Presenter();

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    private EditText editTextPhoneNumber, editTextPassword;
    private ProgressBar progressBarSubmit;
    private Button buttonSubmit, buttonCustomer, buttonDoctor;
    private TextView textViewSignUp, textViewForgetPassword;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
    }

    @Override
    protected void bindView() {
        editTextPhoneNumber = findViewById(R.id.edit_text_phone_number);
        editTextPassword = findViewById(R.id.edit_text_password);
        progressBarSubmit = findViewById(R.id.progress_bar_submit);
        buttonSubmit = findViewById(R.id.button_submit);
        textViewSignUp = findViewById(R.id.text_view_sing_up);
        textViewForgetPassword = findViewById(R.id.text_view_forget_password);
        buttonCustomer = findViewById(R.id.button_customer);
        buttonDoctor = findViewById(R.id.button_doctor);
    }

    @Override
    protected void setListener() {
        buttonSubmit.setOnClickListener(view -> login());
        textViewSignUp.setOnClickListener(view -> presenter.signUpPressed());
        // The link sends whatever the phone field holds; the presenter validates it as a mobile
        // number only in customer mode.
        textViewForgetPassword.setOnClickListener(view -> presenter.forgetPasswordSelected(editTextPhoneNumber.getText().toString()));
        buttonCustomer.setOnClickListener(view -> presenter.buttonCustomerSelected());
        buttonDoctor.setOnClickListener(view -> presenter.buttonDoctorSelected());

        // Only key-down is handled, so one press of Enter or D-pad center submits once; key-up and
        // other keys fall through to default handling.
        editTextPassword.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        login();
                        handled = true;
                        break;
                }
                return handled;
            } else {
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.viewLoaded(context);
    }

    private void login(){
        presenter.loginPressed(editTextPhoneNumber.getText().toString(), editTextPassword.getText().toString());
    }

    @Override
    public void showPhoneNumberError() {
        editTextPhoneNumber.setError(getString(R.string.error_mobile_or_username));
        editTextPhoneNumber.requestFocus();
    }

    @Override
    public void showPasswordError() {
        editTextPassword.setError(getString(R.string.error_password));
        editTextPassword.requestFocus();
    }

    @Override
    public void setCustomerSignIn() {
        // Customer mode uses a numeric keyboard, a visible sign-up link and a phone icon, and
        // draws the customer button light and the doctor button dark. Clearing the text keeps an
        // identifier typed in one mode from being submitted in the other.
        editTextPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        textViewSignUp.setVisibility(View.VISIBLE);

        editTextPhoneNumber.setHint(R.string.hint_mobile);
        editTextPhoneNumber.setText("");
        editTextPhoneNumber.clearFocus();

        buttonDoctor.setBackgroundColor(getResources().getColor(R.color.backgroundDark));
        buttonDoctor.setTextColor(getResources().getColor(R.color.colorDivider));

        buttonCustomer.setBackgroundColor(getResources().getColor(R.color.backgroundLight));
        buttonCustomer.setTextColor(getResources().getColor(R.color.textSecondary));

        editTextPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0);
    }

    @Override
    public void setDoctorSignIn() {
        // Doctor mode mirrors customer mode with a text keyboard, a person icon, a hidden sign-up
        // link and the button colours swapped.
        editTextPhoneNumber.setInputType(InputType.TYPE_CLASS_TEXT);
        textViewSignUp.setVisibility(View.GONE);

        editTextPhoneNumber.setHint(R.string.hint_username);
        editTextPhoneNumber.setText("");
        editTextPhoneNumber.clearFocus();

        buttonCustomer.setBackgroundColor(getResources().getColor(R.color.backgroundDark));
        buttonCustomer.setTextColor(getResources().getColor(R.color.colorDivider));

        buttonDoctor.setBackgroundColor(getResources().getColor(R.color.backgroundLight));
        buttonDoctor.setTextColor(getResources().getColor(R.color.textSecondary));

        editTextPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_person, 0, 0, 0);
    }

    @Override
    public void showLoading(boolean show) {
        // Hiding the submit button while loading keeps it from being pressed again during a
        // pending request.
        buttonSubmit.setVisibility(show ?  View.GONE : View.VISIBLE);
        progressBarSubmit.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setForgetPasswordText(String text) {
        textViewForgetPassword.setText(text);
    }

    @Override
    public void setForgetPasswordEnable(boolean enable) {
        textViewForgetPassword.setEnabled(enable);
        // Setting both enabled and clickable makes the link ignore taps during the countdown.
        textViewForgetPassword.setClickable(enable);
    }

    @Override
    public void setMobileAndPassword(String mobile) {
        editTextPhoneNumber.setText(mobile);
        // The password field gets the mobile number, matching the presenter's login after sign-up.
        editTextPassword.setText(mobile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super so sign-up results reach the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
