/*
 * Screen for picking a state from a grid with a text filter. It reads an optional position extra,
 * passes it to the presenter, and forwards typing and submit taps. The presenter ends this
 * activity with the chosen state as its result.
 */
package com.welleto.clinic.mvp.state;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.StateModel;

public class StateActivity extends mAppCompatActivity implements Contract.View {

    private Contract.Presenter presenter = new Presenter();

    private AutoCompleteTextView autoCompleteTextViewState;
    private RecyclerView recyclerViewStates;
    private Button buttonSubmit;

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {

        // -1 is used both when the intent has no extras and when the extras lack a position. The
        // presenter treats -1 as returning the choice without a server call.
        int position = -1;
        if (getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt("position", -1);
        }

        presenter.viewLoaded(context, position);
    }

    @Override
    protected void bindView() {
        autoCompleteTextViewState = findViewById(R.id.auto_complete_text_view_state);
        recyclerViewStates = findViewById(R.id.recycler_view_states);
        buttonSubmit = findViewById(R.id.button_submit);
    }

    @Override
    protected void setListener() {
        // The grid has one column fewer than the grid_count resource. That resource must therefore
        // be at least 2, because GridLayoutManager needs a span count of 1 or more.
        recyclerViewStates.setLayoutManager(new GridLayoutManager(context, getResources().getInteger(R.integer.grid_count) - 1));

        autoCompleteTextViewState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including clearing the field, refilters the list with the field's
                // full current text.
                presenter.stateTextChanged(editable.toString());
            }
        });

        buttonSubmit.setOnClickListener(view -> presenter.submitButtonSelected());
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_state;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    public void setStateAdapter(Adapter<StateModel> adapter) {
        recyclerViewStates.setAdapter(adapter);
    }

    @Override
    public void loading(boolean isLoading) {

    }
}
