/*
 * Hosts the three-step magazine registration form as a passive view. It binds widgets and forwards
 * clicks, the back key and activity results to the Presenter. It then applies what the Presenter
 * asks for: the step to show, field errors, the loading state and the timing-options grid. The
 * Presenter needs this view attached before viewLoaded runs, because viewLoaded calls showData and
 * setAdapter on it right away. The show*Layout methods keep exactly one of the three step layouts
 * visible, mirrored by the page indicator.
 */
package com.welleto.clinic.mvp.magazine.register;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.rd.PageIndicatorView;

public class MagazineRegisterActivity extends mAppCompatActivity implements Contract.View {
    /**
     * Created with the activity, so its page counter and chosen state last as long as this
     * instance.
     */
    private Contract.Presenter presenter = new Presenter();

    private PageIndicatorView pageIndicatorView;
    private LinearLayout linearLayoutStep1;
    private TextInputEditText editTextFirstName;
    private TextInputEditText editTextLastName;
    private TextInputEditText editTextMobile;
    private RadioButton radioButtonMale;
    private LinearLayout linearLayoutStep2;
    private Button buttonState;
    private TextInputEditText editTextAddress;
    private TextInputEditText editTextPostalCode;
    private TextInputEditText editTextEmail;
    private LinearLayout linearLayoutStep3;
    private RecyclerView recyclerView;
    private EditText editTextDate;
    private Button buttonNext;
    private ProgressBar progressBarSubmit;

    /**
     * The extra keys must match the ones Presenter.viewLoaded reads; a non-empty stateId skips the
     * initial state picker and opens the first step directly.
     */
    public static Intent getMagazineRegisterActivityIntent(Context context, String id, String stateTitle, String stateId, String address, String postalCode, String date) {
        return new Intent(context, MagazineRegisterActivity.class)
                .putExtra("id", id)
                .putExtra("stateId", stateId)
                .putExtra("postalCode", postalCode)
                .putExtra("date", date)
                .putExtra("address", address)
                .putExtra("stateTitle", stateTitle);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_magazine_register;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        presenter.viewLoaded(context, getIntent().getExtras());
    }

    @Override
    protected void bindView() {
        pageIndicatorView = findViewById(R.id.page_indicator_view);
        linearLayoutStep1 = findViewById(R.id.linear_layout_step_1);
        editTextFirstName = findViewById(R.id.edit_text_first_name);
        editTextLastName = findViewById(R.id.edit_text_last_name);
        editTextMobile = findViewById(R.id.edit_text_mobile);
        radioButtonMale = findViewById(R.id.radio_button_male);
        linearLayoutStep2 = findViewById(R.id.linear_layout_step_2);
        buttonState = findViewById(R.id.button_state);
        editTextAddress = findViewById(R.id.edit_text_address);
        editTextPostalCode = findViewById(R.id.edit_text_postal_code);
        editTextEmail = findViewById(R.id.edit_text_email);
        linearLayoutStep3 = findViewById(R.id.linear_layout_step_3);
        recyclerView = findViewById(R.id.recycler_view);
        editTextDate = findViewById(R.id.edit_text_date);
        buttonNext = findViewById(R.id.button_next);
        progressBarSubmit = findViewById(R.id.progress_bar_submit);
    }

    @Override
    protected void setListener() {
        // Two columns for the timing-option grid filled by the Presenter's adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        buttonState.setOnClickListener(view -> presenter.stateSelected());
        editTextDate.setOnClickListener(view -> presenter.dateSelected());
        // The current text of every field is sent on each press; the Presenter validates only its
        // current step's fields and then advances or submits.
        buttonNext.setOnClickListener(view -> presenter.nextButtonPressed(editTextFirstName.getText().toString(), editTextLastName.getText().toString(), editTextMobile.getText().toString(), radioButtonMale.isChecked(), editTextAddress.getText().toString(), editTextPostalCode.getText().toString(), editTextEmail.getText().toString(), editTextDate.getText().toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets the Presenter pick up the state chosen in the picker it started with
        // request code 3.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(String firstName, String lastName, boolean gender, String mobile, String state, String address, String postalCode, String email, String weddingDate) {
        editTextFirstName.setText(firstName);
        editTextLastName.setText(lastName);
        radioButtonMale.setChecked(gender);
        editTextMobile.setText(mobile);
        buttonState.setText(state);
        editTextAddress.setText(address);
        editTextPostalCode.setText(postalCode);
        editTextEmail.setText(email);

        // Without a usable date the field is hidden but keeps the placeholder text, which is how
        // the Presenter later knows to take the date from the grid selection; with a date the
        // field shows it and the grid is hidden.
        if (weddingDate == null || weddingDate.isEmpty() || weddingDate.equals("13--/--/--")) {
            editTextDate.setVisibility(View.GONE);
            editTextDate.setText("13--/--/--");
        } else {
            editTextDate.setVisibility(View.VISIBLE);
            editTextDate.setText(weddingDate);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFirstLayout() {
        // The indicator index equals the Presenter's page value, 0 here.
        pageIndicatorView.setSelected(0);
        linearLayoutStep1.setVisibility(View.VISIBLE);
        linearLayoutStep2.setVisibility(View.GONE);
        linearLayoutStep3.setVisibility(View.GONE);
        buttonNext.setText("مرحله بعد");
    }

    @Override
    public void showSecondLayout() {
        pageIndicatorView.setSelected(1);
        linearLayoutStep1.setVisibility(View.GONE);
        linearLayoutStep2.setVisibility(View.VISIBLE);
        linearLayoutStep3.setVisibility(View.GONE);
        buttonNext.setText("مرحله بعد");
    }

    @Override
    public void showThirdLayout() {
        pageIndicatorView.setSelected(2);
        linearLayoutStep1.setVisibility(View.GONE);
        linearLayoutStep2.setVisibility(View.GONE);
        linearLayoutStep3.setVisibility(View.VISIBLE);
        // The third step gets its own button label because Next submits the form there instead of
        // advancing.
        buttonNext.setText("ثبت نهایی");
    }

    @Override
    public void showFirstNameError() {
        // Only the first failing field receives an error, since the Presenter stops at the first
        // check that fails.
        editTextFirstName.setError(getString(R.string.error_input));
        editTextFirstName.requestFocus();
    }

    @Override
    public void showLastNameError() {
        editTextLastName.setError(getString(R.string.error_input));
        editTextLastName.requestFocus();
    }

    @Override
    public void showAddressError() {
        editTextAddress.setError(getString(R.string.error_address_min));
        editTextAddress.requestFocus();
    }

    @Override
    public void showPostalCodeError() {
        editTextPostalCode.setError(getString(R.string.error_input));
        editTextPostalCode.requestFocus();
    }

    @Override
    public void showEmailError() {
        editTextEmail.setError(getString(R.string.error_input));
        editTextEmail.requestFocus();
    }

    @Override
    public void updateState(String state) {
        // Called after a new state is picked, replacing the title set by showData.
        buttonState.setText(state);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setDate(String date) {
        editTextDate.setText(date);
    }

    @Override
    public void loading(boolean loading) {
        // Swapping the button for the progress bar keeps Next from being pressed again while a
        // submission is pending.
        progressBarSubmit.setVisibility(loading ? View.VISIBLE : View.GONE);
        buttonNext.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super is not called; the Presenter either steps back one page or finishes the activity
        // itself.
        presenter.onBackPressed();
    }
}
