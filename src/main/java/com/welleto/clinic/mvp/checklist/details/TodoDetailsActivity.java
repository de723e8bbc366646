/*
 * Shows and edits one checklist item (a CheckModel) on a passive screen driven by a Presenter
 * created in the constructor. The presenter receives the intent extras through viewLoaded and
 * pushes data back through the Contract.View methods: showDetails stores the item, and the show*
 * methods reveal the optional budget, cost, prepayment and date rows. Listeners registered in
 * setListener write every edit straight into that stored item, so submitButtonPressed is handed
 * the same object the user changed. The remove menu entry and taps on the date field are forwarded
 * to the presenter.
 */
package com.welleto.clinic.mvp.checklist.details;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.custom.view.mPriceTextView;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.NumberTextWatcher;
import com.welleto.clinic.model.CheckModel;

public class TodoDetailsActivity extends mAppCompatActivity implements Contract.View {
    /**
     * Created in the constructor, so it exists before any lifecycle hook attaches the view to it.
     */
    private Contract.Presenter presenter;
    private TextView textViewBudget, textViewRealCost, textViewPrepayment, textViewDate;
    private EditText editTextTitle, editTextNote, editTextRealCost, editTextPrepayment, editTextDate;
    private mPriceTextView mPriceTexViewBudget;
    private TextView textViewHint;
    private Spinner spinnerType;
    private CheckBox checkBoxOk;
    private Button buttonSubmit;
    private ProgressBar progressBarSubmit;
    private RelativeLayout relativeLayoutLoading;
    /**
     * Set by showDetails; the listeners and showBudget, showRealCost, showPrepayment and setDate
     * all dereference it, so they rely on showDetails having run first.
     */
    private CheckModel item;

    public TodoDetailsActivity() {
        presenter = new Presenter();
    }

    /**
     * Packs the arguments under the keys that the Bundle given to viewLoaded will carry; listType
     * travels under the key "type".
     */
    public static Intent getIntent(Context context, String title, CheckModel item, int listType, boolean isStatusChangeRequest) {
        return new Intent(context, TodoDetailsActivity.class)
                .putExtra("isStatusChangeRequest", isStatusChangeRequest)
                .putExtra("title", title)
                .putExtra("item", item)
                .putExtra("type", listType);
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // Passes the whole extras Bundle built by getIntent(Context, ...) rather than individual
        // values.
        presenter.viewLoaded(getIntent().getExtras());
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_todo_details;
    }

    @Override
    protected void bindView() {
        textViewBudget = findViewById(R.id.text_view_budget);
        mPriceTexViewBudget = findViewById(R.id.price_text_view_budget);
        textViewRealCost = findViewById(R.id.text_view_real_cost);
        editTextRealCost = findViewById(R.id.edit_text_real_cost);
        textViewPrepayment = findViewById(R.id.text_view_prepayment);
        editTextPrepayment = findViewById(R.id.edit_text_prepayment);

        textViewDate = findViewById(R.id.text_view_date);
        editTextDate = findViewById(R.id.edit_text_date);

        textViewHint = findViewById(R.id.text_view_hint);
        editTextTitle = findViewById(R.id.edit_text_title);
        editTextNote = findViewById(R.id.edit_text_note);
        spinnerType = findViewById(R.id.spinner_type);
        checkBoxOk = findViewById(R.id.check_box_ok);
        buttonSubmit = findViewById(R.id.button_submit);
        progressBarSubmit = findViewById(R.id.progress_bar_submit);
        relativeLayoutLoading = findViewById(R.id.relative_layout_loading);
    }

    @Override
    protected void setListener() {
        editTextTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Copies the text into the model after every change, including the programmatic
                // setText in showDetails, which writes the same title back.
                item.setTitle(editable.toString());
            }
        });
        editTextNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                item.setNote(editable.toString());
            }
        });
        checkBoxOk.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Checked maps to status 2, the value showDetails treats as done; unchecking always
            // writes 0, so any other stored status is replaced as soon as the box toggles.
            item.setStatus(isChecked ? 2 : 0);
        });
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The presenter maps the spinner position to a group id; showDetails selects the
                // position given by presenter.getTypePosition, and the resulting selection event
                // can write the group id back through this call.
                item.setGroupId(presenter.getType(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Registered before the parsing watcher below, so it is notified of each change first; the
        // parser then works on whatever text results.
        editTextRealCost.addTextChangedListener(new NumberTextWatcher(editTextRealCost));
        editTextRealCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Commas left after Converter.valueChecked are removed before parsing, e.g.
                    // "1,250" becomes 1250; empty text, other characters or values beyond the int
                    // range make parseInt throw, and the catch stores 0.
                    item.setRealCost(Integer.parseInt(Converter.valueChecked(editable.toString()).replace(",", "")));
                } catch (Exception e) {
                    item.setRealCost(0);
                }
            }
        });

        editTextPrepayment.addTextChangedListener(new NumberTextWatcher(editTextPrepayment));
        editTextPrepayment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same parsing as the real cost field: "15,000" is stored as 15000, and empty
                    // or unparsable input becomes 0.
                    item.setPrepayment(Integer.parseInt(Converter.valueChecked(editable.toString()).replace(",", "")));
                } catch (Exception e) {
                    item.setPrepayment(0);
                }
            }
        });

        // Submits the stored item, which already holds every edit made through the listeners
        // above.
        buttonSubmit.setOnClickListener(v -> presenter.submitButtonPressed(item));
        // Hands the current due date to the presenter; setDate is the view method that writes a
        // date into both the field and the item.
        editTextDate.setOnClickListener(v -> presenter.dateSelected(item.getDueDate()));
    }

    @Override
    public void showDetails(CheckModel item) {
        // Stored before the fields are filled because each setText below fires the watchers, which
        // write into this object.
        this.item = item;

        // Any exception while filling is swallowed, leaving the fields after the failing step as
        // the layout defined them.
        try {
            editTextTitle.setText(item.getTitle());

            editTextNote.setText(item.getNote());

            editTextDate.setText(item.getDueDate());

            spinnerType.setSelection(presenter.getTypePosition());

            checkBoxOk.setChecked(item.getStatus() == 2 /* status === done*/);
            // The hint row is made visible only for a non-empty hint; otherwise its visibility
            // stays as in the layout.
            if (item.getHint() != null && !item.getHint().isEmpty()) {
                textViewHint.setText(item.getHint());
                textViewHint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setSpinnerTypeAdapter(ArrayAdapter<String> adapter) {
        spinnerType.setAdapter(adapter);
    }

    @Override
    public void stopFullPageLoading() {
        relativeLayoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void loading(boolean isLoading) {
        // Swaps the submit button for the progress bar, so the button cannot be pressed again
        // until loading(false) is called.
        buttonSubmit.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        progressBarSubmit.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDate(String date) {
        editTextDate.setText(date);
        // The model is updated too, so the next submit carries the picked date.
        item.setDueDate(date);
    }

    @Override
    public void errorTitle() {
        editTextTitle.setError(getString(R.string.error_stuff_title));
        editTextTitle.requestFocus();
    }

    @Override
    public void showDate(String dateValue, String hintValue) {
        try {
            // The text is taken from the stored item's due date; the catch covers the case where
            // reading it throws.
            editTextDate.setText(item.getDueDate());
        } catch (Exception e) {
            editTextDate.setText("13--/--/--");
        } finally {
            editTextDate.setVisibility(View.VISIBLE);
            editTextDate.setVisibility(View.VISIBLE);
            textViewDate.setText(hintValue);
            textViewDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBudget(int budget) {
        // The text comes from the stored item; a budget of 0 or less leaves the field empty
        // instead of showing 0.
        mPriceTexViewBudget.setText(item.getBudget() > 0 ? String.valueOf(item.getBudget()) : "");
        mPriceTexViewBudget.setVisibility(View.VISIBLE);
        textViewBudget.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRealCost(int realCost) {
        // Setting the text fires the parsing watcher, so a cost of 0 or less, shown as empty text,
        // is written back to the item as 0; e.g. -5 becomes 0.
        editTextRealCost.setText(item.getRealCost() > 0 ? String.valueOf(item.getRealCost()) : "");
        editTextRealCost.setVisibility(View.VISIBLE);
        textViewRealCost.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPrepayment(int prepayment) {
        // As with real cost, a prepayment of 0 or less is shown empty and stored back as 0 by the
        // watcher.
        editTextPrepayment.setText(item.getPrepayment() > 0 ? String.valueOf(item.getPrepayment()) : "");
        editTextPrepayment.setVisibility(View.VISIBLE);
        textViewPrepayment.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCheckBoxText(String checkBoxText) {
        checkBoxOk.setText(checkBoxText);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_remove, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the remove entry is handled here; other ids, including the home button requested by
        // showHomeButton, go to the superclass.
        if (item.getItemId() == R.id.menu_remove) {
            presenter.removeItem();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
