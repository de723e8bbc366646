/*
 * Shows one doctor's details: the bio, a list of the doctor's questions, a photo and a link to the
 * doctor's profile on the app website. The title, clinic id and doctor id come from the launching
 * intent, as DoctorsAdapter supplies them, and both ids go to the presenter when the view is
 * loaded. The presenter calls back with the response through showDetails and later with the
 * decoded photo through showLogo.
 */
package com.welleto.clinic.mvp.clinic.doctors;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.response.DoctorResponse;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorDetailsActivity extends mAppCompatActivity implements Contract.View {
    private Button buttonQuestion;
    private CircleImageView imageViewLogo;
    private Contract.Presenter presenter = new Presenter();
    private ProgressBar progressBar;
    private RecyclerView recyclerViewQuestions;
    private TextView textViewDescription;
    private TextView textViewProfile;
    private TextView textViewTitle;

    protected boolean showHomeButton() {
        return true;
    }

    protected int setLayoutResource() {
        return R.layout.activity_doctor_details;
    }

    protected void bindView() {
        this.imageViewLogo = findViewById(R.id.image_view_logo);
        this.textViewDescription = findViewById(R.id.text_view_description);
        this.buttonQuestion = findViewById(R.id.button_question);
        this.progressBar = findViewById(R.id.progress_bar);
        this.textViewTitle = findViewById(R.id.text_view_title);
        this.textViewProfile = findViewById(R.id.text_view_profile);
        this.recyclerViewQuestions = findViewById(R.id.recycler_view_questions);
    }

    protected void setListener() {
        this.buttonQuestion.setOnClickListener(view -> this.presenter.newQuestionSelected());
        this.recyclerViewQuestions.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false));
        this.textViewTitle.setText(getIntent().getExtras().getString("title"));
        // The profile label is a string resource followed by the title read back from
        // textViewTitle, so the title has to be set first.
        this.textViewProfile.setText(String.format("%s %s", getString(R.string.title_doctor_all_question_list), this.textViewTitle.getText().toString()));
    }

    protected void attachViewToPresenter() {
        this.presenter.attachView(this);
    }

    protected void notifyPresenterViewLoaded() {
        this.presenter.viewLoaded(this.context, getIntent().getExtras().getString("clinicId"), getIntent().getExtras().getString("doctorId"));
    }

    public void showDetails(DoctorResponse response) {
        // Html.fromHtml with a mode flag exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.textViewDescription.setText(Html.fromHtml(response.getBio(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            this.textViewDescription.setText(Html.fromHtml(response.getBio()));
        }
        this.textViewDescription.setMovementMethod(new ScrollingMovementMethod());
        // The link is the app_website string with the response's url appended directly, so that
        // url must be a path that fits onto that base.
        this.textViewProfile.setOnClickListener(view -> DoctorDetailsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(DoctorDetailsActivity.this.getString(R.string.app_website) + response.getUrl()))));
        // Each question opens in the knowledge content screen, as QuestionsAdapter binds it.
        this.recyclerViewQuestions.setAdapter(new QuestionsAdapter(response.getQuestions(), this.context));
    }

    public void showLogo(Drawable drawable) {
        this.imageViewLogo.setImageDrawable(drawable);
    }
}
