/*
 * Shows one clinic's details screen. It wires its views, passes button clicks and back presses to
 * the presenter, and renders what the presenter sends back. The launching intent's extras carry
 * the clinic id and title. The id goes to the presenter when the view is loaded, and also to the
 * doctors adapter so that each doctor screen opened from the grid knows its clinic. The presenter
 * delivers the clinic response through showDetails and later the decoded logo through showLogo.
 */
package com.welleto.clinic.mvp.clinic.details;

import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.response.ClinicResponse;

import de.hdodenhof.circleimageview.CircleImageView;

public class ClinicDetailsActivity extends mAppCompatActivity implements Contract.View {
    private Button buttonQuestion;
    private CircleImageView imageViewLogo;
    /**
     * Created together with the activity, but it has no view to report to until
     * attachViewToPresenter hands this activity over.
     */
    private Contract.Presenter presenter = new Presenter();
    private ProgressBar progressBar;
    private RecyclerView recyclerViewDoctors;
    private TextView textViewDescription;
    private TextView textViewTitle;

    protected boolean showHomeButton() {
        return true;
    }

    protected int setLayoutResource() {
        return R.layout.activity_clinic_details;
    }

    protected void bindView() {
        this.recyclerViewDoctors = findViewById(R.id.recycler_view_doctors);
        this.imageViewLogo = findViewById(R.id.image_view_logo);
        this.textViewDescription = findViewById(R.id.text_view_description);
        this.buttonQuestion = findViewById(R.id.button_question);
        this.progressBar = findViewById(R.id.progress_bar);
        this.textViewTitle = findViewById(R.id.text_view_title);
    }

    protected void setListener() {
        this.buttonQuestion.setOnClickListener(view -> {
            this.presenter.newQuestionSelected();

        });
        // The column count comes from an integer resource, so the grid width can differ by
        // resource qualifier without code changes.
        this.recyclerViewDoctors.setLayoutManager(new GridLayoutManager(this.context, this.getResources().getInteger(R.integer.grid_count)));
        // The launching intent must carry extras, and its title extra is shown as given.
        this.textViewTitle.setText(getIntent().getExtras().getString("title"));
    }

    public void onBackPressed() {
        // The base back handling runs first, then the presenter applies the fade transition and
        // finishes the activity.
        super.onBackPressed();
        this.presenter.onBackPressed();
    }

    protected void attachViewToPresenter() {
        this.presenter.attachView(this);
    }

    protected void notifyPresenterViewLoaded() {
        this.presenter.viewLoaded(this.context, getIntent().getExtras().getString("clinicId"));
    }

    public void showDetails(ClinicResponse response) {
        this.textViewDescription.setText(response.getDescription());
        this.textViewDescription.setMovementMethod(new ScrollingMovementMethod());
        this.recyclerViewDoctors.setAdapter(new DoctorsAdapter(this.context, response.getDoctors(), getIntent().getExtras().getString("clinicId")));
    }

    public void showLogo(Drawable drawable) {
        this.imageViewLogo.setImageDrawable(drawable);
    }
}
