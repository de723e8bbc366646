/*
 * Shows the clinic grid. The activity binds its button, progress bar and list, then hands itself
 * to a list Presenter, which gets clinics from its model and calls back setClinicAdapter and
 * loading. Taps on the question button go straight to the presenter, which chooses between a
 * question dialog and sign-up.
 */
package com.welleto.clinic.mvp.clinic.list;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.BaseModel;

import java.util.List;

/**
 * Clinic list: this screen only binds views and shows what the
 * presenter gives it, and forwards the question button to the presenter.
 */
public class ClinicListActivity extends mAppCompatActivity implements Contract.View {
    private RecyclerView recyclerViewClinics;
    private Button buttonQuestion;
    private ProgressBar progressBar;

    /**
     * Created with the activity. attachViewToPresenter must run before notifyPresenterViewLoaded,
     * because the presenter's viewLoaded calls back into the view it stores on attach.
     */
    private Contract.Presenter presenter = new Presenter();

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_clinic_list;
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
    protected void bindView() {
        buttonQuestion = findViewById(R.id.button_question);
        progressBar = findViewById(R.id.progress_bar);
        recyclerViewClinics = findViewById(R.id.recycler_view_clinics);
    }

    @Override
    protected void setListener() {
        buttonQuestion.setOnClickListener(view -> presenter.newQuestionSelected());
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    public void setClinicAdapter(List<BaseModel> list) {
        // Each call replaces both the layout manager and the adapter. The column count comes from
        // the grid_count integer resource, so it can be set per configuration through resource
        // qualifiers.
        recyclerViewClinics.setLayoutManager(new GridLayoutManager(context, getResources().getInteger(R.integer.grid_count)));
        recyclerViewClinics.setAdapter(new ClinicsAdapter(list, context));
    }

    @Override
    public void loading(boolean isLoading) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
}
